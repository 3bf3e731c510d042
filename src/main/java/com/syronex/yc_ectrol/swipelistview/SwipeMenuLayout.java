package com.syronex.yc_ectrol.swipelistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * One row of the list: the adapter's view, with the menu's buttons laid out just past its right
 * edge. Scrolling the row sideways by up to the menu's width brings the buttons into view.
 */
class SwipeMenuLayout extends ViewGroup {
	final SwipeMenuListView owner;
	final View content;
	final SwipeMenu menu;
	final int position;
	private final LinearLayout menuView;

	SwipeMenuLayout(SwipeMenuListView owner, View content, SwipeMenu menu, int position) {
		super(owner.getContext());
		this.owner = owner;
		this.content = content;
		this.menu = menu;
		this.position = position;
		menuView = new LinearLayout(getContext());
		for (int i = 0; i < menu.items.size(); i++) {
			SwipeMenuItem item = menu.items.get(i);
			ImageView button = new ImageView(getContext());
			button.setBackground(item.background);
			button.setImageResource(item.icon);
			button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			final int index = i;
			button.setOnClickListener(v -> this.owner.onMenuButton(this, index));
			// Not focusable, so a tap on the rest of the row still reaches the item click listener.
			button.setFocusable(false);
			menuView.addView(button, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
		}
		addView(content);
		addView(menuView);
	}

	int getMenuWidth() {
		return menuView.getMeasuredWidth();
	}

	/** Shows the given width of the menu, kept between none and all of it. */
	void swipe(int width) {
		scrollTo(Math.max(0, Math.min(getMenuWidth(), width)), 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
		int height = content.getMeasuredHeight();
		menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		content.layout(0, 0, r - l, b - t);
		menuView.layout(r - l, 0, r - l + menuView.getMeasuredWidth(), b - t);
	}
}
