/*
 * Holds the shared list-backed parts of a ListView adapter: the context, the item list and an
 * inflater built from that context. Subclasses must supply the row views.
 */
package com.bravirel.app.crawler.mail;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter{
	 protected Context context;
	 protected List<T> items;
	 protected LayoutInflater inflater;
	 
	 public BaseListAdapter(Context context, List<T> items) {
		super();
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return items != null?items.size():0;
	}

	@Override
	public T getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
}
