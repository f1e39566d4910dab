/*
 * One saved place stored as a row in the local database: display name, main server address and
 * port, push server address and port, login credentials, and the background picture choice. The
 * cloud backup screen copies these fields to and from CloudPlaceEntity and matches rows on
 * location, server address, port and login name.
 */
package com.elreza.intelligencecameralightapp.db.db_module;

import java.io.Serializable;

/**
 * 场所信息（本地数据库表，每个字段为一列，id 为自增主键）
 */
public class PlaceInfo implements Serializable {

    /**
     * The auto-increment key. New objects keep 0 until the database assigns one, and the cloud
     * restore updates an existing row by reusing the object read back with its id.
     */
    private int id;
    private String location;// 场所名称
    private String serverIp;
    /**
     * Ports are kept as strings, like the addresses, so they are stored and compared exactly as
     * entered, without numeric parsing.
     */
    private String serverPort;
    private String noticServerIp;// 推送服务器地址
    private String noticeServerPort;// 推送服务器端口
    private String loginName;
    private String loginPwd;
    /**
     * The meaning of pictureUrl depends on this flag: with 0 it names a built-in picture such as
     * "P1", and with 1 it is a local file path.
     */
    private int pictureSource;// 0=内置图片(P1..P8)，1=本地文件
    /**
     * The cloud backup replaces a missing or unreadable file with source 0 and "P1", so code
     * reading this field should expect either form.
     */
    private String pictureUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public String getServerPort() {
        return serverPort;
    }

    public void setServerPort(String serverPort) {
        this.serverPort = serverPort;
    }

    public String getNoticServerIp() {
        return noticServerIp;
    }

    public void setNoticServerIp(String noticServerIp) {
        this.noticServerIp = noticServerIp;
    }

    public String getNoticeServerPort() {
        return noticeServerPort;
    }

    public void setNoticeServerPort(String noticeServerPort) {
        this.noticeServerPort = noticeServerPort;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getLoginPwd() {
        return loginPwd;
    }

    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
    }

    public int getPictureSource() {
        return pictureSource;
    }

    public void setPictureSource(int pictureSource) {
        this.pictureSource = pictureSource;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }
}
