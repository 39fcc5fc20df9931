/*
 * Detects the soft keyboard from the layout's bottom edge. The largest bottom seen so far counts
 * as the height without a keyboard. A smaller bottom means the keyboard is shown, and returning to
 * the largest after that means it was hidden. The listener gets -1 on the first layout, -3 while
 * the layout is shortened and -2 when it is restored.
 */
package com.bravitor.autosimulate.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class KeyboardListenRelativeLayout extends RelativeLayout {
    private boolean initialized = false;
    private int maxHeight;
    private boolean keyboardShown = false;
    private static final String TAG = KeyboardListenRelativeLayout.class.getSimpleName();
    private OnKeyboardStateChangedListener listener;

    public KeyboardListenRelativeLayout(Context context) {
        super(context);
    }

    public KeyboardListenRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardListenRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!initialized) {
            initialized = true;
            // The first bottom is assumed to have no keyboard. If the keyboard is already up at
            // that point, maxHeight grows on a later layout.
            maxHeight = b;
            if (listener != null) {
                //键盘初始化
                listener.onKeyboardStateChanged(-1);
            }
        } else {
            maxHeight = maxHeight < b ? b : maxHeight;
        }

        // Fires -3 on every layout pass while the layout is shorter, not just once.
        if (initialized && maxHeight > b) {
            //键盘即将弹起时
            keyboardShown = true;
            if (listener != null) {
                listener.onKeyboardStateChanged(-3);
            }
        }

        // -2 is sent only after a shown state, so a full-height layout with no earlier shrink
        // sends nothing.
        if (initialized && keyboardShown && maxHeight == b) {
            //键盘收起时
            keyboardShown = false;
            if (listener != null) {
                listener.onKeyboardStateChanged(-2);
            }
        }
    }

    public void setOnKeyboardStateChangedListener(OnKeyboardStateChangedListener listener) {
        this.listener = listener;
    }
}
