/*
 * Runs Lua scripts that change device settings, find, start and kill other apps, and report device
 * facts. Before each script, the test sets up Robolectric's telephony, package, activity and
 * environment shadows so the script has something to act on. Afterwards it checks the script's
 * toast against both the shadowed platform state and the activities it started.
 */
package com.bravitor.autosimulate.common;

import static com.bravitor.autosimulate.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.bravitor.autosimulate.TestSupport;
import com.bravitor.autosimulate.ui.LightnessChangeActivity;

import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

/** Device settings, apps and device facts from a script. */
@RunWith(RobolectricTestRunner.class)
public class DeviceControlTest {
  private Application app;

  @Before
  public void setUp() {
    TestSupport.reset();
    app = RuntimeEnvironment.getApplication();
  }

  @Test
  public void settingsAreSetAndReadBack() throws Exception {
    // With the data state set to connected, isDataEnabled still reads true in the toast even after
    // setMobileDataEnabled(false).
    shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
        .setDataState(TelephonyManager.DATA_CONNECTED);
    TestSupport.runScript("settings.lua",
        "device:setAutoLightness(true)\n"
            + "local auto = device:isAutoLightness()\n"
            + "device:setScreenLightness(40)\n"
            + "device:setWifiOn(false)\n"
            + "local wifiOff = device:isWifiOn()\n"
            + "device:setWifiOn(true)\n"
            + "device:setSystemVolume(60)\n"
            + "device:wakeLock(true)\n"
            + "device:setMobileDataEnabled(false)\n"
            + "local dm = device:getDisplayMetrics()\n"
            + "device:toast(table.concat({'settings', tostring(auto), tostring(device:isAutoLightness()),"
            + " device:getScreenLightness(), tostring(wifiOff), tostring(device:isWifiOn()),"
            + " device:getSystemVolume(), tostring(device:isDataEnabled()), dm.widthPixels}, ' '))");
    String shown = waitForToast("settings");
    AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    // setSystemVolume(60) sets max*60/100, and getSystemVolume reads back 100*volume/max, both
    // with integer division. For example, a max of 7 gives a volume of 4 and a reading of 57, not
    // 60, so the expected string is computed the same way.
    int max = audio.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
    assertEquals(max * 60 / 100, audio.getStreamVolume(AudioManager.STREAM_SYSTEM));
    assertEquals("settings true false 40 false true " + 100 * (max * 60 / 100) / max + " true "
        + app.getResources().getDisplayMetrics().widthPixels, shown);
    // Brightness 40 is stored on the 0 to 255 scale: 40*255/100 = 102.
    assertEquals(102, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
    PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
    assertTrue(lock.isHeld());

    // setScreenLightness also starts LightnessChangeActivity, which is the one started activity
    // the shadow returns here.
    Intent lightness = shadowOf(app).getNextStartedActivity();
    assertEquals(LightnessChangeActivity.class.getName(), lightness.getComponent().getClassName());
    ActivityController<LightnessChangeActivity> page =
        Robolectric.buildActivity(LightnessChangeActivity.class, lightness).create();
    // The page applies 40 as a window brightness of 0.4. Once 100 ms of looper time pass, it has
    // finished itself.
    assertEquals(0.4f, page.get().getWindow().getAttributes().screenBrightness, 0.001f);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    assertTrue(page.get().isFinishing());
  }

  @Test
  public void appsAreFoundStartedListedAndKilled() throws Exception {
    // The fake app gets a package with label and version, a launcher activity found through a
    // MAIN/LAUNCHER filter, and a running process that lists its package. These back
    // isAppInstalled, getAppVersion, startApp and isAppRunning.
    PackageInfo other = new PackageInfo();
    other.packageName = "com.example.other";
    other.versionName = "2.5";
    other.applicationInfo = new ApplicationInfo();
    other.applicationInfo.packageName = other.packageName;
    other.applicationInfo.nonLocalizedLabel = "Other";
    shadowOf(app.getPackageManager()).installPackage(other);
    ComponentName launcher = new ComponentName(other.packageName, "com.example.other.Main");
    shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
    IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
    filter.addCategory(Intent.CATEGORY_LAUNCHER);
    shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
    ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
    ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
    process.pkgList = new String[] {other.packageName};
    shadowOf(am).setProcesses(Collections.singletonList(process));

    TestSupport.runScript("apps.lua",
        "local labels = {}\n"
            + "local apps = device:listAppInfo()\n"
            + "for i = 1, apps.length do labels[#labels + 1] = apps[i].packageName .. '=' .. apps[i].appLabel end\n"
            + "table.sort(labels)\n"
            + "device:startApp('com.example.other')\n"
            + "device:startAppPage('com.example.other', 'com.example.other.Detail')\n"
            + "device:startAppLauncherPage('com.example.other')\n"
            + "device:startApp('com.example.none')\n"
            + "device:startAppLauncherPage('com.example.none')\n"
            + "device:killApp('com.example.other')\n"
            + "device:toast(table.concat({'apps', tostring(device:isAppInstalled('com.example.other')),"
            + " tostring(device:isAppInstalled('com.example.none')), device:getAppVersion('com.example.other'),"
            + " tostring(device:getAppVersion('com.example.none')), device:getSelfVersion(),"
            + " tostring(device:isAppRunning('com.example.other')), tostring(device:isAppRunning('com.example.none')),"
            + " table.concat(labels, ',')}, ' '))");
    // The labels are sorted in the script, so the app's own package comes before
    // com.example.other. Its self version reads 1.0.
    assertEquals("apps true false 2.5 nil 1.0 true false "
        + "com.bravitor.autosimulate=AutoSimulate,com.example.other=Other", waitForToast("apps"));
    // The latest start comes first.
    Intent launcherPage = shadowOf(app).getNextStartedActivity();
    // Only three starts are found, and the launcher page is the latest. So the two calls for
    // com.example.none, made after it, started nothing.
    assertEquals(launcher, launcherPage.getComponent());
    // startAppLauncherPage uses NEW_TASK with CLEAR_TOP, while startApp uses NEW_TASK with
    // RESET_TASK_IF_NEEDED, as the next assertions check.
    assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, launcherPage.getFlags());
    assertEquals("com.example.other.Detail", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    Intent start = shadowOf(app).getNextStartedActivity();
    assertEquals(launcher, start.getComponent());
    assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED, start.getFlags());
    // killApp reaches ActivityManager as a kill of the package's background processes.
    assertEquals("com.example.other", shadowOf(am).getBackgroundPackage());
  }

  @Test
  public void deviceFactsAreReported() throws Exception {
    // getIMEI returns the telephony device id set here.
    shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
    // hasSdcard reads true only while the external storage state is mounted, and getSdcardPath is
    // the external storage directory.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    TestSupport.runScript("facts.lua",
        "device:toast(table.concat({'facts', device:getIMEI(), tostring(device:hasSdcard()),"
            + " device:getSdcardPath()}, ' '))");
    assertEquals("facts 860000000000001 true " + Environment.getExternalStorageDirectory().getAbsolutePath(),
        waitForToast("facts"));
  }
}
