package com.bririvan.yalebao.ui.widget;

/**
 * Thin wrapper over android.util.Log; the single-argument overloads log under TAG.
 */
public class Log {
    public static final String TAG = "PCDD--->";
    public static final String MSG = "log msg is null.";
 
    /**
    * 打印VERBOSE级别的消息
    * @param tag 标签
    * @param msg VERBOSE级别的消息
    */
    public static void v(String tag, String msg) {
         print(android.util.Log.VERBOSE, tag, msg);
    }
 
    /**
    * 打印VERBOSE级别的消息
    * @param msg VERBOSE级别的消息
    */
    public static void v(String msg) {
         v(TAG, msg);
    }
 
    /**
    * 打印DEBUG级别的消息
    * @param tag 标签
    * @param msg DEBUG级别的消息
    */
    public static void d(String tag, String msg) {
         print(android.util.Log.DEBUG, tag, msg);
    }
 
    /**
    * 打印DEBUG级别的消息
    * @param msg DEBUG级别的消息
    */
    public static void d(String msg) {
         d(TAG, msg);
    }
 
    /**
    * 打印INFO级别的消息
    * @param tag 标签
    * @param msg INFO级别的消息
    */
    public static void i(String tag, String msg) {
         print(android.util.Log.INFO, tag, msg);
    }
 
    /**
    * 打印INFO级别的消息
    * @param msg INFO级别的消息
    */
    public static void i(String msg) {
         i(TAG, msg);
    }
 
    /**
    * 打印WARN级别的消息
    * @param tag 标签
    * @param msg WARN级别的消息
    */
    public static void w(String tag, String msg) {
         print(android.util.Log.WARN, tag, msg);
    }
 
    /**
    * 打印WARN级别的消息
    * @param msg WARN级别的消息
    */
    public static void w(String msg) {
         w(TAG, msg);
    }
 
    /**
    * 打印ERROR级别的消息
    * @param tag 标签
    * @param msg ERROR级别的消息
    */
    public static void e(String tag, String msg) {
         print(android.util.Log.ERROR, tag, msg);
    }
 
    /**
    * 打印ERROR级别的消息
    * @param msg ERROR级别的消息
    */
    public static void e(String msg) {
         e(TAG, msg);
    }
 
    /**
    * 根据优先级打印消息
    * @param priority 消息优先级
    * @param tag 消息标签
    * @param msg 消息内容
    */
    private static void print(int priority, String tag, String msg) {
         // A null message is always logged at ERROR with the fixed MSG text, whatever priority was
         // asked for.
         if(msg == null) {
             android.util.Log.e(tag, MSG);
         } else {
             switch (priority) {
             case android.util.Log.VERBOSE:
                 android.util.Log.v(tag, msg);
                 break;
            
             case android.util.Log.DEBUG:
                 android.util.Log.d(tag, msg);
                 break;
            
             case android.util.Log.INFO:
                 android.util.Log.i(tag, msg);
                 break;
                
             case android.util.Log.WARN:
                 android.util.Log.w(tag, msg);
                 break;
                
             case android.util.Log.ERROR:
                 android.util.Log.e(tag, msg);
                 break;
                
             // Any priority other than these five, such as ASSERT, is logged at DEBUG; the public
             // methods here only pass the five handled ones.
             default:
                 android.util.Log.d(tag, msg);
                 break;
             }
         }
    }
}
