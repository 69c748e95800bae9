/*
 * Lays out one room tile per RoomListBaseBean: a picture sized to a third of the screen height,
 * the room's title and its online count. The picture is chosen by position from four drawables and
 * tagged with the room's bean. One shared touch listener darkens the picture on press through
 * changeLight and restores it on release or cancel. On release it hands the tagged bean to
 * imageAction when the adapter's context is a pktenRoomListActivity.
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
import com.bririvan.yalebao.tabIndex.pktenRoomListActivity;
import com.bririvan.yalebao.weight.LogUtils;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class pktenRoomListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;

	public ArrayList<RoomListBaseBean> result;

	private int screenWidth;

	private String type = "home";

	public pktenRoomListAdapter(Context context,
			ArrayList<RoomListBaseBean> list, String htype) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.result = list;
		this.type = htype;
		this.screenWidth = CustomApplication.app.displayMetrics.widthPixels;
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

	/**
	 * Swaps only the list reference; call notifyDataSetChanged for the tiles to redraw.
	 */
	public void setData(ArrayList<RoomListBaseBean> list) {
		this.result = list;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(
					R.layout.layout_pkten_home_list_item, null);

			holder.rel_pic = (RelativeLayout) convertView
					.findViewById(R.id.rel_pic);
			holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.tv_person_count = (TextView) convertView
					.findViewById(R.id.tv_person_count);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		RoomListBaseBean model = result.get(position);

		if (model != null) {
			// The drawable is decoded only to read its width and height, which set the tile's
			// aspect ratio.
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.img_fjlb_yuan1);

			int bwidth = bitmap.getWidth();
			int bHeight = bitmap.getHeight();
			/* 获取屏幕尺寸的类 */
			DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
			int width = displayMetrics.widthPixels / 2;
			int i = width * bHeight / bwidth;
			// Height is a third of the screen and width keeps the bitmap's ratio: on a
			// 1920-pixel-tall screen with a 300 by 400 bitmap, h is 640 and w is 640*300/400 =
			// 480.
			int h = displayMetrics.heightPixels / 3;
			int w = h * bwidth / bHeight;

			ViewGroup.LayoutParams para = holder.iv_pic.getLayoutParams();
			para.width = w;
			para.height = h;
			holder.iv_pic.setLayoutParams(para);

			ViewGroup.LayoutParams para2 = holder.tv_name.getLayoutParams();
			// The title strip is a sixth of the picture height, 106 pixels when h is 640.
			para2.height = h / 6;
			holder.tv_name.setLayoutParams(para2);

			String title = model.getTitle();
			int onLineNumber = model.getOnline_num();
            LogUtils.d("", "title:"+title);
			String imageName = "";
			// Only the first four positions get a picture name; later positions keep the empty
			// name.
			switch (position) {
			case 0:
				imageName = "img_pk_fjlb_tu1";
				break;
			case 1:
				imageName = "img_pk_fjlb_tu2";
				break;
			case 2:
				imageName = "img_pk_fjlb_tu3";
				break;
			case 3:
				imageName = "img_pk_fjlb_tu4";
				break;
			default:
				break;
			}

			holder.tv_name.setText(title + "");
			holder.tv_name.setTextColor(context.getResources().getColor(R.color.pk10_home_text));
			holder.tv_person_count.setText("在线 " + onLineNumber + " 人");

			// 背景
            int resource = context.getResources().getIdentifier(imageName, "drawable",context.getPackageName());
            LogUtils.d("", "resource:"+resource);
			holder.iv_pic.setImageResource(resource);

			// The bean is stored on the picture so the shared listener can tell which room was
			// touched.
			holder.iv_pic.setOnTouchListener(onTouchListener);
			holder.iv_pic.setTag(model);
		}

		return convertView;
	}

	public class ViewHolder {
		public ImageView iv_pic;
		public RelativeLayout rel_pic;
		public TextView tv_person_count;
		public TextView tv_name;
	}

	/**
	 * 通过改变图片亮度实现触碰效果，brightness 为亮度增益，0 恢复原图亮度
	 */
	private void changeLight(ImageView imageview, int brightness) {
		ColorMatrix matrix = new ColorMatrix();
		// In this 4x5 matrix the fifth column is added to red, green and blue while alpha is
		// unchanged, so -80 turns a channel of 200 into 120 and 0 leaves the image as it is.
		matrix.set(new float[] { 1, 0, 0, 0, brightness, 0, 1, 0, 0,
				brightness, 0, 0, 1, 0, brightness, 0, 0, 0, 1, 0 });

		imageview.setColorFilter(new ColorMatrixColorFilter(matrix));
	}

	/**
	 * 图片触摸监听：按下变暗，抬起恢复并进入房间
	 */
	public View.OnTouchListener onTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				changeLight((ImageView) v, -80);
				break;

			case MotionEvent.ACTION_UP:

				changeLight((ImageView) v, 0);

				// Only an activity of that type receives the tapped room; in any other context the
				// release only restores brightness.
				if (context instanceof pktenRoomListActivity) {
					RoomListBaseBean model = (RoomListBaseBean) ((ImageView) v).getTag();
					((pktenRoomListActivity) context).imageAction(model);
				}
				break;

			case MotionEvent.ACTION_CANCEL:
				changeLight((ImageView) v, 0);
				break;

			default:
				break;
			}
			// Returning true consumes the gesture; returning false on ACTION_DOWN would stop the
			// later UP and CANCEL events from arriving here.
			return true;
		}
	};

}
