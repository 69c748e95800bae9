/*
 * Fills a grid of special bet options, where each cell shows an icon chosen from the option's
 * name, its odds after a "1:" prefix, and a background marking one selected cell. The caller can
 * swap the list with setData or move the highlight with setSelection. Both only store the value,
 * so cells change the next time getView runs. Views are reused through a ViewHolder kept in each
 * view's tag.
 */
package com.bririvan.yalebao.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.bririvan.yalebao.model.RuleBaseBean;
import com.bririvan.yalebao.tools.UiUtil;

import java.util.ArrayList;

/**
 * 特殊玩法 gridview 的adapter
 *
 */
@SuppressLint("NewApi")
public class TeshuWanFGridViewAdapter extends BaseAdapter {
	private String TAG = "-TeshuWanFGridViewAdapter-";
	
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Index of the highlighted cell. It starts at 0, so the first cell shows as selected until
	 * setSelection is called.
	 */
	private int currentIndex;
	public ArrayList<RuleBaseBean> noticeList;
	private String type = "home";
	
	public TeshuWanFGridViewAdapter(Context context, ArrayList<RuleBaseBean> noticeList,String type) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.noticeList = noticeList;
		this.type = type;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells.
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
	
	public void setData(ArrayList<RuleBaseBean> noticeList) {
		this.noticeList = noticeList;
	}
	
	public void setSelection(int currentItem){
		this.currentIndex = currentItem;
	}
	
	public class ViewHolder {
		public LinearLayout lin_content;
		public ImageView iv_icon;
		public TextView tv_percent;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates only when there is no view to reuse, and caches the child lookups in the tag so
		// reused views skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			
			convertView = inflater.inflate(R.layout.layout_gv_item_teshu_wanfa, null);
			holder.lin_content = (LinearLayout)convertView.findViewById(R.id.lin_content);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_percent = (TextView)convertView.findViewById(R.id.txt_percent);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		RuleBaseBean model = noticeList.get(position);
		
		if (model != null) {
			String name = model.getName();
			// Only four fixed names set an icon; any other name leaves the image the layout or the
			// reused view already had.
			if("红".equals(name)){
				holder.iv_icon.setImageResource(R.drawable.img_cjf_teshu_hong);
			}else if("蓝".equals(name)){
				holder.iv_icon.setImageResource(R.drawable.img_cjf_teshu_lan);
			}else if("绿".equals(name)){
				holder.iv_icon.setImageResource(R.drawable.img_cjf_teshu_lv);
			}else if("豹子".equals(name)){
				holder.iv_icon.setImageResource(R.drawable.img_cjf_teshu_baozi);
			}
			
			double odds = model.getOdds();
			// The text is "1:" followed by whatever UiUtil.savePoint returns for the odds and 2.
			holder.tv_percent.setText("1:"+UiUtil.savePoint(odds,2));
			//点击效果
			if(currentIndex==position){
				holder.lin_content.setBackgroundResource(R.drawable.img_cjf_ds_xuanzhong);
			}else{
				holder.lin_content.setBackgroundResource(R.drawable.img_cjf_ds_xuanzhong_touming);
			}
			
		}
		
		return convertView;
	}
}
