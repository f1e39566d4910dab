/*
 * Generic view contract through which a presenter is attached to its view.
 */
package com.elreza.intelligencecameralightapp;

/**
 * 通用的view层接口
 */

public interface BaseView<T> {
    void setPresenter(BasePresenter presenter);
}
