/*
 * Wakes every thread waiting on the launcher's lock object whenever a broadcast this receiver is
 * registered for arrives.
 */
package com.bravitor.autosimulate.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LockNotifyReceiver extends BroadcastReceiver {
	final ServiceLauncher owner;

	LockNotifyReceiver(ServiceLauncher owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		synchronized (this.owner.lock) {
			this.owner.lock.notifyAll();
		}
	}
}
