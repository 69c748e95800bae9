/*
 * Keeps a marquee TextView scrolling regardless of focus.
 */
package com.bririvan.yalebao.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A marquee TextView that scrolls without having the focus.
 */
public class AlwaysMarqueeTextView extends TextView {

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * TextView runs its marquee only while it reports focus, so answering true keeps the marquee
	 * moving even when another view holds focus.
	 */
	@Override
	public boolean isFocused() {
		return true;
	}
}
