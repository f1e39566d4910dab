/*
 * Loads the notice list through NoticeModel and forwards the answer to the view. getNoticeList
 * hands the caller's map to the model with this object as the callback. onSuccess passes the raw
 * result to getNoticeListSuccess. A server failure forwards the model's object to onError, and a
 * network failure forwards a fixed message.
 */
package com.elreza.intelligencecameralightapp.notice.presenter;

import android.content.Context;

import com.elreza.intelligencecameralightapp.notice.NoticeContact;
import com.elreza.intelligencecameralightapp.notice.NoticeModel;

import java.util.HashMap;

public class NoticeListPresenter implements NoticeContact.Presenter, NoticeContact.Callback {
    private Context mContext;
    private NoticeContact.View mView;
    private HashMap<String, Object> param = new HashMap<String, Object>();
    private NoticeModel mModel;

    public NoticeListPresenter(Context context, NoticeContact.View view) {
        mView = view;
        mContext = context;
        // A fresh model is made per presenter, and it is ready before any request method is
        // called.
        mModel = new NoticeModel();
    }
    @Override
    public void onSuccess(Object obj) {
        mView.getNoticeListSuccess(obj);
    }

    @Override
    public void onServerFailed(Object obj) {
        mView.onError(obj);
    }

    @Override
    public void onNetFailed() {

        // The model gives nothing to report on a network failure, so this literal message stands
        // in for it on the view.
        mView.onError("网络异常");

    }

    @Override
    public void start() {
        HashMap<String, Object> param = new HashMap<String, Object>();


    }

    @Override
    public void start(HashMap<String, Object> param) {


    }

    public void getNoticeList(HashMap<String, Object> param) {
        // The parameters go to the model as given, and the result comes back through onSuccess or
        // a failure callback.
        mModel.getNoticeList(param, this);
    }


}
