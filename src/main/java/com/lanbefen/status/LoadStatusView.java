/*
 * Binds states 1 to 4 to the load_loading, load_no_data, load_no_net and load_filed views of its
 * layout.
 */
package com.lanbefen.status;

import com.lanbefen.R;

public class LoadStatusView extends StatusView {

	@Override
	protected void registerStates() {
		bindState(4, R.id.load_filed);
		bindState(1, R.id.load_loading);
		bindState(2, R.id.load_no_data);
		bindState(3, R.id.load_no_net);
	}

	@Override
	public int getLayoutId() {
		return R.layout.quick_view_load_status;
	}

}
