/*
 * Creates row holders by view type: 0 builds the common script row and 1 builds the my-upload row.
 */
package com.lanbefen.module.script.model;

import android.view.ViewGroup;

import com.lanbefen.R;
import com.lanbefen.refresh.BaseAdapter;
import com.lanbefen.refresh.BaseViewHolder;

public class ScriptAdapter extends BaseAdapter {
    @Override
    protected BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        // Any other view type falls through and returns a null holder.
        switch (viewType) {
            case 0:
                holder = new AddedLastlyScriptViewHolder(inflate(R.layout.item_script_common, parent));
                break;
            case 1:
                holder = new MyUploadScriptViewHolder(inflate(R.layout.item_my_upload_script, parent));
                break;
        }
        return holder;

    }


}
