/*
 * Presenter for resetting a forgotten password: it sends the parameters through UpdatePwdModel
 * with the cloud/findPassword? path and passes the async result back to the dialog view.
 */
package com.elreza.intelligencecameralightapp.login.presenter;

import android.content.Context;

import com.elreza.intelligencecameralightapp.login.LoginDetailContact;
import com.elreza.intelligencecameralightapp.login.model.UpdatePwdModel;

import java.util.HashMap;

public class UpdatePwdPresenter implements LoginDetailContact.Presenter,LoginDetailContact.Callback {
    private LoginDetailContact.DialogView mView;
    private Context mContext;
    private UpdatePwdModel mLoginModel;

    public UpdatePwdPresenter(Context context, LoginDetailContact.DialogView view){
        mView = view;
        mContext = context;
        this.mLoginModel = new UpdatePwdModel();
        mView.setPresenter(this);
    }


    @Override
    public void start() {

    }

    @Override
    public void start(HashMap<String, Object> params) {
        // No progress indicator is shown before this request, unlike start(params) in the other
        // login presenters.
        mLoginModel.loadData("cloud/findPassword?",params,this);
    }



    @Override
    public void onSuccess(Object data) {
        mView.updatePwdSuccess(data);
    }

    @Override
    public void onServerFailed(Object errorObj) {
        // A non-null error is forwarded as a String message; null falls back to a fixed generic
        // error text.
        if (errorObj != null){
            mView.getValidateFailed((String) errorObj);
        }else {
            mView.showError("未知异常");
        }
    }

    @Override
    public void onNetFailed() {
        mView.showError("网络异常");
    }
}
