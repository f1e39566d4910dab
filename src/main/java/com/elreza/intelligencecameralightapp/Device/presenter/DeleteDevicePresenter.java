/*
 * Deletes a device through its model, showing progress on a general device view and then reporting
 * success or an error message. The constructor never calls setPresenter, so the creator keeps the
 * instance and calls start(params), which forwards the map to device/delete?.
 */
package com.elreza.intelligencecameralightapp.Device.presenter;

import android.content.Context;

import com.elreza.intelligencecameralightapp.Device.DeviceContact;
import com.elreza.intelligencecameralightapp.Device.model.DeleteDeviceModel;

import java.util.HashMap;

public class DeleteDevicePresenter implements DeviceContact.Presenter, DeviceContact.Callback {

    private DeviceContact.View mView;
    private Context mContext;
    private DeleteDeviceModel mModel;

    public DeleteDevicePresenter(Context context, DeviceContact.View view){
        mView = view;
        mContext = context;
        mModel = new DeleteDeviceModel();
    }


    @Override
    public void onSuccess(Object data) {
        mView.onDeleteDeviceSuccess();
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
        // The view enters its progress state before loadData, so a callback fired during that call
        // still comes after it.
        mView.onProgress();
        mModel.loadData("device/delete?",params,this);
    }
}
