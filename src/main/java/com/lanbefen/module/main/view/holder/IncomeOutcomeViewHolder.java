package com.lanbefen.module.main.view.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cooaay.adapter.BaseViewHolder;
import com.cooaay.model.ViewItem;
import com.cooaay.record.IncomeOutcomeItem;
import com.cooaay.en.StringResolver;
import com.cooaay.util.DateFormatUtils;
import com.lanbefen.R;

public class IncomeOutcomeViewHolder extends BaseViewHolder {
    @BindView
    TextView mTextRecordTitle;
    @BindView
    TextView mTextRecordDetail;
    @BindView
    TextView mTextRecordTimestamp;
    @BindView
    TextView mTextMoney;

    @Override
    public void bind(ViewItem item) {
        bind((IncomeOutcomeItem) item);
    }

    public IncomeOutcomeViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(IncomeOutcomeItem data) {
        super.bind(data);
        mTextRecordTitle.setText(data.record.getTitle().replace(StringResolver.transform(""), StringResolver.transform("")));
        mTextRecordDetail.setText(data.record.getDetail().replace(StringResolver.transform(""), StringResolver.transform("")));
        mTextRecordTimestamp.setText(DateFormatUtils.formatDate(DateFormatUtils.DEFAULT_FORMAT, (int) data.record.getTimestamp()));
        mTextMoney.setText((StringResolver.transform(data.record.getAmountType() == 0 ? "" : "")) + data.record.getAmount() + (StringResolver.transform("")));
        mTextMoney.setTextColor(data.record.getAmountType() == 0 ? context.getResources().getColor(R.color.common_green_second):context.getResources().getColor(R.color.common_red_second));
    }

}
