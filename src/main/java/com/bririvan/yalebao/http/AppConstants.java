/*
 * Holds the names and server paths the HTTP layer uses. The first group names login and
 * third-party login values. Most of the rest are relative API paths that go after BASE_URL, which
 * joins the protocol prefix, IP, a port literal and "/Api". Every field is public static and not
 * final, so it can be reassigned at run time. BASEIP, BASE_URL and BASE_URL_IMG are concatenated
 * only once, during class initialisation, so changing IP or a port afterwards does not update
 * them.
 */
package com.bririvan.yalebao.http;

public class AppConstants {
    /**
     * Names for the login username, password and token; only the names are held here, not the
     * values.
     */
    public static String LOGIN_USERNAME = "Login_Username";
    public static String LOGIN_PWD = "Login_Pwd";
    public static String LOGIN_TOKEN = "Login_Token";
    /**
     * Names for values from the WeChat login, used alongside WX_LOGIN and the Oauth paths below.
     */
    public static String WX_NAME = "wx_name";
    public static String WX_OPID = "wx_opid";
    public static String WX_HEAD_IMG = "wx_img";
    public static String LOGIN_TYPE = "login_type";
    public static String NO_LOGIN_TOKEN = "";
    /**
     * Protocol prefix joined to IP to form BASEIP, so every URL built from BASE_URL or
     * BASE_URL_IMG uses this scheme.
     */
    public static String BASEXIEYI = "http://";
    public static String IP="1.1.1.1";
    /**
     * Static initialisers run in declaration order, so this depends on BASEXIEYI and IP being
     * declared above it, and reassigning IP later leaves BASEIP unchanged.
     */
    public static String BASEIP = BASEXIEYI+IP;
    /**
     * A host value kept apart from IP; nothing in this class builds a URL from it.
     */
    public static String IMIP = "1.1.1.1";
    /**
     * Holds the port without a colon, while BASE_URL repeats the same number as its own literal,
     * so editing BASEPORT alone does not change the API root.
     */
    public static String BASEPORT = "5566";
    /**
     * Unlike BASEPORT, this includes the leading colon, because it is appended directly to BASEIP.
     */
    public static String BASEPORT_IMG = ":8888";  //图片地址
    /**
     * Full API root. A path such as URL_LOGIN is appended to it, giving the scheme, the host,
     * ":5566", "/Api", then "/User/login".
     */
    public static String BASE_URL = BASEIP + ":5566"+"/Api";
    /**
     * Root for image addresses, on a separate port from the API and with no "/Api" segment.
     */
    public static String BASE_URL_IMG = BASEIP + BASEPORT_IMG;  //图片地址
    //退出登录
    public static String URL_LOGOUT = "/User/logout";
    //登录
    public static String URL_LOGIN = "/User/login";
    //注册
    public static String URL_REGISTER = "/User/Register";
    //修改密码
    public static String URL_CHANGE_PSW = "/User/ChangePwd";
    //修改用户信息
    public static String URL_CHANGE_USER_INFO = "/User/ChangeUserInfo";
    //提交图片
    public static String URL_POST_USER_PIC = "/User/PostPic";
    //获取最新一期详情
    public static String URL_GET_CURRENT_ISSUE = "/Betting/GetCurrentIssue";
    //获取下期详情
    public static String URL_GET_NEXT_ISSUE = "/Betting/GetNextIssue";
    //获取上期详情
    public static String URL_GET_PRE_ISSUE = "/Betting/GetPreIssue";
    //本地时间与服务器时间同步
    public static String URL_GET_CURRENT_SECOND = "/Betting/GetCurrSecond";
    //历史记录（开奖记录）
    public static String URL_GET_ISSUE_RESULT_LIST = "/Betting/GetIssueResultList";
    //提交下注
    public static String URL_BETTING_ORDER = "/Betting/BettingOrder";
    //下注记录
    public static String URL_GET_RECORDLIST = "/Betting/GetBettingRecordList";
    //获取所有下注玩法
    public static String URL_GET_PLAYLIST = "/Betting/GetPlayList";
    //获取所有下注规则
    public static String URL_GET_RULELIST = "/Betting/GetruleList";
    //根据ParentID获取房间
    public static String URL_GET_ROOMBYPARENTID = "/Room/GetRoomByParentID";
    //充值
    public static String URL_RECHARGE = "/User/ReCharge";
    //修改提款密码
    public static String URL_CHANGE_PAY_PSW = "/User/ChangePayPassword";
    //修改银行卡
    public static String URL_CHANGE_BANK_CARD = "/User/ChangeBankCard";
    //获取用户金额
    public static String URL_GET_USER_AMOUNT = "/User/GetUserAmount";
    //获取充值通道
    public static String URL_GET_RECHARGE_STATUS = "/User/GetRechargeStatus";
    //登录签到
    public static String URL_GET_CHECKING = "/User/Checking";
    //充值提款记录
    public static String URL_GET_RECHARGE_RESULT_LIST = "/User/GetReChargeResultList";
    //判断用户是否存在
    public static String URL_GET_IS_EXIST_USER = "/User/IsExistUser";
    //广告轮播
    public static String URL_GET_AD_LIST = "/User/getad";
    //获取配置
    public static String URL_GET_CONFIG = "/User/getconfig";
    //获取返点列表
    public static String URL_GET_RETURN_WATER_LIST = "/user/GetrReturnWaterList";
    //提取记录
    public static String URL_GET_WITHDRAW_RESULT_LIST = "/user/GetrDrawRecordList";
    //提款
    public static String URL_GET_DRAWMONEY = "/user/drawmoney";
    //是否设置提款密码
    public static String URL_GET_ISSETPAYPASSWORD = "/user/IsSetPayPassword";
    //是否设置银行卡
    public static String URL_GET_ISSETBANKCARD = "/user/IsSetBankCard";
    //发送短信
    public static String URL_GET_VERIYCODE = "/user/GetVeriyCode";
    //修改手机号
    public static String URL_GET_CHANGEMOBILE = "/user/ChangeMobile";
    //房间聊天列表
    public static String URL_GET_ROOM_TOP_TEN_CHATS = "/Room/GetRoomTop10Chats";
    //设置提款密码
    public static String URL_GET_SETPAYPASSWORD = "/user/SetPayPassword";
    //从服务器获取app版本
    public static String URL_GET_GETAPPVERISON = "/user/GetAppVersion";
    //验证修改登录密码
    public static String URL_GET_VERYPASSWORD = "/user/VeryPassword";
    //找回密码 忘记密码
    public static String URL_GET_FINDPASSWORD = "/user/FindPassword";
    //判断用户是否进入房间
    public static String URL_GET_ISENTERROOM = "/user/GetIsEnterRoom";
    //金额记录
    public static String URL_GET_AOMUNT_RECORD_LIST = "/user/GetAmountRecordList";
    //获取赔率信息列表
    public static String URL_GET_RULE_INFO_LIST = "/betting/GetRuleInfoList";
    //获取盈亏预览
    public static String URL_GET_PREPROFIT_AND_LOSSMONEY = "/user/GetPreProfitAndLossMoney";
    //设置禁言信息
    public static String URL_ROOM_SETROOMNOWORD = "/room/SetRoomNoWord";
    //获取消息列表
    public static String URL_USER_GETMESSAGELIST = "/user/GetMessageList";
    //修改信息未读
    public static String URL_USER_UPDATEISREAD = "/user/UpdateIsRead";
    //聊天室获取禁言信息
    public static String URL_GET_TOP10NOWORDSUSER = "/Room/GetTop10NoWordsUser";
    //获取银行列表
    public static String URL_GET_ZZZHLIST = "/user/GetBankList";
    //获取我的余额转换信息
    public static String URL_GET_GETTRANSRECORDLIST = "/user/GetTransRecordList";
    //提交我的余额转换信息
    public static String URL_GET_SUBMITTRANSMONEY = "/user/SubmitTransMoney";
    //获取禁言或踢出用户状态
    public static String URL_GET_NOWORD_USER_STATE = "/room/GetNoWordUserStatus";
    //获取短链
    public static String URL_GET_GETSHORTURL = "/user/GetShortUrl";
    //获取房间规则列表
    public static String URL_GET_GETROOMRULE = "/room/GetRoomRule";
    //获取规则相关信息
    public static String URL_GET_GETROOMRULEINFO = "/betting/GetRoomRuleInfo";
    //获取代理列表
    public static String URL_GET_GETAGENTPROFITLIST = "/user/GetAgentProfitList";
    //查看代理
    public static String URL_GET_GETAGENTUSERLIST = "/user/GetAgentUserList";
    //查看会员
    public static String URL_GET_GETCHILDUSERLIST = "/user/GetchildUserList";
    //获取下级人数
    public static String URL_GET_GETUSERCOUNT = "/user/GetUserCount";
    //获取关于
    public static String URL_GET_ABOUT = "/user/GetAbout";
    //提现次数
    public static String URL_GET_GETDRAWTIMES = "/user/GetDrawTimes";
    //投注区历史图表
    public static String URL_GET_ISSUE_CHART_LIST = "/Betting/GetIssueChartList";
    //登录分层
    public static String URL_GET_USER_GETUSERGROUPTYPE = "/User/GetUserGroupType";
    //投注区获取vip彩金
    public static String URL_GET_USER_GETVIPLISTPROFITLIST = "/User/GetVipListProfitList";
    //获取代理盈亏列表
    public static String URL_GET_GETNEWAGENTPROFITLIST = "/user/GetNewAgentProfitList";
    //获取返点比例列表
    public static String URL_GET_GETWATERRATELIST = "/user/GetWaterRateList";
    //获取银行转账费率
    public static String URL_GET_GETTRANSBANKRATE = "/user/GetTransBankRate";
    //微信登录
    public static String WX_LOGIN = "/Oauth/WeixinLogin";
    //获取第三方用户状态
    public static String URL_GET_GETOAUTHUSERSTATE = "/user/GetOauthUserState";
    //修改第三方用户信息
    public static String URL_GET_CHANGEUSERINFO ="/Oauth/ChangeUserInfo";
    //新用户登录接口
    public static String URL_GET_NEWWEXINLOGIN = "/Oauth/NewWeiXinLogin";
    //老用户登录接口
    public static String URL_GET_OLDUSERLOGIN = "/Oauth/OldUserLogin";
    //获取分享链接
    public static String URL_GET_GETSHAREURL = "/user/GetShareUrl";
    //token
    public static String URL_GETTOKEN = "/Token";
    //获取电话状态
    public static String URL_GET_TELEPHONESTATE = "/betting/GetTelephoneState";
    //房间获取支付状态
    public static String URL_GETPAYSTATE = "/Betting/GetPayState";
    //指定消息详情
    public static String URL_GETTOPMESSAGE = "/user/GetTopMessage";
    //获取投注总人数和总金额
    public static String URL_GETTOTALINFO = "/betting/GetTotalInfo";
    //验证登录是否需要验证码
    public static String URL_GETCHECKSTATE = "/user/GetCheckState";
    //获取第三方与返点规则信息
    public static String URL_GETOAUTHANDRETURNRULEINFO = "/Oauth/GetOauthAndReturnRuleInfo";
    //获取返点状态
    public static String URL_GETRETURNWATERSTATE = "/Betting/GetReturnWaterState";
    //礼包信息
    public static String URL_GETGIFTCOUNT = "/User/GetGiftCount";
    //领取礼包记录
    public static String URL_GETALLGIFTS = "/User/GetPulledGifts";
    //领取礼包
    public static String URL_GETGIFT = "/User/GetGift";
    //领取后点击回调
    public static String URL_GIFTCALLBACK = "/User/PullGiftCallback";
    //红包领取记录
    public static String URL_GETGIFTHISTORY = "/User/GetPulledRecords";
    //开红包前检查
    public static String URL_BEFOREOPENGIFT = "/User/BeforeOpenGift";
    //获得红包规则
    public static String URL_GETRULECONTENT = "/User/GetRuleContent";
    //获取投注订单
    public static String URL_GETORDERDETAIL = "/Betting/GetOrderDetail";
    //获取彩种说明
    public static String URL_GETLOTTERYDESCRIPTION = "/room/GetLotteryDescription";
    //获取漏号
    public static String URL_GETMISSNUM = "/betting/getMissingNumbers";

}
