package com.zenvania.virtual;

import android.content.Intent;

import com.lanbefen.activity.ActivityLauncher;
import com.lanbefen.download.Downloader;
import com.lanbefen.engine.EngineInstaller;
import com.lanbefen.game.GameInfo;
import com.lanbefen.install.InstallResult;
import com.lanbefen.install.InstalledAppInfo;
import com.lanbefen.listener.CaptureCallback;
import com.lanbefen.log.Logger;
import com.lanbefen.service.ServiceFetcher;
import com.lanbefen.config.StoragePaths;
import com.lanbefen.coin.ThreadPool;
import com.lanbefen.zip.ZipUtils;
import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.server.interfaces.b;

import java.io.File;
import java.lang.reflect.UndeclaredThrowableException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class VirtualAppManager {

    public static Set whitelistPackages = new HashSet();
    public static Map packageSwitches;
    static {
        whitelistPackages.add("com.tencent.mobileqq");
        whitelistPackages.add("com.tencent.mobileqqi");
        whitelistPackages.add("com.tencent.minihd.qq");
        whitelistPackages.add("com.tencent.qqlite");
        whitelistPackages.add("com.tencent.mm");
        packageSwitches = new HashMap();
        for(String key : (Set<String>) whitelistPackages){
            packageSwitches.put(key, true);
        }
        packageSwitches.put("com.facebook.katana", true);
        packageSwitches.put("com.whatsapp", true);
        packageSwitches.put("com.immomo.momo", true);
        packageSwitches.put("com.huawei.hwid", true);
        packageSwitches.put("com.huawei.gamebox", true);

        packageSwitches.put("com.meizu.gamecenter.service", true);
        packageSwitches.put("com.xiaomi.gamecenter.sdk.service", true);
        packageSwitches.put("com.oneplus.account", true);
        packageSwitches.put("cn.nubia.nbgame", true);
        packageSwitches.put("cn.nubia.paycomponent", true);
    }

    private static ServiceFetcher serviceWrapper;

    static {
        serviceWrapper = new ServiceFetcher(b.class);
    }

    private static b getVirtualService() {
        return (b) serviceWrapper.get();
    }

    public static boolean isInstalled(String pkg) {
        return VirtualCore.a().c(pkg);
    }

    public static void installApp(String apkPath) {
        installPackage(apkPath, 40);
    }

    public static void installPackage(String apkPath, int installFlags) {
        InstallResult result = VirtualCore.a().b(apkPath, installFlags);
        if (!result.isSuccess) {
            throw new IllegalStateException(result.error);
        }
    }

    // 这个函数中不在主线程调用
    private static void launchApp(String pkg, VirtualCore.UiCallback callback) {
        Intent intent = VirtualCore.a().c(pkg, 0);
        if (intent != null) {
            VirtualCore.a().a(intent, callback);
            ActivityLauncher.getInstance().startActivity(intent, 0);
        } else {
            Logger.info("VirtualAppManager", "startApp intent is null");
            if (callback != null) {
                try{
                    callback.onAppOpened(pkg, 0);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    public static void stopApp(String pkg) {
        VirtualCore.a().e(pkg, 0);
    }

    public static boolean isAppRunning(String pkg) {
        return VirtualCore.a().a(pkg, 0);
    }


    public static boolean isAppForeground(String pkg){
        boolean result = false;
        try {
            Logger.info("VirtualAppManager", "isAppForeground " + getVirtualService().b(pkg));
            result = getVirtualService().b(pkg);
        }catch(Exception e){
            e.printStackTrace();
        }
        return result;
    }

    public static String getForegroundAppPackageName(){
        String result = "";
        try{
            Logger.info("VirtualAppManager", "getForegroundAppPackageName "+getVirtualService().f());
            result = getVirtualService().f();
        }catch(Exception e){
            e.printStackTrace();
        }
        return result;
    }

    public static void prepareAndLaunch(GameInfo gameInfo, final CaptureCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                      if (isInstalled(gameInfo.packageName)) {
                        InstalledAppInfo packageInfo = VirtualCore.a().d(gameInfo.packageName, 0);
                        // 版本或安装路径变化时重新安装
                        if (packageInfo.getPackageInfo(0).versionCode != gameInfo.versionCode || !packageInfo.installedDir.equals(gameInfo.sourceDir)) {
                            installApp(gameInfo.sourceDir);
                        }
                        if (callback != null) {
                            callback.onStart();
                        }
                        launchApp(gameInfo.packageName, new VirtualCore.UiCallback(){
                            @Override
                            public void onAppOpened(String packageName, int userId) {
                                if(callback != null){
                                    callback.onStop();
                                }
                            }
                        });
                    } else {
                        installApp(gameInfo.sourceDir);
                        if (callback != null) {
                            callback.onStart();
                        }
                        launchApp(gameInfo.packageName, new VirtualCore.UiCallback(){
                            @Override
                            public void onAppOpened(String packageName, int userId) {
                                if(callback != null){
                                    callback.onStop();
                                }
                            }
                        });
                    }
                } catch (Throwable e) {
                    if (e instanceof UndeclaredThrowableException) {
                        e = e.getCause();
                    }
                    Logger.error("VirtualAppManager", e);
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 安装列表中已启用且尚未安装的应用
     */
    public static void installPendingApps(final Collection pendingApps){
        ThreadPool.getInstance().execute(new Runnable(){
            @Override
            public void run() {
                for(Object obj:pendingApps){
                    final GameInfo game = (GameInfo)obj;
                    if(packageSwitches.keySet().contains(game.packageName) && !isInstalled(game.packageName) &&  (boolean)packageSwitches.get(game.packageName)){
                        if(game.packageName.equals("com.oneplus.account")){
                            File destFile = new File(StoragePaths.downloadDir, "com.oneplus.account.apk");
                            Downloader.download("https://files.example/2018-01-16/7f6e1adde48dbdf36f12c9cf5ff39252.apk", destFile.getAbsolutePath());
                            game.sourceDir = destFile.getAbsolutePath();
                            try {
                                installPackage(game.sourceDir, 8);
                            } catch (Throwable e) {
                                if (e instanceof UndeclaredThrowableException) {
                                    e = e.getCause();
                                }
                                Logger.error("VirtualAppManager", e);
                                e.printStackTrace();
                            }
                            continue;
                        }
                        //是否直接安装
                        boolean isDirectInstall = false;
                        if(ZipUtils.containsEntry(game.sourceDir, "classes.dex")){
                            isDirectInstall = true;
                        }
                        if(isDirectInstall) {
                            try {
                                installApp(game.sourceDir);
                            } catch (Throwable e) {
                                if (e instanceof UndeclaredThrowableException) {
                                    e = e.getCause();
                                }
                                Logger.error("VirtualAppManager", e);
                                e.printStackTrace();
                            }
                        }else{
                            try {
                                installPackage(game.sourceDir, 136);
                            } catch (Throwable e) {
                                if (e instanceof UndeclaredThrowableException) {
                                    e = e.getCause();
                                }
                                Logger.error("VirtualAppManager", e);
                                e.printStackTrace();
                            }
                        }
                    }
                }
                if (EngineInstaller.shouldInstall()) {
                    if (!EngineInstaller.isInstalled()) {
                        EngineInstaller.install(0);
                    }
                }
            }
        });
    }

    /**
     * 判断进程是否属于该包
     *
     * processName: 头部包名尾部进程名
     * com.naruto -> 主进程
     * com.naruto:sandbox -> 子进程
     * com.naruto:tools -> 子进程
     * com.naruto:appbrand、com.naruto:appbrand0 -> 子进程
     */
    public static boolean isPackageProcess(String processName, String packageName) {
        return processName.equals(packageName) ||
                processName.startsWith(packageName + ":appbrand") ||
                processName.startsWith(packageName + ":appbrand") ||
                processName.startsWith(packageName + ":sandbox") ||
                processName.startsWith(packageName + ":tools");
    }
}
