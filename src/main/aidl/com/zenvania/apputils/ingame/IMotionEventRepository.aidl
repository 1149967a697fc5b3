package com.zenvania.apputils.ingame;

import android.view.KeyEvent;
import android.view.MotionEvent;

interface IMotionEventRepository {
    void onTouchPoint(int clientId, in MotionEvent motionEvent);
    void onKeyEvent(int clientId, in KeyEvent event);
}
