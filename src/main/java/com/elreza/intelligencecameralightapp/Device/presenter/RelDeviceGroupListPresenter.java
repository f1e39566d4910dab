/*
 * Loads the relation group list through its model at device/relGroupList? and reports it through
 * the view's onGetDeviceGroupListSuccess, the same method the plain group list uses. start()
 * builds a map holding only the stored auth token under Authorization. start(params) sends the
 * caller's map as it is.
 */
package com.elreza.intelligencecameralightapp.Device.presenter;

import android.content.Context;

import com.elreza.intelligencecameralightapp.Device.DeviceContact;
import com.elreza.intelligencecameralightapp.Device.model.GetRlDeviceGrouplistModel;
import com.elreza.intelligencecameralightapp.utils.SharedPreferencesUtils;

import java.util.HashMap;

public class RelDeviceGroupListPresenter implements DeviceContact.Presenter, DeviceContact.Callback {

    private DeviceContact.View mView;
    private Context mContext;
    private GetRlDeviceGrouplistModel mModel;

    public RelDeviceGroupListPresenter(Context context, DeviceContact.View view){
        mView = view;
        mContext = context;
        mModel = new GetRlDeviceGrouplistModel();
        mView.setPresenter(this);
    }

    @Override
    public void onSuccess(Object data) {
        // This call does not tell the view whether a relation list or a plain group list arrived,
        // so the view must know which presenter it started.
        mView.onGetDeviceGroupListSuccess(data);
    }

    @Override
    public void onServerFailed(Object errorObj) {
        mView.onError((String) errorObj);
    }

    @Override
    public void onNetFailed() {
        mView.onError("网络异常");
    }

    @Override
    public void start() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("Authorization", SharedPreferencesUtils.getSharedPreferences("authToken",mContext));
        mModel.loadData("device/relGroupList?",params,this);
    }

    @Override
    public void start(HashMap<String, Object> params) {
        mModel.loadData("device/relGroupList?",params,this);
    }
}
