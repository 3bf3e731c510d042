package com.syronex.yc_ectrol.swipelistview;

/**
 * Called when a menu button is tapped, with the row's position, its menu and the button's index
 * (0 first). The menu closes afterwards.
 */
public interface OnSwipeMenuActionListener {
	boolean onMenuItemAction(int position, SwipeMenu menu, int buttonId);
}
