package com.lanbefen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.lanbefen.config.ServerUrls;
import com.lanbefen.module.main.view.activity.MainActivityTest;
import com.lanbefen.server.AppServer;
import com.lanbefen.util.AppContext;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The start (not part of the test suite): runs the server stand-in, installs the games its data
 * names on the device, opens the activity the manifest names for MAIN/LAUNCHER, lets it load, and
 * writes what it shows to target/start.png.
 * Run with {@code mvn -B -o test -Dtest=AppStart}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
public class AppStart {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new AppServer(0, AppServer.DATA_FILE);
        System.setProperty(ServerUrls.SERVER_PROPERTY, server.address());
    }

    @Test
    public void start() throws Exception {
        try {
            MainActivityTest.installStandInGames();
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(AppContext.getContext().getPackageName());
            List<ResolveInfo> launchers = AppContext.getContext().getPackageManager().queryIntentActivities(intent, 0);
            intent.setClassName(AppContext.getContext(), launchers.get(0).activityInfo.name);
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            for (int i = 0; i < 60; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
            }
            View screen = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File png = new File("target/start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen of " + type.getName() + " written to " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}
