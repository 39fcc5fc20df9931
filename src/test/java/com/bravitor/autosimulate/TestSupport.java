/*
 * Provides the shared steps for the Robolectric tests that run Lua scripts. reset clears the
 * static fields of MainService, ScriptRunner and FloatWindow, and must run before each test
 * because those fields outlive a test. runScript writes the script, sets the script name and
 * running flag, then creates and starts MainService. waitUntil pumps the main looper while the
 * script's own thread works. waitForToast builds on waitUntil to scan every toast shown so far.
 */
package com.bravitor.autosimulate;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import com.bravitor.autosimulate.common.AutoSimulateConfig;
import com.bravitor.autosimulate.service.MainService;
import com.bravitor.autosimulate.service.ScriptRunner;
import com.bravitor.autosimulate.ui.FloatWindow;
import com.bravitor.autosimulate.util.FileUtils;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Shared steps of the tests: the host's part of running a script, and waiting for its effects. */
public final class TestSupport {
  private TestSupport() {}

  /** Static state outlives a test; each test starts from a stopped app with no window. */
  public static void reset() {
    MainService.running = 0;
    MainService.instance = null;
    ScriptRunner.scriptName = null;
    // These two fields are reached by name through reflection, so renaming either field in its
    // class breaks this line only when the test runs.
    ReflectionHelpers.setStaticField(FloatWindow.class, "instance", null);
    ReflectionHelpers.setStaticField(MainService.class, "wakeLock", null);
  }

  public static String writeScript(String name, String lua) {
    // The file goes into autosimulateDir, and runScript passes ScriptRunner only the bare name, so
    // the two must agree on this directory.
    String path = AutoSimulateConfig.autosimulateDir + "/" + name;
    FileUtils.writeFile(path, lua, false);
    return path;
  }

  /** Picks and starts a script as MainActivity does, then does the host's part of starting MainService. */
  public static ServiceController<MainService> runScript(String name, String lua) {
    writeScript(name, lua);
    // Both statics are set before the service is built, so they are already in place when its
    // create and startCommand run.
    ScriptRunner.scriptName = name;
    MainService.running = 1;
    // startCommand takes flags 0 and start id 1.
    return Robolectric.buildService(MainService.class,
        new Intent(RuntimeEnvironment.getApplication(), MainService.class)).create().startCommand(0, 1);
  }

  /** Runs the main looper until the condition holds, while the script's thread works. */
  public static void waitUntil(Callable<Boolean> condition) throws Exception {
    waitUntil(condition, 20000);
  }

  public static void waitUntil(Callable<Boolean> condition, long millis) throws Exception {
    // The deadline is fixed once. Because the condition is checked before any idling, a condition
    // that already holds returns at once.
    long end = System.currentTimeMillis() + millis;
    while (!condition.call()) {
      // After the deadline the assertion fails, and its message carries the latest toast (null if
      // none), which often holds the script's vm error.
      assertTrue("timed out; latest toast: " + ShadowToast.getTextOfLatestToast(),
          System.currentTimeMillis() < end);
      // idle runs tasks that the script thread posted to the main looper, such as toasts. The
      // sleep then gives that thread time to go on.
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
  }

  /** Waits for a toast whose text contains fragment, and returns that text. */
  public static String waitForToast(String fragment) throws Exception {
    return waitForToast(fragment, 20000);
  }

  public static String waitForToast(String fragment, long millis) throws Exception {
    // A one-element array is used because the lambda can only capture effectively final locals but
    // still has to hand the match back.
    String[] found = new String[1];
    waitUntil(() -> {
      for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
        // The text is read from the shadow's field "text" by reflection. Toasts whose text is null
        // are skipped on the next line.
        String text = ReflectionHelpers.getField(shadowOf(toast), "text");
        // All shown toasts are scanned in show order, not only the latest, so the first match wins
        // even if other toasts came after it.
        if (text != null && text.contains(fragment)) {
          found[0] = text;
          return true;
        }
      }
      return false;
    }, millis);
    return found[0];
  }
}
