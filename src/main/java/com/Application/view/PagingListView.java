/*
 * The scroll listener fires onLoadMoreItems once the last row is visible; isLoading then stays set
 * until the host calls onFinishLoading, which also takes the new hasMoreItems and hands the new
 * items to the adapter.
 */
package com.Application.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * A ListView that asks its Pagingable for more items once its end is shown, while it has more
 * and is not loading already.
 */
public class PagingListView extends ListView {

	public interface Pagingable {
		void onLoadMoreItems();
	}

	private boolean isLoading;
	/**
	 * False until set, so nothing is asked for before setHasMoreItems(true) or
	 * onFinishLoading(true, ...).
	 */
	private boolean hasMoreItems;
	private Pagingable pagingableListener;

	public PagingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// First 10, visible 5, total 15: 15 >= 15 asks for more; a total of 0 never does.
				if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
						&& hasMoreItems && !isLoading && pagingableListener != null) {
					// Set before the call so further scroll events do not ask again during the
					// load.
					isLoading = true;
					pagingableListener.onLoadMoreItems();
				}
			}
		});
	}

	public void setPagingableListener(Pagingable pagingableListener) {
		this.pagingableListener = pagingableListener;
	}

	public void setHasMoreItems(boolean hasMoreItems) {
		this.hasMoreItems = hasMoreItems;
	}

	/** Ends a load: newItems go to the PagingBaseAdapter behind the list. */
	@SuppressWarnings("unchecked")
	public void onFinishLoading(boolean hasMoreItems, List newItems) {
		setHasMoreItems(hasMoreItems);
		isLoading = false;
		ListAdapter adapter = getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			// Header or footer views wrap the adapter, so the real one is taken from inside.
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		if (newItems != null && adapter instanceof PagingBaseAdapter) {
			((PagingBaseAdapter) adapter).addMoreItems(newItems);
		}
	}
}
