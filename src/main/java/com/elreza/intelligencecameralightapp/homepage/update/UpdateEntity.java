/*
 * Version information for an app update: a dotted version string and the full address of the
 * installer, both read-only once filled.
 */
package com.elreza.intelligencecameralightapp.homepage.update;

/**
 * 新版本信息
 */
public class UpdateEntity {
    /**
     * The version is held as text such as "1.0.2", so comparing versions needs part-by-part
     * numeric parsing, not plain string ordering.
     */
    private String version;// 形如 1.0.2
    private String downloadUrl;// 安装包完整地址

    public String getVersion() {
        return version;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
