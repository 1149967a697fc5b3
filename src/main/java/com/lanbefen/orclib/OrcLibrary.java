/*
 * Keeps a list of library records (id, name, version, download URL, md5, pre_name) as JSON in the
 * file at StoragePaths.ocrInfoFile, under the key "orc_lib_list". loadLibs reads the whole file
 * into an in-memory list. upsertLib and removeLib each load that list, change it in memory and
 * hand it to saveLibs, which rewrites the whole file. containsId and hasOlderVersion only query a
 * list the caller has already loaded, so they never touch the file.
 */
package com.lanbefen.orclib;

import com.lanbefen.config.StoragePaths;
import com.lanbefen.io.FileDeleter;
import com.lanbefen.proto.ScriptProto.UpdateInfo;
import com.lanbefen.util.FileUtils;
import com.lanbefen.util.VersionUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A plain record whose setters return this, so upsertLib can set every field in one chained call.
 */
public class OrcLibrary {
    private int id;
    private String version;
    private String name;
    private String downloadUrl;
    private String md5;
    private String preName;

    public int getId() {
        return id;
    }

    public OrcLibrary setId(int id) {
        this.id = id;
        return this;
    }

    public String getVersion() {
        return version;
    }

    public OrcLibrary setVersion(String version) {
        this.version = version;
        return this;
    }

    public String getName() {
        return name;
    }

    public OrcLibrary setName(String name) {
        this.name = name;
        return this;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public OrcLibrary setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public String getMd5() {
        return md5;
    }

    public OrcLibrary setMd5(String md5) {
        this.md5 = md5;
        return this;
    }

    public String getPreName() {
        return preName;
    }

    public OrcLibrary setPreName(String preName) {
        this.preName = preName;
        return this;
    }

    /**
     * Never returns null: a missing file, a failed read or a top-level parse failure all yield an
     * empty list. Because upsertLib and removeLib save whatever this returns, a file that fails to
     * parse is replaced by their result. Entries are parsed one at a time, so with three entries
     * where the second lacks "md5", two records come back in file order.
     */
    public static ArrayList<OrcLibrary> loadLibs() {
        ArrayList<OrcLibrary> result;
        if (FileUtils.exists(StoragePaths.ocrInfoFile)) {
            try {
                result = new ArrayList<>();
                JSONObject jsonObject = new JSONObject(FileUtils.readFile(StoragePaths.ocrInfoFile, "utf-8").toString());
                JSONArray array = jsonObject.getJSONArray("orc_lib_list");
                for (int i = 0; i < array.length(); i++) {
                    // entries that fail to parse are skipped
                    try {
                        OrcLibrary lib = new OrcLibrary();
                        // A non-object element throws ClassCastException here, and any missing or
                        // mistyped key throws in the getters below; the inner catch drops only
                        // that entry.
                        JSONObject item = (JSONObject) array.get(i);
                        lib.setId(item.getInt("id"));
                        lib.setName(item.getString("name"));
                        lib.setVersion(item.getString("version"));
                        lib.setDownloadUrl(item.getString("downloadUrl"));
                        lib.setMd5(item.getString("md5"));
                        lib.setPreName(item.getString("pre_name"));
                        result.add(lib);
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Discards whatever was built before the failure, so callers get either a parsed
                // list or an empty one.
                result = new ArrayList<>();
            }
        } else {
            result = new ArrayList<>();
        }
        return result;
    }

    /**
     * Matches on id. The loop does not break, so if the file holds duplicates of an id, every one
     * of them is overwritten. Matched records keep their position; for example id 7 found at index
     * 2 stays at index 2. An id with no match is appended at the end. Either way the full list is
     * then written back.
     */
    public static void upsertLib(UpdateInfo info) {
        boolean isReplace = false;
        ArrayList<OrcLibrary> libs = loadLibs();
        for (int i = 0; i < libs.size(); i++) {
            if (libs.get(i).getId() == info.getId()) {
                isReplace = true;
                libs.get(i).setMd5(info.getMd5()).setDownloadUrl(info.getDownloadUrl())
                        .setVersion(info.getVersion()).setName(info.getName())
                        .setPreName(info.getPreName());
            }
        }

        if (!isReplace) {
            OrcLibrary lib = new OrcLibrary();
            lib.setId(info.getId()).setName(info.getName())
                    .setVersion(info.getVersion()).setDownloadUrl(info.getDownloadUrl())
                    .setMd5(info.getMd5()).setPreName(info.getPreName());
            libs.add(lib);
        }

        saveLibs(libs);
    }

    /**
     * Deletes the file first and then writes a fresh one, so the file ends up holding exactly the
     * given list in order. It uses the same keys that loadLibs reads, so a saved list loads back
     * unchanged.
     */
    public static void saveLibs(ArrayList<OrcLibrary> libs) {
        FileDeleter.delete(StoragePaths.ocrInfoFile);
        JSONObject object = new JSONObject();
        JSONArray array = new JSONArray();
        for (int i = 0; i < libs.size(); i++) {
            try {
                JSONObject item = new JSONObject();
                item.put("id", libs.get(i).getId());
                item.put("name", libs.get(i).getName());
                item.put("version", libs.get(i).getVersion());
                item.put("downloadUrl", libs.get(i).getDownloadUrl());
                item.put("md5", libs.get(i).getMd5());
                item.put("pre_name", libs.get(i).getPreName());
                array.put(item);
            } catch (Exception e) {
                // A failing entry is left out of the written array while the others are still
                // saved.
                e.printStackTrace();
            }
        }
        try {
            object.put("orc_lib_list", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        FileDeleter.writeString(object.toString(), new File(StoragePaths.ocrInfoFile), "utf-8");
    }

    /**
     * Linear scan that stops at the first record with the id; an empty list gives false.
     */
    public static boolean containsId(ArrayList<OrcLibrary> localLibs, int id) {
        boolean found = false;
        for (int i = 0; i < localLibs.size(); i++) {
            if (localLibs.get(i).getId() == id) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * True only if some record has this id and VersionUtils.compare(localVersion, version) returns
     * exactly -1. Any other result, such as equal versions, gives false for that record, and an id
     * that is not present also gives false.
     */
    public static boolean hasOlderVersion(ArrayList<OrcLibrary> localLibs, int id, String version) {
        boolean found = false;
        for (int i = 0; i < localLibs.size(); i++) {
            if (localLibs.get(i).getId() == id && VersionUtils.compare(localLibs.get(i).getVersion(), version) == -1) {
                found = true;
                break;
            }
        }

        return found;
    }

    /**
     * Matches on id rather than object identity and removes only the first match. The file is
     * rewritten even when nothing matched.
     */
    public static void removeLib(OrcLibrary lib) {
        ArrayList<OrcLibrary> libs = loadLibs();
        int removePos = -1;
        for (int i = 0; i < libs.size(); i++) {
            if (libs.get(i).getId() == lib.getId()) {
                removePos = i;
                break;
            }
        }

        if (removePos >= 0) {
            libs.remove(removePos);
        }

        saveLibs(libs);
    }
}
