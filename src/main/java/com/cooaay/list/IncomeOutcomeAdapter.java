/*
 * Every view type, not only the one IncomeOutcomeItem reports, gets an IncomeOutcomeViewHolder
 * inflated from item_income_outcome.
 */
package com.cooaay.list;

import android.view.ViewGroup;

import com.lanbefen.R;
import com.lanbefen.module.main.view.holder.IncomeOutcomeViewHolder;
import com.lanbefen.refresh.BaseViewHolder;

/** The user's coin records. */
public class IncomeOutcomeAdapter extends ListAdapter {
    @Override
    protected BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new IncomeOutcomeViewHolder(inflate(R.layout.item_income_outcome, parent));
    }
}
