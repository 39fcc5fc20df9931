/*
 * Calls the Lua function with no arguments each time LuaTimerTask posts it to the work handler.
 */
package com.bravitor.autosimulate.common;

import org.luaj.vm2.LuaFunction;

class LuaTimerCallback implements Runnable {
	final LuaTimerTask owner;
	private final LuaFunction callback;

	LuaTimerCallback(LuaTimerTask owner, LuaFunction callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void run() {
		this.callback.call();
	}
}
