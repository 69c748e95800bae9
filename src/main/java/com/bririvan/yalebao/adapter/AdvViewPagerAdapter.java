/*
 * Feeds a ViewPager banner. Each page is inflated from adv_item, and Glide loads its image from
 * AppConstants.BASE_URL_IMG followed by the model's image path. Each page also gets a click
 * listener chosen from the model's sort fields. Binding a page whose sort index is 1 or 2 copies
 * its description into the static IndexFragment.bjStr or canStr, so page creation changes those
 * values. Clicks open WanfaHtmlActivity with an instructionType or url extra, or open
 * ShareActivity, and each of them casts the context to Activity, so the adapter needs an Activity
 * context.
 */
package com.bririvan.yalebao.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daili.cqssc.R;
import com.bririvan.yalebao.base.WanfaHtmlActivity;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.model.AvdBaseModel;
import com.bririvan.yalebao.tabIndex.IndexFragment;
import com.bririvan.yalebao.tabMine.ShareActivity;
import com.bririvan.yalebao.weight.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;

public class AdvViewPagerAdapter extends PagerAdapter {
	public ArrayList<AvdBaseModel> pic_ids;
	private Context context;
	private LayoutInflater inflater;
	private String TAG="-AdvViewPagerAdapter-";
    private DisplayImageOptions options;
    private ImageSize mImageSize;
    
	public AdvViewPagerAdapter(ArrayList<AvdBaseModel> pic_ids, Context context) {
		super();
		this.pic_ids = pic_ids;
		this.context = context;
		inflater = LayoutInflater.from(context);
		mImageSize = new ImageSize(400, 200);

		// image display options
		options = new DisplayImageOptions.Builder()	
                .cacheInMemory(true)
        		.cacheOnDisk(true)   
        		.resetViewBeforeLoading(true)  
        		.showImageOnFail(0) 
                .bitmapConfig(Bitmap.Config.RGB_565) //设置图片的解码类型
                .build();
	}

	@Override
	public int getCount() {
		// A null banner list yields zero pages.
		return pic_ids == null ? 0 : pic_ids.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// The object returned by instantiateItem is the page's view itself, so comparing identity
		// is enough.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Pages are views added straight to the container, so destroying one only detaches it.
		container.removeView((View) object);
	}
	/**
	 * Only replaces the list. After notifyDataSetChanged, getItemPosition returning POSITION_NONE
	 * makes every page be destroyed and rebuilt from the new list.
	 */
	public void setBannerData(ArrayList<AvdBaseModel> pic_idsList){
		this.pic_ids = pic_idsList;
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {  
		  
		// Each call inflates a fresh page; views are not reused between positions.
		View view = inflater.inflate(R.layout.adv_item, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.iv_ad);
		final AvdBaseModel advBaseModel = pic_ids.get(position);
		String imgUrl = AppConstants.BASE_URL_IMG+advBaseModel.getImg_url();
		LogUtils.d(TAG, "imgUrl:"+imgUrl);
		final int sortIndex = advBaseModel.getSort_index();
		// Binding writes these statics, so their values depend on which banners the pager has
		// created; if no banner with sort index 1 is ever created, bjStr keeps its old value.
		if(sortIndex==1){
			IndexFragment.bjStr = advBaseModel.getDescription();
		}else if(sortIndex==2){
			IndexFragment.canStr = advBaseModel.getDescription();
		}
		
		// Glide caches every variant on disk, center-crops the image into the ImageView and shows
		// the loading drawable until the image arrives.
		Glide.with(context).load(imgUrl + "")
		.diskCacheStrategy(DiskCacheStrategy.ALL)
		.centerCrop()
		.placeholder(R.drawable.img_banner_loading)
		.crossFade()
		.into(imageView);
		// A sort index of 0 routes clicks by sort_id, which covers codes 1 to 4; any other index
		// routes by the index itself, which also covers 5 and 6. For example, sort index 0 with
		// sort_id 2, and sort index 2, both open WanfaHtmlActivity with instructionType "3";
		// unmatched codes do nothing on click.
		if(sortIndex==0){
			final int sort_id = advBaseModel.getSort_id();
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if(sort_id==1){
						// The cast throws ClassCastException if the adapter was built with a
						// context that is not an Activity.
						Intent intent = new Intent(context, WanfaHtmlActivity.class);
						intent.putExtra("instructionType", "1");
						((Activity)context).startActivity(intent);
					}else if(sort_id==2){
						Intent intent = new Intent(context, WanfaHtmlActivity.class);
						intent.putExtra("instructionType", "3");
						((Activity)context).startActivity(intent);
					}else if(sort_id==3){
						Intent intent = new Intent(context, ShareActivity.class);
						((Activity)context).startActivity(intent);
					}else if(sort_id==4){
						// A link of null, empty or a single character is ignored; only links of
						// two or more characters open WanfaHtmlActivity.
						if(advBaseModel.getLink_url()==null||advBaseModel.getLink_url().equals("")||advBaseModel.getLink_url().length()<=1){
							
						}else{
							Intent intent = new Intent(context, WanfaHtmlActivity.class);
							intent.putExtra("url", advBaseModel.getLink_url());
							((Activity)context).startActivity(intent);
						}
					}
				}
			});
		}else{
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if(sortIndex==1){
						Intent intent = new Intent(context, WanfaHtmlActivity.class);
						intent.putExtra("instructionType", "1");
						((Activity)context).startActivity(intent);
					}else if(sortIndex==2){
						Intent intent = new Intent(context, WanfaHtmlActivity.class);
						intent.putExtra("instructionType", "3");
						((Activity)context).startActivity(intent);
					}else if(sortIndex==3){
						Intent intent = new Intent(context, ShareActivity.class);
						((Activity)context).startActivity(intent);
					}else if(sortIndex==4){
						if(advBaseModel.getLink_url()==null||advBaseModel.getLink_url().equals("")||advBaseModel.getLink_url().length()<=1){
							
						}else{
							Intent intent = new Intent(context, WanfaHtmlActivity.class);
							intent.putExtra("url", advBaseModel.getLink_url());
							((Activity)context).startActivity(intent);
						}
					}else if(sortIndex==5){
						Intent intent = new Intent(context, WanfaHtmlActivity.class);
						intent.putExtra("instructionType", "4");
						((Activity)context).startActivity(intent);
					}else if(sortIndex==6){
						Intent intent = new Intent(context, WanfaHtmlActivity.class);
						intent.putExtra("instructionType", "7");
						((Activity)context).startActivity(intent);
					}
				}
			});
		}
		
		// The page is attached here because the pager expects instantiateItem to add the view it
		// returns to the container.
		container.addView(view);
		
		return view;
    }
	
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE tells the ViewPager that no existing page keeps its position, so
		// notifyDataSetChanged rebuilds all pages instead of keeping old images and listeners.
		return POSITION_NONE;
	}
}
