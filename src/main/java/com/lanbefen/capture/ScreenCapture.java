package com.lanbefen.capture;

import android.annotation.TargetApi;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.lanbefen.core.AnalyticsAgent;
import com.lanbefen.util.AppContext;
import com.lanbefen.util.DisplayUtils;
import com.lanbefen.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Captures one screen frame per request into a raw file: three 4-byte little-endian ints (width,
 * height, 1), then the pixel rows with row padding removed.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ScreenCapture {
    private int orientation = -1;
    private WindowManager windowManager;
    private int densityDpi;
    private int width, height;
    private ImageReader imageReader = null;
    private MediaProjection mediaProjection;
    private VirtualDisplay virtualDisplay;
    private static String screenshotPath;
    private boolean initialized = false;
    private boolean capturePending = false;
    private Handler handler = new Handler(Looper.getMainLooper());
    private CountDownLatch latch = new CountDownLatch(1);

	/**
	 * Rebuilds the virtual display on every orientation change so captured frames keep the current
	 * width and height.
	 */
	ScreenCapture(MediaProjection mediaProjection) {
        screenshotPath = AnalyticsAgent.getStorageDir() + "/screenshot.raw";
        updateDisplayMetrics();
        this.mediaProjection = mediaProjection;
        // Android 14 refuses a virtual display to a projection with no callback.
        mediaProjection.registerCallback(new MediaProjection.Callback() {
        }, handler);
        AppContext.getContext().registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                // orientation starts at -1, so the first configuration change with any orientation
                // triggers a rebuild.
                if (newConfig.orientation != orientation) {
                    orientation = newConfig.orientation;
                    if (virtualDisplay != null) {
                        // Detaches the surface before closing the reader it belongs to, then
                        // releases the display.
                        virtualDisplay.setSurface(null);
                        if(imageReader!=null)imageReader.close();
                        virtualDisplay.release();
                    }
                    initialized = false;
                    updateDisplayMetrics();
                    setupVirtualDisplay();
                }
            }

            @Override
            public void onLowMemory() {
            }
        });
    }

    /**
     * Double-checked under the instance lock so concurrent requests create one reader and display;
     * on failure the projection is stopped and false returned.
     */
    private boolean setupVirtualDisplay() {
        try {
            if (!initialized) {
                synchronized (this){
                    if(!initialized){
                        // Holds at most 2 images, so each acquired frame must be closed or
                        // delivery stalls.
                        imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);
                        virtualDisplay = mediaProjection.createVirtualDisplay("ScreenRecorder-display",
                                width, height, densityDpi,
                                DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC,
                                imageReader.getSurface(), null, null);
                        initialized = true;
                        imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
                            @Override
                            public void onImageAvailable(ImageReader reader) {
                                // Every frame is acquired and closed, even with no capture
                                // pending, to keep the two-image queue from filling.
                                Image image = imageReader.acquireNextImage();
                                // Cleared first so only the first frame after a request is
                                // written.
                                if(capturePending){
                                    capturePending = false;
                                    Logger.debug("RawBitmapUtil", "onImageAvailable");
                                    boolean captureSuccess = false;
                                    String  displayState = "";
                                    switch (windowManager.getDefaultDisplay().getState()){
                                        case Display.STATE_UNKNOWN:
                                            displayState = "STATE_UNKNOWN";
                                            break;
                                        case Display.STATE_OFF:
                                            displayState = "STATE_OFF";
                                            break;
                                        case Display.STATE_ON:
                                            displayState = "STATE_ON";
                                            break;
                                        case Display.STATE_DOZE:
                                            displayState = "STATE_DOZE";
                                            break;
                                        case Display.STATE_DOZE_SUSPEND:
                                            displayState = "STATE_DOZE_SUSPEND";
                                            break;
                                        case Display.STATE_VR:
                                            displayState = "STATE_VR";
                                            break;
                                        default:
                                            break;
                                    }
                                    Logger.info("RawBitmapUtil","display state " + displayState);
                                    // while the screen is off a blank frame is written instead of the captured image
                                    if (windowManager.getDefaultDisplay().getState()!= Display.STATE_OFF) {
                                        if(image != null){
                                            Image.Plane[] planes = image.getPlanes();
                                            ByteBuffer buffer = planes[0].getBuffer();
                                            int pixelStride = planes[0].getPixelStride();
                                            int rowStride = planes[0].getRowStride();
                                            long start = System.currentTimeMillis();
                                            //read buffer to raw file.
                                            int screenWidth = image.getWidth();
                                            int screenHeight = image.getHeight();
                                            // One row of pixel bytes, e.g. width 1080 ×
                                            // pixelStride 4 = 4320; the rowStride padding after
                                            // each row but the last (the buffer may end without
                                            // it) is read into the same array and discarded.
                                            byte[] rowBytes = new byte[screenWidth*pixelStride];
                                            try {
                                                FileOutputStream fos = new FileOutputStream(new File(screenshotPath));
                                                // Header order is width, height, 1; the reader of
                                                // this file depends on it.
                                                fos.write(intToBytes(screenWidth));
                                                fos.write(intToBytes(screenHeight));
                                                fos.write(intToBytes(1));
                                                for(int i=0;i<screenHeight;i++){
                                                    buffer.get(rowBytes,0,screenWidth*pixelStride);
                                                    fos.write(rowBytes,0,screenWidth*pixelStride);
                                                    if (i < screenHeight - 1) buffer.get(rowBytes,0,rowStride - screenWidth * pixelStride);
                                                }
                                                fos.flush();
                                                fos.close();
                                                captureSuccess = true;
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            image.close();
                                            long end = System.currentTimeMillis();
                                            Logger.debug("RawBitmapUtil","RawBitmapUtil截图为原始数据耗时毫微秒：" + (end-start));
                                        }else{
                                            Logger.debug("RawBitmapUtil","image为空");
                                            captureSuccess = false;
                                        }
                                    } else{
                                        if(image != null){
                                            image.close();
                                        }

                                        // With the display off, a zero-filled frame sized from the
                                        // stored width and height is written instead.
                                        captureSuccess = writeBlankImage();
                                        Logger.debug("RawBitmapUtil","writeBlankImage");

                                    }
                                    // An empty path tells the caller of requestScreenshot that the
                                    // write failed.
                                    screenshotPath = captureSuccess ? AnalyticsAgent.getStorageDir() + "/screenshot.raw" : "";
                                    try {
                                        // Releases the thread waiting in requestScreenshot.
                                        latch.countDown();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }else if(image != null){
                                    image.close();
                                }
                            }
                        }, handler);
                    }
                }
            }
        } catch (Exception e) {
            release();
            return false;
        }
        return true;
    }

    /**
     * The window manager is fetched once; density comes from the default display and size from
     * DisplayUtils.
     */
    private void updateDisplayMetrics() {
        if(windowManager == null){
            windowManager = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
        }
        if(windowManager != null){
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            densityDpi = metrics.densityDpi;
            width = DisplayUtils.getScreenWidth();
            height = DisplayUtils.getScreenHeight();
        }
    }
    /**
     * Little-endian: 1080 (0x438) becomes 0x38, 0x04, 0x00, 0x00.
     */
    private byte[] intToBytes(int value) {
        return new byte[] { (byte) (value & 0xFF), (byte) ((value >> 8) & 0xFF),
                (byte) ((value >> 16) & 0xFF), (byte) ((value >> 24) & 0xFF) };
    }

    /**
     * Blocks until a frame is handled, or for at most 3 seconds: the display sends no frame while
     * the screen does not change. The listener runs on the main looper, so calling this on the
     * main thread would always time out. An empty path means no capture.
     */
    public String requestScreenshot(){
        // A CountDownLatch cannot be reset, so each request needs a new one.
        latch = new CountDownLatch(1);
        // An earlier failed capture left the path empty.
        screenshotPath = AnalyticsAgent.getStorageDir() + "/screenshot.raw";
        if (!setupVirtualDisplay()) {
            return "";
        }
        capturePending = true;

        try {
            Logger.debug("RawBitmapUtil", "mCountDownLatch wait in request");
            if (!latch.await(3, TimeUnit.SECONDS)) {
                capturePending = false;
                return "";
            }
        } catch (Throwable e) {
            // On interruption the pending flag is dropped and the default path returned.
            capturePending = false;
            screenshotPath = AnalyticsAgent.getStorageDir() + "/screenshot.raw";
            e.printStackTrace();
            Logger.error("RawBitmapUtil", e);
        }
        Logger.debug("RawBitmapUtil", "out mCountDownLatch");
        return screenshotPath;
    }

    private boolean writeBlankImage(){
        boolean flag = true;
        try {
            FileOutputStream fos = new FileOutputStream(new File(screenshotPath));
            fos.write(intToBytes(width));
            fos.write(intToBytes(height));
            fos.write(intToBytes(1));
            byte[] blankRow = new byte[width*4];
            for(int i=0;i<height;i++){
                fos.write(blankRow,0,width*4);
            }
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * Stopping the projection ends capture for this instance; it cannot be set up again
     * afterwards.
     */
    public void release(){
        try {
            if(virtualDisplay != null){
                virtualDisplay.release();
            }
            if (mediaProjection != null) {
                mediaProjection.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
