/*
 * Serializable record of a script's or plugin's metadata, built up through setters, with getters
 * for only some fields. setLabel also marks the item enabled. loadSetting and saveSetting read and
 * write the shared Prefs store by key, and the last value is cached in a field that is serialized
 * with the object.
 */
package com.lanbefen.user;

import com.lanbefen.prefs.Prefs;

import java.io.Serializable;

public class ScriptInfo implements Serializable {

    /**
     * Fixed serial version. Changing it makes objects serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 6637071735654830899L;

    /**
     * Type codes: 0 for a script and 1 for a plugin. No field in this class records which one
     * applies.
     */
    public static int TYPE_SCRIPT = 0x0;
    public static int TYPE_PLUGIN = 0x1;

    private int versionCode;

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    private String title;

    public void setTitle(String title) {
        this.title = title;
    }

    private String name = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private boolean enabled = false;

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Returns this so calls can be chained.
     */
    public ScriptInfo setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    private String label = "";

    public void setLabel(String label) {
        this.label = label;
        // Setting a label also enables the item. To keep it disabled, call setEnabled(false) after
        // setLabel, not before it.
        enabled = true;
    }

    public String getLabel() {
        return label;
    }

    private long timestamp = 0;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    private String author = "";

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    private String version = "";

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    private String url = "";

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    private String summary = "";

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    private String description;

    public void setDescription(String description) {
        this.description = description;
    }

    private String category;

    public void setCategory(String category) {
        this.category = category;
    }

    private String icon = "";

    public void setIcon(String icon) {
        this.icon = icon;
    }

    private String md5 = "";

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    private int priority = 0;

    public void setPriority(int priority) {
        this.priority = priority;
    }

    private String tags;

    public void setTags(String tags) {
        this.tags = tags;
    }

    private int status = 0;

    public int getStatus() {
        return status;
    }

    private int rank = 0;

    public void setRank(int rank) {
        this.rank = rank;
    }

    private String note;

    public void setNote(String note) {
        this.note = note;
    }

    private boolean installed = false;

    public boolean isInstalled() {
        return installed;
    }

    private int retryCount = 0;
    private int progress = 0;
    private long lastModified = 0;

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    private String path = "";

    public void setPath(String path) {
        this.path = path;
    }

    private String extra = "";

    /**
     * Holds the last value read or written through the settings methods, and is part of the
     * serialized state.
     */
    private String value = "";

    public String loadSetting(String key) {
        // The key is looked up in the global Prefs, not per script. A missing key gives an empty
        // string, which is also cached.
        value = Prefs.getString(key, "");
        return value;
    }

    public void saveSetting(String key, String value) {
        // The store is written before the cache, so the field mirrors what was saved.
        Prefs.putString(key, value);
        this.value = value;
    }

    public String getExtra() {
        return extra;
    }
}
