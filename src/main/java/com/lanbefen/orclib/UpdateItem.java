/*
 * Wraps an UpdateInfo as a list item whose view type is always 1, so an adapter can choose its row
 * layout by that type.
 */
package com.lanbefen.orclib;

import com.lanbefen.list.ListItem;
import com.lanbefen.proto.ScriptProto.UpdateInfo;

public class UpdateItem extends ListItem {

    private UpdateInfo updateInfo;

    public UpdateItem(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }

    public UpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
