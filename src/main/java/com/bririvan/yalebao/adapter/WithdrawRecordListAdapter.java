/*
 * Shows withdrawal records as rows of amount, time and a colored status label. The constructor
 * reads most colors once from resources. getView then fills each row from the bean at its position
 * and maps status codes "1", "2" and "3" to fixed labels. Rows are reused through a ViewHolder in
 * each view's tag. The holder field is overwritten at the start of every getView call, so it
 * carries nothing from one row to the next.
 */
package com.bririvan.yalebao.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.bririvan.yalebao.model.WithdrawResultBaseBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 提现记录页面 中的listview 的adapter
 *
 */
public class WithdrawRecordListAdapter extends BaseAdapter { // listadapter
	String TAG = "WithdrawRecordListAdapter";

	private LayoutInflater inflater;
	private Context context;
	private ArrayList<WithdrawResultBaseBean> list;
	private Resources resources = null;
	int colorGreen = -1;
	int colorGold = -1;
	int colorRed = 0;

	public WithdrawRecordListAdapter(Context context,
			ArrayList<WithdrawResultBaseBean> list) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		// Colors are resolved here once, so getView can set them without a lookup for each row.
		resources = context.getResources();
		colorGreen = resources.getColor(R.color.green);
		colorGold = resources.getColor(R.color.ylb_gold);
		colorRed = resources.getColor(R.color.red);
	}
	
	int count = 1;
	HashMap<Integer, View> mapView = new HashMap<Integer, View>();
	/**
	 * Reassigned on each getView call, either to a new holder or to the one in the view's tag,
	 * before any use.
	 */
	ViewHolder holder = null;

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setData(ArrayList<WithdrawResultBaseBean> list) {
		this.list = list;
	}

	public class ViewHolder {
		private TextView tv_charge_jine;
		private TextView tv_charge_time;
		private TextView tv_charge_status;
		public TextView tv_charge_result;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.layout_withdraw_record_list_item, null);
			holder.tv_charge_jine = (TextView) convertView.findViewById(R.id.tv_withdraw_jine);
			holder.tv_charge_time = (TextView) convertView.findViewById(R.id.tv_withdraw_time);
			holder.tv_charge_status = (TextView) convertView.findViewById(R.id.tv_withdraw_result);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		WithdrawResultBaseBean model = list.get(position);

		if (model != null) {
			String amount = model.getDrawmonery();
			String addTime = model.getAdd_time();
			String status = model.getStatus();

			holder.tv_charge_jine.setText(amount);
			// Trimming first stops leading or trailing spaces from becoming blank lines. A time
			// with a date part and a clock part separated by one space then shows on two lines.
			holder.tv_charge_time.setText(addTime.trim().replace(" ", "\n"));
			
			// A status outside these three codes leaves the label text and color the reused row
			// already had.
			if ("1".equals(status)) {
				holder.tv_charge_status.setText("审核中");
				// Unlike the other two statuses, this color is read from resources on each call.
				holder.tv_charge_status.setTextColor(context.getResources().getColor(R.color.popwindow_jine));
			} else if ("2".equals(status)) {
				holder.tv_charge_status.setText("已打款");
				holder.tv_charge_status.setTextColor(colorRed);
			}else if ("3".equals(status)) {
				holder.tv_charge_status.setText("未通过");
				holder.tv_charge_status.setTextColor(colorGreen);
			}
			
		}
		return convertView;
	}
}
