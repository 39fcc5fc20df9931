/*
 * Hides the given view with View.GONE when run; KeyboardStateListener posts it through
 * ScriptReadEditActivity.handler.
 */
package com.bravitor.autosimulate;

import android.view.View;

class HideViewRunnable implements Runnable{
    final KeyboardStateListener listener;
    private final View view;

    HideViewRunnable(KeyboardStateListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.GONE);
    }
}
