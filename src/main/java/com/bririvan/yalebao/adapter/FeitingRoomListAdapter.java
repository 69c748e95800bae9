/*
 * Binds room records into a list of picture tiles, each showing an image, a title and an online
 * count. getView reuses rows through ViewHolder tags. It sizes every picture from one bundled
 * bitmap's aspect ratio and the screen height, and it picks the picture by row position. Each
 * picture gets the shared onTouchListener, which dims the picture while pressed. On release, if
 * the context is FeitingRoomListActivity, the listener hands the row's bean, stored as the view
 * tag, to imageAction. setData only swaps the list reference, so callers call notifyDataSetChanged
 * themselves.
 */
package com.bririvan.yalebao.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.model.RoomListBaseBean;
import com.bririvan.yalebao.tabIndex.FeitingRoomListActivity;
import com.bririvan.yalebao.weight.LogUtils;

import java.util.ArrayList;

/**
 * 飞艇房间列表
 */
@SuppressLint("NewApi")
public class FeitingRoomListAdapter extends BaseAdapter {

	private Context context;
	private String type = "home";
	private LayoutInflater inflater;
	/**
	 * Public and replaceable through setData; getCount treats null as empty, but getItem and
	 * getView index it directly.
	 */
	public ArrayList<RoomListBaseBean> result;
	private int screenWidth;

	public FeitingRoomListAdapter(Context context,
			ArrayList<RoomListBaseBean> result, String type) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.result = result;
		this.type = type;
		screenWidth = CustomApplication.app.displayMetrics.widthPixels;
	}

	@Override
	public int getCount() {
		return result == null ? 0 : result.size();
	}

	@Override
	public Object getItem(int position) {
		return result.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setData(ArrayList<RoomListBaseBean> result) {
		this.result = result;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RoomListBaseBean model;
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.layout_home_list_item, null);
			holder.rel_pic = (RelativeLayout) convertView
					.findViewById(R.id.rel_pic);
			holder.iv_pic = (ImageView) convertView
					.findViewById(R.id.iv_pic);
			holder.tv_person_count = (TextView) convertView
					.findViewById(R.id.tv_person_count);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		model = result.get(position);
		if (model != null) {
			// The first bundled picture is decoded only to read its pixel size, and its aspect
			// ratio sizes every row's image whichever picture the row ends up showing.
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.img_ft_fjlb_tu1);

			int bwidth = bitmap.getWidth();
			int bHeight = bitmap.getHeight();
			DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
			int width = displayMetrics.widthPixels / 2;
			int i = width * bHeight / bwidth;

			// Picture height is a third of the screen height, and width keeps the bitmap's aspect
			// ratio with integer division: a 1920-pixel-high screen and a 400x300 bitmap give h =
			// 640 and w = 640*400/300 = 853.
			int h = displayMetrics.heightPixels / 3;
			int w = h * bwidth / bHeight;

			ViewGroup.LayoutParams para = holder.iv_pic.getLayoutParams();
			para.width = w;
			para.height = h;
			holder.iv_pic.setLayoutParams(para);
			ViewGroup.LayoutParams para2 = holder.tv_name.getLayoutParams();
			// The title strip is a sixth of the picture height, which is 106 pixels in the example
			// above.
			para2.height = (h / 6);
			holder.tv_name.setLayoutParams(para2);
			
			String title = model.getTitle();
			int onLineNumber = model.getOnline_num();
			LogUtils.d("", "title:" + title);
			String imageName = "";
			// Rows 0 to 3 each get their own drawable name; from row 4 on, imageName stays empty
			// and no picture name of their own is looked up.
			switch (position) {
			case 0:
				imageName = "img_ft_fjlb_tu1";
				break;
			case 1:
				imageName = "img_ft_fjlb_tu2";
				break;
			case 2:
				imageName = "img_ft_fjlb_tu3";
				break;
			case 3:
				imageName = "img_ft_fjlb_tu4";
				break;
			default:
				break;
			}
			// Concatenating an empty string turns a null title into the text null.
			holder.tv_name.setText(title + "");
			holder.tv_name.setTextColor(context.getResources()
					.getColor(R.color.pk10_home_text));
			holder.tv_person_count.setText("在线 " + onLineNumber + " 人");
			int resource = context.getResources().getIdentifier(imageName,
					"drawable", context.getPackageName());
			LogUtils.d("", "resource:" + resource);
			holder.iv_pic.setImageResource(resource);
			// The bean rides on the image's tag so the single shared touch listener can tell which
			// room was tapped.
			holder.iv_pic.setOnTouchListener(onTouchListener);
			holder.iv_pic.setTag(model);

		}
		return convertView;
	}

	public class ViewHolder {
		public RelativeLayout rel_pic;
		public ImageView iv_pic;
		public TextView tv_person_count;
		public TextView tv_name;
	}

	/**
	 * Returning true consumes every touch on the picture, so this listener alone drives both the
	 * press highlight and the tap action; a cancelled gesture restores brightness without calling
	 * imageAction.
	 */
	public View.OnTouchListener onTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				changeLight((ImageView) v, -80);
				break;
			case MotionEvent.ACTION_CANCEL:
				changeLight((ImageView) v, 0);
				break;
			case MotionEvent.ACTION_UP:
				changeLight((ImageView) v, 0);
				if(context instanceof FeitingRoomListActivity) {
					RoomListBaseBean model = (RoomListBaseBean) ((ImageView) v)
							.getTag();
					((FeitingRoomListActivity) context).imageAction(model);
				}
				break;
			default:
				break;
			}
			return true;
		}
	};

	/**
	 * @param imageView
	 *            需要改变的ImageView
	 * @param brightness
	 *            亮度参数
	 */
	private void changeLight(ImageView imageView, int brightness) {

		// The 4x5 matrix keeps each channel and adds brightness to red, green and blue while
		// leaving alpha alone: -80 lowers each colour channel by 80, and 0 is the identity, which
		// clears the dim.
		ColorMatrix matrix = new ColorMatrix();
		matrix.set(new float[] { 1, 0, 0, 0, brightness, 0, 1, 0, 0, brightness,
				0, 0, 1, 0, brightness, 0, 0, 0, 1, 0 });
		imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
	}

}
