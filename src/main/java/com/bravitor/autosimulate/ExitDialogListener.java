/*
 * Dialog click listener that closes ScriptReadEditActivity by posting a FinishRunnable to that
 * activity's static handler. The finish therefore runs as a later message on that handler, not
 * inside the click callback.
 */
package com.bravitor.autosimulate;

import android.content.DialogInterface;

/**
 * 退出当前界面监听器
 * 
 */
class ExitDialogListener implements DialogInterface.OnClickListener {
	final ScriptReadEditActivity activity;

	ExitDialogListener(ScriptReadEditActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		// 通过handle来关闭activity
		ScriptReadEditActivity.handler.post(new FinishRunnable(this));
	}
}
