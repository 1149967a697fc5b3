/*
 * Base for list rows, holding the flags ItemManager reads when it numbers items, plus the view
 * type subclasses must supply.
 */
package com.lanbefen.list;

public abstract class ListItem {
	private int position;
	private boolean visible = true;
	private boolean enabled = true;
	private boolean sticky = false;
	private boolean lastInGroup;

	public ListItem setPosition(int position) {
		this.position = position;
		return this;
	}

	/** The item's index in its list. */
	public int getIndex() {
		// Returns whatever setPosition stored; ItemManager sets it to the item's rank among
		// enabled, visible items, not to its index in the list.
		return this.position;
	}

	public boolean isLastInGroup() {
		return this.lastInGroup;
	}

	public ListItem setLastInGroup(boolean lastInGroup) {
		this.lastInGroup = lastInGroup;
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
