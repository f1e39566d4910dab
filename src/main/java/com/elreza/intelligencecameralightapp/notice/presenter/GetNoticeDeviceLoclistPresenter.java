/*
 * Fetches the device location list, which the notice screen uses to filter recognition devices,
 * from the device/locationList path through NoticeModel.loadData. Success goes to the view's
 * onGetDeviceLocListSuccess, and both kinds of failure go to onError.
 */
package com.elreza.intelligencecameralightapp.notice.presenter;

import android.content.Context;

import com.elreza.intelligencecameralightapp.notice.NoticeContact;
import com.elreza.intelligencecameralightapp.notice.NoticeModel;
import com.elreza.intelligencecameralightapp.utils.SharedPreferencesUtils;

import java.util.HashMap;

//获取设备位置列表(通知的识别设备筛选)
public class GetNoticeDeviceLoclistPresenter implements NoticeContact.Presenter, NoticeContact.Callback {
    private Context mContext;
    private NoticeContact.View mView;
    private NoticeModel mModel;

    public GetNoticeDeviceLoclistPresenter(Context context, NoticeContact.View view) {
        mView = view;
        mContext = context;
        mModel = new NoticeModel();
    }

    @Override
    public void onSuccess(Object obj) {
        mView.onGetDeviceLocListSuccess(obj);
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
        // The no-argument start builds a map holding only the stored auth token, so callers need
        // no parameters.
        param.put("Authorization", SharedPreferencesUtils.getSharedPreferences("authToken", mContext));
        mModel.loadData("device/locationList", param, this);
    }

    @Override
    public void start(HashMap<String, Object> param) {
        // This overload sends the given map as is and adds no token, so any Authorization entry
        // must already be in it.
        mModel.loadData("device/locationList", param, this);
    }


}
