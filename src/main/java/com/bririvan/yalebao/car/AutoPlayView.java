/*
 * The same scrolling view as AutoPlayViewBg, built through its package-private constructor from
 * the ddssaaaa bitmap instead of the track bitmap.
 */
package com.bririvan.yalebao.car;

import android.content.Context;
import android.util.AttributeSet;

import com.daili.cqssc.R;

/**
 * The scrolling scenery above the race track, scrolled like the track.
 */
public class AutoPlayView extends AutoPlayViewBg {

	public AutoPlayView(Context context, AttributeSet attrs) {
		super(context, attrs, R.drawable.ddssaaaa);
	}
}
