/*
 * Turns a spinner selection into a Lua callback on the work handler, passing the 0-based position
 * and the item's string form.
 */
package com.bravitor.autosimulate.common;

import android.view.View;
import android.widget.AdapterView;

import com.bravitor.autosimulate.service.MainService;

import org.luaj.vm2.LuaFunction;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.jse.CoerceJavaToLua;

class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
	final SpinnerAdder owner;
	private final LuaFunction callback;

	SpinnerSelectListener(SpinnerAdder owner, LuaFunction callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Read on the UI thread now. For example, choosing the third item passes 2 and that item's
		// text. With no service the selection is dropped.
		String selectedItem = parent.getItemAtPosition(position).toString();
		LuaValue index = CoerceJavaToLua.coerce(position);
		LuaValue item = CoerceJavaToLua.coerce(selectedItem);
		if (MainService.instance != null) {
			MainService.instance.workHandler.post(new SpinnerCallback(this, this.callback, index, item));
		}
	}

	/**
	 * Clearing the selection calls nothing in the script.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {}
}
