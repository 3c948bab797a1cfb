// Stand-in for the app's server: a small working replacement (JDK HTTP server + Gson, state in memory,
// seeded from stubs/server/data.json), not the real server. Coins are only granted by credit().
package cfun.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cfun.server.Model.Chapter;
import cfun.server.Model.Comic;
import cfun.server.Model.Comment;
import cfun.server.Model.Group;
import cfun.server.Model.Report;
import cfun.server.Model.Row;
import cfun.server.Model.Topic;
import cfun.server.Model.User;

/**
 * Answers every endpoint under "api/v1/" that the app builds from APIConstants, and serves
 * placeholder images under "images/". Success is {"code":200,...}; a failure is HTTP 200 with
 * another code and an "err" text in the request's "lang".
 * Start it with start(port) (0 = any free loopback port), point the app at it with
 * -Dcfun.host=baseUrl() and -Dcfun.images=baseUrl()+"images/".
 */
public class CfunServer {

    /**
     * Handle strips this prefix before routing, so route and its helpers only ever see paths such
     * as "cartoon/info/12", with no leading slash.
     */
    private static final String API = "/api/v1/";
    private static final String IMAGES = "/images/";
    private static final String DOWNLOADS = "/downloads/";
    /**
     * This path is resolved against the JVM's working directory, so start(port) only finds the
     * seed file when run from the folder that holds "stubs".
     */
    private static final String DEFAULT_DATA = "stubs/server/data.json";
    /** bill row details (index into the app's cfunType array) */
    private static final String BILL_CREDIT = "3", BILL_BUY = "1", BILL_GROUP_MSG = "5";
    /**
     * The order here is the column order of every msg(...) call below. index(lang) picks the
     * column, so "cn" at position 0 is also what an unknown language falls back to.
     */
    private static final String[] LANGS = {"cn", "en", "jp", "kr"};
    /**
     * Filled once by the static block. Each key maps to four texts in LANGS order; msg(Req, key)
     * reads it without a null check, so every key passed to fail must be registered here.
     */
    private static final Map<String, String[]> MSG = new HashMap<>();

    static {
        msg("login", "请先登录", "Please log in first", "ログインしてください", "로그인해 주세요");
        msg("bad", "参数错误", "Invalid request", "リクエストが不正です", "잘못된 요청입니다");
        msg("not_found", "内容不存在", "Not found", "見つかりません", "찾을 수 없습니다");
        msg("phone_used", "该手机号已注册", "This phone number is already registered", "この電話番号は登録済みです", "이미 등록된 전화번호입니다");
        msg("phone_unknown", "该手机号未注册", "This phone number is not registered", "この電話番号は登録されていません", "등록되지 않은 전화번호입니다");
        msg("code_wrong", "验证码错误", "Wrong verification code", "認証コードが正しくありません", "인증번호가 올바르지 않습니다");
        msg("pwd_wrong", "手机号或密码错误", "Wrong phone number or password", "電話番号またはパスワードが違います", "전화번호 또는 비밀번호가 틀렸습니다");
        msg("name_taken", "昵称已被使用", "This nickname is taken", "このニックネームは使われています", "이미 사용 중인 닉네임입니다");
        msg("not_bought", "请先购买本漫画", "Please buy this comic first", "先にこの漫画を購入してください", "먼저 이 만화를 구매해 주세요");
        msg("bought", "已购买", "Already bought", "購入済みです", "이미 구매했습니다");
        msg("free", "本漫画免费", "This comic is free", "この漫画は無料です", "이 만화는 무료입니다");
        msg("short", "CFun余额不足", "Not enough CFun", "CFunが足りません", "CFun이 부족합니다");
        msg("praised", "已经点过赞了", "Already liked", "いいね済みです", "이미 좋아요를 눌렀습니다");
        msg("not_own", "只能删除自己的评论", "You can only delete your own comments", "自分のコメントだけ削除できます", "본인 댓글만 삭제할 수 있습니다");
        msg("not_member", "请先加入群聊", "Please join the group first", "先にグループに参加してください", "먼저 그룹에 참여해 주세요");
        msg("no_right", "没有权限", "Not allowed", "権限がありません", "권한이 없습니다");
        msg("empty", "内容不能为空", "Content cannot be empty", "内容を入力してください", "내용을 입력해 주세요");
        msg("offline", "服务器维护中", "Server under maintenance", "メンテナンス中です", "서버 점검 중입니다");
    }

    private final HttpServer mServer;
    private final ExecutorService mPool;
    private final Gson mGson = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * One generator serves SMS codes, invitation codes, login tokens and wallet addresses. It is
     * only used from inside the handle lock or from load() before the server starts.
     */
    private final Random mRandom = new SecureRandom();
    private final Images mImages = new Images();
    /**
     * setOnline is not synchronized, but status reads this flag while holding the handle lock on a
     * pool thread, so volatile is what makes a change visible there.
     */
    private volatile boolean mOnline = true;

    /**
     * The parsed seed document. Endpoints read avatars, banners, home, kl_tasks, report_reasons,
     * conver_scale and version from it on every call, and setVersion replaces the "version"
     * member.
     */
    private final JsonObject mData;
    private final Map<String, User> mUsers = new LinkedHashMap<>();
    /**
     * Login token to user id. login adds an entry and nothing in this class ever removes one, so
     * every token issued stays valid until the server stops.
     */
    private final Map<String, String> mTokens = new HashMap<>();
    /**
     * Pending codes keyed "phone/type", for example "13800000000/register". takeCode removes an
     * entry only when it matches, so a wrong guess leaves the code in place.
     */
    private final Map<String, String> mSmsCodes = new HashMap<>();
    /**
     * Phone to the most recent code of any type, kept only for lastSmsCode. Nothing removes
     * entries, so a code that has already been used is still reported here.
     */
    private final Map<String, String> mLastSms = new HashMap<>();
    private final Map<String, Comic> mComics = new LinkedHashMap<>();
    /**
     * Insertion order is creation order. comments reverses it to list the newest first, and new
     * ids come from mNextCommentId.
     */
    private final Map<String, Comment> mComments = new LinkedHashMap<>();
    private final List<Topic> mTopics = new ArrayList<>();
    private final List<Report> mReports = new ArrayList<>();
    /**
     * Each entry is {user id or "" when not logged in, content, contact}.
     */
    private final List<String[]> mFeedback = new ArrayList<>();
    /**
     * Ids for registered accounts count up from 1000 per server instance. Seeded authors keep the
     * ids given in the data file.
     */
    private int mNextUserId = 1000;
    private int mNextCommentId = 1;

    /******************************************************** Java API ********************************************************/

    /** Starts on 127.0.0.1:port (0 = any free port) with the default data file. */
    public static CfunServer start(int port) throws IOException {
        return start(port, DEFAULT_DATA);
    }

    public static CfunServer start(int port, String dataFile) throws IOException {
        // The whole file is read as UTF-8 and must hold a JSON object. A missing file throws
        // IOException, and a top-level array or scalar makes getAsJsonObject throw.
        String json = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
        return new CfunServer(port, JsonParser.parseString(json).getAsJsonObject());
    }

    public int port() {
        // This is the port actually bound, so after start(0) it reports the free port the system
        // picked.
        return mServer.getAddress().getPort();
    }

    /** e.g. "http://127.0.0.1:PORT/": the value for cfun.host; images are under baseUrl() + "images/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        // stop(0) does not wait for exchanges in progress, and shutdownNow interrupts the worker
        // threads, so a request being handled may be cut off.
        mServer.stop(0);
        mPool.shutdownNow();
    }

    /** The last SMS code "sent" to this phone (any type), or null. */
    public synchronized String lastSmsCode(String phone) {
        // Synchronized on the same monitor that handle uses around route, so this read never
        // overlaps an SMS request being processed.
        return mLastSms.get(phone);
    }

    /** The only way coins are granted: adds cfun to the balance of the account with this phone. */
    public synchronized void credit(String phone, int cfun) {
        // userByPhone never matches an empty phone, so credit("", n) throws as well.
        User u = userByPhone(phone);
        if (u == null) {
            throw new IllegalArgumentException("no account with phone " + phone);
        }
        // The balance is exact decimal arithmetic. For example, 5.00 plus credit(phone, 10) gives
        // 15.00, and the bill gets a row of type "0" with detail "3" and value "10.00".
        u.cfun = u.cfun.add(BigDecimal.valueOf(cfun));
        addRow(u.bill, "0", BILL_CREDIT, money(BigDecimal.valueOf(cfun)));
    }

    /** false makes the status endpoint answer offline. */
    public void setOnline(boolean online) {
        mOnline = online;
    }

    /** Test only: the version info the app-version endpoint answers (a bare file name is served under downloads/). */
    public synchronized void setVersion(String version, String download, String content, String necessary) {
        // The whole record is replaced. versionInfo and updateFile read it on every request, so
        // the next version or download call sees the new values at once.
        JsonObject v = new JsonObject();
        v.addProperty("version", version);
        v.addProperty("download", download);
        v.addProperty("content", content);
        v.addProperty("necessary", necessary);
        mData.add("version", v);
    }

    public static void main(String[] args) throws IOException {
        // args[0] is the port and is required. args[1] is an optional data file. The shutdown hook
        // stops the HTTP server and the pool when the JVM exits.
        final CfunServer server = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : DEFAULT_DATA);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("[cfun-server] listening on " + server.baseUrl());
    }

    /******************************************************** set-up ********************************************************/

    private CfunServer(int port, JsonObject data) throws IOException {
        // This is set before load() so that any AWT code running later in this JVM works without a
        // display.
        System.setProperty("java.awt.headless", "true");
        mData = data;
        // All seed data is loaded before the server is created and started, so no request can see
        // a half-filled state.
        load();
        // The server is bound to the loopback address only. A backlog of 0 asks for the system
        // default.
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // Worker threads are daemons, so on their own they do not keep the JVM alive.
        mPool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "cfun-server");
            t.setDaemon(true);
            return t;
        });
        mServer.setExecutor(mPool);
        // A single context for "/" sends every path to handle, which splits images, downloads and
        // the API by prefix.
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    private void load() {
        // Authors become full accounts through newAccount, which gives them an invitation code and
        // a wallet address, so authors can log in and show up in topics and author pages.
        for (JsonElement e : mData.getAsJsonArray("authors")) {
            JsonObject a = e.getAsJsonObject();
            User u = new User();
            u.id = s(a, "id");
            u.name = s(a, "name");
            u.desc = s(a, "desc");
            u.avatar = s(a, "avatar");
            u.phone = s(a, "phone");
            u.country = s(a, "country");
            u.password = s(a, "password");
            newAccount(u);
            mImages.add(u.avatar);
        }
        for (JsonElement e : mData.getAsJsonArray("comics")) {
            JsonObject o = e.getAsJsonObject();
            Comic c = new Comic();
            c.id = s(o, "id");
            c.uid = s(o, "uid");
            c.title = s(o, "title");
            c.cover = s(o, "cover");
            c.describe = s(o, "describe");
            c.label = o.get("label");
            c.price = s(o, "price");
            c.discounts = s(o, "discounts");
            c.scale = s(o, "scale");
            c.isFree = s(o, "is_free");
            // fond_num is read as a string and parsed. If the key is missing, s gives "" and
            // startup fails with NumberFormatException. created must also be present.
            c.fondNum = Integer.parseInt(s(o, "fond_num"));
            c.created = o.get("created").getAsLong();
            mImages.add(c.cover);
            for (JsonElement ce : o.getAsJsonArray("chapters")) {
                JsonObject co = ce.getAsJsonObject();
                Chapter ch = new Chapter();
                ch.id = s(co, "id");
                ch.title = s(co, "title");
                ch.isFree = s(co, "is_free");
                ch.contentCn = strings(co.getAsJsonArray("content_cn"));
                ch.contentJp = strings(co.getAsJsonArray("content_jp"));
                ch.contentCn.forEach(mImages::add);
                ch.contentJp.forEach(mImages::add);
                c.chapters.add(ch);
            }
            // A comic without a "group" object still gets a group. For comic "7" the defaults give
            // group id "7" and hx id "hx_group_7".
            JsonObject go = o.has("group") ? o.getAsJsonObject("group") : new JsonObject();
            Group g = new Group();
            g.id = go.has("id") ? s(go, "id") : c.id;
            g.hxId = go.has("hx_id") ? s(go, "hx_id") : "hx_group_" + c.id;
            g.comicId = c.id;
            g.openAirdrop = "0"; // no airdrop: nothing the app can reach grants coins
            g.airdropMemberNum = "0";
            g.airdropCfunNum = "0";
            g.argueTitle = s(go, "argue_title");
            g.argue = go.has("argue") ? go.get("argue") : new JsonArray();
            // With free_msg 0 and the default msg_cost of "1", every group message costs 1.00 CFun
            // from the first one of the day.
            g.freeMsg = go.has("free_msg") ? go.get("free_msg").getAsInt() : 0;
            g.msgCost = new BigDecimal(go.has("msg_cost") ? s(go, "msg_cost") : "1");
            c.group = g;
            mComics.put(c.id, c);
        }
        // Topics point to a comic through the "comic" key. topics tolerates ids with no matching
        // comic and then simply omits the cartoon and group data.
        for (JsonElement e : mData.getAsJsonArray("topics")) {
            JsonObject o = e.getAsJsonObject();
            Topic t = new Topic();
            t.uid = s(o, "uid");
            t.title = s(o, "title");
            t.content = s(o, "content");
            t.comicId = s(o, "comic");
            t.created = o.get("created").getAsLong();
            mTopics.add(t);
        }
        for (JsonElement e : mData.getAsJsonArray("avatars")) {
            mImages.add(s(e.getAsJsonObject(), "url"));
        }
        for (JsonElement e : mData.getAsJsonArray("banners")) {
            mImages.add(s(e.getAsJsonObject(), "img"));
        }
    }

    /******************************************************** HTTP ********************************************************/

    /** one request: path segments after api/v1/, query, JSON body, lang and the token's user */
    private static class Req {
        String method, path;
        String[] seg;
        Map<String, String> query = new HashMap<>();
        JsonObject body = new JsonObject();
        String lang = "cn";
        User user;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            // Image and download requests never take the handle lock. Images are answered from
            // mImages, and downloads through the synchronized updateFile.
            if (path.startsWith(IMAGES)) {
                byte[] png = mImages.get(path.substring(IMAGES.length()));
                if (png == null) {
                    send(ex, 404, "text/plain", new byte[0]);
                } else {
                    send(ex, 200, "image/png", png);
                }
                return;
            }
            if (path.startsWith(DOWNLOADS)) {
                byte[] file = updateFile(path.substring(DOWNLOADS.length()));
                send(ex, file == null ? 404 : 200, "application/vnd.android.package-archive", file == null ? new byte[0] : file);
                return;
            }
            if (!path.startsWith(API)) {
                send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            Req r = new Req();
            r.method = ex.getRequestMethod();
            // Trailing slashes are stripped before splitting. For example,
            // "/api/v1/cartoon/info/12/" gives path "cartoon/info/12" and segments
            // ["cartoon","info","12"].
            r.path = path.substring(API.length()).replaceAll("/+$", "");
            r.seg = r.path.split("/");
            // The raw query is split on '&'. Only values are URL-decoded, so '+' becomes a space.
            // Pairs with no '=' or with an empty key are dropped, and a repeated key keeps its
            // last value.
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String kv : q.split("&")) {
                    int i = kv.indexOf('=');
                    if (i > 0) {
                        r.query.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                    }
                }
            }
            try (InputStream in = ex.getRequestBody()) {
                String body = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
                if (!body.isEmpty()) {
                    JsonElement b = JsonParser.parseString(body);
                    // A body that parses to an array or scalar is ignored just like invalid JSON,
                    // so endpoints always see a JsonObject and s() returns "" for its absent keys.
                    if (b.isJsonObject()) {
                        r.body = b.getAsJsonObject();
                    }
                }
            } catch (RuntimeException e) {
                // not JSON: treated as an empty body
            }
            String lang = ex.getRequestHeaders().getFirst("lang");
            // An unsupported or missing lang header leaves "cn", so msg() always finds a valid
            // column.
            if (lang != null && index(lang) >= 0) {
                r.lang = lang;
            }
            Object reply;
            // Token lookup and the whole endpoint run under one lock. Every read and write of the
            // maps, lists and counters is therefore serialized, while parsing and sending stay
            // outside the lock.
            synchronized (this) {
                String token = ex.getRequestHeaders().getFirst("Authentication");
                // An unknown token gives a null id, and mUsers.get(null) returns null for this
                // map, so the request is treated as not logged in rather than failing.
                r.user = token == null ? null : mUsers.get(mTokens.get(token));
                reply = route(r);
            }
            // route returns null only for unknown paths. Endpoint failures are ordinary replies
            // with their own code and are still sent with HTTP 200.
            if (reply == null) {
                send(ex, 404, "application/json; charset=utf-8", "{\"code\":404,\"err\":\"no such endpoint\"}".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", mGson.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            // Any exception, including one thrown by an endpoint, ends as HTTP 500 with an empty
            // body. The exchange is closed in either case.
            e.printStackTrace();
            send(ex, 500, "text/plain", new byte[0]);
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // HttpExchange takes -1 to mean no body at all, whereas 0 would start a chunked body, so
        // empty replies pass -1 and skip the output stream.
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /** The version record, its bare file name answered as an address on this server. */
    private JsonObject versionInfo() {
        JsonObject v = mData.getAsJsonObject("version").deepCopy();
        String download = s(v, "download");
        if (!download.isEmpty() && !download.contains("://")) {
            // The leading slash of DOWNLOADS is dropped because baseUrl() already ends with one.
            v.addProperty("download", baseUrl() + DOWNLOADS.substring(1) + download);
        }
        return v;
    }

    /** The current version's file: a plain placeholder, not a signed APK, so the app's package check rejects it. */
    private synchronized byte[] updateFile(String name) {
        JsonObject v = mData.getAsJsonObject("version");
        // Only the exact file name of the current version is served. An empty name, an older name,
        // or a version whose download is a full address all give null, and handle turns that into
        // 404.
        if (name.isEmpty() || !name.equals(s(v, "download"))) return null;
        return ("CfunWorld " + s(v, "version") + " update package (placeholder, not an APK)\n").getBytes(StandardCharsets.UTF_8);
    }

    /** null = unknown endpoint */
    private Object route(Req r) {
        // Paths shared by several actions, such as "user/login" and "user", use GET to read and
        // any other method to write. All other paths accept any method.
        boolean get = "GET".equals(r.method);
        String[] m;
        // 公共
        if (is(r, "o/server/status")) return status(r);
        // The package segment is matched but not used, so every package name gets the same version
        // record.
        if ((m = match(r, "o/package/*/info")) != null) return ok("info", versionInfo());
        if (is(r, "o/report/reason")) return reportReason(r);
        // 用户
        if (is(r, "user/login")) return get ? homeFirstLogin(r) : login(r);
        // A GET returns the profile. Any other method updates name, avatar, description or
        // language.
        if (is(r, "user")) return get ? userInfo(r) : userUpdate(r);
        if (is(r, "user/send/code/msg")) return smsCode(r);
        if (is(r, "user/register")) return register(r);
        if (is(r, "user/reset/password")) return resetPassword(r);
        // Avatars and banners come straight from the seed data, unchanged and not localized.
        if (is(r, "avatar/init/list")) return ok("list", mData.get("avatars"));
        if (is(r, "user/first/avatar")) return firstAvatar(r);
        if (is(r, "user/name/check")) return checkName(r);
        if (is(r, "user/name")) return modifyName(r);
        if (is(r, "user/feedback")) return feedback(r);
        if (is(r, "user/workload")) return workload(r);
        if (is(r, "user/bill")) return bill(r);
        // 首页
        if (is(r, "home/banner")) return ok("list", mData.get("banners"));
        if (is(r, "home")) return home(r);
        if (is(r, "home/goods/list")) return ok("list", new ArrayList<>());
        // 广场
        if (is(r, "topic/list")) return topics(r);
        if (is(r, "topic/create")) return createTopic(r);
        // 漫画
        if (is(r, "cartoon/my/fond/list")) return myFond(r);
        if (is(r, "cartoon/my/list")) return myBuy(r);
        // "cartoon/my/fond/list" and "cartoon/my/list" are checked first. They have other segment
        // counts, so only a path of exactly three segments can reach this pattern.
        if ((m = match(r, "cartoon/fond/*")) != null) return fond(r, m[0]);
        if ((m = match(r, "cartoon/info/*")) != null) return comicInfo(r, m[0]);
        if ((m = match(r, "cartoon/read/*/*")) != null) return chapter(r, m[0], m[1]);
        if ((m = match(r, "cartoon/author/*/list")) != null) return author(r, m[0]);
        if (is(r, "pay")) return pay(r);
        // 评论
        if ((m = match(r, "comment/cartoon/*")) != null) return comments(r, m[0]);
        if (is(r, "comment/cartoon")) return postComment(r);
        if ((m = match(r, "comment/praise/*")) != null) return praise(r, m[0]);
        if ((m = match(r, "comment/delete/*")) != null) return deleteComment(r, m[0]);
        if (is(r, "comment/report")) return report(r);
        // 群组
        if ((m = match(r, "cartoon/group/info/hx/*")) != null) return groupInfo(r, findGroup(m[0]));
        // The hx form has five segments and this form has four, so match keeps them apart whatever
        // the id is.
        if ((m = match(r, "cartoon/group/info/*")) != null) {
            Comic c = mComics.get(m[0]);
            return groupInfo(r, c == null ? null : c.group);
        }
        if ((m = match(r, "cartoon/group/join/*")) != null) return join(r, m[0]);
        if ((m = match(r, "cartoon/group/exit/*")) != null) return exit(r, m[0]);
        if ((m = match(r, "cartoon/group/members/*")) != null) return members(r, m[0]);
        if (is(r, "cartoon/group/add/admin")) return admin(r, true);
        if (is(r, "cartoon/group/del/admin")) return admin(r, false);
        if (is(r, "cartoon/group/set/argue")) return camp(r);
        // join, exit, members and info are tried first with the same segment count, so a group
        // whose id is "join", "exit", "members" or "info" cannot be reached through msgnum or
        // sendmsg.
        if ((m = match(r, "cartoon/group/*/msgnum")) != null) return msgNum(r, m[0]);
        if ((m = match(r, "cartoon/group/*/sendmsg")) != null) return sendMsg(r, m[0]);
        return null;
    }

    private static boolean is(Req r, String path) {
        // This is an exact comparison with the normalized path, so "user" does not match
        // "user/login" and the method is not considered.
        return r.path.equals(path);
    }

    /** "a/*\/b" against the path; returns the '*' segments or null */
    private static String[] match(Req r, String pattern) {
        String[] p = pattern.split("/");
        if (p.length != r.seg.length) {
            return null;
        }
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < p.length; i++) {
            if ("*".equals(p[i])) {
                ids.add(r.seg[i]);
            } else if (!p[i].equals(r.seg[i])) {
                return null;
            }
        }
        return ids.toArray(new String[0]);
    }

    /******************************************************** 公共 ********************************************************/

    private Object status(Req r) {
        // Offline is reported as code 503 inside a normal reply, with the reason in the request's
        // language.
        return mOnline ? map("code", 200, "reason", "") : map("code", 503, "reason", msg(r, "offline"));
    }

    private Object reportReason(Req r) {
        List<Object> list = new ArrayList<>();
        // Each reason may be a plain string or a per-language object, and loc picks the text for
        // r.lang.
        for (JsonElement e : mData.getAsJsonArray("report_reasons")) {
            list.add(map("reason", loc(e, r.lang)));
        }
        return ok("list", list);
    }

    /******************************************************** 用户 ********************************************************/

    private Object smsCode(Req r) {
        String phone = s(r.body, "phone");
        // Only the types "register" and "forget" are checked against existing accounts. Any other
        // type still issues a code, stored under its own "phone/type" key.
        String type = s(r.body, "type");
        if (phone.isEmpty()) return fail(r, 400, "bad");
        if ("register".equals(type) && userByPhone(phone) != null) return fail(r, 400, "phone_used");
        if ("forget".equals(type) && userByPhone(phone) == null) return fail(r, 400, "phone_unknown");
        // %06d keeps leading zeros, so a draw of 4821 becomes "004821". A new request overwrites
        // any code still pending for the same phone and type.
        String code = String.format("%06d", mRandom.nextInt(1000000));
        mSmsCodes.put(phone + "/" + type, code);
        mLastSms.put(phone, code);
        // The code goes to standard output and to mLastSms, which is how a developer or test reads
        // it without an SMS service.
        System.out.println("[cfun-server] SMS code for " + phone + " (" + type + "): " + code);
        return ok();
    }

    private boolean takeCode(String phone, String type, String code) {
        String key = phone + "/" + type;
        // An empty code never matches. A wrong code returns false without removing the stored one,
        // and a matching code is removed so it works only once.
        if (code.isEmpty() || !code.equals(mSmsCodes.get(key))) {
            return false;
        }
        mSmsCodes.remove(key);
        return true;
    }

    /**
     * Checks run in order: missing fields, phone already used, then the code. The code is consumed
     * only when the first two checks pass.
     */
    private Object register(Req r) {
        String phone = s(r.body, "phone");
        String password = s(r.body, "password");
        if (phone.isEmpty() || password.isEmpty()) return fail(r, 400, "bad");
        if (userByPhone(phone) != null) return fail(r, 400, "phone_used");
        if (!takeCode(phone, "register", s(r.body, "code"))) return fail(r, 400, "code_wrong");
        User u = new User();
        u.id = String.valueOf(mNextUserId++);
        u.phone = phone;
        u.password = password;
        u.country = s(r.body, "country");
        // A language outside LANGS is ignored, and the account keeps the User default.
        if (index(s(r.body, "lang")) >= 0) {
            u.lang = s(r.body, "lang");
        }
        // An unknown invitation code is not an error. The account is simply created without a
        // referrer.
        User referrer = userByInvitation(s(r.body, "invitation"));
        if (referrer != null) {
            u.referrer = referrer.id;
        }
        newAccount(u);
        return ok();
    }

    private void newAccount(User u) {
        // This 32-symbol alphabet has no I, O, 0 or 1. Six symbols are drawn and redrawn until no
        // other account has the same code, compared ignoring case.
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        do {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                sb.append(chars.charAt(mRandom.nextInt(chars.length())));
            }
            u.invitation = sb.toString();
        } while (userByInvitation(u.invitation) != null);
        // The address is "0x" followed by 40 lowercase hex digits, from 20 random bytes.
        u.addr = "0x" + hex(20);
        // Keyed by id, so putting an account whose id already exists replaces the earlier account.
        mUsers.put(u.id, u);
    }

    private Object login(Req r) {
        User u = userByPhone(s(r.body, "phone"));
        // Accounts with an empty stored password cannot log in at all. Otherwise the password is
        // compared ignoring letter case.
        if (u == null || u.password.isEmpty() || !u.password.equalsIgnoreCase(s(r.body, "password"))) {
            return fail(r, 400, "pwd_wrong");
        }
        // Each login adds a fresh 32-hex-digit token next to any earlier ones. The token is
        // returned inside "info" together with the profile.
        String token = hex(16);
        mTokens.put(token, u.id);
        Map<String, Object> info = userData(u);
        info.put("token", token);
        return ok("info", info);
    }

    private Object homeFirstLogin(Req r) {
        User u = r.user;
        if (u == null) return fail(r, 401, "login");
        // The day is the server's local date as text, for example "2024-05-01". The first call on
        // a new date grants task 1 once.
        String today = LocalDate.now().toString();
        Map<String, Object> tlz;
        if (!today.equals(u.lastLoginDay)) {
            u.lastLoginDay = today;
            tlz = reward(u, 1);
        } else {
            // On a repeat call the same day nothing changes. "curr" is "0", and the balance and
            // today's KL are reported as they stand.
            tlz = map("curr", "0", "cfun", money(u.cfun), "today", money(todayKl(u)), "actionType", 1, "taskDesc", "");
        }
        return ok("tlz", tlz, "info", userData(u));
    }

    private Object userInfo(Req r) {
        return r.user == null ? fail(r, 401, "login") : ok("info", userData(r.user));
    }

    private Object userUpdate(Req r) {
        User u = r.user;
        if (u == null) return fail(r, 401, "login");
        String name = s(r.body, "name");
        // An empty name skips both the uniqueness check and the change. Avatar and description are
        // overwritten whenever their key is present, even with "".
        if (!name.isEmpty() && nameTaken(name, u)) return fail(r, 400, "name_taken");
        if (!name.isEmpty()) u.name = name;
        if (r.body.has("avatar")) u.avatar = s(r.body, "avatar");
        if (r.body.has("desc")) u.desc = s(r.body, "desc");
        if (index(s(r.body, "lang")) >= 0) u.lang = s(r.body, "lang");
        return ok("info", userData(u));
    }

    private Object resetPassword(Req r) {
        String phone = s(r.body, "phone");
        String password = s(r.body, "password");
        User u = userByPhone(phone);
        // Checks run in order: unknown phone, empty password, then the "forget" code, so a code is
        // consumed only for a valid reset.
        if (u == null) return fail(r, 400, "phone_unknown");
        if (password.isEmpty()) return fail(r, 400, "bad");
        if (!takeCode(phone, "forget", s(r.body, "code"))) return fail(r, 400, "code_wrong");
        u.password = password;
        return ok();
    }

    private Object firstAvatar(Req r) {
        if (r.user == null) return fail(r, 401, "login");
        String id = s(r.body, "id");
        // The id is matched against the seed avatars, and both the url and the level of the chosen
        // entry are copied to the user.
        for (JsonElement e : mData.getAsJsonArray("avatars")) {
            JsonObject a = e.getAsJsonObject();
            if (id.equals(s(a, "id"))) {
                r.user.avatar = s(a, "url");
                r.user.avatarLevel = s(a, "level");
                return ok();
            }
        }
        return fail(r, 404, "not_found");
    }

    private Object checkName(Req r) {
        // r.user may be null here. nameTaken then compares against every account, so any existing
        // use of the name counts.
        return nameTaken(s(r.body, "name"), r.user) ? fail(r, 400, "name_taken") : ok();
    }

    /** An empty name is accepted and leaves the name as it is (the first-login screen may send one). */
    private Object modifyName(Req r) {
        if (r.user == null) return fail(r, 401, "login");
        String name = s(r.body, "name");
        // The check is case-sensitive and skips the caller, so resending one's own current name
        // succeeds.
        if (nameTaken(name, r.user)) return fail(r, 400, "name_taken");
        if (!name.isEmpty()) r.user.name = name;
        return ok();
    }

    private boolean nameTaken(String name, User self) {
        if (name.isEmpty()) return false;
        for (User u : mUsers.values()) {
            // self is compared by reference and excluded, so a user keeping their own name is not
            // reported as taken.
            if (u != self && name.equals(u.name)) return true;
        }
        return false;
    }

    private Object feedback(Req r) {
        String content = s(r.body, "content");
        if (content.isEmpty()) return fail(r, 400, "empty");
        // Feedback needs no login. Anonymous entries store "" as the user id.
        mFeedback.add(new String[]{r.user == null ? "" : r.user.id, content, s(r.body, "contact")});
        return ok();
    }

    private Object workload(Req r) {
        if (r.user == null) return fail(r, 401, "login");
        // "list" is the user's KL rows, newest first and paged. "today_total" sums rows since
        // local midnight, and "conver_scale" is copied from the seed data.
        return ok("list", page(r, rows(r.user.kl)), "today_total", money(todayKl(r.user)),
                "conver_scale", s(mData, "conver_scale"));
    }

    private Object bill(Req r) {
        if (r.user == null) return fail(r, 401, "login");
        // The wallet always shows the current balance, while "list" is the paged bill history,
        // newest first.
        return ok("wallet", map("amount", money(r.user.cfun), "addr", r.user.addr), "list", page(r, rows(r.user.bill)));
    }

    private List<Object> rows(List<Row> rows) {
        List<Object> list = new ArrayList<>();
        // Rows are added in time order, so walking backwards yields the newest first. Times are
        // epoch seconds as strings.
        for (int i = rows.size() - 1; i >= 0; i--) {
            Row w = rows.get(i);
            list.add(map("type", w.type, "detail", w.detail, "value", w.value, "time", String.valueOf(w.time)));
        }
        return list;
    }

    /******************************************************** 首页/广场 ********************************************************/

    private Object home(Req r) {
        JsonObject home = mData.getAsJsonObject("home");
        // The home reply is built with map rather than ok, so "sort" comes first and "code" is
        // added by hand.
        Map<String, Object> out = map("sort", home.get("sort"), "code", 200);
        for (JsonElement k : home.getAsJsonArray("sort")) {
            String key = k.getAsString();
            JsonObject sec = home.getAsJsonObject(key);
            List<Comic> comics = new ArrayList<>();
            // Ids missing from mComics are skipped silently, so a section may list fewer comics
            // than the data names.
            for (String id : strings(sec.getAsJsonArray("list"))) {
                if (mComics.containsKey(id)) comics.add(mComics.get(id));
            }
            String order = s(sec, "order");
            // List.sort is stable, so comics with equal counts or equal times keep their data
            // order. An order other than "fond" or "new" keeps the data order as it is.
            if ("fond".equals(order)) comics.sort(Comparator.comparingInt((Comic c) -> c.fondNum).reversed());
            if ("new".equals(order)) comics.sort(Comparator.comparingLong((Comic c) -> c.created).reversed());
            List<Object> list = new ArrayList<>();
            for (Comic c : comics) {
                Map<String, Object> item = map("id", c.id, "title", c.title, "author", c.uid, "cover", c.cover);
                // Only the section keyed "hot" carries the like count.
                if ("hot".equals(key)) item.put("fond_num", String.valueOf(c.fondNum));
                list.add(item);
            }
            out.put(key, map("title", loc(sec.get("title"), r.lang), "sub_title", loc(sec.get("sub_title"), r.lang), "list", list));
        }
        return out;
    }

    private Object topics(Req r) {
        List<Topic> sorted = new ArrayList<>(mTopics);
        // Topics are listed newest first by creation time and then paged. A poster missing from
        // mUsers gives an empty nick and avatar.
        sorted.sort(Comparator.comparingLong((Topic t) -> t.created).reversed());
        List<Object> list = new ArrayList<>();
        for (Topic t : sorted) {
            User poster = mUsers.get(t.uid);
            Comic c = mComics.get(t.comicId);
            Map<String, Object> item = map("uid", t.uid, "title", t.title, "nick", poster == null ? "" : poster.name,
                    "avatar", poster == null ? "" : poster.avatar, "created", String.valueOf(t.created), "content", t.content);
            if (c != null) {
                item.put("cartoon", cartoon(c, r.user));
                item.put("group", groupData(c.group, r.user));
            }
            list.add(item);
        }
        return ok("list", page(r, list));
    }

    private Object createTopic(Req r) {
        if (r.user == null) return fail(r, 401, "login");
        // The comic id is taken from the first of several accepted keys. An empty id is allowed
        // and creates a topic with no comic.
        String comicId = s(r.body, "cartoon_id", "comic_id", "c_id", "cartoon", "id");
        if (!comicId.isEmpty() && !mComics.containsKey(comicId)) return fail(r, 404, "not_found");
        Topic t = new Topic();
        t.uid = r.user.id;
        t.title = s(r.body, "title");
        t.content = s(r.body, "content");
        // The comic check comes before this one, so an unknown comic wins over an empty topic. A
        // topic needs a title or content, not both.
        if (t.title.isEmpty() && t.content.isEmpty()) return fail(r, 400, "empty");
        t.comicId = comicId;
        t.created = now();
        mTopics.add(t);
        return ok();
    }

    /******************************************************** 漫画 ********************************************************/

    private Map<String, Object> cartoon(Comic c, User u) {
        // "like" repeats is_fond as a JSON boolean next to the "1"/"0" flag. comicInfo removes it
        // again.
        boolean fond = u != null && u.favs.contains(c.id);
        return map("id", c.id, "uid", c.uid, "title", c.title, "cover", c.cover, "author", authorName(c.uid),
                "describe", c.describe, "label", c.label, "price", c.price, "discounts", c.discounts, "is_free", c.isFree,
                "fond_num", String.valueOf(c.fondNum), "comment_num", String.valueOf(commentNum(c)),
                "is_fond", flag(fond), "is_buy", flag(u != null && u.bought.contains(c.id)), "like", fond);
    }

    private Object comicInfo(Req r, String id) {
        Comic c = mComics.get(id);
        if (c == null) return fail(r, 404, "not_found");
        // cartoon() has no "code" key, so the 200 set by ok() survives the putAll.
        Map<String, Object> out = ok();
        out.putAll(cartoon(c, r.user));
        out.remove("like");
        out.put("scale", c.scale);
        out.put("group_info", groupData(c.group, r.user));
        List<Object> chapters = new ArrayList<>();
        for (Chapter ch : c.chapters) {
            chapters.add(map("id", ch.id, "title", ch.title, "is_free", ch.isFree));
        }
        out.put("chapters", chapters);
        return out;
    }

    private Object chapter(Req r, String comicId, String chapterId) {
        Comic c = mComics.get(comicId);
        Chapter ch = null;
        // An unknown comic gives an empty loop, so ch stays null and the 404 is returned before c
        // is read. With duplicate chapter ids, the last one wins.
        for (Chapter x : c == null ? new ArrayList<Chapter>() : c.chapters) {
            if (x.id.equals(chapterId)) ch = x;
        }
        if (ch == null) return fail(r, 404, "not_found");
        // A free comic or a free chapter is readable without login. Otherwise the reader must be
        // logged in (401) and have bought the comic (403).
        if (!"1".equals(c.isFree) && !"1".equals(ch.isFree)) {
            if (r.user == null) return fail(r, 401, "login");
            if (!r.user.bought.contains(c.id)) return fail(r, 403, "not_bought");
        }
        return ok("info", map("id", ch.id, "title", ch.title, "content_cn", ch.contentCn, "content_jp", ch.contentJp));
    }

    private Object fond(Req r, String id) {
        User u = r.user;
        if (u == null) return fail(r, 401, "login");
        Comic c = mComics.get(id);
        if (c == null) return fail(r, 404, "not_found");
        Map<String, Object> out = ok();
        // This toggles the favorite. For example, with fondNum 10 the first like gives 11 plus
        // reward 4, unliking gives 10, and liking again gives 11 with no reward because likedOnce
        // already holds the id.
        if (u.favs.remove(c.id)) {
            c.fondNum--;
        } else {
            u.favs.add(c.id);
            c.fondNum++;
            // the KL reward is given once per comic, not on every toggle
            if (u.likedOnce.add(c.id)) out.put("tlz", reward(u, 4));
        }
        out.put("is_fond", flag(u.favs.contains(c.id)));
        out.put("fond_num", String.valueOf(c.fondNum));
        return out;
    }

    private Object myFond(Req r) {
        if (r.user == null) return fail(r, 401, "login");
        List<String> ids = new ArrayList<>(r.user.favs);
        // The ids are reversed from the order the collection iterates and then paged. Every id is
        // expected to be a known comic, because cartoons() passes each one to cartoon() unchecked.
        Collections.reverse(ids);
        return ok("list", page(r, cartoons(ids, r.user)));
    }

    private Object myBuy(Req r) {
        if (r.user == null) return fail(r, 401, "login");
        List<String> ids = new ArrayList<>(r.user.bought);
        Collections.reverse(ids);
        return ok("list", page(r, cartoons(ids, r.user)));
    }

    private List<Object> cartoons(List<String> ids, User u) {
        List<Object> list = new ArrayList<>();
        for (String id : ids) {
            list.add(cartoon(mComics.get(id), u));
        }
        return list;
    }

    /** buys a whole comic with CFun; fails and changes nothing when the balance is short */
    private Object pay(Req r) {
        User u = r.user;
        if (u == null) return fail(r, 401, "login");
        Comic c = mComics.get(s(r.body, "id"));
        if (c == null) return fail(r, 404, "not_found");
        if ("1".equals(c.isFree)) return fail(r, 400, "free");
        if (u.bought.contains(c.id)) return fail(r, 400, "bought");
        BigDecimal price = new BigDecimal(c.price);
        String sharer = s(r.body, "sharer");
        // The discount applies only when type is "0" and the sharer is an existing user other than
        // the buyer. For example, price 30 with discounts 5 gives 25, and discounts 40 gives 0
        // rather than a negative price.
        if ("0".equals(s(r.body, "type")) && mUsers.containsKey(sharer) && !sharer.equals(u.id)) {
            price = price.subtract(new BigDecimal(c.discounts)).max(BigDecimal.ZERO);
        }
        // A short balance returns 402 before anything is changed. On success the balance, the
        // bought list and the bill move together.
        if (u.cfun.compareTo(price) < 0) return fail(r, 402, "short");
        u.cfun = u.cfun.subtract(price);
        u.bought.add(c.id);
        // The bill row holds the amount actually paid, with a minus sign, for example "-25.00".
        addRow(u.bill, "1", BILL_BUY, "-" + money(price));
        return ok("scale", c.scale, "cfun_num", money(u.cfun));
    }

    private Object author(Req r, String uid) {
        User a = mUsers.get(uid);
        if (a == null) return fail(r, 404, "not_found");
        int fond = 0, comments = 0;
        List<Object> list = new ArrayList<>();
        for (Comic c : mComics.values()) {
            // Like and comment totals are summed over every comic whose uid is this author. "user"
            // exposes only id, name, description and avatar.
            if (c.uid.equals(uid)) {
                fond += c.fondNum;
                comments += commentNum(c);
                list.add(cartoon(c, r.user));
            }
        }
        return ok("user", map("id", a.id, "name", a.name, "desc", a.desc, "avatar", a.avatar),
                "fond_num", String.valueOf(fond), "comment_num", String.valueOf(comments), "list", list);
    }

    /******************************************************** 评论 ********************************************************/

    private Object comments(Req r, String comicId) {
        if (!mComics.containsKey(comicId)) return fail(r, 404, "not_found");
        List<Object> list = new ArrayList<>();
        List<Comment> all = new ArrayList<>(mComments.values());
        // The map is copied and reversed so comments come newest first. Deleted comments are
        // already gone from the map.
        Collections.reverse(all);
        for (Comment c : all) {
            if (c.comicId.equals(comicId)) list.add(commentData(c, r.user));
        }
        return ok("list", page(r, list));
    }

    private Map<String, Object> commentData(Comment c, User me) {
        User w = mUsers.get(c.uid);
        // A quote whose comment was deleted gives a null "quote" instead of an error.
        Comment q = c.quoteId.isEmpty() ? null : mComments.get(c.quoteId);
        Map<String, Object> quote = null;
        if (q != null) {
            User qw = mUsers.get(q.uid);
            quote = map("id", q.id, "uid", q.uid, "name", qw.name.isEmpty() ? qw.phone : qw.name, "content", q.content);
        }
        // The name falls back to the phone when it is empty. The avatar is sent under both
        // "avater" and "avatar" with the same value.
        return map("id", c.id, "uid", c.uid, "cartoon_id", c.comicId, "chapter_id", c.chapterId,
                "name", w.name.isEmpty() ? w.phone : w.name, "avater", w.avatar, "avatar", w.avatar,
                "created", String.valueOf(c.created), "content", c.content, "praise_num", String.valueOf(c.praisers.size()),
                "is_praise", flag(me != null && c.praisers.contains(me.id)), "is_mine", flag(me != null && me.id.equals(c.uid)),
                "quote", quote);
    }

    private Object postComment(Req r) {
        if (r.user == null) return fail(r, 401, "login");
        Comment c = new Comment();
        // Each field accepts several key names and uses the first present. A missing chapter id is
        // stored as "0".
        c.comicId = s(r.body, "id", "cartoon_id", "comic_id", "c_id");
        c.chapterId = s(r.body, "chapter_id", "chapter", "worksChapterId");
        c.content = s(r.body, "content");
        c.quoteId = s(r.body, "quote", "quote_id", "pid", "reply_id");
        if (!mComics.containsKey(c.comicId)) return fail(r, 404, "not_found");
        if (c.content.isEmpty()) return fail(r, 400, "empty");
        if (!c.quoteId.isEmpty() && !mComments.containsKey(c.quoteId)) return fail(r, 404, "not_found");
        if (c.chapterId.isEmpty()) c.chapterId = "0";
        // The id is assigned only after every check passes, so failed posts use up no ids. Every
        // posted comment grants reward 3.
        c.id = String.valueOf(mNextCommentId++);
        c.uid = r.user.id;
        c.created = now();
        mComments.put(c.id, c);
        return ok("info", commentData(c, r.user), "tlz", reward(r.user, 3));
    }

    private Object praise(Req r, String id) {
        if (r.user == null) return fail(r, 401, "login");
        Comment c = mComments.get(id);
        if (c == null) return fail(r, 404, "not_found");
        // A user can praise a comment only once. Every successful praise grants reward 2 to the
        // praiser.
        if (!c.praisers.add(r.user.id)) return fail(r, 400, "praised");
        return ok("praise_num", String.valueOf(c.praisers.size()), "tlz", reward(r.user, 2));
    }

    private Object deleteComment(Req r, String id) {
        if (r.user == null) return fail(r, 401, "login");
        Comment c = mComments.get(id);
        if (c == null) return fail(r, 404, "not_found");
        // Only the comment's author can delete it. Replies that quoted it remain and then show a
        // null quote.
        if (!c.uid.equals(r.user.id)) return fail(r, 403, "not_own");
        mComments.remove(id);
        return ok();
    }

    /** a comment by default; type "2" reports a group (server id or hx id) */
    private Object report(Req r) {
        if (r.user == null) return fail(r, 401, "login");
        Report p = new Report();
        p.uid = r.user.id;
        p.id = s(r.body, "id");
        p.type = s(r.body, "type");
        p.reason = s(r.body, "reason");
        // For type "2" the id may be a group's server id or its hx id. Any other type is checked
        // as a comment id. Reports are only stored.
        boolean found = "2".equals(p.type) ? findGroup(p.id) != null : mComments.containsKey(p.id);
        if (!found) return fail(r, 404, "not_found");
        mReports.add(p);
        return ok();
    }

    /******************************************************** 群组 ********************************************************/

    private Group findGroup(String key) {
        for (Comic c : mComics.values()) {
            // Both ids are compared in comic load order, so if one group's id equals another's hx
            // id, the earlier comic's group is found.
            if (c.group.id.equals(key) || c.group.hxId.equals(key)) return c.group;
        }
        return null;
    }

    private Map<String, Object> groupData(Group g, User u) {
        Comic c = mComics.get(g.comicId);
        boolean member = u != null && g.members.containsKey(u.id);
        // The comic's author counts as admin without being in admins. my_argue is the member's
        // chosen side, "" when none is chosen or when the user is not a member.
        return map("id", g.id, "hx_id", g.hxId, "cartoon_id", g.comicId, "title", c.title, "cover", c.cover,
                "owner", c.uid, "open_airdrop", g.openAirdrop, "airdrop_member_num", g.airdropMemberNum,
                "curr_member_num", String.valueOf(g.members.size()), "airdrop_cfun_num", g.airdropCfunNum,
                "is_member", flag(member), "is_admin", flag(u != null && (g.admins.contains(u.id) || c.uid.equals(u.id))),
                "argue_title", g.argueTitle, "argue", g.argue, "my_argue", member ? g.members.get(u.id) : "",
                "free_num", String.valueOf(u == null ? g.freeMsg : freeLeft(g, u)), "cost_cfun", money(g.msgCost));
    }

    private Object groupInfo(Req r, Group g) {
        return g == null ? fail(r, 404, "not_found") : ok("info", groupData(g, r.user));
    }

    /** joins; there is no airdrop, so cfun_num is always "" */
    private Object join(Req r, String id) {
        if (r.user == null) return fail(r, 401, "login");
        Group g = findGroup(id);
        if (g == null) return fail(r, 404, "not_found");
        // putIfAbsent makes a second join harmless and keeps any side already chosen. Membership
        // needs no payment.
        g.members.putIfAbsent(r.user.id, "");
        return ok("cfun_num", "", "hx_id", g.hxId);
    }

    private Object exit(Req r, String id) {
        if (r.user == null) return fail(r, 401, "login");
        Group g = findGroup(id);
        if (g == null) return fail(r, 404, "not_found");
        if (g.members.remove(r.user.id) == null) return fail(r, 400, "not_member");
        // Leaving also drops any admin rights, so rejoining starts as a plain member.
        g.admins.remove(r.user.id);
        return ok();
    }

    private Object members(Req r, String id) {
        Group g = findGroup(id);
        if (g == null) return fail(r, 404, "not_found");
        // The owner is the comic's uid. Members without a name show their phone, and "argue" is
        // each member's chosen side.
        String owner = mComics.get(g.comicId).uid;
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, String> e : g.members.entrySet()) {
            User m = mUsers.get(e.getKey());
            list.add(map("uid", m.id, "name", m.name.isEmpty() ? m.phone : m.name, "avatar", m.avatar,
                    "avatar_level", m.avatarLevel, "is_owner", flag(owner.equals(m.id)),
                    "is_admin", flag(g.admins.contains(m.id)), "argue", e.getValue()));
        }
        return ok("owner", owner, "list", list);
    }

    /** only the comic's author or a group admin may add or remove admins */
    private Object admin(Req r, boolean add) {
        if (r.user == null) return fail(r, 401, "login");
        // The group may be named by its id or hx id under any of the accepted keys. The target uid
        // must already be a member.
        Group g = findGroup(s(r.body, "g_id", "group_id", "gid"));
        if (g == null) return fail(r, 404, "not_found");
        String owner = mComics.get(g.comicId).uid;
        if (!owner.equals(r.user.id) && !g.admins.contains(r.user.id)) return fail(r, 403, "no_right");
        String uid = s(r.body, "uid", "user_id", "member", "id");
        if (!g.members.containsKey(uid)) return fail(r, 400, "not_member");
        if (add) {
            g.admins.add(uid);
        } else {
            g.admins.remove(uid);
        }
        return ok();
    }

    private Object camp(Req r) {
        if (r.user == null) return fail(r, 401, "login");
        Group g = findGroup(s(r.body, "g_id", "group_id"));
        if (g == null) return fail(r, 404, "not_found");
        if (!g.members.containsKey(r.user.id)) return fail(r, 400, "not_member");
        String argue = s(r.body, "argue");
        // The chosen side must equal the "id" of one entry in the group's argue array. An unknown
        // side changes nothing and returns "bad".
        for (JsonElement e : ((JsonElement) g.argue).getAsJsonArray()) {
            if (argue.equals(s(e.getAsJsonObject(), "id"))) {
                g.members.put(r.user.id, argue);
                return ok();
            }
        }
        return fail(r, 400, "bad");
    }

    private int freeLeft(Group g, User u) {
        // Sends are counted per user per day under "uid/yyyy-mm-dd". For example, with freeMsg 3
        // and one send today, 2 are left. With 5 sends the result stays 0 rather than going
        // negative.
        return Math.max(0, g.freeMsg - g.sent.getOrDefault(u.id + "/" + LocalDate.now(), 0));
    }

    private Object msgNum(Req r, String id) {
        if (r.user == null) return fail(r, 401, "login");
        Group g = findGroup(id);
        if (g == null) return fail(r, 404, "not_found");
        int left = freeLeft(g, r.user);
        // used_num is the allowance minus what is left, so it never exceeds freeMsg even when paid
        // messages were sent.
        return ok("free_num", String.valueOf(left), "used_num", String.valueOf(g.freeMsg - left),
                "cost_cfun", money(g.msgCost), "cfun_num", money(r.user.cfun));
    }

    /** counts one message: a free one while any are left today, then msg_cost CFun each */
    private Object sendMsg(Req r, String id) {
        User u = r.user;
        if (u == null) return fail(r, 401, "login");
        Group g = findGroup(id);
        if (g == null) return fail(r, 404, "not_found");
        if (!g.members.containsKey(u.id)) return fail(r, 400, "not_member");
        String key = u.id + "/" + LocalDate.now();
        BigDecimal cost = BigDecimal.ZERO;
        // For example, with freeMsg 2 and cost 1, the first two messages of the day are free. The
        // third costs 1.00 if the balance allows it, otherwise 402 is returned and the day's count
        // is not raised.
        if (freeLeft(g, u) == 0) {
            if (u.cfun.compareTo(g.msgCost) < 0) return fail(r, 402, "short");
            cost = g.msgCost;
            u.cfun = u.cfun.subtract(cost);
            addRow(u.bill, "1", BILL_GROUP_MSG, "-" + money(cost));
        }
        // The count rises for paid messages too, which keeps freeLeft at 0 for the rest of the
        // day.
        g.sent.merge(key, 1, Integer::sum);
        return ok("free_num", String.valueOf(freeLeft(g, u)), "cost", money(cost), "cfun_num", money(u.cfun));
    }

    /******************************************************** helpers ********************************************************/

    /** adds the KL task reward of the action (APIConstants.TASK_ACTION_*) and returns it as "tlz" */
    private Map<String, Object> reward(User u, int action) {
        // Tasks are looked up by the action number as a string: 1 daily login, 2 praise, 3
        // comment, 4 first like of a comic. The reward raises workload only, never the CFun
        // balance.
        JsonObject task = mData.getAsJsonObject("kl_tasks").getAsJsonObject(String.valueOf(action));
        BigDecimal kl = new BigDecimal(s(task, "kl"));
        u.workload = u.workload.add(kl);
        addRow(u.kl, s(task, "type"), "", money(kl));
        // "curr" is the task's kl as written in the data. "today" already includes the row just
        // added.
        return map("curr", s(task, "kl"), "cfun", money(u.cfun), "today", money(todayKl(u)), "actionType", action, "taskDesc", "");
    }

    private BigDecimal todayKl(User u) {
        // Midnight in the server's default time zone as epoch seconds. Rows timed at or after it
        // count as today.
        long start = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        BigDecimal sum = BigDecimal.ZERO;
        for (Row w : u.kl) {
            if (w.time >= start) sum = sum.add(new BigDecimal(w.value));
        }
        return sum;
    }

    private static void addRow(List<Row> rows, String type, String detail, String value) {
        Row w = new Row();
        w.type = type;
        w.detail = detail;
        w.value = value;
        // Row times are epoch seconds, the same unit todayKl compares against.
        w.time = now();
        rows.add(w);
    }

    private Map<String, Object> userData(User u) {
        // Balances are formatted with money, and counts are sent as strings, matching the other
        // replies.
        return map("id", u.id, "name", u.name, "phone", u.phone, "avatar", u.avatar, "avatar_level", u.avatarLevel,
                "invitation", u.invitation, "cfun_num", money(u.cfun), "workload", money(u.workload),
                "fond_num", String.valueOf(u.favs.size()), "buy_num", String.valueOf(u.bought.size()),
                "lang", u.lang, "desc", u.desc);
    }

    private User userByPhone(String phone) {
        for (User u : mUsers.values()) {
            // An empty phone never matches, even an account with an empty phone. The first match
            // in insertion order is returned.
            if (!phone.isEmpty() && phone.equals(u.phone)) return u;
        }
        return null;
    }

    private User userByInvitation(String code) {
        for (User u : mUsers.values()) {
            // The comparison ignores case, so "ab3def" finds an account whose code is "AB3DEF".
            if (code.equalsIgnoreCase(u.invitation)) return u;
        }
        return null;
    }

    private String authorName(String uid) {
        User a = mUsers.get(uid);
        return a == null ? "" : a.name;
    }

    private int commentNum(Comic c) {
        int n = 0;
        for (Comment m : mComments.values()) {
            // Comments are counted by scanning all of them, so deleted comments drop out of the
            // count at once.
            if (m.comicId.equals(c.id)) n++;
        }
        return n;
    }

    /** page=1.. and count from the query; past the last page gives an empty list */
    private static List<Object> page(Req r, List<Object> all) {
        // For example, page=2 with count=20 gives items 20 to 39. With 45 items, page 3 gives 40
        // to 44 and page 4 an empty list. A page below 1 is treated as 1.
        int page = Math.max(1, intOr(r.query.get("page"), 1));
        int count = intOr(r.query.get("count"), 20);
        // A missing, non-numeric, zero or negative count falls back to 20.
        if (count <= 0) count = 20;
        // The offset is computed as a long so a huge page number cannot overflow. It then lands
        // past the end and yields an empty list.
        long from = (long) (page - 1) * count;
        if (from >= all.size()) return new ArrayList<>();
        // The subList is copied, so the returned page does not depend on the source list.
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + count)));
    }

    private static int intOr(String s, int def) {
        try {
            // parseInt throws NumberFormatException for null as well as for bad text, and both
            // fall back to def.
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String money(BigDecimal v) {
        // Two decimals, rounding half up, in plain notation. For example, 2.345 gives "2.35", 1E+3
        // gives "1000.00", and 0 gives "0.00".
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String flag(boolean b) {
        return b ? "1" : "0";
    }

    private String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            // Two lowercase hex digits per random byte, so hex(16) yields 32 characters.
            sb.append(String.format("%02x", mRandom.nextInt(256)));
        }
        return sb.toString();
    }

    /** the first present, non-null key as a string, or "" */
    private static String s(JsonObject o, String... keys) {
        for (String k : keys) {
            JsonElement e = o.get(k);
            // A primitive is returned as its text, so 5 and "5" both give "5". An object or array
            // is returned as its JSON text.
            if (e != null && !e.isJsonNull()) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        return "";
    }

    private static List<String> strings(JsonArray a) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : a) {
            // Every element must be a JSON primitive, or getAsString throws.
            list.add(e.getAsString());
        }
        return list;
    }

    /** a text that is either a plain string or {"cn":…,"en":…,"jp":…,"kr":…} */
    private static String loc(JsonElement e, String lang) {
        if (e == null || e.isJsonNull()) return "";
        if (!e.isJsonObject()) return e.getAsString();
        JsonObject o = e.getAsJsonObject();
        // A language missing from the object falls back to its "cn" text. For example,
        // {"cn":"A","en":"B"} with lang "jp" gives "A".
        return o.has(lang) ? s(o, lang) : s(o, "cn");
    }

    private static int index(String lang) {
        for (int i = 0; i < LANGS.length; i++) {
            // An unknown language, including null, gives -1.
            if (LANGS[i].equals(lang)) return i;
        }
        return -1;
    }

    private static void msg(String key, String... texts) {
        MSG.put(key, texts);
    }

    private static String msg(Req r, String key) {
        // Math.max maps an unknown language to column 0, the Chinese text.
        return MSG.get(key)[Math.max(0, index(r.lang))];
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        // Arguments alternate key and value, and keys must be Strings. An odd count throws when
        // the last key has no value.
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> ok(Object... kv) {
        // "code" is put first so it leads the JSON object. Keys from kv follow in the order given.
        Map<String, Object> m = map("code", 200);
        m.putAll(map(kv));
        return m;
    }

    /** a failing reply: HTTP 200, code != 200, err; "info" and "list" stay non-null for the beans that read them unchecked */
    private static Map<String, Object> fail(Req r, int code, String key) {
        // Both code and err come from the caller's key and status, with the text chosen by the
        // request's language.
        return map("code", code, "err", msg(r, key), "info", new LinkedHashMap<>(), "list", new ArrayList<>());
    }
}
