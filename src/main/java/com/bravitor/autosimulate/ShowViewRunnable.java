/*
 * Makes the given view VISIBLE when run; KeyboardStateListener posts it through
 * ScriptReadEditActivity.handler to bring the bottom bar back.
 */
package com.bravitor.autosimulate;

import android.view.View;

class ShowViewRunnable implements Runnable {
    final KeyboardStateListener listener;
    private final View view;

    ShowViewRunnable(KeyboardStateListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.VISIBLE);

    }

}
