/*
 * Loads the device location list through its model for either a general device view or an
 * add-device view. Each constructor fills one view field and registers with that view, and the
 * callbacks forward to whichever field is non-null. start() adds the stored auth token under
 * Authorization, while start(params) passes the caller's map untouched to device/locationList.
 */
package com.elreza.intelligencecameralightapp.Device.presenter;

import android.content.Context;

import com.elreza.intelligencecameralightapp.Device.DeviceContact;
import com.elreza.intelligencecameralightapp.Device.model.GetDeviceLoclistModel;
import com.elreza.intelligencecameralightapp.utils.SharedPreferencesUtils;

import java.util.HashMap;

public class GetDeviceLoclistPresenter implements DeviceContact.Presenter, DeviceContact.Callback {

    private DeviceContact.View mView;
    private DeviceContact.AddDeviceView mAddView;
    private Context mContext;
    private GetDeviceLoclistModel mModel;

    public GetDeviceLoclistPresenter(Context context, DeviceContact.View view){
        mView = view;
        mContext = context;
        mModel = new GetDeviceLoclistModel();
        mView.setPresenter(this);
    }

    public GetDeviceLoclistPresenter(Context context, DeviceContact.AddDeviceView View){
        mAddView = View;
        mContext = context;
        mModel = new GetDeviceLoclistModel();
        mAddView.setPresenter(this);
    }

    @Override
    public void onSuccess(Object data) {
        // Null checks route the result to the one view this instance was built with, since the
        // other field stays null.
        if(mView != null){
            mView.onGetDeviceLocListSuccess(data);
        }
        if(mAddView != null){
            mAddView.onGetDeviceLocListSuccess(data);
        }
    }

    @Override
    public void onServerFailed(Object errorObj) {
        if(mView != null){
            // errorObj must be a String or null, because any other type throws ClassCastException
            // before it reaches the view.
            mView.onError((String) errorObj);
        }
        if(mAddView != null){
            mAddView.onError((String) errorObj);
        }
    }

    @Override
    public void onNetFailed() {
        if(mView != null){
            mView.onError("网络异常");
        }
        if(mAddView != null){
            mAddView.onError("网络异常");
        }
    }

    @Override
    public void start() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("Authorization", SharedPreferencesUtils.getSharedPreferences("authToken",mContext));
        mModel.loadData("device/locationList",params,this);
    }

    @Override
    public void start(HashMap<String, Object> params) {
        // Unlike start(), this overload adds no Authorization entry, so any token must already be
        // in the caller's map.
        mModel.loadData("device/locationList",params,this);
    }
}
