/*
 * Shows the floating window when run on the main handler.
 */
package com.bravitor.autosimulate.common;

import com.bravitor.autosimulate.ui.FloatWindow;

class FloatWindowShowTask implements Runnable {
	@Override
	public void run() {
		FloatWindow.show();
	}
}
