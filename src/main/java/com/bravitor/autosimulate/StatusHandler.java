/*
 * Shows each message's non-null obj, which must be a CharSequence, as MainActivity's status text.
 */
package com.bravitor.autosimulate;

import android.os.Handler;
import android.os.Message;

class StatusHandler extends Handler{
    @Override
    public void handleMessage(Message msg) {
      if (msg.obj != null) {
        MainActivity.setMessageText((CharSequence) msg.obj);
      }
    }
}
