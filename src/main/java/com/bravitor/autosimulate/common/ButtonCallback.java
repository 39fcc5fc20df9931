/*
 * Calls the script's Lua function with no arguments, on the thread of the service's work handler
 * that this task is posted to.
 */
package com.bravitor.autosimulate.common;

import org.luaj.vm2.LuaFunction;

class ButtonCallback implements Runnable {
	final ButtonClickListener owner;
	private final LuaFunction callback;

	ButtonCallback(ButtonClickListener owner, LuaFunction callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void run() {
		this.callback.call();
	}
}
