/*
 * Swaps an animation-list in over the current image and starts it. The original drawable is kept
 * until clearAnimation stops the frames and restores it. mListener doubles as the running flag,
 * and the listener hears start and end.
 */
package com.bririvan.yalebao.zhuanpan;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that plays a frame animation (an animation-list) in place of its image until
 * clearAnimation() puts the image back.
 */
public class AnimationImageView extends ImageView {

	public interface OnFrameAnimationListener {
		void onStart();

		void onEnd();
	}

	private Drawable mImage;
	private OnFrameAnimationListener mListener;

	public AnimationImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAnimation(int resId, OnFrameAnimationListener listener) {
		// Saves the image only when nothing is playing, so a second call during an animation does
		// not save the frames as the image.
		if (mListener == null) {
			mImage = getDrawable();
		}
		mListener = listener;
		setImageResource(resId);
		((AnimationDrawable) getDrawable()).start();
		// Resources whose drawable is not an AnimationDrawable fail on the cast before this
		// callback runs.
		listener.onStart();
	}

	@Override
	public void clearAnimation() {
		// Also clears any ordinary view animation, which super.clearAnimation handles.
		super.clearAnimation();
		if (mListener != null) {
			((AnimationDrawable) getDrawable()).stop();
			setImageDrawable(mImage);
			OnFrameAnimationListener listener = mListener;
			// mListener is cleared before onEnd runs, so onEnd may start another animation and
			// that animation will save the restored image.
			mListener = null;
			listener.onEnd();
		}
	}
}
