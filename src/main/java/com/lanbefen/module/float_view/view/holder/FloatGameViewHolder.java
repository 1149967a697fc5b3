/*
 * Adapts the main list's game row for the floating window: it keeps the parent's binding but turns
 * the script-count label into plain text. That text is disabled, has no background and uses the
 * tertiary text colour. A row tap posts a GameClickEvent carrying the bound game on the default
 * EventBus instead of running the parent's behaviour.
 */
package com.lanbefen.module.float_view.view.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanbefen.R;
import com.lanbefen.event.GameClickEvent;
import com.lanbefen.item.GameItem;
import com.lanbefen.list.ListItem;
import com.lanbefen.module.main.view.holder.GameViewHolder;

public class FloatGameViewHolder extends GameViewHolder {
    @BindView(R.id.text_script_count)
    TextView mTextScriptCount;

    @Override
    public void bind(ListItem listItem) {
        // The generic list item is cast here, so any item that is not a GameItem fails with a
        // ClassCastException.
        bind((GameItem) listItem);
    }

    public FloatGameViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    @Override
    public void bind(GameItem gameItem) {
        super.bind(gameItem);
        mTextScriptCount.setEnabled(false);
        mTextScriptCount.setBackground(null);
        mTextScriptCount.setTextColor(getColor(R.color.common_text_third));
    }

    @Override
    public void onClickRoot() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new GameClickEvent()
                .setGame(((GameItem) item).game));
    }
}
