/*
 * Keeps the user's added scripts in a LinkedHashMap mirrored to a private SharedPreferences file,
 * keyed by the script id as text with the ScriptInfo bytes as Base64. The constructor reloads the
 * map from the file once, on the first getInstance; later adds and removes change the map and then
 * write the file with apply. The public methods synchronize on the singleton, so the map and the
 * file change together across threads.
 */
package com.lanbefen.script2;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.lanbefen.proto.ScriptProto;
import com.lanbefen.util.AppContext;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The scripts the user has added, by script id, kept across runs (each script's info as saved
 * protobuf bytes). The other method names the callers use are the same calls.
 */
public class ScriptManager {
    private static ScriptManager instance;
    private final SharedPreferences store;
    private final Map<Integer, ScriptEntry> entries = new LinkedHashMap<>();

    public static synchronized ScriptManager getInstance() {
        if (instance == null) {
            instance = new ScriptManager();
        }
        return instance;
    }

    private ScriptManager() {
        store = AppContext.getContext().getSharedPreferences("added_scripts", Context.MODE_PRIVATE);
        // Entries come back in the order SharedPreferences returns them, not the order they were
        // added. An entry whose text does not decode or parse is skipped but stays in the file.
        for (Object value : store.getAll().values()) {
            try {
                ScriptEntry entry = new ScriptEntry(ScriptProto.ScriptInfo.parseFrom(Base64.decode((String) value, Base64.NO_WRAP)));
                entries.put(entry.getId(), entry);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized boolean containsId(int scriptId) {
        return entries.containsKey(scriptId);
    }

    public boolean containsEntry(ScriptEntry entry) {
        return containsId(entry.getId());
    }

    /** A copy of the stored script, as a database row is read: changing it stores nothing. */
    public synchronized ScriptEntry find(int scriptId) {
        ScriptEntry entry = entries.get(scriptId);
        return entry == null ? null : new ScriptEntry(entry.getInfo());
    }

    /** Adds the script, or replaces the one with its id. */
    public synchronized void addEntry(ScriptEntry entry) {
        entries.put(entry.getId(), entry);
        // NO_WRAP gives one line of Base64 text, which the constructor decodes with the same flag.
        // apply writes in the background, so the map is updated before the file is.
        store.edit().putString(String.valueOf(entry.getId()), Base64.encodeToString(entry.getInfo().toByteArray(), Base64.NO_WRAP)).apply();
    }

    /** Replaces the stored info of an added script; a script not added stays out. */
    public synchronized void updateEntry(ScriptEntry entry) {
        if (containsEntry(entry)) {
            addEntry(entry);
        }
    }

    public synchronized void removeEntry(ScriptEntry entry) {
        entries.remove(entry.getId());
        store.edit().remove(String.valueOf(entry.getId())).apply();
    }

    public boolean contains(int scriptId) {
        return containsId(scriptId);
    }

    public boolean isAdded(int scriptId) {
        return containsId(scriptId);
    }

    public ScriptEntry getScript(int scriptId) {
        return find(scriptId);
    }

    public void insert(ScriptEntry entry) {
        addEntry(entry);
    }

    public void update(ScriptEntry entry) {
        updateEntry(entry);
    }
}
