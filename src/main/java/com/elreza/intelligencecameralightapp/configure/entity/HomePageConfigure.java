/*
 * Serializable holder for the home-page settings: an image reference and a banner text, each read
 * and written only through its own getter and setter.
 */
package com.elreza.intelligencecameralightapp.configure.entity;

import java.io.Serializable;

public class HomePageConfigure implements Serializable{
    //首页图片配置
    private String indexPic;
    //首页标语配置
    private String indexBanner;

    public String getIndexPic() {
        return indexPic;
    }

    public void setIndexPic(String indexPic) {
        this.indexPic = indexPic;
    }

    public String getIndexBanner() {
        return indexBanner;
    }

    public void setIndexBanner(String indexBanner) {
        this.indexBanner = indexBanner;
    }
}
