/*
 * Defines the state panels used by the web widgets: it maps state numbers to child layouts (1
 * loading, 2 no data, 3 no network, 4 load failed, 5 not logged in), styles the refresh and login
 * buttons with a gradient background, and lets callers change the panel texts and hear button
 * taps. registerStates installs a default login click that opens the login route, and
 * setActionListener later replaces both button handlers so taps go to the listener instead.
 */
package com.lanbefen.module.base.view.widget;

import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.TextView;

import com.lanbefen.R;
import com.lanbefen.status.StatusView;
import com.lanbefen.drawable.GradientDrawableBuilder;
import com.lanbefen.router.Router;

public class StateView extends StatusView {
    private StateActionListener listener;

    public StateView() {
        setLayoutId(R.layout.view_state);
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    protected void registerStates() {
        bindState(4, R.id.layout_load_filed);
        bindState(1, R.id.layout_loading);
        bindState(2, R.id.layout_no_data);
        bindState(3, R.id.layout_no_net);
        bindState(5, R.id.layout_no_login);
        // stateViews is read by state number, so these lookups depend on the bindState calls just
        // above.
        setButtonBackground(((View) stateViews.get(3)).findViewById(R.id.button_refresh));
        setButtonBackground(((View) stateViews.get(5)).findViewById(R.id.button_go_to_login));
        ((View) stateViews.get(5)).findViewById(R.id.button_go_to_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.build("login_single_instance").navigate(StateView.this.rootView.getContext());
            }
        });
    }

    /**
     * The pressed state gets a darker gradient. The empty state set is the default and must be
     * added last, because a StateListDrawable uses the first entry that matches.
     */
    protected void setButtonBackground(View button) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, new GradientDrawableBuilder(rootView.getContext()).setRoundCorner(true).setGradient(true).setStartColor("#6d56f2").setEndColor("#a860f4"));
        drawable.addState(new int[0], new GradientDrawableBuilder(rootView.getContext()).setRoundCorner(true).setGradient(true).setStartColor("#796df5").setEndColor("#bf7af7"));
        button.setBackgroundDrawable(drawable);
    }

    /**
     * Resolves the string through the inflated root's resources, so the panels must be inflated
     * first.
     */
    public void setNoNetTextRes(int textRes) {
        setNoNetText(rootView.getResources().getString(textRes));
    }

    public void setNoDataTextRes(int textRes) {
        setNoDataText(rootView.getResources().getString(textRes));
    }

    public void setNoNetText(String text) {
        ((TextView) ((View) stateViews.get(3)).findViewById(R.id.text_no_net)).setText(text);
    }

    public void setNoDataText(String text) {
        ((TextView) ((View) stateViews.get(2)).findViewById(R.id.text_no_data)).setText(text);
    }

    /**
     * Replaces the default login navigation: after this call, tapping login only reports 5 to the
     * listener, and tapping refresh reports 3.
     */
    public void setActionListener(final StateActionListener listener) {
        this.listener = listener;
        ((View) stateViews.get(5)).findViewById(R.id.button_go_to_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onActionClicked(5);
            }
        });
        ((View) stateViews.get(3)).findViewById(R.id.button_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onActionClicked(3);
            }
        });
    }

    public interface StateActionListener {
        void onActionClicked(int action);
    }
}
