/*
 * Wraps a target view in a RefreshLayout at runtime and forwards refresh calls to it. Listener and
 * enabled settings made before wrapWithRefresh are held in small Runnables and replayed once the
 * layout is created. After that, calls go straight to the layout. Before wrapping, setRefreshing
 * does nothing and isRefreshing returns false.
 */
package com.lanbefen.refresh;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.lanbefen.status.RefreshController;
import com.lanbefen.widget.RefreshLayout;

public class RefreshHelper implements RefreshController {
	/**
	 * Holds the enabled value set before the layout exists; each early call replaces the previous
	 * holder.
	 */
	private class PendingEnabled implements Runnable {
		private boolean enabled;

		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}

		@Override
		public void run() {
			refreshLayout.setEnabled(enabled);

		}
	}

	private class PendingListener implements Runnable {
		private RefreshLayout.OnRefreshListener listener;

		public void setListener(RefreshLayout.OnRefreshListener listener) {
			this.listener = listener;
		}

		@Override
		public void run() {
			refreshLayout.setOnRefreshListener(listener);
		}

	}

	private RefreshLayout refreshLayout;
	private PendingListener pendingListener;
	private PendingEnabled pendingEnabled;

	@Override
	public void wrapWithRefresh(View target) {
		refreshLayout = new RefreshLayout(target.getContext());
		// 应用在创建前设置的监听和开关状态
		if (pendingListener != null) {
			pendingListener.run();
		}
		if (pendingEnabled != null) {
			pendingEnabled.run();
		}

		ViewParent parent = target.getParent();
		// Only a target that has a parent and is not already wrapped is moved. Its index is read
		// before removal so the layout goes back into the same slot. The target must also leave
		// its parent before addView, since an Android view can have only one parent.
		if (parent != null && !(parent instanceof RefreshLayout)) {
			ViewGroup parentViewGroup = (ViewGroup) parent;
			// 获取list在它爹里的下标
			int targetIndex = parentViewGroup.indexOfChild(target);
			// 移除list
			parentViewGroup.removeView(target);
			// 把target的LayoutParams给RefreshLayout
			refreshLayout.setLayoutParams(target.getLayoutParams());
			refreshLayout.addView(target);
			//把孩子重新放入找爹爹中
			parentViewGroup.addView(refreshLayout, targetIndex);
		} else if (parent instanceof RefreshLayout) {
			refreshLayout = (RefreshLayout) parent; // already wrapped: keep the layout that is shown
		}
	}

	@Override
	public void setRefreshing(boolean refreshing) {
		if (refreshLayout != null) {
			refreshLayout.setRefreshing(refreshing);
		}
	}

	@Override
	public boolean isRefreshing() {
		return refreshLayout != null && refreshLayout.isRefreshing();
	}

	@Override
	public void setEnabled(boolean enabled) {
		if (refreshLayout != null) {
			refreshLayout.setEnabled(enabled);
		} else {
			pendingEnabled = new PendingEnabled();
			pendingEnabled.setEnabled(enabled);
		}
	}

	@Override
	public void setOnRefreshListener(RefreshLayout.OnRefreshListener listener) {
		if (refreshLayout != null) {
			refreshLayout.setOnRefreshListener(listener);
		} else {
			pendingListener = new PendingListener();
			pendingListener.setListener(listener);
		}
	}

}
