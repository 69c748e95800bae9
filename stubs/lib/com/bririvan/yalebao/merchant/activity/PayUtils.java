/*
 * Stand-in for the UnionPay-style payment SDK behind the "银联" recharge row (billing), which no
 * registry serves: it opens no payment screen and reports every payment unpaid.
 */
package com.bririvan.yalebao.merchant.activity;

import android.app.Activity;
import android.widget.Toast;

public class PayUtils {

    public static void pay(Activity activity, String orderNo, String payUrl, String money) {
        Toast.makeText(activity, "未支付", Toast.LENGTH_SHORT).show();
    }
}
