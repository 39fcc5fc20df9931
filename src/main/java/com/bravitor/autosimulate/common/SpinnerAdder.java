/*
 * Builds a spinner on the UI thread over the given items and sizes it 32 dp tall with a 5 px left
 * margin. It wires a selection listener that reports to a Lua callback and appends the spinner
 * under the id the script thread polls for.
 */
package com.bravitor.autosimulate.common;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.bravitor.autosimulate.R;
import com.bravitor.autosimulate.util.DensityUtil;

import org.luaj.vm2.LuaFunction;

class SpinnerAdder implements Runnable {
	final FloatToolWidget widget;
	private final String[] items;
	private final int viewId;
	private final ViewGroup container;
	private final LuaFunction callback;

	SpinnerAdder(FloatToolWidget widget, String[] items, int viewId, ViewGroup container, LuaFunction callback) {
		this.widget = widget;
		this.items = items;
		this.viewId = viewId;
		this.container = container;
		this.callback = callback;
	}

	@Override
	public void run() {
		Spinner spinner = (Spinner)LayoutInflater.from(this.widget.context).inflate(R.layout.float_widget_spinner, null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dp(this.widget.context, 32.0F));
		layoutParams.setMargins(5, 0, 0, 0);
		spinner.setLayoutParams(layoutParams);
		// Each item string is shown through the spinner_item layout, and adapter positions match
		// the indexes of the items array.
		spinner.setAdapter(new ArrayAdapter<String>(this.widget.context, R.layout.spinner_item, this.items));
		spinner.setOnItemSelectedListener(new SpinnerSelectListener(this, this.callback));
		spinner.setId(this.viewId);
		this.container.addView(spinner);
	}
}
