/*
 * Script-facing checks that stop early if the run was stopped, then call ViewQuery and return its
 * result. Any exception from ViewQuery is wrapped in a ClickException.
 */
package com.bravitor.autosimulate.common;

import android.app.Application;

import com.bravitor.autosimulate.viewquery.ViewQuery;
import com.bravitor.autosimulate.exception.ClickException;
import com.bravitor.autosimulate.exception.StopException;
import com.bravitor.autosimulate.service.MainService;

public class SimulateChecker {
	public static boolean verifyApplication(Application app) throws ClickException, StopException {
		// Outside the try, so a StopException reaches the caller unwrapped.
		MainService.checkNotStopped();
		try {
			return ViewQuery.initialize(app);
		} catch (Exception e) {
			throw new ClickException(e);
		}
	}

	public static boolean captureScreen(String path) throws ClickException, StopException {
		MainService.checkNotStopped();
		try {
			return ViewQuery.captureScreen(path);
		} catch (Exception e) {
			throw new ClickException(e);
		}
	}
}
