/*
 * Shows one experience-point record as a list row. The generic bind(ListItem) casts the item to
 * ExpRecordItem and passes it to the typed bind. That bind fills in the title, the formatted
 * timestamp and the exp amount, picks a repeating indicator icon and sets the divider's
 * visibility. ButterKnife binds the views in the constructor, so the fields are only usable after
 * construction.
 */
package com.lanbefen.module.main.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanbefen.refresh.BaseViewHolder;
import com.lanbefen.list.ListItem;
import com.cooaay.record.ExpRecordItem;
import com.cooaay.en.StringResolver;
import com.lanbefen.util.DateUtils;
import com.lanbefen.R;

public class ExpRecordViewHolder extends BaseViewHolder {
    @BindView(R.id.text_record_title)
    TextView mTextRecordTitle;
    @BindView(R.id.text_record_timestamp)
    TextView mTextRecordTimestamp;
    @BindView(R.id.text_exp)
    TextView mTextExp;
    @BindView(R.id.image_indicator)
    ImageView mImageIndicator;
    @BindView(R.id.divider)
    View mDivider;

    /**
     * Icons are picked by item index modulo 5. Five consecutive rows each get a different icon,
     * and the sixth row repeats the first.
     */
    private static int[] indicatorIcons = new int[] {
        R.drawable.icon_task_indicator_1,
        R.drawable.icon_task_indicator_2,
        R.drawable.icon_task_indicator_3,
        R.drawable.icon_task_indicator_4,
        R.drawable.icon_task_indicator_5
    };

    @Override
    public void bind(ListItem item) {
        // The cast assumes the adapter only gives this holder ExpRecordItem instances; any other
        // ListItem throws ClassCastException here.
        bind((ExpRecordItem) item);
    }

    public ExpRecordViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(ExpRecordItem data) {
        // The base-class binding runs before any view field is filled.
        super.bind(data);
        // Example: index 7 gives 7 % 5 = 2, the third icon. A negative index gives a negative
        // remainder and an out-of-range array access.
        mImageIndicator.setImageResource(indicatorIcons[data.getIndex() % 5]);
        mTextRecordTitle.setText(data.record.getTitle());
        // The record timestamp is narrowed to int before DateUtils formats it with DEFAULT_FORMAT.
        mTextRecordTimestamp.setText(DateUtils.formatDate(DateUtils.DEFAULT_FORMAT, (int) data.record.getTimestamp()));
        // The exp value is placed between two StringResolver results, one before it and one after.
        mTextExp.setText(StringResolver.transform("") + data.record.getExp() + StringResolver.transform(""));

        // the divider is hidden only under the very last item of the list
        if (data.isLastInGroup() && data.getIndex() == adapter.getItemCount() - 1) {
            mDivider.setVisibility(View.GONE);
        } else {
            // Both branches set visibility explicitly because holders are recycled and may have
            // hidden the divider for an earlier item.
            mDivider.setVisibility(View.VISIBLE);
        }
    }
}
