/*
 * Copies a notice by handing the caller's map to NoticeModel.copyNotice and relaying the result.
 * Unlike the other notice presenters it keeps no Context, and both start methods are empty, so
 * copyNotice is the only entry point.
 */
package com.elreza.intelligencecameralightapp.notice.presenter;

import com.elreza.intelligencecameralightapp.notice.NoticeContact;
import com.elreza.intelligencecameralightapp.notice.NoticeModel;

import java.util.HashMap;

/**
 * 复制通知：成功时回调 View.onSuccess
 */
public class NoticeCopyPresenter implements NoticeContact.Presenter, NoticeContact.Callback {
    private NoticeContact.View mView;
    private NoticeModel mModel;

    public NoticeCopyPresenter(NoticeContact.View view) {
        mView = view;
        mModel = new NoticeModel();
    }
    @Override
    public void onSuccess(Object obj) {
        mView.onSuccess(obj);
    }

    @Override
    public void onServerFailed(Object obj) {
        mView.onError(obj);
    }

    @Override
    public void onNetFailed() {
        mView.onError("网络异常");
    }

    @Override
    public void start() {

    }

    @Override
    public void start(HashMap<String, Object> param) {

    }

    public void copyNotice(HashMap<String, Object> param) {
        mModel.copyNotice(param, this);
    }
}
