/*
 * Requests the notice target list through NoticeModel.getNoticeTargetList with the caller's
 * parameters, then relays the outcome to the view. Success goes to getNoticeTargetListSuccess, and
 * server or network failures go to onError. Both start methods do nothing, so getNoticeTargetList
 * must be called directly.
 */
package com.elreza.intelligencecameralightapp.notice.presenter;

import android.content.Context;

import com.elreza.intelligencecameralightapp.notice.NoticeContact;
import com.elreza.intelligencecameralightapp.notice.NoticeModel;

import java.util.HashMap;

//获取通知对象列表
public class GetNoticeTargetListPresenter implements NoticeContact.Presenter, NoticeContact.Callback {
    private Context mContext;
    private NoticeContact.View mView;
    private NoticeModel mModel;

    public GetNoticeTargetListPresenter(Context context, NoticeContact.View view) {
        mView = view;
        mContext = context;
        mModel = new NoticeModel();
    }

    @Override
    public void onSuccess(Object obj) {
        mView.getNoticeTargetListSuccess(obj);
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

    public void getNoticeTargetList(HashMap<String, Object> param) {
        mModel.getNoticeTargetList(param, this);
    }


}
