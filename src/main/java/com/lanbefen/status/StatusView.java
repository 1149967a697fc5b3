/*
 * Inflates a layout holding one child view per state and shows just one of them at a time. inflate
 * must run first: it creates the root view and the state map, lets the subclass register states
 * through bindState, and hides them all. setState then hides every view and reveals the one for
 * the given state.
 */
package com.lanbefen.status;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public abstract class StatusView {
	protected int layoutId;
	protected int currentState;
	protected View rootView;
	protected Map stateViews;

	public void setState(int state) {
		this.currentState = state;
		this.hideAllStates();
		// The state must have been registered in registerStates, or this lookup yields null.
		View targetView = (View) this.stateViews.get(state);
		targetView.setVisibility(View.VISIBLE);
	}

	protected void bindState(int state, int viewId) {
		this.putStateView(state, this.rootView.findViewById(viewId));
	}

	protected void putStateView(int state, View view) {
		this.stateViews.put(state, view);
	}

	public void hideAllStates() {
		for (Object stateName : this.stateViews.keySet()) {
			View view = (View) this.stateViews.get(stateName);
			view.setVisibility(View.GONE);
		}

	}

	public void inflate(Context context) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		this.rootView = layoutInflater.inflate(this.getLayoutId(), null, false);
		this.stateViews = new HashMap();
		this.registerStates();
		this.hideAllStates();
	}

	protected abstract void registerStates();

	public int getState() {
		return this.currentState;
	}

	public View getRootView() {
		return this.rootView;
	}

	public int getLayoutId() {
		return this.layoutId;
	}

	public void setLayoutId(int layoutId) {
		this.layoutId = layoutId;
	}

}
