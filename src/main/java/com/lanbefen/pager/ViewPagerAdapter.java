/*
 * Pages through a fixed List of PagerView objects: a page's root view is added to the container
 * when instantiated and removed when destroyed, and its tab title comes from getTitle.
 */
package com.lanbefen.pager;

import android.view.View;
import android.view.ViewGroup;

import com.lanbefen.pager.PagerContract.PagerView;
import android.support.v4.view.PagerAdapter;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    /**
     * Elements must be PagerView instances; each accessor casts and throws ClassCastException
     * otherwise.
     */
    private List items;

    public ViewPagerAdapter(List items) {
        this.items = items;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return ((PagerView) items.get(position)).getTitle();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(((PagerView) items.get(position)).getView());
        return ((PagerView) items.get(position)).getView();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(((PagerView) items.get(position)).getView());
    }

    /**
     * Runs whenever the current page is set, so a page built with autoLoad off gets its adapter
     * when it is first shown; later calls do nothing.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        ((PagerView) items.get(position)).attachAdapter();
    }
}
