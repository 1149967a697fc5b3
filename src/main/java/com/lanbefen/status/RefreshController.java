package com.lanbefen.status;

import android.support.v7.widget.bh;

import com.lanbefen.widget.RefreshLayout;

public interface RefreshController {

	public void wrapWithRefresh(bh target);

	public void setOnRefreshListener(RefreshLayout.OnRefreshListener listener);

	public void setRefreshing(boolean refreshing);

	public boolean isRefreshing();

	public void setEnabled(boolean enabled);

}
