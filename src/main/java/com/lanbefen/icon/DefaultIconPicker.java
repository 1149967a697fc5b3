/*
 * Picks one of six default icon resources at random and avoids returning the previous pick twice
 * in a row.
 */
package com.lanbefen.icon;

import com.lanbefen.R;

import java.util.ArrayList;
import java.util.Random;

/**
 * 默认图标挑选器
 */
public class DefaultIconPicker {
    private static ArrayList<Integer> icons;
    private static int lastIndex = 0;
    private static void ensureIcons(){
        if(icons == null){
            icons = new ArrayList<>();
        }
        // The list is built lazily on first use, and this size check also restores all six entries
        // if the list was altered.
        if(icons.size()<6){
            icons.clear();
            icons.add(R.drawable.common_icon_default_1);
            icons.add(R.drawable.common_icon_default_2);
            icons.add(R.drawable.common_icon_default_3);
            icons.add(R.drawable.common_icon_default_4);
            icons.add(R.drawable.common_icon_default_5);
            icons.add(R.drawable.common_icon_default_6);
        }
    }
    public static int nextIcon(){
        ensureIcons();
        int random = new Random(System.currentTimeMillis()).nextInt(icons.size());
        // On a repeat the index steps forward, wrapping from 5 to 0. Because lastIndex starts at
        // 0, the first call never returns the first icon.
        if(random == lastIndex){
            ++random;
            if(random>=icons.size()){
                random = 0;
            }
        }
        lastIndex = random;
        return icons.get(lastIndex);
    }
}
