/*
 * Timer task that posts the Lua callback to the service's work handler each time the Timer fires
 * it, instead of calling it on the timer thread. Runs are skipped while the service isn't running.
 */
package com.bravitor.autosimulate.common;

import com.bravitor.autosimulate.service.MainService;

import java.util.TimerTask;

import org.luaj.vm2.LuaFunction;

class LuaTimerTask extends TimerTask {
	final DeviceControlLua owner;
	private final LuaFunction callback;

	LuaTimerTask(DeviceControlLua owner, LuaFunction callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void run() {
		if (MainService.instance != null) {
			MainService.instance.workHandler.post(new LuaTimerCallback(this, this.callback));
		}
	}
}
