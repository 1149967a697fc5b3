/*
 * Holds one app's catalogue entry as public fields that are filled from database rows or package
 * scans. The app icon is loaded lazily through the virtual package manager on the first getIcon
 * call.
 */
package com.lanbefen.game;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.lanbefen.log.Logger;
import com.lanbefen.proto.Protos;
import com.lanbefen.virtual.VirtualBootstrap;

public class GameInfo
{
    public String appName="";
    public String packageName="";
    public String versionName="";
    public   int versionCode;
    public   int lastPluginId;
    public   String sourceDir;
    public   Protos.CoreData coreData;
    public   boolean isDefault;
    public   int addTimestamp;

    public  Drawable icon;

    public GameInfo()
    {
    }

    public Drawable getIcon()
    {
        // loadIcon logs and swallows every failure. An unresolvable package therefore makes
        // getIcon return null, and the next call tries the load again.
        if(icon==null)
        {
            loadIcon();
        }
        return icon;
    }

    private void  loadIcon()
    {
        try
        {
            if(icon==null)
            {
                PackageManager p=VirtualBootstrap.getPackageManager();
                ApplicationInfo info=p.getApplicationInfo(packageName,0);
                icon=info.loadIcon(p);
            }
        }catch (Throwable e)
        {
            e.printStackTrace();
            Logger.logError("Game",e);
        }
    }
}
