/*
 * Owns the script work thread and the run state shared by the UI and the script API. onCreate
 * starts a HandlerThread and publishes the instance; every start command posts a new ScriptRunner
 * there, so runs wait behind each other. onDestroy quits the thread, removes the float widget,
 * sets running to 0 and asks MainActivity to refresh.
 */
package com.bravitor.autosimulate.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;

import com.bravitor.autosimulate.ASApplication;
import com.bravitor.autosimulate.MainActivity;
import com.bravitor.autosimulate.common.FloatToolWidget;
import com.bravitor.autosimulate.exception.StopException;

/**
 * Runs the picked script on its own work thread, where every Lua callback runs too.
 */
public class MainService extends Service {
	/**
	 * 0: stopped, 1: running, 2: starting, 3: stopping. MainActivity sets it around start and
	 * stop.
	 */
	public static volatile int running = 0;
	/**
	 * Set in onCreate and cleared in onDestroy.
	 */
	public static MainService instance;
	public static Handler mainHandler = new Handler(Looper.getMainLooper());
	private static PowerManager.WakeLock wakeLock;

	public Handler workHandler;
	private HandlerThread workThread;

	/**
	 * Called by the script's API before each step that waits on the screen.
	 */
	public static void checkNotStopped() throws StopException {
		if (running == 0 || running == 3) {
			throw new StopException();
		}
	}

	/**
	 * Holds a wake lock while isKeep is true, and releases it otherwise.
	 */
	public static synchronized void setKeepAwake(boolean isKeep) {
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) ASApplication.getInstance()
					.getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "autosimulate:script");
		}
		// The isHeld checks make repeated calls harmless: the lock is reference-counted by
		// default, so a second acquire would need a second release.
		if (isKeep && !wakeLock.isHeld()) {
			wakeLock.acquire();
		} else if (!isKeep && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		workThread = new HandlerThread("script");
		workThread.start();
		workHandler = new Handler(workThread.getLooper());
		instance = this;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		workHandler.post(new ScriptRunner(this));
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		instance = null;
		// quit drops messages still queued, so a runner not yet started never runs; one already
		// running is not interrupted.
		workThread.quit();
		FloatToolWidget.removeToolWidget();
		running = 0;
		MainActivity.postStatusUpdate();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
