/*
 * An InputFilter that checks each edit against the amount pattern and keeps or undoes the whole
 * edit.
 */
package com.bririvan.yalebao.tools;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * 金额输入：只允许数字和最多两位小数
 */
public class CashierInputFilter implements InputFilter {

	/**
	 * Empty text matches, so clearing the field is allowed. "12.3" and "12." pass; ".5" and
	 * "1.234" fail.
	 */
	private static final Pattern MONEY = Pattern.compile("^(\\d+(\\.\\d{0,2})?)?$");

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// Builds the field's text as it would read after this edit.
		String result = dest.subSequence(0, dstart).toString()
				+ source.subSequence(start, end)
				+ dest.subSequence(dend, dest.length());
		if (MONEY.matcher(result).matches()) {
			return null;
		}
		// Returning the text being replaced undoes the edit; returning null at 860 keeps it.
		return dest.subSequence(dstart, dend);
	}
}
