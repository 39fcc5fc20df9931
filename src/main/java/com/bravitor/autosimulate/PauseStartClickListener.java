/*
 * Start/stop button handler: it calls startScript when MainService.running is 0 and stopScript
 * when it is 1; clicks while running is 2 or 3 do nothing.
 */
package com.bravitor.autosimulate;

import android.view.View;

import com.bravitor.autosimulate.service.MainService;

class PauseStartClickListener implements View.OnClickListener{
    final MainActivity activity;
    PauseStartClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // 0: stopped, 1: running
        if (MainService.running == 0) {
            activity.startScript();
        } else if (MainService.running == 1) {
            activity.stopScript();
        }

    }
}
