/*
 * Read-only access to a list of items: emptiness, items and count.
 */
package com.lanbefen.list;

import java.util.List;

public interface ItemSource {
	boolean isEmpty();

	@SuppressWarnings("rawtypes")
	public List getItems();

	public int getCount();
}
