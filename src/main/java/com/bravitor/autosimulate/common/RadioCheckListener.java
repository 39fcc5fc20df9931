/*
 * Reports a radio check change to the Lua callback through the work handler, passing the checked
 * button's id and its text.
 */
package com.bravitor.autosimulate.common;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bravitor.autosimulate.service.MainService;

import org.luaj.vm2.LuaFunction;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.jse.CoerceJavaToLua;

class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {
	final RadioGroupAdder owner;
	private final LuaFunction callback;

	RadioCheckListener(RadioGroupAdder owner, LuaFunction callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// RadioGroupAdder sets each button's id to its position, so this id is the 0-based index.
		// For example, the second label gives 1.
		int radioButtonId = group.getCheckedRadioButtonId();
		RadioButton radioButton = (RadioButton)group.findViewById(radioButtonId);
		LuaValue id = CoerceJavaToLua.coerce(radioButtonId);
		// Read on the UI thread before posting. With no service the change is dropped.
		LuaValue label = CoerceJavaToLua.coerce(radioButton.getText());
		if (MainService.instance != null) {
			MainService.instance.workHandler.post(new RadioCallback(this, this.callback, id, label));
		}
	}
}
