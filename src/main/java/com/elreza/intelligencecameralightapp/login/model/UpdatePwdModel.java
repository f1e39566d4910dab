/*
 * Posts the password reset params asynchronously to the caller's url and hands null and false as
 * the last two arguments, whereas LoginPresenter passes a User type there.
 */
package com.elreza.intelligencecameralightapp.login.model;

import com.elreza.intelligencecameralightapp.BaseCallBack;
import com.elreza.intelligencecameralightapp.login.LoginDetailContact;
import com.elreza.intelligencecameralightapp.utils.HttpUtils;

import java.util.HashMap;

/**
 * 通过验证码重置密码（cloud/findPassword?，POST：phone、verify、password）
 */
public class UpdatePwdModel implements LoginDetailContact.Model {
    @Override
    public void loadData(String url, HashMap<String, Object> params, BaseCallBack mHttpCallBack) {
        HttpUtils.HttpPostRequest_Asyn(url, params, mHttpCallBack, null, false);
    }
}
