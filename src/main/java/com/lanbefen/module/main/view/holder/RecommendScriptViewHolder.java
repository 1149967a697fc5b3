/*
 * Binds a RecommendScriptItem into the script row provided by ScriptViewHolder, sets up the add
 * button through ScriptButtons and opens the script's detail page on tap.
 */
package com.lanbefen.module.main.view.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanbefen.R;
import com.lanbefen.item.RecommendScriptItem;
import com.lanbefen.list.ListItem;
import com.lanbefen.module.script.model.ScriptViewHolder;
import com.lanbefen.proto.ScriptProto;
import com.lanbefen.report.engine.DataReporter;
import com.lanbefen.router.Router;
import com.lanbefen.script.ScriptButtons;

public class RecommendScriptViewHolder extends ScriptViewHolder {
    @BindView(R.id.button) TextView mButton;

    /**
     * Overrides ScriptViewHolder's bindData; any other ListItem type throws ClassCastException
     * here.
     */
    @Override protected void bindData(ListItem item) {
        bindScript((RecommendScriptItem) item);
    }

    @Override protected ScriptProto.ScriptInfo parseScriptInfo(ListItem item) {
        return getScriptInfo((RecommendScriptItem) item);
    }

    public RecommendScriptViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    protected ScriptProto.ScriptInfo getScriptInfo(RecommendScriptItem item) {
        return item.getScript().getInfo();
    }

    protected void bindScript(RecommendScriptItem item) {
        // ScriptButtons sets up mButton for this script, also given the item's fromWhere value.
        ScriptButtons.getInstance().showAddButton(item.script, mButton, ((RecommendScriptItem) this.item).fromWhere);
    }

    @OnClick(R.id.view)
    public void onItemClick() {
        // The detail route receives the script id boxed as an Integer.
        Router.build("script_detail")
                .with("script_id", Integer.valueOf(((RecommendScriptItem) item).getScript().getInfo().getId()))
                .navigate(context);

        // Event 1207 is reported only when fromWhere is 0; other values open the page without
        // reporting.
        if (((RecommendScriptItem) item).fromWhere == 0) {
            DataReporter.getInstance().builder()
                    .addParam("ScriptName", ((RecommendScriptItem) item).getScript().getInfo().getName())
                    .addParam("ScriptID", String.valueOf(((RecommendScriptItem) item).getScript().getInfo().getId()))
                    .report(1207);
        }
    }
}
