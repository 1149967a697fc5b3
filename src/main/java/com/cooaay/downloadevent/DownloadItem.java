/*
 * toExtra writes a package and name as a JSON object, and parse reads them back, falling back to
 * empty strings for input it cannot read.
 */
package com.cooaay.downloadevent;

import org.json.JSONException;
import org.json.JSONObject;

/** What a download task keeps of its app (as JSON in the task's extra): package and name. */
public class DownloadItem {
    public String packageName = "";
    public String name = "";

    public static DownloadItem parse(String extra) {
        DownloadItem item = new DownloadItem();
        try {
            // A null extra makes the constructor throw NullPointerException, which is caught
            // together with bad JSON, so parse does not throw for either.
            JSONObject json = new JSONObject(extra);
            // optString gives an empty string for a missing key, so valid JSON without packageName
            // also leaves it empty.
            item.packageName = json.optString("packageName");
            item.name = json.optString("name");
        } catch (JSONException | NullPointerException e) {
            // not an item: packageName stays empty
        }
        return item;
    }

    public static String toExtra(String packageName, String name) {
        try {
            return new JSONObject().put("packageName", packageName).put("name", name).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
