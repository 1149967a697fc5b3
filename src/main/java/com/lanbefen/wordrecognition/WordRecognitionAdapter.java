/*
 * Supplies row holders for a list in which view type 1 inflates the word recognition item into a
 * WordItemHolder and any other type throws a RuntimeException.
 */
package com.lanbefen.wordrecognition;

import android.view.ViewGroup;

import com.lanbefen.R;
import com.lanbefen.refresh.BaseAdapter;
import com.lanbefen.refresh.BaseViewHolder;
import com.lanbefen.wordlist.WordItemHolder;

public class WordRecognitionAdapter extends BaseAdapter {

    @Override
    protected BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return new WordItemHolder(inflate(R.layout.item_word_recognition, parent));
            default:
                throw new RuntimeException("viewType not found");
        }
    }
}
