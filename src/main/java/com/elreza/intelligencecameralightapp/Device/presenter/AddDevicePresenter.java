/*
 * Adds a device through its model and reports progress and outcome to an add-device view.
 * start(params) first tells the view to show progress, then sends the map to the model at the
 * device path with this presenter as callback. Errors go to onAddDeviceError rather than the
 * generic onError used by the sibling presenters.
 */
package com.elreza.intelligencecameralightapp.Device.presenter;

import android.content.Context;

import com.elreza.intelligencecameralightapp.Device.DeviceContact;
import com.elreza.intelligencecameralightapp.Device.model.AddDeviceModel;

import java.util.HashMap;

public class AddDevicePresenter implements DeviceContact.Presenter, DeviceContact.Callback {

    private DeviceContact.AddDeviceView mView;
    private Context mContext;
    private AddDeviceModel mModel;

    public AddDevicePresenter(Context context, DeviceContact.AddDeviceView view){
        mView = view;
        mContext = context;
        mModel = new AddDeviceModel();
        mView.setPresenter(this);
    }

    @Override
    public void onSuccess(Object data) {
        mView.onAddDeviceSuccess();
    }

    @Override
    public void onServerFailed(Object errorObj) {
        mView.onAddDeviceError((String) errorObj);
    }

    @Override
    public void onNetFailed() {
        mView.onAddDeviceError("网络异常");
    }

    @Override
    public void start() {

    }

    @Override
    public void start(HashMap<String, Object> params) {
        // Progress starts before loadData, so any callback, even one fired during that call,
        // follows it.
        mView.onProgress();
        mModel.loadData("device",params,this);
    }
}
