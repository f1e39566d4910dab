/*
 * Holds app-wide constants plus the server address, which can change at run time. refreshIP builds
 * HTTP_URL and HTTP_URL_IMAGESERVER from SERVER_IP and SERVER_PORT. The static block runs it once
 * when the class loads, so the two derived fields hold a value from their first read. The endpoint
 * paths are relative and get appended to HTTP_URL.
 */
package com.elreza.intelligencecameralightapp.utils;

import com.elreza.intelligencecameralightapp.homepage.update.UpdateEntity;

/**
 * 全局常量及服务器地址配置
 */
public class Constants {

    //日志标签
    public static final String TAG = "IntelligenceCamera";

    //首页标语前缀（后接场所名称）
    public static final String APP_NAME = "智能相机·";

    //推送消息的广播action
    public static final String PUSH_ACTION = "com.elreza.intelligencecamera.push";
    //推送广播的收发权限（签名级，只有本应用持有）
    public static final String PUSH_PERMISSION = "com.elreza.intelligencecameralightapp.permission.PUSH";

    //默认服务器地址：不在代码中写死，由用户在"服务器参数设置"中配置
    public static final String DEFAULT_SERVER_IP = "";
    public static final String DEFAULT_SERVER_PORT = "";

    //当前服务器地址（场所登录或参数设置时修改，修改后调用refreshIP()）
    public static String SERVER_IP = DEFAULT_SERVER_IP;
    public static String SERVER_PORT = DEFAULT_SERVER_PORT;

    //通知（推送）服务器地址
    public static String NOTICE_SERVER_IP = "";
    public static String NOTICE_SERVER_PORT = "5555";

    //接口根地址 http://IP:PORT/
    public static String HTTP_URL;
    //图片服务器地址，后接图片的相对路径
    public static String HTTP_URL_IMAGESERVER;

    //云账号（当前登录的云服务账号手机号）
    public static String ICLOUD_NAME;

    //检测到的新版本信息
    public static UpdateEntity ue;

    //接口路径
    public static final String HTTP_URL_POST_ADDRELPHONE = "member/addRelPhone";
    public static final String HTTP_URL_POST_UPDATECUSTOMERGROUP = "member/updateGroup";
    public static final String HTTP_URL_POST_UPDATEDEVICEGROUP = "device/updateGroup";
    public static final String HTTP_URL_POST_UPDATESYSTEMRGROUP = "terminal/updateGroup";
    public static final String HTTP_URL_POST_UPDATENOTICEGROUP = "notification/updateGroup";
    /**
     * Paths ending in "?" expect their query parameters to be appended right after them.
     */
    public static final String HTTP_URL_GET_UPDATE_VERSION = "version?";
    public static final String HTTP_URL_GET_MEMBERDETAIL = "member/detail?";

    static {
        // Without this call HTTP_URL and HTTP_URL_IMAGESERVER would stay null until something
        // called refreshIP; here they take the default address.
        refreshIP();
    }

    /**
     * 根据SERVER_IP和SERVER_PORT重新生成接口地址和图片服务器地址
     */
    public static void refreshIP() {
        HTTP_URL = "http://" + SERVER_IP + ":" + SERVER_PORT + "/";
        HTTP_URL_IMAGESERVER = HTTP_URL + "image/";
    }
}
