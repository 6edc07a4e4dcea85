/*
 * Keeps the adapter's items in a list and refreshes attached views after each append, insert or
 * clear.
 */
package com.Application.view;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class PagingBaseAdapter<T> extends BaseAdapter {
	protected List<T> items = new ArrayList<T>();

	public PagingBaseAdapter() {
	}

	public PagingBaseAdapter(List<T> list) {
		// The given list is kept, not copied, so it must not be null and must allow changes.
		items = list;
	}

	public void addMoreItems(List<T> newItems) {
		items.addAll(newItems);
		notifyDataSetChanged();
	}

	public void addMoreItems(int location, List<T> newItems) {
		// The location must lie between zero and the current size.
		items.addAll(location, newItems);
		notifyDataSetChanged();
	}

	public void removeAllItems() {
		items.clear();
		notifyDataSetChanged();
	}
}
