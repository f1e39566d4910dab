/*
 * Fetches target-group UUIDs for notices through NoticeModel and reports them to
 * onGetNoticeTargetGroupUuidSuccess. There are two ways to issue a request. start(param) loads the
 * device relation path. getNoticeTargetRelGroupUuid calls the model's dedicated method. Both use
 * this object as the callback, so their results share one success method on the view. Failures go
 * to onError.
 */
package com.elreza.intelligencecameralightapp.notice.presenter;

import android.content.Context;

import com.elreza.intelligencecameralightapp.notice.NoticeContact;
import com.elreza.intelligencecameralightapp.notice.NoticeModel;

import java.util.HashMap;

//获取通知目标组UUID列表
public class NoticeRelTargetGroupUuidPresenter implements NoticeContact.Presenter, NoticeContact.Callback {
    private Context mContext;
    private NoticeContact.View mView;
    private NoticeModel mModel;
    public NoticeRelTargetGroupUuidPresenter(Context context, NoticeContact.View view) {
        mView = view;
        mContext = context;
        mModel = new NoticeModel();
        // The view receives this presenter in the constructor, before any request is made.
        mView.setPresenter(this);
    }
    @Override
    public void onSuccess(Object obj) {
        mView.onGetNoticeTargetGroupUuidSuccess(obj);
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
        // The caller's map is sent to the device relation path, and the result arrives as a
        // target-group UUID success.
        mModel.loadData("device/relGroupList?", param, this);
    }

    public void getNoticeTargetRelGroupUuid(HashMap<String, Object> param) {
        // The parameters go through the model's UUID method, with the same callback routing as
        // start(param).
        mModel.getNoticeTargetRelGroupUuid(param, this);
    }


}
