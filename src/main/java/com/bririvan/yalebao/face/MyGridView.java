/*
 * Only passes its constructor arguments to SelfGridView, so it behaves like one under a
 * face-package name.
 */
package com.bririvan.yalebao.face;

import android.content.Context;
import android.util.AttributeSet;

import com.bririvan.yalebao.weight.SelfGridView;

/**
 * The face panel's grid: a SelfGridView, as tall as all its rows.
 */
public class MyGridView extends SelfGridView {

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
