/*
 * Adds a tool bar to the floating window's top view on the UI thread. The first one goes inside a
 * wrapper together with a collapse button, giving the child layout that CollapseTask relies on,
 * while later ones are added directly. Each bar carries the id the script thread polls for and
 * starts hidden if the widget is already collapsed.
 */
package com.bravitor.autosimulate.common;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.bravitor.autosimulate.R;
import com.bravitor.autosimulate.ui.FloatWindow;
import com.bravitor.autosimulate.util.DensityUtil;

class ToolBarCreator implements Runnable {
	final FloatToolWidget widget;
	private final int viewId;

	ToolBarCreator(FloatToolWidget widget, int viewId) {
		this.widget = widget;
		this.viewId = viewId;
	}

	@Override
	public void run() {
		if (FloatWindow.getTopView().getChildCount() == 0) {
			ViewGroup firstToolBar = (ViewGroup)LayoutInflater.from(this.widget.context).inflate(R.layout.float_first_tool_bar, null);
			ViewGroup toolBar = (ViewGroup)LayoutInflater.from(this.widget.context).inflate(R.layout.float_tool_bar, null);
			toolBar.setId(this.viewId);
			toolBar.setVisibility(this.widget.isCollapse ? View.GONE : View.VISIBLE);
			firstToolBar.addView(toolBar);
			Button collapseButton = (Button)LayoutInflater.from(this.widget.context).inflate(R.layout.float_collapse_button, null);
			// The collapse button is 32 dp square and right-aligned in the wrapper.
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtil.dp(this.widget.context, 32.0F), DensityUtil.dp(this.widget.context, 32.0F));
			layoutParams.gravity = Gravity.RIGHT;
			collapseButton.setLayoutParams(layoutParams);
			collapseButton.setOnClickListener(new CollapseClickListener(this));
			firstToolBar.addView(collapseButton);
			// The wrapper is added last, after its children, so the script's id search finds the
			// bar only once the whole wrapper is in place.
			FloatWindow.getTopView().addView(firstToolBar);
		}
		else {
			ViewGroup toolBar = (ViewGroup)LayoutInflater.from(this.widget.context).inflate(R.layout.float_tool_bar, null);
			toolBar.setId(this.viewId);
			toolBar.setVisibility(this.widget.isCollapse ? View.GONE : View.VISIBLE);
			FloatWindow.getTopView().addView(toolBar);
		}
	}
}
