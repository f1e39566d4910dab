package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static standin.Json.arr;
import static standin.Json.has;
import static standin.Json.i;
import static standin.Json.obj;
import static standin.Json.s;

/**
 * 通知规则（五步向导写的：识别对象、时间、设备、通知对象、内容、分组）和它们的触发记录。
 * 规则里的选择按 App 送来的样子存成 [{uuid, isGroup}]，用的时候再展开：
 * 识别对象分组 "-1" = 全部登记人员，"0" = 陌生人；设备和通知对象分组 "-1" = 全部。
 * 通知对象类别（targetType）：1 = 人员，2 = 管理员，3 = 终端系统。
 */
final class Notices {

    static final String STRANGER = "0";

    private final StandInServer srv;
    private final Family rules = new Family("通知");
    private final List<JsonObject> records = new ArrayList<>();

    Notices(StandInServer srv) {
        this.srv = srv;
    }

    JsonObject handle(String path, JsonObject p) {
        JsonObject common = rules.call(path.replaceFirst("^notification/?", ""), p);
        switch (common != null ? "" : path) {
            case "":
                return common;
            case "notification":
                return list(p);
            case "notification/detail":
                return StandInServer.ok(view(rules.item(s(p, "uuid"))));
            case "notification/copy":
                return StandInServer.ok(Json.str(s(rules.add(rules.item(s(p, "uuid")).deepCopy()), "uuid")));
            case "notification/addRelGroup":
                rules.item(s(p, "uuid")).addProperty("groupUuid", Json.join(Json.split(s(p, "groupUuid"))));
                return StandInServer.ok(Json.str(s(p, "uuid")));
            case "notification/user/add":
                return saved(rule(p, true), null, "users", normalize(arr(p, "data"), "fromUuid"));
            case "notification/device/add":
                return saved(rule(p, false), null, "devices", normalize(arr(p, "data"), "fromUuid"));
            case "notification/target/add": {
                JsonObject r = rule(p, false);
                if (!r.has("targets")) {
                    r.add("targets", new JsonObject());
                }
                return saved(r, r.getAsJsonObject("targets"), type(p), normalize(arr(p, "data"), "targetUuid"));
            }
            case "notification/time": {
                JsonObject r = rule(p, true);
                for (String k : new String[]{"isdate", "startDate", "endDate", "startTime", "endTime", "cycle"}) {
                    r.remove(k);
                }
                Json.copy(p, r);
                return saved(r, null, null, null);
            }
            case "notification/isNotificationFrom":
                return saved(rule(p, false), null, "isNotificationFrom", new JsonPrimitive(i(p, "isNotification")));
            case "notification/content": {
                JsonObject r = rule(p, false);
                r.addProperty("rate", i(p, "rate"));
                return saved(r, null, "content", Json.str(s(p, "content")));
            }
            case "notification/user":
                return children(srv.members, "user", sel(p, "users"), p, true);
            case "notification/user/relGroupList": {
                JsonArray a = srv.members.relGroups("全部");
                a.add(obj("uuid", STRANGER, "name", "陌生人"));
                return StandInServer.ok(mark(a, sel(p, "users")));
            }
            case "notification/user/byRelGroupUuid":
                return children(srv.members, "member", sel(p, "users"), p, false);
            case "notification/device":
                return children(srv.devices, "deviceList", sel(p, "devices"), p, true);
            case "notification/device/relGroupList":
                return StandInServer.ok(mark(srv.devices.relGroups("全部设备", "childdata", new JsonArray()), sel(p, "devices")));
            case "notification/device/byRelGroupUuid":
                return children(srv.devices, "device", sel(p, "devices"), p, false);
            case "notification/target/topGroup": {
                JsonArray a = new JsonArray();
                for (String[] t : new String[][]{{"1", "人员"}, {"2", "管理员"}, {"3", "终端系统"}}) {
                    a.add(obj("groupUuid", t[0], "groupName", t[1], "subNoticeTargetList", new JsonArray()));
                }
                return StandInServer.ok(a);
            }
            case "notification/target":
                return children(fam(type(p)), type(p), targetSel(p), p, true);
            case "notification/target/relGroupList":
                return StandInServer.ok(mark(fam(type(p)).relGroups("全部", "childdata", new JsonArray()), targetSel(p)));
            case "notification/target/byRelGroupUuid":
                return children(fam(type(p)), type(p), targetSel(p), p, false);
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- 规则

    /** uuid 指向的规则；create 为真时 uuid 为空或 "0" 就新建一条（向导第一步） */
    private JsonObject rule(JsonObject p, boolean create) {
        String uuid = s(p, "uuid");
        if (create && (uuid.isEmpty() || STRANGER.equals(uuid))) {
            return rules.add(obj("isdate", 0, "rate", 0, "isNotificationFrom", 0));
        }
        return rules.item(uuid);
    }

    /** 把 key 存进规则（into 不为 null 时存进 into），回答规则的 uuid（向导第一步就是新规则的 uuid） */
    private static JsonObject saved(JsonObject rule, JsonObject into, String key, JsonElement value) {
        if (key != null) {
            (into == null ? rule : into).add(key, value);
        }
        return StandInServer.ok(Json.str(s(rule, "uuid")));
    }

    /** [{fromUuid|targetUuid, isGroup}] -> [{uuid, isGroup}] */
    private static JsonArray normalize(JsonArray data, String idKey) {
        JsonArray a = new JsonArray();
        for (JsonElement e : data) {
            JsonObject o = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            a.add(obj("uuid", has(o, idKey) ? s(o, idKey) : s(o, "uuid"), "isGroup", i(o, "isGroup")));
        }
        return a;
    }

    /** 请求 uuid 指向的规则里 key 的选择（没有规则时为空） */
    private JsonArray sel(JsonObject p, String key) {
        return selOf(rules.items.get(s(p, "uuid")), key);
    }

    private static JsonArray selOf(JsonObject r, String key) {
        return r != null && r.has(key) ? r.getAsJsonArray(key) : new JsonArray();
    }

    private static String type(JsonObject p) {
        return has(p, "targetType") ? s(p, "targetType") : "1";
    }

    private JsonArray targetSel(JsonObject p) {
        JsonObject r = rules.items.get(s(p, "uuid"));
        return r != null && r.has("targets") ? selOf(r.getAsJsonObject("targets"), type(p)) : new JsonArray();
    }

    private Family fam(String targetType) {
        return "3".equals(targetType) ? srv.terminals : srv.members;
    }

    /** 条目 uuid 在选择里：直接选中，或它的分组（"-1" 全部登记的，"0" 陌生人）被选中 */
    static boolean chosen(JsonArray sel, Family f, String uuid) {
        for (JsonElement e : sel) {
            JsonObject r = e.getAsJsonObject();
            String id = s(r, "uuid");
            boolean inGroup = STRANGER.equals(id) ? STRANGER.equals(uuid) : f.items.containsKey(uuid)
                    && (Family.ALL.equals(id) || f.groupsOf(f.items.get(uuid)).contains(id));
            if (i(r, "isGroup") == 1 ? inGroup : id.equals(uuid)) {
                return true;
            }
        }
        return false;
    }

    /** 关系列表一级的 isSelected：整组选中为 1 */
    private static JsonArray mark(JsonArray groups, JsonArray sel) {
        for (JsonElement e : groups) {
            JsonObject g = e.getAsJsonObject();
            g.addProperty("isSelected", 0);
            for (JsonElement x : sel) {
                if (i(x.getAsJsonObject(), "isGroup") == 1 && s(x.getAsJsonObject(), "uuid").equals(s(g, "uuid"))) {
                    g.addProperty("isSelected", 1);
                }
            }
        }
        return groups;
    }

    private JsonObject list(JsonObject p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rules.items.values()) {
            JsonObject v = view(r);
            if (rules.matches(v, Json.obj("groupUuid", s(p, "groupUuid"), "startDate", s(p, "startDate"),
                    "endDate", s(p, "endDate"), "condition", s(p, "condition")), null, "content", "groupName")
                    && Json.like(s(p, "content"), v, "content")) {
                out.add(v);
            }
        }
        Collections.reverse(out);
        return StandInServer.paged(out, p);
    }

    /** notice.entity.NoticeInfoList；没设过的时间为 null（列表截时间的末三位，空串会出错） */
    private JsonObject view(JsonObject r) {
        JsonObject v = new JsonObject();
        for (String k : new String[]{"uuid", "content", "startTime", "endTime", "startDate", "endDate", "cycle",
                "isdate", "rate", "isNotificationFrom", "createdTime"}) {
            v.add(k, r.get(k));
        }
        v.addProperty("groupUuid", Json.join(rules.groupsOf(r)));
        v.addProperty("groupName", rules.groupNames(r));
        JsonArray from = new JsonArray();
        for (JsonElement e : (JsonArray) children(srv.members, "user", selOf(r, "users"), new JsonObject(), true).get("data")) {
            JsonObject m = e.getAsJsonObject();
            from.add(obj("uuid", s(m, "uuid"), "name", s(m, "name"), "comparisonPic", s(m, "comparisonPic")));
        }
        v.add("fromUser", from);
        JsonArray dev = new JsonArray();
        for (JsonElement e : (JsonArray) children(srv.devices, "device", selOf(r, "devices"), new JsonObject(), true).get("data")) {
            JsonObject d = e.getAsJsonObject();
            dev.add(obj("uuid", s(d, "uuid"), "deviceUnique", s(d, "deviceUnique"), "locationName", s(d, "locationName")));
        }
        v.add("fromDevice", dev);
        return v;
    }

    /**
     * 一个家族在请求的分组（groupUuid，"-1" 全部，"0" 陌生人）里的条目，照 kind 的实体样子，带 isSelected；
     * onlyChosen 为真时是规则已选的全部条目。按 condition、deviceLocationUuid 过滤，分页。
     */
    private JsonObject children(Family f, String kind, JsonArray sel, JsonObject p, boolean onlyChosen) {
        String group = !onlyChosen && has(p, "groupUuid") ? s(p, "groupUuid") : Family.ALL;
        List<JsonObject> out = new ArrayList<>();
        List<String> ids = new ArrayList<>(f.membersOf(STRANGER.equals(group) ? "" : group));
        if (f == srv.members && (kind.equals("user") || kind.equals("member"))
                && (STRANGER.equals(group) || onlyChosen && chosen(sel, f, STRANGER))) {
            ids.add(STRANGER);
        }
        String loc = s(p, "deviceLocationUuid");
        for (String id : ids) {
            boolean on = chosen(sel, f, id);
            JsonObject c = child(kind, id, f.items.get(id));
            if (c != null && (on || !onlyChosen)
                    && Json.like(s(p, "condition"), c, "name", "phone", "deviceUnique", "locationName", "showName1", "showName2")
                    && (f == srv.members || !has(p, "deviceLocationUuid") || Family.ALL.equals(loc)
                    || loc.equals(s(f.items.get(id), "deviceLocationUuid")))) {
                c.addProperty("isSelected", on ? 1 : 0);
                out.add(c);
            }
        }
        return StandInServer.paged(out, p);
    }

    /** 一个条目的实体样子：user = NoticeUserList，member = MemberChild，device = DeviceRlGroupDetail，
     * deviceList = DeviceInList，"1"/"2"/"3" = SubNoticeTargetEntity（"2" 只收管理员）；item 为 null 即陌生人 */
    private JsonObject child(String kind, String id, JsonObject item) {
        if (item == null) {
            return "user".equals(kind) ? obj("uuid", STRANGER, "name", "未登记人员", "sex", 0, "phone", "", "groupName", "",
                    "alarmState", 0, "showPic", "", "comparisonPic", "")
                    : obj("uuid", STRANGER, "name", "陌生人", "showPic", "", "comparisonPic", "");
        }
        switch (kind) {
            case "user":
                return srv.memberView(item);
            case "member":
                return obj("uuid", id, "name", s(item, "name"), "showPic", s(item, "showPic"), "comparisonPic", s(item, "comparisonPic"));
            case "deviceList":
                return srv.deviceView(item);
            case "device":
                return obj("uuid", id, "deviceUnique", s(item, "deviceUnique"), "locationName",
                        srv.devices.locationName(s(item, "deviceLocationUuid")));
            case "3": {
                JsonObject t = srv.terminalView(item);
                return obj("uuid", id, "showName1", s(t, "terminalSystemTypeName"),
                        "showName2", has(t, "ip") ? s(t, "ip") : s(t, "notificationApi"), "picUrl", s(t, "picUrl"));
            }
            default:
                return "2".equals(kind) && i(item, "isManager") != 1 ? null : obj("uuid", id, "showName1", s(item, "name"),
                        "showName2", s(item, "phone"), "picUrl", has(item, "comparisonPic") ? s(item, "comparisonPic") : s(item, "showPic"));
        }
    }

    // ---------------------------------------------------------------- 触发记录

    /**
     * 一次抓拍：识别对象和设备都包含它、时间也在规则的时间里（inTime）的每条规则记一条触发记录（NoticeRecord）；
     * 返回这些记录
     */
    List<JsonObject> trigger(JsonObject capture) {
        List<JsonObject> fired = new ArrayList<>();
        String member = s(capture, "memberUuid");
        for (JsonObject r : rules.items.values()) {
            if (!chosen(selOf(r, "users"), srv.members, member) || !chosen(selOf(r, "devices"), srv.devices, s(capture, "deviceUuid"))
                    || !inTime(r, capture)) {
                continue;
            }
            List<String> told = new ArrayList<>();
            JsonObject targets = r.has("targets") ? r.getAsJsonObject("targets") : new JsonObject();
            for (String type : targets.keySet()) {
                for (JsonElement e : (JsonArray) children(fam(type), type, targets.getAsJsonArray(type), new JsonObject(), true).get("data")) {
                    String name = s(e.getAsJsonObject(), "showName1") + "(" + s(e.getAsJsonObject(), "showName2") + ")";
                    if (!told.contains(name)) {
                        told.add(name);
                    }
                }
            }
            if (i(r, "isNotificationFrom") == 1 && !STRANGER.equals(member)) {
                told.add(s(capture, "name") + "(" + s(capture, "phone") + ")");
            }
            // rate 1（只通知一次）：同一规则对同一个人只发送第一次，之后只记触发
            boolean sent = true;
            for (JsonObject old : records) {
                sent &= i(r, "rate") != 1 || !s(old, "notificationUuid").equals(s(r, "uuid")) || !s(old, "memberUuid").equals(member);
            }
            JsonObject rec = obj("uuid", Json.uuid(), "notificationUuid", s(r, "uuid"), "captureUuid", s(capture, "uuid"),
                    "memberUuid", member, "deviceUuid", s(capture, "deviceUuid"), "name", s(capture, "name"),
                    "content", s(r, "content"), "createdTime", Json.l(capture, "createdTime"),
                    "deviceUnique", s(capture, "deviceUnique"), "locationName", s(capture, "locationName"),
                    "picUrl", s(capture, "picUrl"), "targets", told.isEmpty() ? "无" : String.join("、", told), "sent", sent);
            records.add(0, rec);
            fired.add(rec);
        }
        return fired;
    }

    /**
     * 抓拍时间在规则第二步存的时间里：每天 startTime 到 endTime（到分钟），星期在 cycle 里（1 = 周一 … 7 = 周日），
     * isdate 为 1 时日期在 startDate 到 endDate 里。没设过时间的规则不受限。
     */
    private static boolean inTime(JsonObject r, JsonObject capture) {
        Date time = new Date(Json.l(capture, "createdTime"));
        Calendar c = Calendar.getInstance();
        c.setTime(time);
        String day = String.valueOf((c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1);
        String clock = new SimpleDateFormat("HH:mm").format(time);
        return (!has(r, "startTime") || clock.compareTo(s(r, "startTime").substring(0, 5)) >= 0 && clock.compareTo(s(r, "endTime").substring(0, 5)) <= 0)
                && (!has(r, "cycle") || Json.split(s(r, "cycle")).contains(day))
                && (i(r, "isdate") != 1 || Json.inDates(capture, r));
    }

    /** data/notification*：触发记录的列表、计数和"通知了谁" */
    JsonObject data(String path, JsonObject p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : records) {
            boolean ok = Json.inDates(r, p) && Json.like(s(p, "condition"), r, "content", "name", "deviceUnique", "locationName");
            for (String k : new String[]{"notificationUuid", "memberUuid", "deviceUuid", "captureUuid", "uuid"}) {
                ok &= !has(p, k) || s(p, k).equals(s(r, k));
            }
            if (ok) {
                out.add(r);
            }
        }
        switch (path) {
            case "data/notification/send/count":
                out.removeIf(r -> !r.get("sent").getAsBoolean());
                return StandInServer.ok(new JsonPrimitive(out.size()));
            case "data/notification/trigger/count":
                return StandInServer.ok(new JsonPrimitive(out.size()));
            case "data/notification":
            case "data/notification/trigger":
                return StandInServer.paged(out, p);
            case "data/notification/target":
                Json.check(has(p, "uuid") && !out.isEmpty(), "记录不存在");
                return StandInServer.ok(Json.str(s(out.get(0), "targets")));
            default:
                return null;
        }
    }
}
