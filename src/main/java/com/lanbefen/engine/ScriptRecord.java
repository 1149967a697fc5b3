/*
 * Describes a script entry: an int id, its current data and its pending update data, whether a
 * newer version exists, and a name that can be changed.
 */
package com.lanbefen.engine;

/** A script as the script engine keeps it: its data, a newer version's data and a display name. */
public interface ScriptRecord {
    int getId();

    Object getData();

    void setData(Object data);

    Object getUpdateData();

    void setUpdateData(Object updateData);

    boolean hasNewVersion();

    String getDisplayName();

    void setDisplayName(String displayName);
}
