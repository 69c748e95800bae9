/*
 * Binds a list of chat entities to rows of a group chat list, picking one of twelve view types per
 * entity from its message type string and its isComMsg flag. getItemViewType maps each entity to a
 * view type. getView inflates the matching layout only when a row is new, caches its views in a
 * ViewHolder stored as the row's tag, and then fills those views from the entity on every call.
 * Taps on avatars, resend icons and bet areas are not handled here: each posts a Message holding
 * the row position to the Handler given at construction, with what set to 2, 3 and 1 respectively.
 * The row count comes from setCount, not from the list, so callers must keep it in step with the
 * data passed in the constructor or in setData.
 */
package com.bririvan.yalebao.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daili.cqssc.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.http.AppConstants;
import com.bririvan.yalebao.model.ChatMsgEntity;
import com.bririvan.yalebao.tabIndex.RoomPrimaryActivity;
import com.bririvan.yalebao.tools.DateUtil;
import com.bririvan.yalebao.weight.LogUtils;
import com.bririvan.yalebao.weight.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.List;

public class GroupChatMsgViewAdpater extends BaseAdapter {
    private static final String TAG = GroupChatMsgViewAdpater.class.getSimpleName();
    /**
     * Backing list, read by position in getItem, getItemViewType and getView. It is public and can
     * be replaced through setData, so it must hold at least count entries whenever the list view
     * asks for rows.
     */
    public List<ChatMsgEntity> data;
    /**
     * Number of rows reported to the list view. It starts at 0, so nothing is shown until setCount
     * is called. A value above data.size() would make data.get be asked for positions past the end
     * of the list.
     */
    int count = 0;
    /**
     * Holder of the row being bound. It is reassigned at the start of every getView call, so it
     * only refers to the current row during that call.
     */
    ViewHolder viewHolder = null;
    private LayoutInflater mInflater;
    /**
     * Receives the avatar, resend and bet-area taps as Messages whose obj is the row position. It
     * is supplied by whoever creates the adapter.
     */
    private Handler mItemClickHandler;
    private RoomPrimaryActivity roomPrimaryActivity;
    private ImageSize mImageSize;
    private DisplayImageOptions options;
    private Context context;
    /**
     * Compared with "6" when formatting draw-result notices. Only that value selects the
     * fixed-offset colouring.
     */
    private String lotteryid;
    /**
     * Read once from resources in the constructor. It is applied to plain system rows and to
     * notices that do not match the expected bracket format.
     */
    private int colorBlack;
    private long lastSendTime;
    Handler delayHandler;

    /**
     * View-type ids returned by getItemViewType. They must stay in 0..11 because getViewTypeCount
     * reports 12 and the list view keeps a separate pool of recycled rows per id.
     */
    public interface IMsgViewType {
        /**
         * Also compared against ChatMsgEntity.isComMsg() in this class: isComMsg 0 selects the
         * receiver types, and any other value selects the send types.
         */
        int IMVT_CHAT_RECEIVER = 0;
        int IMVT_CHAT_SEND = 1;
        int IMVT_EMOJI_RECEIVER = 2;
        int IMVT_EMOJI_SEND = 3;
        int IMVT_TOUZHU_RECEIVER = 4;
        int IMVT_TOUZHU_SEND = 5;
        int IMVT_TOUZHU_REMIND = 6;
        int IMVT_SYSTEM = 7;
        int IMVT_SYSTEM_REMIND = 8;
        int IMVT_SYSTEM_MESSAGE = 9;
        int IMVT_SYSTEM_MESSAGE_XIANZHI = 10;
        int IMVT_SYSTEM_MESSAGE_WELCOME = 11;
    }

    /**
     * Only stores the value returned by getCount. It does not refresh the list, and the value must
     * not exceed the size of data.
     */
    public void setCount(int count) {

        this.count = count;
    }

    /**
     * Stores the list, the click handler and the lottery id as given, and prepares an inflater and
     * the plain-text colour from context. The list reference is kept directly, so later changes to
     * that list show on the next redraw.
     */
    public GroupChatMsgViewAdpater(Context context, List<ChatMsgEntity> data, Handler itemClickHandler, String lotteryid) {
        this.context = context;
        this.data = data;
        this.lotteryid = lotteryid;
        this.mItemClickHandler = itemClickHandler;
        mInflater = LayoutInflater.from(context);
        mImageSize = new ImageSize(400, 200);
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true)
                .showImageOnFail(0)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        colorBlack = context.getResources().getColor(R.color.heise_zi);

        delayHandler=new Handler();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        ChatMsgEntity entity = data.get(position);
        int comMsg = entity.isComMsg();
        int type = IMsgViewType.IMVT_CHAT_RECEIVER;
        // The constant comes first in each comparison, so a null message type falls through every
        // test without throwing.
        if ("1".equals(entity.getMessagetype())) {
            if (comMsg == IMsgViewType.IMVT_CHAT_RECEIVER) {//对方发送的聊天内容
                type = IMsgViewType.IMVT_CHAT_RECEIVER;
            } else {//自己发送的聊天内容
                type = IMsgViewType.IMVT_CHAT_SEND;
            }
        } else if ("2".equals(entity.getMessagetype())) {
            if (comMsg == IMsgViewType.IMVT_CHAT_RECEIVER) {//对方发送的投注消息
                type = IMsgViewType.IMVT_TOUZHU_RECEIVER;
            } else {//自己发送的投注消息
                type = IMsgViewType.IMVT_TOUZHU_SEND;
            }
        } else if ("3".equals(entity.getMessagetype())) {
            if (comMsg == IMsgViewType.IMVT_CHAT_RECEIVER) {//对方发送的表情消息
                type = IMsgViewType.IMVT_EMOJI_RECEIVER;
            } else {//自己发送的表情消息
                type = IMsgViewType.IMVT_EMOJI_SEND;
            }
        } else if ("4".equals(entity.getMessagetype())) {//投注前60s提醒
            type = IMsgViewType.IMVT_TOUZHU_REMIND;
        } else if ("5".equals(entity.getMessagetype())) {//系统消息提醒
            type = IMsgViewType.IMVT_SYSTEM;
        } else if ("6".equals(entity.getMessagetype())) {//系统消息提醒（带头像的）
            type = IMsgViewType.IMVT_SYSTEM_REMIND;
        } else if ("9".equals(entity.getMessagetype())) {//系统消息提醒
            type = IMsgViewType.IMVT_SYSTEM_MESSAGE;
        }else if ("10".equals(entity.getMessagetype())) {
            type = IMsgViewType.IMVT_SYSTEM_MESSAGE_XIANZHI;
        }else if ("11".equals(entity.getMessagetype())) {
            type = IMsgViewType.IMVT_SYSTEM_MESSAGE_WELCOME;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        return 12;
    }

    /**
     * Ignores null, so data never becomes null here. The row count is left unchanged and must be
     * updated separately with setCount.
     */
    public void setData(List<ChatMsgEntity> data) {
        if (null != data) {
            this.data = data;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ChatMsgEntity model = data.get(position);
        // A null entry returns the recycled row unchanged, or null if there was none.
        if (null == model) {
            return convertView;
        }
        final int isComMsg = model.isComMsg();//是否是自己发送的消息
        final String messageType = model.getMessagetype();//消息类型
        final String sendTime = model.getSendtime();//发送时间
        final String userName = model.getNickname();//用户昵称
        final String picUrl = model.getPicurl();//头像地址
        final String body = model.getBody();//用户发的内容

        final String usergrade = model.getUsergrade();
        final int isSendMsg = model.getIsSendMsg();
        final int isSendMsgRepeat = model.getIsSendMsgRepeat();
        final int isSendMsgRepeatSucceed = model.getIsSendMsgRepeatSucceed();//是否重发成功

        // convertView is non-null only when the list view recycles a row of the same view type, so
        // its tag is the holder created for that type in this method.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            // The type is recomputed from the entity, so it matches the type the list view used
            // when it chose convertView.
            switch (getItemViewType(position)) {
                case IMsgViewType.IMVT_CHAT_RECEIVER://对方发送的聊天内容
                    // Inflating with a null parent means the layout root's own width and height
                    // attributes are not applied.
                    convertView = mInflater.inflate(R.layout.chatting_item_msg_text_left, null);
                    viewHolder.tvSendTime = (TextView) convertView.findViewById(R.id.tv_sendtime);
                    // The name view is looked up for every sender, since binding always sets it.
                    viewHolder.tvUserName = (TextView) convertView.findViewById(R.id.txt_name);
                    viewHolder.img_dengji = (ImageView) convertView.findViewById(R.id.img_dengji);
                    viewHolder.txt_msg = (TextView) convertView.findViewById(R.id.txt_msg);
                    viewHolder.img_photo = (RoundImageView) convertView.findViewById(R.id.img_photo);
                    viewHolder.isComMsg = isComMsg;
                    break;
                case IMsgViewType.IMVT_CHAT_SEND://自己发送的聊天内容
                    convertView = mInflater.inflate(R.layout.chatting_item_msg_text_right, null);
                    viewHolder.img_dengji = (ImageView) convertView.findViewById(R.id.img_dengji);
                    viewHolder.tvSendTime = (TextView) convertView.findViewById(R.id.tv_sendtime);
                    viewHolder.tvUserName = (TextView) convertView.findViewById(R.id.txt_name);
                    viewHolder.txt_msg = (TextView) convertView.findViewById(R.id.txt_msg);
                    viewHolder.img_photo = (RoundImageView) convertView.findViewById(R.id.img_photo);
                    viewHolder.isComMsg = isComMsg;
                    // Only the send layouts look up the resend icon and the progress bar. Receiver
                    // rows keep them null, and the binding checks for that before showing any send
                    // state.
                    viewHolder.iv_send_repeat = (ImageView) convertView.findViewById(R.id.iv_send_repeat);
                    viewHolder.progressBar1 = (ProgressBar) convertView.findViewById(R.id.progressBar1);
                    break;
                case IMsgViewType.IMVT_EMOJI_RECEIVER://对方发送的表情消息
                    // Emoji rows reuse the text layouts but have their own view types, so hiding
                    // txt_msg for an emoji never affects a recycled text row.
                    convertView = mInflater.inflate(R.layout.chatting_item_msg_text_left, null);
                    viewHolder.tvSendTime = (TextView) convertView.findViewById(R.id.tv_sendtime);
                    viewHolder.tvUserName = (TextView) convertView.findViewById(R.id.txt_name);
                    viewHolder.img_dengji = (ImageView) convertView.findViewById(R.id.img_dengji);

                    viewHolder.txt_msg = (TextView) convertView.findViewById(R.id.txt_msg);
                    viewHolder.img_photo = (RoundImageView) convertView.findViewById(R.id.img_photo);
                    viewHolder.isComMsg = isComMsg;
                    viewHolder.iv_gif = (SimpleDraweeView) convertView.findViewById(R.id.iv_gif);
                    break;
                case IMsgViewType.IMVT_EMOJI_SEND://自己发给别人的表情消息
                    convertView = mInflater.inflate(R.layout.chatting_item_msg_text_right, null);
                    viewHolder.img_dengji = (ImageView) convertView.findViewById(R.id.img_dengji);
                    viewHolder.tvSendTime = (TextView) convertView.findViewById(R.id.tv_sendtime);
                    viewHolder.txt_msg = (TextView) convertView.findViewById(R.id.txt_msg);
                    viewHolder.img_photo = (RoundImageView) convertView.findViewById(R.id.img_photo);
                    viewHolder.isComMsg = isComMsg;
                    viewHolder.iv_gif = (SimpleDraweeView) convertView.findViewById(R.id.iv_gif);
                    viewHolder.iv_send_repeat = (ImageView) convertView.findViewById(R.id.iv_send_repeat);
                    viewHolder.progressBar1 = (ProgressBar) convertView.findViewById(R.id.progressBar1);
                    break;
                case IMsgViewType.IMVT_TOUZHU_RECEIVER://对方发的投注消息
                    convertView = mInflater.inflate(R.layout.layout_touzhu_list_item_left, null);
                    viewHolder.img_dengji = (ImageView) convertView.findViewById(R.id.img_dengji);
                    // This test holds for every row of this type, since getItemViewType chose the
                    // type from the same isComMsg value.
                    if (isComMsg == IMsgViewType.IMVT_CHAT_RECEIVER) {
                        viewHolder.tvUserName = (TextView) convertView.findViewById(R.id.txt_name);
                    }
                    viewHolder.ll_touzhu = (LinearLayout) convertView.findViewById(R.id.ll_touzhu);
                    viewHolder.img_photo = (RoundImageView) convertView.findViewById(R.id.img_photo);
                    viewHolder.txt_qihao = (TextView) convertView.findViewById(R.id.txt_qihao);
                    viewHolder.txt_type = (TextView) convertView.findViewById(R.id.txt_type);
                    viewHolder.txt_jine = (TextView) convertView.findViewById(R.id.txt_jine);
                    viewHolder.isComMsg = isComMsg;
                    viewHolder.tvSendTime = (TextView) convertView.findViewById(R.id.tv_sendtime);
                    break;
                case IMsgViewType.IMVT_TOUZHU_SEND://自己发的投注消息
                    convertView = mInflater.inflate(R.layout.layout_touzhu_list_item_right, null);
                    viewHolder.img_dengji = (ImageView) convertView.findViewById(R.id.img_dengji);
                    viewHolder.ll_touzhu = (LinearLayout) convertView.findViewById(R.id.ll_touzhu);
                    viewHolder.tvUserName = (TextView) convertView.findViewById(R.id.txt_name);
                    viewHolder.img_photo = (RoundImageView) convertView.findViewById(R.id.img_photo);
                    viewHolder.txt_qihao = (TextView) convertView.findViewById(R.id.txt_qihao);
                    viewHolder.txt_type = (TextView) convertView.findViewById(R.id.txt_type);
                    viewHolder.txt_jine = (TextView) convertView.findViewById(R.id.txt_jine);
                    viewHolder.isComMsg = isComMsg;
                    viewHolder.tvSendTime = (TextView) convertView.findViewById(R.id.tv_sendtime);
                    break;
                case IMsgViewType.IMVT_TOUZHU_REMIND://60秒投注提醒
                    // The bet reminder and the plain system row share this layout but keep
                    // separate view ids, because their bindings handle colour differently.
                    convertView = mInflater.inflate(R.layout.chatting_item_msg_system, null);
                    viewHolder.txt_msg_system = (TextView) convertView.findViewById(R.id.txt_msg_system);
                    break;
                case IMsgViewType.IMVT_SYSTEM_REMIND:
                    convertView = mInflater.inflate(R.layout.layout_system_remind_list_item, null);
                    viewHolder.txt_system_remind_content = (TextView) convertView.findViewById(R.id.txt_system_remind_content);
                    break;
                case IMsgViewType.IMVT_SYSTEM://系统消息提醒
                    convertView = mInflater.inflate(R.layout.chatting_item_msg_system, null);
                    viewHolder.txt_msg_system = (TextView) convertView.findViewById(R.id.txt_msg_system);
                    break;

                case IMsgViewType.IMVT_SYSTEM_MESSAGE:
                    convertView = mInflater.inflate(R.layout.layout_system_remind_list_item_fuck, null);
                    viewHolder.txt_system_remind_content = (TextView) convertView.findViewById(R.id.txt_system_remind_content);
                    LogUtils.e(TAG,"IMsgViewType.IMVT_SYSTEM_MESSAGE");
                    break;
                case IMsgViewType.IMVT_SYSTEM_MESSAGE_XIANZHI:
                    convertView = mInflater.inflate(R.layout.chatting_item_msg_system_xianzhi, null);
                    // The limit notice also stores its text view in txt_msg_system, so it can
                    // share the bet-reminder binding.
                    viewHolder.txt_msg_system = (TextView) convertView.findViewById(R.id.txt_msg_system_xianzhi);
                    break;
                case IMsgViewType.IMVT_SYSTEM_MESSAGE_WELCOME:
                    convertView = mInflater.inflate(R.layout.welcome_message, null);
                    // The welcome row reuses the txt_msg_system field for its nickname view.
                    viewHolder.txt_msg_system = (TextView) convertView.findViewById(R.id.txt_nick_name);
                    viewHolder.img_dengji = (ImageView) convertView.findViewById(R.id.img_dengji);
                    break;
            }
            // The holder is kept as the row's tag, so the else branch can recover it without
            // looking the views up again.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        /***
         *
         * 给这些部分都赋值操作
         *
         */
        switch (getItemViewType(position)) {
            // Empty case with no break: received text rows fall through and share the sent-row
            // binding below.
            case IMsgViewType.IMVT_CHAT_RECEIVER: {//聊天内容
            }//对方发送的聊天内容
            case IMsgViewType.IMVT_CHAT_SEND: {
                // The badge is made visible first because a recycled row may have hidden it.
                // Grades "4" to "9" each pick a drawable, and anything else, including null, hides
                // the badge again.
                viewHolder.img_dengji.setVisibility(View.VISIBLE);
                if ("4".equals(usergrade)) {
                    viewHolder.img_dengji.setImageResource(R.drawable.img_huiyuanlv_huangtong);
                } else if ("5".equals(usergrade)) {
                    viewHolder.img_dengji.setImageResource(R.drawable.img_huiyuanlv_baiyin);
                } else if ("6".equals(usergrade)) {
                    viewHolder.img_dengji.setImageResource(R.drawable.img_huiyuanlv_huangjin);
                } else if ("7".equals(usergrade)) {
                    viewHolder.img_dengji.setImageResource(R.drawable.img_huiyuanlv_baijin);
                } else if ("8".equals(usergrade)) {
                    viewHolder.img_dengji.setImageResource(R.drawable.img_huiyuanlv_zuanshi);
                } else if ("9".equals(usergrade)) {
                    viewHolder.img_dengji.setImageResource(R.drawable.img_huiyuanlv_zhizun);
                } else {
                    viewHolder.img_dengji.setVisibility(View.GONE);
                }
                viewHolder.tvUserName.setText(userName + "");

                // sendTime holds an integer string, which is parsed and formatted by DateUtil with
                // the pattern "yyyy-MM-dd HH:mm". If the value does not parse or overflows int,
                // the exception is printed and the time view keeps its previous text.
                if (sendTime != null) {
                    try {
                        int time = Integer.parseInt(sendTime);
                        String timeFormate = DateUtil.intToString(time, "yyyy-MM-dd HH:mm");
                        viewHolder.tvSendTime.setText(timeFormate);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                // An avatar click listener is attached only when isComMsg is 0.
                if (isComMsg == 0) {
                    if (userName != null && viewHolder.tvUserName != null) {
                        viewHolder.tvUserName.setText(userName + "");

                        // A new listener is attached on each bind. It captures this call's final
                        // position, so a tap reports the row index from the latest bind that set
                        // it.
                        viewHolder.img_photo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                LogUtils.i(TAG,"头像被点击了:" + position);
                                // Any one of three checks stops the tap: no user bean in the
                                // application, a null owner flag, or the flag "0". Any other flag
                                // value sends what 2 with the position.
                                if (null == CustomApplication.app.userBaseBean) {
                                    LogUtils.i(TAG,"CustomApplication.app.userBaseBean == null");
                                    return;
                                }

                                String IsRoomOwner = CustomApplication.app.userBaseBean.getIsRoomOwner();
                                LogUtils.d(TAG,"IsRoomOwner:" + IsRoomOwner);
                                if (null == IsRoomOwner) {
                                    LogUtils.e(TAG,"IsRoomOwner == null");
                                    return;
                                }

                                if ("0".equals(IsRoomOwner)) {//普通用户
                                    LogUtils.e(TAG,"当前用户不是管理员");
                                    return;
                                }

                                // Message.obtain takes an instance from the platform's message
                                // pool, and the position is boxed into obj as an Integer.
                                Message msg = Message.obtain();
                                msg.what = 2;
                                msg.obj = position;
                                GroupChatMsgViewAdpater.this.mItemClickHandler.sendMessage(msg);
                            }
                        });
                    }
                }

                /***
                 * 这步用于显示发错了的效果
                 */
                if (1 == isComMsg) {
                    // Receiver layouts never looked up iv_send_repeat, so this null check also
                    // limits the block to send rows.
                    if (null != viewHolder.iv_send_repeat) {
                        // isSendMsg 0 shows both the resend icon and the progress bar, and any
                        // other value hides both. The isSendMsgRepeat test then decides the bar
                        // alone: 0 shows it unless isSendMsgRepeatSucceed is 1, and any other
                        // value hides it. For example, isSendMsg 0 with isSendMsgRepeat 1 leaves
                        // the icon visible and the bar hidden.
                        if (0 == isSendMsg) {
                            viewHolder.iv_send_repeat.setVisibility(View.VISIBLE);

                            viewHolder.progressBar1.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.iv_send_repeat.setVisibility(View.GONE);

                            viewHolder.progressBar1.setVisibility(View.GONE);
                        }
                        if (0 == isSendMsgRepeat) {
                            viewHolder.progressBar1.setVisibility(View.VISIBLE);
                            if (1 == isSendMsgRepeatSucceed) {
                                viewHolder.progressBar1.setVisibility(View.GONE);
                            }
                        } else {
                            viewHolder.progressBar1.setVisibility(View.GONE);
                        }

                        LogUtils.i(TAG,"聊天内容isSendMsg:" + isSendMsg);

                        // A tap posts what 3 with this row's position. The row shows a new send
                        // state only after the entity flags change and the row is bound again.
                        viewHolder.iv_send_repeat.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                System.out.println("重发被点击了:" + position);
                                Message msg = Message.obtain();
                                msg.what = 3;
                                msg.obj = position;
                                GroupChatMsgViewAdpater.this.mItemClickHandler.sendMessage(msg);
                            }
                        });
                    }
                }

                viewHolder.txt_msg.setText(body + "");
                // The avatar URL is BASE_URL_IMG followed by picUrl. Glide caches both the source
                // and the result on disk, crops the image to fill the view, shows the default
                // avatar until loading finishes, and cross-fades the image in.
                Glide.with(context)
                        .load(AppConstants.BASE_URL_IMG + picUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .placeholder(R.drawable.img_touxiang_moren)
                        .crossFade()
                        .into(viewHolder.img_photo);
                break;
            }
            // Empty case falling through: sent and received emoji rows share the binding below.
            case IMsgViewType.IMVT_EMOJI_SEND: {//自己发表情
            }//对方发表情
            case IMsgViewType.IMVT_EMOJI_RECEIVER: {
                viewHolder.img_dengji.setVisibility(View.VISIBLE);
                if ("4".equals(usergrade)) {
                    viewHolder.img_dengji.setImageResource(R.drawable.img_huiyuanlv_huangtong);
                } else if ("5".equals(usergrade)) {
                    viewHolder.img_dengji.setImageResource(R.drawable.img_huiyuanlv_baiyin);
                } else if ("6".equals(usergrade)) {
                    viewHolder.img_dengji.setImageResource(R.drawable.img_huiyuanlv_huangjin);
                } else if ("7".equals(usergrade)) {
                    viewHolder.img_dengji.setImageResource(R.drawable.img_huiyuanlv_baijin);
                } else if ("8".equals(usergrade)) {
                    viewHolder.img_dengji.setImageResource(R.drawable.img_huiyuanlv_zuanshi);
                } else if ("9".equals(usergrade)) {
                    viewHolder.img_dengji.setImageResource(R.drawable.img_huiyuanlv_zhizun);
                } else {
                    viewHolder.img_dengji.setVisibility(View.GONE);
                }
                System.out.println("表情内容");
                // Uses the same time parsing as the text rows: a non-numeric value leaves the time
                // view as it was.
                if (sendTime != null) {
                    try {
                        int time = Integer.parseInt(sendTime);
                        String timeFormate = DateUtil.intToString(time, "yyyy-MM-dd HH:mm");
                        viewHolder.tvSendTime.setText(timeFormate);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                // Same avatar listener as the text rows, with one difference: a null owner flag
                // passes this check, because "0".equals(null) is false, so the tap is sent.
                if (isComMsg == 0) {
                    if (userName != null && viewHolder.tvUserName != null) {
                        viewHolder.tvUserName.setText(userName + "");

                        viewHolder.img_photo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                System.out.println("头像被点击了:" + position);
                                if (null == CustomApplication.app.userBaseBean
                                        || "0".equals(CustomApplication.app.userBaseBean.getIsRoomOwner())) {
                                    return;
                                }
                                Message msg = Message.obtain();
                                msg.what = 2;
                                msg.obj = position;
                                GroupChatMsgViewAdpater.this.mItemClickHandler.sendMessage(msg);
                            }
                        });
                    }
                }

                /***
                 * 这步用于显示发错了的效果
                 */
                if (1 == isComMsg) {
                    // Same send-state rules as the text rows. The check on iv_send_repeat again
                    // limits the block to the emoji send layout.
                    if (null != viewHolder.iv_send_repeat) {

                        if (0 == isSendMsg) {
                            viewHolder.iv_send_repeat.setVisibility(View.VISIBLE);

                            viewHolder.progressBar1.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.iv_send_repeat.setVisibility(View.GONE);

                            viewHolder.progressBar1.setVisibility(View.GONE);
                        }
                        if (0 == isSendMsgRepeat) {
                            viewHolder.progressBar1.setVisibility(View.VISIBLE);
                            if (1 == isSendMsgRepeatSucceed) {
                                viewHolder.progressBar1.setVisibility(View.GONE);
                            }
                        } else {
                            viewHolder.progressBar1.setVisibility(View.GONE);
                        }

                        LogUtils.i(TAG,"聊天内容isSendMsg:" + isSendMsg);

                        viewHolder.iv_send_repeat.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                System.out.println("重发被点击了:" + position);
                                Message msg = Message.obtain();
                                msg.what = 3;
                                msg.obj = position;
                                GroupChatMsgViewAdpater.this.mItemClickHandler.sendMessage(msg);
                            }
                        });
                    }
                }
                // The emoji layout shares txt_msg with the text rows, so the text view is hidden
                // and the animated view is shown in its place.
                viewHolder.iv_gif.setVisibility(View.VISIBLE);
                viewHolder.txt_msg.setVisibility(View.GONE);

                // 通过AutoPlayAnimations将动画设置成自动播放
                DraweeController drawController = Fresco.newDraweeControllerBuilder().setUri("asset:///" + body).setAutoPlayAnimations(true).build();
                viewHolder.iv_gif.setController(drawController);
                System.out.println("设置了uriasset:///" + body);

                Glide.with(context)
                        .load(AppConstants.BASE_URL_IMG + picUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .placeholder(R.drawable.img_touxiang_moren)
                        .crossFade()
                        .into(viewHolder.img_photo);
                break;
            }
            // Sent and received bet rows share this binding.
            case IMsgViewType.IMVT_TOUZHU_SEND://自己发的投注消息
            case IMsgViewType.IMVT_TOUZHU_RECEIVER://对方发的投注消息
                viewHolder.img_dengji.setVisibility(View.VISIBLE);
                if ("4".equals(usergrade)) {
                    viewHolder.img_dengji.setImageResource(R.drawable.img_huiyuanlv_huangtong);
                } else if ("5".equals(usergrade)) {
                    viewHolder.img_dengji.setImageResource(R.drawable.img_huiyuanlv_baiyin);
                } else if ("6".equals(usergrade)) {
                    viewHolder.img_dengji.setImageResource(R.drawable.img_huiyuanlv_huangjin);
                } else if ("7".equals(usergrade)) {
                    viewHolder.img_dengji.setImageResource(R.drawable.img_huiyuanlv_baijin);
                } else if ("8".equals(usergrade)) {
                    viewHolder.img_dengji.setImageResource(R.drawable.img_huiyuanlv_zuanshi);
                } else if ("9".equals(usergrade)) {
                    viewHolder.img_dengji.setImageResource(R.drawable.img_huiyuanlv_zhizun);
                } else {
                    viewHolder.img_dengji.setVisibility(View.GONE);
                }

                viewHolder.tvUserName.setText(userName + "");
                LogUtils.d(TAG,"投注");

                if (sendTime != null) {
                    try {
                        int time = Integer.parseInt(sendTime);
                        String timeFormate = DateUtil.intToString(time, "yyyy-MM-dd HH:mm");
                        viewHolder.tvSendTime.setText(timeFormate);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                // body is split on "@" into the qihao, type and jine parts. Fewer than three parts
                // sets all three to null, so none of those texts is changed. For example, "A@B@C"
                // fills all three views, "A@B" fills none, and "A@B@C@D" uses the first three
                // parts and ignores the rest.
                if (null != body) {
                    String[] bodyList = body.split("@");
                    boolean complete = bodyList.length >= 3;
                    String qihao = complete ? bodyList[0] : null;
                    String type = complete ? bodyList[1] : null;
                    String jine = complete ? bodyList[2] : null;
                    if (userName != null && isComMsg == 0) {
                        viewHolder.tvUserName.setText(userName);
                    }

                    // All three views are gated on qihao alone, which is non-null exactly when the
                    // split produced at least three parts.
                    if (qihao != null) {
                        viewHolder.txt_qihao.setText(qihao + "期");
                    }
                    if (qihao != null) {
                        viewHolder.txt_type.setText("投注类型：" + type);
                    }
                    if (qihao != null) {
                        viewHolder.txt_jine.setText("金额：" + jine + "元宝");
                    }
                }
                // Only the bet layouts contain ll_touzhu. A tap on it posts what 1 with the
                // position.
                if (null != viewHolder.ll_touzhu) {
                    viewHolder.ll_touzhu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Message msg = Message.obtain();
                            msg.what = 1;
                            msg.obj = position;
                            GroupChatMsgViewAdpater.this.mItemClickHandler.sendMessage(msg);
                        }
                    });
                }
                // Avatar handling matches the text rows, including the separate check for a null
                // owner flag.
                if (isComMsg == 0) {
                    if (userName != null && viewHolder.tvUserName != null) {
                        viewHolder.tvUserName.setText(userName + "");

                        viewHolder.img_photo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                LogUtils.i(TAG,"头像被点击了:" + position);
                                if (null == CustomApplication.app.userBaseBean) {
                                    LogUtils.i(TAG,"CustomApplication.app.userBaseBean == null");
                                    return;
                                }

                                String IsRoomOwner = CustomApplication.app.userBaseBean.getIsRoomOwner();
                                LogUtils.d(TAG,"IsRoomOwner:" + IsRoomOwner);
                                if (null == IsRoomOwner) {
                                    LogUtils.e(TAG,"IsRoomOwner == null");
                                    return;
                                }

                                if ("0".equals(IsRoomOwner)) {//普通用户
                                    LogUtils.e(TAG,"当前用户不是管理员");
                                    return;
                                }

                                Message msg = Message.obtain();
                                msg.what = 2;
                                msg.obj = position;
                                GroupChatMsgViewAdpater.this.mItemClickHandler.sendMessage(msg);
                            }
                        });
                    }
                }

                Glide.with(context)
                        .load(AppConstants.BASE_URL_IMG + picUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .placeholder(R.drawable.img_touxiang_moren)
                        .crossFade()
                        .into(viewHolder.img_photo);
                break;
            case IMsgViewType.IMVT_TOUZHU_REMIND://60秒投注提醒
            case IMsgViewType.IMVT_SYSTEM_MESSAGE_XIANZHI:
                // body must be non-null here, because trim is called on it directly. Splitting on
                // ":" chooses the format. Text with no colon, or with only trailing colons, gives
                // one part and the reminder format; any other colon gives the draw-result format.
                // For example, "abc" and "abc:" take the first path, and "a:b" takes the second.
                String[] splitTemp = body.trim().split(":");
                LogUtils.i(TAG,"splitTemp.length:" + splitTemp.length);
                if (splitTemp.length == 1) {//60秒提示
                    LogUtils.i(TAG,"60s提示");
                    // Exactly two parts around "】" build markup that colours the first part plus
                    // the bracket one way and the rest another way, joined by two spaces, and
                    // rendered with Html.fromHtml. Other counts show the raw body in colorBlack.
                    // For example, "X】Y】Z" gives three parts, "X】" gives one because a trailing
                    // empty part is dropped, and text with no bracket also gives one.
                    String[] split = body.trim().split("】");
                    if (split.length == 2) {
                        String html = "<font color='#3b85ff'>" + split[0] + "】</font>";
                        CharSequence charSequence = Html.fromHtml(html + "<font color='#333333'>  " + split[1] + "</font>");
                        viewHolder.txt_msg_system.setText(charSequence);
                    } else {
                        viewHolder.txt_msg_system.setText(body);
                        // Text colour is set only on these fallbacks; the markup path relies on
                        // the font colours inside its markup.
                        viewHolder.txt_msg_system.setTextColor(colorBlack);
                    }
                } else {//开奖结果提示
                    LogUtils.i(TAG,"开奖结果提示");
                    // Lottery id "6" colours fixed character ranges chosen by body length. Only
                    // lengths 38 and 39 are coloured; any other length is shown plain. The length
                    // is measured on the untrimmed body, so surrounding spaces change which branch
                    // runs.
                    if ("6".equals(lotteryid)) {
                        // 按固定长度的开奖结果文本给指定区段着色
                        SpannableStringBuilder builder = new SpannableStringBuilder(body);
                        // For length 38 the four spans cover 0..14, 24..29, 30..33 and 36..37,
                        // with the end index exclusive. Length 39 differs only in its last span,
                        // 36..38. The INCLUSIVE_INCLUSIVE flag affects only text inserted later at
                        // a span's edges, not the initial ranges.
                        if (body.length() == 38) {
                            // ARGB literals: the first two spans share one colour and the last two
                            // share another.
                            ForegroundColorSpan span = new ForegroundColorSpan(0xff3b85ff);
                            builder.setSpan(span, 0, 14, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                            ForegroundColorSpan span2 = new ForegroundColorSpan(0xff3b85ff);
                            builder.setSpan(span2, 24, 29, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                            ForegroundColorSpan span3 = new ForegroundColorSpan(0xffff0000);
                            builder.setSpan(span3, 30, 33, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                            ForegroundColorSpan span4 = new ForegroundColorSpan(0xffff0000);
                            builder.setSpan(span4, 36, 37, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                            viewHolder.txt_msg_system.setText(builder);
                        } else if (body.length() == 39) {
                            ForegroundColorSpan span = new ForegroundColorSpan(0xff3b85ff);
                            builder.setSpan(span, 0, 14, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                            ForegroundColorSpan span2 = new ForegroundColorSpan(0xff3b85ff);
                            builder.setSpan(span2, 24, 29, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                            ForegroundColorSpan span3 = new ForegroundColorSpan(0xffff0000);
                            builder.setSpan(span3, 30, 33, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                            ForegroundColorSpan span4 = new ForegroundColorSpan(0xffff0000);
                            builder.setSpan(span4, 36, 38, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                            viewHolder.txt_msg_system.setText(builder);
                        } else {
                            viewHolder.txt_msg_system.setText(body);
                        }
                    } else {
                        // Other lotteries expect a body shaped like X】Y]:Z. If either split does
                        // not give exactly two parts, the raw body is shown in colorBlack. For
                        // example, "A】B]:C" builds markup from "A】", "  B]:" and "  C", where the
                        // first and last parts share one colour and the middle part has another.
                        String[] split = body.trim().split("】");
                        if (split.length == 2) {
                            String[] split1 = split[1].split("]:");
                            if (split1.length == 2) {
                                String html = "<font color='#3b85ff'>" + split[0] + "】</font>";
                                html = html + "<font color='#333333'>  " + split1[0] + "]:</font>";
                                CharSequence charSequence = Html.fromHtml(html + "<font color='#3b85ff'>  " + split1[1] + "</font>");
                                viewHolder.txt_msg_system.setText(charSequence);
                                // LinkMovementMethod makes any link spans in the formatted text
                                // respond to taps.
                                viewHolder.txt_msg_system.setMovementMethod(LinkMovementMethod.getInstance());
                            } else {
                                viewHolder.txt_msg_system.setText(body);
                                viewHolder.txt_msg_system.setTextColor(colorBlack);
                            }
                        } else {
                            viewHolder.txt_msg_system.setText(body);
                            viewHolder.txt_msg_system.setTextColor(colorBlack);
                        }
                    }
                }
                break;
            case IMsgViewType.IMVT_SYSTEM://系统消息提醒
                // Plain system text, shown in colorBlack with no further formatting.
                viewHolder.txt_msg_system.setText(body);
                viewHolder.txt_msg_system.setTextColor(colorBlack);
                break;
            case IMsgViewType.IMVT_SYSTEM_REMIND://系统提示（带头像的）
                // The raw body is set first and is replaced below when the bracket split succeeds.
                // body must be non-null, because trim is called on it.
                viewHolder.txt_system_remind_content.setText(body);
                String[] split0 = body.trim().split("】");
                LogUtils.d(TAG,"系统提示(左边带头像的)split0.length:" + split0.length);
                // Fewer than two parts shows the raw body in colorBlack. Two or more parts build
                // markup from the first two parts only. For example, "A】B】C" splits into three
                // parts and shows "A】" and "B", dropping "C" and the bracket before it.
                if (split0.length < 2) {
                    viewHolder.txt_system_remind_content.setText(body);
                    viewHolder.txt_system_remind_content.setTextColor(colorBlack);
                } else {
                    String html0 = "<font color='#333333'>" + split0[0] + "】</font>";
                    CharSequence charSequence0 = Html.fromHtml(html0 + "<font color='#333333'>  " + split0[1] + "</font>");
                    viewHolder.txt_system_remind_content.setText(charSequence0);
                    viewHolder.txt_system_remind_content.setMovementMethod(LinkMovementMethod.getInstance());
                }
                break;
            case IMsgViewType.IMVT_SYSTEM_MESSAGE:
                // Shown as the raw body, with no formatting or colour change.
                viewHolder.txt_system_remind_content.setText(body);
                break;
            case IMsgViewType.IMVT_SYSTEM_MESSAGE_WELCOME:
                // The nickname goes into txt_msg_system, which in this layout is the txt_nick_name
                // view.
                viewHolder.txt_msg_system.setText(userName);
                // The badge is made visible first because a recycled welcome row may have hidden
                // it. Grades "4" to "9" load a drawable through Glide with source disk caching,
                // and other grades hide the badge. These drawables differ from the badge images
                // used in chat rows.
                viewHolder.img_dengji.setVisibility(View.VISIBLE);

                if ("4".equals(usergrade)) {
                    Glide.with(context).load(R.drawable.img_hy_huangtong).centerCrop().fitCenter().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(viewHolder.img_dengji);
                } else if ("5".equals(usergrade)) {
                    Glide.with(context).load(R.drawable.img_hy_baiyin).centerCrop().fitCenter().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(viewHolder.img_dengji);
                } else if ("6".equals(usergrade)) {
                    Glide.with(context).load(R.drawable.img_hy_huangjin).centerCrop().fitCenter().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(viewHolder.img_dengji);
                } else if ("7".equals(usergrade)) {
                    Glide.with(context).load(R.drawable.img_baijin).centerCrop().fitCenter().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(viewHolder.img_dengji);
                } else if ("8".equals(usergrade)) {
                    Glide.with(context).load(R.drawable.img_zuanshi).centerCrop().fitCenter().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(viewHolder.img_dengji);
                } else if ("9".equals(usergrade)) {
                    Glide.with(context).load(R.drawable.img_zhizun).centerCrop().fitCenter().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(viewHolder.img_dengji);
                } else {
                    viewHolder.img_dengji.setVisibility(View.GONE);
                }
                break;

        }

        // Returns the recycled row when one was passed in, otherwise the row inflated above.
        return convertView;
    }

    /***
     * 列表项控件的缓存
     */
    static class ViewHolder {
        LinearLayout ll_touzhu;
        public RoundImageView img_photo;

        public ImageView img_dengji;
        public TextView tvSendTime;
        public TextView tvUserName;
        public TextView txt_msg;
        public TextView txt_qihao;
        public TextView txt_type;
        public TextView txt_jine;

        public TextView txt_system_remind_content;
        public TextView txt_msg_system;

        public ImageView iv_send_repeat;//发送失败时显示的重发按钮

        public ProgressBar progressBar1;

        /**
         * Set from the first entity bound when the holder was created; recycled rows keep that
         * first value.
         */
        public int isComMsg;

        /**
         * Animated emoji view, looked up only for emoji rows.
         */
        public SimpleDraweeView iv_gif;
    }

}
