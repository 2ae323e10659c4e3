/*
 * Backs a list view with a plain string array: each row inflates ddm_simple_list_item once and
 * writes one string into its text view, and setListItems swaps the array and tells the list to
 * redraw.
 */
package org.belromex.widsombooks.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.belromex.daily.prayers.android.tw.R;

/**
 * One row per string, shown in ddm_simple_list_item.
 */
public class SimpleListAdapter extends BaseAdapter {

	private Context ctx;
	/**
	 * Starts empty, so getCount returns zero before setListItems is first called.
	 */
	private String[] items = new String[0];

	public SimpleListAdapter(Context ctx) {
		this.ctx = ctx;
	}

	public void setListItems(String[] items) {
		// The caller's array is kept as is, so later edits to it show on the next redraw.
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// A recycled row is reused as it is; only a new row is inflated.
		if (row == null) {
			row = View.inflate(ctx, R.layout.ddm_simple_list_item, null);
		}
		((TextView) row.findViewById(R.id.item_text)).setText(items[position]);
		return row;
	}
}
