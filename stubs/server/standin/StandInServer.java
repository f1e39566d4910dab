package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static standin.Json.arr;
import static standin.Json.check;
import static standin.Json.has;
import static standin.Json.i;
import static standin.Json.obj;
import static standin.Json.s;

/**
 * IntelligenceCameraLightApp 场所/云服务器的简单替身（plain stand-in），只供开发和测试使用。
 * <p>
 * 真正的场所服务器（摄像机、终端、人员、通知）拿不到，这个小程序按 ../shared/SERVER.md（项目旁的共享文档）的约定
 * 回答 App 的 HTTP 调用和推送套接字：JDK com.sun.net.httpserver + Gson，所有状态都在内存里，
 * 只监听 127.0.0.1。回答全部由 App 送来的数据算出；只有设备类型、终端类型、职务、菜单、
 * 通知对象类别这几个小目录是它自己的。
 * <p>
 * 启动：java -cp gson.jar:classes standin.StandInServer httpPort pushPort phone password [version downloadFile]
 * 测试里：new StandInServer(0, 0, phone, password).start()，再用 getHttpPort()/getPushPort()。
 */
public class StandInServer {

    static final String ADMIN = "admin";
    static final String TOKEN_INVALID = "登录已失效，请重新登录";

    /** 设备类型目录 */
    static final String[][] DEVICE_TYPES = {
            {"6f1d2c3e-0a1b-4c2d-9e3f-000000000001", "人脸识别摄像机"},
            {"6f1d2c3e-0a1b-4c2d-9e3f-000000000002", "人脸抓拍机"},
            {"6f1d2c3e-0a1b-4c2d-9e3f-000000000003", "门禁一体机"}};
    /** 终端系统类型目录：代码认的"推送接入"和一个摄像机类型 */
    static final String[][] TERMINAL_TYPES = {
            {"7a2e3d4f-1b2c-4d3e-8f40-000000000001", "摄像机"},
            {"2c444688-8099-49d4-bc48-3e11f05c8557", "推送接入"}};
    /** 职务目录 */
    static final String[][] JOBS = {{"1", "业主"}, {"2", "租户"}, {"3", "物业"}, {"4", "保安"}, {"5", "保洁"}, {"6", "访客"}};
    /** 菜单目录：六个一级菜单，子菜单是代码检查的权限 uuid */
    static final String[][][] MENUS = {
            {{"998e68af-f366-4861-a73e-3c42025d9a45", "设备管理"},
                    {"0e9457cf-d713-4121-a39a-b4a825be3167", "新建设备"}, {"81165d61-0430-4574-b3ca-c4af90c1a8d4", "查看设备"},
                    {"8f2a6d4d-2004-4720-a470-403dc9bbb9f8", "编辑设备"}, {"ee63a254-58db-48c9-b6a1-b7e407a839c9", "删除设备"},
                    {"25fb3dd8-8256-4f4a-bb4a-751bce7f536b", "识别记录"}},
            {{"8b5d0946-0fc1-435f-8c45-46e7c20d4bce", "用户管理"},
                    {"d6906851-3255-4c47-b07b-24406bd4d58a", "新建用户"}, {"57fbccfc-2939-4a99-85a2-a3c6a62663ec", "查看用户"},
                    {"776ac118-b24a-49e5-84d1-b4d752b9b3a0", "编辑用户"}, {"51df5061-9a68-410b-98fc-530392796deb", "删除用户"},
                    {"f6b2c2c3-bce2-408d-9d45-bcb793b2569f", "行为记录"}},
            {{"37916255-26a1-498d-9df4-5651a7f6a131", "通知管理"},
                    {"3f6d3ddc-3dbd-4659-8936-feeb3a087e70", "新建通知"}, {"788f5937-28bd-4afd-b357-1198155ab3ed", "查看通知"},
                    {"19ad41d2-c3c2-4827-b4e1-e9a27c1a5e8c", "编辑通知"}, {"890eff7b-64fd-4d1f-b60c-0f79d2c16344", "删除通知"},
                    {"1c29bd7c-6b50-464a-9b7d-94750da682ba", "触发记录"}},
            {{"cec3e136-e8b5-42df-bc9a-de15fe45aa6e", "终端系统"},
                    {"e8639136-9b1a-414e-99d8-1b18a789df3f", "新建终端"}, {"b1b0be08-2083-43e7-bab4-48981742423a", "查看终端"},
                    {"53de87ce-ec5e-473b-b3e4-ded1e0423526", "编辑终端"}, {"1e23c32f-0ea9-45d6-8ea6-6cef906bf4c9", "删除终端"}},
            {{"ac0b3c1a-c29c-4c26-b0a4-08add5365a1c", "数据统计"}},
            {{"9945bd9f-cb6f-4d4b-859e-f0e46cd0122e", "首页配置"}}};

    private final int wantHttpPort;
    private final int wantPushPort;
    /** 命令行给的账号，和存成管理员的人员一样是一个能登录的账号：全部菜单 */
    private final JsonObject admin;
    private HttpServer http;
    private ExecutorService pool;
    private PushServer push;
    private String version;
    private File packageFile;

    final Family devices = new Family("设备");
    final Family terminals = new Family("终端系统");
    final Family members = new Family("人员");
    private final Notices notices = new Notices(this);
    /** token -> 账号（ADMIN 或管理员人员的 uuid） */
    private final Map<String, String> tokens = new HashMap<>();
    private final JsonObject community = obj("indexPic", "", "indexBanner", "");
    private final Map<String, byte[]> images = new HashMap<>();
    private final List<JsonObject> captures = new ArrayList<>();
    private final Map<String, String> cloudAccounts = new LinkedHashMap<>();
    private final Map<String, String> verifyCodes = new HashMap<>();
    private final Map<String, LinkedHashMap<String, JsonObject>> cloudPlaces = new HashMap<>();
    private final Random random = new Random();

    public StandInServer(int httpPort, int pushPort, String phone, String password) {
        this.wantHttpPort = httpPort;
        this.wantPushPort = pushPort;
        admin = obj("uuid", ADMIN, "name", "管理员", "phone", phone, "password", password, "isManager", 1,
                "firstLogin", 0, "showPic", "", "comparisonPic", "", "memberMenu", menus());
        cloudAccounts.put(phone, password);
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 4) {
            System.err.println("usage: standin.StandInServer httpPort pushPort phone password [version downloadFile]");
            System.exit(2);
        }
        StandInServer s = new StandInServer(Integer.parseInt(args[0]), Integer.parseInt(args[1]), args[2], args[3]);
        if (args.length >= 6) {
            s.setVersion(args[4], new File(args[5]));
        }
        s.start();
        System.out.println("stand-in server: http://127.0.0.1:" + s.getHttpPort() + "/  push socket 127.0.0.1:" + s.getPushPort()
                + "  account " + args[2] + (s.version == null ? "  (no version offered)" : "  version " + s.version));
    }

    public void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), wantHttpPort), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        pool = Executors.newCachedThreadPool();
        http.setExecutor(pool);
        http.start();
        push = new PushServer(wantPushPort);
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            pool.shutdownNow();
        }
        if (push != null) {
            push.stop();
        }
    }

    public int getHttpPort() {
        return http.getAddress().getPort();
    }

    public int getPushPort() {
        return push.getPort();
    }

    /** 升级检查回答的版本和下载的安装包；version 为 null 表示没有新版本（默认） */
    public synchronized void setVersion(String version, File packageFile) {
        this.version = version;
        this.packageFile = packageFile;
    }

    /** 测试用：最后一次发给这个手机号的验证码 */
    public synchronized String getVerifyCode(String phone) {
        return verifyCodes.get(phone);
    }

    /** 测试用：命令行账号登录时的 firstLogin（1 = App 先要求改密码）；默认 0 */
    public synchronized void setFirstLogin(int firstLogin) {
        admin.addProperty("firstLogin", firstLogin);
    }

    /** 测试用：让所有 token 失效 */
    public synchronized void expireTokens() {
        tokens.clear();
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("image/") && !"image/upload".equals(path) || path.startsWith("package/")) {
                byte[] bytes = file(path);
                raw(ex, bytes == null ? 404 : 200, path.startsWith("image/") ? "image/jpeg" : "application/octet-stream",
                        bytes == null ? new byte[0] : bytes);
                return;
            }
            JsonObject p = "image/upload".equals(path) ? new JsonObject() : Json.parse(new String(body, StandardCharsets.UTF_8));
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                for (String kv : query.split("&")) {
                    int eq = kv.indexOf('=');
                    String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8").replaceFirst("^&+", "");
                    if (!k.isEmpty()) {
                        p.addProperty(k, eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
                    }
                }
            }
            String token = ex.getRequestHeaders().getFirst("Authorization");
            if (token == null || token.isEmpty()) {
                token = s(p, "Authorization");
            }
            JsonObject reply;
            synchronized (this) {
                reply = handle(path, p, token, body, "POST".equalsIgnoreCase(ex.getRequestMethod()));
            }
            raw(ex, 200, "application/json; charset=utf-8", Json.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (Throwable t) {
            raw(ex, 200, "application/json; charset=utf-8",
                    Json.GSON.toJson(error(500, String.valueOf(t))).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void raw(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private synchronized byte[] file(String path) throws IOException {
        String name = path.substring(path.indexOf('/') + 1);
        if (path.startsWith("image/")) {
            return images.get(name);
        }
        return packageFile != null && packageFile.getName().equals(name) && packageFile.isFile()
                ? Files.readAllBytes(packageFile.toPath()) : null;
    }

    static JsonObject ok(JsonElement data) {
        return obj("errorCode", 0, "errorMessage", "", "data", data);
    }

    static JsonObject error(int code, String msg) {
        return obj("errorCode", code, "errorMessage", msg, "data", null);
    }

    /** 分页列表：data 是这一页，pages.totalCount 是过滤后的总数 */
    static JsonObject paged(List<JsonObject> all, JsonObject p) {
        JsonObject r = ok(Json.page(all, p));
        r.add("pages", obj("totalCount", all.size()));
        return r;
    }

    private JsonObject handle(String path, JsonObject p, String token, byte[] body, boolean post) {
        try {
            JsonObject r = open(path, p, body);
            if (r != null) {
                return r;
            }
            JsonObject account = token == null || !tokens.containsKey(token) ? null : account(tokens.get(token));
            if (account == null || i(account, "isManager") != 1) {
                return error(401, TOKEN_INVALID);
            }
            r = place(path, p, account, post);
            if (r == null) {
                r = path.startsWith("notification") ? notices.handle(path, p) : notices.data(path, p);
            }
            return r != null ? r : error(404, "未知接口: " + path);
        } catch (Json.Fail f) {
            return error(1, f.getMessage());
        }
    }

    /** 不要 token 的调用：登录、云、图片上传、摄像机、测试钩子 */
    private JsonObject open(String path, JsonObject p, byte[] body) {
        switch (path) {
            case "member/login":
                return ok(login(s(p, "phone"), s(p, "password")));
            case "image/upload": {
                check(body.length > 0, "图片为空");
                String name = Json.uuid().replace("-", "").substring(0, 16) + ".jpg";
                images.put(name, body);
                return ok(Json.str(name));
            }
            case "camera/capture":
                return ok(capture(p));
            case "standin/verifyCode":
                check(verifyCodes.containsKey(s(p, "phone")), "没有发给这个手机号的验证码");
                return ok(Json.str(verifyCodes.get(s(p, "phone"))));
            case "standin/expireTokens": {
                int n = tokens.size();
                tokens.clear();
                return ok(new JsonPrimitive(n));
            }
            case "standin/pushClients":
                return ok(Json.GSON.toJsonTree(push.clientNames()));
            case "cloud/login":
                check(has(p, "phone") && s(p, "password").equals(cloudAccounts.get(s(p, "phone"))), "账号或密码错误");
                return ok(obj("phone", s(p, "phone"), "name", s(p, "phone")));
            case "cloud/sendVerify": {
                String code = String.format("%06d", random.nextInt(1000000));
                verifyCodes.put(need(p, "phone", "手机号不能为空"), code);
                return ok(Json.str(""));
            }
            case "cloud/findPassword": {
                String ph = need(p, "phone", "手机号不能为空");
                check(has(p, "verify") && s(p, "verify").equals(verifyCodes.get(ph)), "验证码错误");
                cloudAccounts.put(ph, need(p, "password", "密码不能为空"));
                verifyCodes.remove(ph);
                return ok(Json.str(""));
            }
            case "cloud/place":
                return ok(Family.names(places(need(p, "phone", "手机号不能为空"))));
            case "cloud/backup":
                return ok(backup(p));
            default:
                return null;
        }
    }

    private static String need(JsonObject p, String key, String msg) {
        check(has(p, key), msg);
        return s(p, key).trim();
    }

    // ---------------------------------------------------------------- 登录、账号

    /** ADMIN 或管理员人员的 uuid -> 账号 */
    private JsonObject account(String id) {
        return ADMIN.equals(id) ? admin : members.items.get(id);
    }

    /** member/login：回答 login.entity.User，带一个新 token */
    private JsonObject login(String ph, String pwd) {
        List<JsonObject> accounts = new ArrayList<>(members.items.values());
        accounts.add(0, admin);
        for (JsonObject m : accounts) {
            if (i(m, "isManager") == 1 && ph.equals(s(m, "phone")) && pwd.equals(s(m, "password"))) {
                String token = Json.uuid().replace("-", "");
                tokens.put(token, s(m, "uuid"));
                return obj("uuid", s(m, "uuid"), "authtoken", token, "name", s(m, "name"), "memberName", s(m, "name"),
                        "phone", s(m, "phone"), "showPic", s(m, "showPic"), "comparisonPic", s(m, "comparisonPic"),
                        "logo", s(m, "showPic"), "firstLogin", i(m, "firstLogin"), "memberMenu", arr(m, "memberMenu"));
            }
        }
        throw new Json.Fail("账号或密码错误");
    }

    static JsonArray menus() {
        JsonArray a = new JsonArray();
        for (String[][] menu : MENUS) {
            JsonArray children = new JsonArray();
            for (int n = 1; n < menu.length; n++) {
                children.add(obj("uuid", menu[n][0], "name", menu[n][1]));
            }
            a.add(obj("uuid", menu[0][0], "name", menu[0][1], "childMenu", children));
        }
        return a;
    }

    /** member/updatePassword：旧密码要对；改完后这个账号的 token 都失效 */
    private void changePassword(JsonObject account, JsonObject p) {
        String pwd = need(p, "password", "新密码不能为空");
        check(s(p, "oldPassword").equals(s(account, "password")), "原密码错误");
        account.addProperty("password", pwd);
        account.addProperty("firstLogin", 0);
        revoke(s(account, "uuid"));
    }

    private void revoke(String account) {
        for (Iterator<String> it = tokens.values().iterator(); it.hasNext(); ) {
            if (it.next().equals(account)) {
                it.remove();
            }
        }
    }

    // ---------------------------------------------------------------- 场所：首页、版本、目录

    private JsonObject place(String path, JsonObject p, JsonObject account, boolean post) {
        switch (path) {
            case "member/updatePassword":
                changePassword(account, p);
                return ok(null);
            case "community/index":
                if (post) {
                    community.addProperty("indexPic", s(p, "indexPic"));
                    community.addProperty("indexBanner", s(p, "indexBanner"));
                    return ok(null);
                }
                return ok(community.deepCopy());
            case "version":
                return ok(version == null ? null : obj("version", version, "downloadUrl",
                        "http://127.0.0.1:" + getHttpPort() + "/package/" + (packageFile == null ? "app.apk" : packageFile.getName())));
            case "device/typeList":
                return ok(catalogue(DEVICE_TYPES, "uuid", "picUrl"));
            case "device/locationList":
                return ok(Family.names(devices.locations));
            case "device/addLocation":
                return ok(Json.str(devices.addNamed(devices.locations, s(p, "name"), "位置")));
            case "terminal/typeList":
                return ok(catalogue(TERMINAL_TYPES, "uuid", null));
            case "member/menu":
                return ok(menus());
            case "member/job":
                return ok(catalogue(JOBS, "id", null));
            case "member/detail":
                return ok(memberView(members.item(s(p, "uuid"))));
            case "member/addRelPhone":
                members.item(s(p, "uuid")).addProperty("relPhone", s(p, "relPhone"));
                return ok(Json.str(s(p, "uuid")));
            case "data/face":
                return faces(p);
            default:
                return family(path, p, post);
        }
    }

    /** 设备、终端、人员三个家族共有的调用："<家族>"（GET 列表，POST 新建）、update、delete、分组和关系 */
    private JsonObject family(String path, JsonObject p, boolean post) {
        String name = path.contains("/") ? path.substring(0, path.indexOf('/')) : path;
        Family f = "device".equals(name) ? devices : "terminal".equals(name) ? terminals : "member".equals(name) ? members : null;
        String action = path.substring(name.length()).replaceFirst("^/", "");
        JsonObject common = f == null ? null : f.call(action, p);
        if (f == null || common != null) {
            return common;
        }
        switch (action) {
            case "":
                return post ? ok(Json.str(s(save(f, new JsonObject(), p), "uuid"))) : list(f, p);
            case "update":
                save(f, f.item(s(p, "uuid")), p);
                return ok(Json.str(s(p, "uuid")));
            case "relGroupList":
                return ok(f == members ? f.relGroups("全部")
                        : f.relGroups(f == devices ? "全部设备" : "全部终端", "selected", false, "childdata", new JsonArray()));
            case "addRelGroup":
                f.setMembers(s(p, "currentGroupUuid"), f.expand(arr(p, "data")), true);
                return ok(Json.str(s(p, "currentGroupUuid")));
            case "byRelGroupUuid": {
                // 分组（"-1" 全部）里的条目：DeviceRlGroupDetail / MemberChild，isSelected = 在 currentGroupUuid 里
                String[] keys = f == devices ? new String[]{"deviceUnique", "locationName"} : new String[]{"name", "showPic", "comparisonPic"};
                List<JsonObject> out = new ArrayList<>();
                for (String id : f.membersOf(has(p, "groupUuid") ? s(p, "groupUuid") : Family.ALL)) {
                    JsonObject v = view(f, f.items.get(id));
                    JsonObject c = obj("uuid", id, "isSelected", f.groupsOf(v).contains(s(p, "currentGroupUuid")) ? 1 : 0);
                    for (String k : keys) {
                        c.add(k, v.get(k));
                    }
                    if (Json.like(s(p, "condition"), c, keys)) {
                        out.add(c);
                    }
                }
                return paged(out, p);
            }
            default:
                return null;
        }
    }

    private static JsonArray catalogue(String[][] rows, String idKey, String emptyKey) {
        JsonArray a = new JsonArray();
        for (String[] r : rows) {
            a.add(emptyKey == null ? obj(idKey, r[0], "name", r[1]) : obj(idKey, r[0], "name", r[1], emptyKey, ""));
        }
        return a;
    }

    private static String nameIn(String[][] rows, String id) {
        for (String[] r : rows) {
            if (r[0].equals(id)) {
                return r[1];
            }
        }
        return "";
    }

    /** 三个家族的列表：过滤（分组、位置、日期、关键字，终端另按类型，人员另按是否管理员）、新的在前、分页 */
    private JsonObject list(Family f, JsonObject p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : f.items.values()) {
            JsonObject v = view(f, item);
            boolean ok = f == devices
                    ? f.matches(v, p, "deviceLocationUuid", "deviceUnique", "deviceName", "deviceType", "locationName", "groupName")
                    : f == terminals
                    ? f.matches(v, p, "deviceLocationUuid", "ip", "mac", "notificationApi", "note", "deviceLocationName",
                    "groupName", "terminalSystemTypeName")
                    && (!has(p, "terminalSystemTypeUuid") || s(p, "terminalSystemTypeUuid").equals(s(v, "terminalSystemTypeUuid")))
                    : f.matches(v, p, null, "name", "phone", "idCrad", "groupName", "note", "relPhone", "jobName")
                    && (!has(p, "isManager") || "-1".equals(s(p, "isManager")) || i(v, "isManager") == i(p, "isManager"));
            if (ok) {
                out.add(0, v);
            }
        }
        return paged(out, p);
    }

    private JsonObject save(Family f, JsonObject item, JsonObject p) {
        return f == devices ? saveDevice(item, p) : f == terminals ? saveTerminal(item, p) : saveMember(item, p);
    }

    JsonObject view(Family f, JsonObject item) {
        return f == devices ? deviceView(item) : f == terminals ? terminalView(item) : memberView(item);
    }

    private JsonObject saveDevice(JsonObject d, JsonObject p) {
        String unique = has(p, "deviceUnique") ? s(p, "deviceUnique").trim() : s(d, "deviceUnique");
        check(!unique.isEmpty(), "设备编号不能为空");
        check(!has(p, "deviceTypeUuid") || !nameIn(DEVICE_TYPES, s(p, "deviceTypeUuid")).isEmpty(), "设备类型不存在");
        for (JsonObject o : devices.items.values()) {
            check(o == d || !unique.equals(s(o, "deviceUnique")), "设备编号已存在");
        }
        Json.copy(p, d, "groupUuid");
        d.addProperty("deviceUnique", unique);
        if (p.has("groupUuid") || !d.has("groupUuid")) {
            d.addProperty("groupUuid", Json.join(Json.split(s(p, "groupUuid"))));
        }
        return d.has("uuid") ? d : devices.add(d);
    }

    private JsonObject saveTerminal(JsonObject t, JsonObject p) {
        check(has(p, "terminalSystemTypeUuid") || t.has("uuid"), "终端系统类型不能为空");
        Json.copy(p, t, "groupUuid");
        if (p.has("groupUuid") || !t.has("groupUuid")) {
            t.addProperty("groupUuid", Json.join(Json.split(s(p, "groupUuid"))));
        }
        return t.has("uuid") ? t : terminals.add(t);
    }

    /** 人员新建/编辑；存成管理员（isManager 1）的人员就是一个能登录的账号，初次登录要改密码 */
    private JsonObject saveMember(JsonObject m, JsonObject p) {
        String ph = has(p, "phone") ? s(p, "phone").trim() : s(m, "phone");
        for (JsonObject o : members.items.values()) {
            check(o == m || ph.isEmpty() || !ph.equals(s(o, "phone")), "手机号已存在");
        }
        check(!ph.equals(s(admin, "phone")) || i(p, "isManager") != 1, "手机号已存在");
        check(has(p, "name") || has(m, "name"), "姓名不能为空");
        boolean wasManager = i(m, "isManager") == 1;
        Json.copy(p, m, "password", "memberMenu", "groupUuid", "isManager", "idCard");
        m.addProperty("groupUuid", Json.join(Json.split(s(p, "groupUuid"))));
        if (p.has("idCard")) {
            m.addProperty("idCrad", s(p, "idCard"));
        }
        if (i(p, "isManager") == 1) {
            m.addProperty("isManager", 1);
            m.add("memberMenu", arr(p, "memberMenu"));
            if (!wasManager || !has(m, "password")) {
                m.addProperty("password", has(p, "password") ? s(p, "password") : "123456");
                m.addProperty("firstLogin", 1);
            }
        } else {
            m.addProperty("isManager", 0);
            m.remove("memberMenu");
            m.remove("password");
        }
        return m.has("uuid") ? m : members.add(m);
    }

    // ---------------------------------------------------------------- 视图（实体的 JSON）

    /** Device.entity.DeviceInList */
    JsonObject deviceView(JsonObject d) {
        JsonObject v = withDefaults(d, "deviceUnique", "deviceTypeUuid", "deviceLocationUuid", "locationPic");
        v.addProperty("groupUuid", Json.join(devices.groupsOf(d)));
        v.addProperty("groupName", devices.groupNames(d));
        v.addProperty("locationName", devices.locationName(s(d, "deviceLocationUuid")));
        v.addProperty("deviceType", nameIn(DEVICE_TYPES, s(d, "deviceTypeUuid")));
        v.addProperty("devicePic", "");
        if (!has(d, "deviceName")) {
            v.addProperty("deviceName", s(v, "deviceType"));
        }
        return v;
    }

    /** system.entity.SystemInList */
    JsonObject terminalView(JsonObject t) {
        JsonObject v = withDefaults(t, "ip", "port", "mac", "mask", "gateway", "notificationApi", "note", "picUrl",
                "deviceLocationUuid", "terminalSystemTypeUuid");
        v.addProperty("groupUuid", Json.join(terminals.groupsOf(t)));
        v.addProperty("groupName", terminals.groupNames(t));
        v.addProperty("deviceLocationName", devices.locationName(s(t, "deviceLocationUuid")));
        v.addProperty("terminalSystemTypeName", nameIn(TERMINAL_TYPES, s(t, "terminalSystemTypeUuid")));
        return v;
    }

    /** Consumer.entity.Member（没有密码） */
    JsonObject memberView(JsonObject m) {
        JsonObject v = withDefaults(m, "name", "phone", "idCrad", "nationality", "jobId", "showPic", "comparisonPic",
                "relPhone", "note");
        for (String k : new String[]{"sex", "alarmState", "isManager", "isStranger"}) {
            v.addProperty(k, i(m, k));
        }
        v.remove("password");
        v.remove("firstLogin");
        // 没有分组的用户不带 groupUuid、groupName
        v.remove("groupUuid");
        if (!members.groupsOf(m).isEmpty()) {
            v.addProperty("groupUuid", Json.join(members.groupsOf(m)));
            v.addProperty("groupName", members.groupNames(m));
        }
        v.addProperty("jobName", nameIn(JOBS, s(m, "jobId")));
        return v;
    }

    private static JsonObject withDefaults(JsonObject o, String... keys) {
        JsonObject v = o.deepCopy();
        for (String k : keys) {
            if (!v.has(k) || v.get(k).isJsonNull()) {
                v.addProperty(k, "");
            }
        }
        return v;
    }

    // ---------------------------------------------------------------- 抓拍、识别记录

    /** 摄像机替身：记一条抓拍（data/face），给匹配的规则记触发，推给每个连着的推送套接字 */
    private JsonObject capture(JsonObject p) {
        JsonObject dev = devices.item(s(p, "deviceUuid"));
        String mu = s(p, "memberUuid");
        boolean stranger = mu.isEmpty() || Notices.STRANGER.equals(mu);
        JsonObject m = stranger ? new JsonObject() : memberView(members.item(mu));
        JsonObject dv = deviceView(dev);
        String pic = has(p, "picture") ? s(p, "picture") : has(m, "comparisonPic") ? s(m, "comparisonPic") : s(m, "showPic");
        long time = has(p, "time") ? Json.l(p, "time") : System.currentTimeMillis();
        JsonObject rec = obj("uuid", Json.uuid(), "memberUuid", stranger ? Notices.STRANGER : mu, "deviceUuid", s(dev, "uuid"),
                "name", stranger ? "陌生人" : s(m, "name"), "sex", stranger ? "" : String.valueOf(i(m, "sex")),
                "phone", s(m, "phone"), "groupUuid", s(m, "groupUuid"), "groupName", s(m, "groupName"),
                "deviceUnique", s(dv, "deviceUnique"), "deviceName", s(dv, "deviceName"), "locationName", s(dv, "locationName"),
                "createdTime", time, "picUrl", pic, "isStranger", stranger ? 1 : 0, "alarmState", i(m, "alarmState"));
        List<JsonObject> fired = notices.trigger(rec);
        rec.addProperty("notificationCount", String.valueOf(fired.size()));
        int at = 0;
        while (at < captures.size() && Json.l(captures.get(at), "createdTime") > time) {
            at++;
        }
        captures.add(at, rec);
        JsonObject pe = obj("type", 0, "time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time)),
                "labels", s(m, "labels"), "sex", i(m, "sex"), "alarmState", i(m, "alarmState"),
                "name", stranger ? "" : s(m, "name"), "memberUuid", stranger ? Notices.STRANGER : mu,
                "notificationUuid", fired.isEmpty() ? "" : s(fired.get(0), "notificationUuid"),
                "isStranger", stranger ? 1 : 0,
                "content", !fired.isEmpty() && has(fired.get(0), "content") ? s(fired.get(0), "content") : stranger ? "陌生人" : "识别成功",
                "picUrl", pic, "locationName", s(dv, "locationName"));
        JsonObject reply = rec.deepCopy();
        reply.add("pushEntity", pe);
        reply.addProperty("pushedTo", push.push(Json.GSON.toJson(pe)));
        return reply;
    }

    /** data/face：识别记录（DistinguishRecord），按人员、设备、人员分组（"-1" 全部，"0" 陌生人）、日期、关键字 */
    private JsonObject faces(JsonObject p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : captures) {
            String g = s(p, "groupUuid");
            boolean ok = (!has(p, "memberUuid") || s(p, "memberUuid").equals(s(c, "memberUuid")))
                    && (!has(p, "deviceUuid") || s(p, "deviceUuid").equals(s(c, "deviceUuid")))
                    && (!has(p, "groupUuid") || Family.ALL.equals(g)
                    || (Notices.STRANGER.equals(g) ? i(c, "isStranger") == 1 : Json.split(s(c, "groupUuid")).contains(g)))
                    && Json.inDates(c, p) && Json.like(s(p, "condition"), c, "name", "phone", "deviceUnique", "locationName", "groupName");
            if (ok) {
                out.add(c);
            }
        }
        return paged(out, p);
    }

    // ---------------------------------------------------------------- 云备份

    /** cloud/backup：{phone, data|places|placeList: [地点...]} 或单个地点；同一地点（uuid，或 地址+端口+账号+名称）覆盖 */
    private JsonArray backup(JsonObject p) {
        String ph = need(p, "phone", "手机号不能为空");
        JsonArray in = p.has("data") ? arr(p, "data") : p.has("places") ? arr(p, "places") : arr(p, "placeList");
        if (in.size() == 0 && !p.has("data")) {
            JsonObject one = p.deepCopy();
            one.remove("phone");
            one.remove("Authorization");
            in.add(one);
        }
        for (JsonElement e : in) {
            JsonObject o = e.isJsonObject() ? e.getAsJsonObject() : null;
            if (o != null) {
                places(ph).put(has(o, "uuid") ? s(o, "uuid")
                        : s(o, "serverIp") + "|" + s(o, "serverPort") + "|" + s(o, "loginName") + "|" + s(o, "location"), o);
            }
        }
        return Family.names(places(ph));
    }

    private LinkedHashMap<String, JsonObject> places(String phone) {
        if (!cloudPlaces.containsKey(phone)) {
            cloudPlaces.put(phone, new LinkedHashMap<String, JsonObject>());
        }
        return cloudPlaces.get(phone);
    }
}
