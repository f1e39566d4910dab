/*
 * Saves notice content by passing the caller's parameter map to NoticeModel.addNoticeData, with
 * this presenter as the callback. Success goes to the view's addNoticeDataSuccess. A server
 * failure's object goes to onError, and a network failure sends a fixed message to onError. Both
 * start methods are empty, so addNoticeData is the only call that sends anything.
 */
package com.elreza.intelligencecameralightapp.notice.presenter;

import android.content.Context;

import com.elreza.intelligencecameralightapp.notice.NoticeContact;
import com.elreza.intelligencecameralightapp.notice.NoticeModel;

import java.util.HashMap;

//保存通知内容
public class AddNoticeDataPresenter implements NoticeContact.Presenter, NoticeContact.Callback {
    private Context mContext;
    private NoticeContact.View mView;
    private NoticeModel mModel;

    public AddNoticeDataPresenter(Context context, NoticeContact.View view) {
        mView = view;
        mContext = context;
        mModel = new NoticeModel();
    }

    @Override
    public void onSuccess(Object obj) {
        mView.addNoticeDataSuccess(obj);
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

    public void addNoticeData(HashMap<String, Object> param) {
        mModel.addNoticeData(param, this);
    }


}
