/*
 * Lists NobibiBaseModel users with an avatar, a user name, a nickname and a cancel icon. Tapping a
 * row's cancel icon sends a Message with what = 1 and the row position as obj to the Handler
 * passed to the constructor. What happens next is left to that handler. setData swaps the backing
 * list without notifying the host, so callers must trigger the refresh themselves.
 */
package com.bririvan.yalebao.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.bririvan.yalebao.model.NobibiBaseModel;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class RemoveNobibiListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	String TAG = "RemoveNobibiListAdapter";
	private ArrayList<NobibiBaseModel> list;
	private Context context;
	int count = 1;
	private Handler mItemClickHandler;
	HashMap<Integer, View> mapView = new HashMap<Integer, View>();
	/**
	 * Kept as a field rather than a local, but getView reassigns it before every use, so between
	 * calls it only refers to the most recently bound row.
	 */
	ViewHolder holder = null;

	public RemoveNobibiListAdapter(Context context,
			ArrayList<NobibiBaseModel> list, Handler mItemClickHandler) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.mItemClickHandler = mItemClickHandler;
	}

	@Override
	public int getCount() {
		// A null list counts as no rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Throws if the list is null, since only getCount guards against that.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setData(ArrayList<NobibiBaseModel> list) {
		this.list = list;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated and its views cached in the tag only when no recycled view is
		// offered.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.layout_remove_nobibi_list_item, null);
			holder.img_cancle = (ImageView) convertView
					.findViewById(R.id.img_cancle);
			holder.img_user_pic = (RoundImageView) convertView
					.findViewById(R.id.img_user_pic);
			holder.tv_user_name = (TextView) convertView
			.findViewById(R.id.tv_user_name);
			holder.tv_user_nickname = (TextView) convertView
					.findViewById(R.id.tv_user_nickname);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// bound on every call so a recycled row reports its current position
		holder.img_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Message.obtain takes a message from the shared pool. what = 1 and the boxed
				// position in obj are the values the handler has to read.
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = position;
				mItemClickHandler.sendMessage(msg);
			}
		});
		NobibiBaseModel model = list.get(position);
		// A null entry in the list leaves the row's views as they were.
		if (model != null) {
			String nick_name = model.getNick_name();
			String user_name = model.getUser_name();
			String picurl = model.getPicurl();
			// Comparing against "" first keeps a null name from throwing here. Empty names are set
			// to empty text explicitly, so a recycled row does not keep the previous user's text.
			if ("".equals(nick_name)) {
				holder.tv_user_nickname.setText("");
			} else {
				holder.tv_user_nickname.setText(nick_name);
			}
			if ("".equals(user_name)) {
				holder.tv_user_name.setText("");
			} else {
				holder.tv_user_name.setText(user_name);
			}
			// The avatar is loaded only for a non-empty url; an empty url leaves the image view
			// untouched.
			if(!"".equals(picurl)){
				UiUtil.loadAndSetPhoto(holder.img_user_pic,	picurl);//加载user_pic
			}
		}
		return convertView;
	}

	public class ViewHolder {
		private RoundImageView img_user_pic;
		public TextView tv_user_nickname;
		private TextView tv_user_name;
		private ImageView img_cancle;

	}

}
