package com.syronex.yc_ectrol.swipelistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons of one row's menu. The type is the adapter's view type for that row.
 */
public class SwipeMenu {
	private final int menuType;
	final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	SwipeMenu(int menuType) {
		this.menuType = menuType;
	}

	public int getMenuType() {
		return menuType;
	}

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}
}
