/*
 * Fetches the system group list from "terminal/groupList?" and delivers the raw response to one of
 * two view types. Each constructor stores only the view it is given, registers this presenter with
 * it, and creates a GetSystemGrouplistModel. start() builds its own parameter map containing the
 * stored auth token. start(params) sends the caller's map unchanged. Model callbacks are forwarded
 * to mView if it is set, otherwise to mAddView.
 */
package com.elreza.intelligencecameralightapp.system.presenter;

import android.content.Context;

import com.elreza.intelligencecameralightapp.system.SystemContact;
import com.elreza.intelligencecameralightapp.system.model.GetSystemGrouplistModel;
import com.elreza.intelligencecameralightapp.utils.SharedPreferencesUtils;

import java.util.HashMap;

public class GetSystemGrouplistPresenter implements SystemContact.Presenter,SystemContact.Callback {

    private SystemContact.View mView;
    private Context mContext;
    private GetSystemGrouplistModel mModel;
    private SystemContact.AddSystemView mAddView;

    public GetSystemGrouplistPresenter(Context context, SystemContact.View view){
        this.mView = view;
        mContext = context;
        mModel = new GetSystemGrouplistModel();
        mView.setPresenter(this);
    }

    public GetSystemGrouplistPresenter(Context context, SystemContact.AddSystemView addSystemView) {
        this.mAddView = addSystemView;
        mContext = context;
        mModel = new GetSystemGrouplistModel();
        mAddView.setPresenter(this);
    }

    @Override
    public void onSuccess(Object data) {
        if(mView!=null){
            // The data object is passed through untouched, so the view must parse it.
            mView.onGetSystemGroupListSuccess(data);
        }else if(mAddView!=null){
            mAddView.onGetSystemGroupListSuccess(data);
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
        if(mView!=null){
            // Network failures report a fixed message rather than an error object.
            mView.onError("网络异常");
        }else if(mAddView!=null){
            mAddView.onError("网络异常");
        }

    }

    @Override
    public void start() {
        // A new map is built on each call, holding only the "Authorization" entry. Its value is
        // read from shared preferences under "authToken" using mContext, so the context must be
        // usable when start() runs.
        HashMap<String,Object> param = new HashMap<String,Object>();
        param.put("Authorization", SharedPreferencesUtils.getSharedPreferences("authToken",mContext));
        mModel.loadData("terminal/groupList?",param,this);
    }

    @Override
    public void start(HashMap<String, Object> params) {
        // No auth header is added here. Callers of this overload must include one in params if the
        // server requires it.
        mModel.loadData("terminal/groupList?",params,this);
    }
}
