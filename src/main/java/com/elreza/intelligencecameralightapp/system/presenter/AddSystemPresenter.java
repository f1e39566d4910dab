/*
 * Sends an add-system request to the "terminal" endpoint through an AddSystemModel and reports the
 * outcome. Each constructor sets only one of the two views and registers this presenter with it.
 * Success and server errors are routed mainly to mAddView. Before a server error is shown, its
 * message is replaced with a default when it is missing.
 */
package com.elreza.intelligencecameralightapp.system.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.elreza.intelligencecameralightapp.system.SystemContact;
import com.elreza.intelligencecameralightapp.system.model.AddSystemModel;

import java.util.HashMap;

public class AddSystemPresenter implements SystemContact.Presenter,SystemContact.Callback {

    private SystemContact.View mView;
    private SystemContact.AddSystemView mAddView;
    private Context mContext;
    private AddSystemModel mModel;

    public AddSystemPresenter(Context context, SystemContact.View view){
        this.mView = view;
        mContext = context;
        mModel = new AddSystemModel();
        mView.setPresenter(this);
    }

    public AddSystemPresenter(Context context, SystemContact.AddSystemView addSystemView) {
        this.mAddView = addSystemView;
        mContext = context;
        mModel = new AddSystemModel();
        mAddView.setPresenter(this);
    }

    @Override
    public void onSuccess(Object data) {
        // Only mAddView receives success. A presenter built with a SystemContact.View gets no
        // success notice.
        if(mAddView != null){
            mAddView.onAddSystemSuccess();
        }
    }

    @Override
    public void onServerFailed(Object errorObj) {
        if(mAddView != null){
            String errormsg = "";
            // Example: a null error, an empty string, or the text "null" all become "添加系统异常". A
            // message such as "exists" is passed through unchanged. A non-null errorObj is cast to
            // String, so the model must supply a String here.
            if(errorObj == null) {
                errormsg = "添加系统异常";
            }else{
                errormsg = (String) errorObj;
                if(TextUtils.isEmpty(errormsg) || "null".equals(errormsg)){
                    errormsg = "添加系统异常";
                }
            }
            mAddView.onAddSystemError(errormsg);
        }else{
            mView.onError(errorObj);
        }

    }

    @Override
    public void onNetFailed() {
        // Unlike the other callbacks, this one checks mView first.
        if(mView != null){
            mView.onError("网络异常");
        }else if(mAddView != null){
            mAddView.onError("网络异常");
        }

    }

    @Override
    public void start() {

    }

    @Override
    public void start(HashMap<String, Object> params) {
        mModel.loadData("terminal",params,this);
    }
}
