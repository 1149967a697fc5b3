/*
 * Supplies rows page by page: the adapter passes a page number and a size, then waits for the
 * callback.
 */
package com.lanbefen.refresh;

/**
 * Asked by {@link BaseAdapter} for one page of rows: page 0 on attach and on refresh, then the next
 * page each time the list is scrolled to its end. The answer goes to the callback, from any thread.
 */
public interface LoadListener {
    void onLoad(int page, int size, ListCallback callback);
}
