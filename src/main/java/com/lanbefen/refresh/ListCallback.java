/*
 * A page loader reports its outcome through three abstract calls, and each default method forwards
 * its list to onLoaded or its failure to onLoadFailed, so an implementer only writes those two and
 * onLoadError.
 */
package com.lanbefen.refresh;

import java.util.List;

/**
 * The answer to one {@link LoadListener#onLoad} call: the page's rows, or a failure. It may be
 * called from any thread; the adapter applies it on the main thread. The other method names the
 * callers use are the same calls.
 */
public interface ListCallback {
    void onLoaded(List list);

    void onLoadFailed();

    /** Shows the given state of the list's StateView (5 = log in first) when the list is empty. */
    void onLoadError(int state);

    default void onDataLoaded(List list) {
        onLoaded(list);
    }

    default void onSuccess(List list) {
        onLoaded(list);
    }

    default void onFailed() {
        onLoadFailed();
    }

    default void onFailure() {
        onLoadFailed();
    }

    default void onError() {
        onLoadFailed();
    }
}
