/*
 * When exitCode is -1, output may be null, as ShellUtils never set it.
 */
package com.bravitor.autosimulate.util;

/**
 * What a shell command left: its exit code, its output and its error text.
 */
public class CommandResult {
	public int exitCode;
	public String output;
	public String error;
}
