/*
 * Applies a collapse or expand on the UI thread by hiding or showing the tool bars under the top
 * view, then queues a repositioning task. It relies on the layout that ToolBarCreator builds:
 * child 0 is a wrapper whose child 0 is the first tool bar.
 */
package com.bravitor.autosimulate.common;

import android.view.View;
import android.view.ViewGroup;

import com.bravitor.autosimulate.ui.FloatWindow;

class CollapseTask implements Runnable {
	final FloatToolWidget widget;
	private final boolean collapsed;
	private final int anchorX;
	private final float halfScreen;
	private final int screenWidth;

	CollapseTask(FloatToolWidget widget, boolean collapsed, int anchorX, float halfScreen, int screenWidth) {
		this.widget = widget;
		this.collapsed = collapsed;
		this.anchorX = anchorX;
		this.halfScreen = halfScreen;
		this.screenWidth = screenWidth;
	}

	@Override
	public void run() {
		ViewGroup topView = FloatWindow.getTopView();
		int count = topView.getChildCount();
		// Every other child of the top view is a tool bar added directly and is hidden or shown
		// whole.
		for (int i = 0; i < count; i++) {
			// In the first wrapper only child 0, the tool bar, is toggled.
			if (i == 0) {
				// The first tool bar keeps its collapse button visible
				ViewGroup child = (ViewGroup)topView.getChildAt(i);
				child.getChildAt(0)
					.setVisibility(this.collapsed ? View.GONE : View.VISIBLE);
			}
			else {
				topView.getChildAt(i)
					.setVisibility(this.collapsed ? View.GONE : View.VISIBLE);
			}
		}
		// Posted rather than run here, so the edge snap runs later on the window's thread and
		// reads the window width and location at that time.
		FloatWindow.getInstance()
			.post(new CollapsePositionTask(this, this.anchorX, this.halfScreen, this.screenWidth));
	}
}
