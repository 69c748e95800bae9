/*
 * Binds rebate records to list rows, one record per row. getView inflates a row once, caches its
 * four text views in a ViewHolder kept in the row's tag, and then fills them from the record. Each
 * row shows the days text, the rate as a whole percentage and the rebate amount as loss times
 * rate. A status reads 满足 in colorRed when the rate is above zero and 未满足 in colorGreen otherwise.
 * setData only swaps the list reference, so rows change once the adapter is told its data changed.
 */
package com.bririvan.yalebao.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.bririvan.yalebao.model.ReturnwaterResultBaseBean;
import com.bririvan.yalebao.tools.UiUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * @category 回水纪录
 *
 */
public class ReturnwaterListAdapter extends BaseAdapter {
	String TAG = "ReturnwaterListAdapter";
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<ReturnwaterResultBaseBean> list;
	private Resources resources = null;
	int colorGreen = Color.WHITE;
	int colorRed = 0;
	int count = 1;
	HashMap<Integer, View> mapView = new HashMap<Integer, View>();
	/**
	 * Shared across calls rather than local; each getView assigns it before reading it, so it
	 * points at the row being bound.
	 */
	ViewHolder holder = null;

	public ReturnwaterListAdapter(Context context, ArrayList<ReturnwaterResultBaseBean> list2) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.list = list2;
		resources  = context.getResources();
		colorGreen = resources.getColor(R.color.popwindow_jine);
		colorRed = resources.getColor(R.color.red);
	}

	@Override
	public int getCount() {
		return list == null?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	public void setData(ArrayList<ReturnwaterResultBaseBean> list) {
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_returnwater_record_list_item, null);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.tv_num1 = (TextView) convertView.findViewById(R.id.tv_num1);
			holder.tv_statu = (TextView) convertView.findViewById(R.id.tv_statu);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		ReturnwaterResultBaseBean model = list.get(position);
		if (model != null) {
			holder.tv_time.setText(model.getDays());
			// Declared outside the try so the amount step below reuses the parsed rate; if the
			// rate does not parse, d stays 0 and the amount shows 0.00元 whenever the loss parses.
			double d = 0;
			//设置返水的比例
			try {
				d = Double.parseDouble(model.getRate());
				if(d==0){
					holder.tv_num1.setText("回水0%");
				}else {
					double d2 = d*100;
					// DecimalFormat with pattern 0 rounds to a whole number, e.g. rate 0.008 gives
					// 0.8, formatted as 1 and shown as 回水1%.
					int	scaleBase =  Integer.parseInt(new DecimalFormat("0").format(d2));
					holder.tv_num1.setText("回水"+scaleBase+"%");
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			
			//设置当前返水数额
			try {
				// The amount is loss times rate, e.g. 200 × 0.01 = 2. If either value cannot be
				// parsed, tv_num stays empty.
				holder.tv_num.setText("");
				double parseDouble = Double.parseDouble(model.getLossmoney());
				// A zero product, from either a zero loss or a zero rate, skips the formatter and
				// shows a fixed 0.00元.
				if (parseDouble*d==0) {
					holder.tv_num .setText("0.00元");
				}
				else {
					Double dd = parseDouble*d;
					String savePoint = UiUtil.savePoint(dd, 2);
					holder.tv_num .setText(savePoint+"元");
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			
			//设置是否满足返水条件
			try {
				//满足返水条件
				if (Double.parseDouble(model.getRate())>0) {
					holder.tv_statu.setText("满足");
					holder.tv_statu.setTextColor(colorRed);
				}
				//不满足返水条件
				else {
					holder.tv_statu.setText("未满足");
					holder.tv_statu.setTextColor(colorGreen);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return convertView;
	}

	/**
	 * Caches a row's text views so a reused row skips the findViewById lookups.
	 */
	public class ViewHolder {

		public TextView tv_time;
		
		/**
		 * 设置返水的比例
		 */
		private TextView tv_num1;
		
		/** 设置是否满足返水条件*/
		private TextView tv_statu;
		
		private TextView tv_num;

	}
	
}
