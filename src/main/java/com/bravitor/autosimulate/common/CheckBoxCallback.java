/*
 * Calls the Lua function with the check box state, which was captured and coerced to a Lua value
 * at click time.
 */
package com.bravitor.autosimulate.common;

import org.luaj.vm2.LuaFunction;
import org.luaj.vm2.LuaValue;

class CheckBoxCallback implements Runnable {
	final CheckBoxClickListener owner;
	private final LuaFunction callback;
	private final LuaValue value;

	CheckBoxCallback(CheckBoxClickListener owner, LuaFunction callback, LuaValue value) {
		this.owner = owner;
		this.callback = callback;
		this.value = value;
	}

	@Override
	public void run() {
		this.callback.call(this.value);
	}
}
