/*
 * Plain mutable pair of two strings, packageName and appLabel, with no checks.
 */
package com.bravitor.autosimulate.model;

public class AppInfo {
	public String packageName;
	public String appLabel;
}
