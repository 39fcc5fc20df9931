/*
 * Starts and stops Android services by class through the given context, and can end the app's own
 * process.
 */
package com.bravitor.autosimulate.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ServiceLauncher {
	protected final static String logTag = ServiceLauncher.class.getSimpleName();
	/**
	 * Monitor that LockNotifyReceiver wakes with notifyAll.
	 */
	Object lock = new Object();

	private BroadcastReceiver receiver = new LockNotifyReceiver(this);

	private Context context;

	public ServiceLauncher(Context context) {
		this.context = context;
	}

	/**
	 * Kills the current process at once, so no further code in it runs.
	 */
	public static void killApp() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public void startService(Class service) {
		Intent intent = new Intent(context, service);
		context.startService(intent);
	}

	public void stopService(Class service) {
		Intent intent = new Intent(context, service);
		context.stopService(intent);
	}
}
