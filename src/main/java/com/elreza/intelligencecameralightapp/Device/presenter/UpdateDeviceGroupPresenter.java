/*
 * Updates a device group through its model and reports only success or failure, with no message,
 * to a general device view. start(params) sends the map to the path held in
 * Constants.HTTP_URL_POST_UPDATEDEVICEGROUP with this presenter as callback.
 */
package com.elreza.intelligencecameralightapp.Device.presenter;

import android.content.Context;

import com.elreza.intelligencecameralightapp.Device.DeviceContact;
import com.elreza.intelligencecameralightapp.Device.model.UpdateDeviceGroupModel;
import com.elreza.intelligencecameralightapp.utils.Constants;

import java.util.HashMap;

public class UpdateDeviceGroupPresenter implements DeviceContact.Presenter, DeviceContact.Callback {

    private DeviceContact.View mView;
    private Context mContext;
    private UpdateDeviceGroupModel mModel;

    public UpdateDeviceGroupPresenter(Context context, DeviceContact.View view){
        mView = view;
        mContext = context;
        mModel = new UpdateDeviceGroupModel();
        mView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void start(HashMap<String, Object> params) {
        mModel.loadData(Constants.HTTP_URL_POST_UPDATEDEVICEGROUP,params,this);
    }

    @Override
    public void onSuccess(Object data) {
        mView.onUpdateDeviceGroupSuccess();
    }

    @Override
    public void onServerFailed(Object errorObj) {
        // Server and network failures both end in onUpdateDeviceGroupFailed, and the error object
        // is dropped, so the view cannot tell them apart.
        mView.onUpdateDeviceGroupFailed();
    }

    @Override
    public void onNetFailed() {
        mView.onUpdateDeviceGroupFailed();
    }
}
