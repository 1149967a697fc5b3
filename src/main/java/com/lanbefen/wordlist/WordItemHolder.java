/*
 * Binds one downloadable OCR library row. The server name goes into the name text, and the
 * operation button's enabled state and badge come from comparing the item with the libraries
 * recorded on the device. The constructor registers the button's id with addClickableId, and the
 * generic bind casts its item to UpdateItem before delegating.
 */
package com.lanbefen.wordlist;

import android.view.View;
import android.widget.ImageButton;

import com.lanbefen.R;
import com.lanbefen.badge.BadgeFactory;
import com.lanbefen.list.ListItem;
import com.lanbefen.orclib.OrcLibrary;
import com.lanbefen.orclib.UpdateItem;
import com.lanbefen.proto.ScriptProto;
import com.lanbefen.refresh.BaseViewHolder;

import java.util.ArrayList;

public class WordItemHolder extends BaseViewHolder {
    private ImageButton operationButton;

    public WordItemHolder(View view) {
        super(view);
        operationButton = view.findViewById(R.id.btn_word_operation);
        addClickableId(R.id.btn_word_operation);
    }

    public void bind(UpdateItem item) {
        super.bind(item);
        ScriptProto.UpdateInfo updateInfo = item.getUpdateInfo();
        setText(R.id.tv_word_name, updateInfo.getName());
        // Local records are reloaded on every bind, so a rebind after an install reflects the new
        // state.
        ArrayList localLibs = OrcLibrary.loadLibs();
        boolean installed = false;
        boolean updatable = false;
        if (OrcLibrary.containsId(localLibs, updateInfo.getId())) {
            // This is only checked when the id is installed, so updatable implies installed.
            updatable = OrcLibrary.hasOlderVersion(localLibs, updateInfo.getId(), updateInfo.getVersion());
            installed = true;
        }
        // Installed with an update available: enabled; installed and current: disabled; not installed: enabled
        if (updatable) {
            operationButton.setEnabled(true);
            operationButton.setBackground(BadgeFactory.createBadge(9));
        } else if (installed) {
            operationButton.setEnabled(false);
            operationButton.setBackground(BadgeFactory.createBadge(10));
        } else {
            operationButton.setEnabled(true);
            operationButton.setBackground(BadgeFactory.createBadge(8));
        }
    }

    @Override
    public void bind(ListItem item) {
        bind((UpdateItem) item);
    }
}
