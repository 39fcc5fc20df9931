/*
 * Posted by ExitDialogListener; when run, it finishes the activity held by that listener.
 */
package com.bravitor.autosimulate;

class FinishRunnable implements Runnable {
	final ExitDialogListener owner;

	FinishRunnable(ExitDialogListener owner) {
		this.owner = owner;
	}

	public void run() {
		owner.activity.finish();
	}
}
