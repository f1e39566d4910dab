/*
 * Sends an add-group request to the "terminal/addGroup" endpoint and reports the result to one of
 * two view types. Each constructor stores only the view it is given, registers this presenter with
 * that view, and creates its own AddSystemGroupModel. start(params) passes the caller's map to the
 * model with this presenter as the callback. The model then calls onSuccess, onServerFailed or
 * onNetFailed, and each of these forwards to mView if it is set, otherwise to mAddView.
 */
package com.elreza.intelligencecameralightapp.system.presenter;

import android.content.Context;

import com.elreza.intelligencecameralightapp.system.SystemContact;
import com.elreza.intelligencecameralightapp.system.model.AddSystemGroupModel;

import java.util.HashMap;

public class AddSystemGroupPresenter implements SystemContact.Presenter,SystemContact.Callback {

    private SystemContact.View mView;
    private Context mContext;
    private AddSystemGroupModel mModel;
    private SystemContact.AddSystemView mAddView;

    public AddSystemGroupPresenter(Context context, SystemContact.View view){
        this.mView = view;
        mContext = context;
        mModel = new AddSystemGroupModel();
        mView.setPresenter(this);
    }

    public AddSystemGroupPresenter(Context context, SystemContact.AddSystemView addSystemView) {
        this.mAddView = addSystemView;
        mContext = context;
        mModel = new AddSystemGroupModel();
        mAddView.setPresenter(this);
    }

    @Override
    public void onSuccess(Object data) {
        // A constructor fills only one of the two view fields, so only one branch can run. The
        // same mView-first order is used in every callback.
        if(mView!=null){
            mView.onAddGroupSuccess();
        }else if(mAddView!=null){
            mAddView.onAddGroupSuccess();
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

    }

    @Override
    public void start(HashMap<String, Object> params) {
        mModel.loadData("terminal/addGroup",params,this);
    }
}
