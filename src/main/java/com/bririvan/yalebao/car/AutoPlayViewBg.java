/*
 * Decodes a bitmap resource once at construction and hands it to GameRuningBg's init; startPlay
 * and stopPlay only call move and stopMove.
 */
package com.bririvan.yalebao.car;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import com.daili.cqssc.R;

/**
 * The scrolling track of the race scene, declared in the room's layout: GameRuningBg over the
 * track bitmap, started and stopped with the race.
 */
public class AutoPlayViewBg extends GameRuningBg {

	public AutoPlayViewBg(Context context, AttributeSet attrs) {
		this(context, attrs, R.drawable.saidao01);
	}

	/**
	 * This constructor is package-private so subclasses in this package can pick their own bitmap.
	 */
	AutoPlayViewBg(Context context, AttributeSet attrs, int bitmapId) {
		super(context, attrs);
		init(BitmapFactory.decodeResource(getResources(), bitmapId), null);
	}

	public void startPlay() {
		move();
	}

	public void stopPlay() {
		stopMove();
	}
}
