/*
 * Copies the floating window's context into the widget on the UI thread, where every view builder
 * inflates its layout from it.
 */
package com.bravitor.autosimulate.common;

import com.bravitor.autosimulate.ui.FloatWindow;

class ContextInitializer implements Runnable {
	final FloatToolWidget widget;

	ContextInitializer(FloatToolWidget widget) {
		this.widget = widget;
	}

	@Override
	public void run() {
		this.widget.context = FloatWindow.getInstance().getContext();
	}
}
