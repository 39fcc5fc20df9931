/*
 * Orders File objects by last-modified time, oldest first. The raw compare casts both arguments to
 * File, so any other element type throws ClassCastException.
 */
package com.bravitor.autosimulate;

import java.io.File;
import java.util.Comparator;

/**
 * 容器内文件最后修改时间比较器
 */
class LastModifiedComparator implements Comparator {
	final ScriptScanActivity activity;

	LastModifiedComparator(ScriptScanActivity activity) {
		this.activity = activity;
	}

	public int compareFiles(File file1, File file2) {
		// Comparing the long times, instead of subtracting them and narrowing to int, keeps the
		// result at -1, 0 or 1 with no overflow.
		if (file1.lastModified() < file2.lastModified()) {
			return -1;
		} else if (file1.lastModified() > file2.lastModified()) {
			return 1;
		} else {
			return 0;
		}
	}

	public int compare(Object o1, Object o2) {
		return compareFiles((File) o1, (File) o2);
	}
}
