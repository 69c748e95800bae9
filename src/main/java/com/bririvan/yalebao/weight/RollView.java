/*
 * A TextSwitcher with two TextViews that swaps them every three seconds, with the incoming line
 * sliding up from below. mRoll drives each swap. It runs only while the view is attached, being
 * posted on attach and removed on detach. The text of each incoming line comes first from
 * mNextText, then from the listener.
 */
package com.bririvan.yalebao.weight;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * A title that rolls up to a new text every few seconds. initText sets the first text and the
 * next one; after that, before each roll the listener fills the TextView that rolls in.
 */
public class RollView extends TextSwitcher implements ViewSwitcher.ViewFactory {

	public interface OnPreTextChangeListener {
		void SetOnPreTextChangeListener(TextView tv);
	}

	private static final long ROLL_INTERVAL = 3000;

	private OnPreTextChangeListener mListener;
	private CharSequence mNextText;

	/**
	 * The switcher holds exactly two children, so 1 - displayed always picks the hidden one: 0
	 * becomes 1 and 1 becomes 0.
	 */
	private final Runnable mRoll = new Runnable() {
		@Override
		public void run() {
			TextView next = (TextView) getChildAt(1 - getDisplayedChild());
			// The second text from initText is used once and then cleared, so every later roll
			// asks the listener. With neither available, the hidden line rolls in with its old
			// text.
			if (mNextText != null) {
				next.setText(mNextText);
				mNextText = null;
			} else if (mListener != null) {
				mListener.SetOnPreTextChangeListener(next);
			}
			showNext();
			// Reposts itself, so rolling continues until onDetachedFromWindow removes it.
			postDelayed(this, ROLL_INTERVAL);
		}
	};

	public RollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The factory is called to make the two children. The in animation moves from one own
		// height below to place, and the out animation moves from place to one height above.
		setFactory(this);
		setInAnimation(roll(1f, 0f));
		setOutAnimation(roll(0f, -1f));
	}

	private Animation roll(float fromY, float toY) {
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		animation.setDuration(500);
		return animation;
	}

	@Override
	public View makeView() {
		TextView tv = new TextView(getContext());
		tv.setGravity(Gravity.CENTER);
		tv.setSingleLine(true);
		tv.setEllipsize(TextUtils.TruncateAt.END);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(18);
		return tv;
	}

	public void initText(String first, String second) {
		// setCurrentText changes the visible line without animating.
		setCurrentText(first);
		mNextText = second;
	}

	/**
	 * With no text shown yet, the listener fills the current line at once.
	 */
	public void setOnPreTextChangeListener(OnPreTextChangeListener listener) {
		mListener = listener;
		TextView current = (TextView) getCurrentView();
		// Fills the visible line only when it is still blank, so text already set by initText is
		// kept.
		if (TextUtils.isEmpty(current.getText())) {
			listener.SetOnPreTextChangeListener(current);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		postDelayed(mRoll, ROLL_INTERVAL);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mRoll);
		super.onDetachedFromWindow();
	}
}
