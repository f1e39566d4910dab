/*
 * Fetches the device type list through its model and hands the result to the generic onSuccess of
 * an add-device view. start() sends a fresh map holding only the stored auth token under
 * Authorization. start(params) forwards the caller's map, so that map must carry any token itself.
 * Both use device/typeList with this presenter as callback.
 */
package com.elreza.intelligencecameralightapp.Device.presenter;

import android.content.Context;

import com.elreza.intelligencecameralightapp.Device.DeviceContact;
import com.elreza.intelligencecameralightapp.Device.model.GetDeviceTypeModel;
import com.elreza.intelligencecameralightapp.utils.SharedPreferencesUtils;

import java.util.HashMap;

public class GetDeviceTypePresenter implements DeviceContact.Presenter, DeviceContact.Callback {

    private DeviceContact.AddDeviceView mView;
    private Context mContext;
    private GetDeviceTypeModel mModel;

    public GetDeviceTypePresenter(Context context, DeviceContact.AddDeviceView view){
        mView = view;
        mContext = context;
        mModel = new GetDeviceTypeModel();
        mView.setPresenter(this);
    }

    @Override
    public void onSuccess(Object data) {
        // The result object goes to the view as received, with no cast or check here.
        mView.onSuccess(data);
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
        mModel.loadData("device/typeList",params,this);
    }

    @Override
    public void start(HashMap<String, Object> params) {
        mModel.loadData("device/typeList",params,this);
    }
}
