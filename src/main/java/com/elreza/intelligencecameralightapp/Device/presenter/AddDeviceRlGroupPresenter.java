/*
 * Creates a device relation group through its model and reports to a general device view, not the
 * add-device view used by the other add presenters. The map from start(params) is forwarded
 * unchanged to device/addRelGroup. Success calls onAddGroupSuccess, and both failure paths call
 * onError.
 */
package com.elreza.intelligencecameralightapp.Device.presenter;

import android.content.Context;

import com.elreza.intelligencecameralightapp.Device.DeviceContact;
import com.elreza.intelligencecameralightapp.Device.model.AddDeviceRlGroupModel;

import java.util.HashMap;

public class AddDeviceRlGroupPresenter implements DeviceContact.Presenter, DeviceContact.Callback {

    private DeviceContact.View mView;
    private Context mContext;
    private AddDeviceRlGroupModel mModel;

    public AddDeviceRlGroupPresenter(Context context, DeviceContact.View view){
        mView = view;
        mContext = context;
        mModel = new AddDeviceRlGroupModel();
        mView.setPresenter(this);
    }

    @Override
    public void onSuccess(Object data) {
        mView.onAddGroupSuccess();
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

    }

    @Override
    public void start(HashMap<String, Object> params) {
        // The no-argument start does nothing, so callers must supply parameters through this
        // overload.
        mModel.loadData("device/addRelGroup",params,this);
    }
}
