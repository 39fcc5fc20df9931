/*
 * Each run loads the file named by the static scriptName from the script folder into fresh
 * standard Lua globals, so no state carries over between runs, and calls its main chunk. A
 * LuaError from loading or running is shown and stops the service.
 */
package com.bravitor.autosimulate.service;

import android.app.Service;

import com.bravitor.autosimulate.common.AutoSimulateConfig;
import com.bravitor.autosimulate.common.DeviceControlLua;
import com.bravitor.autosimulate.common.FloatToolWidget;
import com.bravitor.autosimulate.util.Logger;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.lib.jse.CoerceJavaToLua;
import org.luaj.vm2.lib.jse.JsePlatform;

/**
 * Runs the picked script on the work thread, with the API bound as the globals device and
 * widget. Its callbacks may go on running after the main chunk returns.
 */
public class ScriptRunner implements Runnable {
	/**
	 * The script's file name inside the script folder, set when a script is picked.
	 */
	public static String scriptName;
	private final Service service;

	public ScriptRunner(Service service) {
		this.service = service;
	}

	@Override
	public void run() {
		try {
			Globals globals = JsePlatform.standardGlobals();
			globals.set("device", CoerceJavaToLua.coerce(new DeviceControlLua(service)));
			globals.set("widget", CoerceJavaToLua.coerce(new FloatToolWidget()));
			globals.loadfile(AutoSimulateConfig.autosimulateDir + "/" + scriptName).call();
		} catch (LuaError e) {
			// A script error ends the run.
			Logger.log(service, e.getMessage());
			// stopSelf leads to onDestroy, which resets the run state and the status shown.
			service.stopSelf();
		}
	}
}
