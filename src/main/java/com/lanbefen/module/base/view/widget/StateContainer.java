/*
 * Extends StateView to swap between a content view and the inflated state panels inside one
 * parent. attachView must run first: it inflates the panels and copies the content view's layout
 * params so the panel fills the same space. After that, setState and showContent each remove one
 * of the two views from the container and add the other if it is missing. It also offers aliases
 * for attaching, setting the empty text and hearing button taps.
 */
package com.lanbefen.module.base.view.widget;

import android.view.View;
import android.view.ViewGroup;

public class StateContainer extends StateView {

    private ViewGroup container;
    private View contentView;

    public void attachById(ViewGroup container, int id) {
        attachView(container, container.findViewById(id));
    }

    /**
     * The content view must already have layout params, because they are reused for the panel
     * root.
     */
    public void attachView(ViewGroup container, View contentView) {
        inflate(container.getContext());
        this.container = container;
        this.contentView = contentView;
        getRootView().setLayoutParams(this.contentView.getLayoutParams());
    }

    public void showContent() {
        hideAllStates();
        // The parent checks mean repeated calls never add or remove a view twice.
        if (contentView.getParent() == null) {
            container.addView(contentView);
        }
        if (getRootView().getParent() != null) {
            container.removeView(getRootView());
        }
    }

    @Override
    public void setState(int state) {
        // The base class picks the panel first; then the content is taken out and the panel root
        // is put in.
        super.setState(state);
        if (contentView.getParent() != null) {
            container.removeView(contentView);
        }
        if (getRootView().getParent() == null) {
            container.addView(getRootView());
        }
    }

    public void attach(ViewGroup container, View contentView) {
        attachView(container, contentView);
    }

    public void setEmptyText(int textRes) {
        setNoDataTextRes(textRes);
    }

    /**
     * Wraps the listener so that state 3 and state 5 taps reach it; it replaces any listener set
     * earlier through setActionListener.
     */
    public void setOnStateChangeListener(final StateChangeListener listener) {
        setActionListener(new StateActionListener() {
            @Override
            public void onActionClicked(int state) {
                listener.onStateChanged(state);
            }
        });
    }

    /** Hears the state whose button was tapped (3 refresh, 5 log in). */
    public interface StateChangeListener {
        void onStateChanged(int state);
    }
}
