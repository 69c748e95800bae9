/*
 * Serves a fixed list of ready-made views as ViewPager pages. Each page's key object is the view
 * itself: it is added to the pager when needed and removed when the pager drops it.
 */
package com.bririvan.yalebao.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pages of prepared views.
 */
public class TouzhuViewPagerAdapter extends PagerAdapter {

	private ArrayList<View> views;

	public TouzhuViewPagerAdapter(ArrayList<View> views, Context context) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views == null ? 0 : views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		// The same view is both the added child and the key, which is why isViewFromObject
		// compares by identity.
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
