package com.bravitor.autosimulate.exception;

/**
 * Thrown into the script once its run is stopping or stopped.
 */
public class StopException extends Exception {
}
