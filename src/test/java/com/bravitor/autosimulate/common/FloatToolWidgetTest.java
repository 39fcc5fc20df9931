/*
 * Runs scripts that build a floating tool bar through widget: calls, then drives its views from
 * the test. Each click or selection should call back into the script, which shows a toast from its
 * work thread. Tests locate views by their child index in FloatWindow's top view. They also check
 * that collapsing, destroying MainService or setting its running flag stops or empties the bar.
 */
package com.bravitor.autosimulate.common;

import static com.bravitor.autosimulate.TestSupport.waitForToast;
import static com.bravitor.autosimulate.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.bravitor.autosimulate.TestSupport;
import com.bravitor.autosimulate.exception.StopException;
import com.bravitor.autosimulate.service.MainService;
import com.bravitor.autosimulate.ui.FloatWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** The floating tool bar that a script builds, with its callbacks on the work thread. */
@RunWith(RobolectricTestRunner.class)
public class FloatToolWidgetTest {
  /**
   * BAR builds one bar with five controls in a fixed order: text, button, check box, radio group
   * and spinner. The tests index the bar's children by this order.
   */
  private static final String BAR = "widget:createToolWidget()\n"
      + "local bar = widget:addWidgetToolBar()\n"
      + "widget:addWidgetText(bar, 'label')\n"
      + "widget:addWidgetButton(bar, 'btn', function() device:toast('button') end)\n"
      + "widget:addWidgetCheckBox(bar, 'chk', false, function(c) device:toast('check ' .. tostring(c)) end)\n"
      + "widget:addWidgetRadioButton(bar, {'a', 'b', 'c'}, true, true,"
      + " function(i, l) device:toast('radio ' .. i .. ' ' .. l) end)\n"
      + "widget:addWidgetSpinner(bar, {'x', 'y', 'z'}, function(i, s) device:toast('spin ' .. i .. ' ' .. s) end)\n";

  @Before
  public void setUp() {
    TestSupport.reset();
  }

  /** The first tool bar, inside the wrapper that also holds the collapse button. */
  private static ViewGroup firstBar() {
    // The top view's first child wraps the first bar at index 0 and the collapse button at index
    // 1. A later bar is the top view's next child.
    return (ViewGroup) ((ViewGroup) FloatWindow.getTopView().getChildAt(0)).getChildAt(0);
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void everyControlCallsItsScriptFunction() throws Exception {
    TestSupport.runScript("bar.lua", BAR + "device:toast('ready')");
    waitForToast("ready");
    ViewGroup bar = firstBar();
    assertEquals(5, bar.getChildCount());
    assertEquals(View.VISIBLE, FloatWindow.getInstance().getVisibility());
    assertEquals("label", ((TextView) bar.getChildAt(0)).getText().toString());

    Button button = (Button) bar.getChildAt(1);
    assertEquals("btn", button.getText().toString());
    button.performClick();
    waitForToast("button");
    ((CheckBox) bar.getChildAt(2)).performClick();
    assertEquals("check true", waitForToast("check"));
    RadioGroup radios = (RadioGroup) bar.getChildAt(3);
    // A checked id of 0 shows the group starts with a button checked, under the ids the widget
    // code gives.
    assertEquals(0, radios.getCheckedRadioButtonId());
    radios.getChildAt(2).performClick();
    // Index 2 is zero-based, so the third button reports index 2 and label c.
    assertEquals("radio 2 c", waitForToast("radio"));
    Spinner spinner = (Spinner) bar.getChildAt(4);
    idle();
    spinner.setSelection(1);
    // Waiting for "spin 1" rather than "spin" keeps a toast for another index from satisfying the
    // wait.
    assertEquals("spin 1 y", waitForToast("spin 1"));
  }

  @Test
  public void collapseHidesTheBarsAndRemoveEmptiesTheWindow() throws Exception {
    // A second, empty bar is added so the test can check that collapsing hides bars other than the
    // first, at top-view index 1.
    ServiceController<MainService> service = TestSupport.runScript("collapse.lua", BAR
        + "widget:addWidgetToolBar()\n"
        + "device:toast('ready')");
    waitForToast("ready");
    ViewGroup wrapper = (ViewGroup) FloatWindow.getTopView().getChildAt(0);
    View collapseButton = wrapper.getChildAt(1);
    collapseButton.performClick();
    idle();
    // Collapsing hides every bar but leaves the collapse button visible so it can be clicked
    // again. The second click shows both bars again.
    assertEquals(View.GONE, firstBar().getVisibility());
    assertEquals(View.GONE, FloatWindow.getTopView().getChildAt(1).getVisibility());
    assertEquals(View.VISIBLE, collapseButton.getVisibility());
    collapseButton.performClick();
    idle();
    assertEquals(View.VISIBLE, firstBar().getVisibility());
    assertEquals(View.VISIBLE, FloatWindow.getTopView().getChildAt(1).getVisibility());

    // Destroying the service removes every view from the top view and hides the window.
    service.destroy();
    idle();
    assertEquals(0, FloatWindow.getTopView().getChildCount());
    assertEquals(View.GONE, FloatWindow.getInstance().getVisibility());
  }

  @Test
  public void aStoppedRunRefusesNewControls() throws Exception {
    ServiceController<MainService> service = TestSupport.runScript("stopped.lua",
        "widget:createToolWidget()\n"
            + "local bar = widget:addWidgetToolBar()\n"
            + "device:toast('ready')\n"
            + "while true do widget:addWidgetText(bar, 'tick') end");
    waitForToast("ready");
    MainService.running = 3;
    waitForToast("stopped.lua:4 vm error: " + StopException.class.getName());
    service.destroy();
  }

  @Test
  public void stoppingWhileAControlIsAwaitedEndsTheWait() throws Exception {
    ServiceController<MainService> service = TestSupport.runScript("waiting.lua",
        "widget:createToolWidget()\n"
            + "local bar = widget:addWidgetToolBar()\n"
            + "device:toast('ready')\n"
            + "luajava.bindClass('java.lang.Thread'):sleep(500)\n"
            + "widget:addWidgetText(bar, 'late')");
    waitForToast("ready");
    // The text is asked for while the main thread waits here; the stop then removes it with the window's views.
    Thread.sleep(1000);
    service.destroy();
    waitForToast("waiting.lua:5 vm error: " + StopException.class.getName());
  }
}
