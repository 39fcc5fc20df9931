/*
 * Screen reads go through su; the old file is deleted first, so a stale capture cannot pass the
 * size check.
 */
package com.bravitor.autosimulate.viewquery;

import android.app.Application;

import com.bravitor.autosimulate.util.ShellUtils;

import java.io.File;

/**
 * Reads the device's screen for a script.
 */
public class ViewQuery {
	/**
	 * The screen is read through root commands, so there is nothing to set up beyond the
	 * application itself.
	 */
	public static boolean initialize(Application app) {
		return app != null;
	}

	/**
	 * Captures the screen into the PNG at path with root screencap, and returns whether it was
	 * written.
	 */
	public static boolean captureScreen(String path) {
		File file = new File(path);
		file.delete();
		// Each ' becomes '\'' to close, escape and reopen the quote, so a path such as /x/a'b.png
		// stays one argument.
		ShellUtils.runRootCommand("screencap -p '" + path.replace("'", "'\\''") + "'");
		return file.isFile() && file.length() > 0;
	}
}
