/*
 * Probes for root with one su call.
 */
package com.bravitor.autosimulate.util;

public class RootChecker {
	/**
	 * True when su runs a command as uid 0.
	 */
	public static boolean isRooted() {
		CommandResult result = ShellUtils.runRootCommand("id");
		// exitCode comes first because a failed start leaves output null.
		return result.exitCode == 0 && result.output.contains("uid=0");
	}
}
