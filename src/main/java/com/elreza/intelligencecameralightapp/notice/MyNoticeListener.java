/*
 * Listener with two callbacks, each handed one String message.
 */
package com.elreza.intelligencecameralightapp.notice;

public interface MyNoticeListener {
    void refreshData(String msg);

    void refreshCancelData(String msg);
}
