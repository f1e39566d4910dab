/*
 * Fetches device-group relations for notices through NoticeModel and reports them to
 * onGetNoticeDeviceGroupListSuccess. start() builds its own map, adds an Authorization value read
 * from shared preferences, and loads the device relation path. start(param) sends the caller's map
 * to the notification relation path through getRlGroup. Both requests share one success method.
 * Failures go to onError.
 */
package com.elreza.intelligencecameralightapp.notice.presenter;

import android.content.Context;

import com.elreza.intelligencecameralightapp.notice.NoticeContact;
import com.elreza.intelligencecameralightapp.notice.NoticeModel;
import com.elreza.intelligencecameralightapp.utils.SharedPreferencesUtils;

import java.util.HashMap;

//获取通知设备组列表
public class NoticeRelDeviceGroupListPresenter implements NoticeContact.Presenter, NoticeContact.Callback {
    private Context mContext;
    private NoticeContact.View mView;
    private NoticeModel mModel;
    public NoticeRelDeviceGroupListPresenter(Context context, NoticeContact.View view) {
        mView = view;
        // mContext is needed here: start() reads the stored auth token through it.
        mContext = context;
        mModel = new NoticeModel();
        // The view receives this presenter during construction, so it can trigger start at once.
        mView.setPresenter(this);
    }
    @Override
    public void onSuccess(Object obj) {
        mView.onGetNoticeDeviceGroupListSuccess(obj);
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
        // The token is read from the "authToken" preference on each call, so each request carries
        // the value stored at that moment.
        param.put("Authorization", SharedPreferencesUtils.getSharedPreferences("authToken", mContext));
                mModel.loadData("device/relGroupList?", param, this);
    }

    //获取添加通知的组集合
    @Override
    public void start(HashMap<String, Object> param) {
        // Unlike start(), this path adds no Authorization entry; the caller's map is sent as it
        // is.
        mModel.getRlGroup("notification/device/relGroupList?", param, this);
    }


}
