/*
 * Renders a chat list where each message is drawn with one of two layouts, chosen by the entity's
 * isComMsg flag. The same flag drives getItemViewType, so the list only hands back a recycled row
 * built for the same side. getView fills a ViewHolder cached in the row tag. It sets the send
 * time, either an animated asset image or the text body, and then either the sender's nickname or
 * the avatar photo. The row count comes only from setCount, not from the size of data, so callers
 * must keep the two in step.
 */
package com.bririvan.yalebao.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.bririvan.yalebao.model.ChatMsgEntity;
import com.bririvan.yalebao.tools.DateUtil;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.bririvan.yalebao.weight.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.List;

public class ChatMsgViewAdpater extends BaseAdapter {
	private Context context;
	public List<ChatMsgEntity> data;

	private LayoutInflater mInflater;
	private ImageSize mImageSize;
	private DisplayImageOptions options;
	/**
	 * Number of rows reported to the list. It starts at 0, so nothing is shown until setCount is
	 * called, and it must not exceed data.size() or getView will index past the list.
	 */
	int count = 0;

	private static final String TAG = ChatMsgViewAdpater.class.getSimpleName();

	public ChatMsgViewAdpater(Context context, List<ChatMsgEntity> data) {
		this.context = context;
		this.data = data;
		mInflater = LayoutInflater.from(context);

		mImageSize = new ImageSize(400, 200);

		// Image-loader options: cache in memory and on disk, clear the view before each load, and
		// decode as RGB_565.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.resetViewBeforeLoading(true)
				.showImageOnFail(0)
				.bitmapConfig(
						android.graphics.Bitmap.Config.RGB_565).build();
	}
	public void setCount(int num){
		count = num;
	}
	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setData(List<ChatMsgEntity> data){
		this.data = data;
	}
	@Override
	public int getItemViewType(int position) {
		ChatMsgEntity entity = data.get(position);
		// Maps isComMsg()==0 to type 0 and anything else to type 1, which keeps every type inside
		// the range 0..1 that getViewTypeCount allows.
		int msg_type = entity.isComMsg() == 0 ? IMsgViewType.IMVT_COM_MSG : IMsgViewType.IMVT_TO_MSG;
		return msg_type;
	}

	@Override
	public int getViewTypeCount() {
		// Must stay equal to the number of IMsgViewType values, because the list rejects a view
		// type at or above this count.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatMsgEntity entity = data.get(position);
		if (entity != null) {
			int isComMsg = entity.isComMsg();
			ViewHolder viewHolder;
			if (convertView == null) {
				if (isComMsg == IMsgViewType.IMVT_COM_MSG) {
					convertView = mInflater.inflate(R.layout.chatting_item_msg_text_left_kefu, null);
				} else {
					convertView = mInflater.inflate(R.layout.chatting_item_msg_text_right_kefu, null);
				}
				viewHolder = new ViewHolder();
				viewHolder.tvSendTime = (TextView) convertView.findViewById(R.id.tv_sendtime);
				// Only the left-hand layout has a name label, so tvUserName stays null for the
				// other side and is only read when isComMsg is IMVT_COM_MSG.
				if(isComMsg == IMsgViewType.IMVT_COM_MSG) {
					viewHolder.tvUserName = (TextView) convertView.findViewById(R.id.txt_name);
				}
				viewHolder.img_photo = (RoundImageView) convertView.findViewById(R.id.img_photo);
				viewHolder.txt_msg = (TextView)convertView.findViewById(R.id.txt_msg);
				viewHolder.isComMsg = isComMsg;
				viewHolder.iv_gif = (SimpleDraweeView)convertView.findViewById(R.id.iv_gif);
				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			String sendTime = entity.getSendtime();

			String userName = entity.getNickname();
			String text = entity.getBody();


			if(sendTime!=null){
				try {
					// sendtime is read as an integer timestamp string. If it does not parse, the
					// exception is only printed and the label keeps whatever text it had.
					String timeFormate = DateUtil.intToString(Integer.parseInt(sendTime), "yyyy-MM-dd HH:mm:ss" );
					viewHolder.tvSendTime.setText(timeFormate);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}


			if("3".equals(entity.getMessagetype())){
				viewHolder.iv_gif.setVisibility(View.VISIBLE);
				viewHolder.txt_msg.setVisibility(View.GONE);
				DraweeController dc = Fresco.newDraweeControllerBuilder()
						.setUri("asset:///"+ text)
						.setAutoPlayAnimations(true)
						.build();
				viewHolder.iv_gif.setController(dc);
				System.out.println("设置了uri"+"asset:///"+ text);


			} else {
				viewHolder.iv_gif.setVisibility(View.GONE);
				viewHolder.txt_msg.setVisibility(View.VISIBLE);
				// The empty prefix turns a null body into the text "null" instead of throwing.
				viewHolder.txt_msg.setText(""+text);
			}

			
			if(isComMsg == IMsgViewType.IMVT_COM_MSG){
				viewHolder.tvUserName.setText(userName);
			} else {
				String picUrl = entity.getPicurl();
                // The avatar is loaded only for a non-empty URL. Otherwise only an error is logged
                // and the image view is not cleared.
                if(!UiUtil.isEmpty(picUrl)){
                    UiUtil.loadAndSetPhoto(viewHolder.img_photo, picUrl);
                } else {
                    LogUtils.e(TAG,"picUrl为空");
                }
			}
		}
		
		return convertView;
	}

	public interface IMsgViewType
	{
		int IMVT_COM_MSG = 0;
		int IMVT_TO_MSG = 1;
	}
	
	
	static class ViewHolder
	{
		public TextView tvSendTime;
		public TextView tvUserName;
		public TextView txt_msg;
		public RoundImageView img_photo;

		/**
		 * Records which layout this recycled row was inflated with.
		 */
		public int isComMsg;
		public SimpleDraweeView iv_gif;
	}
}
