/*
 * Shows one income-or-expense money record as a list row. The generic bind casts the item to
 * IncomeOutcomeItem and forwards it to the typed bind. That bind sets the title, detail and
 * formatted timestamp, plus an amount whose surrounding text and colour both depend on the
 * record's amount type.
 */
package com.lanbefen.module.main.view.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanbefen.refresh.BaseViewHolder;
import com.lanbefen.list.ListItem;
import com.cooaay.list.IncomeOutcomeItem;
import com.cooaay.en.StringResolver;
import com.lanbefen.util.DateUtils;
import com.lanbefen.R;

public class IncomeOutcomeViewHolder extends BaseViewHolder {
    @BindView(R.id.text_record_title)
    TextView mTextRecordTitle;
    @BindView(R.id.text_record_detail)
    TextView mTextRecordDetail;
    @BindView(R.id.text_record_timestamp)
    TextView mTextRecordTimestamp;
    @BindView(R.id.text_money)
    TextView mTextMoney;

    @Override
    public void bind(ListItem item) {
        // The cast assumes only IncomeOutcomeItem instances reach this holder; any other ListItem
        // throws ClassCastException.
        bind((IncomeOutcomeItem) item);
    }

    public IncomeOutcomeViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(IncomeOutcomeItem data) {
        super.bind(data);
        // The title and detail each pass through String.replace before display, with the target
        // and replacement both taken from StringResolver.
        mTextRecordTitle.setText(data.record.getTitle().replace(StringResolver.transform(""), StringResolver.transform("")));
        mTextRecordDetail.setText(data.record.getDetail().replace(StringResolver.transform(""), StringResolver.transform("")));
        mTextRecordTimestamp.setText(DateUtils.formatDate(DateUtils.DEFAULT_FORMAT, (int) data.record.getTimestamp()));
        // Amount type 0 picks the first text before the amount and any other value picks the
        // second; the same test picks the colour on the next line.
        mTextMoney.setText((StringResolver.transform(data.record.getAmountType() == 0 ? "" : "")) + data.record.getAmount() + (StringResolver.transform("")));
        // Type 0 shows common_green_second and any other type shows common_red_second. The colour
        // is set on every bind, so a recycled row never keeps the previous record's colour.
        mTextMoney.setTextColor(data.record.getAmountType() == 0 ? context.getResources().getColor(R.color.common_green_second):context.getResources().getColor(R.color.common_red_second));
    }

}
