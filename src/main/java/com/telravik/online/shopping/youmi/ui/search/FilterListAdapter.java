/*
 * Shows a list of strings as rows, one filter_list_item per entry, and reports a tap on a row to
 * the OnClickLisetener it was given. Rows are recycled through a ViewHolder kept in the view's
 * tag, so findViewById runs only when a row is first inflated; callers swap the list with setData
 * and then call notifyDataSetChanged.
 */
package com.telravik.online.shopping.youmi.ui.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.impl.OnClickLisetener;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 栏目条件筛选适配器
 * 
 */

public class FilterListAdapter extends BaseAdapter {

	private Context context = null;
	private LayoutInflater inflater = null;
	/**
	 * Starts empty, so getCount returns 0 before setData; setData keeps the caller's list itself,
	 * so later changes to that list show after notifyDataSetChanged.
	 */
	private List<String> data = new ArrayList<String>();
	private OnClickLisetener<String> lisetener = null;

	/**
	 * This constructor leaves inflater null, so getView needs the other constructor to have been
	 * used.
	 */
	public FilterListAdapter() {
	}

	public FilterListAdapter(Context context, OnClickLisetener<String> lisetener) {
		this.context = context;
		this.lisetener = lisetener;
		this.inflater = LayoutInflater.from(context);
	}

	public List<String> getData() {
		return data;
	}

	public void setData(List<String> data) {
		this.data = data;
	}

	public OnClickLisetener<String> getLisetener() {
		return lisetener;
	}

	public void setLisetener(OnClickLisetener<String> lisetener) {
		this.lisetener = lisetener;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so an id belongs to a slot rather than to a string once
		// the list changes.
		return position;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		// Only a fresh row is inflated and given a holder; a recycled view already carries its
		// holder in the tag.
		if (view == null) {
			view = inflater.inflate(R.layout.filter_list_item, null);
			ViewHolder holder = new ViewHolder();
			holder.layout = (LinearLayout) view.findViewById(R.id.layout);
			holder.titleTextView = (TextView) view.findViewById(R.id.title);
			holder.valueTextView = (TextView) view.findViewById(R.id.values);
			holder.radioButton = (ImageView) view.findViewById(R.id.radioButton);
			view.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) view.getTag();
		final String str = data.get(i);
		holder.titleTextView.setText(str);

		// A new listener is set on every bind, so a recycled row reports its current position and
		// text, not those of the row it showed before.
		holder.layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (lisetener != null) {
					// The position goes in as both state and code, with isDismiss false.
					lisetener.onClicked(i, i, str, false);
				}
			}
		});

		return view;
	}

	public class ViewHolder {
		private LinearLayout layout;
		private TextView titleTextView;
		private TextView valueTextView;
		private ImageView radioButton;
	}

}
