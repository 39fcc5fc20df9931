/*
 * Calls the Lua function with the checked button's id and label, both coerced to Lua values when
 * the check changed.
 */
package com.bravitor.autosimulate.common;

import org.luaj.vm2.LuaFunction;
import org.luaj.vm2.LuaValue;

class RadioCallback implements Runnable {
	final RadioCheckListener owner;
	private final LuaFunction callback;
	private final LuaValue value;
	private final LuaValue label;

	RadioCallback(RadioCheckListener owner, LuaFunction callback, LuaValue value, LuaValue label) {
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
