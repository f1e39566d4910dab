/*
 * Requests a verification code as an asynchronous GET to the url the caller gives, with the
 * caller's params, and reports to the given callback; it passes null as the last argument, not a
 * response type.
 */
package com.elreza.intelligencecameralightapp.login.model;

import com.elreza.intelligencecameralightapp.BaseCallBack;
import com.elreza.intelligencecameralightapp.login.LoginDetailContact;
import com.elreza.intelligencecameralightapp.utils.HttpUtils;

import java.util.HashMap;

/**
 * 获取验证码（cloud/sendVerify?，GET）
 */
public class GetValidatecodeModel implements LoginDetailContact.Model {
    @Override
    public void loadData(String url, HashMap<String, Object> params, BaseCallBack mHttpCallBack) {
        HttpUtils.HttpGetRequest_Asyn(url, params, mHttpCallBack, null);
    }
}
