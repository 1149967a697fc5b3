/*
 * A list row holding one exp record from the server, set straight into the public field; view type
 * 2 picks its layout.
 */
package com.cooaay.record;

import com.cooaay.proto.RecordProto;
import com.lanbefen.list.ListItem;

/** One exp record. */
public class ExpRecordItem extends ListItem {
    public static final int TYPE = 2;
    public RecordProto.ExpRecord record;

    @Override
    public int getViewType() {
        return TYPE;
    }
}
