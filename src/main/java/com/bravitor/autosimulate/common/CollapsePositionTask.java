/*
 * Moves the floating window to the left or right screen edge after a collapse or expand.
 */
package com.bravitor.autosimulate.common;

import com.bravitor.autosimulate.ui.FloatWindow;

class CollapsePositionTask implements Runnable {
	final CollapseTask owner;
	private final int anchorX;
	private final float halfScreen;
	private final int screenWidth;

	CollapsePositionTask(CollapseTask owner, int anchorX, float halfScreen, int screenWidth) {
		this.owner = owner;
		this.anchorX = anchorX;
		this.halfScreen = halfScreen;
		this.screenWidth = screenWidth;
	}

	@Override
	public void run() {
		int[] location = new int[2];
		// Example: screen 1080 px gives halfScreen 540. anchorX 300 gives x 0, while anchorX 800
		// with a 200 px wide window gives x 880. The y is the current on-screen top minus the
		// status bar height.
		FloatWindow.getInstance().getLocationOnScreen(location);
		// Snap to the left or right screen edge, whichever side the window was on
		FloatWindow.getInstance()
			.setPosition(this.anchorX <= this.halfScreen ? 0 : this.screenWidth - FloatWindow.getInstance().getWidth(), location[1] - FloatWindow.getInstance().getStatusBarHeight());
	}
}
