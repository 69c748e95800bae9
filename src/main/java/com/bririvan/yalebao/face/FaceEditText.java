/*
 * Every setText goes through FaceUtil.getFaceText, so known keys display as images 1.3 times the
 * text size; for example, 40 px text gives 52 px faces.
 */
package com.bririvan.yalebao.face;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Chat input that shows the face keys in its text as the faces' images.
 */
public class FaceEditText extends EditText {

    public FaceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (text == null) {
            // null is passed on unchanged, since getFaceText needs a string.
            super.setText(text, type);
        } else {
            super.setText(FaceUtil.getFaceText(getContext(), text.toString(), (int) (getTextSize() * 1.3f)), type);
        }
    }
}
