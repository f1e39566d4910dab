/*
 * Presenter for changing the password: start(params) shows progress and calls the model, whose
 * async outcome returns through onSuccess, onServerFailed or onNetFailed and is forwarded to the
 * view.
 */
package com.elreza.intelligencecameralightapp.login.presenter;

import android.content.Context;

import com.elreza.intelligencecameralightapp.login.LoginDetailContact;
import com.elreza.intelligencecameralightapp.login.model.ModifyPwdModel;

import java.util.HashMap;

public class ModifyPwdPresenter implements LoginDetailContact.Presenter,LoginDetailContact.Callback {
    private LoginDetailContact.ModifyPwdView mView;
    private Context mContext;
    private ModifyPwdModel mLoginModel;

    public ModifyPwdPresenter(Context context, LoginDetailContact.ModifyPwdView view){
        mView = view;
        mContext = context;
        this.mLoginModel = new ModifyPwdModel();
        mView.setPresenter(this);
    }


    @Override
    public void start() {

    }

    @Override
    public void start(HashMap<String, Object> params) {
        mView.showProgress();
        // ModifyPwdModel uses its own fixed path, so this url string does not decide where the
        // request goes.
        mLoginModel.loadData("member/updatePassword?",params,this);
    }



    @Override
    public void onSuccess(Object data) {
        mView.updatePwdSuccess(data);
    }

    @Override
    public void onServerFailed(Object errorObj) {
        // The server error object is passed to the view unchanged, even when it is null.
        mView.showError(errorObj);
    }

    @Override
    public void onNetFailed() {
        mView.showError("网络异常");
    }
}
