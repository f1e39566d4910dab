/*
 * Loads the device group list through its model for any of three view kinds. Each constructor sets
 * exactly one view field and registers with that view, leaving the other two null. The callbacks
 * check every field and forward to whichever is set, so an instance talks only to the view it was
 * built with. start() adds the stored auth token under Authorization, while start(params) sends
 * the caller's map as given.
 */
package com.elreza.intelligencecameralightapp.Device.presenter;

import android.content.Context;

import com.elreza.intelligencecameralightapp.Device.DeviceContact;
import com.elreza.intelligencecameralightapp.Device.model.GetDeviceGrouplistModel;
import com.elreza.intelligencecameralightapp.utils.SharedPreferencesUtils;

import java.util.HashMap;

public class GetDeviceGrouplistPresenter implements DeviceContact.Presenter, DeviceContact.Callback {

    private DeviceContact.View mView;
    private DeviceContact.AddDeviceView mAddView;
    private DeviceContact.StatisticsView mSatisticsView;
    private Context mContext;
    private GetDeviceGrouplistModel mModel;

    /**
     * Java picks the constructor by the static type of the view argument, so a view object
     * implementing more than one of these interfaces needs a cast to avoid an ambiguous call.
     */
    public GetDeviceGrouplistPresenter(Context context, DeviceContact.View view){
        mView = view;
        mContext = context;
        mModel = new GetDeviceGrouplistModel();
        mView.setPresenter(this);
    }

    public GetDeviceGrouplistPresenter(Context context, DeviceContact.AddDeviceView addview){
        mAddView = addview;
        mContext = context;
        mModel = new GetDeviceGrouplistModel();
        mAddView.setPresenter(this);
    }

    public GetDeviceGrouplistPresenter(Context context, DeviceContact.StatisticsView sView){
        mSatisticsView = sView;
        mContext = context;
        mModel = new GetDeviceGrouplistModel();
        mSatisticsView.setPresenter(this);
    }

    @Override
    public void onSuccess(Object data) {
        // These guards let one callback method serve all three constructors, and each non-null
        // view receives the same data object.
        if(mAddView != null){
            mAddView.onGetDeviceGroupListSuccess(data);
        }
        if(mView != null){
            mView.onGetDeviceGroupListSuccess(data);
        }
        if(mSatisticsView != null){
            mSatisticsView.onGetDeviceGroupListSuccess(data);
        }
    }

    @Override
    public void onServerFailed(Object errorObj) {
        if(mAddView != null){
            mAddView.onError((String) errorObj);
        }
        if(mView != null){
            mView.onError((String) errorObj);
        }
        if(mSatisticsView != null){
            mSatisticsView.onError((String) errorObj);
        }
    }

    @Override
    public void onNetFailed() {
        if(mAddView != null){
            mAddView.onError("网络异常");
        }
        if(mView != null){
            mView.onError("网络异常");
        }
        if(mSatisticsView != null){
            mSatisticsView.onError("网络异常");
        }
    }

    @Override
    public void start() {
        HashMap<String, Object> param = new HashMap<>();
        // The token lookup runs on each start(), so every request uses whatever value is stored
        // under authToken at that moment.
        param.put("Authorization", SharedPreferencesUtils.getSharedPreferences("authToken",mContext));
        mModel.loadData("device/groupList",param,this);
    }

    @Override
    public void start(HashMap<String, Object> params) {
        mModel.loadData("device/groupList",params,this);
    }
}
