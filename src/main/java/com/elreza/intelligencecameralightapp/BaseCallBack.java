/*
 * Callback a model uses to report a result, a server error, or a network failure.
 */
package com.elreza.intelligencecameralightapp;

/**
 * Model回调通用接口
 */

public interface BaseCallBack {
    void onSuccess(Object result);
    void onServerFailed(Object result);
    void onNetFailed();
}
