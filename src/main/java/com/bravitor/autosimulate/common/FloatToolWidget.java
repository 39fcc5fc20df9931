/*
 * Lets script code build a floating tool window from a non-UI thread. Each add method posts a
 * builder task to the main handler, which inflates the view on the UI thread and tags it with a
 * random id. The caller then sleeps in 300 ms steps until that id appears under the top view,
 * ending early through StopException when interrupted or when the stop check throws. The views'
 * listeners later post Lua callbacks to the service's work handler. The builder tasks share the
 * context and isCollapse fields, and collapse() hands the visibility change and edge snap to tasks
 * posted to the window.
 */
package com.bravitor.autosimulate.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bravitor.autosimulate.exception.StopException;
import com.bravitor.autosimulate.service.MainService;
import com.bravitor.autosimulate.ui.FloatWindow;

import java.util.UUID;

import org.luaj.vm2.LuaFunction;

/**
 * 懸浮窗組件
 */

public class FloatToolWidget {
	/**
	 * Set on the UI thread by ContextInitializer. Because the main handler runs posts in order, it
	 * is set before any builder this instance posts afterwards runs.
	 */
	Context context;
	/**
	 * Current collapse state. collapse() changes it, and ToolBarCreator reads it so that new tool
	 * bars start hidden while collapsed.
	 */
	boolean isCollapse;

	/**
	 * Only queues the context copy, yet builders posted later still see it, since they run after
	 * it on the same handler.
	 */
	public FloatToolWidget() {
		MainService.mainHandler.post(new ContextInitializer(this));
	}

	/**
	 * Shows the floating window on the UI thread and returns without waiting for it.
	 */
	public static void createToolWidget() {
		MainService.mainHandler.post(new FloatWindowShowTask());
	}

	/**
	 * Clears every view under the top view and hides the window, on the UI thread.
	 */
	public static void removeToolWidget() {
		MainService.mainHandler.post(new FloatWindowRemoveTask());
	}

	/**
	 * Runs on the script thread. The view is built on the UI thread, and this call blocks, polling
	 * every 300 ms, until a view with the generated id shows up under the top view or the run stops.
	 */
	public void addWidgetButton(ViewGroup group, String text, LuaFunction function) throws StopException {
		MainService.checkNotStopped();
		// Random id for the new view, by which the script thread later finds it. A negative hash
		// such as -42 becomes 42 below.
		int viewId = UUID.randomUUID().hashCode();
		if (viewId <= 0) {
			viewId = -viewId;
		}
		// Builds the button on the UI thread, and the loop below waits for it to appear.
		MainService.mainHandler.post(new ButtonAdder(this, text, viewId, group, function));
		// Wait until the UI thread has added the view
		View view = null;
		while (view == null) {
			try {
				Thread.sleep(300L);
			} catch (InterruptedException e) {
				// An interrupt while sleeping ends the script the same way a stop request does.
				throw new StopException();
			}
			MainService.checkNotStopped();
			// Searches from the top view, so the group must sit in the top view's tree or the loop
			// runs until the script is stopped.
			view = FloatWindow.getTopView().findViewById(viewId);
		}
	}

	/**
	 * Same post-then-poll steps as addWidgetButton, for a check box whose callback receives its
	 * checked state.
	 */
	public void addWidgetCheckBox(ViewGroup group, String text, boolean checked, LuaFunction function) throws StopException {
		MainService.checkNotStopped();
		int viewId = UUID.randomUUID().hashCode();
		if (viewId <= 0) {
			viewId = -viewId;
		}
		MainService.mainHandler.post(new CheckBoxAdder(this, text, checked, viewId, group, function));
		View view = null;
		while (view == null) {
			try {
				Thread.sleep(300L);
			} catch (InterruptedException e) {
				throw new StopException();
			}
			MainService.checkNotStopped();
			view = FloatWindow.getTopView().findViewById(viewId);
		}
	}

	/**
	 * Adds a radio group of the labels laid out horizontally or vertically. defaultChecked checks
	 * only the first button, and the callback receives the button index and label.
	 */
	public void addWidgetRadioButton(ViewGroup group, String[] labels, boolean defaultChecked, boolean horizontal, LuaFunction function) throws StopException {
		MainService.checkNotStopped();
		int viewId = UUID.randomUUID().hashCode();
		if (viewId <= 0) {
			viewId = -viewId;
		}
		MainService.mainHandler.post(new RadioGroupAdder(this, horizontal, labels, defaultChecked, viewId, group, function));
		View view = null;
		while (view == null) {
			try {
				Thread.sleep(300L);
			} catch (InterruptedException e) {
				throw new StopException();
			}
			MainService.checkNotStopped();
			view = FloatWindow.getTopView().findViewById(viewId);
		}
	}

	/**
	 * Adds a spinner over items, whose callback receives the 0-based position and the item text on
	 * each selection.
	 */
	public void addWidgetSpinner(ViewGroup group, String[] items, LuaFunction function) throws StopException {
		MainService.checkNotStopped();
		int viewId = UUID.randomUUID().hashCode();
		if (viewId <= 0) {
			viewId = -viewId;
		}
		MainService.mainHandler.post(new SpinnerAdder(this, items, viewId, group, function));
		View view = null;
		while (view == null) {
			try {
				Thread.sleep(300L);
			} catch (InterruptedException e) {
				throw new StopException();
			}
			MainService.checkNotStopped();
			view = FloatWindow.getTopView().findViewById(viewId);
		}
	}

	/**
	 * Adds a plain text label with no callback, waiting for it like the other methods do.
	 */
	public void addWidgetText(ViewGroup group, String text) throws StopException {
		MainService.checkNotStopped();
		int viewId = UUID.randomUUID().hashCode();
		if (viewId <= 0) {
			viewId = -viewId;
		}
		MainService.mainHandler.post(new TextAdder(this, text, viewId, group));
		View view = null;
		while (view == null) {
			try {
				Thread.sleep(300L);
			} catch (InterruptedException e) {
				throw new StopException();
			}
			MainService.checkNotStopped();
			view = FloatWindow.getTopView().findViewById(viewId);
		}
	}

	/**
	 * Adds a tool bar and returns it for use as the group argument of the other add methods.
	 */
	public ViewGroup addWidgetToolBar() throws StopException {
		MainService.checkNotStopped();
		int viewId = UUID.randomUUID().hashCode();
		if (viewId <= 0) {
			viewId = -viewId;
		}
		View view = null;
		MainService.mainHandler.post(new ToolBarCreator(this, viewId));
		while (view == null) {
			try {
				Thread.sleep(300L);
			} catch (InterruptedException e) {
				throw new StopException();
			}
			MainService.checkNotStopped();
			view = FloatWindow.getTopView().findViewById(viewId);
		}
		// The id is set on the inner tool bar, not on the first bar's wrapper, so the inner bar is
		// what gets returned.
		return (ViewGroup)view;
	}

	/**
	 * Called from script code, or on the UI thread by the collapse button. A call with the current
	 * state does nothing.
	 */
	public void collapse(boolean collapsed) {
		if (this.isCollapse != collapsed) {
			this.isCollapse = collapsed;
			int screenWidth = FloatWindow.getInstance().getResources()
				.getDisplayMetrics().widthPixels;
			// Example: a screen 1080 px wide gives halfScreen 540.
			float halfScreen = screenWidth / 2;
			int[] location = new int[2];
			FloatWindow.getInstance().getLocationOnScreen(location);
			// Horizontal centre of the window, compared with halfScreen to pick the edge to snap
			// to.
			int anchorX = location[0] + FloatWindow.getInstance().getWidth() / 2;
			FloatWindow.getInstance().post(new CollapseTask(this, collapsed, anchorX, halfScreen, screenWidth));
		}
	}
}
