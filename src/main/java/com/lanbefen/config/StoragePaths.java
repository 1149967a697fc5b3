/*
 * Computes the app's storage locations on top of BaseStoragePaths and fills the annotated static
 * path fields in initPaths. It then adds the OCR data paths and the root folder to the
 * VirtualBootstrap whitelist. Fields marked @Path are set directly, while ocrInfoFile, marked
 * @Derived, is built from tessDataDir, so tessDataDir must be set first.
 */
package com.lanbefen.config;

import android.os.Environment;

import com.lanbefen.annotation.Derived;
import com.lanbefen.annotation.Path;
import com.lanbefen.core.BaseStoragePaths;
import com.lanbefen.util.AppContext;
import com.lanbefen.util.StorageUtils;
import com.lanbefen.virtual.VirtualBootstrap;

import java.io.File;

public class StoragePaths extends BaseStoragePaths {
	public static String appFolderName = "lanbefen";
	public static String downloadFolderName = "downloads";

	@Path
	public static String tessDataDir;

	@Derived
	public static String ocrInfoFile;

	//用户存储的路径
	@Path
	public static String rootDir;
	/**
	 * 用户数据
	 */
	@Path
	public static String usersDir;

	/**
	 * 设备信息
	 */
	@Path
	public static String deviceConfigFile;

	/**
	 * 图片缓存
	 */
	@Path
	public static String cacheDir;

	@Path
	public static String downloadDir;

	@Override
	public void initPaths() {
		cacheDir = getRootDir() + "/image/cache/" + AppContext.getAppName();

		downloadDir = getRootDir() + File.separator + downloadFolderName
				+ File.separator;

		// tesseract data
		tessDataDir = StorageUtils.isExternalStorageAvailable() ? Environment
				.getExternalStorageDirectory()
				+ File.separator
				+ AppContext.getAppName()
				+ "/tengine/tesseract_3.02.02/tessdata/"
				: getInternalDir() + "/tengine/tesseract_3.02.02/tessdata/";
		// tessDataDir always ends in a slash, so the file lands directly inside that folder as
		// .../tessdata/ocr_info.json.
		ocrInfoFile = tessDataDir + "ocr_info.json";

		// rootDir, usersDir and deviceConfigFile are only reassigned when external storage is
		// mounted. Otherwise they keep whatever they held before, which is null if nothing set
		// them.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			rootDir = Environment.getExternalStorageDirectory().toString()
					+ "/" + AppContext.getAppName() + "/";
			usersDir = rootDir + "users/";
			deviceConfigFile = rootDir + "/device/device.config";
		}
		VirtualBootstrap.addWhitelist(tessDataDir);
		VirtualBootstrap.addWhitelist(ocrInfoFile);
		VirtualBootstrap.addWhitelist(getRootDir() + File.separator);
	}
}
