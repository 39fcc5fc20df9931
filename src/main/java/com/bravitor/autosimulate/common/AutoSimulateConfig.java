/*
 * Gives the app one script folder path, fixed at class load from the external storage root.
 */
package com.bravitor.autosimulate.common;

import android.os.Environment;

public class AutoSimulateConfig {
	/**
	 * The script folder on external storage, holding the scripts and their images.
	 */
	public static String autosimulateDir = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/autosimulate";
}
