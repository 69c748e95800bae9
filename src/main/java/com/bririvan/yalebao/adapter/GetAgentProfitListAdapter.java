/*
 * Shows commission records, one row per period with a date range, a month value, a price and a
 * profit amount coloured by its sign. Rows are reused through ViewHolder tags, and each row is
 * bound inside one try block that logs failures. The formatted profit passes from the parse step
 * to the display step through the savePoint field.
 */
package com.bririvan.yalebao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.bririvan.yalebao.model.GetAgentProfitListBeanModel;
import com.bririvan.yalebao.tools.UiUtil;

import java.util.ArrayList;

/**
 * 代理中心-佣金记录
 */
public class GetAgentProfitListAdapter extends BaseAdapter {
	String TAG = "GetAgentProfitListAdapter";
	int count = 1;
	ViewHolder holder = null;
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<GetAgentProfitListBeanModel> list;
	private String savePoint;

	public GetAgentProfitListAdapter(Context context,ArrayList<GetAgentProfitListBeanModel> arrayList) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		list = arrayList;
	}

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

	public void setData(ArrayList<GetAgentProfitListBeanModel> list) {
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_getagen_record_list_item, null);
			holder.tv_yuefen = (TextView) convertView.findViewById(R.id.tv_yuefen);
			holder.tv_memberCount = (TextView) convertView.findViewById(R.id.tv_memberCount);
			holder.tv_fanli = (TextView) convertView.findViewById(R.id.tv_fanli);
			holder.tv_kuisun = (TextView) convertView.findViewById(R.id.tv_kuisun);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GetAgentProfitListBeanModel model = list.get(position);
		if (model != null) {
			try {
				String start_date = model.getStart_date();
				String end_date = model.getEnd_date();
				// Dropping the first five characters and keeping the next five turns a value
				// shaped YYYY-MM-DD... into MM-DD; a string shorter than ten characters throws,
				// and the outer catch leaves the row partly bound.
				String start_time = start_date.substring(5);
				String end_time = end_date.substring(5);
				String start = start_time.substring(0,5);
				String end  = end_time.substring(0,5);
				holder.tv_yuefen.setText(start + "~" + end );
				holder.tv_memberCount.setText(model.getMonth() + "");
				holder.tv_fanli.setText(model.getPrice() + "");
				// The raw profit text is shown first, so the cell still holds a value if the
				// formatting below fails.
				holder.tv_kuisun.setText(model.getProfits() + "");
				
				double parseDouble;
				try {
					String value = model.getProfits();
					// savePoint is a field shared by all rows, so it is first set to the formatted
					// zero; when parsing fails the row shows that zero instead of the previous
					// row's amount.
					parseDouble = 0;
					savePoint = UiUtil.savePoint(parseDouble, 2);
					// A null profit throws NullPointerException, which this catch does not take;
					// the outer catch then keeps the raw text set above.
					parseDouble = Double.parseDouble(value);
					savePoint = UiUtil.savePoint(parseDouble, 2);
				} catch (NumberFormatException e) {
					parseDouble = 0;
					e.printStackTrace();
				}
				// Only strictly positive profits get a plus sign and red; zero, negatives and
				// unparseable values all show in green.
				if (parseDouble > 0) { // 正数
					holder.tv_kuisun.setText("+" + savePoint + "");
					holder.tv_kuisun.setTextColor(context.getResources().getColor(R.color.red));
				}else{ // 负数或者0
					holder.tv_kuisun.setText(savePoint + "");
					holder.tv_kuisun.setTextColor(context.getResources().getColor(R.color.green)); // 绿色
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return convertView;
	}

	public class ViewHolder {
		private TextView tv_yuefen;
		private TextView tv_memberCount;
		private TextView tv_fanli;
		private TextView tv_kuisun;
	}

}
