package com.syronex.yc_ectrol.swipelistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One menu button: its background, its width in pixels and its icon's drawable id.
 */
public class SwipeMenuItem {
	Drawable background;
	int width;
	int icon;

	public SwipeMenuItem(Context context) {
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}
}
