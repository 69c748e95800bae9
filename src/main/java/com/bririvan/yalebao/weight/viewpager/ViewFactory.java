/*
 * Builds one FIT_CENTER ImageView per url for a BannerViewPager page and starts loading its image.
 */
package com.bririvan.yalebao.weight.viewpager;

import android.content.Context;
import android.widget.ImageView;

import com.bririvan.yalebao.tools.UiUtil;

/**
 * Makes the pages of a BannerViewPager.
 */
public class ViewFactory {

	public static ImageView getImageView(Context context, String url) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// The load is asynchronous, so the view is returned empty and shows its bitmap only when
		// the reply arrives.
		UiUtil.loadImage(url, context, imageView);
		return imageView;
	}
}
