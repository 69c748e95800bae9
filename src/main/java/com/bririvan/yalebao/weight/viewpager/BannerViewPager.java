/*
 * Auto-advances a ViewPager one page every mScrollTime ms through mNext. An idle-state listener
 * silently jumps from either padding page to its real twin, which makes paging endless in both
 * directions. realPosition maps every page, padding included, to an index into the urls, and that
 * index drives both the dots and the click callbacks.
 */
package com.bririvan.yalebao.weight.viewpager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * A pager of images with a dot per image. The views come padded for wrap-around: the last image
 * first and the first image last, around the real ones, so for A, B, C the pages are C, A, B, C, A
 * and the pager jumps from a padding page to its real twin.
 */
public class BannerViewPager extends FrameLayout {

	public interface OnItemClickListener {
		void onItemClick(int position);
	}

	private final ViewPager mViewPager;
	private final LinearLayout mIndicator;
	private List<ImageView> mViews;
	private int mCount;
	private int mScrollTime = 5000;

	private final Runnable mNext = new Runnable() {
		@Override
		public void run() {
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
			postDelayed(this, mScrollTime);
		}
	};

	public BannerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mViewPager = new ViewPager(context);
		addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mIndicator = new LinearLayout(context);
		addView(mIndicator, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.RIGHT));
	}

	public void setData(List<ImageView> views, List<String> urls, final OnItemClickListener listener) {
		mViews = views;
		// The dots and realPosition use urls.size(), so views must hold exactly that many plus two
		// padding pages. urls must not be empty, because realPosition divides by it.
		mCount = urls.size();
		// Each dot is 8 dp square, with half-dot margins at the sides and a full dot's margin
		// above and below.
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		mIndicator.removeAllViews();
		for (int i = 0; i < mCount; i++) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.setMargins(size / 2, size, size / 2, size);
			mIndicator.addView(new View(getContext()), lp);
		}
		for (int i = 0; i < views.size(); i++) {
			// The padding pages report their real twin's position, so a tap on either copy of A
			// reports 0.
			final int position = realPosition(i);
			views.get(i).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onItemClick(position);
				}
			});
		}
		// Each page is its own ImageView instance, added when the pager needs it and removed when
		// it is destroyed.
		mViewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mViews.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(mViews.get(position));
				return mViews.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDot(realPosition(position));
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				int current = mViewPager.getCurrentItem();
				// Waits for the idle state so that the jump happens after the slide animation
				// ends. With two or fewer views there is no padding to jump from.
				if (state == ViewPager.SCROLL_STATE_IDLE && mViews.size() > 2) {
					if (current == 0) {
						// Page 0 is the copy of the last image, so the pager moves to its real
						// twin at size - 2. The last page is the copy of the first image, so it
						// moves to page 1. With A, B, C: page 0 goes to 3 and page 4 goes to 1.
						mViewPager.setCurrentItem(mViews.size() - 2, false);
					} else if (current == mViews.size() - 1) {
						mViewPager.setCurrentItem(1, false);
					}
				}
			}
		});
		// Starts on the first real image without animating.
		mViewPager.setCurrentItem(1, false);
		showDot(0);
	}

	private int realPosition(int page) {
		// The extra + mCount keeps the result non-negative: with 3 images, page 0 gives ((-1 % 3)
		// + 3) % 3 = 2 (C) and page 4 gives 3 % 3 = 0 (A).
		return ((page - 1) % mCount + mCount) % mCount;
	}

	private void showDot(int position) {
		for (int i = 0; i < mIndicator.getChildCount(); i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == position ? Color.WHITE : Color.GRAY);
			mIndicator.getChildAt(i).setBackgroundDrawable(dot);
		}
	}

	/**
	 * Turns the automatic scrolling on or off.
	 */
	public void setWheel(boolean wheel) {
		// Removes any pending post first, so calling this twice never queues two timers.
		removeCallbacks(mNext);
		if (wheel) {
			postDelayed(mNext, mScrollTime);
		}
	}

	/**
	 * Takes effect from the next post of mNext, because the pending delay is already scheduled.
	 */
	public void setScrollTime(int scrollTime) {
		mScrollTime = scrollTime;
	}

	public void setIndicatorCenter() {
		LayoutParams lp = (LayoutParams) mIndicator.getLayoutParams();
		lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		mIndicator.setLayoutParams(lp);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops auto-scrolling on detach. setWheel(true) is needed again to restart it.
		removeCallbacks(mNext);
		super.onDetachedFromWindow();
	}
}
