/*
 * Stand-in for FlycoDialog's BaseDialog (com.flyco, not served): a title-less dialog whose view
 * comes from onCreateView, built when it is first shown, played in with the show animation and out
 * with the dismiss animation.
 */
package com.flyco.dialog.widget.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.flyco.animation.BaseAnimatorSet;

public abstract class BaseDialog extends Dialog {

    private BaseAnimatorSet showAnim;
    private BaseAnimatorSet dismissAnim;
    private View contentView;
    private boolean dismissing;

    public BaseDialog(Context context) {
        super(context);
    }

    public abstract View onCreateView();

    public abstract boolean setUiBeforShow();

    public BaseDialog showAnim(BaseAnimatorSet showAnim) {
        this.showAnim = showAnim;
        return this;
    }

    public BaseDialog dismissAnim(BaseAnimatorSet dismissAnim) {
        this.dismissAnim = dismissAnim;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        contentView = onCreateView();
        setContentView(contentView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        setUiBeforShow();
        if (showAnim != null) {
            showAnim.playOn(contentView, null);
        }
    }

    @Override
    public void dismiss() {
        if (dismissAnim == null || contentView == null || !isShowing()) {
            super.dismiss();
            return;
        }
        if (dismissing) {
            return;
        }
        dismissing = true;
        dismissAnim.playOn(contentView, new Runnable() {
            @Override
            public void run() {
                dismissing = false;
                BaseDialog.super.dismiss();
                contentView.setAlpha(1);
                contentView.setScaleX(1);
                contentView.setScaleY(1);
                contentView.setTranslationY(0);
            }
        });
    }
}
