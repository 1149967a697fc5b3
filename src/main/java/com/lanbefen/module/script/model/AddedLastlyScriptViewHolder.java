/*
 * Row holder for the common script list layout. The base bind calls parseScriptInfo and, once the
 * shared fields are set, bindData; both cast the item to ScriptItem. Here bindData only gives the
 * row's button a rounded gradient background that changes while pressed.
 */
package com.lanbefen.module.script.model;

import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanbefen.R;
import com.lanbefen.drawable.GradientDrawableBuilder;
import com.lanbefen.list.ListItem;
import com.lanbefen.proto.ScriptProto;

public class AddedLastlyScriptViewHolder extends ScriptViewHolder {

    @BindView(R.id.button)
    TextView mButton;

    @Override
    protected void bindData(ListItem item) {
        bindScriptItem((ScriptItem) item);
    }

    @Override
    protected ScriptProto.ScriptInfo parseScriptInfo(ListItem item) {
        return readScriptInfo((ScriptItem) item);
    }

    public AddedLastlyScriptViewHolder(View root) {
        super(root);
        ButterKnife.bind(this, root);
        // Both the button and the whole R.id.view are registered as separate click targets.
        registerClickView(R.id.button);
        registerClickView(R.id.view);
    }

    protected ScriptProto.ScriptInfo readScriptInfo(ScriptItem item) {
        return item.getScript().getInfo();
    }

    protected void bindScriptItem(ScriptItem item) {
        // A StateListDrawable uses the first state set that matches, and an empty set matches
        // every state. The pressed gradient must therefore be added before the default one, or it
        // would never show.
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed},
                new GradientDrawableBuilder(context)
                        .setRounded(true)
                        .setGradient(true)
                        .setStartColor("#f93231")
                        .setEndColor("#fd6448"));
        drawable.addState(new int[]{},
                new GradientDrawableBuilder(context)
                        .setRounded(true)
                        .setGradient(true)
                        .setStartColor("#fb4545")
                        .setEndColor("#ff8e66"));

        mButton.setBackground(drawable);
    }
}
