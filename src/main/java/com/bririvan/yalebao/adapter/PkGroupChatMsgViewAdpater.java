/*
 * Turns a list of ChatMsgEntity records into chat-room rows for a ListView, with one of twelve row
 * layouts per record. getItemViewType derives the layout from the message type string and the
 * isComMsg flag (0 means another user, anything else means the local user). getView uses that same
 * type twice: once to inflate the layout and cache its views in a ViewHolder stored as the row's
 * tag, and once to fill those views. Taps are not handled here; they are posted to the handler
 * given to the constructor as a Message whose obj is the row position. The number of rows comes
 * from setCount, not from the list, so callers must keep the two in step.
 */
package com.bririvan.yalebao.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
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
import com.bririvan.yalebao.weight.SelfGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.List;

/**
 * 聊天消息列表adapter
 */
public class PkGroupChatMsgViewAdpater extends BaseAdapter
{
    /**
     * Log tag used by every LogUtils call below, taken from the class's simple name.
     */
    private static final String TAG = PkGroupChatMsgViewAdpater.class.getSimpleName();
    
    // item类型
    public interface IMsgViewType
    {
        
        /**
         * The twelve constants run from 0 to 11 with no gaps, because ListView requires every
         * getItemViewType result to be below getViewTypeCount, which returns 12. A new type must
         * take the next number and that count must be raised with it.
         */
        int IMVT_CHAT_RECEIVER = 0;// 对方发来的聊天消息
        int IMVT_CHAT_SEND = 1;// 自己发出的聊天消息
        int IMVT_EMOJI_RECEIVER = 2;// 对方表情消息
        int IMVT_EMOJI_SEND = 3;// 自己发出的表情消息
        int IMVT_TOUZHU_RECEIVER = 4; // 对方发来的投注消息
        int IMVT_TOUZHU_SEND = 5;// 自己发出投注消息
        int IMVT_TOUZHU_REMIND = 6; // 本地系统提示消息
        int IMVT_SYSTEM = 7;// 系统提示消息
        int IMVT_SYSTEM_REMIND = 8;// 系统提示消息(左边带头像的)
        int IMVT_SYSTEM_MESSAGE = 9;// 系统对指定用户的消息
        int IMVT_SYSTEM_MESSAGE_XIANZHI = 10;// 限制提示消息
        int IMVT_SYSTEM_MESSAGE_WELCOME = 11;// 欢迎消息
        
    }
    
    private long lastSendTime;
    /**
     * Row count reported to the ListView. It is kept apart from data.size() and changed only by
     * setCount, so it must never be larger than the list, or getItem and getView will throw
     * IndexOutOfBoundsException.
     */
    int count = 0;// 显示的条目个数
                  
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Shared scratch field that is reassigned at the start of every getView call. Between calls it
     * only holds the holder of the row bound most recently, so nothing outside getView should read
     * it.
     */
    ViewHolder viewHolder = null;
    /**
     * Public and replaced as a whole by setData; getView and getItemViewType index into it
     * directly.
     */
    public List<ChatMsgEntity> data;
    /**
     * Receives every tap from the rows: what 1 for a bet row, 2 for another user's avatar, 3 for a
     * resend icon, each with the row position boxed as an Integer in obj.
     */
    private Handler mItemClickHandler;
    /**
     * Universal Image Loader options with memory and disk caching, resetting the view before a
     * load, and RGB_565 bitmaps. getView loads its images through Glide and Fresco instead.
     */
    private DisplayImageOptions options;
    private ImageSize mImageSize;
    private RoomPrimaryActivity roomPrimaryActivity;
    /**
     * Resolved once here so that binding does not look the resource up again; it is applied to
     * system rows that show body as plain text.
     */
    private int colorBlack;
    
    public PkGroupChatMsgViewAdpater(Context cxt, List<ChatMsgEntity> data, Handler itemClickHandler)
    {
        this.context = cxt;
        this.data = data;
        this.mItemClickHandler = itemClickHandler;
        this.mInflater = LayoutInflater.from(cxt);
        this.mImageSize = new ImageSize(400, 200);
        options =
            new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true).showImageOnFail(0)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        colorBlack = cxt.getResources().getColor(R.color.heise_zi);
        
        // Handler() binds to the Looper of the thread that calls the constructor, so the adapter
        // must be built on a thread that has one, normally the UI thread.
        this.delayHandler = new Handler();
        
    }
    
    /**
     * Sets how many entries of data the list shows. This does not redraw anything by itself;
     * notifyDataSetChanged must follow for the ListView to ask again.
     */
    public void setCount(int count)
    {
        this.count = count;
    }
    
    @Override
    public int getCount()
    {
        return count;
    }
    
    @Override
    public Object getItem(int postion)
    {
        // Reads the list directly, so a position at or past data.size() throws instead of
        // returning null.
        return data.get(postion);
    }
    
    @Override
    public long getItemId(int postion)
    {
        // The position is the id, so ids are not stable when entries are added in front of
        // existing ones.
        return postion;
    }
    
    /**
     * Picks the layout from getMessagetype() and, for types "1" to "3", from isComMsg. Example:
     * messagetype "2" with isComMsg 1 gives IMVT_TOUZHU_SEND (5), and "2" with isComMsg 0 gives
     * IMVT_TOUZHU_RECEIVER (4). getView calls this twice per row, so the result must depend only
     * on the entity.
     */
    @Override
    public int getItemViewType(int position)
    {
        ChatMsgEntity entity = data.get(position);
        int comMsg = entity.isComMsg();
        int type = 0;
        // The string comparisons are written as constant.equals(value), so a null messagetype
        // matches no branch instead of throwing.
        if ("1".equals(entity.getMessagetype()))
        {// 文字
            if (comMsg == 0)
            {
                type = IMsgViewType.IMVT_CHAT_RECEIVER;
            }
            else
            {
                type = IMsgViewType.IMVT_CHAT_SEND;
            }
        }
        else
            if ("2".equals(entity.getMessagetype()))
            {// 投注
                if (comMsg == 0)
                {
                    type = IMsgViewType.IMVT_TOUZHU_RECEIVER;
                }
                else
                {
                    type = IMsgViewType.IMVT_TOUZHU_SEND;
                }
            }
        else
            if ("3".equals(entity.getMessagetype()))
            {// 表情
                if (comMsg == 0)
                {
                    type = IMsgViewType.IMVT_EMOJI_RECEIVER;
                }
                else
                {
                    type = IMsgViewType.IMVT_EMOJI_SEND;
                }
            }
        else
            if ("4".equals(entity.getMessagetype()))
            {// 本地提示消息
                type = IMsgViewType.IMVT_TOUZHU_REMIND;
            }
        else
            if ("5".equals(entity.getMessagetype()))
            {// 系统提示
                type = IMsgViewType.IMVT_SYSTEM;
            }
        else
            if ("6".equals(entity.getMessagetype()))
            {
                type = IMsgViewType.IMVT_SYSTEM_REMIND;
            }
        else
            if ("9".equals(entity.getMessagetype()))
            {// system对指定用户发送的消息
                type = IMsgViewType.IMVT_SYSTEM_MESSAGE;
            }
        else
            if ("10".equals(entity.getMessagetype()))
            {// 限制提示
                type = IMsgViewType.IMVT_SYSTEM_MESSAGE_XIANZHI;
            }
        else
            if ("11".equals(entity.getMessagetype()))
            {// 欢迎消息
                type = IMsgViewType.IMVT_SYSTEM_MESSAGE_WELCOME;
            }
        // A type string that matches no branch, for example "7", "8" or null, keeps the starting
        // value 0 and is drawn as IMVT_CHAT_RECEIVER.
        return type;
    }
    
    @Override
    public int getViewTypeCount()
    {
        // Must stay equal to the number of IMsgViewType constants. A smaller value would let
        // getItemViewType return an index the ListView's recycler cannot hold.
        return 12;
    }
    
    /**
     * A null list is ignored and the old list is kept. The row count is not changed here, so a
     * shorter list needs a matching setCount before the next layout pass.
     */
    public void setData(List<ChatMsgEntity> list)
    {
        if (list != null)
        {
            data = list;
        }
        
    }
    
    /**
     * Builds or reuses a row in two passes. The first switch inflates a layout and its ViewHolder
     * only when no recycled view is given. The second switch binds the entity's fields. Because
     * the ListView only hands back a view of the same type, the cached holder always matches the
     * layout being bound.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // When the entry is null, both switches are skipped and convertView is returned unchanged.
        ChatMsgEntity model = data.get(position);
        if (null != model)
        {
            // 0 marks a message from another user. Below, it decides whether the name is filled
            // and the avatar listener attached (0), or whether the resend controls are handled
            // (1).
            final int isComMsg = model.isComMsg();// 0 表示对方
            model.getMessagetype();
            final String sendTime = model.getSendtime();// 发送时间
            final String userName = model.getNickname();// 姓名
            final String picUrl = model.getPicurl();// 头像地址
            final String body = model.getBody();// 消息体
            final String usergrade = model.getUsergrade();// 用户等级
            // These three flags together decide the visibility of the resend icon and the progress
            // bar for the local user's text and emoji rows.
            final int isSendMsg = model.getIsSendMsg();// 当前发送此条消息的状态,是否发送成功 0:失败 1:成功
            final int isSendMsgRepeat = model.getIsSendMsgRepeat();// 重发按钮是否被点击过
            final int isSendMsgRepeatSucceed = model.getIsSendMsgRepeatSucceed();// 重发是否成功
            
            //==========================================类型选取===============================================
            if (convertView == null)
            {
                // Each case inflates the layout for its type and looks up only the views that
                // layout has; every other holder field stays null, and the binding switch checks
                // some of them for null.
                switch (getItemViewType(position))
                {
                    case IMsgViewType.IMVT_CHAT_RECEIVER:
                        // 加载左边布局
                        convertView = mInflater.inflate(R.layout.chatting_item_msg_text_left, null);
                        viewHolder = new ViewHolder();
                        viewHolder.tvSendTime = (TextView)convertView.findViewById(R.id.tv_sendtime);
                        viewHolder.tvUserName = (TextView)convertView.findViewById(R.id.txt_name);
                        viewHolder.img_dengji = (ImageView)convertView.findViewById(R.id.img_dengji);
                        viewHolder.txt_msg = (TextView)convertView.findViewById(R.id.txt_msg);// 消息
                        viewHolder.img_photo = (RoundImageView)convertView.findViewById(R.id.img_photo);// 头像
                        viewHolder.isComMsg = isComMsg;
                        break;
                    case IMsgViewType.IMVT_CHAT_SEND:
                        // 加载右边布局
                        convertView = mInflater.inflate(R.layout.chatting_item_msg_text_right, null);
                        viewHolder = new ViewHolder();
                        viewHolder.img_dengji = (ImageView)convertView.findViewById(R.id.img_dengji);
                        viewHolder.tvSendTime = (TextView)convertView.findViewById(R.id.tv_sendtime);
                        viewHolder.tvUserName = (TextView)convertView.findViewById(R.id.txt_name);
                        viewHolder.txt_msg = (TextView)convertView.findViewById(R.id.txt_msg);
                        viewHolder.img_photo = (RoundImageView)convertView.findViewById(R.id.img_photo);
                        viewHolder.isComMsg = isComMsg;
                        //重新发送
                        viewHolder.iv_send_repeat = (ImageView)convertView.findViewById(R.id.iv_send_repeat);
                        // Only the two right-side layouts look up the resend icon and progress
                        // bar, so iv_send_repeat stays null on left-side rows and the resend block
                        // in binding is skipped for them.
                        viewHolder.progressBar1 = (ProgressBar)convertView.findViewById(R.id.progressBar1);
                        break;
                    case IMsgViewType.IMVT_EMOJI_RECEIVER:
                        // 加载左边布局
                        convertView = mInflater.inflate(R.layout.chatting_item_msg_text_left, null);
                        viewHolder = new ViewHolder();
                        viewHolder.tvSendTime = (TextView)convertView.findViewById(R.id.tv_sendtime);
                        viewHolder.tvUserName = (TextView)convertView.findViewById(R.id.txt_name);
                        viewHolder.img_dengji = (ImageView)convertView.findViewById(R.id.img_dengji);
                        viewHolder.txt_msg = (TextView)convertView.findViewById(R.id.txt_msg);
                        viewHolder.img_photo = (RoundImageView)convertView.findViewById(R.id.img_photo);
                        viewHolder.isComMsg = isComMsg;
                        // Holds the animated emoji. The binding step shows it and hides txt_msg,
                        // so this layout serves both plain text and emoji.
                        viewHolder.iv_gif = (SimpleDraweeView)convertView.findViewById(R.id.iv_gif);
                        break;
                    case IMsgViewType.IMVT_EMOJI_SEND:
                        // 加载右边布局
                        convertView = mInflater.inflate(R.layout.chatting_item_msg_text_right, null);
                        // The local emoji holder never looks up tvUserName. Emoji binding only
                        // writes the name behind a null check and only when isComMsg is 0, so the
                        // null field is never used.
                        viewHolder = new ViewHolder();
                        viewHolder.img_dengji = (ImageView)convertView.findViewById(R.id.img_dengji);
                        viewHolder.tvSendTime = (TextView)convertView.findViewById(R.id.tv_sendtime);
                        viewHolder.txt_msg = (TextView)convertView.findViewById(R.id.txt_msg);
                        viewHolder.img_photo = (RoundImageView)convertView.findViewById(R.id.img_photo);
                        viewHolder.isComMsg = isComMsg;
                        viewHolder.iv_gif = (SimpleDraweeView)convertView.findViewById(R.id.iv_gif);
                        //重新发送
                        viewHolder.iv_send_repeat = (ImageView)convertView.findViewById(R.id.iv_send_repeat);
                        viewHolder.progressBar1 = (ProgressBar)convertView.findViewById(R.id.progressBar1);
                        break;
                    case IMsgViewType.IMVT_TOUZHU_RECEIVER:
                        // 加载左边
                        convertView = mInflater.inflate(R.layout.pk_layout_touzhu_list_item_left, null);
                        viewHolder = new ViewHolder();
                        viewHolder.img_dengji = (ImageView)convertView.findViewById(R.id.img_dengji);
                        // IMVT_TOUZHU_RECEIVER is only chosen when isComMsg is 0, so this lookup
                        // always runs for this layout.
                        if (isComMsg == 0) // 0 表示对方
                        {
                            viewHolder.tvUserName = (TextView)convertView.findViewById(R.id.txt_name);
                        }
                        viewHolder.ll_touzhu = (LinearLayout)convertView.findViewById(R.id.ll_touzhu);
                        viewHolder.img_photo = (RoundImageView)convertView.findViewById(R.id.img_photo);
                        viewHolder.txt_qihao = (TextView)convertView.findViewById(R.id.txt_qihao);
                        viewHolder.txt_type = (TextView)convertView.findViewById(R.id.txt_type);
                        viewHolder.txt_jine = (TextView)convertView.findViewById(R.id.txt_jine);
                        viewHolder.isComMsg = isComMsg;
                        viewHolder.tvSendTime = (TextView)convertView.findViewById(R.id.tv_sendtime);
                        // The grid that shows the bet items; binding gives it a new
                        // PkChatContentAdapter on every bind.
                        viewHolder.selfGridView = (SelfGridView)convertView.findViewById(R.id.pk_content_grid_view);
                        viewHolder.mCountTv = (TextView)convertView.findViewById(R.id.zhu_num_tv);
                        viewHolder.mTotalMoneyTv = (TextView)convertView.findViewById(R.id.money_total_tv);
                        break;
                    case IMsgViewType.IMVT_TOUZHU_SEND:
                        // 加载右边布局
                        convertView = mInflater.inflate(R.layout.pk_layout_touzhu_list_item_right, null);
                        viewHolder = new ViewHolder();
                        viewHolder.img_dengji = (ImageView)convertView.findViewById(R.id.img_dengji);
                        viewHolder.ll_touzhu = (LinearLayout)convertView.findViewById(R.id.ll_touzhu);
                        viewHolder.tvUserName = (TextView)convertView.findViewById(R.id.txt_name);
                        viewHolder.img_photo = (RoundImageView)convertView.findViewById(R.id.img_photo);
                        viewHolder.txt_qihao = (TextView)convertView.findViewById(R.id.txt_qihao);
                        viewHolder.txt_type = (TextView)convertView.findViewById(R.id.txt_type);
                        viewHolder.txt_jine = (TextView)convertView.findViewById(R.id.txt_jine);
                        viewHolder.isComMsg = isComMsg;
                        viewHolder.tvSendTime = (TextView)convertView.findViewById(R.id.tv_sendtime);
                        viewHolder.selfGridView = (SelfGridView)convertView.findViewById(R.id.pk_content_grid_view);
                        viewHolder.mCountTv = (TextView)convertView.findViewById(R.id.zhu_num_tv);
                        viewHolder.mTotalMoneyTv = (TextView)convertView.findViewById(R.id.money_total_tv);
                        break;
                    case IMsgViewType.IMVT_TOUZHU_REMIND:
                        // The local reminder and the plain system message share one layout and the
                        // txt_msg_system field, but they are filled by different binding cases.
                        convertView = mInflater.inflate(R.layout.chatting_item_msg_system, null);
                        viewHolder = new ViewHolder();
                        viewHolder.txt_msg_system = (TextView)convertView.findViewById(R.id.txt_msg_system);// 系统消息无图标
                        break;
                    case IMsgViewType.IMVT_SYSTEM:
                        convertView = mInflater.inflate(R.layout.chatting_item_msg_system, null);
                        viewHolder = new ViewHolder();
                        viewHolder.txt_msg_system = (TextView)convertView.findViewById(R.id.txt_msg_system);// 系统消息无图标
                        break;
                    case IMsgViewType.IMVT_SYSTEM_REMIND:
                        convertView = mInflater.inflate(R.layout.layout_system_remind_list_item, null);
                        viewHolder = new ViewHolder();
                        viewHolder.txt_system_remind_content = (TextView)convertView.findViewById(R.id.txt_system_remind_content);// 系统消息无图标
                        break;
                    case IMsgViewType.IMVT_SYSTEM_MESSAGE:
                        convertView = mInflater.inflate(R.layout.layout_system_remind_list_item_fuck, null);
                        viewHolder = new ViewHolder();
                        viewHolder.txt_system_remind_content = (TextView)convertView.findViewById(R.id.txt_system_remind_content);// 系统消息无图标
                        LogUtils.e(TAG, "IMsgViewType.IMVT_SYSTEM_MESSAGE");
                        break;
                    case IMsgViewType.IMVT_SYSTEM_MESSAGE_XIANZHI:
                        convertView = mInflater.inflate(R.layout.chatting_item_msg_system_xianzhi, null);
                        viewHolder = new ViewHolder();
                        // The restriction layout uses its own view id, but it is stored in
                        // txt_msg_system so that the binding code shared with IMVT_TOUZHU_REMIND
                        // can write to it.
                        viewHolder.txt_msg_system = (TextView)convertView.findViewById(R.id.txt_msg_system_xianzhi);// 系统消息无图标
                        break;
                    case IMsgViewType.IMVT_SYSTEM_MESSAGE_WELCOME:
                        convertView = mInflater.inflate(R.layout.welcome_message, null);
                        viewHolder = new ViewHolder();
                        // The welcome row stores its nickname view in txt_msg_system, so the
                        // welcome binding writes the user name there and not a message body.
                        viewHolder.txt_msg_system = (TextView)convertView.findViewById(R.id.txt_nick_name);// 系统消息无图标
                        viewHolder.img_dengji = (ImageView)convertView.findViewById(R.id.img_dengji);
                        break;
                }
                // Stores the holder on the view so that a recycled view of this type returns it
                // from getTag without calling findViewById again.
                convertView.setTag(viewHolder);
            }
            else
            {
                // Relies on the ListView passing back only views of the same type as this
                // position, which holds while getViewTypeCount and getItemViewType stay
                // consistent.
                viewHolder = (ViewHolder)convertView.getTag();
            }
            
            //==========================================绑定数据===============================================
            
            switch (getItemViewType(position))
            {
                // Text rows from both sides share this binding; the side-specific parts are chosen
                // at run time by isComMsg and by null checks on holder fields.
                case IMsgViewType.IMVT_CHAT_RECEIVER://对方发的消息
                case IMsgViewType.IMVT_CHAT_SEND://自己发的消息
                    // 图标
                    viewHolder.img_dengji.setVisibility(View.VISIBLE);
                    // Grade strings "4" through "9" each select one drawable. Any other value,
                    // null included, hides the icon. The icon is made visible first so that a
                    // recycled row hidden earlier shows again.
                    if ("4".equals(usergrade))
                    {
                        viewHolder.img_dengji.setImageResource(R.drawable.img_huiyuanlv_huangtong);
                    }
                    else
                        if ("5".equals(usergrade))
                        {
                            viewHolder.img_dengji.setImageResource(R.drawable.img_huiyuanlv_baiyin);
                        }
                    else
                        if ("6".equals(usergrade))
                        {
                            viewHolder.img_dengji.setImageResource(R.drawable.img_huiyuanlv_huangjin);
                        }
                    else
                        if ("7".equals(usergrade))
                        {
                            viewHolder.img_dengji.setImageResource(R.drawable.img_huiyuanlv_baijin);
                        }
                    else
                        if ("8".equals(usergrade))
                        {
                            viewHolder.img_dengji.setImageResource(R.drawable.img_huiyuanlv_zuanshi);
                        }
                    else
                        if ("9".equals(usergrade))
                        {
                            viewHolder.img_dengji.setImageResource(R.drawable.img_huiyuanlv_zhizun);
                        }
                    else
                    {
                        viewHolder.img_dengji.setVisibility(View.GONE);
                    }
                        
                    // 姓名
                    viewHolder.tvUserName.setText(userName + "");
                    // 发送时间
                    if (sendTime != null)
                    {
                        try
                        {
                            // sendTime must be a decimal string that fits in an int. Otherwise the
                            // exception is caught and printed, and the time view is left
                            // unchanged.
                            int parseInt = Integer.parseInt(sendTime);
                            String times = DateUtil.intToString(parseInt, "yyyy-MM-dd HH:mm");
                            viewHolder.tvSendTime.setText(times);
                        }
                        catch (NumberFormatException e)
                        {
                            e.printStackTrace();
                        }
                        
                    }
                    // 是否是自己,
                    if (isComMsg == 0 && userName != null && viewHolder.tvUserName != null)
                    {// 不是自己
                        // The name was already written above, so this only repeats it for rows
                        // from other users.
                        viewHolder.tvUserName.setText(userName + "");
                        // 头像点击事件
                        viewHolder.img_photo.setOnClickListener(new View.OnClickListener()
                        {
                            
                            @Override
                            public void onClick(View arg0)
                            {
                                LogUtils.i(TAG, "头像被点击了:" + position);
                                String IsRoomOwner;
                                // Only a room owner can act on another user's avatar. The tap is
                                // dropped when no user is loaded, when getIsRoomOwner() is null,
                                // or when it is "0".
                                if (CustomApplication.app.userBaseBean == null)
                                {
                                    LogUtils.i(TAG, "CustomApplication.app.userBaseBean == null");
                                    return;
                                }
                                IsRoomOwner = CustomApplication.app.userBaseBean.getIsRoomOwner();
                                
                                LogUtils.d(TAG, "IsRoomOwner:" + IsRoomOwner);
                                if (IsRoomOwner == null)
                                {
                                    LogUtils.e(TAG, "IsRoomOwner == null");
                                    return;
                                }
                                if ("0".equals(IsRoomOwner))
                                {
                                    LogUtils.e(TAG, "当前用户不是管理员");
                                    return;
                                }
                                // 消息监听 传值过去
                                Message message = Message.obtain();
                                // what 2 means an avatar tap on the row at obj.
                                message.what = 2;
                                message.obj = position;
                                mItemClickHandler.sendMessage(message);
                            }
                        });
                        
                    }
                    // The icon follows isSendMsg alone: it is visible when the send failed (0).
                    // The progress bar set in this first block is always overwritten by the second
                    // block.
                    if (1 == isComMsg && viewHolder.iv_send_repeat != null ) {
                        if(isSendMsg == 0){
                            //发送失败  显示刷新按钮
                            viewHolder.iv_send_repeat.setVisibility(View.VISIBLE);
                            viewHolder.progressBar1.setVisibility(View.VISIBLE);
                        }else{
                            viewHolder.iv_send_repeat.setVisibility(View.GONE);
                            viewHolder.progressBar1.setVisibility(View.GONE);
                        }
                        
                        // The progress bar ends up visible only when isSendMsgRepeat is 0 and
                        // isSendMsgRepeatSucceed is not 1. Example: isSendMsg 1, isSendMsgRepeat
                        // 0, isSendMsgRepeatSucceed 0 gives a hidden icon and a visible progress
                        // bar.
                        if(isSendMsgRepeat == 0 ){
                            //出现进度条
                            viewHolder.progressBar1.setVisibility(View.VISIBLE);
                            
                            if(isSendMsgRepeatSucceed == 1){
                                viewHolder.progressBar1.setVisibility(View.GONE);
                            }
                        }else{
                            viewHolder.progressBar1.setVisibility(View.GONE);
                        }
                        
                        
                        LogUtils.i(TAG, "聊天内容isSendMsg:"+isSendMsg);
                        
                        // A new listener replaces the old one on every bind, so the captured
                        // position always matches the row now shown.
                        viewHolder.iv_send_repeat.setOnClickListener(new View.OnClickListener()
                        {
                            
                            @Override
                            public void onClick(View view)
                            {
                                // 重发被点击了
                                System.out.println("重发被点击了:" + position);
                                // 消息监听 传值过去
                                Message message = Message.obtain();
                                // what 3 asks the handler to resend the message at obj.
                                message.what = 3;
                                message.obj = position;
                                mItemClickHandler.sendMessage(message);
                            }
                        });
                    }
                    
                    
                    
                    // 消息内容
                    viewHolder.txt_msg.setText(body + "");
                    
                    // 加载图片
                    Glide.with(context).load(AppConstants.BASE_URL_IMG + picUrl).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop().placeholder(R.drawable.img_touxiang_moren).crossFade().into(viewHolder.img_photo);
                    break;
                // 表情显示
                case IMsgViewType.IMVT_EMOJI_RECEIVER:
                // Emoji rows repeat the grade, time, avatar and resend steps of text rows, then
                // show the emoji image in place of the text.
                case IMsgViewType.IMVT_EMOJI_SEND:
                    // 图标
                    viewHolder.img_dengji.setVisibility(View.VISIBLE);
                    if ("4".equals(usergrade))
                    {
                        viewHolder.img_dengji.setImageResource(R.drawable.img_huiyuanlv_huangtong);
                    }
                    else
                        if ("5".equals(usergrade))
                        {
                            viewHolder.img_dengji.setImageResource(R.drawable.img_huiyuanlv_baiyin);
                        }
                    else
                        if ("6".equals(usergrade))
                        {
                            viewHolder.img_dengji.setImageResource(R.drawable.img_huiyuanlv_huangjin);
                        }
                    else
                        if ("7".equals(usergrade))
                        {
                            viewHolder.img_dengji.setImageResource(R.drawable.img_huiyuanlv_baijin);
                        }
                    else
                        if ("8".equals(usergrade))
                        {
                            viewHolder.img_dengji.setImageResource(R.drawable.img_huiyuanlv_zuanshi);
                        }
                    else
                        if ("9".equals(usergrade))
                        {
                            viewHolder.img_dengji.setImageResource(R.drawable.img_huiyuanlv_zhizun);
                        }
                    else
                    {
                        viewHolder.img_dengji.setVisibility(View.GONE);
                    }
                    // Emoji rows never write tvUserName outside the isComMsg 0 branch below.
                    System.out.println("表情内容");
                    if (sendTime != null)
                    {
                        try
                        {
                            int parseInt = Integer.parseInt(sendTime);
                            String times = DateUtil.intToString(parseInt, "yyyy-MM-dd HH:mm");
                            viewHolder.tvSendTime.setText(times);
                        }
                        catch (NumberFormatException e)
                        {
                            e.printStackTrace();
                        }
                        
                    }
                    // 是否是自己,
                    if (isComMsg == 0 && userName != null && viewHolder.tvUserName != null)
                    {// 不是自己
                        viewHolder.tvUserName.setText(userName + "");
                        // 头像点击事件
                        viewHolder.img_photo.setOnClickListener(new View.OnClickListener()
                        {
                            
                            @Override
                            public void onClick(View arg0)
                            {
                                // 头像被点击了
                                System.out.println("头像被点击了:" + position);
                                // Shorter than the avatar check in the text case: a null
                                // getIsRoomOwner() does not match "0" here, so the tap is still
                                // posted in that case.
                                if (CustomApplication.app.userBaseBean == null
                                        || "0".equals(CustomApplication.app.userBaseBean.getIsRoomOwner()))
                                {
                                    return;
                                }
                                // 消息监听 传值过去
                                Message message = Message.obtain();
                                message.what = 2;
                                message.obj = position;
                                mItemClickHandler.sendMessage(message);
                            }
                        });
                    }
                    if (1 == isComMsg && viewHolder.iv_send_repeat != null ) {
                        if(isSendMsg == 0){
                            //发送失败  显示刷新按钮
                            viewHolder.iv_send_repeat.setVisibility(View.VISIBLE);
                            viewHolder.progressBar1.setVisibility(View.VISIBLE);
                        }else{
                            viewHolder.iv_send_repeat.setVisibility(View.GONE);
                            viewHolder.progressBar1.setVisibility(View.GONE);
                        }
                        
                        if(isSendMsgRepeat == 0 ){
                            //出现进度条
                            viewHolder.progressBar1.setVisibility(View.VISIBLE);
                            
                            if(isSendMsgRepeatSucceed == 1){
                                viewHolder.progressBar1.setVisibility(View.GONE);
                            }
                        }else{
                            viewHolder.progressBar1.setVisibility(View.GONE);
                        }
                        
                        
                        LogUtils.i(TAG, "聊天内容isSendMsg:"+isSendMsg);
                        
                        viewHolder.iv_send_repeat.setOnClickListener(new View.OnClickListener()
                        {
                            
                            @Override
                            public void onClick(View view)
                            {
                                // 重发被点击了
                                System.out.println("重发被点击了:" + position);
                                // 消息监听 传值过去
                                Message message = Message.obtain();
                                // Same resend message as for text rows: what 3 with the position.
                                message.what = 3;
                                message.obj = position;
                                mItemClickHandler.sendMessage(message);
                            }
                        });
                    }
                       
                    
                  //消息内容
                    viewHolder.iv_gif.setVisibility(View.VISIBLE);
                    // Hides the text view that the shared left and right layouts also use for
                    // plain text.
                    viewHolder.txt_msg.setVisibility(View.GONE);
                  
                  DraweeController controller = Fresco.newDraweeControllerBuilder() 
                          .setUri("asset:///"+body) 
                          .setAutoPlayAnimations(true) 
                          .build(); 
                  // Replacing the controller on each bind stops the view from keeping the image of
                  // the row it showed before recycling.
                  viewHolder.iv_gif.setController(controller);  
                  System.out.println("设置了uriasset:///"+body);
                   
                    // 加载图片
                    Glide.with(context).load(AppConstants.BASE_URL_IMG + picUrl).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop().placeholder(R.drawable.img_touxiang_moren).crossFade().into(viewHolder.img_photo);
                    break;
                /** 投注信息 */
                case IMsgViewType.IMVT_TOUZHU_RECEIVER:
                // Bet rows show a period number, a grid of bet items and totals, all parsed from
                // an '@'-separated body.
                case IMsgViewType.IMVT_TOUZHU_SEND:
                    // 图标
                    viewHolder.img_dengji.setVisibility(View.VISIBLE);
                    if ("4".equals(usergrade))
                    {
                        viewHolder.img_dengji.setImageResource(R.drawable.img_huiyuanlv_huangtong);
                    }
                    else
                        if ("5".equals(usergrade))
                        {
                            viewHolder.img_dengji.setImageResource(R.drawable.img_huiyuanlv_baiyin);
                        }
                    else
                        if ("6".equals(usergrade))
                        {
                            viewHolder.img_dengji.setImageResource(R.drawable.img_huiyuanlv_huangjin);
                        }
                    else
                        if ("7".equals(usergrade))
                        {
                            viewHolder.img_dengji.setImageResource(R.drawable.img_huiyuanlv_baijin);
                        }
                    else
                        if ("8".equals(usergrade))
                        {
                            viewHolder.img_dengji.setImageResource(R.drawable.img_huiyuanlv_zuanshi);
                        }
                    else
                        if ("9".equals(usergrade))
                        {
                            viewHolder.img_dengji.setImageResource(R.drawable.img_huiyuanlv_zhizun);
                        }
                    else
                    {
                        viewHolder.img_dengji.setVisibility(View.GONE);
                    }
                    
                    // 姓名
                    viewHolder.tvUserName.setText(userName + "");
                    
                    // Bet rows also print their send time through the same int parsing as text
                    // rows.
                    LogUtils.d(TAG, "投注");
                    if (sendTime != null)
                    {
                        try
                        {
                            int parseInt = Integer.parseInt(sendTime);
                            String times = DateUtil.intToString(parseInt, "yyyy-MM-dd HH:mm");
                            viewHolder.tvSendTime.setText(times);
                        }
                        catch (NumberFormatException e)
                        {
                            e.printStackTrace();
                        }
                        
                    }
                    // 消息内容
                    if (body != null && body.split("@").length >= 4)
                    {// 根据@拆分出来body里面的内容
                        String[] bodyListStr = body.split("@");
                        
                        for (int i = 0; i < bodyListStr.length; i++)
                        {
                            
                        }
                        // 期号
                        String qihao = bodyListStr[0];
                        // Fields after the fourth are ignored.
                        String totleZhuNum = bodyListStr[2];
                        String totleMoney = bodyListStr[3];
                        // Repeats the name only for another user's bet; the name itself was
                        // already set above.
                        if (userName != null && isComMsg == 0) // 0 表示对方，不是自己
                        {
                            viewHolder.tvUserName.setText(userName);
                        }
                        if (qihao != null)
                        {
                            // A result of String.split is never null, so this check always passes.
                            viewHolder.txt_qihao.setText(qihao + "期");
                        }
                        
                        // 内容
                        String[] listStrings = null;
                        
                        // The item field can hold several items separated by '|', or a single
                        // item.
                        String contentStr = bodyListStr[1];
                        
                        if (contentStr.contains("|"))
                        {
                            // The pipe is escaped because split takes a regular expression, in
                            // which a bare | would match the empty string between every character.
                            listStrings = contentStr.split("\\|");
                        }
                        else
                        {
                            listStrings = new String[1];
                            listStrings[0] = contentStr;
                        }
                        
                        if (viewHolder.selfGridView != null)
                        {
                            // A new grid adapter is built on every bind, so the grid always shows
                            // this row's items even on a recycled view.
                            PkChatContentAdapter mAdpater = new PkChatContentAdapter(context, listStrings);
                            
                            viewHolder.selfGridView.setAdapter(mAdpater);
                        }
                        
                        // The count and amount are shown as they appear in the body; nothing
                        // checks that they are numbers.
                        viewHolder.mCountTv.setText("合计：" + totleZhuNum + "注");
                        viewHolder.mTotalMoneyTv.setText("总金额：" + totleMoney);
                        
                    }
                    // 点击单个条目
                    if (viewHolder.ll_touzhu != null)
                    {
                        // Tapping anywhere in the bet block posts what 1 with the row position.
                        viewHolder.ll_touzhu.setOnClickListener(new View.OnClickListener()
                        {
                            
                            @Override
                            public void onClick(View v)
                            {
                                // 消息监听 传值过去
                                Message message = Message.obtain();
                                message.what = 1;
                                message.obj = position;
                                mItemClickHandler.sendMessage(message);
                            }
                        });
                    }
                    // Both sides of bet rows pass through here, but only rows from other users get
                    // the avatar listener, which uses the same room-owner check as text rows.
                    if (isComMsg == 0 && userName != null && viewHolder.tvUserName != null)
                    {// 不是自己
                        viewHolder.tvUserName.setText(userName + "");
                        // 头像点击事件
                        viewHolder.img_photo.setOnClickListener(new View.OnClickListener()
                        {
                            
                            @Override
                            public void onClick(View arg0)
                            {
                                LogUtils.i(TAG, "头像被点击了:" + position);
                                String IsRoomOwner;
                                if (CustomApplication.app.userBaseBean == null)
                                {
                                    LogUtils.i(TAG, "CustomApplication.app.userBaseBean == null");
                                    return;
                                }
                                IsRoomOwner = CustomApplication.app.userBaseBean.getIsRoomOwner();
                                
                                LogUtils.d(TAG, "IsRoomOwner:" + IsRoomOwner);
                                if (IsRoomOwner == null)
                                {
                                    LogUtils.e(TAG, "IsRoomOwner == null");
                                    return;
                                }
                                if ("0".equals(IsRoomOwner))
                                {
                                    LogUtils.e(TAG, "当前用户不是管理员");
                                    return;
                                }
                                // 消息监听 传值过去
                                Message message = Message.obtain();
                                message.what = 2;
                                message.obj = position;
                                mItemClickHandler.sendMessage(message);
                            }
                        });
                        
                    }
                    // 加载图片
                    Glide.with(context).load(AppConstants.BASE_URL_IMG + picUrl).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop().placeholder(R.drawable.img_touxiang_moren).crossFade().into(viewHolder.img_photo);
                    break;
                case IMsgViewType.IMVT_TOUZHU_REMIND:
                case IMsgViewType.IMVT_SYSTEM_MESSAGE_XIANZHI:
                    // These two types need a non-null body. A body with no ':' is treated as one
                    // kind of notice and a body with ':' as another, told apart only by how many
                    // parts the split returns.
                    String[] splitTemp =  body.trim().split( ":" ); 
                    
                    LogUtils.i(TAG, "splitTemp.length:"+splitTemp.length);
                    // No ':' at all. Example: "【A】B" splits on '】' into "【A" and "B", which are
                    // shown as "【A】" in color 3b85ff followed by "B" in color 333333.
                    if(splitTemp.length == 1){
                        LogUtils.i(TAG, "60s提示");
                        
                        String[] split =  body.trim().split( "】" ); 
                        // Any other number of '】' parts, such as none or more than one, shows the
                        // whole body in colorBlack.
                        if(split.length == 2){
                            // The '】' removed by split is added back inside the first font span.
                            String html = "<font color='#3b85ff'>"+split[0]+"】</font>";  
                            
                            html += "<font color='#333333'>  "+split[1]+"</font>";  
                            // Html.fromHtml reads the body as markup too, so '<' or '&' in the
                            // body changes what is shown.
                            CharSequence charSequence = Html.fromHtml(html); 
                            
                            viewHolder.txt_msg_system.setText(charSequence);
                        }else{
                            viewHolder.txt_msg_system.setText(body);
                            viewHolder.txt_msg_system.setTextColor(colorBlack);
                        }
                        
                    }else{
                        LogUtils.i(TAG, "开奖结果提示");
                        // Body with ':'. Example: "【A】B]:C" gives "【A】" in blue, "B]:" in gray and
                        // "C" in blue. The part after '】' must split on "]:" into exactly two
                        // pieces, or the whole body is shown plain.
                        String[] split =  body.trim().split( "】" ); 
                        if(split.length == 2){
                            
                            String[] split2 = split[1].split("]:");
                            if(split2.length == 2){
                                String html = "<font color='#3b85ff'>"+split[0]+"】</font>";  
                                html += "<font color='#333333'>  "+split2[0]+"]:</font>";  
                                html += "<font color='#3b85ff'>  "+split2[1]+"</font>";  
                                CharSequence charSequence = Html.fromHtml(html); 
                                
                                viewHolder.txt_msg_system.setText(charSequence);
                                // LinkMovementMethod makes any links in the parsed HTML respond to
                                // taps inside the TextView.
                                viewHolder.txt_msg_system.setMovementMethod(LinkMovementMethod.getInstance());
                            } else{
                                viewHolder.txt_msg_system.setText(body);
                                viewHolder.txt_msg_system.setTextColor(colorBlack);
                            }
                        }else{
                            viewHolder.txt_msg_system.setText(body);
                            viewHolder.txt_msg_system.setTextColor(colorBlack);
                        }
                    }
                    
                    
                    
                    break;
                case IMsgViewType.IMVT_SYSTEM:
                    // Plain system rows always show the raw body in colorBlack.
                    viewHolder.txt_msg_system.setText(body);
                    viewHolder.txt_msg_system.setTextColor(colorBlack);
                    break;
                case IMsgViewType.IMVT_SYSTEM_REMIND:
                    // The raw text is written first and then replaced below, by the same text
                    // again or by the HTML version.
                    viewHolder.txt_system_remind_content.setText(body);
                    String[] split0 =  body.trim().split( "】" ); 
                    
                    LogUtils.d(TAG, "系统提示(左边带头像的)split0.length:" + split0.length);
                    // With fewer than two '】' parts the text is shown plain. Otherwise only the
                    // first two parts are used, both in color 333333, so a third part is dropped.
                    if(split0.length < 2){
                        viewHolder.txt_system_remind_content.setText(body);
                        viewHolder.txt_system_remind_content.setTextColor(colorBlack);
                        
                    } else{
                        String html = "<font color='#333333'>"+split0[0]+"】</font>";  
                        html += "<font color='#333333'>  "+split0[1]+"</font>";  
                        CharSequence charSequence0 = Html.fromHtml(html); 
                        viewHolder.txt_system_remind_content.setText(charSequence0);
                        viewHolder.txt_system_remind_content.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                    break;
                case IMsgViewType.IMVT_SYSTEM_MESSAGE_WELCOME://欢迎xxx登陆xxx
                    // The welcome row shows the user's nickname, not the body, in the view stored
                    // as txt_msg_system.
                    viewHolder.txt_msg_system.setText(userName);

                    viewHolder.img_dengji.setVisibility(View.VISIBLE);
                    if("4".equals(usergrade)){
                        // The welcome row loads its grade icons through Glide from drawables
                        // different from those on chat rows, using the same mapping from "4" to
                        // "9"; any other grade hides the icon.
                        Glide.with(context)
                                .load(R.drawable.img_hy_huangtong)
                                .centerCrop()
                                .fitCenter()
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .into(viewHolder.img_dengji);
                    }else if("5".equals(usergrade)){
                        Glide.with(context)
                                .load(R.drawable.img_hy_baiyin)
                                .centerCrop()
                                .fitCenter()
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .into(viewHolder.img_dengji);
                    }else if("6".equals(usergrade)){
                        Glide.with(context)
                                .load(R.drawable.img_hy_huangjin)
                                .centerCrop()
                                .fitCenter()
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .into(viewHolder.img_dengji);
                    }else if("7".equals(usergrade)){
                        Glide.with(context)
                                .load(R.drawable.img_baijin)
                                .centerCrop()
                                .fitCenter()
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .into(viewHolder.img_dengji);
                    }else if("8".equals(usergrade)){
                        Glide.with(context)
                                .load(R.drawable.img_zuanshi)
                                .centerCrop()
                                .fitCenter()
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .into(viewHolder.img_dengji);
                    }else if("9".equals(usergrade)){
                        Glide.with(context)
                                .load(R.drawable.img_zhizun)
                                .centerCrop()
                                .fitCenter()
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .into(viewHolder.img_dengji);
                    }else{
                        viewHolder.img_dengji.setVisibility(View.GONE);
                    }
                    
                    break;
                
                case IMsgViewType.IMVT_SYSTEM_MESSAGE:
                    // The per-user system message is shown as raw text, with no parsing or color
                    // change.
                    viewHolder.txt_system_remind_content.setText(body);
                    break;
                // Every value getItemViewType can return has a case above, so this branch is never
                // reached.
                default:
                    break;
            }
        }
        // The returned view is the recycled view when one was given. A null entry returns it
        // unbound.
        return convertView;
    }
    
    /**
     * One class serves all twelve layouts. Each layout sets only the fields it looks up, and the
     * rest stay null.
     */
    static class ViewHolder
    {
        public TextView tvSendTime;// 时间
        public TextView tvUserName;// 用户名
        public TextView txt_msg;// 消息框
        public ProgressBar progressBar1;// 发送消息时转动
        public ImageView iv_send_repeat;// 重发
        public ImageView img_dengji;// 等级
        public TextView txt_qihao;// 期号
        public TextView txt_type;// 类型
        public TextView txt_jine;// 金额
        public RoundImageView img_photo;// 头像
        public SelfGridView selfGridView;// 投注内容区域部分
        /**
         * Written only when the view is inflated, so on a recycled view it keeps the flag of the
         * entity that first created the view.
         */
        public int isComMsg;// 是否与自己有关
        /**
         * The whole bet block of a bet row; it receives the what 1 tap listener.
         */
        LinearLayout ll_touzhu;//所用投注信息的View
        
        public TextView mCountTv;
        public TextView mTotalMoneyTv;
        public SimpleDraweeView iv_gif;


		/**
		 * Filled for IMVT_SYSTEM_REMIND and IMVT_SYSTEM_MESSAGE, which use different layouts with
		 * the same view id.
		 */
		public TextView txt_system_remind_content; //系统消息(左边有图像的那种)
        /**
         * Shared by four types: local reminder, plain system message, restriction notice (a
         * different view id) and welcome nickname.
         */
        public TextView txt_msg_system;//系统消息
    }
    /**
     * Assigned once in the constructor and tied to that thread's Looper.
     */
    Handler delayHandler ;
}
