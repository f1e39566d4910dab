/*
 * Presenter for requesting a verification code: start(params) shows progress and asks the model to
 * send the request, and the model's async result comes back through the Callback methods here,
 * which route success, server errors and network errors to the dialog view.
 */
package com.elreza.intelligencecameralightapp.login.presenter;

import android.content.Context;
import android.util.Log;

import com.elreza.intelligencecameralightapp.login.LoginDetailContact;
import com.elreza.intelligencecameralightapp.login.model.GetValidatecodeModel;
import com.elreza.intelligencecameralightapp.utils.Constants;

import java.util.HashMap;

public class GetValidatecodePresenter implements LoginDetailContact.Presenter,LoginDetailContact.Callback {

    private LoginDetailContact.DialogView mView;
    private Context mContext;
    private GetValidatecodeModel mLoginModel;


    /**
     * Hands itself to the view at construction, so the view can call start(params) later.
     */
    public GetValidatecodePresenter(Context context, LoginDetailContact.DialogView view){
        mView = view;
        mContext = context;
        this.mLoginModel = new GetValidatecodeModel();
        mView.setPresenter(this);
    }

    @Override
    public void start() {

    }


    @Override
    public void start(HashMap<String, Object> params) {
        mView.showProgress();
        mLoginModel.loadData("cloud/sendVerify?",params,this);
    }

    @Override
    public void onSuccess(Object data) {
        mView.getValidateSucess(data);
    }

    @Override
    public void onServerFailed(Object errorObj) {
        Log.e(Constants.TAG,"======onServerFailed=========>");
        // A non-null error is forwarded as a String message; a null one becomes a generic error
        // with empty text.
        if (errorObj != null){
            mView.getValidateFailed((String) errorObj);
        } else {
            mView.showError("");
        }
    }

    @Override
    public void onNetFailed() {
        Log.e(Constants.TAG,"======onNetFailed=========>");
        mView.showError("");
    }
}
