package com.bravitor.autosimulate.ui;

public interface OnKeyboardStateChangedListener {

    // state: -1 键盘初始化, -2 键盘隐藏, -3 键盘即将显示
    void onKeyboardStateChanged(int state);
}
