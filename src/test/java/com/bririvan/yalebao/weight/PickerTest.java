/*
 * Drives the app's NumberPicker and WheelView under Robolectric. The day test narrows and widens
 * the range to check that the value is clamped into it. It then fires a change through the
 * platform's private setValueInternal, which is the path a user gesture takes, so the listener
 * report can be checked. The wheel test lays the view out, idles the main looper so posted scroll
 * work runs, and checks which item the scroller snaps to, counted with the offset padding.
 */
package com.bririvan.yalebao.weight;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {

	@Test
	public void dayPickerShrinksWithTheMonthAndReportsItself() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final NumberPicker day = new NumberPicker(activity, null);
		day.setMinValue(1);
		day.setMaxValue(31);
		day.setValue(31);
		// Lowering the max below the value clamps it to 28, and raising the max again leaves 28
		// because the old value is not restored.
		day.setMaxValue(28);
		assertEquals(28, day.getValue());
		day.setMaxValue(30);
		assertEquals(28, day.getValue());
		// Raising the min above the value clamps it up to 29.
		day.setMinValue(29);
		assertEquals(29, day.getValue());

		final List<Object> changes = new ArrayList<Object>();
		day.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				changes.addAll(Arrays.asList(picker, oldVal, newVal));
			}
		});
		// Passing true as the boolean asks the framework to notify the listener, as it does for a
		// user change; a plain setValue does not notify it.
		Method userChange = android.widget.NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
		userChange.setAccessible(true);
		userChange.invoke(day, 30, true);
		// The listener receives the picker itself, then the old value 29 and the new value 30.
		assertEquals(Arrays.<Object>asList(day, 29, 30), changes);
	}

	@Test
	public void wheelSnapsToAnItemAndCountsThePadding() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
		WheelView wheel = new WheelView(activity, null);
		activity.setContentView(wheel, new FrameLayout.LayoutParams(300, FrameLayout.LayoutParams.WRAP_CONTENT));
		final List<Object> selected = new ArrayList<Object>();
		// With offset 1, selected indices count from 1, so the third item reports index 3.
		wheel.setOffset(1);
		wheel.setItems(Arrays.asList("冠军", "亚军", "第三名"));
		wheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				selected.add(selectedIndex);
				selected.add(item);
			}
		});
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

		// A position past the end settles on the last item, reported as index 3 because of the
		// offset.
		wheel.setSeletion(9);
		wheel.startScrollerTask();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(Arrays.<Object>asList(3, "第三名"), selected);

		selected.clear();
		// Scrolling back to 0 snaps to the first item, reported as 1, and the scroll stays at 0.
		wheel.setSeletion(0);
		wheel.setSelectedIndex(1);
		wheel.startScrollerTask();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(Arrays.<Object>asList(1, "冠军"), selected);
		assertEquals(0, wheel.getScrollY());
	}
}
