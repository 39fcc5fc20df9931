/*
 * On each click, reads the check box's new state on the UI thread and hands it to the Lua callback
 * through the service's work handler.
 */
package com.bravitor.autosimulate.common;

import android.view.View;
import android.widget.CheckBox;

import com.bravitor.autosimulate.service.MainService;

import org.luaj.vm2.LuaFunction;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.jse.CoerceJavaToLua;

class CheckBoxClickListener implements View.OnClickListener {
	final CheckBoxAdder owner;
	private final LuaFunction callback;

	CheckBoxClickListener(CheckBoxAdder owner, LuaFunction callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onClick(View view) {
		// The state is read here at click time, so a later toggle before the task runs doesn't
		// change it. With no service the click is dropped.
		LuaValue checkedValue = CoerceJavaToLua.coerce(((CheckBox)view).isChecked());
		if (MainService.instance != null) {
			MainService.instance.workHandler.post(new CheckBoxCallback(this, this.callback, checkedValue));
		}
	}
}
