/*
 * Read-only model of the login response, filled by Gson through reflection because it has no
 * setters. A key missing from the JSON leaves its string null, firstLogin 0 and memberMenu null.
 */
package com.elreza.intelligencecameralightapp.login.entity;

import java.util.List;

/**
 * 登录用户（member/login返回的data；以Gson JSON保存在SharedPreferences中）
 */
public class User {
    //登录token，请求时作为Authorization
    private String authtoken;
    //场所名称
    private String name;
    //场所logo（图片相对路径）
    private String logo;
    //登录账号（手机号）
    private String phone;
    //用户姓名
    private String memberName;
    //大头照（图片相对路径）
    private String showPic;
    //对照图（图片相对路径）
    private String comparisonPic;
    //是否首次登录 1：是
    private int firstLogin;
    //权限菜单
    private List<MenuResponse> memberMenu;

    public String getAuthtoken() {
        return authtoken;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getPhone() {
        // LoginActivity prefers this value over the typed phone when it sets
        // Constants.ICLOUD_NAME.
        return phone;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getShowPic() {
        return showPic;
    }

    public String getComparisonPic() {
        return comparisonPic;
    }

    public int getFirstLogin() {
        return firstLogin;
    }

    public List<MenuResponse> getMemberMenu() {
        return memberMenu;
    }
}
