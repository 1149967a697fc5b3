/*
 * Obtains a MediaProjection for ScreenCapture through the system screen-capture consent screen,
 * shown from a short-lived activity. start stores the listener in a static field, records whether
 * the real screen is taller than wide, and launches the activity; it does nothing before Lollipop.
 * onCreate locks that orientation and asks for consent. onActivityResult wraps a granted
 * projection in a ScreenCapture for onReady, or asks again when none comes back.
 */
package com.lanbefen.capture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.lanbefen.util.AppContext;
import com.lanbefen.util.ToastUtils2;

public class ScreenCaptureActivity extends Activity {
    /**
     * Static so it reaches the activity instance that start launches; a second start call replaces
     * it.
     */
    private static ProjectionListener listener;
    private MediaProjectionManager projectionManager;

    /**
     * getRealSize includes the system bars, so a 1080×2400 screen counts as portrait; if no
     * WindowManager is found, no orientation extra is added.
     */
    public static void start(Context context, ProjectionListener listener) {
        ScreenCaptureActivity.listener = listener;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent(context, ScreenCaptureActivity.class);
            WindowManager windowManager = (WindowManager) AppContext.getContext().getSystemService(WINDOW_SERVICE);
            if(windowManager != null){
                DisplayMetrics metrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(metrics);
                Point point = new Point();
                windowManager.getDefaultDisplay().getRealSize(point);
                if(point.y > point.x){
                    intent.putExtra("INTENT_KEY_ORIENTATION", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }else{
                    intent.putExtra("INTENT_KEY_ORIENTATION", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
            // A non-activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the orientation the screen had when start ran; without the extra the activity's
        // orientation is left as is.
        if(getIntent() != null && getIntent().hasExtra("INTENT_KEY_ORIENTATION")){
            setRequestedOrientation(getIntent().getIntExtra("INTENT_KEY_ORIENTATION", ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR));
        }
        requestProjection();
    }

    /**
     * Uses request code 1, the only one onActivityResult accepts; if the consent screen cannot be
     * launched, a toast is shown.
     */
    private void requestProjection() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            if (projectionManager != null) {
                Intent intent = projectionManager.createScreenCaptureIntent();
                try {
                    startActivityForResult(intent, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils2.showToast("此设备缺少必要的截屏功能，将无法正常运行脚本");
                }
            } else {
                if (listener != null) {
                    listener.onCancelled();
                }
                finish();
            }
        } else {
            if (listener != null) {
                listener.onCancelled();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 1) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Any result other than RESULT_OK gives a null projection, so a declined request shows
            // the consent screen again.
            MediaProjection projection = projectionManager.getMediaProjection(resultCode, data);
            if (projection == null) {
                requestProjection();
                return;
            }
            if (listener != null) {
                listener.onReady(new ScreenCapture(projection));
            }
            finish();
        } else {
            if (listener != null) {
                listener.onCancelled();
            }
            listener = null;
            finish();
        }
    }

    /**
     * Callbacks for start: onReady receives a ScreenCapture once consent is given, onCancelled
     * when no projection can be requested.
     */
    public interface ProjectionListener {
        void onReady(ScreenCapture screenCapture);

        void onCancelled();
    }
}
