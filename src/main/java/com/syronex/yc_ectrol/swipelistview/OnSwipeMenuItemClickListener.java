package com.syronex.yc_ectrol.swipelistview;

/**
 * The menu creator: the list calls it to fill each row's menu before the row is shown.
 */
public interface OnSwipeMenuItemClickListener {
	void onMenuItemClick(SwipeMenu menu);
}
