/*
 * Sets up logging, script loading, the request layer and server addresses at startup, and sends a
 * one-off device report. initialize must run before anything reads BaseRequest settings or
 * ServerUrls, since it fills them. Within it, debugMode is read from preferences before
 * BaseRequest is configured and initialized, and the server URLs are built last.
 */
package com.lanbefen.config;

import android.content.Context;
import android.os.Build;

import com.lanbefen.core.BaseRequest;
import com.lanbefen.log.Logger;
import com.lanbefen.prefs.Prefs;
import com.lanbefen.proto.AppProduct;
import com.lanbefen.report.engine.DataReporter;
import com.lanbefen.engine.ScriptLoader;

public class AppInitializer {

	public static boolean debugMode = false;
	public static boolean verboseLog = false;
	public static boolean fileLogEnabled = false;
	public static final AppProduct.ProductFlavor defaultChannel = AppProduct.ProductFlavor.PI_Lanbefen;
	public static boolean strictMode = false;

	public static void initialize() {
		// logger settings
		Logger.verbose = verboseLog;
		Logger.setFileLogEnabled(fileLogEnabled);

		// debug / release related options
		ScriptLoader.enabled = true;
		ScriptLoader.maxThreads = 7;

		// the test/production switch of the settings page, kept across its restart
		debugMode = Prefs.getBoolean("TEST_SERVER_CONFIG", debugMode);
		// The stored preference wins; the static field only serves as the fallback when nothing is
		// saved.
		BaseRequest.debug = debugMode;
		BaseRequest.useHttps = false;
		BaseRequest.useGzip = false;
		BaseRequest.init();

		ServerUrls.initUrls();
	}

	/** Reports the device's model and Android version. */
	public static void trackDeviceInfo(Context context) {
		DataReporter.getInstance().builder().addParam("Device", DataReporter.deviceModel())
				.addParam("SystemVersion", String.valueOf(Build.VERSION.SDK_INT)).report(1000);
	}

}
