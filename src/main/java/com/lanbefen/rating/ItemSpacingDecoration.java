/*
 * Converts 4 dp to pixels once and adds that space on all four sides of every item. Two
 * neighbouring items are therefore 8 dp apart, while the list's edges get 4 dp.
 */
package com.lanbefen.rating;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanbefen.util.DisplayUtils;

/** Leaves a 4 dp gap around each row or cell of a list or grid. */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public ItemSpacingDecoration(Context context) {
        space = DisplayUtils.dp2px(context, 4);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
