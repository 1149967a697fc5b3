package com.zenvania.apputils.ingame;

import android.graphics.Point;

interface IInGameDataProvider {
    boolean init();
    String takeScreenshot();
    void catchTouchPoints(int count, out List<Point> points, int timeoutMs);
    boolean startApp(String pkg);
    void killApp(String pkg);
    boolean isAppRunning(String pkg);
    boolean isAppForeground(String pkg);
    String getForegroundAppPackageName();
}
