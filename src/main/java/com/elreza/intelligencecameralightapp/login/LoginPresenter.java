/*
 * Sends the login request and forwards its outcome to the view. start shows progress, then posts
 * the given params asynchronously with this presenter as the callback, and the three callbacks map
 * one to one onto the view's show methods. The type only chooses the endpoint.
 */
package com.elreza.intelligencecameralightapp.login;

import android.content.Context;

import com.elreza.intelligencecameralightapp.login.entity.User;
import com.elreza.intelligencecameralightapp.utils.HttpUtils;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * 登录
 * type 0：场所登录（member/login，返回User）
 * type 1：云账号登录（cloud/login）
 */
public class LoginPresenter implements LoginDetailContact.Presenter, LoginDetailContact.Callback {
    //云账号登录
    private static final int TYPE_CLOUD = 1;

    private LoginDetailContact.View mView;
    private Context mContext;
    private int mType;

    public LoginPresenter(Context context, LoginDetailContact.View view, int type) {
        mView = view;
        mContext = context;
        mType = type;
        // Registers with the view at once; LoginActivity's setPresenter ignores the call.
        mView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void start(HashMap<String, Object> params) {
        mView.showProgress();
        // Any type other than 1, including 0, uses member/login.
        String url = mType == TYPE_CLOUD ? "cloud/login" : "member/login";
        // The TypeToken asks HttpUtils to parse the response as a User, so showSuccess receives a
        // User object.
        HttpUtils.HttpPostRequest_Asyn(url, params, this, new TypeToken<User>() {
        }.getType(), false);
    }

    @Override
    public void onSuccess(Object data) {
        mView.showSuccess(data);
    }

    @Override
    public void onServerFailed(Object errorObj) {
        mView.showError(errorObj);
    }

    @Override
    public void onNetFailed() {
        // The network failure is reported as a fixed String, which matches the String cast in
        // LoginActivity.showError.
        mView.showError("网络异常");
    }
}
