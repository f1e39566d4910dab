/*
 * Requests data from the data/face? path through its model and hands the raw result object to a
 * statistics view. Both start overloads use this presenter as callback: the no-argument one sends
 * an empty map, and the other sends the caller's map. Server failures are null-checked, so onError
 * never receives null from this class.
 */
package com.elreza.intelligencecameralightapp.Device.presenter;

import android.content.Context;

import com.elreza.intelligencecameralightapp.Device.DeviceContact;
import com.elreza.intelligencecameralightapp.Device.model.DeviceDistinguishModel;

import java.util.HashMap;

public class DeviceDistinguishPresenter implements DeviceContact.Presenter, DeviceContact.Callback {

    private DeviceContact.StatisticsView mView;
    private Context mContext;
    private DeviceDistinguishModel mModel;
    private HashMap<String, Object> param = new HashMap<>();


    public DeviceDistinguishPresenter(Context context, DeviceContact.StatisticsView view){
        mView = view;
        mContext = context;
        mModel = new DeviceDistinguishModel();
        mView.setPresenter(this);
    }

    @Override
    public void onSuccess(Object data) {
        mView.onSuccess(data);
    }

    @Override
    public void onServerFailed(Object errorObj) {
        // A null error falls back to a fixed message, and a non-null one must be a String or the
        // cast throws ClassCastException.
        if(errorObj != null)
            mView.onError((String) errorObj);
        else
            mView.onError("未知异常");
    }

    @Override
    public void onNetFailed() {
        mView.onError("网络异常");
    }

    @Override
    public void start() {
        HashMap<String, Object> params = new HashMap<>();
        // The empty map carries no Authorization entry, unlike the start() methods of the list
        // presenters that add the stored token.
        mModel.loadData("data/face?",params,this);
    }

    @Override
    public void start(HashMap<String, Object> params) {
       mModel.loadData("data/face?",params,this);
    }
}
