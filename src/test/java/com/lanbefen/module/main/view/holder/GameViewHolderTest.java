/*
 * Inflates the game list card from its item layout under Robolectric and checks formatCount on
 * values either side of ten thousand.
 */
package com.lanbefen.module.main.view.holder;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;

import com.lanbefen.R;
import com.lanbefen.util.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameViewHolderTest {
    /** The game card's script count: whole numbers below 10000, then tens of thousands as 万. */
    @Test
    public void scriptCount_showsTensOfThousandsAsWan() {
        GameViewHolder card = new GameViewHolder(LayoutInflater.from(AppContext.getContext()).inflate(R.layout.item_game, null));
        assertEquals("9999", card.formatCount(9999));
        // 12345 comes out as 1.2 with the unit, and an exact 20000 as 2 with no trailing .0.
        assertEquals("1.2万", card.formatCount(12345));
        assertEquals("2万", card.formatCount(20000));
    }
}
