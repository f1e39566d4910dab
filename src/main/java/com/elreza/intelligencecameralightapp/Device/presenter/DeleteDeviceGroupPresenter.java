/*
 * Deletes a device group through its model and tells a general device view when it succeeds.
 * Unlike most of its siblings, the constructor never calls setPresenter, so whoever creates it
 * must keep the reference and call start(params) itself. start(params) forwards the map unchanged
 * to device/deleteGroup?.
 */
package com.elreza.intelligencecameralightapp.Device.presenter;

import android.content.Context;

import com.elreza.intelligencecameralightapp.Device.DeviceContact;
import com.elreza.intelligencecameralightapp.Device.model.DeleteDeviceGroupModel;

import java.util.HashMap;

public class DeleteDeviceGroupPresenter implements DeviceContact.Presenter, DeviceContact.Callback {

    private DeviceContact.View mView;
    private Context mContext;
    private DeleteDeviceGroupModel mModel;

    public DeleteDeviceGroupPresenter(Context context, DeviceContact.View view){
        mView = view;
        mContext = context;
        mModel = new DeleteDeviceGroupModel();
    }

    @Override
    public void start() {

    }

    @Override
    public void start(HashMap<String, Object> params) {
        mModel.loadData("device/deleteGroup?",params,this);
    }

    @Override
    public void onSuccess(Object data) {
        // Runs only when the model reports success, and the response data is not passed on to the
        // view.
        mView.onDeleteGroupSuccess();
    }

    @Override
    public void onServerFailed(Object errorObj) {

    }

    @Override
    public void onNetFailed() {

    }
}
