/*
 * Binds DownloadItem rows to the live state that DownloadTaskManager holds under each package
 * name. The adapter listens to DownloadController only while it is attached to a RecyclerView, and
 * it redraws every row on any download event.
 */
package com.cooaay.downloadlist;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cooaay.downloadcontroller.DownloadController;
import com.cooaay.downloadcontroller.DownloadControllerCallback;
import com.cooaay.downloader.DownloadTask;
import com.cooaay.downloader.DownloadTaskManager;
import com.cooaay.downloadevent.DownloadEvent;
import com.cooaay.downloadevent.DownloadItem;
import com.lanbefen.R;

import java.util.ArrayList;
import java.util.List;

/** Rows of the download manager: each app's name and its task's state, kept live while shown. */
public class DownloadListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DownloadControllerCallback {
    /**
     * A raw List: any element type compiles, but an entry that is not a DownloadItem fails with
     * ClassCastException when it is bound.
     */
    private List items;

    public DownloadListAdapter(ArrayList items) {
        // The list passed in is kept, not copied, so later changes to it appear after the next
        // notify.
        this.items = items;
    }

    public void setData(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are plain TextViews built in code, with padding taken from resources.
        TextView row = new TextView(parent.getContext());
        int padding = parent.getResources().getDimensionPixelSize(R.dimen.download_row_padding);
        row.setPadding(padding, padding, padding, padding);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DownloadItem item = (DownloadItem) items.get(position);
        DownloadTask task = DownloadTaskManager.getInstance().getTask(item.packageName);
        TextView row = (TextView) holder.itemView;
        // A package with no task in the manager is shown as failed, not as not started.
        int state = task == null ? 3 : task.getState();
        // State 1 shows waiting, 2 shows the percent through download_progress and 5 shows
        // success; any other value, including 3, falls through to download_failed.
        String text = state == 1 ? row.getContext().getString(R.string.download_waiting)
                : state == 2 ? row.getContext().getString(R.string.download_progress, task.getProgress())
                : row.getContext().getString(state == 5 ? R.string.string_download_success : R.string.download_failed);
        row.setText(item.name + "  " + text);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onDownloadEvent(DownloadEvent event) {
        // notifyDataSetChanged rebinds all rows, whichever task the event names.
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Registering only while attached means a detached adapter stops hearing events and is no
        // longer held in the controller's list.
        DownloadController.getInstance().addCallback(this);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        DownloadController.getInstance().removeCallback(this);
    }
}
