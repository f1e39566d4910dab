/*
 * Fetches device-group UUIDs for notices through NoticeModel and reports them to
 * onGetNoticeDeviceGroupUuidSuccess. There are two ways to issue a request. start(param) loads the
 * device relation path with the caller's map. getNoticeRelGroupUuid uses the model's dedicated
 * method. Both share this callback object, so their results reach the view through the same
 * method. Failures go to onError.
 */
package com.elreza.intelligencecameralightapp.notice.presenter;

import android.content.Context;

import com.elreza.intelligencecameralightapp.notice.NoticeContact;
import com.elreza.intelligencecameralightapp.notice.NoticeModel;

import java.util.HashMap;

//获取通知设备组UUID列表
public class NoticeRelDeviceGroupUuidPresenter implements NoticeContact.Presenter, NoticeContact.Callback {
    private Context mContext;
    private NoticeContact.View mView;
    private NoticeModel mModel;
    public NoticeRelDeviceGroupUuidPresenter(Context context, NoticeContact.View view) {
        mView = view;
        mContext = context;
        mModel = new NoticeModel();
        // The presenter registers with the view during construction.
        mView.setPresenter(this);
    }
    @Override
    public void onSuccess(Object obj) {
        mView.onGetNoticeDeviceGroupUuidSuccess(obj);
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
        // This uses the same path string as the device group list presenter, but the result is
        // routed to the UUID success method.
        mModel.loadData("device/relGroupList?", param, this);
    }

    public void getNoticeRelGroupUuid(HashMap<String, Object> param) {
        // The parameters go straight to the model, and the answer returns through the callbacks
        // above.
        mModel.getNoticeRelGroupUuid(param, this);
    }


}
