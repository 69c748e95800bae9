/*
 * Shows a string array as text cells, one per entry, recycling row views; a null array gives an
 * empty list.
 */
package com.bririvan.yalebao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daili.cqssc.R;

/**
 * The items of a PK10 bet in a chat bubble, one cell each, such as "【冠军/大】10".
 */
public class PkChatContentAdapter extends BaseAdapter {

	private Context context;
	private String[] items;

	/**
	 * The array is kept by reference, so a change to its entries shows after the next redraw.
	 */
	public PkChatContentAdapter(Context context, String[] items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.length;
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
		if (convertView == null) {
			// The cell is inflated against the parent without attaching it, so its XML layout
			// params apply.
			convertView = LayoutInflater.from(context).inflate(R.layout.pk_chat_content_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.content_tv)).setText(items[position]);
		return convertView;
	}
}
