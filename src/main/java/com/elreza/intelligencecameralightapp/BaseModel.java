/*
 * Model contract that fetches a URL with parameters and reports the outcome through a
 * BaseCallBack.
 */
package com.elreza.intelligencecameralightapp;

import java.util.HashMap;

/**
 * 加载网络数据的Model层通用接口
 */

public interface BaseModel {
    void loadData(String url, HashMap<String, Object> param, BaseCallBack callBack);
}
