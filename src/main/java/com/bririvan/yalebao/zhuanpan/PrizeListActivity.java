/*
 * Shows which star level of red packet was opened, read from the "data" extra, and leaves with a
 * fade from both the button and the back key.
 */
package com.bririvan.yalebao.zhuanpan;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.model.GiftModel;

/**
 * 拆开的红包
 */
public class PrizeListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prize_list);
		GiftModel giftModel = (GiftModel) getIntent().getSerializableExtra("data");
		// A missing extra falls back to level 1.
		int level = giftModel == null ? 1 : giftModel.getLevel();
		// Picks the level's character from the five-character string: level 3 takes substring(2,
		// 3), the third character. Levels outside 1 to 5 show the first character.
		String daxieStr = level >= 1 && level <= 5 ? "一二三四五".substring(level - 1, level) : "一";
		TextView mPrizeTv = (TextView) findViewById(R.id.prize_tv);
		mPrizeTv.setText("恭喜您拆开" + daxieStr + "星红包");
		Button mOkBut = (Button) findViewById(R.id.prize_ok_but);
		mOkBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				close();
			}
		});
	}

	private void close() {
		finish();
		// Must follow finish() so that the closing uses the fade instead of the default
		// transition.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed so that leaving goes through close() and its fade.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			close();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
