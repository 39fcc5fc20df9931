/*
 * Opens ScriptScanActivity for a result under MainActivity.scriptRequestCode, so the chosen name
 * comes back in onActivityResult; suppressSplash is cleared so the return skips the splash screen.
 */
package com.bravitor.autosimulate;

import android.content.Intent;
import android.view.View;

class ScanScriptClickListener implements View.OnClickListener {
    final MainActivity activity;

    ScanScriptClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.suppressSplash = false;

        Intent intent = new Intent(MainActivity.instance, ScriptScanActivity.class);
        activity.startActivityForResult(intent, MainActivity.scriptRequestCode);
    }

}
