/*
 * Requests the devices of one relation group through its model at device/byRelGroupUuid?, using
 * the map given to start(params). The constructor does not register with the view, so the creator
 * keeps and drives this instance. Server and network failures reach the view's onError.
 */
package com.elreza.intelligencecameralightapp.Device.presenter;

import android.content.Context;

import com.elreza.intelligencecameralightapp.Device.DeviceContact;
import com.elreza.intelligencecameralightapp.Device.model.GetRlDeviceGrouplistDetailModel;

import java.util.HashMap;

public class RelDeviceGroupDeviceListPresenter implements DeviceContact.Presenter, DeviceContact.Callback {

    private DeviceContact.View mView;
    private Context mContext;
    private GetRlDeviceGrouplistDetailModel mModel;
    private HashMap<String, Object> param = new HashMap<>();

    public RelDeviceGroupDeviceListPresenter(Context context, DeviceContact.View view){
        mView = view;
        mContext = context;
        mModel = new GetRlDeviceGrouplistDetailModel();
    }

    @Override
    public void onSuccess(Object data) {
    }

    @Override
    public void onServerFailed(Object errorObj) {
        // A non-String error object throws ClassCastException at this cast, while null passes
        // through to the view.
        mView.onError((String) errorObj);
    }

    @Override
    public void onNetFailed() {
        mView.onError("网络异常");
    }

    @Override
    public void start() {
        HashMap<String, Object> params = new HashMap<>();
    }

    @Override
    public void start(HashMap<String, Object> params) {
        mModel.loadData("device/byRelGroupUuid?",params,this);
    }
}
