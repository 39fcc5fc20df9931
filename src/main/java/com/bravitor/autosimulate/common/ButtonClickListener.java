/*
 * Handles a button click on the UI thread by posting the Lua callback to the service's work
 * handler, so script code runs off the UI thread.
 */
package com.bravitor.autosimulate.common;

import android.view.View;

import com.bravitor.autosimulate.service.MainService;

import org.luaj.vm2.LuaFunction;

class ButtonClickListener implements View.OnClickListener {
	final ButtonAdder owner;
	private final LuaFunction callback;

	ButtonClickListener(ButtonAdder owner, LuaFunction callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onClick(View view) {
		// With no running service the click is dropped.
		if (MainService.instance != null) {
			MainService.instance.workHandler.post(new ButtonCallback(this, this.callback));
		}
	}
}
