/*
 * Lets callers register a listener typed with this subclass rather than the platform picker.
 */
package com.bririvan.yalebao.weight;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The platform NumberPicker, with a change listener that is handed this type.
 */
public class NumberPicker extends android.widget.NumberPicker {

	public interface OnValueChangeListener {
		void onValueChange(NumberPicker picker, int oldVal, int newVal);
	}

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Wraps the listener in a platform listener that passes this instance along, so callers never
	 * cast the picker themselves.
	 */
	public void setOnValueChangedListener(final OnValueChangeListener listener) {
		super.setOnValueChangedListener(new android.widget.NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
				listener.onValueChange(NumberPicker.this, oldVal, newVal);
			}
		});
	}
}
