/*
 * Its message becomes cause.toString(), or null when the cause is null.
 */
package com.bravitor.autosimulate.exception;

/**
 * Wraps any failure of a screen query, so callers handle one checked type.
 */
public class ClickException extends Exception {
	public ClickException(Throwable cause) {
		super(cause);
	}
}
