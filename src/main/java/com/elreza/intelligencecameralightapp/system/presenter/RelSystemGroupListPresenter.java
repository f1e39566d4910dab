/*
 * Fetches the related group list from "terminal/relGroupList?" through a GetRlSystemGrouplistModel
 * and passes the raw result to a SystemContact.View. The class implements DeviceContact interfaces
 * and registers itself with the view in its only constructor. start() sends a fresh map holding
 * only the saved auth token, while start(params) sends the caller's map unchanged.
 */
package com.elreza.intelligencecameralightapp.system.presenter;

import android.content.Context;

import com.elreza.intelligencecameralightapp.Device.DeviceContact;
import com.elreza.intelligencecameralightapp.system.SystemContact;
import com.elreza.intelligencecameralightapp.system.model.GetRlSystemGrouplistModel;
import com.elreza.intelligencecameralightapp.utils.SharedPreferencesUtils;

import java.util.HashMap;

public class RelSystemGroupListPresenter implements DeviceContact.Presenter,DeviceContact.Callback {

    private SystemContact.View mView;
    private Context mContext;
    private GetRlSystemGrouplistModel mModel;

    public RelSystemGroupListPresenter(Context context, SystemContact.View view){
        this.mView = view;
        mContext = context;
        mModel = new GetRlSystemGrouplistModel();
        mView.setPresenter(this);
    }

    @Override
    public void onSuccess(Object data) {
        // This uses the same view method as the plain group list, so a view that runs both
        // presenters cannot tell the two results apart by the callback alone.
        mView.onGetSystemGroupListSuccess(data);
    }

    @Override
    public void onServerFailed(Object errorObj) {
        mView.onError(errorObj);
    }

    @Override
    public void onNetFailed() {
        mView.onError("网络异常");
    }

    @Override
    public void start() {
        HashMap<String,Object> params = new HashMap<String,Object>();
        // The token is read from the "authToken" preference each time start() runs.
        params.put("Authorization", SharedPreferencesUtils.getSharedPreferences("authToken",mContext));
        mModel.loadData("terminal/relGroupList?",params,this);
    }

    @Override
    public void start(HashMap<String, Object> params) {
        // The caller must supply any Authorization entry that is needed.
        mModel.loadData("terminal/relGroupList?",params,this);
    }
}
