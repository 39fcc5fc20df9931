/*
 * Robolectric tests that drive MainActivity and the screens it opens by clicking real views, then
 * check the recorded intents, toasts, dialogs, files and view state. Each test begins from
 * TestSupport.reset() and a fully set-up MainActivity. Robolectric only records started
 * activities, so each test reads the intent and builds the target itself with buildActivity. Work
 * posted to the main looper, such as toasts and dialog callbacks, runs only when idle() is called.
 */
package com.bravitor.autosimulate;

import static com.bravitor.autosimulate.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bravitor.autosimulate.common.AutoSimulateConfig;
import com.bravitor.autosimulate.service.ScriptRunner;
import com.bravitor.autosimulate.util.FileUtils;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The app's start, its main screen, the script browser, editor and help pages. */
@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {
  private ActivityController<MainActivity> main;
  /**
   * Set by openBrowser and reused to hand the browser's result back to main.
   */
  private Intent browserRequest;

  @Before
  public void setUp() {
    TestSupport.reset();
    main = Robolectric.buildActivity(MainActivity.class).setup();
  }

  private static void idle() {
    // Runs all tasks queued on the main looper; in Robolectric's paused looper mode, posted work
    // waits for this.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Opens the script browser from the main screen, as the scan button does. */
  private ActivityController<ScriptScanActivity> openBrowser() {
    main.get().findViewById(R.id.scan_script_button).performClick();
    // The intent is kept so receiveResult can later answer this exact request.
    browserRequest = shadowOf(main.get()).getNextStartedActivityForResult().intent;
    assertEquals(ScriptScanActivity.class.getName(), browserRequest.getComponent().getClassName());
    // The same start is also queued for getNextStartedActivity; clearing it keeps later checks
    // from seeing it.
    shadowOf(main.get()).clearNextStartedActivities();
    return Robolectric.buildActivity(ScriptScanActivity.class, browserRequest).setup();
  }

  /** Ticks the row of the named script in the browser's list. */
  private static void tick(ScriptScanActivity browser, String name) {
    ListView list = browser.findViewById(R.id.script_list);
    // Rows must be laid out before performItemClick can find a child view.
    shadowOf(list).populateItems();
    for (int i = 0; i < browser.scripts.size(); i++) {
      if (name.equals(((java.util.Map<?, ?>) browser.scripts.get(i)).get("title"))) {
        // performItemClick returns false when no item listener is set, so an unwired list fails
        // here.
        assertTrue(shadowOf(list).performItemClick(i));
        return;
      }
    }
    throw new AssertionError("no row for " + name);
  }

  private static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  @Test
  public void appStartCopiesTheHelpPageAndExamples() throws Exception {
    // Each asset must end up in the script folder with identical UTF-8 text, and the copy may
    // finish after setup returns.
    for (String name : new String[] {"document.html", "clickExample.lua", "widgetExample.lua", "TimerExample.lua"}) {
      File copy = new File(AutoSimulateConfig.autosimulateDir, name);
      // Waiting for a non-empty file, then for equal text, lets a partly written copy settle.
      waitUntil(() -> copy.length() > 0);
      try (InputStream asset = ASApplication.class.getResourceAsStream(name)) {
        String expected = new String(asset.readAllBytes(), StandardCharsets.UTF_8);
        waitUntil(() -> expected.equals(FileUtils.readFile(copy.getPath())));
      }
    }
  }

  @Test
  public void mainScreenShowsTheSplashOnceAndExitsOnASecondBack() {
    // Setting up main already asked for the splash; the test builds it from that intent.
    Intent splash = shadowOf(main.get()).getNextStartedActivity();
    assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
    ActivityController<SplashActivity> ad = Robolectric.buildActivity(SplashActivity.class, splash).setup();
    // Idling runs the ad's posted callbacks, after which the splash must be finishing.
    idle();
    assertTrue("the ad stand-in closes the splash", ad.get().isFinishing());
    main.pause().resume();
    assertNull("no splash on return", shadowOf(main.get()).getNextStartedActivity());
    idle();
    // With no script picked, the status line holds exactly this text.
    assertEquals("请选择脚本运行", text(main.get(), R.id.message));

    // The first back only toasts and keeps main alive; the second kills the process and finishes
    // main.
    main.get().onBackPressed();
    assertEquals("再次按返回键退出", ShadowToast.getTextOfLatestToast());
    assertFalse(main.get().isFinishing());
    main.get().onBackPressed();
    // ShadowProcess records the kill instead of ending the test JVM.
    assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    assertTrue(main.get().isFinishing());
  }

  @Test
  public void pickingAScriptShowsItOnTheMainScreen() {
    TestSupport.writeScript("pick.lua", "-- 1\n-- 2\n");
    ActivityController<ScriptScanActivity> browser = openBrowser();
    // Select with nothing ticked must only toast and leave the browser open.
    browser.get().findViewById(R.id.script_select_button).performClick();
    assertEquals("尚未选择脚本文件", ShadowToast.getTextOfLatestToast());
    assertFalse(browser.get().isFinishing());

    tick(browser.get(), "pick.lua");
    browser.get().findViewById(R.id.script_select_button).performClick();
    assertTrue(browser.get().isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(browser.get()).getResultCode());
    Intent result = shadowOf(browser.get()).getResultIntent();
    // Robolectric does not route results between separately built activities, so the result is
    // handed to main here.
    shadowOf(main.get()).receiveResult(browserRequest, Activity.RESULT_OK, result);
    main.pause().resume();
    idle();
    // The pick lands in the static name that a run later loads.
    assertEquals("pick.lua", ScriptRunner.scriptName);
    assertEquals("当前脚本[pick.lua]", text(main.get(), R.id.message));
  }

  @Test
  public void browserListsNamePreviewAndRadio() {
    // Seven lines go in, and the preview must hold the first six, each ending in a newline.
    TestSupport.writeScript("preview.lua", "a\nb\nc\nd\ne\nf\ng\n");
    ScriptScanActivity browser = openBrowser().get();
    ListView list = browser.findViewById(R.id.script_list);
    shadowOf(list).populateItems();
    tick(browser, "preview.lua");
    // Child views are indexed from the first visible row, so the list position is offset by
    // getFirstVisiblePosition.
    View row = list.getChildAt(browser.selectedIndex - list.getFirstVisiblePosition());
    assertEquals("preview.lua", ((TextView) row.findViewById(R.id.script_title)).getText().toString());
    assertEquals("a\nb\nc\nd\ne\nf\n", ((TextView) row.findViewById(R.id.script_info)).getText().toString());
    // The radio button is looked up by an id equal to the row's index, not by a resource id.
    assertTrue(((android.widget.RadioButton) row.findViewById(browser.selectedIndex)).isChecked());
  }

  /**
   * Opens the new-script dialog, types the name into its custom view, presses OK and idles so the
   * dialog's work and any toast run.
   */
  private AlertDialog createDialog(ScriptScanActivity browser, String name) {
    browser.findViewById(R.id.script_create_button).performClick();
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    ((EditText) shadowOf(dialog).getView()).setText(name);
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    return dialog;
  }

  @Test
  public void creatingAScriptChecksTheNameThenOpensTheEditor() {
    TestSupport.writeScript("taken.lua", "");
    ScriptScanActivity browser = openBrowser().get();
    // A name of one space counts as missing and only toasts.
    createDialog(browser, " ");
    assertEquals("尚未输入脚本文件名称", ShadowToast.getTextOfLatestToast());
    createDialog(browser, "taken.lua");
    // A name already in the folder must open no editor.
    assertNull("an existing name opens no editor", shadowOf(browser).getNextStartedActivity());

    createDialog(browser, "fresh.lua");
    Intent editor = shadowOf(browser).getNextStartedActivity();
    assertEquals(ScriptReadEditActivity.class.getName(), editor.getComponent().getClassName());
    // The editor takes its mode from the action and the file from the fileName extra.
    assertEquals("create", editor.getAction());
    assertEquals("fresh.lua", editor.getStringExtra("fileName"));
    ScriptReadEditActivity page = Robolectric.buildActivity(ScriptReadEditActivity.class, editor).setup().get();
    ((EditText) page.findViewById(R.id.script_content_edit)).setText("device:toast('new')");
    page.findViewById(R.id.script_save_button).performClick();
    // Saving in create mode writes the typed text to the new file.
    assertEquals("device:toast('new')",
        FileUtils.readFile(AutoSimulateConfig.autosimulateDir + "/fresh.lua"));
  }

  @Test
  public void readingAScriptShowsReadOnlyText() {
    TestSupport.writeScript("read.lua", "print('hi')");
    ScriptScanActivity browser = openBrowser().get();
    tick(browser, "read.lua");
    browser.findViewById(R.id.script_read_button).performClick();
    Intent intent = shadowOf(browser).getNextStartedActivity();
    assertEquals("read", intent.getAction());
    ScriptReadEditActivity page = Robolectric.buildActivity(ScriptReadEditActivity.class, intent).setup().get();
    // Read mode shows the text in a plain TextView and hides the edit field and save button.
    assertEquals("print('hi')", text(page, R.id.script_content));
    assertEquals(View.GONE, page.findViewById(R.id.script_content_edit).getVisibility());
    assertEquals(View.GONE, page.findViewById(R.id.script_save_button).getVisibility());
    page.onBackPressed();
    assertTrue(page.isFinishing());
  }

  @Test
  public void editingSavesAndAsksBeforeDiscarding() {
    String path = TestSupport.writeScript("edit.lua", "old");
    ScriptScanActivity browser = openBrowser().get();
    tick(browser, "edit.lua");
    browser.findViewById(R.id.script_edit_button).performClick();
    Intent intent = shadowOf(browser).getNextStartedActivity();
    assertEquals("edit", intent.getAction());
    ScriptReadEditActivity page = Robolectric.buildActivity(ScriptReadEditActivity.class, intent).setup().get();
    EditText edit = page.findViewById(R.id.script_content_edit);
    assertEquals("old", edit.getText().toString());
    edit.setText("saved");
    page.findViewById(R.id.script_save_button).performClick();
    assertEquals("saved", FileUtils.readFile(path));
    assertEquals("脚本内容已保存", ShadowToast.getTextOfLatestToast());

    edit.setText("unsaved");
    // With unsaved changes, back opens a confirm dialog instead of finishing.
    page.onBackPressed();
    assertFalse(page.isFinishing());
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(dialog.isShowing());
    // The positive button discards the edit: the page finishes and the file keeps the last saved
    // text.
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    assertTrue(page.isFinishing());
    assertEquals("saved", FileUtils.readFile(path));
  }

  @Test
  public void keyboardHidesTheBottomBar() {
    TestSupport.writeScript("keys.lua", "");
    // The editor is opened straight from an intent, since only its layout matters here.
    Intent intent = new Intent(main.get(), ScriptReadEditActivity.class)
        .setAction("edit").putExtra("fileName", "keys.lua");
    ScriptReadEditActivity page = Robolectric.buildActivity(ScriptReadEditActivity.class, intent).setup().get();
    View parent = page.findViewById(R.id.script_edit_parent);
    View bottom = page.findViewById(R.id.script_bottom);
    idle();
    int full = parent.getHeight();
    // The keyboard shrinks the window, then gives the room back.
    page.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, full / 2);
    // idle runs the relayout and the page's layout callbacks before the visibility check.
    idle();
    assertEquals(View.GONE, bottom.getVisibility());
    page.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
        android.view.ViewGroup.LayoutParams.MATCH_PARENT);
    idle();
    assertEquals(View.VISIBLE, bottom.getVisibility());
  }

  @Test
  public void deletingAScriptAsksThenReloadsTheList() {
    String path = TestSupport.writeScript("gone.lua", "");
    ScriptScanActivity browser = openBrowser().get();
    // Counting first avoids fixing the number of files, such as the copied examples, already in
    // the folder.
    int before = browser.scripts.size();
    tick(browser, "gone.lua");
    browser.findViewById(R.id.script_delete_button).performClick();
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    assertFalse(new File(path).exists());
    assertEquals(before - 1, browser.scripts.size());
    // The adapter count shows the view was refreshed, not only the backing list.
    assertEquals(before - 1, ((ListView) browser.findViewById(R.id.script_list)).getAdapter().getCount());
  }

  @Test
  public void helpLoadsTheDocumentAndAboutShowsThePanel() {
    // Drops the splash request from setup, so the next started activity is the help page.
    shadowOf(main.get()).clearNextStartedActivities();
    main.get().findViewById(R.id.doc_instruction_button).performClick();
    Intent doc = shadowOf(main.get()).getNextStartedActivity();
    DocInstructionActivity help = Robolectric.buildActivity(DocInstructionActivity.class, doc).setup().get();
    WebView web = help.findViewById(R.id.webview);
    assertEquals("file:///android_asset/document.html", shadowOf(web).getLastLoadedUrl());
    assertEquals(View.GONE, web.getVisibility());
    assertEquals("帮助文档", text(help, R.id.doc_title));
    // Robolectric loads nothing, so onPageFinished is called by hand to reach the loaded state.
    shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
    assertEquals(View.VISIBLE, web.getVisibility());
    assertEquals(View.GONE, help.findViewById(R.id.progressBar1).getVisibility());

    main.get().findViewById(R.id.about_button).performClick();
    // About opens the same activity; the recorded intent decides what it shows.
    DocInstructionActivity about = Robolectric.buildActivity(DocInstructionActivity.class,
        shadowOf(main.get()).getNextStartedActivity()).setup().get();
    assertEquals("关于", text(about, R.id.doc_title));
    assertEquals(View.VISIBLE, about.findViewById(R.id.about_content).getVisibility());
    assertEquals(View.GONE, about.findViewById(R.id.webview).getVisibility());
    about.findViewById(R.id.back_button).performClick();
    assertTrue(about.isFinishing());
  }
}
