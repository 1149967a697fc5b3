package com.lanbefen.list;

public abstract class ListItem {
	private int position;
	private boolean visible = true;
	private boolean enabled = true;
	private boolean sticky = false;

	public ListItem setPosition(int position) {
		this.position = position;
		return this;
	}

	public boolean isVisible() {
		return this.visible;
	}

	public ListItem setSticky(boolean isSticky) {
		this.sticky = isSticky;
		return this;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public boolean isSticky() {
		return this.sticky;
	}

	public abstract int getViewType();
}
