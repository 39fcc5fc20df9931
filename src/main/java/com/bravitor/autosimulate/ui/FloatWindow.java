/*
 * Keeps one draggable overlay view attached through the WindowManager. getInstance creates it on
 * first use at 90% opacity, with x at the screen width and y at a third of the screen height, and
 * inflates float_parent_window as its child, which callers reach through getTopView.
 * onInterceptTouchEvent moves the overlay on each move event. When a drag of more than three moves
 * ends, it snaps the overlay to the left or right edge and may consume the event. The touch fields
 * are shared between that handler and updatePosition.
 */
package com.bravitor.autosimulate.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bravitor.autosimulate.ASApplication;
import com.bravitor.autosimulate.R;

public class FloatWindow extends FrameLayout {

    private FloatWindow(Context context) {
        super(context);
    }

    /**
     * Must run before setPosition or updatePosition, because it creates windowManager and
     * layoutParams. TYPE_PHONE is a system overlay type, so the app needs permission to draw over
     * other apps.
     */
    private FloatWindow attachToWindow(float alpha, int x, int y) {
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.format = PixelFormat.RGBA_8888;
        // With these flags, key input and touches outside the overlay go to whatever lies beneath
        // it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.x = x;
        layoutParams.y = y;
        layoutParams.alpha = alpha;
        windowManager.addView(this, layoutParams);

        // Works only because getInstance calls this after it has assigned instance. Inflating with
        // a null root drops the layout's own root layout params.
        topView = (LinearLayout) LayoutInflater.from(FloatWindow.getInstance().getContext()).inflate(R.layout.float_parent_window, null);
        addView(topView);
        return this;
    }

    public static void show() {
        getInstance().setVisibility(VISIBLE);
    }

    public static void hide() {
        getInstance().setVisibility(GONE);
    }

    private void updatePosition() {
        // Keeps the touched point under the finger by subtracting the touch offset inside the view
        // from the screen position. For example, rawX 300 with downX 20 gives x 280.
        layoutParams.x = (int) (rawX - downX);
        layoutParams.y = (int) (rawY - downY);
        windowManager.updateViewLayout(this, layoutParams);
    }

    public static synchronized FloatWindow getInstance() {
        if (instance == null) {
            instance = new FloatWindow(ASApplication.getInstance());
            DisplayMetrics dm = ASApplication.getInstance().getResources().getDisplayMetrics();
            // For example, a 1080 by 1920 display starts the overlay at (1080, 640).
            instance.attachToWindow(0.9f, dm.widthPixels, dm.heightPixels / 3);
        }
        return instance;
    }

    public static LinearLayout getTopView() {
        return getInstance().topView;
    }

    public void setPosition(int x, int y) {
        layoutParams.x = x;
        layoutParams.y = y;
        windowManager.updateViewLayout(this, layoutParams);
    }

    /**
     * The top of the visible display frame, which is taken here as the status bar height.
     */
    public int getStatusBarHeight() {
        Rect frame = new Rect();
        this.getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean result = false;
        int statusBarHeight = getStatusBarHeight();
        rawX = event.getRawX();
        // rawY is measured below the status bar, so y values derived from it leave out the bar's
        // height.
        rawY = event.getRawY() - statusBarHeight;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                moveCount = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                moveCount++;
                updatePosition();
                break;
            case MotionEvent.ACTION_UP:
                // A gesture counts as a drag only after more than three move events. Shorter
                // gestures return false, so children still receive taps.
                if (moveCount > 3) {
                    int deltaX = (int) (rawX - downX);
                    int deltaY = (int) (rawY - downY);
                    // Consumes the up event only when the window's new x or y (raw minus offset)
                    // squared exceeds 25, that is, more than 5 pixels. For example, deltaX 6 gives
                    // 36, so the event is consumed.
                    if (deltaX * deltaX > 25 || deltaY * deltaY > 25) {
                        result = true;
                    } else {
                        result = false;
                    }
                    moveCount = 0;
                    // Release in the left half snaps to x 0, otherwise to x equal to width. For
                    // example, a width of 1080 splits at 540.
                    float validateWidth = width / 2;
                    if (rawX <= validateWidth) {
                        rawX = 0;
                    } else {
                        rawX = width;
                    }
                    updatePosition();
                } else {
                    result = false;
                }
                // Clears the offsets so that the next gesture does not reuse them.
                downX = 0;
                downY = 0;
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs the same drag logic for touches that no child handled, so empty areas also drag the
        // window. Its return value is ignored here.
        onInterceptTouchEvent(event);
        return super.onTouchEvent(event);
    }

    /**
     * Drag state written in onInterceptTouchEvent and read by updatePosition.
     */
    private int moveCount = 0;
    private float rawX;
    private float rawY;
    private float downX;
    private float downY;
    private LinearLayout topView;

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    /**
     * The single overlay, created lazily inside the synchronized getInstance.
     */
    private static FloatWindow instance;
}
