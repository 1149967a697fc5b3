/*
 * Asks the LoadListener for pages through a ListCallback. The results are applied on the main
 * thread, and a result is dropped if its generation number no longer matches. The loading flag
 * allows only one request at a time. Row view types are negative for internal rows, so item view
 * types from ListItem must avoid -1, -2 and anything at or below -1000.
 */
package com.lanbefen.refresh;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cooaay.listconfig.ListConfig;
import com.lanbefen.list.ListItem;
import com.lanbefen.loadmore.DefaultLoadMoreView;
import com.lanbefen.loadmore.LoadMoreView;
import com.lanbefen.module.base.view.widget.StateView;
import com.lanbefen.router.Router;
import com.lanbefen.status.StatusView;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged list: header views, then the items (or, while there are none, one row showing the
 * StateView's state: 1 loading, 2 no data, 3 no network, 5 log in first), then a load-more footer.
 * Page 0 is asked for when the adapter is attached to its RecyclerView; the next page when the
 * footer is shown. A page shorter than the page size is the last one.
 */
public abstract class BaseAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int TYPE_STATE = -1;
    private static final int TYPE_LOAD_MORE = -2;
    /**
     * Header i gets view type -1000 - i, and onCreateViewHolder recovers i as -1000 - viewType.
     * Example: header index 2 is type -1002, which maps back to 2.
     */
    private static final int TYPE_HEADER = -1000;
    /**
     * A page with fewer items than this marks the end of the list.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Results are posted here because RecyclerView must be notified of changes on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<View> headers = new ArrayList<>();
    /** Every header view shown so far; its index here is its view type, so rows never swap headers. */
    private final List<View> headerTypes = new ArrayList<>();
    /**
     * Holds ListItem objects; getItem casts each one back.
     */
    private List items = new ArrayList();
    private StatusView stateView;
    private LoadMoreView loadMoreView = new DefaultLoadMoreView();
    private LoadListener loadListener;
    private ItemClickListener itemClickListener;
    private boolean loadMoreEnabled;
    private boolean attached;
    private boolean loading;
    /**
     * The page the footer fetches next; set to page + 1 after each page arrives and left unchanged
     * when a load fails, so a retry asks for the same page again.
     */
    private int nextPage;
    /**
     * reset and refresh increase this; a pending callback that captured an older value does
     * nothing when it arrives.
     */
    private int generation;
    /**
     * 0 means the rows are shown; any other value is a StateView state, used only while the list
     * is empty.
     */
    private int state;
    /**
     * 2 means binding the footer fetches the next page, 3 means the last load failed and a tap
     * retries it, and 4 means a short page ended the list.
     */
    private int footerState = 2;

    public interface ItemClickListener {
        void onItemClick(BaseAdapter adapter, View view, int position);
    }

    /** A listener CommonPagerView's builder can carry; nothing in the app sets one. */
    public interface ItemViewListener {
    }

    public void setItemViewListener(ItemViewListener listener) {
    }

    protected abstract BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected View inflate(int layoutId, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setStateView(StatusView stateView) {
        this.stateView = stateView;
    }

    public void setLoadMoreView(LoadMoreView loadMoreView) {
        this.loadMoreView = loadMoreView;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    /** Pull-down refresh: the plain RecyclerView these lists live in has no pull gesture to turn on. */
    public void setRefreshEnabled(boolean enabled) {
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    void onItemViewClick(View view, int position) {
        // NO_POSITION is skipped, so a tap on a row that is being removed reaches no listener.
        if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
            itemClickListener.onItemClick(this, view, position);
        }
    }

    /**
     * A full refresh is used because every row after the headers shifts position.
     */
    public void addHeader(View header) {
        headers.add(header);
        notifyDataSetChanged();
    }

    public void removeHeader(View header) {
        headers.remove(header);
        notifyDataSetChanged();
    }

    public void removeAllHeaders() {
        headers.clear();
        notifyDataSetChanged();
    }

    /** The item at this adapter position, or null for a header, state or footer row. */
    public ListItem getItem(int position) {
        // Example: with 2 headers, position 2 is items[0] and position 1 is a header, giving null.
        int index = position - headers.size();
        return showsState() || index < 0 || index >= items.size() ? null : (ListItem) items.get(index);
    }

    public List getItems() {
        return items;
    }

    public void setData(List list) {
        // The list is copied, so later changes by the caller do not reach the adapter; an empty
        // list sets state 2.
        items = new ArrayList(list);
        state = items.isEmpty() ? 2 : 0;
        notifyDataSetChanged();
    }

    public void addItem(int index, Object item) {
        items.add(index, item);
        // Offset by the header count, because positions count the headers first.
        notifyItemInserted(headers.size() + index);
    }

    public void removeItem(int index) {
        items.remove(index);
        notifyItemRemoved(headers.size() + index);
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /** Shows the rows, or the StateView, again as they now stand. */
    public void notifyStateChanged() {
        notifyDataSetChanged();
    }

    /** Empties the list; the next refresh starts again from page 0. */
    public void reset() {
        // Increasing the generation drops any page still on its way; clearing loading lets the
        // next load start at once; state 0 shows no StateView until a load begins.
        generation++;
        loading = false;
        items = new ArrayList();
        state = 0;
        nextPage = 0;
        notifyDataSetChanged();
    }

    public void clearData() {
        reset();
    }

    /**
     * A StateView from the config: its empty text; its refresh button loads page 0 again and its login
     * button opens the login screen.
     */
    public void setListConfig(ListConfig config) {
        final StateView stateView = new StateView();
        stateView.inflate(config.context);
        if (config.emptyText != null) {
            stateView.setNoDataText(config.emptyText);
        }
        stateView.setActionListener(new StateView.StateActionListener() {
            @Override
            public void onActionClicked(int action) {
                if (action == 3) {
                    refresh();
                } else {
                    Router.build("login_single_instance").navigate(stateView.getRootView().getContext());
                }
            }
        });
        setStateView(stateView);
    }

    /** Empties the list and shows the StateView in that state (5 = log in first). */
    public void setState(int state) {
        // Reset first, because the StateView shows only while the list is empty.
        reset();
        this.state = state;
        notifyDataSetChanged();
    }

    /** Loads page 0 again; the rows shown stay until it arrives. */
    public void refresh() {
        generation++;
        // Clearing the flag lets page 0 start even while another page is pending; that older
        // result is dropped by the generation check.
        loading = false;
        load(0);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only the first attach loads page 0; detaching and reattaching keeps the rows.
        if (!attached) {
            attached = true;
            load(0);
        }
    }

    private boolean showsState() {
        // Without a StateView, an empty list shows only the headers, since the footer also needs
        // items.
        return items.isEmpty() && state != 0 && stateView != null;
    }

    private boolean showsFooter() {
        return loadMoreEnabled && !items.isEmpty();
    }

    @Override
    public int getItemCount() {
        // Example: 1 header, 10 items and load-more on gives 12 rows; 1 header, no items and state
        // 1 with a StateView gives 2.
        return headers.size() + (showsState() ? 1 : items.size()) + (showsFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            // Header types are only ever added, so a header that is removed and added again keeps
            // its old type. A recycled holder of that type therefore always wraps the same view.
            if (!headerTypes.contains(headers.get(position))) {
                headerTypes.add(headers.get(position));
            }
            return TYPE_HEADER - headerTypes.indexOf(headers.get(position));
        }
        if (showsState()) {
            return TYPE_STATE;
        }
        ListItem item = getItem(position);
        // After the headers and items, the only position left is the footer.
        return item == null ? TYPE_LOAD_MORE : item.getViewType();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_STATE || viewType <= TYPE_HEADER) {
            // A view can have only one parent, so a header or state view still attached to an
            // earlier parent is detached before being wrapped again.
            View view = viewType == TYPE_STATE ? stateView.getRootView() : headerTypes.get(TYPE_HEADER - viewType);
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            if (viewType == TYPE_STATE) {
                // The state row is given full width and height so its message fills the list area.
                view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
            }
            return new BaseViewHolder(view);
        }
        if (viewType == TYPE_LOAD_MORE) {
            BaseViewHolder footer = new BaseViewHolder(inflate(loadMoreView.getLayoutId(), parent));
            footer.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap retries only after a failure; in other states the footer ignores taps.
                    if (footerState == 3) {
                        load(nextPage);
                    }
                }
            });
            return footer;
        }
        BaseViewHolder holder = onCreateItemViewHolder(parent, viewType);
        holder.adapter = this;
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_STATE) {
            stateView.setState(state);
        } else if (type == TYPE_LOAD_MORE) {
            loadMoreView.setState(footerState);
            loadMoreView.showState(holder);
            // Showing the footer fetches the next page. After a failure (3) or at the end (4) it
            // does not, so binding cannot start a loop of requests.
            if (footerState == 2 && !loading) {
                load(nextPage);
            }
        } else if (type > TYPE_HEADER) {
            holder.bind(getItem(position));
        }
    }

    private void load(final int page) {
        // No listener means nothing can be loaded; a request already pending blocks any new one.
        if (loadListener == null || loading) {
            return;
        }
        loading = true;
        // Only an empty list switches to the loading state; while rows are shown, the footer shows
        // progress instead.
        if (items.isEmpty()) {
            state = 1;
            notifyDataSetChanged();
        }
        // Captured so the callbacks can tell whether a reset or refresh has happened since this
        // request was made.
        final int request = generation;
        loadListener.onLoad(page, PAGE_SIZE, new ListCallback() {
            @Override
            public void onLoaded(final List list) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (request != generation) {
                            return;
                        }
                        loading = false;
                        // Page 0 replaces the rows only when it arrives, which is why refresh
                        // keeps the old rows on screen until then.
                        if (page == 0) {
                            items = new ArrayList();
                        }
                        items.addAll(list);
                        nextPage = page + 1;
                        // Example: 7 items sets 4 and loading stops; 10 items sets 2, so the next
                        // footer bind asks for the next page.
                        footerState = list.size() < PAGE_SIZE ? 4 : 2;
                        state = items.isEmpty() ? 2 : 0;
                        notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onLoadFailed() {
                // A failure with no state of its own shows state 3.
                onLoadError(3);
            }

            @Override
            public void onLoadError(final int errorState) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (request != generation) {
                            return;
                        }
                        loading = false;
                        // The error state shows in the StateView only if the list is empty;
                        // otherwise the rows stay and footer state 3 offers a tap to retry.
                        state = errorState;
                        footerState = 3;
                        notifyDataSetChanged();
                    }
                });
            }
        });
    }
}
