/*
 * Reuses the parent adapter's cell views and only recolours each cell's linearLay from the
 * matching entry of mSelectList. initSelect resets every entry to false and redraws.
 */
package com.bririvan.yalebao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.daili.cqssc.R;
import com.bririvan.yalebao.model.RuleBaseBean;

import java.util.List;
import java.util.Map;

/**
 * The grid of a pick of several numbers: a PkHeValueGridViewAdapter whose highlighted cells are
 * those whose map in the select list holds "isSelect" true, in item order.
 */
public class PkCaiZuheGridViewAdapter extends PkHeValueGridViewAdapter {

	public PkCaiZuheGridViewAdapter(Context context, List<RuleBaseBean> dataList) {
		super(context, dataList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// Cells past the end of mSelectList keep whatever background the parent set, so the two
		// lists may differ in length.
		if (view != null && position < mSelectList.size()) {
			// For example, an entry at index 3 holding "isSelect" true draws cell 3 with
			// touzhu_di_duan_an.
			boolean selected = (Boolean) mSelectList.get(position).get("isSelect");
			view.findViewById(R.id.linearLay).setBackgroundResource(selected ? R.drawable.touzhu_di_duan_an : R.drawable.touzhu_di_duan);
		}
		return view;
	}

	/**
	 * Clears every pick and redraws.
	 */
	public void initSelect() {
		for (Map<String, Object> map : mSelectList) {
			map.put("isSelect", false);
		}
		notifyDataSetChanged();
	}
}
