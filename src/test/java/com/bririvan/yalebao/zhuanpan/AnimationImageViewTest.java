/*
 * Checks that the open view inflated from the loading layout runs a frame animation after
 * loadAnimation and that clearAnimation puts back the drawable it had before. The listener must
 * see exactly one start and one end, even when clearAnimation is called with nothing running or
 * called twice.
 */
package com.bririvan.yalebao.zhuanpan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import com.daili.cqssc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnimationImageViewTest {

	@Test
	public void openButtonSpinsUntilTheReplyClearsIt() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		View packet = LayoutInflater.from(activity).inflate(R.layout.loading_view, null);
		AnimationImageView open = (AnimationImageView) packet.findViewById(R.id.open_view);
		Drawable closed = open.getDrawable();
		final List<String> events = new ArrayList<String>();
		AnimationImageView.OnFrameAnimationListener listener = new AnimationImageView.OnFrameAnimationListener() {
			@Override
			public void onStart() {
				events.add("start");
			}

			@Override
			public void onEnd() {
				events.add("end");
			}
		};

		// Clearing before any animation must fire nothing and must not replace the drawable.
		open.clearAnimation();
		open.loadAnimation(R.anim.loading2, listener);
		// loadAnimation swaps in the frame drawable and starts it, which fires onStart.
		assertTrue(((AnimationDrawable) open.getDrawable()).isRunning());
		open.clearAnimation();
		// A second clear does nothing, so "end" is recorded only once.
		open.clearAnimation();

		assertSame(closed, open.getDrawable());
		assertEquals("[start, end]", events.toString());
	}
}
