/*
 * Shows a recommended script row inside the floating window and opens its details. Binding and
 * script-info lookup both cast the list item to RecommendScriptItem. bindScript hands the run
 * button to the shared ScriptButtons helper, then fills the author and version text. A tap may
 * first report an event, then asks the floating window's dialog manager for message 2003 with the
 * script id.
 */
package com.lanbefen.module.float_view.view.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanbefen.R;
import com.lanbefen.proto.ScriptProto;
import com.lanbefen.item.RecommendScriptItem;
import com.lanbefen.list.ListItem;
import com.lanbefen.module.float_view.model.FloatViewArgs;
import com.lanbefen.module.script.model.ScriptViewHolder;
import com.lanbefen.report.engine.DataReporter;
import com.lanbefen.window.FloatWindowManager;
import com.lanbefen.script.ScriptButtons;

public class FloatScriptViewHolder extends ScriptViewHolder {
    @BindView(R.id.button)
    TextView mButton;

    @Override
    protected void bindData(ListItem listItem) {
        bindScript((RecommendScriptItem) listItem);
    }

    @Override
    protected ScriptProto.ScriptInfo parseScriptInfo(ListItem listItem) {
        return getScriptInfo((RecommendScriptItem) listItem);
    }

    public FloatScriptViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    /**
     * parseScriptInfo delegates here after casting the list item; the info is read from the item's
     * script.
     */
    protected ScriptProto.ScriptInfo getScriptInfo(RecommendScriptItem item) {
        return item.getScript().getInfo();
    }

    /**
     * The run button's look and action are left to the shared ScriptButtons instance, given the
     * script and the item's fromWhere value.
     */
    protected void bindScript(RecommendScriptItem scriptItem) {
        ScriptButtons.getInstance()
                .showRunButton(scriptItem.script, mButton, scriptItem.fromWhere);

        // An empty author name falls back to the localized unknown string: an author named abc
        // shows abc, and a blank name shows R.string.unknown.
        String authorName = scriptItem.getScript()
                .getInfo().getAuthor().getName().isEmpty() ? context.getString(R.string.unknown)
                : scriptItem.getScript().getInfo().getAuthor().getName();
        setText(R.id.text_author, authorName);
        // The version is shown as-is with a leading v, so version 3 displays as v3.
        setText(R.id.text_script_version, "v" + scriptItem.getScript().getInfo().getVersion());
    }

    @OnClick
    public void onItemClick() {
        // Only fromWhere values 3 and 4 are reported, as Location "0" and "1". Other positions
        // skip the report but still send message 2003.
        if (((RecommendScriptItem) item).fromWhere == 3
                || ((RecommendScriptItem) item).fromWhere == 4) {
            String location = 3 == ((RecommendScriptItem) item).fromWhere ? "0" : "1";
            DataReporter.getInstance().builder()
                    .addParam("Location", location)
                    .addParam("ScriptID", String.valueOf(((RecommendScriptItem) item).getScript().getInfo().getId()))
                    .report(1809);
        }

        FloatWindowManager.getInstance().getDialogManager().sendMessage(2003, new FloatViewArgs()
                .setScriptId(((RecommendScriptItem) item).getScript().getInfo().getId()));

    }
}
