/*
 * Confirms a script deletion: it deletes the named entry under the script folder, then refreshes
 * the browser's list so the row disappears, and toasts the file name.
 */
package com.bravitor.autosimulate;

import android.content.DialogInterface;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.bravitor.autosimulate.common.AutoSimulateConfig;
import com.bravitor.autosimulate.util.FileUtils;

class DeleteScriptListener implements DialogInterface.OnClickListener {
	final ScriptScanActivity activity;
	private final String fileName;

	DeleteScriptListener(ScriptScanActivity activity, String fileName) {
		this.activity = activity;
		this.fileName = fileName;
	}

	public void onClick(DialogInterface dialog, int which) {
		FileUtils.deleteRecursively(AutoSimulateConfig.autosimulateDir + "/"
				+ fileName);
		// Selection returns to row 0, since the deleted row's index may lie past the end of the
		// reloaded list.
		activity.selectedIndex = 0;
		activity.scripts = activity.loadScripts();
		((BaseAdapter) activity.scriptList.getAdapter()).notifyDataSetChanged();
		Toast.makeText(activity, "" + fileName + "", Toast.LENGTH_SHORT)
				.show();
	}
}
