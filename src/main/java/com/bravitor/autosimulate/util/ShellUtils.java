/*
 * Both public calls start sh or su with no arguments and feed the command on standard input, then
 * read stdout fully, then stderr, and wait for the exit code.
 */
package com.bravitor.autosimulate.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ShellUtils {
	public static CommandResult runShellCommand(String command) {
		return run("sh", command);
	}

	/**
	 * Runs the command through su, as root.
	 */
	public static CommandResult runRootCommand(String command) {
		return run("su", command);
	}

	/**
	 * Writes the command to the shell's standard input; a shell that cannot start gives exit
	 * code -1 and the reason as error text.
	 */
	private static CommandResult run(String shell, String command) {
		CommandResult result = new CommandResult();
		try {
			Process process = Runtime.getRuntime().exec(shell);
			OutputStream in = process.getOutputStream();
			// The appended exit ends the shell with the last command's status, so false gives 1; a
			// command's own exit 3 ends it first with 3.
			in.write((command + "\nexit\n").getBytes());
			in.close();
			result.output = readAll(process.getInputStream());
			result.error = readAll(process.getErrorStream());
			result.exitCode = process.waitFor();
		} catch (IOException | InterruptedException e) {
			result.exitCode = -1;
			result.error = e.toString();
		}
		return result;
	}

	private static String readAll(InputStream stream) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] b = new byte[1024];
		int n;
		while ((n = stream.read(b)) != -1) {
			bo.write(b, 0, n);
		}
		stream.close();
		// bo.toString() decodes with the platform default charset.
		return bo.toString();
	}
}
