package com.syronex.yc_ectrol.swipelistview;

/**
 * Told when a row's menu opens or closes.
 */
public interface OnSwipeStateListener {
	void onSwipeOpened(int position);

	void onSwipeClosed(int position);
}
