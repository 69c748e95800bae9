/*
 * Binds account balance-change records to list rows, one AmountRecordBaseModel per row, laid out
 * as three equal-width columns and a remark line. The constructor works out the column width once
 * from the screen width held by CustomApplication. getView applies that width only when a row view
 * is first inflated, so recycled rows keep it. For each row, getView splits the timestamp over two
 * lines, shows the amount with its sign and a color set by that sign, and maps the numeric type
 * code to a label. setData only swaps the list, so the list redraws only after the adapter is
 * notified.
 */
package com.bririvan.yalebao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.model.AmountRecordBaseModel;
import com.bririvan.yalebao.tools.UiUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class AccountChangeListAdapter extends BaseAdapter {
	String TAG = "AccountChangeListAdapter";
	private LayoutInflater inflater;
	int count = 1;
	private Context context;
	HashMap<Integer, View> mapView = new HashMap<Integer, View>();
	
	private ArrayList<AmountRecordBaseModel> list;
	ViewHolder holder = null;
	int screenWidth ;
	int itemWidth ;
	
	public AccountChangeListAdapter(Context context, ArrayList<AmountRecordBaseModel> list) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.list=list;
		// For example, a screen 1080 pixels wide, with dip2px(context, 10) returning 30, gives
		// (1080 - 60) / 3 = 340 pixels per column.
		screenWidth = CustomApplication.app.displayMetrics.widthPixels;
		// three equal columns, minus the horizontal margins
		itemWidth = (screenWidth-UiUtil.dip2px(context, 10)*2)/3;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
		return list==null? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setData(ArrayList<AmountRecordBaseModel> list){
		this.list=list;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated and its views looked up only when no recycled view is offered; the
		// holder is then stored as the tag, so later calls for a reused view skip findViewById.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_account_change_list_item, null);
			holder.tv_change_time = (TextView) convertView.findViewById(R.id.tv_change_time);
			holder.tv_change_jine = (TextView) convertView.findViewById(R.id.tv_change_jine);
			holder.tv_change_type = (TextView) convertView.findViewById(R.id.tv_change_type);
			holder.tv_change_qihao = (TextView) convertView.findViewById(R.id.tv_change_qihao); 
			LinearLayout lin_change_time = (LinearLayout) convertView.findViewById(R.id.lin_change_time); 
			LinearLayout lin_change_jine = (LinearLayout) convertView.findViewById(R.id.lin_change_jine); 
			LinearLayout lin_change_type = (LinearLayout) convertView.findViewById(R.id.lin_change_type); 
			
			// The params object taken from the time column gets the computed width and is then set
			// on all three columns, so they share one LayoutParams instance.
			ViewGroup.LayoutParams params = lin_change_time.getLayoutParams();
			params.width = itemWidth;
			lin_change_time.setLayoutParams(params);
			lin_change_jine.setLayoutParams(params);
			lin_change_type.setLayoutParams(params);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		AmountRecordBaseModel model = list.get(position);
		if(model != null){
			String time = model.getAdd_time(); 
			String value = model.getValue();
			String remark = model.getRemark(); 
			String type = model.getType();
			// The timestamp is expected to hold a date part and a time part separated by one
			// space; the two parts are stacked on two lines, date above time.
			String[] timelist = time.trim().split(" ");
			holder.tv_change_time.setText(timelist[0]+"\n"+timelist[1]);
			
			double valueDouble = 0.0;
			try {
				// savePoint is a field shared by every row, so it is first set from zero; if the
				// amount string cannot be parsed, this row shows the formatted zero instead of the
				// previous row's amount.
				savePoint = UiUtil.savePoint(valueDouble, 2);
				valueDouble = Double.parseDouble(value);
				savePoint = UiUtil.savePoint(valueDouble, 2);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			// Only amounts strictly above zero get a leading "+" and red text; zero, negative and
			// unparsable amounts show savePoint as is, in green. For example, value "5" parses to
			// 5.0 and shows "+" followed by the result of savePoint(5.0, 2).
			if(valueDouble > 0){
				holder.tv_change_jine.setText("+"+savePoint);
				holder.tv_change_jine.setTextColor(context.getResources().getColor(R.color.red));
			}else{
				holder.tv_change_jine.setText(""+savePoint);
				holder.tv_change_jine.setTextColor(context.getResources().getColor(R.color.green));
			}
			
			// Type codes "1" to "13" each map to a fixed label; any other value, null included,
			// falls through to the last, catch-all label.
			if("1".equals(type)){
				holder.tv_change_type.setText("充值");
			}else if("2".equals(type)){
				holder.tv_change_type.setText("投注");
			}else if("3".equals(type)){
				holder.tv_change_type.setText("中奖");
			}else if("4".equals(type)){
				holder.tv_change_type.setText("回水");
			}else if("5".equals(type)){
				holder.tv_change_type.setText("赠送");
			}else if("6".equals(type)){
				holder.tv_change_type.setText("提现");
			}else if("7".equals(type)){
				holder.tv_change_type.setText("代理商返利");
			}else if("8".equals(type)){
				holder.tv_change_type.setText("提现驳回");
			}else if("9".equals(type)){
				holder.tv_change_type.setText("转账");
			}else if("10".equals(type)){
				holder.tv_change_type.setText("扣款");
			}else if("11".equals(type)){
				holder.tv_change_type.setText("撤单");
			}else if("12".equals(type)){
				holder.tv_change_type.setText("介绍佣金");
			}else if("13".equals(type)){
				holder.tv_change_type.setText("红包");
			}else{
				holder.tv_change_type.setText("其它");
			}
			holder.tv_change_qihao.setText(remark);
			
		}
		
		return convertView;
	}

	/**
	 * Holds the formatted amount of the row being bound; it lives across getView calls and is
	 * rewritten for each row before it is used.
	 */
	private String savePoint;

	/**
	 * Holds the row's four text views, so recycled rows are rebound without searching the view
	 * tree again.
	 */
	public class ViewHolder {
		public TextView tv_change_time;
		private TextView tv_change_jine;
		private TextView tv_change_type;
		private TextView tv_change_qihao;
	}

}
