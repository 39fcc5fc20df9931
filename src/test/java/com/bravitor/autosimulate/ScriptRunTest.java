/*
 * Robolectric tests that start real Lua runs through MainActivity's start button. Robolectric only
 * records startService and stopService, so pressStart and hostStops build, start and destroy
 * MainService by hand. Each script runs on the service's own HandlerThread, so results are awaited
 * with waitUntil or waitForToast rather than by idling the main looper.
 */
package com.bravitor.autosimulate;

import static com.bravitor.autosimulate.TestSupport.waitForToast;
import static com.bravitor.autosimulate.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bravitor.autosimulate.common.AutoSimulateConfig;
import com.bravitor.autosimulate.service.MainService;
import com.bravitor.autosimulate.service.ScriptRunner;
import com.bravitor.autosimulate.util.FileUtils;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/** Starting and stopping a script, and the script helpers. */
@RunWith(RobolectricTestRunner.class)
public class ScriptRunTest {
  private MainActivity main;

  @Before
  public void setUp() {
    TestSupport.reset();
    main = Robolectric.buildActivity(MainActivity.class).setup().get();
    shadowOf(main).clearNextStartedActivities();
  }

  private String message() {
    // Idling first lets status updates posted to the main looper reach the view.
    shadowOf(Looper.getMainLooper()).idle();
    return ((TextView) main.findViewById(R.id.message)).getText().toString();
  }

  private int buttonImage() {
    // Compares the drawable resource the background was made from, which tells start from stop.
    return shadowOf(main.findViewById(R.id.pause_start_button).getBackground()).getCreatedFromResId();
  }

  /** Presses start, then does the host's part of starting the service that the app asked for. */
  private ServiceController<MainService> pressStart(String name) {
    ScriptRunner.scriptName = name;
    main.findViewById(R.id.pause_start_button).performClick();
    // The click only records a start request; its intent builds the service.
    Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    assertEquals(MainService.class.getName(), intent.getComponent().getClassName());
    // create runs onCreate, which starts the work thread, and startCommand posts the runner to it.
    return Robolectric.buildService(MainService.class, intent).create().startCommand(0, 1);
  }

  /** The host's part of a stop that the app asked for. */
  private void hostStops(ServiceController<MainService> service) {
    Intent stop = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
    assertEquals(MainService.class.getName(), stop.getComponent().getClassName());
    // destroy runs onDestroy, as the system would after the recorded stop.
    service.destroy();
  }

  @Test
  public void startRunsThePickedScriptAndStopEndsIt() throws Exception {
    File out = new File(AutoSimulateConfig.autosimulateDir, "ran.txt");
    out.delete();
    // Writing a file gives a side effect the test can await across threads.
    TestSupport.writeScript("run.lua", "device:execCommand('echo ran > " + out + "')");
    ServiceController<MainService> service = pressStart("run.lua");
    waitUntil(() -> out.length() > 0);
    assertEquals("ran\n", FileUtils.readFile(out.getPath()));
    // The run stays active after the chunk ends, since nothing has stopped the service yet.
    assertEquals(1, MainService.running);
    assertEquals("正在运行[run.lua]脚本", message());
    assertEquals(R.drawable.main_stop_btn, buttonImage());

    // A second press asks for a stop; the state resets only once onDestroy runs.
    main.findViewById(R.id.pause_start_button).performClick();
    hostStops(service);
    assertEquals(0, MainService.running);
    assertNull(MainService.instance);
    assertEquals("当前脚本[run.lua]", message());
    assertEquals(R.drawable.main_start_btn, buttonImage());
  }

  @Test
  public void startWithoutAPickOnlyAsksForOne() {
    main.findViewById(R.id.pause_start_button).performClick();
    assertEquals("请先浏览并选择要运行的脚本！", ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    assertEquals(0, MainService.running);
  }

  @Test
  public void exitLuaScriptEndsTheRun() throws Exception {
    TestSupport.writeScript("exit.lua", "device:exitLuaScript()");
    ServiceController<MainService> service = pressStart("exit.lua");
    // Polls until a stop request shows up, which the script's exitLuaScript call leads to.
    waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService() != null);
    service.destroy();
    assertEquals(0, MainService.running);
    assertEquals("当前脚本[exit.lua]", message());
  }

  @Test
  public void aLuaErrorEndsTheRunAndIsShown() throws Exception {
    TestSupport.writeScript("broken.lua", "local x = nil\nx.field = 1");
    ServiceController<MainService> service = pressStart("broken.lua");
    String shown = waitForToast("broken.lua:2");
    assertTrue(shown, shown.endsWith("index expected, got nil"));
    // ScriptRunner's catch called stopSelf, which the shadow records.
    assertTrue(shadowOf(service.get()).isStoppedBySelf());
  }

  @Test
  public void helpersToastAndDescribeObjects() throws Exception {
    // The command prints one line to each stream and exits 3, so all three result fields are
    // checked at once.
    TestSupport.runScript("helpers.lua",
        "local r = device:execCommand('echo out; echo err >&2; exit 3')\n"
            + "device:toast(r.exitCode .. '|' .. r.output .. '|' .. r.error .. '|' .. device:printObj(r)"
            + " .. '|' .. device:printObjectStruct(r))");
    // Each stream keeps its newline, followed by printObj's JSON and printObjectStruct's text for
    // the three fields.
    assertEquals("3|out\n|err\n|{\"exitCode\":3,\"output\":\"out\\n\",\"error\":\"err\\n\"}|字段: {exitCode,output,error}\n方法: ",
        waitForToast("3|"));
  }
}
