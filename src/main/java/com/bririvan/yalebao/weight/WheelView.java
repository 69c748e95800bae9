/*
 * A ScrollView over one vertical LinearLayout of equal-height TextViews. Live scrolling recolors
 * the row nearest the middle. Releasing a touch starts scrollerTask, which polls until the scroll
 * rests, snaps to a whole row and reports the selection. setOffset must come before setItems,
 * because the padding and the view height both use the current offset.
 */
package com.bririvan.yalebao.weight;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: the items scroll past a middle row, and the item that stops there is the
 * selection. The list is padded with offset empty rows at each end, so indexes handed to the
 * listener count those rows: with offset 1 the first item is index 1.
 */
public class WheelView extends ScrollView {

	public interface OnWheelViewListener {
		void onSelected(int selectedIndex, String item);
	}

	private static final int CHECK_DELAY = 50;

	private final LinearLayout views;
	private final List<String> items = new ArrayList<String>();
	/**
	 * The number of blank rows at each end, which is also the number of rows shown above and below
	 * the middle one.
	 */
	private int offset = 1;
	/**
	 * Indexes the padded list, not the caller's list.
	 */
	private int selectedIndex = 1;
	/**
	 * Taken from the first row only, so every row is assumed to be as tall as that one.
	 */
	private int itemHeight;
	private int initialY;
	private OnWheelViewListener onWheelViewListener;

	private final Runnable scrollerTask = new Runnable() {
		@Override
		public void run() {
			int newY = getScrollY();
			// If the scroll moved during the last 50 ms, a fling is still running, so a new check
			// is started.
			if (initialY != newY) {
				startScrollerTask();
				return;
			}
			// Before any row has been measured there is nothing to snap to, so the current index
			// is reported unchanged.
			if (itemHeight == 0) {
				onSelectedCallBack();
				return;
			}
			// Rounds to the nearest row: with rows of 100 px, a scroll of 260 gives (260 + 50) /
			// 100 = 3.
			int row = (initialY + itemHeight / 2) / itemHeight;
			// Caps the row at the last real item, (size - 2 * offset - 1), then adds offset. With
			// 5 items and offset 1, row 3 gives index 4.
			selectedIndex = Math.min(row, items.size() - offset * 2 - 1) + offset;
			// Snaps the scroll so that the chosen row sits exactly in the middle.
			scrollTo(0, (selectedIndex - offset) * itemHeight);
			onSelectedCallBack();
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		views = new LinearLayout(context);
		views.setOrientation(LinearLayout.VERTICAL);
		addView(views);
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setItems(List<String> list) {
		items.clear();
		// The blank rows let the first and last real items reach the middle row.
		for (int i = 0; i < offset; i++) {
			items.add("");
		}
		items.addAll(list);
		for (int i = 0; i < offset; i++) {
			items.add("");
		}
		views.removeAllViews();
		for (String item : items) {
			TextView tv = new TextView(getContext());
			tv.setText(item);
			tv.setTextSize(20);
			tv.setGravity(Gravity.CENTER);
			int padding = (int) (15 * getResources().getDisplayMetrics().density);
			tv.setPadding(padding, padding, padding, padding);
			views.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// Measured unbounded because the row is not yet laid out.
			if (itemHeight == 0) {
				tv.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
				itemHeight = tv.getMeasuredHeight();
			}
		}
		ViewGroup.LayoutParams lp = getLayoutParams();
		if (lp != null) {
			// The view is as tall as 2 * offset + 1 rows: with offset 1, three rows are shown.
			lp.height = itemHeight * (offset * 2 + 1);
			setLayoutParams(lp);
		}
		// Only recolors the rows; the scroll position stays where it was.
		setSelectedIndex(selectedIndex);
	}

	public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
		this.onWheelViewListener = onWheelViewListener;
	}

	/**
	 * Scrolls the item at position (0 is the first item, padding not counted) into the middle
	 * row; a position past the end selects the last item.
	 */
	public void setSeletion(int position) {
		// With 5 items and offset 1 the padded list has 7 entries, so positions clamp to 0 through
		// 4. Position 9 selects 4, which is index 5.
		int p = Math.max(0, Math.min(position, items.size() - offset * 2 - 1));
		setSelectedIndex(p + offset);
		scrollTo(0, p * itemHeight);
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
		for (int i = 0; i < views.getChildCount(); i++) {
			((TextView) views.getChildAt(i)).setTextColor(i == selectedIndex ? Color.parseColor("#0288ce") : Color.parseColor("#bbbbbb"));
		}
	}

	/**
	 * Waits until the scrolling stops, snaps to the nearest row and reports it.
	 */
	public void startScrollerTask() {
		initialY = getScrollY();
		postDelayed(scrollerTask, CHECK_DELAY);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Recolors continuously while scrolling, using the same nearest-row rounding as
		// scrollerTask, but without the cap at the last item.
		if (itemHeight > 0) {
			setSelectedIndex((t + itemHeight / 2) / itemHeight + offset);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Only the release starts the settle check; any fling that follows is waited out by
		// scrollerTask.
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			startScrollerTask();
		}
		return super.onTouchEvent(ev);
	}

	private void onSelectedCallBack() {
		if (onWheelViewListener != null) {
			// The item comes from the padded list, so it is never a blank while selectedIndex
			// stays within the real rows.
			onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
		}
	}
}
