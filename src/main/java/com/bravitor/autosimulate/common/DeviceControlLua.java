/*
 * Exposes Android device control to Lua scripts through one object that wraps a Context, with a
 * handful of static helpers for shell, file and image work. Instance methods read and write system
 * settings, audio, network and package state, the contacts and media providers, and mock location,
 * mostly in one step each. The image helpers resolve relative names against
 * AutoSimulateConfig.autosimulateDir or its "images" folder, and the screen capture ones write PNG
 * files there. getScreenColor and isScreenColorInRange chain capture, decode and pixel reads
 * through a temporary file, while timer and scheduler run Lua functions on background threads
 * until the caller cancels the returned handle.
 */
package com.bravitor.autosimulate.common;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.OperationApplicationException;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.RawContacts;
import android.provider.MediaStore.Images;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.bravitor.autosimulate.exception.ClickException;
import com.bravitor.autosimulate.exception.StopException;
import com.bravitor.autosimulate.model.AppInfo;
import com.bravitor.autosimulate.model.Contact;
import com.bravitor.autosimulate.service.LocationService;
import com.bravitor.autosimulate.service.MainService;
import com.bravitor.autosimulate.ui.LightnessChangeActivity;
import com.bravitor.autosimulate.util.CommandResult;
import com.bravitor.autosimulate.util.DeviceUtils;
import com.bravitor.autosimulate.util.HttpUtil;
import com.bravitor.autosimulate.util.ImageMatcher;
import com.bravitor.autosimulate.util.ImageRect;
import com.bravitor.autosimulate.util.ShellUtils;
import com.bravitor.autosimulate.util.ToastUtils;
import com.google.gson.Gson;

import it.sauronsoftware.cron4j.Scheduler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import org.luaj.vm2.LuaFunction;

/**
 * @ClassName: DeviceControlLua
 * @Description: TODO(Lua脚本中的设备控制)
 */
public class DeviceControlLua {
	protected static final String TAG = DeviceControlLua.class.getSimpleName();
	/**
	 * Every instance method reaches settings, system services and the content resolver through
	 * this context; the static methods never touch it.
	 */
	private Context context;

	public DeviceControlLua(Context context) {
		this.context = context;
	}

	/**
	 * 
	　　* @Title: getScreenLightness 
	　　* @Description: 获取屏幕亮度百分比
	　　* @return
	 */
	public int getScreenLightness() {
		// 125 is the fallback raw level (0-255) when the setting can't be read; through
		// convertToPercentLightness it reports as 49%.
		int lightness = 125;
		try {
			lightness = Settings.System.getInt(context.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, 125);
		} catch (Exception e) {
		}
		
		// The raw value is clamped into 0-255 before conversion, so an out-of-range setting can't
		// yield a percent outside 0-100.
		if(lightness < 0)
			lightness = 0;
		else if(lightness > 255)
			lightness = 255;
		
		return convertToPercentLightness(lightness);
	}
	
	/**
	 * 
	　　* @Title: convertToRealLightness 
	　　* @Description: 转换亮度百分比为实际亮度（0-255）
	　　* @param percentLightness
	　　* @return
	 */
	private int convertToRealLightness(int percentLightness) {
		// Clamps to 0-100, then scales with integer division, e.g. 50% gives 50*255/100 = 127 and
		// 100% gives 255.
		int real = 0;
		if(percentLightness < 0) 
			percentLightness = 0;
		else if(percentLightness > 100) 
			percentLightness = 100;
		
		real += (percentLightness * 255 / 100);
		return real;
	}
	
	/**
	 * 
	　　* @Title: convertToPercentLightness 
	　　* @Description: 转换亮度为百分比
	　　* @param realLightness
	　　* @return
	 */
	private int convertToPercentLightness(int realLightness) {
		// Inverse of convertToRealLightness with truncation, e.g. raw 127 gives 12700/255 = 49, so
		// a percent set and read back can come out one lower.
		int percent = 0;
		if(realLightness < 0) 
			realLightness = 0;
		else if(realLightness > 255) 
			realLightness = 255;
		
		percent += (realLightness * 100 / 255);
		return percent;
	}
	
	/**
	 * 
	　　* @Title: setScreenLightness 
	　　* @Description: 设置屏幕亮度百分比
	　　* @param percent
	 */
	public void setScreenLightness(int percent) {
		// The early return compares against the truncated percent from getScreenLightness, so
		// setting 50 after a previous 50 (read back as 49) writes again.
		if(getScreenLightness() == percent) {
			return;
		}
		
		// Auto mode is switched to manual first so the written SCREEN_BRIGHTNESS level is the one
		// in effect; the method never switches auto mode back on afterwards.
		boolean isAutoLight = isAutoLightness();
		// 关闭自动亮度调节
		if(isAutoLight)
			setAutoLightness(false);
		
		Settings.System.putInt(context.getContentResolver(), 
				android.provider.Settings.System.SCREEN_BRIGHTNESS, convertToRealLightness(percent));
		// After the setting is written, LightnessChangeActivity is started with the same percent,
		// and the 500 ms sleep delays the return to the script.
		LightnessChangeActivity.start(context, percent);
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	　　* @Title: isAutoLightness 
	　　* @Description: 是否开启自动调节亮度
	　　* @return
	 */
	public boolean isAutoLightness() {
		boolean auto = false;
		int autoMode = 0;
		// A missing SCREEN_BRIGHTNESS_MODE reads as 0, which does not equal the automatic
		// constant, so this then reports false.
		autoMode = Settings.System.getInt(context.getContentResolver(),
				android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
		auto = autoMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
		return auto;
	}
	
	/**
	 * 
	　　* @Title: setAutoLightness 
	　　* @Description: 设置亮度是否自动调节
	　　* @param isAutoLightness
	 */
	public void setAutoLightness(boolean isAutoLightness) {
		if(isAutoLightness) {
			Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 
					Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		} else {
			Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 
					Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		}
	}

	/**
	 * 
	　　* @Title: isWifiOn 
	　　* @Description: 判断wifi是否已开启
	　　* @return
	 */
	public boolean isWifiOn() {
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		return wm.isWifiEnabled();
	}
	
	/**
	 * 
	　　* @Title: setWifiOn 
	　　* @Description: 设置wifi是否开启
	　　* @param isOn
	 */
	public void setWifiOn(boolean isOn) {
		// The state is only toggled when it differs, so repeated calls with the same value don't
		// re-issue setWifiEnabled.
		if(this.isWifiOn() != isOn) {
			WifiManager wm = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
			wm.setWifiEnabled(isOn);
		}
	}
	
	/**
	 * 
	　　* @Title: isNetAvailable 
	　　* @Description: 网络是否可用
	　　* @return
	 */
	public boolean isNetAvailable() {
		return HttpUtil.isNetworkAvailable(context);
	}
	
	/**
	 * 
	　　* @Title: getSystemVolume 
	　　* @Description: 获取系统音量百分比
	　　* @return
	 */
	public int getSystemVolume() {
	    int vol = 100;
	    AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	    // Scales the current STREAM_SYSTEM index to a percent with integer division, e.g. index 5
	    // of max 7 gives 500/7 = 71.
	    vol = (100 * mAudioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)) / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
	    return vol;
	}
	
	/**
	 * 
	　　* @Title: setSystemVolume 
	　　* @Description: 设置系统音量百分比（仅系统类音量）
	　　* @param vol	音量百分比
	 */
	public void setSystemVolume(int vol) {
		// 0-100	
		vol = vol > 100 ? 100 : vol;
	    // Only the upper bound is clamped; the percent is mapped back onto the stream's index
	    // range.
	    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	    int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);

	    // Integer math truncates, e.g. 71% with max 7 gives 497/100 = 4, so a get/set round trip
	    // can lower the level by one step.
	    vol = maxVolume * vol / 100;
	    // Flags 0 changes the volume without asking the system to show its volume UI.
	    audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, vol, 0);
	}
	
	/**
	 * 
	　　* @Title: isDataEnabled 
	　　* @Description: 是否开启移动数据连接
	　　* @return
	 */
	public boolean isDataEnabled() {
		TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if(tManager != null) {
			// Connected and connecting both count as enabled; disconnected, suspended and any
			// other state count as off, as does a missing TelephonyManager.
			switch(tManager.getDataState()) {
			case TelephonyManager.DATA_CONNECTED:
				return true;
			case TelephonyManager.DATA_CONNECTING:
				return true;
			case TelephonyManager.DATA_DISCONNECTED:
				return false;
			case TelephonyManager.DATA_SUSPENDED:
				return false;
			default:
				return false;
			}
		}
		return false;
	}
	
	/**
	 * 
	　　* @Title: setMobileDataEnabled 
	　　* @Description: 设置移动数据是否开启
	　　* @param isEnable
	 */
	public void setMobileDataEnabled(boolean isEnable) {
		// Reaches into ConnectivityManager's private mService field and calls its
		// setMobileDataEnabled(boolean) by reflection; on any failure below the call silently does
		// nothing, and only ClassNotFoundException is printed.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		try {
			Field cmf = Class.forName(cm.getClass().getName()).getDeclaredField("mService");
			cmf.setAccessible(true);
			Object iCM = cmf.get(cm);
			Class<?> iCMClass = Class.forName(iCM.getClass().getName());
			Method mtd = iCMClass.getDeclaredMethod("setMobileDataEnabled", boolean.class);
			mtd.setAccessible(true);
			mtd.invoke(iCM, new Object[] { Boolean.valueOf(isEnable) });
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {} catch (IllegalAccessException e) {} catch (NoSuchMethodException e) {} catch (InvocationTargetException e) {}
	}
	
	/**
	 * 
	　　* @Title: wakeLock 
	　　* @Description: 防止系统由于长时间不操作自动休眠
	　　* @param isKeep
	 */
	public void wakeLock(boolean isKeep) {
		// 设置保持唤醒标记
		MainService.setKeepAwake(isKeep);
	}
	
	/**
	 * 
	　　* @Title: getDisplayMetrics 
	　　* @Description: 获取屏幕参数信息
	　　* @return
	 */
	public DisplayMetrics getDisplayMetrics() {
		return context.getResources().getDisplayMetrics(); 
	}
	
	/**
	 * 
	　　* @Title: restartMobile 
	　　* @Description: 重启手机(仅支持ROOT权限)
	 */
	public static void restartMobile() {
		ShellUtils.runShellCommand("reboot");
	}
	
	/**
	 * 
	　　* @Title: shutdownMobile 
	　　* @Description: 关闭手机(仅支持ROOT权限)
	 */
	public static void shutdownMobile() {
		ShellUtils.runShellCommand("reboot -p");
	}
	
	/**
	 * 
	　　* @Title: exit 
	　　* @Description: 结束当前进程
	 */
	public static void exit() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	/**
	 * 
	　　* @Title: isAppInstalled 
	　　* @Description: 是否安装应用
	　　* @param pkgName 包名
	　　* @return
	 */
	public boolean isAppInstalled(String pkgName) {
		// The returned PackageInfo is not used; only whether getPackageInfo throws
		// NameNotFoundException decides the answer.
		try {
			PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return true;
	}
	
	/**
	 * 
	　　* @Title: getAppVersion 
	　　* @Description: 获取应用版本号
	　　* @param pkgName 包名 
	　　* @return
	 */
	public String getAppVersion(String pkgName) {
		PackageInfo info = null;
		try {
			// An unknown package prints the exception and leaves info null, so the method returns
			// null rather than throwing.
			info = context.getPackageManager().getPackageInfo(pkgName,
					PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return info != null ? info.versionName : null;
	}
	
	/**
	 * Same lookup as getAppVersion applied to this app's own package name.
	 */
	public String getSelfVersion() {
		return getAppVersion(context.getPackageName());
	}
	
	/**
	 * 
	　　* @Title: startAppPage 
	　　* @Description: 启动应用（可根据包名启动应用的指定Activity）
	　　* @param pkgName 包名
	　　* @param activityName 当前Activity名
	 */
	public void startAppPage(String pkgName, String activityName) {
		// Opens an explicit component, so both the package and the full activity class name must
		// be given; NEW_TASK is needed because the context is not necessarily an Activity.
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(pkgName, activityName)); 
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	/**
	 * 
	　　* @Title: startApp 
	　　* @Description: 启动应用（从应用的初始页面启动）
	　　* @param pkgName 包名
	 */
	public void startApp(String pkgName) {
		// A package with no launcher intent makes this a silent no-op; RESET_TASK_IF_NEEDED brings
		// an existing task to its usual state rather than stacking a new copy.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
		if(intent == null)
			return;
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		context.startActivity(intent);
	}
	
	/**
	 * 
	　　* @Title: startAppLauncherPage 
	　　* @Description: 启动应用（打开程序“主页”界面）
	　　* @param pkgName 包名
	 */
	public void startAppLauncherPage(String pkgName) {
		// Same lookup as startApp, but CLEAR_TOP removes activities above the launcher one so the
		// app lands back on its first page.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
		if(intent == null)
			return;
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
	
	/**
	 * 
	　　* @Title: killApp 
	　　* @Description: 杀掉应用程序
	　　* @param pkgName 包名
	 */
	@SuppressWarnings("deprecation")
	public void killApp(String pkgName) {
		final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		
		// The package name is single-quoted so spaces or shell metacharacters in it stay one
		// argument to "service call".
		String runCommand = "service call activity 79 s16 " + shellQuote(pkgName);
		// Only when the shell command exits non-zero does it fall back to ActivityManager, using
		// killBackgroundProcesses from FROYO on and restartPackage before that.
		if(ShellUtils.runShellCommand(runCommand).exitCode != 0) {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO)
				activityManager.killBackgroundProcesses(pkgName);
			else
				activityManager.restartPackage(pkgName);
		}
	}
	
	/**
	 * Wraps the value in single quotes and turns each inner quote into '\'' (close, escaped quote,
	 * reopen), e.g. O'Brien becomes 'O'\''Brien'. A null argument becomes the text 'null' through
	 * String.valueOf.
	 */
	private static String shellQuote(String arg) {
		return "'" + String.valueOf(arg).replace("'", "'\\''") + "'";
	}
	
	/**
	 * 
	　　* @Title: isAppRunning 
	　　* @Description: 应用是否运行中
	　　* @param pkgName 包名
	　　* @return
	 */
	public boolean isAppRunning(String pkgName) {
		// A package counts as running if it appears in the package list of any running process,
		// not just as that process's main package.
		ActivityManager mActivityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> list = mActivityManager.getRunningAppProcesses();
		for(ActivityManager.RunningAppProcessInfo appProcess : list) {
			for(String pkName : appProcess.pkgList) {
				if(pkName.equals(pkgName)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * 
	　　* @Title: updateAlbum 
	　　* @Description: 更新媒体库
	 */
	Object mediaSynObject = new Object();
	/**
	 * Receiver built with this instance, registered only for the span of each updateAlbum call;
	 * mediaSynObject is the monitor that call waits on.
	 */
	private BroadcastReceiver mMediaReceiver = new MediaNotifyReceiver(this);
	/**
	 * Listens for ACTION_MEDIA_SCANNER_FINISHED on file: URIs, then broadcasts
	 * ACTION_MEDIA_MOUNTED for the external storage root to ask for a rescan.
	 */
	public boolean updateAlbum() {
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		iFilter.addDataScheme("file");
		context.registerReceiver(mMediaReceiver, iFilter);
		
		Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED,
				Uri.parse("file://" + Environment.getExternalStorageDirectory().getPath()));
		context.sendBroadcast(intent);
		
		long startTime = System.currentTimeMillis();
		// Blocks up to 15 s; the wait ends early only if some code calls notify on mediaSynObject
		// while this thread waits.
		synchronized (mediaSynObject) {
			try {
				mediaSynObject.wait(15*1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		long endTime = System.currentTimeMillis();
		
		// Unregistered on every path after the wait, so each call pairs exactly one register with
		// one unregister.
		context.unregisterReceiver(mMediaReceiver);
		
		// True means the wait ended before the timeout, e.g. woken after 3000 ms gives true; a
		// full 15000 ms wait is not below 15000 and gives false.
		return endTime - startTime < 15*1000 ? true : false;
	}
	
	/**
	 * 
	　　* @Title: getIMEI 
	　　* @Description: 获取设备的IMEI
	　　* @return
	 */
	public String getIMEI() {
		return DeviceUtils.getImei();
	}
	
	/**
	 * 
	　　* @Title: addContact 
	　　* @Description: 添加应用联系人
	　　* @param name
	　　* @param number
	 * @throws RemoteException 
	 * @throws OperationApplicationException 
	 */
	public void addContact(String name, String number) throws OperationApplicationException, RemoteException {
		// Builds one batch: operation 0 inserts the raw contact, and each data row back-references
		// index 0 to pick up the new raw contact id.
		ContentResolver resolver = context.getContentResolver();
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		Uri uri = Uri.parse("content://com.android.contacts/raw_contacts");
		Uri dataUri = Uri.parse("content://com.android.contacts/data");
		ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
		builder.withValue("sourceid", 0);
		operations.add(builder.build());
		// An empty name or number skips its data row, but the raw contact row is always inserted,
		// even when both are empty.
		if(!TextUtils.isEmpty(name)) {
			builder = ContentProviderOperation.newInsert(dataUri);
			builder.withValueBackReference("raw_contact_id", 0);
			builder.withValue("mimetype", "vnd.android.cursor.item/name");
			builder.withValue("data2", name);
			builder.withValue("data1", name);
			operations.add(builder.build());
		}
		if(!TextUtils.isEmpty(number)) {
			builder = ContentProviderOperation.newInsert(dataUri);
			builder.withValueBackReference("raw_contact_id", 0);
			builder.withValue("mimetype", "vnd.android.cursor.item/phone_v2");
			builder.withValue("data2", 2);
			builder.withValue("data1", number);
			operations.add(builder.build());
		}
		// The whole batch goes to the contacts authority in one applyBatch; its failures propagate
		// as the declared exceptions.
		resolver.applyBatch("com.android.contacts", operations);
	}

	/**
	 * 
	　　* @Title: addMediaEntry 
	　　* @Description: 添加媒体库数据
	　　* @param imgPath
	　　* @return
	 */
	public Uri addMediaEntry(String imgPath) {
		// Returns null for a missing file; otherwise the file name fills title, display name and
		// description, and the new row's Uri is returned.
		File file = new File(imgPath);
		if (!file.exists())
		return null;
		else {
			String title     = file.getName();
			String imgName   = file.getName();
			String descr     = file.getName();
			// Date.getTime gives milliseconds, and that value is stored in all three date columns.
			long   now       = new Date().getTime();
		
			ContentValues v = new ContentValues();
			v.put(Images.Media.TITLE,         title);
			v.put(Images.Media.DISPLAY_NAME,  imgName);
			v.put(Images.Media.DESCRIPTION,   descr);
			v.put(Images.Media.DATE_ADDED,  now);
			v.put(Images.Media.DATE_TAKEN,  now);
			v.put(Images.Media.DATE_MODIFIED,  now);
			File parent = file.getParentFile();
			String path = parent.toString();
			String folder = parent.getName();
			
			// The bucket id is the hash of the parent path string, so files in the same folder
			// share one bucket, named after the folder's last segment.
			v.put(Images.Media.BUCKET_ID, path.hashCode());
			v.put(Images.Media.BUCKET_DISPLAY_NAME, folder);
			v.put(Images.Media.SIZE,          file.length());
			v.put("_data", file.getPath());
		
			ContentResolver resolver = context.getContentResolver();
			return resolver.insert(Images.Media.EXTERNAL_CONTENT_URI, v);
		}
	}

	/**
	 * 
	　　* @Title: addMediaAlbum 
	　　* @Description: 添加媒体库数据（相册）
	　　* @param dirPath
	 */
	public void addMediaAlbum(String dirPath) {
		// Non-recursive: every direct child, subdirectories included, is passed to addMediaEntry,
		// which adds any child that exists.
		File dir = new File(dirPath);
		if(dir.exists() && dir.isDirectory()) {
			final File[] subFiles = dir.listFiles();
			if(subFiles != null) {
				for(File subFile : subFiles) {
					addMediaEntry(subFile.getAbsolutePath());
				}
			}
		}
	}
	
	/**
	 * 
	　　* @Title: deleteMediaEntry 
	　　* @Description: 删除媒体库数据
	　　* @param imgPath
	 */
	public void deleteMediaEntry(String imgPath) {
		// Deletes every media row whose display name equals this file's name, so same-named images
		// in other folders go too; a missing file deletes nothing.
		File file = new File(imgPath);
		if(file.exists()) {
			String imgName = file.getName();
			ContentResolver resolver = context.getContentResolver();
			resolver.delete(Images.Media.EXTERNAL_CONTENT_URI, Images.Media.DISPLAY_NAME+"=?", new String[]{imgName});
		}
	}
	
	/**
	 * 
	　　* @Title: deleteMediaAlbum 
	　　* @Description: 删除媒体库数据（相册）
	　　* @param dirPath
	 */
	public void deleteMediaAlbum(String dirPath) {
		// Matches on BUCKET_DISPLAY_NAME, the folder's last segment only, so any other folder with
		// the same name is cleared as well.
		File dir = new File(dirPath);
		if(dir.exists() && dir.isDirectory()) {
			ContentResolver resolver = context.getContentResolver();
			resolver.delete(Images.Media.EXTERNAL_CONTENT_URI, Images.Media.BUCKET_DISPLAY_NAME+"=?", new String[]{dir.getName()});
		}
	}
	
	/**
	 * 
	　　* @Title: getAllContacts 
	　　* @Description: 获取应用本地联系人
	　　* @return
	 */
	public Contact[] getAllContacts() {
		List<Contact> contactList = new ArrayList<Contact>();
		ContentResolver resolver = context.getContentResolver();
		// For each contact, a second query finds phone rows by CONTACT_ID and keeps only the first
		// number; a contact with no phone is still added with number left unset.
		Cursor cursor = resolver.query(Contacts.CONTENT_URI, null, null, null, null);
		if(cursor.moveToFirst()) {
			do {
				Contact contact = new Contact();
				String contactId = cursor.getString(cursor.getColumnIndex(Contacts._ID));
				contact.name = cursor.getString(cursor.getColumnIndex(Contacts.DISPLAY_NAME));
				Cursor phones = resolver.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + " = " + contactId, null, null);
				if(phones.moveToNext()) {
					contact.number = phones.getString(phones.getColumnIndex(Phone.NUMBER));
				}
				phones.close();
				contactList.add(contact);
			} while(cursor.moveToNext());
		}
		cursor.close();
		return contactList.toArray(new Contact[contactList.size()]);
	}
	
	/**
	 * 
	　　* @Title: deleteAllContacts 
	　　* @Description: 删除应用本地联系人
	 */
	public void deleteAllContacts() {
		ContentResolver resolver = context.getContentResolver();
		// The caller_is_syncadapter=true query parameter makes the provider remove raw contact
		// rows outright instead of only flagging them; "_id>0" matches every row.
		resolver.delete(Uri.parse(RawContacts.CONTENT_URI.toString() + "?" + "caller_is_syncadapter" + "=true"), "_id>0", null);
	}
	
	/**
	 * 
	　　* @Title: deleteContactByNumber 
	　　* @Description: 删除指定电话号码的联系人
	　　* @param phoneNumber
	 */
	public void deleteContactByNumber(String phoneNumber) {
		ContentResolver resolver = context.getContentResolver();
		Uri dataUri = ContactsContract.Data.CONTENT_URI;
		String[] projection = new String[1];
		projection[0] = "raw_contact_id";
		String[] selectionArgs = new String[1];
		selectionArgs[0] = phoneNumber;
		// data1 is matched across all data kinds, so any data row whose data1 equals the value
		// selects its raw contact.
		Cursor cursor = resolver.query(dataUri, projection, "data1=?", selectionArgs, null);
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		if(cursor.moveToFirst()) {
			do {
				long rawContactId = cursor.getLong(cursor.getColumnIndex("raw_contact_id"));
				operations.add(ContentProviderOperation
						.newDelete(
								ContentUris.withAppendedId(
										ContactsContract.RawContacts.CONTENT_URI, rawContactId)).build());
				// Each pass applies the whole operations list gathered so far, and exceptions from
				// applyBatch are ignored so the loop continues.
				try {
					context.getContentResolver().applyBatch(
							"com.android.contacts", operations);
				} catch (Exception e) {
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
	}
	
	/**
	 * 
	　　* @Title: deleteContactByName 
	　　* @Description: 删除指定姓名的联系人
	　　* @param phoneName
	 */
	public void deleteContactByName(String phoneName) {
		ContentResolver resolver = context.getContentResolver();
		Uri dataUri = ContactsContract.Data.CONTENT_URI;
		String[] projection = new String[1];
		projection[0] = "raw_contact_id";
		String[] selectionArgs = new String[1];
		selectionArgs[0] = phoneName;
		// Same flow as deleteContactByNumber; the name is matched against data1 of any data kind.
		Cursor cursor = resolver.query(dataUri,
				projection, "data1=?", selectionArgs, null);
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		if (cursor.moveToFirst()) {
			do {
				long rawContactId = cursor.getLong(cursor.getColumnIndex("raw_contact_id"));
				operations.add(
						ContentProviderOperation
								.newDelete(
										ContentUris.withAppendedId(
												ContactsContract.RawContacts.CONTENT_URI, rawContactId)).build());
				try {
					context.getContentResolver().applyBatch(
							"com.android.contacts", operations);
				} catch (Exception e) {
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
	}
	
	/**
	 * 
	　　* @Title: getCurrentLocation 
	　　* @Description: 获取Gps模拟位置信息
	　　* @return
	 */
	public com.bravitor.autosimulate.model.Location getCurrentLocation() {
		// Copies latitude, longitude, speed, accuracy and bearing from LocationService's last
		// location into the app's own Location model.
		android.location.Location originLocation = LocationService.getLastLocation();
		
		com.bravitor.autosimulate.model.Location location = new com.bravitor.autosimulate.model.Location();
		location.latitude = originLocation.getLatitude();
		location.longitude = originLocation.getLongitude();
		location.speed = originLocation.getSpeed();
		location.accuracy = originLocation.getAccuracy();
		location.bearing = originLocation.getBearing();
		
		return location;
	}
	
	/**
	 * 
	　　* @Title: mockLocation 
	　　* @Description: 模拟Gps当前位置
	　　* @param lat
	　　* @param lng
	 */
	public void mockLocation(double lat, double lng) {
		// The arguments are passed to LocationService longitude first, then latitude.
		LocationService.startMockLocation(context, lng, lat);
	}
	
	/**
	 * 
	　　* @Title: mockLocationII 
	　　* @Description: 模拟Gps当前位置及详细信息
	　　* @param lat
	　　* @param lng
	　　* @param bearing
	　　* @param altitude
	　　* @param speed
	 */
	public void mockLocationII(double lat, double lng, float bearing, float altitude, float speed) {
		// Longitude goes first here as well, followed by latitude, bearing, altitude and speed.
		LocationService.startMockLocationDetails(context, lng, lat, bearing, altitude, speed);
	}
	
	/**
	 * 
	　　* @Title: stopMockLocation 
	　　* @Description: 停止模拟Gps当前位置
	 */
	public void stopMockLocation() {
		// Stops the mock location started by mockLocation or mockLocationII.
		LocationService.stopMockLocation(context);
	}
	
	/**
	 * 
	　　* @Title: findImage 
	　　* @Description: 模板匹配在大图(全图)上搜索模板
	　　* @param tempName 模板图片
	　　* @param sourceName 大图
	　　* @param isGetAll 是否多个结果
	　　* @return 返回坐标集合，无匹配结果返回null
	 */
	public static ImageRect[] findImage(String tempName, String sourceName, boolean isGetAll) {
		String bigPicPath = null;
		String subPicPath = null;
		
		ImageRect[] result = null;
		
		// Both images must be found in the same place, tried in order: the paths as given, under
		// autosimulateDir, then under autosimulateDir/images.
		if(new File(tempName).exists() && new File(sourceName).exists()) {
			bigPicPath = sourceName;
			subPicPath = tempName;
		} else if(new File(AutoSimulateConfig.autosimulateDir, tempName).exists() && new File(AutoSimulateConfig.autosimulateDir, sourceName).exists()) {
			bigPicPath = AutoSimulateConfig.autosimulateDir + "/" + sourceName;
			subPicPath = AutoSimulateConfig.autosimulateDir + "/" + tempName;
		} else if(new File(AutoSimulateConfig.autosimulateDir + "/images", tempName).exists() && new File(AutoSimulateConfig.autosimulateDir + "/images", sourceName).exists()) {
			bigPicPath = AutoSimulateConfig.autosimulateDir + "/images/" + sourceName;
			subPicPath = AutoSimulateConfig.autosimulateDir + "/images/" + tempName;
			
		}
		
		// If no location held both files, matching is skipped and null is returned.
		if(bigPicPath != null && subPicPath != null) {
			Bitmap sourceBmp = BitmapFactory.decodeFile(bigPicPath);
			Bitmap tempBmp = BitmapFactory.decodeFile(subPicPath);
			
			List<ImageRect> resultList = ImageMatcher.findMatches(tempBmp, sourceBmp, isGetAll);
			
			// Both bitmaps are recycled right after matching; the result list holds only ImageRect
			// values, and a null list from the matcher still gives null.
			sourceBmp.recycle();
			tempBmp.recycle();
			
			if(resultList != null)
				result = resultList.toArray(new ImageRect[resultList.size()]);
		}
		
		return result;
	}
	
	/**
	 * 
	　　* @Title: screenCap 
	　　* @Description: 屏幕截图(全图，耗时操作)
	　　* @param tempDir 文件路径
	　　* @return
	 * @throws StopException 
	 * @throws ClickException 
	 */
	public static boolean screenCap(String tempDir) throws ClickException, StopException {
		boolean isCapped = false;
		
		// A relative name is put under autosimulateDir/images, e.g. "a.png" becomes
		// autosimulateDir + "/images/a.png"; parent folders are created before capture.
		if(!new File(tempDir).isAbsolute()) {
			tempDir = AutoSimulateConfig.autosimulateDir + "/images/" + tempDir;
		}
		File capPath = new File(tempDir);
		capPath.getParentFile().mkdirs();
		
		isCapped = SimulateChecker.captureScreen(tempDir);
		
		return isCapped;
	}
	
	/**
	 * 
	　　* @Title: screenCapII 
	　　* @Description: 屏幕截图(部分矩形图像，耗时操作)
	　　* @param tempDir 文件路径
	　　* @return
	 * @throws StopException 
	 * @throws ClickException 
	 */
	public static boolean screenCapII(String tempDir, int x, int y, int width, int height) throws ClickException, StopException {
		boolean isCapped = false;
		
		FileOutputStream imgFos = null;
		
		{
			// The full screen is captured to a fixed temporary file first, then cropped; a failed
			// capture or missing file returns false before the target path is touched.
			String tempImgPath = AutoSimulateConfig.autosimulateDir + "/images/tmp/~tmp.png";
			new File(tempImgPath).getParentFile().mkdirs();
			isCapped = SimulateChecker.captureScreen(tempImgPath);
			if(!isCapped || !new File(tempImgPath).exists()) {
				return false;
			}
			
			if(!new File(tempDir).isAbsolute()) {
				tempDir = AutoSimulateConfig.autosimulateDir + "/images/" + tempDir;
			}
			File capPath = new File(tempDir);
			capPath.getParentFile().mkdirs();
			
			Bitmap bmp = BitmapFactory.decodeFile(tempImgPath);
			// Takes width by height pixels starting at (x, y), e.g. x=10, y=20, width=100,
			// height=50 copies columns 10-109 and rows 20-69; Bitmap.createBitmap throws
			// IllegalArgumentException if the rectangle leaves the screenshot.
			Bitmap capBmp = Bitmap.createBitmap(bmp, x, y, width, height);
			try {
				imgFos = new FileOutputStream(capPath);
				capBmp.compress(Bitmap.CompressFormat.PNG, 100, imgFos);
				// The temporary full-screen file is deleted only after the cropped PNG is written;
				// if the output can't be opened it stays and false is returned.
				new File(tempImgPath).delete();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				isCapped = false;
			} finally {
				bmp.recycle();
				capBmp.recycle();
				try {
					if(imgFos != null)
						imgFos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return isCapped;
	}
	
	/**
	 * 
	　　* @Title: saveImageRect 
	　　* @Description: TODO(保存矩形图像)
	　　* @param sourcePath
	　　* @param x
	　　* @param y
	　　* @param width
	　　* @param height
	　　* @param tempDir
	　　* @return
	 */
	public static boolean saveImageRect(String sourcePath, int x, int y, int width, int height, String tempDir) {
		boolean isSaved = false;
		
		// A relative source is looked up under autosimulateDir, then autosimulateDir/images; if
		// neither exists the path is set to null.
		if(!new File(sourcePath).isAbsolute()) {
			if(new File(AutoSimulateConfig.autosimulateDir, sourcePath).exists()) {
				sourcePath = AutoSimulateConfig.autosimulateDir + "/" + sourcePath;
			} else if(new File(AutoSimulateConfig.autosimulateDir + "/images", sourcePath).exists()) {
				sourcePath = AutoSimulateConfig.autosimulateDir + "/images/" + sourcePath;
			} else {
				sourcePath = null;
			}
		}
		
		// A relative output name is always placed under autosimulateDir/images, whether or not it
		// already exists.
		if(!new File(tempDir).isAbsolute()) {
			tempDir = AutoSimulateConfig.autosimulateDir + "/images/" + tempDir;
		}
		
		FileOutputStream imgFos = null;
		
		File capPath = new File(tempDir);
		capPath.getParentFile().mkdirs();
			
		Bitmap bmp = BitmapFactory.decodeFile(sourcePath);
		// A source that can't be decoded returns false before any output file is opened.
		if(bmp == null)
			return false;
		Bitmap capBmp = Bitmap.createBitmap(bmp, x, y, width, height);
		try {
			imgFos = new FileOutputStream(capPath);
			capBmp.compress(Bitmap.CompressFormat.PNG, 100, imgFos);
			// True is set only after compress has run on an opened stream; the stream is closed in
			// finally either way.
			isSaved = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			try {
				if(imgFos != null)
					imgFos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return isSaved;
	}
	
	/**
	 * 
	　　* @Title: getImageColor 
	　　* @Description: TODO(获取图片指定点颜色)
	　　* @param imgPath
	　　* @param x
	　　* @param y
	　　* @return
	 */
	public int getImageColor(String imgPath, int x, int y) {
		// A relative path is taken under autosimulateDir/images; absolute paths, such as
		// getScreenColor's cache file, are used unchanged.
		if(!new File(imgPath).isAbsolute()) {
			imgPath = AutoSimulateConfig.autosimulateDir + "/images/" + imgPath;
		}
		Bitmap bmp = BitmapFactory.decodeFile(imgPath);
		// Returns the packed ARGB int from Bitmap.getPixel; x and y must lie inside the image.
		int color = bmp.getPixel(x, y);
		bmp.recycle();
		
		return color;
	}
	
	/**
	 * 
	　　* @Title: getScreenColor 
	　　* @Description: TODO(获取屏幕指定点颜色)
	　　* @param x
	　　* @param y
	　　* @return
	　　* @throws ClickException
	　　* @throws StopException
	 */
	public int getScreenColor(int x, int y) throws ClickException, StopException {
		// The cache path is absolute, so screenCap writes to it unchanged; a failed capture is
		// reported as a ClickException wrapping FileNotFoundException.
		String tempImgPath = context.getCacheDir().getAbsolutePath() + "/tmp/~tmp.png";
		boolean isCapped = DeviceControlLua.screenCap(tempImgPath);
		if(!isCapped)
			throw new ClickException(new FileNotFoundException(tempImgPath));
		int color = getImageColor(tempImgPath, x, y);
		// The temporary screenshot is removed once the pixel has been read.
		new File(tempImgPath).delete();
		
		return color;
	}
	
	/**
	 * 
	　　* @Title: isColorInRange 
	　　* @Description: TODO(判断颜色是否在范围内)
	　　* @param fromColor
	　　* @param toColor
	　　* @param destColor
	　　* @return
	 */
	private boolean isColorInRange(int fromColor, int toColor, int destColor) {
		// Red, green and blue must each lie strictly between the bounds, and alpha is ignored,
		// e.g. from 0x101010 to 0x303030 accepts 0x202020 but rejects 0x102020 because red 0x10 is
		// not above 0x10.
		boolean isInRange = false;
		
		if(((destColor>>16&0xFF) > (fromColor>>16&0xFF) && (destColor>>16&0xFF) < (toColor>>16&0xFF))
						&& ((destColor>>8&0xFF) > (fromColor>>8&0xFF) && (destColor>>8&0xFF) < (toColor>>8&0xFF))
						&& ((destColor&0xFF) > (fromColor&0xFF) && (destColor&0xFF) < (toColor&0xFF))) {
			isInRange = true;
		}
		
		return isInRange;
	}
	
	/**
	 * 
	　　* @Title: isImageColorInRange 
	　　* @Description: TODO(判断图片指定点颜色值是否在给定颜色范围内)
	　　* @param imgPath
	　　* @param x
	　　* @param y
	　　* @param fromColor
	　　* @param toColor
	　　* @return
	 */
	public boolean isImageColorInRange(String imgPath, int x, int y, int fromColor, int toColor) {
		// Reads the pixel through getImageColor, so relative paths resolve under the images
		// folder.
		int color = getImageColor(imgPath, x, y);
		boolean isInRange = isColorInRange(fromColor, toColor, color);
		return isInRange;
	}
	
	/**
	 * 
	　　* @Title: isScreenColorInRange 
	　　* @Description: TODO(判断屏幕指定点颜色值是否在给定颜色范围内)
	　　* @param x
	　　* @param y
	　　* @param fromColor
	　　* @param toColor
	　　* @return
	　　* @throws ClickException
	　　* @throws StopException
	 */
	public boolean isScreenColorInRange(int x, int y, int fromColor, int toColor) throws ClickException, StopException {
		// Takes a fresh screenshot on every call via getScreenColor, so each check costs one full
		// capture.
		int color = getScreenColor(x, y);
		boolean isInRange = isColorInRange(fromColor, toColor, color);
		return isInRange;
	}
	
	/**
	 * 
	　　* @Title: listAppInfo 
	　　* @Description: 获取当前环境下的应用程序信息
	　　* @return
	 */
	public AppInfo[] listAppInfo() {
		PackageManager pm = context.getPackageManager();
		// Flags 0 lists every installed application, and each label is loaded and cast to String.
		List<ApplicationInfo> apps = pm.getInstalledApplications(0);
		List<AppInfo> appList = new ArrayList<AppInfo>();
		for(ApplicationInfo app : apps) {
			AppInfo appInfo = new AppInfo();
			appInfo.packageName = app.packageName;
			appInfo.appLabel = (String) app.loadLabel(pm);
			appList.add(appInfo);
		}
		
		return appList.toArray(new AppInfo[appList.size()]);
	}
	
	/**
	 * 
	　　* @Title: execCommand 
	　　* @Description: TODO(执行ROOT命令)
	　　* @param command
	　　* @return
	 */
	public static CommandResult execCommand(String command) {
		// Runs the command through ShellUtils.runRootCommand and returns its result, unlike
		// restartMobile and shutdownMobile, which use runShellCommand.
		CommandResult commandResult = ShellUtils.runRootCommand(command);
		return commandResult;
	}
	
	/**
	 * 
	　　* @Title: hasSdcard 
	　　* @Description: 是否加载成功sdcard
	　　* @return
	 */
	public static boolean hasSdcard() { 
	    // True only when the external storage state is exactly MEDIA_MOUNTED; read-only mounts
	    // count as absent.
	    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {  
	        return true;
	    }
	    return false;
	}
	
	/**
	 * 
	　　* @Title: getSdcardPath 
	　　* @Description: 获取SDCARD路径
	　　* @return
	 */
	public static String getSdcardPath() {
		String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		return sdcardPath;
	}
	
	/**
	 * 
	　　* @Title: startService 
	　　* @Description: 启动服务
	　　* @param service
	 */
	public void startService(Class<?> service) {
		// Both service calls build an explicit Intent for the given class in this context's
		// package.
		Intent intent = new Intent(context, service);
		context.startService(intent);
	}
	
	/**
	 * 
	　　* @Title: stopService 
	　　* @Description: 结束服务
	　　* @param service
	 */
	public void stopService(Class<?> service) {
		Intent intent = new Intent(context, service);
		context.stopService(intent);
	}
	
	/**
	 * 
	　　* @Title: scheduler 
	　　* @Description: TODO(定时任务)
	　　* @param task
	　　* @param tag
	　　* @return
	 */
	public Scheduler scheduler(LuaFunction task, String tag) {
		Scheduler scheduler = new Scheduler();
		scheduler.schedule(tag, new LuaPostTask(this, task));
		// The started scheduler keeps running until cancelScheduler stops it, so the caller must
		// hold on to the returned object.
		scheduler.start();
		return scheduler;
	}
	
	/**
	 * A null scheduler is ignored; otherwise stop ends cron4j's scheduling.
	 */
	public void cancelScheduler(Scheduler scheduler) {
		if(scheduler != null)
			scheduler.stop();
	}
	
	/**
	 * 
	　　* @Title: timer 
	　　* @Description: 定时器
	　　* @param task
	　　* @param periodDelay 首次执行延迟（秒）
	　　* @param lazyInMillis 执行周期（秒）
	　　* @return
	 */
	public Timer timer(LuaFunction task, int periodDelay, int lazyInMillis) {
		Timer timer = new Timer();
		LuaTimerTask timerTask = new LuaTimerTask(this, task);
		// Both arguments are seconds converted to milliseconds, e.g. periodDelay 2 and
		// lazyInMillis 5 run first after 2000 ms, then every 5000 ms.
		timer.schedule(timerTask, periodDelay * 1000, lazyInMillis * 1000);
		return timer;
	}
	
	/**
	 * Cancelling discards all tasks of this Timer; a null timer is ignored.
	 */
	public void cancelTimer(Timer timer) {
		if(timer != null) {
			timer.cancel();
		}
	}
	
	/**
	 * 
	　　* @Title: httpGetRequest 
	　　* @Description: Http Get请求
	　　* @param getURL 请求网址
	　　* @return 返回结果
	 */
	public String httpGetRequest(String getURL) {
		return HttpUtil.httpGet(getURL);
	}
	
	/**
	 * 
	　　* @Title: httpPostRequest 
	　　* @Description: Http Post请求
	　　* @param postURL 请求网址
	　　* @param paramsStr 参数
	　　* @return 返回结果
	 */
	public String httpPostRequest(String postURL, String[] paramsStr) {
		// The parameter array is passed as is to HttpUtil.httpPostPairs.
		return HttpUtil.httpPostPairs(postURL, paramsStr);
	}
	
	/**
	 * 
	　　* @Title: exitLuaScript 
	　　* @Description: 退出Lua脚本
	 */
	public void exitLuaScript() {
		// Ends the script by stopping MainService.
		stopService(MainService.class);
	}
	
	/**
	 * 
	　　* @Title: toast 
	　　* @Description: 弹出提示信息
	　　* @param msg
	 */
	public void toast(String msg) {
		ToastUtils.show(context, msg);
	}
	
	/**
	 * 
	　　* @Title: printObj 
	　　* @Description: TODO(输出当前对象信息)
	　　* @param object 当前对象
	 */
	public String printObj(Object object) {
		String info = null;
		// Gson serializes the object's fields to JSON, and the string is returned rather than
		// printed.
		info = new Gson().toJson(object);
		return info;
	}
	
	/**
	 * 
	　　* @Title: printObjectStruct 
	　　* @Description: 获取指定Java类的结构，包括字段、方法
	　　* @param object
	　　* @return
	 */
	public String printObjectStruct(Object object) {
		StringBuffer buf = new StringBuffer();
		try {
			// 获取所有字段
			Field[] firstFields = object.getClass().getFields();
			buf.append("字段: {");
			for(Field field : firstFields) {
				buf.append(field.getName() + ",");
			}
			
			if(buf.charAt(buf.length()-1) == ',') {
				buf.deleteCharAt(buf.length()-1);
			}
			buf.append("}" + "\n" + "方法: ");
			
			// 获取所有方法
			boolean isOriginMethod = false;
			// Methods equal to one of Object's public methods are skipped; Method.equals also
			// compares the declaring class, so a class's own toString override is still listed.
			Method[] objMethods = object.getClass().getMethods();
			Method[] originObjMethods = Object.class.getMethods();
			for(Method method : objMethods) {
				// 过滤Java的九大基础方法
				for(Method originMethod : originObjMethods) {
					if(originMethod.equals(method)) {
						isOriginMethod = true;
						break;
					}
				}
				if(isOriginMethod) {
					isOriginMethod = false;
					continue;
				}
				
				// Each method is written as "ReturnType name(ArgTypes); ", e.g. "int add(int,int);
				// ", using simple type names.
				buf.append(method.getReturnType().getSimpleName() + " " + method.getName() + "(");
				Class<?>[] argTypes = method.getParameterTypes();
				for(Class<?> type : argTypes) {
					buf.append(type.getSimpleName() + ",");
				}
				if(buf.charAt(buf.length()-1) == ',') {
					buf.deleteCharAt(buf.length()-1);
				}
				buf.append("); ");
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return buf.toString();
	}
}
