/*
 * Shows the download tasks held by DownloadTaskManager and keeps that list in step with download
 * events. onCreate registers for controller callbacks and builds the item list from each task's
 * extra data. It then shows a count of tasks in four particular states, and either attaches the
 * adapter or switches to the empty state. onDownloadEvent refreshes the count, drops an item on
 * events of type 3, and rebuilds the list when the manager reports more tasks than are shown. It
 * falls back to the empty state when nothing is left; the callback is removed again in onDestroy.
 */
package com.lanbefen.module.download.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanbefen.login3.BaseActivity;
import com.cooaay.downloadcontroller.DownloadController;
import com.cooaay.downloadcontroller.DownloadControllerCallback;
import com.cooaay.downloader.DownloadTask;
import com.cooaay.downloader.DownloadTaskManager;
import com.cooaay.downloadevent.DownloadEvent;
import com.cooaay.downloadevent.DownloadItem;
import com.cooaay.downloadlist.DownloadListAdapter;
import com.cooaay.report.ReportManager;
import com.lanbefen.module.base.view.widget.StateContainer;
import com.lanbefen.util.AppContext;
import com.cooaay.utils.StringFormatter;
import com.lanbefen.R;
import com.lanbefen.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class DownloadManagerActivity extends BaseActivity implements View.OnClickListener, DownloadControllerCallback {

    @BindView(R.id.download_manager_title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.download_root_view)
    LinearLayout mDownloadRootView;

    @BindView(R.id.download_content_view)
    LinearLayout mDownloadContentView;

    @BindView(R.id.download_manager_process_num)
    TextView mProcessNum;

    @BindView(R.id.download_manager_recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Raw list of DownloadItem objects, in reverse of the manager's task order; it is handed to
     * the adapter and changed in place by loadDownloadItems and onDownloadEvent.
     */
    private ArrayList downloadItems;
    /**
     * Stays null while the list has never been shown; onDownloadEvent uses that to tell whether
     * the recycler view still needs setting up.
     */
    private DownloadListAdapter adapter;
    private StateContainer stateLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_manager);
        ButterKnife.bind(this);

        // Paired with removeCallback in onDestroy; from here on onDownloadEvent receives the
        // controller's events.
        DownloadController.getInstance().addCallback(this);

        initTitleBar();
        initStateLayout();

        // Must exist before loadDownloadItems, which clears and fills it, and before
        // setupRecyclerView, which chooses between the empty state and the list by its size.
        downloadItems = new ArrayList();
        loadDownloadItems();
        updateProcessingCount();
        setupRecyclerView();
    }

    private void initTitleBar() {
        if (null != mTitleBar) {
            mTitleBar.setLeftButton(R.drawable.icon_back, this);
            mTitleBar.setTitle(R.string.download_manager);
        }
    }

    private void initStateLayout() {
        stateLayout = new StateContainer();
        stateLayout.attach(mDownloadRootView, mDownloadContentView);
        stateLayout.setEmptyText(R.string.no_download_data);
    }

    private void loadDownloadItems() {
        downloadItems.clear();
        // Works on a copy of the manager's tasks, so the loop walks a fixed snapshot.
        ArrayList entries = new ArrayList(DownloadTaskManager.getInstance().getTasks());
        for (int i = 0; i < entries.size(); i++) {
            // Each task's extra string is parsed into a DownloadItem, and inserting at index 0
            // reverses the order, e.g. tasks A, B, C are listed as C, B, A.
            DownloadItem item = DownloadItem.parse(((DownloadTask) entries.get(i)).getTaskInfo().getExtra());
            // Only items with a non-empty package name are kept, which is why indexOfItem can call
            // equals on packageName without a null check; for the rest, the extra string goes to
            // ReportManager instead.
            if (!TextUtils.isEmpty(item.packageName)) {
                downloadItems.add(0, item);
            } else {
                ReportManager.report(((DownloadTask) entries.get(i)).getTaskInfo().getExtra());
            }
        }
    }

    private void updateProcessingCount() {
        int count = 0;
        List entries = new ArrayList(DownloadTaskManager.getInstance().getTasks());
        for (Object entry : entries) {
            DownloadTask task = (DownloadTask) entry;
            if (task != null) {
                int state = task.getState();
                // Counts tasks in any of these four state values and skips null entries; e.g.
                // three such tasks plus one in another state give 3, passed as the format argument
                // of the processing string, whose result is parsed as HTML.
                if (state == 4 || state == 6 || state == 1 || state == 2) {
                    count++;
                }
            }
        }
        if (null != mProcessNum) {
            mProcessNum.setText(StringFormatter.fromHtml(AppContext.getContext().getString(R.string.processing, count)));
        }
    }

    private void setupRecyclerView() {
        // With no items the adapter is left null and the empty state shown; onDownloadEvent builds
        // the list later if items appear.
        if (downloadItems.size() <= 0) {
            showEmptyState();
            return;
        }
        adapter = new DownloadListAdapter(downloadItems);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(DownloadManagerActivity.this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(adapter);
    }

    private void showEmptyState() {
        if (null != stateLayout) {
            // Same state that pairs with the empty text set in initStateLayout.
            stateLayout.setState(2);
        }
        mProcessNum.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Linear search by package name; returns the first matching index, or -1 when none matches.
     */
    public int indexOfItem(String packageName) {
        for (int i = 0; i < downloadItems.size(); i++) {
            if (((DownloadItem) downloadItems.get(i)).packageName.equals(packageName)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onDownloadEvent(DownloadEvent event) {
        updateProcessingCount();
        // On type 3 events the task's item is removed by package name and the adapter is given the
        // same list again; an unknown package leaves the list unchanged.
        if (event.getType() == 3) {
            int index = indexOfItem(event.getTask().getPackageName());
            if (index >= 0) {
                downloadItems.remove(index);
                if (null != adapter) {
                    adapter.setData(downloadItems);
                }
            }
        }
        // A task list longer than the shown list means tasks were added, so the whole list is
        // rebuilt from the manager rather than patched.
        if (event.getTasks().size() > downloadItems.size()) {
            loadDownloadItems();
            if (null == adapter && downloadItems.size() > 0) { // opened empty: the list is shown now
                stateLayout.showContent();
                mProcessNum.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.VISIBLE);
                setupRecyclerView();
            }
        }
        // Checked after both branches, so removing the last item, or a rebuild that yields
        // nothing, switches to the empty state.
        if (downloadItems.size() <= 0) {
            showEmptyState();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DownloadController.getInstance().removeCallback(this);
        mRecyclerView.setAdapter(null); // the list's adapter leaves the controller too
    }

    @Override
    public void onClick(View v) {
        // Either id closes the screen; the title bar's back button uses this activity as its
        // listener.
        int id = v.getId();
        switch (id) {
            case R.id.left_img:
            case R.id.mid_title:
                finish();
                break;
        }
    }
}
