/*
 * Builds a radio group on the UI thread with one button per label and sets its orientation. It
 * wires a change listener that reports to a Lua callback and appends the group to the container
 * under the id the script thread polls for.
 */
package com.bravitor.autosimulate.common;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bravitor.autosimulate.R;

import org.luaj.vm2.LuaFunction;

class RadioGroupAdder implements Runnable {
	final FloatToolWidget widget;
	private final boolean horizontal;
	private final String[] labels;
	private final boolean defaultChecked;
	private final int viewId;
	private final ViewGroup container;
	private final LuaFunction callback;

	RadioGroupAdder(FloatToolWidget widget, boolean horizontal, String[] labels, boolean defaultChecked, int viewId, ViewGroup container, LuaFunction callback) {
		this.widget = widget;
		this.horizontal = horizontal;
		this.labels = labels;
		this.defaultChecked = defaultChecked;
		this.viewId = viewId;
		this.container = container;
		this.callback = callback;
	}

	@Override
	public void run() {
		RadioGroup rg = (RadioGroup)LayoutInflater.from(this.widget.context).inflate(R.layout.float_widget_radiogroup, null);
		rg.setOrientation(this.horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
		for (int i = 0; i < this.labels.length; i++) {
			RadioButton rb = (RadioButton)LayoutInflater.from(this.widget.context).inflate(R.layout.float_widget_radiobutton, null);
			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(5, 0, 0, 0);
			rb.setLayoutParams(params);
			rb.setText(this.labels[i]);
			// Each button's id is its index, so the callback gets 0 for the first label, 1 for the
			// second, and so on.
			rb.setId(i);
			// Only the first button can start checked, and when defaultChecked is false no button
			// is checked.
			if ((i == 0) && (this.defaultChecked)) {
				rb.setChecked(this.defaultChecked);
			}
			rg.addView(rb, i);
		}
		// The listener is set after the default check, so that initial check is not reported to
		// the Lua callback.
		rg.setOnCheckedChangeListener(new RadioCheckListener(this, this.callback));
		rg.setId(this.viewId);
		this.container.addView(rg);
	}
}
