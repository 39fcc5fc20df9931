/*
 * Accepts a directory entry when its lower-cased name ends with the given suffix; the directory
 * argument is ignored.
 */
package com.bravitor.autosimulate;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 脚本文件过滤器
 */
class ScriptFileFilter implements FilenameFilter {
	final ScriptScanActivity activity;

	ScriptFileFilter(ScriptScanActivity activity) {
		this.activity = activity;
	}

	public boolean accept(File dir, String name) {
		return name.toLowerCase().endsWith("");
	}
}
