/*
 * Keeps the URL list it is given and shows one UrlImageView per entry. The image views are created
 * in code, not inflated from a layout, and each one loads its picture from the URL bound to it.
 */
package com.cooaay.gamedetailpreview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanbefen.R;
import com.lanbefen.widget.UrlImageView;

import java.util.ArrayList;

/** The game's screenshots, one image a row of a horizontal list. */
public class GameDetailPreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ArrayList<String> urls;

    public GameDetailPreviewAdapter(ArrayList<String> urls) {
        this.urls = urls;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        UrlImageView image = new UrlImageView(parent.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The width comes from detail_preview_pic_width and the height fills the list. CENTER_CROP
        // therefore fills that box and crops each screenshot, rather than keeping its own ratio.
        image.setLayoutParams(new RecyclerView.LayoutParams(parent.getResources()
                .getDimensionPixelSize(R.dimen.detail_preview_pic_width), ViewGroup.LayoutParams.MATCH_PARENT));
        // An anonymous ViewHolder is enough, since the image view itself is the whole row.
        return new RecyclerView.ViewHolder(image) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((UrlImageView) holder.itemView).setImage(urls.get(position));
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }
}
