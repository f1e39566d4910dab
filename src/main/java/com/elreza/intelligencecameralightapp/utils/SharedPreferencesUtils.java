/*
 * Keeps app settings and the logged-in user in one private preferences file, which every method
 * opens through getPrefs, so all keys share that file. Strings and booleans are stored under the
 * caller's key. The user is stored as Gson JSON under the fixed KEY_USER key. Every write uses
 * apply, so the setters return before the data reaches disk.
 */
package com.elreza.intelligencecameralightapp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.elreza.intelligencecameralightapp.login.entity.User;
import com.google.gson.Gson;

/**
 * SharedPreferences存取工具类
 */
public class SharedPreferencesUtils {

    private static final String PREFS_NAME = "intelcamera_prefs";
    //登录用户（Gson转成JSON后保存）
    private static final String KEY_USER = "login_user";

    /**
     * Uses the application context when one is available, and otherwise the given context, so both
     * cases open the same named file.
     */
    private static SharedPreferences getPrefs(Context context) {
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }
        return appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 读取字符串，不存在时返回""
     */
    public static String getSharedPreferences(String key, Context context) {
        // A null key reads as an empty string, the same result as a key that was never written.
        if (key == null) {
            return "";
        }
        return getPrefs(context).getString(key, "");
    }

    /**
     * A null key is dropped silently, so nothing is written and no error is raised.
     */
    public static void setSharedPreferences(String key, String value, Context context) {
        if (key == null) {
            return;
        }
        getPrefs(context).edit().putString(key, value).apply();
    }

    /**
     * These boolean accessors have no null-key guard. A key that is missing reads as false.
     */
    public static boolean getBooleanSharedPreferences(String key, Context context) {
        return getPrefs(context).getBoolean(key, false);
    }

    public static void setBooleanSharedPreferences(String key, boolean value, Context context) {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * 读取登录用户，未登录时返回null
     */
    public static User getUserSharedPreferences(Context context) {
        // A missing key and an empty string both give null, meaning not logged in.
        String json = getPrefs(context).getString(KEY_USER, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // JSON that Gson cannot parse into User is also reported as null instead of throwing, so
        // stored data that does not parse looks like a logout.
        try {
            return new Gson().fromJson(json, User.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * 保存登录用户，传null时清除
     */
    public static void setUserSharedPreferences(User user, Context context) {
        // Passing null removes the key, so the next getUserSharedPreferences returns null.
        if (user == null) {
            getPrefs(context).edit().remove(KEY_USER).apply();
        } else {
            getPrefs(context).edit().putString(KEY_USER, new Gson().toJson(user)).apply();
        }
    }
}
