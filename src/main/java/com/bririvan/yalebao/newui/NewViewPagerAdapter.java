/*
 * Supplies the carousel pages for the home tab from a list of AvdBaseModel entries. Each page is
 * an inflated adv_item layout whose image is a bundled drawable chosen by the entry's id. The page
 * view itself is the key the pager tracks, which is why isViewFromObject compares the two directly
 * and destroyItem removes the object as a view.
 */
package com.bririvan.yalebao.newui;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daili.cqssc.R;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.model.AvdBaseModel;
import com.bririvan.yalebao.weight.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;

public class NewViewPagerAdapter extends PagerAdapter {
	private String TAG = "-AdvViewPagerAdapter-";
	private LayoutInflater inflater;
	private Context context;
	public ArrayList<AvdBaseModel> pic_ids;
 	private DisplayImageOptions options;
	private ImageSize mImageSize;
	public NewViewPagerAdapter(ArrayList<AvdBaseModel> pic_ids, Context context) {
		this.pic_ids = pic_ids;
		this.context = context;
		inflater = LayoutInflater.from(context);
		mImageSize = new ImageSize(400,200);
		// Universal Image Loader options: memory and disk caching, views reset before loading, and
		// RGB_565 bitmaps at two bytes per pixel.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.resetViewBeforeLoading(true)
		.showImageOnFail(0)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();//构建完成
	}

	@Override
	public int getCount() {
		return pic_ids == null ? 0 : pic_ids.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * Replaces the list without notifying; the caller must call notifyDataSetChanged for the pager
	 * to pick it up.
	 */
	public void setBannerData(ArrayList<AvdBaseModel> pic_ids){
		this.pic_ids = pic_ids;
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = inflater.inflate(R.layout.adv_item, null);
 		ImageView imageView = (ImageView) view.findViewById(R.id.iv_ad);
		int newPosition = (position + 1) % pic_ids.size();
	
 		AvdBaseModel advBaseModel = pic_ids.get(position);
       
		// The URL is built from the entry and logged, while the image shown is chosen by id below.
		String imgUrl = AppConstants.BASE_URL_IMG + advBaseModel.getImg_url();//主图片
		LogUtils.d(TAG, "imgUrl:" + imgUrl);
  
		int sort_id = advBaseModel.getSort_id();
	    int idInt = advBaseModel.getId() ;
  	    // Ids 0 to 3 map to banner1 to banner4; any other id leaves the image view as the layout
  	    // inflated it.
  	    switch(idInt ){
		    case 0:
			    imageView .setImageResource(R.drawable.banner1);
			    break;
		    case 1:
			    imageView .setImageResource(R.drawable.banner2);
			    break;
		    case 2:
			    imageView .setImageResource(R.drawable.banner3);
			    break;
		    case 3:
			    imageView .setImageResource(R.drawable.banner4);
			    break;
		}

		container.addView(view);
		return view;
	}

	@Override
	public int getItemPosition(Object object) {
		// Reports every page as gone, so notifyDataSetChanged destroys and re-instantiates all
		// pages instead of keeping the existing ones.
		return POSITION_NONE;
	}
}
