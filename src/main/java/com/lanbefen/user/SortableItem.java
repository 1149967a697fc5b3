/*
 * Describes a downloadable item and doubles as a Comparator that sorts items by updateTime, newest
 * first; any instance can serve as the comparator, since comparison ignores its own fields.
 */
package com.lanbefen.user;

import java.util.Comparator;

public class SortableItem implements Comparator {
    public String description = "";
    public String downloadUrl = "";
    public String iconUrl = "";
    public String md5 = "";
    public String packageName = "";
    public boolean selected = false;
    public long size = 0;
    public String title = "";
    public long updateTime = 0;
    public String versionName = "";

    @Override
    public int compare(Object obj, Object obj2) {
        // Both arguments must be SortableItem instances, or the cast throws ClassCastException.
        return compareByTime((SortableItem) obj, (SortableItem) obj2);
    }

    // Newest first
    public int compareByTime(SortableItem sortableItem, SortableItem sortableItem2) {
        // Explicit comparisons avoid overflow from subtracting longs into an int. For example,
        // times 200 and 100 give -1, so the item updated at 200 sorts first.
        if (sortableItem.updateTime > sortableItem2.updateTime) {
            return -1;
        }
        if (sortableItem.updateTime < sortableItem2.updateTime) {
            return 1;
        }
        return 0;
    }
}
