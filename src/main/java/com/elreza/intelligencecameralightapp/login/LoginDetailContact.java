/*
 * Collects the contracts for the login, verification-code reset and modify-password screens.
 * Presenter, Model and Callback add nothing to their base interfaces and only give the login
 * classes a shared type. The three view interfaces differ in the results they receive: a login
 * result, a code request plus a password update, or a password update alone.
 */
package com.elreza.intelligencecameralightapp.login;

import com.elreza.intelligencecameralightapp.BaseCallBack;
import com.elreza.intelligencecameralightapp.BaseModel;
import com.elreza.intelligencecameralightapp.BasePresenter;
import com.elreza.intelligencecameralightapp.BaseView;

/**
 * 登录、找回密码、修改密码的契约接口
 */
public interface LoginDetailContact {

    interface Presenter extends BasePresenter {
    }

    interface Model extends BaseModel {
    }

    interface Callback extends BaseCallBack {
    }

    /**
     * 登录（场所登录 / 云账号登录）
     */
    interface View extends BaseView {
        void showProgress();

        /**
         * LoginPresenter passes the parsed response here unchanged, so the object may be null or a
         * User.
         */
        void showSuccess(Object data);

        void showError(Object errorObj);
    }

    /**
     * 获取验证码并重置密码
     */
    interface DialogView extends BaseView {
        void showProgress();

        void showError(Object errorObj);

        /**
         * Receives the code request's result data, while getValidateFailed receives only a text
         * message.
         */
        void getValidateSucess(Object data);

        void getValidateFailed(String msg);

        void updatePwdSuccess(Object data);
    }

    /**
     * 修改密码
     */
    interface ModifyPwdView extends BaseView {
        void showProgress();

        void showError(Object errorObj);

        void updatePwdSuccess(Object data);
    }
}
