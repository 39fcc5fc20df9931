/*
 * Changes screen brightness through a short-lived invisible activity. start passes the value as an
 * extra, onCreate applies it to the window's attributes, and finishRunnable finishes the activity
 * 100 ms later.
 */
package com.bravitor.autosimulate.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

public class LightnessChangeActivity extends Activity {
    Handler handler = new Handler();
    Runnable finishRunnable = new FinishActivityRunnable(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取传入的亮度值
        final int lightness = getIntent().getIntExtra(KEY_LIGHTNESS, 125)/*亮度值*/;

        //调节屏幕亮度
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The value is treated as a percentage, so 50 gives 0.5.
        lp.screenBrightness = lightness / 100.0f;
        // A fully transparent window keeps the activity from showing anything while it is open.
        lp.alpha = 0;
        window.setAttributes(lp);

        //100毫秒后关闭页面
        handler.postDelayed(finishRunnable , 100);
    }

    /**
     * 调节亮度
     * @param context 调用环境
     * @param lightness 亮度值
     */
    public static void start(Context context, int lightness){
        Intent intent = new Intent(context, LightnessChangeActivity.class);
        intent.putExtra(KEY_LIGHTNESS, lightness);
        // Needed because the caller's context may not be an activity, for example the application.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private final static String KEY_LIGHTNESS = "key_lightness";

}
