/*
 * Builds the rows of the floating list. View type 101 inflates the game float layout into a
 * FloatGameViewHolder, and 102 inflates the common script layout into a FloatScriptViewHolder.
 */
package com.lanbefen.floatlist;

import android.view.ViewGroup;

import com.lanbefen.R;
import com.lanbefen.module.float_view.view.holder.FloatGameViewHolder;
import com.lanbefen.module.float_view.view.holder.FloatScriptViewHolder;
import com.lanbefen.refresh.BaseAdapter;
import com.lanbefen.refresh.BaseViewHolder;

public class FloatViewAdapter extends BaseAdapter {

    @Override
    protected BaseViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int viewType) {
        BaseViewHolder viewHolder;
        switch (viewType){
            case 101:
                viewHolder = new FloatGameViewHolder(inflate(R.layout.item_game_float,viewGroup));
                break;
            case 102:
                viewHolder = new FloatScriptViewHolder(inflate(R.layout.item_script_common,viewGroup));
                break;
            default:
                // Any other type throws here instead of returning a null holder, so every viewType
                // that reaches this method must be 101 or 102.
                throw new IllegalStateException("invalid view type");
        }
        return viewHolder;
    }

}
