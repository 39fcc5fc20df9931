/*
 * Wakes every thread waiting on the owner's mediaSynObject monitor whenever a broadcast this
 * receiver is registered for arrives.
 */
package com.bravitor.autosimulate.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MediaNotifyReceiver extends BroadcastReceiver {
	final DeviceControlLua owner;

	MediaNotifyReceiver(DeviceControlLua owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		synchronized (this.owner.mediaSynObject) {
			this.owner.mediaSynObject.notifyAll();
		}
	}
}
