/*
 * Keeps a local SQLite table named Game that holds apps with their server-supplied core data, plus
 * a scan of installed packages from the virtual package manager, and reconciles the two through
 * the server. loadInstalledGames fills installedCache, and fromCursor reads that cache to attach
 * sourceDir to stored rows. fetchGames scans the packages, reports each cached package to the
 * server, then inserts or updates rows from the reply and hands the sorted list to a callback.
 * After one successful reply serverSync is false, so later fetchGames calls read only the table.
 * The repository is a lazily created process-wide singleton.
 */
package com.lanbefen.game;

import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lanbefen.log.Logger;
import com.lanbefen.prefs.Prefs;
import com.lanbefen.proto.ProtocolProtos;
import com.lanbefen.proto.Protos;
import com.lanbefen.protocol.ProtoResult;
import com.lanbefen.protocol.RequestCallback;
import com.lanbefen.script2.DatabaseHelper;
import com.lanbefen.util.AppContext;
import com.lanbefen.virtual.VirtualBootstrap;
import com.zenvania.virtual.VirtualAppManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GameRepository
{
    private static GameRepository instance;
    /**
     * getAllGamesForceRefresh sets this flag and nothing here clears it. Every later
     * loadInstalledGames call therefore rescans.
     */
    private boolean forceRefresh = false;
    /**
     * While true, fetchGames goes to the server; once false, it serves the local table only.
     */
    private boolean serverSync=true;
    /**
     * Maps package name to GameInfo for the non-system and updated system apps of the last scan. A
     * rescan assigns a new map rather than clearing this one, so a caller still holding the old
     * map keeps the old contents.
     */
    private ConcurrentHashMap installedCache=new ConcurrentHashMap();

    private DatabaseHelper database;

    private GameRepository()
    {
        database = DatabaseHelper.getInstance(AppContext.getContext());
    }

    /**
     * The first caller creates the repository under the class lock; later calls pass the outer
     * null check and skip locking.
     */
    public static GameRepository getInstance()
    {
        if (instance == null)
        {
            synchronized (GameRepository.class)
            {
                if (instance == null)
                {
                    instance = new GameRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing when a row with this package name already exists, so a second insert for the
     * same package neither duplicates nor refreshes it. add_timestamp is the whole seconds since
     * the epoch at insert time, cut to int, and later orders the non-default games.
     */
    public void insert(GameInfo gameInfo)
    {
        SQLiteDatabase db = database.getWritableDatabase();
        int addTimestamp=(int)(System.currentTimeMillis()/1000L);
        if (db.isOpen())
        {
            Cursor cursor = db.query("Game", null, "package_name=?", new String[]{gameInfo.packageName}, null, null, null, null);
            int count = cursor.getCount();
            cursor.close();
            if (count > 0)
            {
               return;
            }
            ContentValues values = new ContentValues();
            values.put("app_name", gameInfo.appName);
            values.put("version_name", gameInfo.versionName);
            values.put("version_code", gameInfo.versionCode);
            values.put("package_name", gameInfo.packageName);
            values.put("last_plugin_id", gameInfo.lastPluginId);
            // coreData must be non-null here, since toByteArray is called on it directly.
            values.put("core_data", gameInfo.coreData.toByteArray());
            values.put("is_default", gameInfo.isDefault ? 1 : 0);
            values.put("add_timestamp",addTimestamp);

            db.insert("Game", null, values);
        }
    }

    public void deleteGame(GameInfo info)
    {
        deleteByPackage(info.packageName);
    }

    public void deleteByPackage(String packageName)
    {
        SQLiteDatabase db = database.getWritableDatabase();
        if (db.isOpen())
        {
            db.delete("Game", "package_name=?", new String[]{packageName});
        }
    }

    /**
     * Removes every row whose is_default is 1. fetchGames calls this when the server returns fewer
     * core data entries than there are default rows.
     */
    public void deleteDefaults()
    {
        SQLiteDatabase db = database.getWritableDatabase();
        if (db.isOpen())
        {
            db.delete("Game", "is_default=?", new String[]{String.valueOf(1)});
        }
    }

    /**
     * Rewrites every column except add_timestamp for the row matching the package name, so the
     * original add time, and with it the non-default sort order, survives. When no row matches,
     * nothing is written.
     */
    public void update(GameInfo gameInfo)
    {
        SQLiteDatabase db = database.getWritableDatabase();
        if (db.isOpen())
        {
            ContentValues values = new ContentValues();
            values.put("app_name", gameInfo.appName);
            values.put("version_name", gameInfo.versionName);
            values.put("version_code", gameInfo.versionCode);
            values.put("package_name", gameInfo.packageName);
            values.put("last_plugin_id", gameInfo.lastPluginId);
            values.put("core_data", gameInfo.coreData.toByteArray());
            values.put("is_default", gameInfo.isDefault ? 1 : 0);
            db.update("Game", values, "package_name=?", new String[]{gameInfo.packageName});
        }
    }


    /**
     * Builds a GameInfo from the cursor's current row. A missing is_default column reads as false,
     * and a core_data blob that fails to parse is logged and leaves coreData null. sourceDir is
     * set only when the package is in installedCache at call time, so rows read before any scan,
     * or rows for uncached packages, have none.
     */
    private GameInfo fromCursor(Cursor cursor)
    {
        GameInfo info = new GameInfo();
        info.packageName = cursor.getString(cursor.getColumnIndex("package_name"));
        info.lastPluginId = cursor.getInt(cursor.getColumnIndex("last_plugin_id"));
        info.appName = cursor.getString(cursor.getColumnIndex("app_name"));
        info.versionName = cursor.getString(cursor.getColumnIndex("version_name"));
        info.versionCode = cursor.getInt(cursor.getColumnIndex("version_code"));
        info.isDefault = cursor.getColumnIndex("is_default") == -1 ? false : (cursor.getInt(cursor.getColumnIndex("is_default")) == 1);
        try
        {
            info.coreData = Protos.CoreData.parseFrom(cursor.getBlob(cursor.getColumnIndex("core_data")));
        } catch (InvalidProtocolBufferException e)
        {
            e.printStackTrace();
        }
        if(installedCache.containsKey(info.packageName))
        {
            GameInfo game=(GameInfo) installedCache.get(info.packageName);
            info.sourceDir=game.sourceDir;
        }
        info.addTimestamp=cursor.getInt(cursor.getColumnIndex("add_timestamp"));
        return info;
    }

    /**
     * Returns null when no row matches or the database is not open. If several rows match, the
     * last one read wins.
     */
    public GameInfo findByPackage(String pkgName)
    {
        SQLiteDatabase db = database.getReadableDatabase();
        GameInfo gameInfo = null;
        if (db.isOpen())
        {
            Cursor cursor = db.query("Game", null, "package_name=?", new String[]{pkgName}, null, null, null);
            while (cursor.moveToNext())
            {
                gameInfo = fromCursor(cursor);
            }
            cursor.close();
        }
        return gameInfo;
    }

    /**
     * 查询所有游戏，filter 返回 true 的项不加入结果
     */
    public List queryGames(GameFilter filter)
    {
        SQLiteDatabase db = database.getReadableDatabase();
        List list=new ArrayList<GameInfo>();
        if (db.isOpen())
        {
            Cursor cursor = db.query("Game", null, null, null, null, null, null);
            while (cursor.moveToNext())
            {
                GameInfo info=fromCursor(cursor);
                // A null filter keeps every row; otherwise a row is kept only when rejects returns
                // false.
                if(filter!=null)
                {
                    if(!filter.rejects(info))
                    {
                        list.add(info);
                    }
                }else
                {
                    list.add(info);
                }
            }
            cursor.close();
        }
        return list;
    }

    public List getSortedGames()
    {
        // Each list comes from its own full-table query, so two separate passes through fromCursor
        // run.
        List defaults=getDefaultGames();
        List others=getNonDefaultGames();
        List gameList=new ArrayList<GameInfo>();
        //按核心数据中的两项计数之和降序
        Collections.sort(defaults, new Comparator<GameInfo>()
        {
            @Override
            public int compare(GameInfo o1, GameInfo o2)
            {
                // Default rows are ordered by scriptCount plus pluginCount, largest first; for
                // example, 3+2=5 comes before 1+1=2. Collections.sort is stable, so ties keep
                // their query order.
                int p1=o1.coreData.getScriptCount()+o1.coreData.getPluginCount();
                int p2=o2.coreData.getScriptCount()+o2.coreData.getPluginCount();
                if(p1>p2)
                {
                    return -1;
                }else if(p1<p2)
                {
                    return 1;
                }
                return 0;
            }
        });
        //按添加时间升序
        Collections.sort(others, new Comparator<GameInfo>()
        {
            @Override
            public int compare(GameInfo o1, GameInfo o2)
            {

                // Non-default rows go oldest first by add time in seconds; for example, 1000 comes
                // before 2000.
                if(o1.addTimestamp>o2.addTimestamp)
                {
                    return 1;
                }else if(o1.addTimestamp<o2.addTimestamp)
                {
                    return -1;
                }
                return 0;
            }
        });
        // The result is the is_default = 1 rows by count, then the is_default = 0 rows by add
        // time.
        gameList.addAll(defaults);
        gameList.addAll(others);
        return gameList;
    }

    public List getNonDefaultGames()
    {
        return queryGames(new GameFilter()
        {
            @Override
            public boolean rejects(GameInfo gameInfo)
            {
                // Dropping default rows leaves only is_default = 0 rows.
                return gameInfo.isDefault;
            }
        });
    }

    public List getDefaultGames()
    {
        return queryGames(new GameFilter()
        {
            @Override
            public boolean rejects(GameInfo gameInfo)
            {
                // Dropping non-default rows leaves only is_default = 1 rows.
                return !gameInfo.isDefault;
            }
        });
    }

    /**
     * Builds the local core data for a scanned app. It wraps a request of type SWT_Game with state
     * 0 and the app's name, version and package, and also sets the package name at top level, the
     * same field fetchGames reads from server entries.
     */
    public Protos.CoreData buildCoreData(String appName, String pkgName, String versionName)
    {
        return Protos.CoreData.newBuilder()
                .setRequest(ProtocolProtos.Request.newBuilder()
                        .setType(ProtocolProtos.RequestType.SWT_Game)
                        .setState(0)
                        .setAppInfo(ProtocolProtos.AppInfo.newBuilder()
                                .setVersionName(versionName)
                                .setAppName(appName)
                                .setPackageName(pkgName))).setPackageName(pkgName).build();
    }

    public Map getAllGamesForceRefresh()
    {
        // The flag stays set after this scan, so every later loadInstalledGames call also rescans.
        forceRefresh=true;
        return loadInstalledGames();
    }
    public Map loadInstalledGames()
    {
        // Rescans only when forced or when the cache is empty. If no installed package passes
        // shouldCache, the cache stays empty and every call rescans.
        if (forceRefresh || installedCache.size() == 0)
        {
            // The new empty map is in place before the scan. If getInstalledPackages throws, that
            // empty map is returned, and the next call tries again.
            installedCache=new ConcurrentHashMap();
            PackageManager pm;
            List<PackageInfo> packageInfoList;
            try
            {
                long timestamp=System.currentTimeMillis();
                pm=VirtualBootstrap.getPackageManager();
                packageInfoList = pm.getInstalledPackages(0);
                Logger.log("GameRepository","cost "+(System.currentTimeMillis()-timestamp));
                Logger.log("GameRepository","packageInfoList size "+packageInfoList.size());
            } catch (Exception e)
            {
                e.printStackTrace();
                return installedCache;
            }
            List<GameInfo> scannedGames=new ArrayList<GameInfo>();
            for (PackageInfo info : packageInfoList)
            {
                ApplicationInfo appInfo = info.applicationInfo;
                GameInfo gameInfo = new GameInfo();
                // Every scanned app is marked default, so one inserted from fetchGames becomes an
                // is_default = 1 row.
                gameInfo.isDefault = true;
                gameInfo.versionCode = info.versionCode;
                gameInfo.versionName = info.versionName;
                // The version name goes into a protobuf setter in buildCoreData, and protobuf
                // setters reject null.
                if (gameInfo.versionName == null)
                {
                    gameInfo.versionName = "";
                }
                gameInfo.appName = appInfo.loadLabel(pm).toString();
                gameInfo.packageName = info.packageName;
                gameInfo.sourceDir = appInfo.sourceDir;
                gameInfo.coreData = buildCoreData(gameInfo.appName, gameInfo.packageName, gameInfo.versionName);
                // Only non-system apps and updated system apps are cached. scannedGames still gets
                // every package.
                if(shouldCache(appInfo))
                {
                    installedCache.put(info.packageName,gameInfo);
                }
                scannedGames.add(gameInfo);
            }
            // Stored rows whose package is not in the new cache get no sourceDir from fromCursor
            // and are deleted. Uninstalled packages and plain system packages therefore drop out
            // of the table after each scan.
            List<GameInfo> allGames=getSortedGames();
            for(GameInfo g:allGames)
            {
                if(TextUtils.isEmpty(g.sourceDir))
                {
                    deleteGame(g);
                }
            }
            // Receives every scanned package, including the system apps that the cache leaves out.
            VirtualAppManager.installPendingApps(scannedGames);
        }
        return installedCache;
    }

    public void setServerSync(boolean serverSync)
    {
        this.serverSync = serverSync;
    }

    private boolean shouldCache(ApplicationInfo info)
    {
        // True for any app without FLAG_SYSTEM, and for a system app that also carries
        // FLAG_UPDATED_SYSTEM_APP. For example, an updated preinstalled app is cached, while an
        // untouched preinstalled app is not.
        return (info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)!=0||(info.flags & ApplicationInfo.FLAG_SYSTEM)==0;
    }

    /**
     * 异步从本地或服务器加载游戏
     */
    public void fetchGames(final GameListCallback callback)
    {
        if (!serverSync)
        {
            Logger.log("GameRepository","request data from local");
            if (callback != null)
            {
                // Without a server sync, the callback runs synchronously on the caller's thread
                // with the table contents.
                callback.onLoaded(getSortedGames());
            }
            return;
        }
        Logger.log("GameRepository","request data from server");
        // Scanning happens here, so a first or forced fetch also prunes stale rows before the
        // request is built. Each cached app becomes one SWT_NormalApp request. State 0 marks the
        // first report of a package and state 1 a repeat, tracked by a per-package preference
        // named after the package with an _upload suffix.
        ConcurrentHashMap appSet = new ConcurrentHashMap(loadInstalledGames());
        List requests = new ArrayList<ProtocolProtos.Request>();
        for (GameInfo app : (Collection<GameInfo>) appSet.values())
        {
            if (Prefs.getBoolean(app.packageName + "_upload", false))
            {
                //已上报过
                ProtocolProtos.AppInfo appInfo = ProtocolProtos.AppInfo.newBuilder().setAppName(app.appName).setVersionName(app.versionName).setPackageName(app.packageName).build();
                requests.add(ProtocolProtos.Request.newBuilder().setState(1).setType(ProtocolProtos.RequestType.SWT_NormalApp).setAppInfo(appInfo).build());
            } else
            {
                //首次上报，并记录
                ProtocolProtos.AppInfo appInfo = ProtocolProtos.AppInfo.newBuilder().setAppName(app.appName).setVersionName(app.versionName).setPackageName(app.packageName).build();
                requests.add(ProtocolProtos.Request.newBuilder().setState(0).setType(ProtocolProtos.RequestType.SWT_NormalApp).setAppInfo(appInfo).build());
                // The preference is written when the request is built, before any answer arrives.
                // A send that later fails still makes the next report for this package use state
                // 1.
                Prefs.putBoolean(app.packageName + "_upload", true);
            }
        }
        // When this returns false, the caller's onFailure runs below instead of through onError.
        boolean requestSent = GameRequests.requestPackageState(requests, new RequestCallback()
        {
            @Override
            public void onProgress(int current, int total)
            {
                //do nothing
            }

            @Override
            public void onSuccess(final ProtoResult result)
            {
                Logger.log("GameRepository","onSuccess "+result.getErrorCode());
                Protos.GameListResponse response = (Protos.GameListResponse)
                        result.getData();
                // A reply without data is handled exactly like a failed request.
                if (response == null)
                {
                    onError(result);
                    return;
                }
                List list = response.getCoreDataList();
                // If the server lists fewer entries than there are default rows, all default rows
                // are deleted first. For example, 5 default rows and 3 entries clears all 5, and
                // those 3 come back only through the insert branch below.
                if (getDefaultGames().size() > list.size())
                {
                    deleteDefaults();
                }
                for (Protos.CoreData core : (List<Protos.CoreData>) list)
                {
                    // A stored row just takes the new core data. A package not yet stored is
                    // inserted only when it is in installedCache and its entry has at least one
                    // script.
                    GameInfo info = findByPackage(core.getPackageName());
                    if (info != null)
                    {
                        info.coreData = core;
                        update(info);
                    } else
                    {
                        GameInfo gameInfo = (GameInfo) installedCache.get(core.getPackageName());
                        if (gameInfo != null)
                        {
                            gameInfo.coreData = core;
                            if (core.getScriptCount() > 0)
                            {
                                insert(gameInfo);
                            }
                        }
                    }
                }
                // From here on, fetchGames reads the table only, until setServerSync(true) is
                // called.
                serverSync = false;
                if (callback != null)
                {
                    callback.onLoaded(getSortedGames());
                }
            }

            @Override
            public void onError(ProtoResult result)
            {
                Logger.log("GameRepository","onFailure "+result.getErrorCode());
                if (callback != null)
                {
                    callback.onFailure();
                }
            }
        });
        if (!requestSent && callback != null)
        {
            callback.onFailure();
        }
    }

    //============================================================
    //<editor-fold desc="内部接口">
    //============================================================
    private interface GameFilter
    {
        boolean rejects(GameInfo gameInfo);
    }

    public interface GameListCallback
    {
        void onFailure();
        void onLoaded(List list);
    }
    //</editor-fold>
}
