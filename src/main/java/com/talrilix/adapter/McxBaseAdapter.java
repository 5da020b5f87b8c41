/*
 * Generic list adapter that keeps its own item list. It inflates a row from layoutId only when no
 * recycled row is passed in, and hands every row, new or reused, to the subclass's initListCell to
 * fill.
 */
package com.talrilix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器：每一行由layoutId生成（回收时复用），交给initListCell填充
 */
public abstract class McxBaseAdapter<T> extends BaseAdapter {

	private LayoutInflater inflater;
	private int layoutId;
	/**
	 * Items only accumulate: addAll appends to what is already held and refreshes the list, so two
	 * calls show both batches.
	 */
	private List<T> list = new ArrayList<T>();

	public McxBaseAdapter(Context context, int layoutId) {
		this.inflater = LayoutInflater.from(context);
		this.layoutId = layoutId;
	}

	public void addAll(List<T> data) {
		list.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing parent with attachToRoot false gives the row its layout params without
			// adding it to the parent here.
			convertView = inflater.inflate(layoutId, parent, false);
		}
		initListCell(position, convertView, parent);
		return convertView;
	}

	protected abstract void initListCell(int position, View listCell, ViewGroup parent);
}
