package com.bravitor.autosimulate;

import android.os.AsyncTask;

import com.bravitor.autosimulate.common.AutoSimulateConfig;
import com.bravitor.autosimulate.util.FileUtils;

/**
 * Copies the help page and three example Lua scripts into the script folder. It is started once
 * per process from ASApplication.
 */
@SuppressWarnings({"rawtypes", "unchecked" })
class CopyAssetsTask extends AsyncTask {
    final ASApplication app;


    CopyAssetsTask(final ASApplication app) {
        super();
        this.app = app;
    }

    protected Void copyAssets(Void... params) {

        // DocInstructionActivity loads the packaged asset, not this copy.
        FileUtils.copyResource("document.html", new StringBuilder(
                String.valueOf(AutoSimulateConfig.autosimulateDir))
                .append("/document.html").toString());
        FileUtils.copyResource("clickExample.lua", new StringBuilder(
                String.valueOf(AutoSimulateConfig.autosimulateDir))
                .append("/clickExample.lua").toString());
        FileUtils.copyResource("widgetExample.lua", new StringBuilder(
                String.valueOf(AutoSimulateConfig.autosimulateDir))
                .append("/widgetExample.lua").toString());
        FileUtils.copyResource("TimerExample.lua", new StringBuilder(
                String.valueOf(AutoSimulateConfig.autosimulateDir))
                .append("/TimerExample.lua").toString());
        return null;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // The task is declared with raw types, so the Object array is cast to Void[];
        // ASApplication passes new Void[0].
        return copyAssets((Void[])params);
      }


}
