/*
 * Wraps one list row's view: bind stores the row's ListItem, and the helpers look up child views
 * by id under the row's root view to set text, drawables, visibility and click handling. Clicks on
 * registered children go to the adapter held in the adapter field, so that field must be set
 * before any such click.
 */
package com.lanbefen.refresh;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanbefen.list.ListItem;

/** A row of a {@link BaseAdapter} list, bound to one {@link ListItem}. */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * The row's data as last passed to bind; null until the first bind.
     */
    protected ListItem item;
    protected Context context;
    protected View rootView;
    protected BaseAdapter adapter;

    public BaseViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        context = itemView.getContext();
    }

    public void bind(ListItem item) {
        this.item = item;
    }

    /** Clicks on this child view go to the adapter's ItemClickListener with the row's position. */
    public void addClickableId(int viewId) {
        // The listener reads getAdapterPosition when the click happens, not when it is registered,
        // so a moved or recycled row reports its current position, or RecyclerView.NO_POSITION
        // once the row has been removed.
        rootView.findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.onItemViewClick(v, getAdapterPosition());
            }
        });
    }

    public void registerClickView(int viewId) {
        addClickableId(viewId);
    }

    public void setText(int viewId, CharSequence text) {
        ((TextView) rootView.findViewById(viewId)).setText(text);
    }

    /** On a TextView the drawable keeps its own bounds, left of the text; other views get it as background. */
    public void setDrawable(int viewId, Drawable drawable) {
        View view = rootView.findViewById(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setCompoundDrawables(drawable, null, null, null);
        } else {
            view.setBackground(drawable);
        }
    }

    public void setViewVisible(int viewId, boolean visible) {
        // GONE rather than INVISIBLE, so a hidden view takes no room in the layout.
        rootView.findViewById(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public String getString(int resId) {
        return context.getString(resId);
    }

    public int getColor(int resId) {
        return context.getResources().getColor(resId);
    }
}
