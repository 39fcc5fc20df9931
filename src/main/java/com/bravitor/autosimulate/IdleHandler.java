/*
 * Handler that ignores every message; ScriptReadEditActivity uses it to post runnables.
 */
package com.bravitor.autosimulate;

import android.os.Handler;
import android.os.Message;

class IdleHandler extends Handler {
    @Override
    public void handleMessage(final Message msg) {
    }
}
