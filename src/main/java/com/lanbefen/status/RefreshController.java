/*
 * Contract for adding pull-to-refresh to an existing view: wrap it, then control the listener,
 * refreshing state and enabled flag.
 */
package com.lanbefen.status;

import android.view.View;

import com.lanbefen.widget.RefreshLayout;

public interface RefreshController {

	public void wrapWithRefresh(View target);

	public void setOnRefreshListener(RefreshLayout.OnRefreshListener listener);

	public void setRefreshing(boolean refreshing);

	public boolean isRefreshing();

	public void setEnabled(boolean enabled);

}
