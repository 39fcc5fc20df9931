/*
 * Turns keyboard state codes from KeyboardListenRelativeLayout into hiding or showing one view,
 * which ScriptReadEditActivity sets to its bottom bar. The view is never changed directly:
 * HideViewRunnable or ShowViewRunnable is posted to ScriptReadEditActivity.handler, so the change
 * runs later as a queued message.
 */
package com.bravitor.autosimulate;

import android.view.View;

import com.bravitor.autosimulate.ui.OnKeyboardStateChangedListener;

class KeyboardStateListener implements OnKeyboardStateChangedListener {
    final ScriptReadEditActivity activity;
    private final View view;

    KeyboardStateListener(ScriptReadEditActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onKeyboardStateChanged(int state) {
        // -3 hides the bottom bar, -2 shows it again
        switch (state) {
            case -3:
                ScriptReadEditActivity.handler.post(new HideViewRunnable(this, view));
                break;
            case -2:
                ScriptReadEditActivity.handler.post(new ShowViewRunnable(this, view));
                break;
            // Any other state code leaves the view as it is.
            default:
                break;
        }
    }

}
