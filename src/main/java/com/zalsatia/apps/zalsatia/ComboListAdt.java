/*
 * Supplies a string array to a list as rows of black, padded text, with each row's id being its
 * position. set_opts replaces the whole array and tells the list to redraw, and getView reuses a
 * row TextView when the list hands one back.
 */
package com.zalsatia.apps.zalsatia;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The options of a ComboList, one text row each.
 */
public class ComboListAdt extends BaseAdapter {

	public static int back_color = Color.WHITE;
	String[] opts = new String[0];

	public void set_opts(String[] opts) {
		this.opts = opts;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return opts.length;
	}

	@Override
	public Object getItem(int position) {
		return opts[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only when it is not null, and the cast holds because this
		// adapter only ever builds TextViews.
		TextView satir = convertView == null ? new TextView(parent.getContext()) : (TextView) convertView;
		satir.setText(opts[position]);
		satir.setTextColor(Color.BLACK);
		satir.setPadding(10, 10, 10, 10);
		return satir;
	}
}
