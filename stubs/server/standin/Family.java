/*
 * Keeps one family's items, groups and locations in insertion-ordered maps keyed by uuid. Group
 * membership lives only in each item's semicolon-joined groupUuid string, so deleting a group
 * rewrites that string on every item. call handles the shared actions and returns null for any
 * other action, so a caller can handle that action itself. Bad input is rejected through check,
 * which throws Json.Fail. groupsOf skips uuids of groups that no longer exist, so listing, naming
 * and filtering ignore stale memberships.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static standin.Json.check;
import static standin.Json.has;
import static standin.Json.i;
import static standin.Json.join;
import static standin.Json.obj;
import static standin.Json.s;
import static standin.Json.split;

/**
 * 一个"家族"（设备、终端、人员、通知规则）的内存存储：条目、分组、位置，以及条目和分组的关系。
 * 条目属于哪些分组记在条目的 groupUuid 里（";" 分隔，和 App 的用法一样）。
 */
final class Family {

    /** 分组 uuid "-1" 在关系列表和过滤里表示"全部" */
    static final String ALL = "-1";

    final String what;
    final LinkedHashMap<String, JsonObject> items = new LinkedHashMap<>();
    final LinkedHashMap<String, JsonObject> groups = new LinkedHashMap<>();
    final LinkedHashMap<String, JsonObject> locations = new LinkedHashMap<>();

    Family(String what) {
        this.what = what;
    }

    JsonObject item(String uuid) {
        check(items.containsKey(uuid), what + "不存在");
        return items.get(uuid);
    }

    JsonObject add(JsonObject item) {
        item.addProperty("uuid", Json.uuid());
        item.addProperty("createdTime", System.currentTimeMillis());
        items.put(s(item, "uuid"), item);
        return item;
    }

    /** 新建分组或位置：名字不能为空，也不能重复 */
    String addNamed(Map<String, JsonObject> map, String name, String kind) {
        name = name == null ? "" : name.trim();
        check(!name.isEmpty(), kind + "名称不能为空");
        for (JsonObject o : map.values()) {
            check(!name.equals(s(o, "name")), kind + "已存在");
        }
        String uuid = Json.uuid();
        map.put(uuid, obj("uuid", uuid, "name", name));
        return uuid;
    }

    void renameGroup(String uuid, String name) {
        JsonObject g = groups.get(uuid);
        check(g != null, "分组不存在");
        check(name != null && !name.trim().isEmpty(), "分组名称不能为空");
        for (JsonObject o : groups.values()) {
            check(o == g || !name.trim().equals(s(o, "name")), "分组已存在");
        }
        g.addProperty("name", name.trim());
    }

    void deleteGroup(String uuid) {
        check(groups.remove(uuid) != null, "分组不存在");
        setMembers(uuid, new LinkedHashSet<String>(), false);
    }

    /** 几个家族共有的调用：groupList、addGroup、deleteGroup、updateGroup、delete（条目）；别的返回 null */
    JsonObject call(String action, JsonObject p) {
        String uuid = s(p, "uuid");
        switch (action) {
            case "groupList":
                return StandInServer.ok(names(groups));
            case "addGroup":
                return StandInServer.ok(Json.str(addNamed(groups, s(p, "name"), "分组")));
            case "deleteGroup":
                deleteGroup(uuid);
                break;
            case "updateGroup":
                renameGroup(uuid, s(p, "name"));
                break;
            case "delete":
                item(uuid);
                items.remove(uuid);
                break;
            default:
                return null;
        }
        return StandInServer.ok(Json.str(uuid));
    }

    /** 条目现有的分组（已删的分组不算） */
    List<String> groupsOf(JsonObject item) {
        List<String> list = new ArrayList<>();
        for (String g : split(s(item, "groupUuid"))) {
            if (groups.containsKey(g)) {
                list.add(g);
            }
        }
        return list;
    }

    String groupNames(JsonObject item) {
        List<String> names = new ArrayList<>();
        for (String g : groupsOf(item)) {
            names.add(s(groups.get(g), "name"));
        }
        return join(names);
    }

    String locationName(String uuid) {
        return s(locations.get(uuid), "name");
    }

    /** 分组里的条目；"-1" 为全部条目 */
    Set<String> membersOf(String group) {
        Set<String> set = new LinkedHashSet<>();
        for (JsonObject o : items.values()) {
            if (ALL.equals(group) || groupsOf(o).contains(group)) {
                set.add(s(o, "uuid"));
            }
        }
        return set;
    }

    /** App 送来的 [{isGroup, uuid}]：分组展开成它的条目 */
    Set<String> expand(JsonArray data) {
        Set<String> set = new LinkedHashSet<>();
        for (JsonElement e : data) {
            JsonObject r = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            if (i(r, "isGroup") == 1) {
                set.addAll(membersOf(s(r, "uuid")));
            } else if (items.containsKey(s(r, "uuid"))) {
                set.add(s(r, "uuid"));
            }
        }
        return set;
    }

    /**
     * 分组的成员改成 uuids（addRelGroup：对话框里勾着的就是分组的全部成员，没勾的移出）。
     * 删分组时 mustExist 为假。
     */
    void setMembers(String group, Set<String> uuids, boolean mustExist) {
        check(!mustExist || groups.containsKey(group), "分组不存在");
        for (JsonObject o : items.values()) {
            List<String> gs = split(s(o, "groupUuid"));
            gs.remove(group);
            if (uuids.contains(s(o, "uuid"))) {
                gs.add(group);
            }
            o.addProperty("groupUuid", join(gs));
        }
    }

    static JsonArray names(Map<String, JsonObject> map) {
        JsonArray a = new JsonArray();
        for (JsonObject o : map.values()) {
            a.add(o.deepCopy());
        }
        return a;
    }

    /** 关系列表的一级：先是 "-1" 全部，再是各分组；每项带上 extra 的键值 */
    JsonArray relGroups(String allName, Object... extra) {
        JsonArray a = new JsonArray();
        a.add(obj("uuid", ALL, "name", allName));
        a.addAll(names(groups));
        for (JsonElement g : a) {
            JsonObject e = obj(extra);
            for (String k : e.keySet()) {
                g.getAsJsonObject().add(k, e.get(k).deepCopy());
            }
        }
        return a;
    }

    /** 通用过滤：分组（"-1" 不限）、位置（locKey 为条目里的位置键）、日期、关键字 */
    boolean matches(JsonObject item, JsonObject p, String locKey, String... keywordKeys) {
        String g = s(p, "groupUuid");
        String loc = s(p, "deviceLocationUuid");
        return (!has(p, "groupUuid") || ALL.equals(g) || groupsOf(item).containsAll(split(g)))
                && (locKey == null || !has(p, "deviceLocationUuid") || ALL.equals(loc) || loc.equals(s(item, locKey)))
                && Json.inDates(item, p) && Json.like(s(p, "condition"), item, keywordKeys);
    }
}
