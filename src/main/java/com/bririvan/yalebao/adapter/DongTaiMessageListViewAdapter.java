/*
 * Lists message titles with a date and an unread marker. Type "1" rows are announcements. Their
 * marker shows only when the Add_Time falls in the window from DateUtil.getDateBefore(now, 5) to
 * now and their Id is not found in the "gonggao" string stored in the "gonggaoInfo" preferences.
 * Other types use the server's IsRead flag instead. The preferences are read on every getView
 * call.
 */
package com.bririvan.yalebao.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.bririvan.yalebao.model.MessageTitleBean;
import com.bririvan.yalebao.tools.DateUtil;

import java.util.ArrayList;
import java.util.Date;

public class DongTaiMessageListViewAdapter extends BaseAdapter {
    private ArrayList<MessageTitleBean.ResultBean> messageList;
    private Context context;

    public DongTaiMessageListViewAdapter(ArrayList<MessageTitleBean.ResultBean> messageList, Context context) {
        this.messageList = messageList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return messageList == null ? 0 : messageList.size();
    }

    @Override
    public Object getItem(int position) {
        return messageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.dongtai_list_view_item_message_title, null);
            vh = new ViewHolder();
            vh.iv_read_icon = (ImageView) convertView.findViewById(R.id.iv_read_icon);
            vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        MessageTitleBean.ResultBean bean = messageList.get(position);
        // An absent entry reads as an empty string, so every announcement inside the window counts
        // as unread.
        SharedPreferences spInfo = context.getSharedPreferences("gonggaoInfo", Context.MODE_PRIVATE);
        String old = spInfo.getString("gonggao", "");
        // Type must not be null.
        if (bean.Type.equals("1")) {  // 公告信息
            Date endDate = new Date();
            Date startDate = DateUtil.getDateBefore(endDate, 5);
            Date serverDate = DateUtil.getDateFromTimeString(bean.Add_Time, "yyyy-MM-dd HH:mm:ss");
            boolean isTrue = DateUtil.isInDate(serverDate, startDate, endDate);
            if (isTrue) {
                // The Id is matched as a substring of the stored string, not as a separate entry.
                if (old.contains(bean.Id)) {
                    vh.iv_read_icon.setVisibility(View.GONE);
                } else {
                    vh.iv_read_icon.setVisibility(View.VISIBLE);
                }
            } else {
                vh.iv_read_icon.setVisibility(View.GONE);
            }
        } else {
            // Only IsRead "0" shows the marker; any other value, including null, hides it.
            if ("0".equals(bean.IsRead)) {
                // 未读
                vh.iv_read_icon.setVisibility(View.VISIBLE);
            } else {
                vh.iv_read_icon.setVisibility(View.GONE);
            }
        }
        vh.tv_title.setText(bean.Title);
        // Add_Time must not be null. The label gets only the part before the first space, and each
        // loop pass sets that same value again.
        String arrays[] = bean.Add_Time.split(" ");
        for (int i = 0; i < arrays.length; i++) {
            vh.tv_time.setText(arrays[0]);
        }

        System.out.println("显示消息条目" + position);
        return convertView;
    }

    public void setData(ArrayList<MessageTitleBean.ResultBean> messageList) {
        this.messageList = messageList;
    }

    static class ViewHolder {
        public ImageView iv_read_icon;
        public TextView tv_title;
        public TextView tv_time;
    }
}
