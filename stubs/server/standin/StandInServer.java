/*
 * Stand-in for the app's server, on 127.0.0.1: 5566 for /Token and /Api/..., 8888 for images and the
 * /wap pages, and the chat relay on 5222. Every reply is computed from the request and the state in
 * memory: users and their sessions, and the draws of the five lotteries.
 * Run: java -cp <class path> standin.StandInServer, with the system properties standin.period (one
 * draw period in seconds for every lottery, else each lottery's own), standin.checkstate and
 * standin.checkurl (the GetCheckState reply, 0 and "" by default).
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

public class StandInServer implements ChatRelay.Accounts {

    public static final int API_PORT = 5566;
    public static final int FILE_PORT = 8888;
    public static final int CHAT_PORT = 5222;
    private static final String CLIENT = "YOUR_CLIENT_ID:YOUR_CLIENT_SECRET";
    private static final Pattern ACCOUNT = Pattern.compile("[A-Za-z0-9]{6,12}");
    private static final int HISTORY = 30;

    public interface Handler {
        /** Returns the reply, written as JSON. */
        Object handle(Call call) throws Exception;
    }

    /** One request: its parameters (query and form), its headers, and the session's user where the route needs one. */
    public static final class Call {
        public final HttpExchange exchange;
        public final Map<String, String> params;
        public User user;
        public int status = 200;

        Call(HttpExchange exchange, Map<String, String> params) {
            this.exchange = exchange;
            this.params = params;
        }

        /** The trimmed parameter, or "" when absent. */
        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value.trim();
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }
    }

    private static final class Route {
        final boolean session;
        final Handler handler;

        Route(boolean session, Handler handler) {
            this.session = session;
            this.handler = handler;
        }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Route> routes = new ConcurrentHashMap<String, Route>();
    private final Map<String, String> lastUris = new ConcurrentHashMap<String, String>();
    private final Map<String, User> users = new ConcurrentHashMap<String, User>();
    private final Map<Integer, User> members = new ConcurrentHashMap<Integer, User>();
    private final Map<String, String> fileTypes = new ConcurrentHashMap<String, String>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
    private final Map<Integer, Lottery> lotteries = new LinkedHashMap<Integer, Lottery>();
    private final Map<Integer, Room> rooms = new LinkedHashMap<Integer, Room>();
    private final List<Lottery.DrawListener> drawListeners = new CopyOnWriteArrayList<Lottery.DrawListener>();
    private final Map<Integer, ScheduledFuture<?>> closings = new ConcurrentHashMap<Integer, ScheduledFuture<?>>();
    private final SecureRandom random = new SecureRandom();
    /** The site's announcements and pinned notices, oldest first. */
    public final List<Message> notices = new CopyOnWriteArrayList<Message>();
    private final AtomicInteger memberIds = new AtomicInteger(10000);
    private final boolean aligned;
    private final int apiPort;
    private final int filePort;
    private final int chatPort;
    public volatile int checkState = Integer.getInteger("standin.checkstate", 0);
    public volatile String checkUrl = System.getProperty("standin.checkurl", "");
    private HttpServer api;
    private HttpServer web;
    private ChatRelay chat;
    private ScheduledExecutorService clock;
    private ExecutorService workers;

    public static void main(String[] args) throws IOException {
        String period = System.getProperty("standin.period");
        StandInServer server = new StandInServer(period == null ? 0 : (long) (Double.parseDouble(period) * 1000));
        server.start();
        System.out.println("stand-in server on 127.0.0.1: api " + API_PORT + ", images and pages " + FILE_PORT
                + ", chat " + CHAT_PORT);
    }

    /** Each lottery draws on its own period, aligned to the clock. */
    public StandInServer() {
        this(0);
    }

    /** Every lottery draws every periodMillis from the start (0: each lottery's own period). */
    public StandInServer(long periodMillis) {
        this(periodMillis, API_PORT, FILE_PORT, CHAT_PORT);
    }

    /** As above, on other ports (0: any free port). */
    public StandInServer(long periodMillis, int apiPort, int filePort, int chatPort) {
        this.apiPort = apiPort;
        this.filePort = filePort;
        this.chatPort = chatPort;
        aligned = periodMillis <= 0;
        for (Lottery lottery : Games.lotteries(periodMillis)) {
            lotteries.put(lottery.id, lottery);
            for (Room room : Games.rooms(lottery)) {
                rooms.put(room.id, room);
            }
        }
        route("/Token", false, this::token);
        api("/user/GetCheckState", false, this::getCheckState);
        api("/User/Register", false, this::register);
        api("/User/login", false, this::userLogin);
        api("/User/logout", false, this::logout);
        api("/User/GetUserAmount", true, this::userAmount);
        RecordApi.install(this);
        WalletApi.install(this);
        ChatApi.install(this);
        AccountApi.install(this);
        GiftApi.install(this);
        FrontApi.install(this);
        LobbyApi.install(this);
        BettingApi.install(this);
        AgentApi.install(this);
        putFile("/wap/xy.html", "text/html; charset=utf-8", page("注册协议",
                "注册即表示您同意遵守本平台的各项规则，妥善保管账号与密码，并对账号下的一切行为负责。"));
    }

    public void start() throws IOException {
        InetAddress local = InetAddress.getByName("127.0.0.1");
        workers = Executors.newCachedThreadPool();
        api = HttpServer.create(new InetSocketAddress(local, apiPort), 0);
        api.createContext("/", this::serveApi);
        api.setExecutor(workers);
        web = HttpServer.create(new InetSocketAddress(local, filePort), 0);
        web.createContext("/", this::serveFile);
        web.setExecutor(workers);
        chat = new ChatRelay(chatPort, this);
        chat.start();
        clock = Executors.newSingleThreadScheduledExecutor();
        long now = System.currentTimeMillis();
        long midnight = LocalDate.now(Lottery.ZONE).atStartOfDay(Lottery.ZONE).toInstant().toEpochMilli();
        for (Lottery lottery : lotteries.values()) {
            long end = aligned ? midnight + ((now - midnight) / lottery.period + 1) * lottery.period : now + lottery.period;
            lottery.begin(end, HISTORY, random);
            schedule(lottery);
        }
        api.start();
        web.start();
    }

    /** The ports in use once started: api, images and pages, chat. */
    public int[] ports() {
        return new int[]{api.getAddress().getPort(), web.getAddress().getPort(), chat.getPort()};
    }

    public void stop() {
        api.stop(0);
        web.stop(0);
        chat.stop();
        clock.shutdownNow();
        workers.shutdownNow();
    }

    /** Adds an endpoint; path is matched without regard to case. */
    public void route(String path, boolean session, Handler handler) {
        routes.put(path.toLowerCase(Locale.ROOT), new Route(session, handler));
    }

    /** Adds an endpoint under /Api, as the app's BASE_URL paths name it. */
    public void api(String path, boolean session, Handler handler) {
        route("/Api" + path, session, handler);
    }

    /** Serves data at path on the image and page port. */
    public void putFile(String path, String type, byte[] data) {
        fileTypes.put(path, type);
        files.put(path, data);
    }

    public void addDrawListener(Lottery.DrawListener listener) {
        drawListeners.add(listener);
    }

    public Lottery lottery(int id) {
        return lotteries.get(id);
    }

    public List<Lottery> lotteries() {
        return new ArrayList<Lottery>(lotteries.values());
    }

    public Room room(int id) {
        return rooms.get(id);
    }

    /** The levels under a lottery's parent id, or the rooms under a level. */
    public List<Room> rooms(int parent) {
        List<Room> list = new ArrayList<Room>();
        for (Room room : rooms.values()) {
            if (room.parent == parent) {
                list.add(room);
            }
        }
        return list;
    }

    public User user(String userName) {
        return users.get(userName);
    }

    public User member(int memberid) {
        return members.get(memberid);
    }

    public List<User> users() {
        return new ArrayList<User>(members.values());
    }

    /** A new account, or null when the name is taken. */
    public User addUser(String userName, String password, String nickName, String pid) {
        User user = new User(memberIds.incrementAndGet(), userName, password, nickName, pid);
        if (users.putIfAbsent(userName, user) != null) {
            return null;
        }
        User parent = pid == null || !pid.matches("\\d{1,9}") ? null : members.get(Integer.parseInt(pid));
        user.depth = parent == null ? 0 : parent.depth + 1;
        members.put(user.memberid, user);
        return user;
    }

    /** Gives user the account name userName; false when another account holds it. */
    public boolean rename(User user, String userName) {
        if (users.putIfAbsent(userName, user) != null) {
            return false;
        }
        users.remove(user.user_name, user);
        user.user_name = userName;
        return true;
    }

    /** Test only: the path and query of the latest call to an api path (as in api(...)), or null. */
    public String lastUri(String path) {
        return lastUris.get(("/Api" + path).toLowerCase(Locale.ROOT));
    }

    /** Test only: settles an unpaid recharge order as paid (crediting its amount once) or failed; false when none is unpaid. */
    public boolean settleRecharge(String orderid, boolean paid) {
        return WalletApi.settle(this, orderid, paid);
    }

    public ChatRelay chat() {
        return chat;
    }

    @Override
    public Map<String, String> login(String userName, String password) {
        if (userName != null && userName.startsWith("wx|")) {
            for (User user : members.values()) {
                if (userName.substring(3).equals(user.openid) && user.sessionToken != null) {
                    return user.profile();
                }
            }
            return null;
        }
        User user = users.get(userName);
        return user != null && user.password.equals(password) && !user.banned ? user.profile() : null;
    }

    /** Test only: draws the lottery's current issue now and opens the next; returns the drawn issue. */
    public Lottery.Issue closeNow(int lotteryId) throws InterruptedException, ExecutionException {
        final Lottery lottery = lotteries.get(lotteryId);
        return clock.submit(() -> {
            ScheduledFuture<?> pending = closings.remove(lottery.id);
            if (pending != null) {
                pending.cancel(false);
            }
            Lottery.Issue issue = lottery.close(System.currentTimeMillis(), random, drawListeners);
            schedule(lottery);
            return issue;
        }).get();
    }

    private void schedule(final Lottery lottery) {
        long delay = lottery.current().end - System.currentTimeMillis();
        closings.put(lottery.id, clock.schedule(() -> {
            lottery.close(System.currentTimeMillis(), random, drawListeners);
            schedule(lottery);
        }, Math.max(0, delay), TimeUnit.MILLISECONDS));
    }

    public static Map<String, Object> reply(int flag, String msg, Object result) {
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("flag", flag);
        reply.put("msg", msg);
        if (result != null) {
            reply.put("result", result);
        }
        return reply;
    }

    public static Map<String, Object> refuse(String msg) {
        return reply(0, msg, null);
    }

    public static String money(double value) {
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The session the Session-Token header (memberid|token) names, or null when it is not live. */
    public User session(Call call) {
        String header = call.header("Session-Token");
        int bar = header == null ? -1 : header.indexOf('|');
        if (bar < 0) {
            return null;
        }
        try {
            User user = members.get(Integer.parseInt(header.substring(0, bar).trim()));
            String token = header.substring(bar + 1).trim();
            return user != null && token.equals(user.sessionToken) ? user : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** -4: no session, a lapsed one, or one a newer log-in replaced (-2, an account taken offline, has no state here). */
    private Object lapsed(Call call) {
        String header = call.header("Session-Token");
        User user = null;
        try {
            user = members.get(Integer.parseInt(header.substring(0, header.indexOf('|')).trim()));
        } catch (RuntimeException e) {
            // no member named
        }
        return reply(-4, user != null && user.sessionToken != null ? "您的账号已在其他设备登录" : "登录已失效，请重新登录", null);
    }

    private void serveApi(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().toLowerCase(Locale.ROOT);
            Route route = routes.get(path);
            if (route == null) {
                send(exchange, 404, "application/json; charset=utf-8",
                        gson.toJson(reply(0, "No HTTP resource was found that matches the request URI", null)));
                return;
            }
            lastUris.put(path, exchange.getRequestURI().toString());
            Call call = new Call(exchange, params(exchange));
            Object out;
            if (route.session && (call.user = session(call)) == null) {
                out = lapsed(call);
            } else if (call.user != null && call.user.banned) {
                out = reply(-3, "您的账号已被封禁", null);
            } else {
                out = route.handler.handle(call);
            }
            send(exchange, call.status, "application/json; charset=utf-8", gson.toJson(out));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "application/json; charset=utf-8", gson.toJson(refuse("服务器错误")));
        }
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] data = files.get(path);
        if ("/getip.aspx".equals(path)) {
            Map<String, String> ip = new LinkedHashMap<String, String>();
            ip.put("ip", exchange.getRemoteAddress().getAddress().getHostAddress());
            send(exchange, 200, "application/json; charset=utf-8", gson.toJson(ip));
        } else if (data == null) {
            send(exchange, 404, "text/plain; charset=utf-8", "not found: " + path);
        } else {
            send(exchange, 200, fileTypes.get(path), data);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        send(exchange, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        OutputStream out = exchange.getResponseBody();
        out.write(data);
        out.close();
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")) {
            parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void parse(String raw, Map<String, String> params) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(key), decode(value));
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            return text;
        }
    }

    String newToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static byte[] page(String title, String text) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private Object token(Call call) {
        String auth = call.header("Authorization");
        String client = "";
        if (auth != null && auth.startsWith("Basic ")) {
            try {
                client = new String(Base64.getMimeDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                client = "";
            }
        }
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        call.status = 400;
        if (!CLIENT.equals(client)) {
            reply.put("error", "invalid_client");
        } else if (!"client_credentials".equals(call.param("grant_type"))) {
            reply.put("error", "unsupported_grant_type");
        } else {
            call.status = 200;
            reply.put("access_token", newToken());
            reply.put("token_type", "bearer");
            reply.put("expires_in", 86399);
        }
        return reply;
    }

    private Object getCheckState(Call call) {
        Map<String, Object> reply = reply(1, "", null);
        reply.put("state", checkState);
        reply.put("url", checkUrl);
        return reply;
    }

    private Object register(Call call) {
        String userName = call.param("user_name");
        String password = call.param("password");
        if (!ACCOUNT.matcher(userName).matches()) {
            return refuse("账号须为6-12位字母或数字");
        }
        if (!ACCOUNT.matcher(password).matches()) {
            return refuse("密码须为6-12位字母或数字");
        }
        if (addUser(userName, password, call.param("nick_name"), call.param("pid")) == null) {
            return refuse("该账号已被注册");
        }
        return reply(1, "注册成功", null);
    }

    private Object userLogin(Call call) {
        String userName = call.param("user_name");
        String password = call.param("password");
        if (userName.isEmpty() || password.isEmpty()) {
            return refuse("请输入账号和密码");
        }
        User user = users.get(userName);
        if (user == null || !user.password.equals(password)) {
            return refuse("账号或密码错误");
        }
        if (user.banned) {
            return refuse("您的账号已被封禁，请联系客服");
        }
        user.accessToken = newToken();
        user.sessionToken = newToken();
        return reply(1, "登录成功", user.bean());
    }

    private Object logout(Call call) {
        User user = null;
        try {
            user = members.get(Integer.parseInt(call.param("memberid")));
        } catch (NumberFormatException e) {
            // no member named
        }
        if (user == null) {
            return refuse("用户不存在");
        }
        user.sessionToken = null;
        user.accessToken = null;
        return reply(1, "退出成功", null);
    }

    private Object userAmount(Call call) {
        return reply(1, "", money(call.user.balance()));
    }
}
