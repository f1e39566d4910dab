/*
 * Presenter contract with a parameterless start and a start that takes request parameters.
 */
package com.elreza.intelligencecameralightapp;

import java.util.HashMap;

/**
 * 加载网络数据的Presenter通用接口
 */

public interface BasePresenter {
    void start();
    void start(HashMap<String,Object>param);
}
