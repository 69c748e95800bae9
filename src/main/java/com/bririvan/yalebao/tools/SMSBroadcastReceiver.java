/*
 * Listens for incoming SMS, joins the parts of each message, and passes the first standalone
 * six-digit number to the registered listener.
 */
package com.bririvan.yalebao.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 接收短信，取出其中的6位验证码
 */
public class SMSBroadcastReceiver extends BroadcastReceiver {

	/**
	 * The lookarounds require exactly six digits: in "code 123456, ref 98765432" it finds 123456,
	 * and "12345678" alone does not match.
	 */
	private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{6}(?!\\d)");
	private MessageListener mMessageListener;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts with other actions are ignored.
		if (!Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction())) {
			return;
		}
		SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
		if (messages == null) {
			return;
		}
		// The parts of a multi-part SMS are joined first, so a code split across two parts can
		// still be found.
		StringBuilder body = new StringBuilder();
		for (SmsMessage message : messages) {
			if (message != null) {
				body.append(message.getMessageBody());
			}
		}
		Matcher matcher = CODE.matcher(body);
		// Only the first match is reported, and nothing is reported while no listener is set.
		if (matcher.find() && mMessageListener != null) {
			mMessageListener.onReceived(matcher.group());
		}
	}

	public void setOnReceivedMessageListener(MessageListener messageListener) {
		this.mMessageListener = messageListener;
	}

	public interface MessageListener {
		void onReceived(String message);
	}
}
