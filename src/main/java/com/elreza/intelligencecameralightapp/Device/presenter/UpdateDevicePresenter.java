/*
 * Drives a device-edit request. The constructor registers this presenter with the view.
 * start(params) shows progress and hands the parameters to an AddSystemModel under the
 * "device/update" path. The model then reports back through the three callbacks, which map to the
 * view's edit-success or edit-error hooks.
 */
package com.elreza.intelligencecameralightapp.Device.presenter;

import android.content.Context;

import com.elreza.intelligencecameralightapp.Device.DeviceContact;
import com.elreza.intelligencecameralightapp.system.model.AddSystemModel;

import java.util.HashMap;

public class UpdateDevicePresenter implements DeviceContact.Presenter, DeviceContact.Callback{
    private DeviceContact.AddDeviceView mView;
    private Context mContext;
    private AddSystemModel mModel;
    public UpdateDevicePresenter(Context context, DeviceContact.AddDeviceView view){
        mView = view;
        mContext = context;
        mModel = new AddSystemModel();
        mView.setPresenter(this);
    }

    @Override
    public void onSuccess(Object object) {
        mView.onEditDeviceSuccess();
    }

    @Override
    public void onServerFailed(Object errorInfo) {
        // errorInfo must be a String, because any other type makes this cast throw
        // ClassCastException.
        mView.onEditDeviceError((String)errorInfo);
    }

    @Override
    public void onNetFailed() {
        mView.onEditDeviceError("网络异常");
    }

    @Override
    public void start() {

    }

    @Override
    public void start(HashMap<String, Object> params) {
        mView.onProgress();
        mModel.loadData("device/update", params, this);
    }
}
