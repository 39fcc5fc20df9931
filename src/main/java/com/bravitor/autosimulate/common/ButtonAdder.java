/*
 * Builds one button on the UI thread for a script. It inflates the button layout, gives it the id
 * the waiting script thread polls for, and hooks a click listener that relays to the Lua callback.
 * Then it appends the button to the target container.
 */
package com.bravitor.autosimulate.common;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bravitor.autosimulate.R;
import com.bravitor.autosimulate.util.DensityUtil;

import org.luaj.vm2.LuaFunction;

class ButtonAdder implements Runnable {
	final FloatToolWidget widget;
	private final String text;
	private final int viewId;
	private final ViewGroup container;
	private final LuaFunction callback;

	ButtonAdder(FloatToolWidget widget, String text, int viewId, ViewGroup container, LuaFunction callback) {
		this.widget = widget;
		this.text = text;
		this.viewId = viewId;
		this.container = container;
		this.callback = callback;
	}

	@Override
	public void run() {
		// Inflated with no parent, so the button gets only the layout params set below: 32 dp tall
		// with a 5 px left margin.
		Button button = (Button)LayoutInflater.from(this.widget.context).inflate(R.layout.float_widget_button, null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dp(this.widget.context, 32.0F));
		layoutParams.setMargins(5, 0, 0, 0);
		button.setLayoutParams(layoutParams);
		button.setText(this.text);
		button.setId(this.viewId);
		button.setOnClickListener(new ButtonClickListener(this, this.callback));
		this.container.addView(button);
	}
}
