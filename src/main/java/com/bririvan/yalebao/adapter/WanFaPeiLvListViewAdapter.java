/*
 * Fills the rows of the game odds page, where each row shows a model's number, its probability and
 * its odds as plain strings. setData swaps the list by reference only, and views are reused
 * through a ViewHolder kept in the tag.
 */
package com.bririvan.yalebao.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.bririvan.yalebao.model.BeiJing28PeilvModel;

import java.util.ArrayList;

/**
 * “游戏玩法配率”页面 中的listview 的adapter
 * 
 *
 */
@SuppressLint("NewApi")
public class WanFaPeiLvListViewAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private Context context;
	private int currentIndex;
	public ArrayList<BeiJing28PeilvModel> noticeList;
	
	public WanFaPeiLvListViewAdapter(Context context, ArrayList<BeiJing28PeilvModel> noticeList) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.noticeList = noticeList;
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return noticeList == null ? 0 : noticeList.size();
	}
	
	@Override
	public Object getItem(int position) {
		return noticeList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void setData(ArrayList<BeiJing28PeilvModel> noticeList) {
		this.noticeList = noticeList;
	}
	
	public void setSelection(int currentItem){
		this.currentIndex = currentItem;
	}
	
	public class ViewHolder {
		public TextView tv_odds_name;
		public TextView tv_odds_hit;
		public TextView tv_percent;
		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The three text views are looked up once per new view; later calls take them from the
		// tag.
		if (convertView == null) {
			holder = new ViewHolder();
			
			convertView = inflater.inflate(R.layout.wanfa_lv_item, null);
			holder.tv_odds_name = (TextView) convertView.findViewById(R.id.tv_odds_name);
			holder.tv_percent = (TextView) convertView.findViewById(R.id.tv_percent);
			holder.tv_odds_hit = (TextView) convertView.findViewById(R.id.tv_odds_hit);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		BeiJing28PeilvModel model = noticeList.get(position);
		
		// A null entry leaves the reused view showing the text of the row it held before.
		if (model != null) {
			String name = model.getNumber();
			String hit = model.getGailv();
			String odds = model.getPeilv();
			// Strings pass through unchanged. The probability goes into the view bound from
			// tv_percent and the odds into the one bound from tv_odds_hit.
			holder.tv_odds_name.setText(name);
			holder.tv_percent.setText(hit);
			holder.tv_odds_hit.setText(odds);
			
		}
		
		return convertView;
	}
}
