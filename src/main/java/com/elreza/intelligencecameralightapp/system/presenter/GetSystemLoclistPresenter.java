/*
 * Fetches the location list from "device/locationList" and delivers the raw response to one of two
 * view types. Each constructor stores only one view, registers this presenter with it, and creates
 * a GetSystemLoclistModel. start() sends a fresh map holding just the saved auth token.
 * start(params) sends the caller's map unchanged. Every callback forwards to mView if it is set,
 * otherwise to mAddView.
 */
package com.elreza.intelligencecameralightapp.system.presenter;

import android.content.Context;

import com.elreza.intelligencecameralightapp.system.SystemContact;
import com.elreza.intelligencecameralightapp.system.model.GetSystemLoclistModel;
import com.elreza.intelligencecameralightapp.utils.SharedPreferencesUtils;

import java.util.HashMap;

public class GetSystemLoclistPresenter implements SystemContact.Presenter,SystemContact.Callback {

    private SystemContact.View mView;
    private Context mContext;
    private GetSystemLoclistModel mModel;
    private SystemContact.AddSystemView mAddView;

    public GetSystemLoclistPresenter(Context context, SystemContact.View view){
        this.mView = view;
        mContext = context;
        mModel = new GetSystemLoclistModel();
        mView.setPresenter(this);
    }

    public GetSystemLoclistPresenter(Context context, SystemContact.AddSystemView addSystemView) {
        this.mAddView = addSystemView;
        mContext = context;
        mModel = new GetSystemLoclistModel();
        mAddView.setPresenter(this);
    }

    @Override
    public void onSuccess(Object data) {
        if(mView!=null){
            // The response object is handed over as received; interpreting it is left to the view.
            mView.onGetSystemLocListSuccess(data);
        }else if(mAddView!=null){
            mAddView.onGetSystemLocListSuccess(data);
        }

    }

    @Override
    public void onServerFailed(Object errorObj) {
        if(mView!=null){
            mView.onError(errorObj);
        }else if(mAddView!=null){
            mAddView.onError(errorObj);
        }

    }

    @Override
    public void onNetFailed() {
        // Network failures become a fixed message, with no error object.
        if(mView!=null){
            mView.onError("网络异常");
        }else if(mAddView!=null){
            mAddView.onError("网络异常");
        }

    }

    @Override
    public void start() {
        // The token is read from shared preferences key "authToken" through mContext on every
        // call, so a token saved later is picked up next time.
        HashMap<String,Object> params = new HashMap<String,Object>();
        params.put("Authorization", SharedPreferencesUtils.getSharedPreferences("authToken",mContext));
        mModel.loadData("device/locationList",params,this);
    }

    @Override
    public void start(HashMap<String, Object> params) {
        // Unlike start(), this adds no Authorization entry. The caller's map must carry it if the
        // server needs it.
        mModel.loadData("device/locationList",params,this);
    }
}
