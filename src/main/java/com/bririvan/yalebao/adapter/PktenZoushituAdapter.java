/*
 * Fills history rows, one per IssueListBaseBean. Each row shows the issue label and ten
 * comma-separated result numbers, each with its leading zero stripped and its background coloured
 * by value. It also shows five space-separated entries from getRYRealWin and five from
 * getTigerRealWin, the latter coloured by whether the entry equals "虎". getView does all parsing
 * on each bind, so nothing parsed is cached. setData replaces the list without notifying the host,
 * so the caller must call notifyDataSetChanged afterwards for the rows to refresh.
 */
package com.bririvan.yalebao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.bririvan.yalebao.model.IssueListBaseBean;

import java.util.ArrayList;

public class PktenZoushituAdapter extends BaseAdapter {
	private String TAG = "PktenZoushituAdapter";
	ArrayList<String> results = new ArrayList<String>();

	private Context context;

	private ArrayList<IssueListBaseBean> issueListBaseBeanList;

	public PktenZoushituAdapter(Context context,
			ArrayList<IssueListBaseBean> issueListBaseBeanList) {
		this.issueListBaseBeanList = issueListBaseBeanList;
		this.context = context;
	}

	@Override
	public int getCount() {

		// A null list shows as zero rows.
		return issueListBaseBeanList == null ? 0 : issueListBaseBeanList.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Unlike getCount, this does not guard against a null list.
		return issueListBaseBeanList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {

		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Child lookups happen once per inflated view and are cached in the ViewHolder tag, which
		// matters here because each row has twenty-one text views.
		ViewHolder holder = null;
		if (convertView == null) {

			// Inflated with a null parent, so the root's layout parameters from the XML are not
			// applied by this call.
			convertView = View.inflate(context, R.layout.list_pkitem_zoushitu,
					null);
			holder = new ViewHolder();

			holder.tv_qihao = (TextView) convertView
					.findViewById(R.id.tv_qihao);
			holder.tv_1 = (TextView) convertView.findViewById(R.id.tv_1);
			holder.tv_2 = (TextView) convertView.findViewById(R.id.tv_2);
			holder.tv_3 = (TextView) convertView.findViewById(R.id.tv_3);
			holder.tv_4 = (TextView) convertView.findViewById(R.id.tv_4);
			holder.tv_5 = (TextView) convertView.findViewById(R.id.tv_5);
			holder.tv_6 = (TextView) convertView.findViewById(R.id.tv_6);
			holder.tv_7 = (TextView) convertView.findViewById(R.id.tv_7);
			holder.tv_8 = (TextView) convertView.findViewById(R.id.tv_8);
			holder.tv_9 = (TextView) convertView.findViewById(R.id.tv_9);
			holder.tv_10 = (TextView) convertView.findViewById(R.id.tv_10);
			holder.tv_guanya1 = (TextView) convertView
					.findViewById(R.id.tv_guanya1);
			holder.tv_guanya2 = (TextView) convertView
					.findViewById(R.id.tv_guanya2);
			holder.tv_guanya3 = (TextView) convertView
					.findViewById(R.id.tv_guanya3);
			holder.tv_guanya4 = (TextView) convertView
					.findViewById(R.id.tv_guanya4);
			holder.tv_guanya5 = (TextView) convertView
					.findViewById(R.id.tv_guanya5);
			holder.tv_longhu1 = (TextView) convertView
					.findViewById(R.id.tv_longhu1);
			holder.tv_longhu2 = (TextView) convertView
					.findViewById(R.id.tv_longhu2);
			holder.tv_longhu3 = (TextView) convertView
					.findViewById(R.id.tv_longhu3);
			holder.tv_longhu4 = (TextView) convertView
					.findViewById(R.id.tv_longhu4);
			holder.tv_longhu5 = (TextView) convertView
					.findViewById(R.id.tv_longhu5);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		IssueListBaseBean model = issueListBaseBeanList.get(position);
		if (model != null) {
			String issue = model.getIssue();
			String realResult = model.getRealResult();
			String ryRealWin = model.getRYRealWin();
			String tigerRealWin = model.getTigerRealWin();
			// Each row requires realResult to split into at least ten comma parts and each win
			// string into at least five space parts. With fewer parts, the indexing below throws
			// ArrayIndexOutOfBoundsException. The three strings must also be non-null, because
			// split is called on them directly.
			String[] returnnum = realResult.split(",");
			String[] ryRealWinsplit = ryRealWin.split(" ");
			String[] tigerRealWinsplit = tigerRealWin.split(" ");
			holder.tv_qihao.setText(issue + "");
			holder.tv_1.setText(returnnum(returnnum[0]));
			holder.tv_2.setText(returnnum(returnnum[1]));
			holder.tv_3.setText(returnnum(returnnum[2]));
			holder.tv_4.setText(returnnum(returnnum[3]));
			holder.tv_5.setText(returnnum(returnnum[4]));
			holder.tv_6.setText(returnnum(returnnum[5]));
			holder.tv_7.setText(returnnum(returnnum[6]));
			holder.tv_8.setText(returnnum(returnnum[7]));
			holder.tv_9.setText(returnnum(returnnum[8]));
			holder.tv_10.setText(returnnum(returnnum[9]));
			// Colour table indexed by number minus one, so every stripped result must parse to an
			// integer from 1 to 10.
			int[] color = { R.color.no1, R.color.no2, R.color.no3, R.color.no4,
					R.color.no5, R.color.no6, R.color.no7, R.color.no8,
					R.color.no9, R.color.no10 };

			// Worked example: the part "03" is stripped to "3", parsed to 3, and selects color[2],
			// which is R.color.no3. The part "10" keeps its text, parses to 10 and selects
			// color[9].
			holder.tv_1.setBackgroundResource(color[Integer.parseInt(returnnum(returnnum[0])) - 1]);
			holder.tv_2.setBackgroundResource(color[Integer.parseInt(returnnum(returnnum[1])) - 1]);
			holder.tv_3.setBackgroundResource(color[Integer.parseInt(returnnum(returnnum[2])) - 1]);
			holder.tv_4.setBackgroundResource(color[Integer.parseInt(returnnum(returnnum[3])) - 1]);
			holder.tv_5.setBackgroundResource(color[Integer.parseInt(returnnum(returnnum[4])) - 1]);
			holder.tv_6.setBackgroundResource(color[Integer.parseInt(returnnum(returnnum[5])) - 1]);
			holder.tv_7.setBackgroundResource(color[Integer.parseInt(returnnum(returnnum[6])) - 1]);
			holder.tv_8.setBackgroundResource(color[Integer.parseInt(returnnum(returnnum[7])) - 1]);
			holder.tv_9.setBackgroundResource(color[Integer.parseInt(returnnum(returnnum[8])) - 1]);
			holder.tv_10.setBackgroundResource(color[Integer.parseInt(returnnum(returnnum[9])) - 1]);
			
			
			holder.tv_guanya1.setText(ryRealWinsplit[0]);
			holder.tv_guanya2.setText(ryRealWinsplit[1]);
			holder.tv_guanya3.setText(ryRealWinsplit[2]);
			holder.tv_guanya4.setText(ryRealWinsplit[3]);
			holder.tv_guanya5.setText(ryRealWinsplit[4]);

			holder.tv_longhu1.setText(tigerRealWinsplit[0]);
			holder.tv_longhu2.setText(tigerRealWinsplit[1]);
			holder.tv_longhu3.setText(tigerRealWinsplit[2]);
			holder.tv_longhu4.setText(tigerRealWinsplit[3]);
			holder.tv_longhu5.setText(tigerRealWinsplit[4]);

			// getColor returns a colour resource id, which getResources().getColor turns into the
			// actual colour value.
			holder.tv_longhu1.setTextColor(context.getResources().getColor(getColor(tigerRealWinsplit[0])));
			holder.tv_longhu2.setTextColor(context.getResources().getColor(getColor(tigerRealWinsplit[1])));
			holder.tv_longhu3.setTextColor(context.getResources().getColor(getColor(tigerRealWinsplit[2])));
			holder.tv_longhu4.setTextColor(context.getResources().getColor(getColor(tigerRealWinsplit[3])));
			holder.tv_longhu5.setTextColor(context.getResources().getColor(getColor(tigerRealWinsplit[4])));
		}

		return convertView;
	}

	/**
	 * Maps "虎" to the popwindow_jine colour and every other string, including null, to pk_10.
	 * Calling equals on the literal keeps a null argument from throwing.
	 */
	private int getColor(String string) {
		int color = 0;
		if("虎".equals(string)){
			color = R.color.popwindow_jine;
		}else{
			color = R.color.pk_10;
		}
		return color;
	}

	/**
	 * When the first character is '0', every '0' in the string is removed, so "05" becomes "5".
	 * Strings starting with any other digit, such as "10", pass through unchanged. q must be
	 * non-empty, since substring(0, 1) throws on an empty string.
	 */
	private String returnnum(String q) {
		String substring = q.substring(0, 1);
		if ("0".equals(substring)) {
			return q.replace("0", "");
		} else {
			return q;
		}
	}

	static class ViewHolder {
		public TextView tv_qihao;
		public TextView tv_1;
		public TextView tv_2;
		public TextView tv_3;
		public TextView tv_4;
		public TextView tv_5;
		public TextView tv_6;
		public TextView tv_7;
		public TextView tv_8;
		public TextView tv_9;
		public TextView tv_10;
		public TextView tv_guanya1;
		public TextView tv_guanya2;
		public TextView tv_guanya3;
		public TextView tv_guanya4;
		public TextView tv_guanya5;
		public TextView tv_longhu1;
		public TextView tv_longhu2;
		public TextView tv_longhu3;
		public TextView tv_longhu4;
		public TextView tv_longhu5;
	}

	/**
	 * Replaces the reference only; the host is not told to redraw.
	 */
	public void setData(ArrayList<IssueListBaseBean> issueListBaseBeanList) {
		this.issueListBaseBeanList = issueListBaseBeanList;
	}
}
