/*
 * Checks the chat message store on the database file that FileTools.copyDb places in the app's
 * database path. Messages are added and read back per user name, and an update changes only the
 * row of the message it is given.
 */
package com.bririvan.yalebao.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bririvan.yalebao.base.CustomApplication;
import com.bririvan.yalebao.model.ChatMsgEntity;
import com.bririvan.yalebao.tools.FileTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class ChatMessageUtilTest {

	/**
	 * Every message has the same type, member id, nickname and picture path; only body, send time
	 * and comMsg vary, so the update below can be seen on the picture path alone.
	 */
	private static ChatMsgEntity message(String body, String sendtime, int comMsg) {
		ChatMsgEntity entity = new ChatMsgEntity();
		entity.setBody(body);
		entity.setMessagetype("1");
		entity.setMemberid(7);
		entity.setNickname("kefu");
		entity.setPicurl("/old.png");
		entity.setSendtime(sendtime);
		entity.setComMsg(comMsg);
		return entity;
	}

	@Test
	public void customerServiceHistoryIsKeptPerUserInTheImportedDatabase() {
		// The copied file is checked to exist before the util is opened on it.
		FileTools.copyDb("yalebao.db");
		assertTrue(CustomApplication.app.getDatabasePath("yalebao.db").exists());
		ChatMessageUtil util = ChatMessageUtil.getInstance(CustomApplication.app);

		util.addMessage("player01", message("it's me", "1700000000", 1));
		util.addMessage("player01", message("hello", "1700000005", 0));
		// player02's message falls between player01's two by send time, but it must not appear in
		// player01's list.
		util.addMessage("player02", message("other", "1700000001", 1));

		List<ChatMsgEntity> all = util.getAllMessage("player01");
		// player01's two messages come back in the order they were added, which here is also
		// send-time order, with comMsg and member id intact.
		assertEquals(2, all.size());
		assertEquals("it's me", all.get(0).getBody());
		assertEquals("1700000000", all.get(0).getSendtime());
		assertEquals(1, all.get(0).isComMsg());
		assertEquals(7, all.get(0).getMemberid());
		assertEquals("hello", all.get(1).getBody());
		assertEquals(0, all.get(1).isComMsg());

		ChatMsgEntity first = all.get(0);
		first.setPicurl("/new.png");
		// Only the first message's picture path changes; the second message of the same user and
		// player02's message must keep /old.png.
		util.updateMessage("player01", first);

		all = util.getAllMessage("player01");
		assertEquals("/new.png", all.get(0).getPicurl());
		assertEquals("/old.png", all.get(1).getPicurl());
		assertEquals("/old.png", util.getAllMessage("player02").get(0).getPicurl());
	}
}
