package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bririvan.yalebao.AppDriver;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class GiftApiTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer(60000, 0, 0, 0);
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static JsonObject get(String path, String session) throws Exception {
        return AppDriver.api(server, path, session);
    }

    @Test
    public void aGiftOpenedTwicePaysOnceAndTheDayGivesOne() throws Exception {
        // A fresh user is expected to hold exactly one gift, so index 0 below is that gift.
        server.addUser("gifter01", "secret1", "", "0");
        String session = AppDriver.session(server, "gifter01", "secret1");
        User user = server.user("gifter01");

        JsonArray gifts = get("/User/GetGift?memberid=" + user.memberid, session).getAsJsonArray("gifts");
        assertEquals(1, gifts.size());
        String giftid = gifts.get(0).getAsJsonObject().get("giftid").getAsString();
        int level = gifts.get(0).getAsJsonObject().get("level").getAsInt();
        // BeforeOpenGift alone must already switch the listed gift's type to 2, before any payout
        // happens.
        assertEquals(1, get("/User/BeforeOpenGift?giftid=" + giftid, session).get("flag").getAsInt());
        assertEquals(2, get("/User/GetGift?memberid=" + user.memberid, session).getAsJsonArray("gifts").get(0)
                .getAsJsonObject().get("type").getAsInt());

        assertEquals(1, get("/User/PullGiftCallback?giftid=" + giftid, session).get("flag").getAsInt());
        // The balance after the first pull is taken as the payout, which the record value below
        // must equal; that only holds because the user starts at zero.
        double paid = user.balance();
        // A second pull of the same gift is refused with flag 0 and leaves the balance unchanged,
        // so a gift pays at most once.
        assertEquals(0, get("/User/PullGiftCallback?giftid=" + giftid, session).get("flag").getAsInt());
        assertEquals(paid, user.balance(), 0);
        assertTrue(paid > 0);

        assertEquals(1, user.changes.size());
        assertEquals("5", user.changes.get(0).type);
        JsonArray records = get("/User/GetPulledRecords?memberid=" + user.memberid + "&pageindex=1", session)
                .getAsJsonArray("results");
        assertEquals(1, records.size());
        // StandInServer.money formats the amount as the API writes it, so the comparison is
        // between strings.
        assertEquals(StandInServer.money(paid), records.get(0).getAsJsonObject().get("value").getAsString());
        assertEquals(level, records.get(0).getAsJsonObject().get("level").getAsInt());
        // Once pulled, the gift no longer appears in GetGift.
        assertEquals(0, get("/User/GetGift?memberid=" + user.memberid, session).getAsJsonArray("gifts").size());
    }
}
