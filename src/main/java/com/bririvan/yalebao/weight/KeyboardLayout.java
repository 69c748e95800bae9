/*
 * Infers the soft keyboard state from height changes and passes the result to one listener.
 */
package com.bririvan.yalebao.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that tells when the soft keyboard opens or closes, from the change of its own
 * height when the window resizes for the keyboard.
 */
public class KeyboardLayout extends RelativeLayout {

	/**
	 * Listeners receive these raw values: -3 when the keyboard shows and -2 when it hides.
	 */
	private static final int KEYBOARD_STATE_HIDE = -2;
	private static final int KEYBOARD_STATE_SHOW = -3;

	public interface onKybdsChangeListener {
		void onKeyBoardStateChange(int state);
	}

	private onKybdsChangeListener mListener;

	public KeyboardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnkbdStateListener(onKybdsChangeListener listener) {
		mListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Skips the first layout (old height 0) and any change of width, such as a rotation, so
		// that only pure height changes count.
		if (mListener == null || oldh == 0 || w != oldw) {
			return;
		}
		// The window shrinks to make room for the keyboard, so a smaller height means the keyboard
		// is shown.
		if (h < oldh) {
			mListener.onKeyBoardStateChange(KEYBOARD_STATE_SHOW);
		} else if (h > oldh) {
			mListener.onKeyBoardStateChange(KEYBOARD_STATE_HIDE);
		}
	}
}
