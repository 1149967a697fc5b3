/*
 * Builds a LinearLayout page around a single RecyclerView, created only through Builder.
 * Construction attaches the builder's presenter to this view and instantiates the adapter
 * reflectively from the given class. When the adapter requests data, the view keeps its
 * ListCallback and calls the presenter's loadPage for a page below 1, otherwise loadMorePages; the
 * presenter replies through setNewData, appendData or loadFailed, each forwarding to that kept
 * callback. The adapter is set on the RecyclerView once, at construction when autoLoad is on or
 * later through attachAdapter, and window attach and detach reach the presenter and an optional
 * AttachListener.
 */
package com.lanbefen.pager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lanbefen.refresh.BaseAdapter;
import com.lanbefen.refresh.ListCallback;
import com.lanbefen.refresh.LoadListener;
import com.lanbefen.log.Logger;
import com.lanbefen.module.base.view.widget.StateView;
import com.lanbefen.status.StatusView;

import java.util.List;

public class CommonPagerView extends LinearLayout implements PagerContract.PagerView {
    private RecyclerView recyclerView;
    private PagerContract.PagerPresenter presenter;
    private BaseAdapter adapter;
    private ListCallback dataLoader;
    private String title;
    /**
     * Guards attachAdapter, so the adapter is set on the RecyclerView at most once however often
     * it is called.
     */
    private boolean adapterAttached = false;
    private AttachListener attachListener;

    /**
     * Every constructor is private, so instances come only from Builder.build().
     */
    private CommonPagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private CommonPagerView(Context context) {
        this(context, null);
    }

    private CommonPagerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * presenter.attachView runs before createAdapter and attachAdapter, so any load the adapter
     * starts finds this view already held by the presenter.
     */
    private CommonPagerView(Builder builder) {
        this(builder.context);
        recyclerView = new RecyclerView(builder.context);
        addView(recyclerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (builder.itemDecoration != null) {
            recyclerView.addItemDecoration(builder.itemDecoration);
        }
        // With no layout manager from the builder none is set, and RecyclerView lays out no items
        // until one is.
        if (builder.layoutManager != null) {
            recyclerView.setLayoutManager(builder.layoutManager);
        }
        presenter = builder.presenter;
        presenter.attachView(this);
        attachListener = builder.attachListener;
        // A null title becomes an empty string, so getTitle, which supplies the pager tab title,
        // never returns null.
        title = builder.title != null ? builder.title : "";
        createAdapter(builder);
        // With autoLoad false the adapter stays off the RecyclerView until attachAdapter is
        // called, as ViewPagerAdapter.setPrimaryItem does when this page becomes current.
        if (builder.autoLoad) {
            attachAdapter();
        }
    }

    @Override
    public void attachAdapter() {
        if (!adapterAttached) {
            adapterAttached = true;
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Uses the class's accessible no-argument constructor; any failure, including a null class or
     * one that is not a BaseAdapter, is rethrown as IllegalArgumentException.
     */
    private void createAdapter(final Builder builder) {
        try {
            adapter = (BaseAdapter) builder.adapterClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException("Adapter中newInstance()出问题");
        }
        adapter.setRefreshEnabled(builder.refreshable);
        adapter.setLoadMoreEnabled(builder.loadMoreEnabled);
        adapter.setStateView(builder.loadingView);
        // Both listeners are optional and are simply not set when null.
        if (builder.dataListener != null) {
            adapter.setItemViewListener(builder.dataListener);
        }
        if (builder.adapterListener != null) {
            adapter.setOnItemClickListener(builder.adapterListener);
        }
        adapter.setLoadListener(new LoadListener() {
            @Override
            public void onLoad(final int page, final int pageSize, ListCallback callback) {
                // Keeps only the latest callback. setNewData, appendData and loadFailed reply
                // through it, so calling them before the first onLoad throws NullPointerException.
                dataLoader = callback;
                // nothing loaded yet: fetch the first page, otherwise fetch more
                if (page < 1) {
                    // For example onLoad(0, 20, cb) calls loadPage(20).
                    Logger.d("CommonPagerView", "请求新数据");
                    presenter.loadPage(pageSize);
                } else {
                    // For example onLoad(2, 20, cb) calls loadMorePages(20, 2): the page number
                    // passes through unchanged but the argument order puts pageSize first.
                    Logger.d("CommonPagerView", "请求更多数据");
                    presenter.loadMorePages(pageSize, page);
                }
            }
        });
    }

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * Makes the same onDataLoaded call as appendData; whether the list is a first page or a later
     * one depends on the request that produced dataLoader, not on this method.
     */
    @Override
    public void setNewData(List list) {
        dataLoader.onDataLoaded(list);
    }

    /**
     * Forwarded on every window attach, and a ViewPager adds and removes page views as they come
     * and go, so the presenter and listener may see many attach and detach pairs.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        presenter.onAttach();
        if (attachListener != null) {
            attachListener.onAttach();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenter.onDetach();
        if (attachListener != null) {
            attachListener.onDetach();
        }
    }

    @Override
    public void loadFailed() {
        dataLoader.onLoadFailed();
    }

    @Override
    public void appendData(List list) {
        dataLoader.onDataLoaded(list);
    }

    /**
     * Returns this layout itself, which ViewPagerAdapter adds to and removes from the container
     * and compares by identity in isViewFromObject.
     */
    @Override
    public View getView() {
        return this;
    }

    @Override
    public BaseAdapter getAdapter() {
        return adapter;
    }

    /**
     * The context, presenter and adapter class are required by the constructor; every other option
     * has a default.
     */
    public static class Builder {
        private Context context;
        private RecyclerView.ItemDecoration itemDecoration;
        private RecyclerView.LayoutManager layoutManager;
        private BaseAdapter.ItemViewListener dataListener;
        private BaseAdapter.ItemClickListener adapterListener;
        private boolean refreshable = true;
        private boolean loadMoreEnabled = true;
        private StatusView loadingView;
        private PagerContract.PagerPresenter presenter;
        private String title;
        private Class adapterClass;
        private boolean autoLoad = true;
        private AttachListener attachListener;

        /**
         * Creates and inflates a StateView at once, so the Context must already be able to inflate
         * views when the builder is made.
         */
        public Builder(Context context, PagerContract.PagerPresenter presenter, Class clazz) {
            this.context = context;
            this.presenter = presenter;
            adapterClass = clazz;
            loadingView = new StateView();
            loadingView.inflate(context);
        }

        public Builder setLayoutManager(RecyclerView.LayoutManager layoutManager) {
            this.layoutManager = layoutManager;
            return this;
        }

        public Builder setAdapterListener(BaseAdapter.ItemClickListener listener) {
            adapterListener = listener;
            return this;
        }

        public Builder setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
            this.itemDecoration = itemDecoration;
            return this;
        }

        /**
         * Sets the StateView's no-data text, which it shows when a load returns nothing.
         */
        public Builder setLoadingText(String text) {
            if (loadingView instanceof StateView) {
                ((StateView) loadingView).setNoDataText(text);
            }
            return this;
        }

        public Builder setAutoLoad(boolean autoLoad) {
            this.autoLoad = autoLoad;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Each call builds a new view that calls attachView on the same presenter, so the
         * presenter ends up pointing at the most recently built one.
         */
        public CommonPagerView build() {
            return new CommonPagerView(this);
        }

    }

    /**
     * Optional hooks, called right after the presenter's onAttach and onDetach on window attach
     * and detach.
     */
    public interface AttachListener {
        void onAttach();

        void onDetach();
    }
}
