/*
 * Opens DocInstructionActivity with action "doc", which loads the help page; suppressSplash is
 * cleared first so coming back to MainActivity skips the splash screen.
 */
package com.bravitor.autosimulate;

import android.content.Intent;
import android.view.View;

class DocClickListener implements View.OnClickListener {
    final MainActivity activity;

    DocClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.suppressSplash = false;
        Intent intent = new Intent(MainActivity.instance,
            DocInstructionActivity.class);
        intent.setAction("doc");
        activity.startActivity(intent);
    }
}
