/*
 * Lists payment options, each with a title, an icon picked from the title's first two characters,
 * and a checkbox. mCheckList holds one Boolean per item with exactly one true, starting with the
 * first item. Clicking a checkbox resets the whole list and redraws the rows, so the options
 * behave as a single choice. Callers read the chosen option through getmCheckList.
 */
package com.bririvan.yalebao.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.bririvan.yalebao.model.PayTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值列表项
 *
 */
public class ChongZhiListAdapter extends BaseAdapter {
    String TAG = "ZZZHListAdapter";

    private List<Boolean> mCheckList = new ArrayList<Boolean>();
    private Context context;
    private LayoutInflater inflater;
    private List<PayTypeBean> list;
    private String Ctype;

    public ChongZhiListAdapter(Context c, List<PayTypeBean> mList,
                               String Ctype) {
        context = c;
        inflater = LayoutInflater.from(context);
        list = mList;
        this.Ctype = Ctype;
        // Builds the initial selection, e.g. three items give [true, false, false].
        for (int i = 0; i < mList.size(); i++) {
            if (i == 0) {
                mCheckList.add(true);
            } else {
                mCheckList.add(false);
            }
        }
    }

    public List<Boolean> getmCheckList() {
        return mCheckList;
    }

    /**
     * A replacement list must have at least as many entries as the data list, since getView reads
     * mCheckList.get(position) for every row.
     */
    public void setmCheckList(List<Boolean> mCheckList) {
        this.mCheckList = mCheckList;
    }

    @Override
    public int getCount() {
        return list == null? 0: list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Does not resize mCheckList, so a longer new list needs a matching setmCheckList call before
     * it is drawn.
     */
    public void setData(ArrayList<PayTypeBean> list){
        this.list = list;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_chognzhi_item, null);
            holder.mTitleTv = (TextView) convertView
                    .findViewById(R.id.title_tv);
            holder.mImageView = (ImageView) convertView
                    .findViewById(R.id.icon_view);
            holder.mCheckBox = (CheckBox) convertView
                    .findViewById(R.id.ck_box);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PayTypeBean model = list.get(position);
        if (model != null) {

            String title = model.getTitle();
            // Titles must have at least two characters, or substring throws. If no keyword
            // matches, the icon is left unchanged from the recycled row.
            String title_type = title.substring(0, 2);
            holder.mTitleTv.setText(title);

            if (title_type.contains("微信"))
                holder.mImageView.setImageResource(R.drawable.img_cz_xx_weixin);
            else if (title_type.contains("支付"))
                holder.mImageView.setImageResource(R.drawable.img_cz_xx_zhifubao);
            else if (title_type.contains("银行"))
                holder.mImageView.setImageResource(R.drawable.img_cz_xx_yinhangzhuanzhang);
            else if (title_type.contains("QQ"))
                holder.mImageView.setImageResource(R.drawable.img_cz_xx_qq);
            // Ctype "1" hides the checkbox; any other value shows it. Ctype must not be null.
            if (Ctype.equals("1")) {
                holder.mCheckBox.setVisibility(View.GONE);
            } else {
                holder.mCheckBox.setVisibility(View.VISIBLE);
            }

            holder.mCheckBox.setChecked(mCheckList.get(position));
            holder.mCheckBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Keeps exactly one selection. Clicking position 2 of three items gives
                    // [false, false, true].
                    for (int i = 0; i < mCheckList.size(); i++) {
                        if (i == position) {
                            mCheckList.set(position, true);
                        } else {
                            mCheckList.set(i, false);
                        }
                    }
                    // Redraws every row so the previously checked box is cleared on screen.
                    notifyDataSetChanged();
                }
            });
        }
        return convertView;
    }

    public class ViewHolder {
        private TextView mTitleTv;
        private ImageView mImageView;
        private CheckBox mCheckBox;
    }

}
