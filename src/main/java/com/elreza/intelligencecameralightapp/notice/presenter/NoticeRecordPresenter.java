/*
 * Loads notification records through NoticeRecordModel and hands them to the view's
 * onNoticeRecordSuccess. The constructor registers the presenter with the view. Both start methods
 * request the same notification path and differ only in the map they send. start() sends an empty
 * map, and start(param) sends the caller's map. Failures go to onError, with the model's object or
 * a fixed network message.
 */
package com.elreza.intelligencecameralightapp.notice.presenter;

import android.content.Context;

import com.elreza.intelligencecameralightapp.notice.NoticeRecordContact;
import com.elreza.intelligencecameralightapp.notice.NoticeRecordModel;

import java.util.HashMap;

public class NoticeRecordPresenter implements NoticeRecordContact.Presenter, NoticeRecordContact.Callback {
    private Context mContext;
    private NoticeRecordContact.View mView;
    private HashMap<String, Object> param = new HashMap<String, Object>();
    private NoticeRecordModel mModel;

    public NoticeRecordPresenter(Context context, NoticeRecordContact.View view) {
        mView = view;
        mContext = context;
        mModel = new NoticeRecordModel();
        // Because setPresenter runs in the constructor, the view holds this presenter before any
        // start call.
        mView.setPresenter(this);
    }
    @Override
    public void onSuccess(Object obj) {
        mView.onNoticeRecordSuccess(obj);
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
        HashMap<String, Object> param = new HashMap<String, Object>();
        // The empty map gives an unfiltered request to the notification path.
        mModel.loadData("data/notification?", param, this);
    }

    @Override
    public void start(HashMap<String, Object> param) {

        // This is the same path as start(), but the caller's map lets it carry query values.
        mModel.loadData("data/notification?", param, this);
    }


}
