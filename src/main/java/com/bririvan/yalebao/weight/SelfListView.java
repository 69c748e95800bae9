/*
 * Sizes the list to its full height.
 */
package com.bririvan.yalebao.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that is as tall as all its rows, for lists stacked in a scroll view.
 */
public class SelfListView extends ListView {

	public SelfListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST height of Integer.MAX_VALUE >> 2, the largest size a MeasureSpec holds, lets
		// the list measure every row rather than scroll.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
