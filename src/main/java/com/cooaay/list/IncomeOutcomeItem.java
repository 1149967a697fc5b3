/*
 * A list item of fixed view type 1 carrying one record in a public field that its creator sets.
 */
package com.cooaay.list;

import com.cooaay.proto.RecordProto;
import com.lanbefen.list.ListItem;

/** One coin record. */
public class IncomeOutcomeItem extends ListItem {
    public RecordProto.IncomeOutcomeRecord record;

    @Override
    public int getViewType() {
        return 1;
    }
}
