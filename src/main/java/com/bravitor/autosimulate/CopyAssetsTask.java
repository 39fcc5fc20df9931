/*
 * Background AsyncTask that copies four bundled resources into AutoSimulateConfig.autosimulateDir
 * under the same file names. ASApplication starts it once from onCreate, and doInBackground only
 * casts its raw parameters and delegates to copyAssets.
 */
package com.bravitor.autosimulate;

import android.os.AsyncTask;

import com.bravitor.autosimulate.common.AutoSimulateConfig;
import com.bravitor.autosimulate.util.FileUtils;

@SuppressWarnings({"rawtypes", "unchecked" })
class CopyAssetsTask extends AsyncTask {
    final ASApplication app;


    CopyAssetsTask(final ASApplication app) {
        super();
        this.app = app;
    }

    protected Void copyAssets(Void... params) {

        FileUtils.copyResource("document.html", AutoSimulateConfig.autosimulateDir + "/document.html");
        FileUtils.copyResource("clickExample.lua", AutoSimulateConfig.autosimulateDir + "/clickExample.lua");
        FileUtils.copyResource("widgetExample.lua", AutoSimulateConfig.autosimulateDir + "/widgetExample.lua");
        FileUtils.copyResource("TimerExample.lua", AutoSimulateConfig.autosimulateDir + "/TimerExample.lua");
        // The task produces no result value.
        return null;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // ASApplication passes new Void[0], so the array arriving here is a Void[] and the cast
        // succeeds.
        return copyAssets((Void[])params);
      }


}
