/*
 * Static calls drive the mock, and the service only keeps it fresh. startMockLocationDetails
 * builds the position, adds the GPS test provider on first use, pushes the position and stores it
 * in the static mockLocation, then starts the service. The service's refresher resends that shared
 * field each second. stopMockLocation clears the field first, so a refresh still queued sends
 * nothing, then stops the service and removes the provider.
 */
package com.bravitor.autosimulate.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;

import com.bravitor.autosimulate.ASApplication;

/**
 * Mocks the GPS position through the location manager's test provider. While a mock is on, the
 * service sends the mocked position again every second, so that it stays current.
 */
public class LocationService extends Service {
	private static final String PROVIDER = LocationManager.GPS_PROVIDER;
	/**
	 * Null means no mock is on; it decides whether the provider is added and whether a refresh
	 * sends anything.
	 */
	private static Location mockLocation;

	private Handler handler = new Handler();
	private Runnable refresher = new Runnable() {
		@Override
		public void run() {
			if (mockLocation != null) {
				setLocation(LocationService.this, mockLocation);
			}
			// Reposts even when no mock is set, so the loop lasts until onDestroy removes it.
			handler.postDelayed(this, 1000);
		}
	};

	/**
	 * The GPS position the device reports now, mocked or not; null when it knows none.
	 */
	public static Location getLastLocation() {
		return locationManager(ASApplication.getInstance()).getLastKnownLocation(PROVIDER);
	}

	public static void startMockLocation(Context context, double lng, double lat) {
		startMockLocationDetails(context, lng, lat, 0, 0, 0);
	}

	public static void startMockLocationDetails(Context context, double lng, double lat,
			float bearing, float altitude, float speed) {
		Location location = new Location(PROVIDER);
		location.setLongitude(lng);
		location.setLatitude(lat);
		location.setBearing(bearing);
		location.setAltitude(altitude);
		location.setSpeed(speed);
		// setTestProviderLocation rejects an incomplete location, and accuracy, time and elapsed
		// time are all required.
		location.setAccuracy(1);
		LocationManager lm = locationManager(context);
		// The test provider is added once per mock; a second position only replaces the first.
		if (mockLocation == null) {
			lm.addTestProvider(PROVIDER, false, false, false, false, true, true, true,
					Criteria.POWER_LOW, Criteria.ACCURACY_FINE);
			lm.setTestProviderEnabled(PROVIDER, true);
		}
		setLocation(context, location);
		mockLocation = location;
		context.startService(new Intent(context, LocationService.class));
	}

	public static void stopMockLocation(Context context) {
		mockLocation = null;
		context.stopService(new Intent(context, LocationService.class));
		locationManager(context).removeTestProvider(PROVIDER);
	}

	private static void setLocation(Context context, Location location) {
		// Fresh timestamps on every send keep a resent position from looking stale.
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		locationManager(context).setTestProviderLocation(PROVIDER, location);
	}

	private static LocationManager locationManager(Context context) {
		return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Removing first keeps a repeated start from running two loops.
		handler.removeCallbacks(refresher);
		handler.postDelayed(refresher, 1000);
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(refresher);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
