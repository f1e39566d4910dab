/*
 * Submits a new device location through its model and reports the outcome to an add-device view.
 * The map given to start(params) goes unchanged to the model at device/addLocation, with this
 * presenter as callback. Success maps to onAddDeviceLocSuccess, and both failure kinds map to
 * onError.
 */
package com.elreza.intelligencecameralightapp.Device.presenter;

import android.content.Context;

import com.elreza.intelligencecameralightapp.Device.DeviceContact;
import com.elreza.intelligencecameralightapp.Device.model.AddDeviceLocModel;

import java.util.HashMap;

public class AddDeviceLocPresenter implements DeviceContact.Presenter, DeviceContact.Callback {

    private DeviceContact.AddDeviceView mView;
    private Context mContext;
    private AddDeviceLocModel mModel;

    public AddDeviceLocPresenter(Context context, DeviceContact.AddDeviceView view){
        mView = view;
        mContext = context;
        mModel = new AddDeviceLocModel();
        mView.setPresenter(this);
    }

    @Override
    public void onSuccess(Object data) {
        mView.onAddDeviceLocSuccess();
    }

    @Override
    public void onServerFailed(Object errorObj) {
        // A server error object that is not a String throws ClassCastException at this cast.
        mView.onError((String) errorObj);
    }

    @Override
    public void onNetFailed() {
        mView.onError("网络异常");
    }

    @Override
    public void start() {

    }

    @Override
    public void start(HashMap<String, Object> params) {
        mModel.loadData("device/addLocation",params,this);
    }
}
