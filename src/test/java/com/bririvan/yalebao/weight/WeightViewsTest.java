/*
 * Checks four custom views from the weight package under Robolectric, each through its public
 * callback. KeyboardLayout is laid out at changing sizes, RollView is stepped by idling the main
 * looper in three-second slices, SelfGridView is measured with an unbounded height, and
 * BannerViewPager is given more image views than titles so its click positions can be read. A
 * visible activity serves as the context and content host.
 */
package com.bririvan.yalebao.weight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvan.yalebao.weight.viewpager.BannerViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeightViewsTest {

	/**
	 * JUnit builds a new instance for each test method, so every test gets its own activity.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();

	@Test
	public void keyboardStateFollowsTheHeightOfTheRoom() {
		KeyboardLayout root = new KeyboardLayout(activity, null);
		final List<Integer> states = new ArrayList<Integer>();
		root.setOnkbdStateListener(new KeyboardLayout.onKybdsChangeListener() {
			@Override
			public void onKeyBoardStateChange(int state) {
				states.add(state);
			}
		});
		// The first layout gives no report. Shrinking the height to 700 reports -3, and going back
		// to 1200 reports -2.
		root.layout(0, 0, 720, 1200);
		root.layout(0, 0, 720, 700);
		root.layout(0, 0, 720, 1200);
		// A swap of width and height adds no further state, so the list stays at two entries.
		root.layout(0, 0, 1200, 720);
		assertEquals(Arrays.asList(-3, -2), states);
	}

	@Test
	public void roomTitleRollsToTheNextTitleAndThenAsksForMore() {
		RollView title = new RollView(activity, null);
		activity.setContentView(title);
		// The two given titles are shown first and second; after that the pre-change listener
		// fills the next view, here with a third title.
		title.initText("一号房", "二号房");
		title.setOnPreTextChangeListener(new RollView.OnPreTextChangeListener() {
			@Override
			public void SetOnPreTextChangeListener(TextView tv) {
				tv.setText("三号房");
			}
		});
		assertEquals("一号房", ((TextView) title.getCurrentView()).getText().toString());
		// Each three-second idle advances the roll by one title.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("二号房", ((TextView) title.getCurrentView()).getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("三号房", ((TextView) title.getCurrentView()).getText().toString());
	}

	@Test
	public void gridInAChatRowIsAsTallAsAllItsRows() {
		SelfGridView grid = new SelfGridView(activity, null);
		// Six cells in two columns make three rows of 50, so the grid must measure at least 150
		// tall.
		grid.setNumColumns(2);
		grid.setAdapter(new ArrayAdapter<String>(activity, 0, Arrays.asList("a", "b", "c", "d", "e", "f")) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView cell = new TextView(activity);
				cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
				return cell;
			}
		});
		// An UNSPECIFIED height, as a list row gives its child, must still produce the height of
		// every row.
		grid.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		assertTrue(grid.getMeasuredHeight() >= 150);
	}

	@Test
	public void bannerStartsOnTheFirstImageAndReportsRealPositions() {
		BannerViewPager banner = new BannerViewPager(activity, null);
		List<ImageView> views = new ArrayList<ImageView>();
		// Five views for three titles: clicks map them to positions 2, 0, 1, 2, 0, so the first
		// view stands for the last title and the last view for the first.
		for (int i = 0; i < 5; i++) {
			views.add(new ImageView(activity));
		}
		final List<Integer> clicked = new ArrayList<Integer>();
		banner.setData(views, Arrays.asList("A", "B", "C"), new BannerViewPager.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				clicked.add(position);
			}
		});
		for (ImageView view : views) {
			view.performClick();
		}
		assertEquals(Arrays.asList(2, 0, 1, 2, 0), clicked);
		// Page 1 is the first real image, because page 0 is the copy of the last one.
		assertEquals(1, ((ViewPager) banner.getChildAt(0)).getCurrentItem());
	}
}
