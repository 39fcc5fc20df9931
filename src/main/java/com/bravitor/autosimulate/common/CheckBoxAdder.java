/*
 * Builds a check box on the UI thread with the given text, starting state and id. It wires a click
 * listener that reports the new state to a Lua callback and appends the check box to the
 * container, where the script thread's id poll then finds it.
 */
package com.bravitor.autosimulate.common;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.bravitor.autosimulate.R;

import org.luaj.vm2.LuaFunction;

class CheckBoxAdder implements Runnable {
	final FloatToolWidget widget;
	private final String text;
	private final boolean checked;
	private final int viewId;
	private final ViewGroup container;
	private final LuaFunction callback;

	CheckBoxAdder(FloatToolWidget widget, String text, boolean checked, int viewId, ViewGroup container, LuaFunction callback) {
		this.widget = widget;
		this.text = text;
		this.checked = checked;
		this.viewId = viewId;
		this.container = container;
		this.callback = callback;
	}

	@Override
	public void run() {
		// Inflated without a parent, so the explicit layout params set next are the only ones it
		// gets.
		CheckBox checkBox = (CheckBox)LayoutInflater.from(this.widget.context).inflate(R.layout.float_widget_checkbox, null);
		// The 5 px margin is on the left only.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(5, 0, 0, 0);
		checkBox.setLayoutParams(layoutParams);
		checkBox.setText(this.text);
		// The starting state is set before the listener is attached.
		checkBox.setChecked(this.checked);
		checkBox.setOnClickListener(new CheckBoxClickListener(this, this.callback));
		checkBox.setId(this.viewId);
		this.container.addView(checkBox);
	}
}
