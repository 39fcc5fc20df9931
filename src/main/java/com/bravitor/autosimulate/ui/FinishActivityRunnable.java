/*
 * Holds a LightnessChangeActivity so that a Handler can finish it after a delay, as posted from
 * that activity's onCreate.
 */
package com.bravitor.autosimulate.ui;

/**
 * Finishes the given activity when run.
 */
class FinishActivityRunnable implements Runnable {
    final LightnessChangeActivity activity;

    FinishActivityRunnable(LightnessChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
