/*
 * Sends a group-creation request through its model and turns the outcome into calls on an
 * add-device view. start(params) passes the caller's map to the model at device/addGroup with this
 * object as callback. The model's later call to onSuccess, onServerFailed or onNetFailed decides
 * which view method runs.
 */
package com.elreza.intelligencecameralightapp.Device.presenter;

import android.content.Context;

import com.elreza.intelligencecameralightapp.Device.DeviceContact;
import com.elreza.intelligencecameralightapp.Device.model.AddDeviceGroupModel;

import java.util.HashMap;

public class AddDeviceGroupPresenter implements DeviceContact.Presenter, DeviceContact.Callback {

    private DeviceContact.AddDeviceView mView;
    private Context mContext;
    private AddDeviceGroupModel mModel;

    public AddDeviceGroupPresenter(Context context, DeviceContact.AddDeviceView view){
        mView = view;
        mContext = context;
        mModel = new AddDeviceGroupModel();
        // Hands the view a reference to this presenter at construction, before any request is
        // made.
        mView.setPresenter(this);
    }

    @Override
    public void onSuccess(Object data) {
        mView.onAddGroupSuccess();
    }

    @Override
    public void onServerFailed(Object errorObj) {
        // errorObj must be a String or null, because any other type throws ClassCastException at
        // this cast.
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
        mModel.loadData("device/addGroup",params,this);
    }
}
