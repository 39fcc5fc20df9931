/*
 * Calls the Lua function with the selected position and item text, both coerced to Lua values on
 * the UI thread at selection time.
 */
package com.bravitor.autosimulate.common;

import org.luaj.vm2.LuaFunction;
import org.luaj.vm2.LuaValue;

class SpinnerCallback implements Runnable {
	final SpinnerSelectListener owner;
	private final LuaFunction callback;
	private final LuaValue value;
	private final LuaValue label;

	SpinnerCallback(SpinnerSelectListener owner, LuaFunction callback, LuaValue value, LuaValue label) {
		this.owner = owner;
		this.callback = callback;
		this.value = value;
		this.label = label;
	}

	@Override
	public void run() {
		this.callback.call(this.value, this.label);
	}
}
