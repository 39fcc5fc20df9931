/*
 * Opens DocInstructionActivity with action "about", which shows its about panel; suppressSplash is
 * cleared first so coming back to MainActivity skips the splash screen.
 */
package com.bravitor.autosimulate;

import android.content.Intent;
import android.view.View;

class AboutClickListener implements View.OnClickListener {
    final MainActivity activity;

    AboutClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.suppressSplash = false;
        Intent intent = new Intent(MainActivity.instance,
            DocInstructionActivity.class);
        intent.setAction("about");
        activity.startActivity(intent);
    }
}
