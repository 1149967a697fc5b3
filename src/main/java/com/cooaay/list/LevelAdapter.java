/*
 * Chooses a holder by view type: exp records get ExpRecordViewHolder, while header and cell items
 * share CellHolder with different layouts.
 */
package com.cooaay.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cooaay.record.ExpRecordItem;
import com.lanbefen.R;
import com.lanbefen.list.ListItem;
import com.lanbefen.module.main.view.holder.ExpRecordViewHolder;
import com.lanbefen.refresh.BaseViewHolder;

/** The level table (header and cells) and the user's exp records. */
public class LevelAdapter extends ListAdapter {
    @Override
    protected BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ExpRecordItem.TYPE) {
            return new ExpRecordViewHolder(inflate(R.layout.item_exp_record, parent));
        }
        // Any type other than ExpRecordItem.TYPE and LevelHeaderItem.TYPE gets the cell layout, so
        // an unknown type is drawn as a cell.
        return new CellHolder(inflate(viewType == LevelHeaderItem.TYPE ? R.layout.item_level_header : R.layout.item_level_cell, parent));
    }

    static class CellHolder extends BaseViewHolder {
        CellHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(ListItem item) {
            // After the base binding, the root view of the inflated layout is cast to TextView and
            // the item to LevelCellItem, whose text fills the row.
            super.bind(item);
            ((TextView) itemView).setText(((LevelCellItem) item).text);
        }
    }
}
