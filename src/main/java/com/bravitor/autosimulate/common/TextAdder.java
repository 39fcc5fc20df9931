/*
 * Adds a plain text label to the container on the UI thread under the id the script thread polls
 * for. It is sized to wrap its content, has a 5 px left margin and has no listener.
 */
package com.bravitor.autosimulate.common;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravitor.autosimulate.R;

class TextAdder implements Runnable {
	final FloatToolWidget widget;
	private final String text;
	private final int viewId;
	private final ViewGroup container;

	TextAdder(FloatToolWidget widget, String text, int viewId, ViewGroup container) {
		this.widget = widget;
		this.text = text;
		this.viewId = viewId;
		this.container = container;
	}

	@Override
	public void run() {
		// Inflated without a parent, so the layout params below are the ones used.
		TextView textView = (TextView)LayoutInflater.from(this.widget.context).inflate(R.layout.float_widget_text, null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(5, 0, 0, 0);
		textView.setLayoutParams(layoutParams);
		textView.setText(this.text);
		textView.setId(this.viewId);
		this.container.addView(textView);
	}
}
