package com.zenvania.virtual.provider;

import android.graphics.Point;
import android.os.Build;
import android.view.MotionEvent;

import com.lanbefen.capture.ScreenCapture;
import com.lanbefen.capture.ScreenCaptureActivity;
import com.lanbefen.game.GameInfo;
import com.lanbefen.game.GameRepository;
import com.lanbefen.log.Logger;
import com.lanbefen.util.AppContext;
import com.lanbefen.util.ThreadUtils;
import com.zenvania.apputils.ingame.IInGameDataProvider;
import com.zenvania.virtual.VirtualAppManager;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public class InGameDataProviderImpl extends IInGameDataProvider.Stub{
    private static final String TAG = "InGameDataProviderImpl";

    private static InGameDataProviderImpl sInstance;
    private  ScreenCapture mScreenCapture;

    private long mLastGetTouchPointTimestamp = 0;
    private int mLastGetTouchPointActionIndex = -1;
    private boolean mIsGetTouchPointFinish = false;

    public static InGameDataProviderImpl getInstance() {
        if (sInstance == null) {
            synchronized(InGameDataProviderImpl.class){
                if (sInstance == null) {
                    sInstance = new InGameDataProviderImpl();
                }
            }
        }
        return sInstance;
    }

    private InGameDataProviderImpl(){
    }

    @Override
    public boolean init() {
        if(mScreenCapture == null) {
            ScreenCaptureActivity.start(AppContext.getContext(), new ScreenCaptureActivity.ProjectionListener() {
                @Override
                public void onReady(ScreenCapture screenCapture) {
                    Logger.info(TAG, "RawBitmapUtil onRequestSuccess");
                    mScreenCapture = screenCapture;
                }

                @Override
                public void onCancelled() {
                    Logger.info(TAG, "RawBitmapUtil onRequestFail");
                }
            });
        }

        return true;
    }

    @Override
    public String takeScreenshot() {
        String bitmap = "";
        if(mScreenCapture != null){
            bitmap = mScreenCapture.requestScreenshot();
        } else {
            Logger.info(TAG, "RawBitmapUtil is null, sth wrong!!!, retry");
            final CountDownLatch latch = new CountDownLatch(1);
            ScreenCaptureActivity.start(AppContext.getContext(), new ScreenCaptureActivity.ProjectionListener() {
                @Override
                public void onReady(ScreenCapture screenCapture) {
                    Logger.info(TAG, "RawBitmapUtil onRequestSuccess, retry");
                    mScreenCapture = screenCapture;
                    latch.countDown();
                }

                @Override
                public void onCancelled() {
                    Logger.info(TAG, "RawBitmapUtil onRequestFail, retry");
                    latch.countDown();
                }
            });
            try {
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if(mScreenCapture != null){
                bitmap = mScreenCapture.requestScreenshot();
            } else {
                Logger.info(TAG, "RawBitmapUtil is null, sth wrong!!!, end");
            }
        }

        return bitmap;
    }

    @Override
    public void catchTouchPoints(final int count, final List points, final int timeoutMs) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mLastGetTouchPointTimestamp = 0;
            mLastGetTouchPointActionIndex = -1;
            mIsGetTouchPointFinish = false;
            final CountDownLatch latch = new CountDownLatch(1);
            final MotionEventRepositoryImpl.MotionEventListener listener = new MotionEventRepositoryImpl.MotionEventListener() {
                @Override
                public void onMotionEvent(MotionEvent motionEvent) {
                    Logger.info(TAG, String.format("motionEvent getAction=%d, getActionIndex=%d", motionEvent.getAction(), motionEvent.getActionIndex()));
                    if(motionEvent.getActionIndex() != mLastGetTouchPointActionIndex) {
                        Point point = new Point();
                        point.x = (int) motionEvent.getX();
                        point.y = (int) motionEvent.getY();

                        long curTimestamp = System.currentTimeMillis();
                        long duration = curTimestamp - mLastGetTouchPointTimestamp;
                        if (duration > 500) {
                            points.add(point);
                            Logger.info(TAG, String.format("valid point to add, x=%d, y=%d", point.x, point.y));
                            mLastGetTouchPointTimestamp = curTimestamp;
                            mLastGetTouchPointActionIndex = (motionEvent.getActionIndex());
                        } else {
                            Logger.info(TAG, String.format("too quick point event, ignore it, x=%d, y=%d", point.x, point.y));
                        }
                    } else {
                        Logger.info(TAG, "same finger touch");
                    }
                    int action = motionEvent.getAction();
                    int pointIndex = motionEvent.getActionIndex();
                    if ((action == MotionEvent.ACTION_UP) || (action - (pointIndex << MotionEvent.ACTION_POINTER_INDEX_SHIFT) == MotionEvent.ACTION_POINTER_UP)) {
                        if (motionEvent.getActionIndex() == mLastGetTouchPointActionIndex) {
                            mLastGetTouchPointActionIndex = -1;
                        }
                    }

                    if ((count) == points.size()) {
                        Logger.info(TAG, "reach size");
                        latch.countDown();
                        MotionEventRepositoryImpl.getInstance().removeListener(this);
                    }
                }
            };
            MotionEventRepositoryImpl.getInstance().addListener(listener);

            if(timeoutMs > 0){
                startTimeCount(latch, timeoutMs + 100);
            }
            try {
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            MotionEventRepositoryImpl.getInstance().removeListener(listener);
        } else {
            for(int i=0; i<count; i++){
                points.add(new Point(0, 0));
            }
        }
    }

    private void startTimeCount(final CountDownLatch latch, int timeoutMs){
        mIsGetTouchPointFinish = false;

        new Thread(new Runnable() {
            @Override
            public void run() {
                int time = timeoutMs;
                while(time > 0){
                    if(mIsGetTouchPointFinish){
                        Logger.info(TAG, "mIsGetTouchPointFinish true, stop time count down");
                        break;
                    } else {
                        if(time > 1000){
                            ThreadUtils.sleep(1000);
                            time -= 1000;
                        } else if(time > 100){
                            ThreadUtils.sleep(100);
                            time -= 100;
                        } else {
                            ThreadUtils.sleep(1);
                            time -= 1;
                        }
                    }
                }
                if(!mIsGetTouchPointFinish){
                    Logger.info(TAG, "mIsGetTouchPointFinish false, stop get touch point, return");
                    if(latch != null){
                        latch.countDown();
                    }
                }
            }
        }).start();
    }

    @Override
    public boolean startApp(String pkg) {
        boolean result = false;
        if (VirtualAppManager.isInstalled(pkg)) {
            try {
                GameInfo game = (GameInfo)GameRepository.getInstance().loadInstalledGames().get(pkg);
                VirtualAppManager.prepareAndLaunch(game, null);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public void killApp(String pkg) {
    }

    @Override
    public boolean isAppRunning(final String pkg){
        return VirtualAppManager.isAppRunning(pkg);
    }


    @Override
    public boolean isAppForeground(final String pkg){
        return VirtualAppManager.isAppForeground(pkg);
    }

    @Override
    public String getForegroundAppPackageName(){
        return VirtualAppManager.getForegroundAppPackageName();
    }
}
