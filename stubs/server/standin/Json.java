package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 替身服务器的 JSON 小工具：取值、拷贝、分页、过滤、日期解析。
 */
final class Json {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** 实体里是 int 的字段：存的时候转成数字（"" -> 0） */
    private static final List<String> INT_KEYS = Arrays.asList("sex", "alarmState", "isManager", "isStranger", "isdate",
            "rate", "isNotificationFrom", "firstLogin", "pictureSource");

    private static final Pattern DATE = Pattern.compile(
            "(\\d{4})\\D+(\\d{1,2})\\D+(\\d{1,2})(?:\\D+(\\d{1,2})\\D+(\\d{1,2})(?:\\D+(\\d{1,2}))?)?");

    /** 服务器拒绝请求：errorCode 1，errorMessage 即 message */
    static class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg);
        }
    }

    private Json() {
    }

    /** cond 不成立时拒绝请求 */
    static void check(boolean cond, String msg) {
        if (!cond) {
            throw new Fail(msg);
        }
    }

    static String uuid() {
        return UUID.randomUUID().toString();
    }

    static JsonObject parse(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (Exception e) {
            return new JsonObject();
        }
    }

    /** 字符串值；没有或为 null 时为 "" */
    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static boolean has(JsonObject o, String k) {
        return s(o, k).trim().length() > 0;
    }

    static int i(JsonObject o, String k) {
        return (int) l(o, k);
    }

    static long l(JsonObject o, String k) {
        try {
            return (long) Double.parseDouble(s(o, k).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 数组值：JSON 数组，或写成字符串的 JSON 数组；否则空数组 */
    static JsonArray arr(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e != null && e.isJsonPrimitive()) {
            try {
                e = JsonParser.parseString(e.getAsString());
            } catch (Exception ignored) {
            }
        }
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int n = 0; n + 1 < kv.length; n += 2) {
            Object v = kv[n + 1];
            o.add((String) kv[n], v == null ? null : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    static JsonPrimitive str(String s) {
        return new JsonPrimitive(s == null ? "" : s);
    }

    /** 把请求参数抄进实体（不抄 Authorization、uuid 和 skip 里的键），int 字段转成数字 */
    static void copy(JsonObject from, JsonObject to, String... skip) {
        for (String k : from.keySet()) {
            if (!"Authorization".equals(k) && !"uuid".equals(k) && !Arrays.asList(skip).contains(k)) {
                to.add(k, INT_KEYS.contains(k) && from.get(k).isJsonPrimitive() ? new JsonPrimitive(i(from, k)) : from.get(k));
            }
        }
    }

    /** ";" 分隔的 uuid 列表（去空、去重） */
    static List<String> split(String joined) {
        List<String> list = new ArrayList<>();
        for (String s : (joined == null ? "" : joined).split("[;,]")) {
            if (s.trim().length() > 0 && !list.contains(s.trim())) {
                list.add(s.trim());
            }
        }
        return list;
    }

    static String join(Collection<String> parts) {
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            sb.append(sb.length() > 0 ? ";" : "").append(p);
        }
        return sb.toString();
    }

    /** 关键字（condition / content）在任一字段里出现，不分大小写；关键字为空时为真 */
    static boolean like(String keyword, JsonObject o, String... keys) {
        String kw = keyword == null ? "" : keyword.trim().toLowerCase();
        for (String k : keys) {
            if (s(o, k).toLowerCase().contains(kw)) {
                return true;
            }
        }
        return kw.isEmpty();
    }

    /**
     * App 日期框里的文字（"2024-05-01"、"2024年05月01日 10:20"、毫秒数）转毫秒；空则不限。
     * end 为真时：只有日期 -> 当天最后一刻，到分钟 -> 那一分钟最后一刻。
     */
    static long date(String s, boolean end) {
        s = s == null ? "" : s.trim();
        Matcher m = DATE.matcher(s);
        if (s.matches("\\d{10,}")) {
            return Long.parseLong(s);
        } else if (!m.find()) {
            return end ? Long.MAX_VALUE : Long.MIN_VALUE;
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) - 1, Integer.parseInt(m.group(3)));
        if (m.group(4) == null) {
            c.add(Calendar.DAY_OF_MONTH, end ? 1 : 0);
            return c.getTimeInMillis() - (end ? 1 : 0);
        }
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(m.group(4)));
        c.set(Calendar.MINUTE, Integer.parseInt(m.group(5)));
        c.set(Calendar.SECOND, m.group(6) == null ? 0 : Integer.parseInt(m.group(6)));
        return c.getTimeInMillis() + (end ? (m.group(6) == null ? 59999 : 999) : 0);
    }

    /** createdTime 落在 startDate..endDate 里 */
    static boolean inDates(JsonObject item, JsonObject p) {
        long t = l(item, "createdTime");
        return t >= date(s(p, "startDate"), false) && t <= date(s(p, "endDate"), true);
    }

    /** 分页：pageNum 从 1 起；没有 pageSize 时第 1 页是整个列表，之后的页是空的 */
    static JsonArray page(List<JsonObject> list, JsonObject p) {
        int size = i(p, "pageSize") > 0 ? i(p, "pageSize") : Integer.MAX_VALUE;
        long from = size == Integer.MAX_VALUE ? (i(p, "pageNum") > 1 ? list.size() : 0) : (long) (Math.max(1, i(p, "pageNum")) - 1) * size;
        JsonArray a = new JsonArray();
        for (int n = (int) Math.min(from, list.size()); n < list.size() && n < from + size; n++) {
            a.add(list.get(n));
        }
        return a;
    }
}
