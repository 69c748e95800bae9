/*
 * Checks how three adapters mark their chosen cells: the pair grid highlights every number in a
 * pick list it shares with the caller, the recharge grid selects a default amount until another is
 * set, and the play list moves its selection and notifies its observers. Each cell is built by
 * getView against a bare FrameLayout with no recycled view, so every check reads a freshly bound
 * cell.
 */
package com.bririvan.yalebao.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;

import com.bririvan.yalebao.model.NoticeBaseModel;
import com.bririvan.yalebao.model.PlayStyleBaseBean;
import com.bririvan.yalebao.model.RuleBaseBean;
import com.daili.cqssc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SelectionAdaptersTest {

	/**
	 * JUnit makes a new instance for each test, so every test gets its own set-up activity and
	 * parent.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final FrameLayout parent = new FrameLayout(activity);

	private boolean highlighted(View cell) {
		// A cell counts as highlighted when its linearLay background has any fill colour but
		// white.
		GradientDrawable background = (GradientDrawable) cell.findViewById(R.id.linearLay).getBackground();
		return background.getColor().getDefaultColor() != Color.WHITE;
	}

	@Test
	public void pairGridHighlightsEveryPickedNumberUntilReset() {
		List<RuleBaseBean> numbers = new ArrayList<RuleBaseBean>();
		List<Map<String, Object>> picks = new ArrayList<Map<String, Object>>();
		for (int i = 1; i <= 10; i++) {
			RuleBaseBean bean = new RuleBaseBean();
			bean.setName("" + i);
			numbers.add(bean);
			Map<String, Object> pick = new HashMap<String, Object>();
			// Numbers 3 and 7 are picked; they sit at positions 2 and 6.
			pick.put("isSelect", i == 3 || i == 7);
			picks.add(pick);
		}
		PkCaiZuheGridViewAdapter adapter = new PkCaiZuheGridViewAdapter(activity, numbers);
		adapter.setmSelectList(picks);
		adapter.setSelectedPos(6);

		// Position 2 is highlighted by the pick list alone and position 6 by both the list and
		// setSelectedPos; position 5 is neither.
		assertTrue(highlighted(adapter.getView(2, null, parent)));
		assertTrue(highlighted(adapter.getView(6, null, parent)));
		assertFalse(highlighted(adapter.getView(5, null, parent)));

		adapter.initSelect();
		for (int i = 0; i < 10; i++) {
			// initSelect clears the flags in the very maps given to setmSelectList, so the adapter
			// writes into maps the caller still holds.
			assertFalse(picks.get(i).get("isSelect").equals(true));
			assertFalse(highlighted(adapter.getView(i, null, parent)));
		}
	}

	@Test
	public void rechargeGridStartsOnTheAmountPaidWhenNoneIsTapped() {
		ArrayList<NoticeBaseModel> amounts = new ArrayList<NoticeBaseModel>();
		for (String amount : new String[] { "10", "50", "100", "200" }) {
			NoticeBaseModel model = new NoticeBaseModel();
			model.setName(amount);
			amounts.add(model);
		}
		ChongZJinEGridViewAdapter adapter = new ChongZJinEGridViewAdapter(activity, amounts);
		// With nothing set, the cell at position 2, amount 100, is the selected one.
		assertTrue(adapter.getView(2, null, parent).findViewById(R.id.tv_jine).isSelected());
		assertFalse(adapter.getView(0, null, parent).findViewById(R.id.tv_jine).isSelected());

		// setSelection moves the mark: the new position becomes selected and the default no longer
		// is.
		adapter.setSelection(0);
		assertTrue(adapter.getView(0, null, parent).findViewById(R.id.tv_jine).isSelected());
		assertFalse(adapter.getView(2, null, parent).findViewById(R.id.tv_jine).isSelected());
	}

	@Test
	public void playListRedrawsWhenThePageChanges() {
		ArrayList<PlayStyleBaseBean> plays = new ArrayList<PlayStyleBaseBean>();
		for (String name : new String[] { "大小单双", "猜号码", "龙虎" }) {
			PlayStyleBaseBean play = new PlayStyleBaseBean();
			play.PlayName = name;
			plays.add(play);
		}
		CateListAdapter adapter = new CateListAdapter(activity, plays);
		final int[] redraws = { 0 };
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				redraws[0]++;
			}
		});
		// The first play is selected before any call.
		assertTrue(adapter.getView(0, null, parent).findViewById(R.id.name_tv).isSelected());

		adapter.setSelectedPos(2);
		// A single setSelectedPos must raise exactly one onChanged, which is what makes an
		// attached list redraw.
		assertEquals(1, redraws[0]);
		assertFalse(adapter.getView(0, null, parent).findViewById(R.id.name_tv).isSelected());
		assertTrue(adapter.getView(2, null, parent).findViewById(R.id.name_tv).isSelected());
	}
}
