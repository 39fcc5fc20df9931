/*
 * Main screen that starts and stops the script service and shows its status. The shared state
 * lives in the static fields MainService.running and ScriptRunner.scriptName; startScript and
 * stopScript set running and call postStatusUpdate after each change, which queues StatusRefresher
 * on uiHandler to redraw the message and button from those fields. Views are kept in static fields
 * so the handler classes can reach them, and onDestroy nulls them. The script name arrives from
 * ScriptScanActivity through onActivityResult, and suppressSplash decides whether onResume opens
 * SplashActivity.
 */
package com.bravitor.autosimulate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bravitor.autosimulate.common.ServiceLauncher;
import com.bravitor.autosimulate.service.MainService;
import com.bravitor.autosimulate.service.ScriptRunner;
import com.bravitor.autosimulate.util.Logger;
import com.bravitor.autosimulate.util.RootChecker;
import com.tencent.stat.StatService;

/**
 * Manager main page activity.
 */
public class MainActivity extends Activity {
  /**
   * Set in onCreate and cleared in onDestroy; the click listeners use it as their Intent context,
   * so it is null outside that span.
   */
  public static MainActivity instance;
  private static String TAG = MainActivity.class.getSimpleName();
  /**
   * Static and package-visible so StatusRefresher can change its background; null before onCreate
   * and after onDestroy, which StatusRefresher checks.
   */
  static Button pauseStartButton;
  /**
   * Matched in onActivityResult to recognise the answer from ScriptScanActivity.
   */
  static int scriptRequestCode = 1002;
  private static Button scanScriptButton;
  private static Button docInstructionButton;
  private static Button aboutButton;
  private static TextView messageView;
  /**
   * Created at class initialisation; StatusHandler shows postMessage text and also runs the posted
   * StatusRefresher.
   */
  public static Handler uiHandler = new StatusHandler();

  private ServiceLauncher serviceController = new ServiceLauncher(this);

  /**
   * True means the next onResume may open the splash; listeners that open another page of this app
   * clear it first.
   */
  boolean suppressSplash = true;

  /**
   * Lets code without a view reference set the status text: the string travels in msg.obj and
   * StatusHandler puts it on messageView.
   */
  public static void postMessage(String message) {
    Message msg = Message.obtain();
    msg.obj = message;

    uiHandler.sendMessage(msg);
  }

  /**
   * Update message each time started or stopped.
   */
  public static void postStatusUpdate() {
    // The refresh is queued, not run here, so it reads running and scriptName as they are when the
    // runnable executes.
    uiHandler.post(new StatusRefresher());
  }

  static void setMessageText(CharSequence message) {
    // Null before onCreate and after onDestroy, so text arriving then is dropped.
    if (messageView != null) {
      messageView.setText(message);
    }
  }

  /**
   * Time of the last back press that showed the exit hint; 0 means none, so the first press always
   * shows the hint.
   */
  private long lastBackPressTime = 0;

  private void initViews() {
    messageView = (TextView) findViewById(R.id.message);
    pauseStartButton = (Button) findViewById(R.id.pause_start_button);
    scanScriptButton = (Button) findViewById(R.id.scan_script_button);
    docInstructionButton = (Button) findViewById(R.id.doc_instruction_button);
    aboutButton = (Button) findViewById(R.id.about_button);

    pauseStartButton.setOnClickListener(new PauseStartClickListener(this));

    scanScriptButton.setOnClickListener(new ScanScriptClickListener(this));

    docInstructionButton.setOnClickListener(new DocClickListener(this));

    aboutButton.setOnClickListener(new AboutClickListener(this));
  }

  /**
   * Start simulation,invoked on click on start button.
   */
  final void startScript() {
    // A null or empty name means no script has been chosen, so only a toast is shown and running
    // stays unchanged.
    if (ScriptRunner.scriptName != null
       && !ScriptRunner.scriptName.equals("")) {
        messageView.setText(null);
        MainService.running = 2;
        postStatusUpdate();
        pauseStartButton.setBackgroundResource(R.drawable.main_stop_btn);

        // Without root the service is never started and running drops back to 0; isRootGranted has
        // already logged why.
        if (isRootGranted()) {
          serviceController.startService(MainService.class);
          MainService.running = 1;
          postStatusUpdate();
        } else {
          MainService.running = 0;
          postStatusUpdate();
        }
      } else {
        Toast.makeText(this, "请先浏览并选择要运行的脚本！", Toast.LENGTH_SHORT)
            .show();
      }
  }

  /**
   * Stop simulation,invoked on click on stop button.
   */
  final void stopScript() {
    // Running is set to 3 before the service is told to stop, then to 0 once stopService returns,
    // with a refresh after each.
    MainService.running = 3;
    postStatusUpdate();
    serviceController.stopService(MainService.class);
    pauseStartButton.setBackgroundResource(R.drawable.main_start_btn);
    MainService.running = 0;
    postStatusUpdate();
  }

  /**
   * Check whether device is rooted,invoked prior to script running.
   * @return whether root status is granted.
   */
  private boolean isRootGranted() {
    boolean rootStatus = true;
    if (!RootChecker.isRooted()) {
      // The static instance is this activity while it is alive.
      Logger.log(instance,
              "脚本启动失败，设备尚未root或者您未对本程序授权！");
      rootStatus = false;
    }

    return rootStatus;
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    return super.dispatchKeyEvent(event);
  }

  /**
   * Moves the task to the background while a script runs, otherwise finishes.
   */
  @Override
  public void finish() {
    if (MainService.running != 0) {
      moveTaskToBack(true);
    } else {
      super.finish();
    }
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
      super.onActivityResult(requestCode, resultCode, intent);

      // Only a successful pick replaces the script name; the picker's back button returns
      // RESULT_CANCELED, which keeps the previous name.
      if (requestCode == scriptRequestCode && resultCode == RESULT_OK) {
        ScriptRunner.scriptName = intent.getStringExtra("fileName");
      }
  }

  @Override
  public void onBackPressed() {
    // While a script runs, the default back handling calls finish(), which moves the task to the
    // background instead of ending it.
    if (MainService.running != 0) {
      super.onBackPressed();
    } else {
      // double click to exit
      if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
        // Example: presses at t=10000 and t=11500 are 1500 ms apart, so the second kills the app;
        // at t=13000 instead the gap is 3000 > 2000, the hint shows again and the timer restarts.
        Toast.makeText(this, "再次按返回键退出", Toast.LENGTH_SHORT).show();
        lastBackPressTime = System.currentTimeMillis();
      } else {
        // killApp is static and runs before the default back handling finishes the activity.
        ServiceLauncher.killApp();
        super.onBackPressed();
      }
    }
  }

  /**
   * Activity creation callback.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // requestWindowFeature has to come before setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    
    setContentView(R.layout.main);
    StatService.trackCustomEvent(this, "onCreate", "");

    // Published before initViews, so listeners that read MainActivity.instance on click find this
    // activity.
    instance = this;

    initViews();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // Releasing the static views keeps this destroyed activity from staying reachable;
    // setMessageText and StatusRefresher check for null, so late refreshes do nothing.
    pauseStartButton = null;
    scanScriptButton = null;
    docInstructionButton = null;
    aboutButton = null;
    messageView = null;
    instance = null;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Paired with StatService.onResume in onResume.
    StatService.onPause(this);
  }

  @Override
  protected void onRestart() {
    super.onRestart();
  }

  @Override
  protected void onResume() {
    // show the splash screen while no script runs, unless returning from
    // another page of this app
    if (MainService.running == 0 && this.suppressSplash) {
      this.suppressSplash = false;
      startActivity(new Intent(this, SplashActivity.class));
    } else {
      // Example: on a first resume the flag is true, the splash starts and the flag becomes false;
      // returning from SplashActivity lands here and sets it true, so a later resume shows the
      // splash again.
      this.suppressSplash = true;
    }

    super.onResume();
    StatService.onResume(this);
    // Running may have changed while another page was in front, so the status is redrawn on each
    // resume.
    postStatusUpdate();
  }

}
