/*
 * Removes all widget views from the top view, then hides the floating window.
 */
package com.bravitor.autosimulate.common;

import com.bravitor.autosimulate.ui.FloatWindow;

class FloatWindowRemoveTask implements Runnable {
	@Override
	public void run() {
		FloatWindow.getTopView().removeAllViews();
		FloatWindow.hide();
	}
}
