/*
 * Holds a raw list of ListItem objects and, after every change, recounts the enabled items and
 * renumbers those that are both enabled and visible. Each mutator here calls updateIndexes
 * afterwards. Changes made directly on the list returned by getItems skip that recount.
 */
package com.lanbefen.list;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ItemManager {
	private int enabledCount = 0;//enabled状态数量
	private int firstIndex = 0;//初始位置
	private int endIndex = 0;//末位值
	private List items = new ArrayList();//数据列表

	/**
	 * Example: items [enabled visible, disabled, enabled hidden, enabled visible] get positions 0
	 * and 1, with enabledCount 3 and endIndex 2, one past the last visible position. With no
	 * enabled visible item, endIndex stays -1.
	 */
	protected void updateIndexes() {
		enabledCount = 0;//初始化为0
		firstIndex = -1;//初始值
		endIndex = -1;//末位值
		int i = 0;
		int visiblePos = 0;
		ListItem item;
		while (i < items.size()) {
			item = (ListItem) items.get(i);
			if (item.isEnabled()) {
				enabledCount++;
				if (item.isVisible()) {
					item.setPosition(visiblePos);//记录可见位置
					if (firstIndex == -1) {
						firstIndex = visiblePos;
					}
					visiblePos++;
					endIndex = visiblePos;
				}
			}
			i++;
		}
	}

	public boolean isEmpty() {
		return items.size() == 0;
	}

	public int size() {
		return items.size();
	}

	public void setItems(List s) {
		items.clear();
		items.addAll(s);
		updateIndexes();
	}

	public void addItem(int index, ListItem item) {
		items.add(index, item);
		updateIndexes();
	}

	public ListItem getItem(int index) {
		return (ListItem) items.get(index);
	}

	public ListItem removeItem(int index) {
		ListItem li = (ListItem) items.remove(index);
		updateIndexes();
		return li;
	}

	public boolean addItems(Collection s) {
		boolean b = items.addAll(s);
		updateIndexes();
		return b;
	}

	public void clear() {
		items.clear();
		updateIndexes();
	}

	public List getItems() {
		return items;
	}

	public int indexOf(ListItem item) {
		return items.indexOf(item);
	}

	public int getEndIndex() {
		return endIndex;
	}

	public int getEnabledCount() {
		return enabledCount;
	}
}
