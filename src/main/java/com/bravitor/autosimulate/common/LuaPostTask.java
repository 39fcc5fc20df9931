/*
 * Relays a Lua callback to the service's work handler, so it runs there rather than on the thread
 * that ran this task. It is dropped if the service isn't running.
 */
package com.bravitor.autosimulate.common;

import com.bravitor.autosimulate.service.MainService;

import org.luaj.vm2.LuaFunction;

class LuaPostTask implements Runnable {
	final DeviceControlLua owner;
	private final LuaFunction callback;

	LuaPostTask(DeviceControlLua owner, LuaFunction callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void run() {
		if (MainService.instance != null) {
			MainService.instance.workHandler.post(new LuaCallTask(this, this.callback));
		}
	}
}
