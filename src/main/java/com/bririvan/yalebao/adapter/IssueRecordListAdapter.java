/*
 * Binds a list of bet records to ListView rows and picks one of three row kinds from each record's
 * lottery id. getItemViewType maps the id to a type. getView then reuses or inflates the matching
 * layout, keeps its child views in a holder stored as the view's tag, and fills the row from the
 * record: title, stake, bonus, bet time and a block that depends on the order status. Profit is
 * computed with the BigDecimal-based sub and written into the fields sub and yingkui before the
 * status branches read them. Settled rows show the draw in one of three ways: HTML built by
 * setSimlerTextColorFromStr, colored spans, or ten colored number cells whose text comes from
 * returnnum.
 */
package com.bririvan.yalebao.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.bririvan.yalebao.model.IssueRecordListBaseBean;
import com.bririvan.yalebao.tabMine.DetailsActivity;
import com.bririvan.yalebao.tools.UiUtil;
import com.bririvan.yalebao.weight.LogUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

/** 投注记录列表的变形布局 */
public class IssueRecordListAdapter extends BaseAdapter {
    String TAG = "IssueRecordListAdapter";
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<IssueRecordListBaseBean> list;
    private Resources resources = null;
    /**
     * Holds the profit of the row being bound, as bonus minus stake. getView overwrites it for
     * every row, so it only has meaning during one getView call.
     */
    private Double sub;
    /**
     * The text form of sub from UiUtil.savePoint with two decimals. The status "3" branches show
     * it after getView refills it for the current row.
     */
    private String yingkui;
    /**
     * Both color fields are placeholders until the constructor loads the real values from
     * resources. Red marks a gain and pending text; green marks a zero or negative result.
     */
    int colorGreen = -1;
    int colorRed = 0;
    int ylb_mine_backwater_background_color = 0;
    int count = 1;
    HashMap<Integer, View> mapView = new HashMap<Integer, View>();

    /**
     * Each type value must lie in 0 to TYPE_COUNT - 1, because ListView uses it as an index into
     * its per-type pools of recycled views.
     */
    private final static int TYPE_BJCANDA = 0;
    private final static int TYPE_PKTEN = 1;
    private final static int TYPE_SSC = 2;
    private final static int TYPE_COUNT = 3;

    @Override
    public int getItemViewType(int position) {
        // Maps the lottery id to a row layout. Ids "1" and "3" use TYPE_BJCANDA, "4" and "7" use
        // TYPE_PKTEN, and "6" uses TYPE_SSC. Any other id falls back to TYPE_BJCANDA.
        if ("1".equals(this.list.get(position).getLotteryId())
                || "3".equals(this.list.get(position).getLotteryId()))
            return TYPE_BJCANDA;
        else if ("4".equals(this.list.get(position).getLotteryId()) || "7".equals(this.list.get(position).getLotteryId()))
            return TYPE_PKTEN;
        else if ("6".equals(this.list.get(position).getLotteryId()))
            return TYPE_SSC;
        else

            return TYPE_BJCANDA;

    }

    @Override
    public int getViewTypeCount() {
        // Must be at least one more than the largest type returned by getItemViewType. Otherwise
        // ListView would get a type it has no pool for.
        return TYPE_COUNT;
    }

    /**
     * Reads the three colors once here, so getView does not look them up again for each row. The
     * list is kept by reference, not copied.
     */
    public IssueRecordListAdapter(Context context, ArrayList<IssueRecordListBaseBean> list) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        this.resources = context.getResources();
        this.colorGreen = resources.getColor(R.color.green);
        this.colorRed = resources.getColor(R.color.red);
        this.ylb_mine_backwater_background_color = resources.getColor(R.color.jilu_content_gray);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no rows and getView is never
        // called on it.
        return list == null ? 0 : list.size();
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
     * Only swaps the reference. The ListView asks for rows again once notifyDataSetChanged is
     * called on this adapter.
     */
    public void setData(ArrayList<IssueRecordListBaseBean> list) {
        this.list = list;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // When the record is null nothing is bound and the incoming convertView is returned as it
        // is.
        IssueRecordListBaseBean model = list.get(position);
        if (model != null) {
            // These values are final because the PK10 click listener captures them. The listener
            // then opens the details screen for this row's order, not a recycled row's order.
            final String LotteryId = model.getLotteryId();//彩种的id
            final String Order_Status = model.getOrder_Status();//订单状态
            final String LotteryName = model.getLotteryName();
            String betTime = model.getBet_Time();//提交时间的时间字符串
            String issue = model.getIssue();   //第几期
            model.getBet_str();
            final String money = model.getMoney(); //投注的金额
            final String Bonus = model.getBonus(); //中奖金额
            final String orderId = model.getOrderId();
            LogUtils.e(TAG, "OrderId++++++++++++++++++++++" + model.getOrderId());
            model.getPlayId();
            // playName and realResult1 must be non-null, because trim, replace and split run on
            // them outside any try block.
            String playName = model.getPlayName().trim();
            model.getOdds();
            String realResult1 = model.getRealResult();      //开奖的结果
            // Three forms of the draw are derived from one comma list. For "1,2,3": realResult is
            // "1 + 2 + 3" for the sum line, realResult2 is "1 2 3" for the SSC span line, and
            // returnnum is the array used for the PK10 cells.
            String realResult = realResult1.replace(",", " + ");      //开奖的结果
            String realResult2 = realResult1.replace(",", " ");      //开奖的结果
            String[] returnnum = realResult1.split(",");
            String sumValue = model.getSumValue();   //和值
            String isWon = model.getIsWon();         //1   提高的颜色  0 默认
            String ruleName = model.getRuleName();   //自己的玩法
            String realWin = model.getRealWin(); //服务器返回的开奖结果的中奖项
            sub = 0.0;
            yingkui = UiUtil.savePoint(sub, 2);
            // The same type decides which holder class getTag is cast to below. This works because
            // ListView only hands back a recycled view that was made for the same type.
            int type = getItemViewType(position);

            if (type == TYPE_BJCANDA) {
                BJViewHolder bjholder;
                if (convertView == null) {
                    bjholder = new BJViewHolder();
                    // Inflating with a null root means the layout's own root layout params are not
                    // applied to the row.
                    convertView = inflater.inflate(R.layout.layout_issue_record_list_item, null);
                    bjholder.tv_issue_name = (TextView) convertView.findViewById(R.id.tv_issue_name);
                    bjholder.tv_yingkui_jine = (TextView) convertView.findViewById(R.id.tv_yingkui_jine);
                    bjholder.tv_kaijiang_result = (TextView) convertView.findViewById(R.id.tv_kaijiang_result);
                    bjholder.tv_kaijiang_stype = (TextView) convertView.findViewById(R.id.tv_kaijiang_stype);
                    bjholder.tv_touzhu_stype = (TextView) convertView.findViewById(R.id.tv_touzhu_stype);
                    bjholder.tv_touzhu_jine = (TextView) convertView.findViewById(R.id.tv_touzhu_jine);
                    bjholder.tv_win_jine = (TextView) convertView.findViewById(R.id.tv_win_jine);
                    bjholder.tv_touzhu_time = (TextView) convertView.findViewById(R.id.tv_touzhu_time);
                    convertView.setTag(bjholder);
                } else {
                    bjholder = (BJViewHolder) convertView.getTag();
                }
                bjholder.tv_issue_name.setText(LotteryName + " -- " + issue + "期");
                // Profit is bonus minus stake, e.g. money "10" and Bonus "25" give sub 15. The
                // result lands in the fields sub and yingkui, which are shared by all rows. Both
                // are set to 0 above, so a row whose strings fail to parse shows 0.00.
                try {   //计算盈亏的金额
                    Double valueMoney = Double.parseDouble(money);
                    Double valueBonus = Double.parseDouble(Bonus);
                    sub = sub(valueBonus, valueMoney);
                    yingkui = UiUtil.savePoint(sub, 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The status codes "-1", "1"/"2" and "3" show cancelled, waiting for the draw, and
                // settled. Any other status sets none of these views, so a recycled row keeps
                // whatever the previous record left in them.
                if ("-1".equals(Order_Status)) {
                    bjholder.tv_yingkui_jine.setText("已撤单");
                    bjholder.tv_yingkui_jine.setTextColor(context.getResources().getColor(R.color.fanshui_guize));
                    bjholder.tv_yingkui_jine.setVisibility(View.VISIBLE);
                    bjholder.tv_kaijiang_result.setText("");
                    bjholder.tv_kaijiang_stype.setText("");
                } else if ("1".equals(Order_Status) || "2".equals(Order_Status)) {
                    bjholder.tv_yingkui_jine.setText("开奖中");
                    // INVISIBLE keeps the profit label's space in the layout while it is hidden,
                    // so the row's other views stay where they are.
                    bjholder.tv_yingkui_jine.setVisibility(View.INVISIBLE);
                    bjholder.tv_kaijiang_result.setText("等待开奖");
                    bjholder.tv_kaijiang_result.setTextColor(colorRed);
                    bjholder.tv_kaijiang_stype.setText("等待开奖");
                    bjholder.tv_kaijiang_stype.setTextColor(colorRed);
                    bjholder.tv_touzhu_stype.setText("投注类型：" + playName + "(" + ruleName + ")");
                    bjholder.tv_touzhu_stype.setTextColor(ylb_mine_backwater_background_color);
                } else if ("3".equals(Order_Status)) {
                    bjholder.tv_yingkui_jine.setVisibility(View.VISIBLE);
                    // Only a strictly positive profit gets a "+" and red. For money "10" and Bonus
                    // "25", sub is 15 and the label reads "+" plus yingkui. A zero or loss gets no
                    // added prefix and is shown in green.
                    if (sub > 0) {
                        bjholder.tv_yingkui_jine.setText("+" + yingkui + " 元宝");
                        bjholder.tv_yingkui_jine.setTextColor(colorRed);
                    } else {
                        bjholder.tv_yingkui_jine.setText(yingkui + " 元宝");
                        bjholder.tv_yingkui_jine.setTextColor(colorGreen);
                    }
                    // For realResult1 "1,2,3" and sumValue "6" this shows "1 + 2 + 3 = 6".
                    bjholder.tv_kaijiang_result.setText(realResult + " = " + sumValue);
                    bjholder.tv_kaijiang_result.setTextColor(ylb_mine_backwater_background_color);
                    // Highlights the entry of realWin that equals this bet's ruleName. The
                    // resulting HTML is parsed into styled text by Html.fromHtml.
                    String htmlKJT = setSimlerTextColorFromStr(realWin, ruleName);
                    CharSequence charSequenceKJT = Html.fromHtml(htmlKJT);
                    bjholder.tv_kaijiang_stype.setText(charSequenceKJT);
                    bjholder.tv_kaijiang_stype.setMovementMethod(LinkMovementMethod.getInstance());
                }
                // When isWon is "1" only ruleName is turned red, through font tags. The text color
                // is not reset on this path, so the grey comes from the HTML and not from
                // setTextColor.
                if ("1".equals(isWon)) {//判断哪一种颜色变形
                    String html = "<font color='#676767'>" + "投注类型：" + playName + "(" + "</font>";
                    html += "<font color='#FF0001'>" + ruleName + "</font>";
                    html += "<font color='#676767'>" + ")" + "</font>";
                    CharSequence charSequence = Html.fromHtml(html);
                    bjholder.tv_touzhu_stype.setText(charSequence);
                    bjholder.tv_touzhu_stype.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    bjholder.tv_touzhu_stype.setText("投注类型：" + playName + "(" + ruleName + ")");
                    bjholder.tv_touzhu_stype.setTextColor(ylb_mine_backwater_background_color);
                }
                bjholder.tv_touzhu_jine.setText("投注金额：" + money + " 元宝");
                bjholder.tv_win_jine.setText("中奖金额：" + Bonus + " 元宝");
                bjholder.tv_touzhu_time.setText(betTime);
            }
            //PK10
            else if (type == TYPE_PKTEN) {
                ViewHolder holder;
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = inflater.inflate(R.layout.layout_pk_issue_record_list_item, null);
                    holder.ll_pk_all = (LinearLayout) convertView.findViewById(R.id.ll_pk_all);
                    holder.tv_issue_name = (TextView) convertView.findViewById(R.id.tv_issue_name);
                    holder.tv_details = (TextView) convertView.findViewById(R.id.tv_details);
                    holder.tv_yingkui_jine = (TextView) convertView.findViewById(R.id.tv_yingkui_jine);
                    holder.tv_kaijiang_result = (TextView) convertView.findViewById(R.id.tv_kaijiang_result);
                    holder.tv_kaijiang_stype = (TextView) convertView.findViewById(R.id.tv_kaijiang_stype);
                    holder.tv_touzhu_jine = (TextView) convertView.findViewById(R.id.tv_touzhu_jine);
                    holder.tv_win_jine = (TextView) convertView.findViewById(R.id.tv_win_jine);
                    holder.tv_touzhu_time = (TextView) convertView.findViewById(R.id.tv_touzhu_time);
                    holder.tv_1 = (TextView) convertView.findViewById(R.id.tv_1);
                    holder.tv_2 = (TextView) convertView.findViewById(R.id.tv_2);
                    holder.tv_3 = (TextView) convertView.findViewById(R.id.tv_3);
                    holder.tv_4 = (TextView) convertView.findViewById(R.id.tv_4);
                    holder.tv_5 = (TextView) convertView.findViewById(R.id.tv_5);
                    holder.tv_6 = (TextView) convertView.findViewById(R.id.tv_6);
                    holder.tv_7 = (TextView) convertView.findViewById(R.id.tv_7);
                    holder.tv_8 = (TextView) convertView.findViewById(R.id.tv_8);
                    holder.tv_9 = (TextView) convertView.findViewById(R.id.tv_9);
                    holder.tv_10 = (TextView) convertView.findViewById(R.id.tv_10);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // Turns on the underline flag for the details label every time a row is bound,
                // whether the view is new or recycled.
                holder.tv_details.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                try {   //计算盈亏的金额
                    Double valueMoney = Double.parseDouble(money);
                    Double valueBonus = Double.parseDouble(Bonus);
                    sub = sub(valueBonus, valueMoney);
                    yingkui = UiUtil.savePoint(sub, 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Cancelled and pending PK10 rows hide all ten number cells with GONE, so the row
                // shrinks. Only the status "3" branch makes them visible again.
                if ("-1".equals(Order_Status)) {
                    holder.tv_1.setVisibility(View.GONE);
                    holder.tv_2.setVisibility(View.GONE);
                    holder.tv_3.setVisibility(View.GONE);
                    holder.tv_4.setVisibility(View.GONE);
                    holder.tv_5.setVisibility(View.GONE);
                    holder.tv_6.setVisibility(View.GONE);
                    holder.tv_7.setVisibility(View.GONE);
                    holder.tv_8.setVisibility(View.GONE);
                    holder.tv_9.setVisibility(View.GONE);
                    holder.tv_10.setVisibility(View.GONE);
                    holder.tv_yingkui_jine.setText("已撤单");
                    holder.tv_yingkui_jine.setTextColor(context.getResources().getColor(R.color.fanshui_guize));
                    holder.tv_yingkui_jine.setVisibility(View.VISIBLE);
                    holder.tv_kaijiang_result.setVisibility(View.VISIBLE);
                    holder.tv_kaijiang_result.setText("");
                    holder.tv_kaijiang_stype.setText("");
                } else if ("1".equals(Order_Status) || "2".equals(Order_Status)) {
                    holder.tv_1.setVisibility(View.GONE);
                    holder.tv_2.setVisibility(View.GONE);
                    holder.tv_3.setVisibility(View.GONE);
                    holder.tv_4.setVisibility(View.GONE);
                    holder.tv_5.setVisibility(View.GONE);
                    holder.tv_6.setVisibility(View.GONE);
                    holder.tv_7.setVisibility(View.GONE);
                    holder.tv_8.setVisibility(View.GONE);
                    holder.tv_9.setVisibility(View.GONE);
                    holder.tv_10.setVisibility(View.GONE);
                    holder.tv_yingkui_jine.setText("开奖中");
                    holder.tv_yingkui_jine.setVisibility(View.INVISIBLE);
                    holder.tv_kaijiang_result.setVisibility(View.VISIBLE);
                    holder.tv_kaijiang_result.setText("等待开奖");
                    holder.tv_kaijiang_result.setTextColor(colorRed);
                    holder.tv_kaijiang_stype.setText("等待开奖");
                    holder.tv_kaijiang_stype.setTextColor(colorRed);
                } else if ("3".equals(Order_Status)) {
                    holder.tv_yingkui_jine.setVisibility(View.VISIBLE);
                    if (sub > 0) {
                        holder.tv_yingkui_jine.setText("+" + yingkui + " 元宝");
                        holder.tv_yingkui_jine.setTextColor(colorRed);
                    } else {
                        holder.tv_yingkui_jine.setText(yingkui + " 元宝");
                        holder.tv_yingkui_jine.setTextColor(colorGreen);
                    }
                    // For settled PK10 rows the single result line is removed, and the ten cells
                    // below show the draw.
                    holder.tv_kaijiang_result.setVisibility(View.GONE);
                    holder.tv_kaijiang_result.setTextColor(ylb_mine_backwater_background_color);
                    // Resource ids of ten colors, indexed by the drawn number minus one. For
                    // example "03" goes through returnnum to "3" and selects color[2], which is
                    // R.color.no3.
                    int[] color = new int[]{R.color.no1, R.color.no2, R.color.no3, R.color.no4, R.color.no5,
                            R.color.no6, R.color.no7, R.color.no8, R.color.no9, R.color.no10};
                    holder.tv_1.setVisibility(View.VISIBLE);
                    holder.tv_2.setVisibility(View.VISIBLE);
                    holder.tv_3.setVisibility(View.VISIBLE);
                    holder.tv_4.setVisibility(View.VISIBLE);
                    holder.tv_5.setVisibility(View.VISIBLE);
                    holder.tv_6.setVisibility(View.VISIBLE);
                    holder.tv_7.setVisibility(View.VISIBLE);
                    holder.tv_8.setVisibility(View.VISIBLE);
                    holder.tv_9.setVisibility(View.VISIBLE);
                    holder.tv_10.setVisibility(View.VISIBLE);
                    // This path expects realResult1 to split into at least ten entries. Each
                    // entry, after returnnum, must parse to an integer from 1 to 10, because that
                    // value indexes the ten-entry color array.
                    holder.tv_1.setText(returnnum(returnnum[0]));
                    holder.tv_2.setText(returnnum(returnnum[1]));
                    holder.tv_3.setText(returnnum(returnnum[2]));
                    holder.tv_4.setText(returnnum(returnnum[3]));
                    holder.tv_5.setText(returnnum(returnnum[4]));
                    holder.tv_6.setText(returnnum(returnnum[5]));
                    holder.tv_7.setText(returnnum(returnnum[6]));
                    holder.tv_8.setText(returnnum(returnnum[7]));
                    holder.tv_9.setText(returnnum(returnnum[8]));
                    holder.tv_10.setText(returnnum(returnnum[9]));
                    holder.tv_1.setBackgroundResource(color[Integer.parseInt(returnnum(returnnum[0])) - 1]);
                    holder.tv_2.setBackgroundResource(color[Integer.parseInt(returnnum(returnnum[1])) - 1]);
                    holder.tv_3.setBackgroundResource(color[Integer.parseInt(returnnum(returnnum[2])) - 1]);
                    holder.tv_4.setBackgroundResource(color[Integer.parseInt(returnnum(returnnum[3])) - 1]);
                    holder.tv_5.setBackgroundResource(color[Integer.parseInt(returnnum(returnnum[4])) - 1]);
                    holder.tv_6.setBackgroundResource(color[Integer.parseInt(returnnum(returnnum[5])) - 1]);
                    holder.tv_7.setBackgroundResource(color[Integer.parseInt(returnnum(returnnum[6])) - 1]);
                    holder.tv_8.setBackgroundResource(color[Integer.parseInt(returnnum(returnnum[7])) - 1]);
                    holder.tv_9.setBackgroundResource(color[Integer.parseInt(returnnum(returnnum[8])) - 1]);
                    holder.tv_10.setBackgroundResource(color[Integer.parseInt(returnnum(returnnum[9])) - 1]);
                    // Concatenating with "" turns a null realWin into the text "null" instead of
                    // passing null to setText.
                    holder.tv_kaijiang_stype.setText(realWin + "");
                }
                // A new listener replaces the previous one on each bind, so a recycled row always
                // opens the record now shown in it. DetailsActivity receives the order id, lottery
                // id and status as extras.
                holder.ll_pk_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(context, DetailsActivity.class);
                        intent.putExtra("OrderId", orderId);
                        intent.putExtra("LotteryId", LotteryId);
                        intent.putExtra("Order_Status", Order_Status);
                        context.startActivity(intent);
                    }
                });
                // These four fields are set whatever the status is, so they are always refreshed
                // on recycled rows.
                holder.tv_issue_name.setText(LotteryName + " -- " + issue + "期");
                holder.tv_touzhu_jine.setText("投注金额：" + money + " 元宝");
                holder.tv_win_jine.setText("中奖金额：" + Bonus + " 元宝");
                holder.tv_touzhu_time.setText(betTime);
            }
            //时时彩种
            else if (type == TYPE_SSC) {
                // SSC rows reuse the same layout and holder class as the BJ type. They live in
                // their own recycle pool because their type value is different.
                BJViewHolder bjholder;
                if (convertView == null) {
                    bjholder = new BJViewHolder();
                    convertView = inflater.inflate(R.layout.layout_issue_record_list_item, null);
                    bjholder.tv_issue_name = (TextView) convertView.findViewById(R.id.tv_issue_name);
                    bjholder.tv_yingkui_jine = (TextView) convertView.findViewById(R.id.tv_yingkui_jine);
                    bjholder.tv_kaijiang_result = (TextView) convertView.findViewById(R.id.tv_kaijiang_result);
                    bjholder.tv_kaijiang_stype = (TextView) convertView.findViewById(R.id.tv_kaijiang_stype);
                    bjholder.tv_touzhu_stype = (TextView) convertView.findViewById(R.id.tv_touzhu_stype);
                    bjholder.tv_touzhu_jine = (TextView) convertView.findViewById(R.id.tv_touzhu_jine);
                    bjholder.tv_win_jine = (TextView) convertView.findViewById(R.id.tv_win_jine);
                    bjholder.tv_touzhu_time = (TextView) convertView.findViewById(R.id.tv_touzhu_time);
                    convertView.setTag(bjholder);
                } else {
                    bjholder = (BJViewHolder) convertView.getTag();
                }
                bjholder.tv_issue_name.setText(LotteryName + " -- " + issue + "期");
                // Only this branch sets a color on the title. BJ rows never get an SSC view back,
                // because views are recycled per type, so that color does not carry over to them.
                bjholder.tv_issue_name.setTextColor(context.getResources().getColor(R.color.popwindow_jine));
                try {   //计算盈亏的金额
                    Double valueMoney = Double.parseDouble(money);
                    Double valueBonus = Double.parseDouble(Bonus);
                    sub = sub(valueBonus, valueMoney);
                    yingkui = UiUtil.savePoint(sub, 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if ("-1".equals(Order_Status)) {
                    bjholder.tv_yingkui_jine.setText("已撤单");
                    bjholder.tv_yingkui_jine.setTextColor(context.getResources().getColor(R.color.fanshui_guize));
                    bjholder.tv_yingkui_jine.setVisibility(View.VISIBLE);
                    bjholder.tv_kaijiang_result.setText("");
                    bjholder.tv_kaijiang_stype.setText("");
                } else if ("1".equals(Order_Status) || "2".equals(Order_Status)) {
                    bjholder.tv_yingkui_jine.setText("开奖中");
                    bjholder.tv_yingkui_jine.setVisibility(View.INVISIBLE);
                    bjholder.tv_kaijiang_result.setText("等待开奖");
                    bjholder.tv_kaijiang_result.setTextColor(colorRed);
                    bjholder.tv_kaijiang_stype.setText("等待开奖");
                    bjholder.tv_kaijiang_stype.setTextColor(colorRed);
                    bjholder.tv_touzhu_stype.setText("投注类型：" + playName + "(" + ruleName + ")");
                    bjholder.tv_touzhu_stype.setTextColor(ylb_mine_backwater_background_color);
                } else if ("3".equals(Order_Status)) {
                    bjholder.tv_yingkui_jine.setVisibility(View.VISIBLE);
                    if (sub > 0) {
                        bjholder.tv_yingkui_jine.setText("+" + yingkui + " 元宝");
                        bjholder.tv_yingkui_jine.setTextColor(colorRed);
                    } else {
                        bjholder.tv_yingkui_jine.setText(yingkui + " 元宝");
                        bjholder.tv_yingkui_jine.setTextColor(colorGreen);
                    }
                    // The span offsets below are fixed positions. With five single-digit numbers,
                    // "1,2,3,4,5" gives "1 2 3 4 5  (和:" followed by the sum. The span from 6 to 9
                    // colors "4 5", and the sum starts at index 14.
                    SpannableStringBuilder builder = new SpannableStringBuilder(realResult2 + "  (和:" + sumValue + ")");
                    // A one-character sum needs the span 14 to 15. A two-character sum such as
                    // "15" needs 14 to 16, because the span end is exclusive and ")" follows at
                    // index 16.
                    if (sumValue.length() == 1) {
                        builder.setSpan(new ForegroundColorSpan(Color.RED), 6, 9, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        builder.setSpan(new ForegroundColorSpan(Color.RED), 14, 15, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        bjholder.tv_kaijiang_result.setText(builder);
                        bjholder.tv_kaijiang_result.setTextColor(ylb_mine_backwater_background_color);
                    } else {
                        builder.setSpan(new ForegroundColorSpan(Color.RED), 6, 9, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        builder.setSpan(new ForegroundColorSpan(Color.RED), 14, 16, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        bjholder.tv_kaijiang_result.setText(builder);
                        bjholder.tv_kaijiang_result.setTextColor(ylb_mine_backwater_background_color);
                    }


                    String htmlKJT = setSimlerTextColorFromStr(realWin, ruleName);
                    CharSequence charSequenceKJT = Html.fromHtml(htmlKJT);
                    bjholder.tv_kaijiang_stype.setText(charSequenceKJT);
                    bjholder.tv_kaijiang_stype.setMovementMethod(LinkMovementMethod.getInstance());
                }
                if ("1".equals(isWon)) {//判断哪一种颜色变形
                    String html = "<font color='#676767'>" + "投注类型：" + playName + "(" + "</font>";
                    html += "<font color='#FF0001'>" + ruleName + "</font>";
                    html += "<font color='#676767'>" + ")" + "</font>";
                    CharSequence charSequence = Html.fromHtml(html);
                    bjholder.tv_touzhu_stype.setText(charSequence);
                    bjholder.tv_touzhu_stype.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    bjholder.tv_touzhu_stype.setText("投注类型：" + playName + "(" + ruleName + ")");
                    bjholder.tv_touzhu_stype.setTextColor(ylb_mine_backwater_background_color);
                }
                bjholder.tv_touzhu_jine.setText("投注金额：" + money + " 元宝");
                bjholder.tv_win_jine.setText("中奖金额：" + Bonus + " 元宝");
                bjholder.tv_touzhu_time.setText(betTime);

            }
        }
        return convertView;
    }

    private String returnnum(String q) {

        // q must be non-empty, because substring(0, 1) throws on an empty string.
        String first = q.substring(0, 1);
        // An entry starting with "0" loses every "0" character, so "07" becomes "7". An entry such
        // as "10" does not start with "0" and is returned whole.
        if ("0".equals(first)) {
            q = q.replace("0", "");

        }


        return q;

    }

    /**
     * 截取相匹配的字符串，并改变颜色  例：自己投注的双 和 大
     *
     * @param realWin 根据realWin中奖的字符串里是否有位置相同的包含的字符串，有改变颜色
     * @param betstr  自己投注的其中一个字符串
     * @return html    例："<font color='#FF0001'>" + betstr+"</font>"
     */
    private String setSimlerTextColorFromStr(String realWin, String betstr) {
        // findStrIndex runs the same split and the same equality search that the loop below
        // performs.
        findStrIndex(realWin, betstr);
        String html = "";
        // String.split drops trailing empty entries. So a realWin of only commas, such as ",",
        // yields a zero-length array and returns "", while an empty realWin yields one empty
        // entry.
        String[] strKJT = realWin.split(",");
        if (0 == strKJT.length) {
            return html;
        }
        // Matching entries are wrapped in red and the others in grey, with a grey comma after
        // every entry except the last. For realWin "大,双" and betstr "双" this builds a grey "大,"
        // followed by a red "双".
        for (int i = 0; i < strKJT.length; i++) {
            // Matching is exact string equality. Every entry equal to betstr is highlighted, not
            // just the first one.
            if (betstr.equals(strKJT[i])) {
                if (i == strKJT.length - 1) {
                    html += "<font color='#FF0001'>" + betstr + "</font>";
                } else {
                    html += "<font color='#FF0001'>" + betstr + "</font>";
                    html += "<font color='#676767'>" + "," + "</font>";
                }
            } else {
                if (i == strKJT.length - 1) {
                    html += "<font color='#676767'>" + strKJT[i] + "</font>";
                } else {
                    html += "<font color='#676767'>" + strKJT[i] + "," + "</font>";
                }
            }
        }
        return html;
    }

    /**
     * 返回字符对应的index
     */
    private int findStrIndex(String realWin, String betstr) {
        // Returns the index of the first comma-separated entry of realWin that equals betstr, or
        // -1 when there is none. For "大,双" and "双" it returns 1.
        int position = -1;
        String[] strKJT = realWin.split(",");
        if (0 == strKJT.length)
            return position;
        for (int i = 0; i < strKJT.length; i++) {
            if (betstr.equals(strKJT[i])) {
                position = i;
                return position;
            }
        }
        return position;
    }

    /**
     * Caches the child views of layout_issue_record_list_item. getView stores it as the row's tag
     * for both the BJ and the SSC types, so findViewById runs only when a row is first inflated.
     */
    public class BJViewHolder {
        private TextView tv_issue_name;
        private TextView tv_details;
        private TextView tv_yingkui_jine;
        private TextView tv_kaijiang_result;
        private TextView tv_kaijiang_stype;
        private TextView tv_touzhu_stype;
        private TextView tv_touzhu_jine;
        private TextView tv_win_jine;
        private TextView tv_touzhu_time;
    }

    /**
     * Caches the views of the PK10 row layout, including its clickable container and the ten
     * draw-number cells tv_1 to tv_10.
     */
    public class ViewHolder {
        private TextView tv_issue_name;
        private TextView tv_details;
        private LinearLayout ll_pk_all;
        private TextView tv_yingkui_jine;
        private TextView tv_kaijiang_result;
        private TextView tv_kaijiang_stype;
        private TextView tv_touzhu_stype;
        private TextView tv_touzhu_jine;
        private TextView tv_win_jine;
        private TextView tv_touzhu_time;
        private TextView tv_1;
        private TextView tv_2;
        private TextView tv_3;
        private TextView tv_4;
        private TextView tv_5;
        private TextView tv_6;
        private TextView tv_7;
        private TextView tv_8;
        private TextView tv_9;
        private TextView tv_10;
    }

    public class SSCViewHolder {
        private TextView tv_issue_name;
        private TextView tv_details;
        private LinearLayout ll_all_layout;
        private TextView tv_yingkui_jine;
        private ImageView img_look_all;
        private TextView tv_kaijiang_result;
        private TextView tv_kaijiang_stype;
        private TextView tv_touzhu_jine;
        private TextView tv_win_jine;
        private TextView tv_touzhu_time;
    }

    @SuppressLint("UseValueOf")
    public static Double sub(Double v1, Double v2) {
        BigDecimal b1 = new BigDecimal(v1.toString());
        BigDecimal b2 = new BigDecimal(v2.toString());
        return new Double(b1.subtract(b2).doubleValue());
    }

}
