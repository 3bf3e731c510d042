package com.syronex.yc_ectrol.swipelistview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

/**
 * Wraps the list's own adapter: each row it gives is put in a SwipeMenuLayout with a menu that the
 * menu creator fills for the row's view type. Data changes are the wrapped adapter's own.
 */
class SwipeMenuAdapter extends BaseAdapter {
	final SwipeMenuListView owner;
	private final ListAdapter adapter;

	SwipeMenuAdapter(SwipeMenuListView owner, ListAdapter adapter) {
		this.owner = owner;
		this.adapter = adapter;
	}

	@Override
	public int getCount() {
		return adapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return adapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return adapter.getItemId(position);
	}

	@Override
	public int getItemViewType(int position) {
		return adapter.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return adapter.getViewTypeCount();
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		adapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		adapter.unregisterDataSetObserver(observer);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row hands its content on to the new row; a row whose content has already
		// moved on hands on nothing.
		View oldContent = null;
		if (convertView instanceof SwipeMenuLayout && ((SwipeMenuLayout) convertView).content.getParent() == convertView) {
			oldContent = ((SwipeMenuLayout) convertView).content;
			((SwipeMenuLayout) convertView).removeView(oldContent);
		}
		View content = adapter.getView(position, oldContent, parent);
		SwipeMenu menu = new SwipeMenu(adapter.getItemViewType(position));
		if (owner.menuCreator != null) {
			owner.menuCreator.onMenuItemClick(menu);
		}
		return new SwipeMenuLayout(owner, content, menu, position);
	}
}
