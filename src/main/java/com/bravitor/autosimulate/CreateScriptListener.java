/*
 * Handles the confirm button of a script-name dialog. It reads the typed name and shows a toast if
 * the name is blank. Otherwise it checks for a file of that name in the configured script
 * directory. If none exists, it opens ScriptReadEditActivity with the "create" action and the name
 * as the "fileName" extra.
 */
package com.bravitor.autosimulate;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Toast;

import com.bravitor.autosimulate.common.AutoSimulateConfig;

import java.io.File;

class CreateScriptListener implements DialogInterface.OnClickListener {
	final ScriptScanActivity activity;
	private final EditText nameInput;

	CreateScriptListener(ScriptScanActivity activity, EditText text) {
		this.activity = activity;
		this.nameInput = text;
	}

	public void onClick(DialogInterface dialog, int which) {
		String name = nameInput.getText().toString();
		// The name is trimmed before the emptiness test, so a name of only spaces counts as blank.
		if (name == null || name.trim().equals("")) {
			Toast.makeText(activity, "尚未输入脚本文件名称", Toast.LENGTH_SHORT).show();
		} else {
			if (!name.toLowerCase().endsWith("")) {
				name = name + "";
			}
			File scriptFile = new File(AutoSimulateConfig.autosimulateDir + "/"
					+ name);
			// An existing file is never opened for creation; the user only sees a toast and no
			// activity starts.
			if (scriptFile.exists()) {
				Toast.makeText(activity, "" + name + "", Toast.LENGTH_SHORT)
						.show();
			} else {
				Intent intent = new Intent(activity,
						ScriptReadEditActivity.class);
				intent.setAction("create");
				intent.putExtra("fileName", name);
				activity.startActivity(intent);
			}
		}
	}
}
