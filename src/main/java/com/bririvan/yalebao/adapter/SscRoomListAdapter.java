/*
 * Shows the rooms of this game as image tiles labelled with a title and an online count. Each bind
 * sizes the tile from screen metrics and the proportions of a bundled image. It then chooses one
 * of four drawables by position and tags the image with its row's model. A single touch listener
 * on every tile dims the image while pressed. On release it restores the image and hands the
 * tagged model to SscRoomListActivity's imageAction when that activity is the host.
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
import com.bririvan.yalebao.tabIndex.SscRoomListActivity;
import com.bririvan.yalebao.weight.LogUtils;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class SscRoomListAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;

	public ArrayList<RoomListBaseBean> result;
	private int screenWidth;
	private String type = "home";
	
	public SscRoomListAdapter(Context context, ArrayList<RoomListBaseBean> result, String type) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_home_list_item, null);
			holder.rel_pic = (RelativeLayout)convertView.findViewById(R.id.rel_pic);
			holder.iv_pic = (ImageView)convertView.findViewById(R.id.iv_pic);
			holder.tv_person_count = (TextView)convertView.findViewById(R.id.tv_person_count);
			holder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);

			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		RoomListBaseBean model = result.get(position);
		if(model != null){
			
			// Decoded each time a row is bound, only so its width and height can set the tile's
			// aspect ratio.
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),  R.drawable.img_ssc_fjlb_tu1);
			int bwidth = bitmap.getWidth();
			int bHeight = bitmap.getHeight();
			//获取分辨率
			DisplayMetrics displayMetrics = context.getResources()
					.getDisplayMetrics();
			//获取屏幕参数方法
			int width = displayMetrics.widthPixels;
			width = width / 2;
			int height = (width * bHeight) / bwidth;
			// The final height is a third of the screen height, and the width is scaled to match,
			// e.g. a 1920-pixel-tall screen and a 300×400 bitmap give 640 by 480.
			height = displayMetrics.heightPixels /3;
			// 缩放后的宽
			width = (height * bwidth) /bHeight;
			
			ViewGroup.LayoutParams para = holder.iv_pic.getLayoutParams();
			para.width = width;
			para.height = height;
			holder.iv_pic.setLayoutParams(para);
			ViewGroup.LayoutParams para1 = holder.tv_name.getLayoutParams();
			// The title strip gets a sixth of the tile height, rounded down by integer division,
			// e.g. 106 for 640.
			para1.height = height/6;
			holder.tv_name.setLayoutParams(para1);
			
			String title = model.getTitle();
			int onLineNumber = model.getOnline_num();
			LogUtils.d("", "title:"+title);
			
			String imageName = "";
			// Rows 0 to 3 use images 1 to 4; any later row keeps an empty name, for which
			// getIdentifier returns 0.
			switch (position) {
			case 0:
				imageName = "img_ssc_fjlb_tu1";
				break;
			case 1:
				imageName = "img_ssc_fjlb_tu2";
				break;
			case 2:
				imageName = "img_ssc_fjlb_tu3";
				break;
			case 3:
				imageName = "img_ssc_fjlb_tu4";
				break;
			default:
				break;
			}
			holder.tv_name.setText(title+"");
			holder.tv_person_count.setText("在线 "+onLineNumber+" 人");
			int resource = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
			LogUtils.d("", "resource:"+resource);
			holder.iv_pic.setImageResource(resource);
			holder.iv_pic.setOnTouchListener(onTouchListener);
			// Refreshed on each bind so a recycled image view hands the listener the model of its
			// current row, not an earlier one.
			holder.iv_pic.setTag(model);
			
		}
		
		return convertView;
	}
	
	public class ViewHolder{
		public RelativeLayout rel_pic;
		public ImageView iv_pic;
		public TextView tv_person_count;
		public TextView tv_name;
	}
	
	/**
	 * The matrix adds brightness to the red, green and blue channels and leaves alpha as is; -80
	 * darkens by 80 out of 255, and 0 restores the original colors.
	 */
	private void changeLight(ImageView imageview ,int brightness) {  
        ColorMatrix matrix = new ColorMatrix();  
        
        matrix.set(new float[] { 1, 0, 0, 0, brightness, 0, 1, 0, 0,  
                brightness, 0, 0, 1, 0, brightness, 0, 0, 0, 1, 0 });   
        imageview.setColorFilter(new ColorMatrixColorFilter(matrix));  
    } 
	public View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				changeLight((ImageView)v, -80);
				break;
			case MotionEvent.ACTION_UP:
				changeLight((ImageView)v, 0);
				// The model reaches imageAction only when the context is SscRoomListActivity;
				// elsewhere the touch has no effect beyond the dimming.
				if(context instanceof SscRoomListActivity){
					RoomListBaseBean model = (RoomListBaseBean) ((ImageView)v).getTag();
					((SscRoomListActivity)context).imageAction(model);
				}
				break;	
			case MotionEvent.ACTION_CANCEL:
				changeLight((ImageView)v, 0);
				break;
			default:
				break;
			}
			// Consuming every event, including the down, is what keeps the later up and cancel
			// events coming to this listener.
			return true;
		}
	};
	
	
}
