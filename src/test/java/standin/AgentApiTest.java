/*
 * Calls the agent endpoints of a StandInServer over HTTP through AppDriver. Users are registered
 * with a parent id (pid) to build a chain: the agent, a member under it, a member under that, and
 * an unrelated account beside the agent. Counts and lists are then read back under the agent's
 * session, and a separate test checks the rates chosen by AgentApi.returnRate.
 */
package standin;

import static org.junit.Assert.assertEquals;

import com.bririvan.yalebao.AppDriver;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class AgentApiTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // A single server serves the whole class: it is started before the first test and stopped
        // after the last.
        server = new StandInServer(60000, 0, 0, 0);
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static JsonObject get(String pathAndQuery, String session) throws Exception {
        return AppDriver.api(server, pathAndQuery, session);
    }

    private static String login(String name) throws Exception {
        return AppDriver.session(server, name, "secret1");
    }

    /**
     * Registers through the public endpoint with an empty nick name and asserts flag 1. It returns
     * the member id the server assigned, so a later call can pass it as the pid.
     */
    private static int register(String name, Object pid) throws Exception {
        assertEquals(1, get("/User/Register?nick_name=&user_name=" + name + "&password=secret1&pid=" + pid, null)
                .get("flag").getAsInt());
        return server.user(name).memberid;
    }

    @Test
    public void aSubordinateCountsUnderItsAgentThroughEveryLevel() throws Exception {
        // Builds agent26a → member26a → member26b, plus other26a under the same parent as the
        // agent.
        int agent = register("agent26a", 19036);
        int member = register("member26a", agent);
        register("member26b", member);
        register("other26a", 19036);
        String session = login("agent26a");

        JsonObject count = get("/user/GetUserCount?memberid=" + agent, session);
        // Both descendants were registered in this run, so the today and total counts both come to
        // 2; member26a has only member26b below it.
        assertEquals(2, count.get("todaycount").getAsInt());
        assertEquals(2, count.get("totalcount").getAsInt());
        assertEquals(1, get("/user/GetUserCount?memberid=" + member, login("member26a")).get("totalcount").getAsInt());

        // The child list holds direct children only, so member26b does not appear.
        JsonArray children = get("/user/GetchildUserList?memberid=" + agent + "&month=0&year=2026", session)
                .getAsJsonArray("result");
        assertEquals(1, children.size());
        assertEquals("member26a", children.get(0).getAsJsonObject().get("user_name").getAsString());
        // With depth 9 the list covers both levels and its second entry has depth 2; asking for
        // depth 2 gives member26b first.
        JsonArray all = get("/user/GetAgentUserList?memberid=" + agent + "&month=1&year=2026&depth=9&ctype=2",
                session).getAsJsonArray("result");
        assertEquals(2, all.size());
        assertEquals(2, all.get(1).getAsJsonObject().get("depth").getAsInt());
        JsonArray second = get("/user/GetAgentUserList?memberid=" + agent + "&month=1&year=2026&depth=2&ctype=1",
                session).getAsJsonArray("result");
        assertEquals("member26b", second.get(0).getAsJsonObject().get("user_name").getAsString());
        // other26a is not below the agent, and its stored depth stays 0.
        assertEquals(0, server.user("other26a").depth);
    }

    @Test
    public void theRebateRateFollowsTheLossBandOnceEnoughIssuesAreBet() {
        // The second argument must reach 3 for any rate. After that a third argument below 100
        // gives 0, 100 gives 0.05 and 1000 gives 0.08, a first argument of 2 already gives 0.08 at
        // 500, and a negative third argument gives 0.
        assertEquals(0, AgentApi.returnRate(1, 3, 99.99), 0);
        assertEquals(0.05, AgentApi.returnRate(1, 3, 100), 0);
        assertEquals(0.08, AgentApi.returnRate(1, 3, 1000), 0);
        assertEquals(0.08, AgentApi.returnRate(2, 3, 500), 0);
        assertEquals(0, AgentApi.returnRate(1, 2, 500), 0);
        assertEquals(0, AgentApi.returnRate(1, 3, -50), 0);
    }
}
