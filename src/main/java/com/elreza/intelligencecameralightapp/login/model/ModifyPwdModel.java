/*
 * Sends the password-change request: posts the caller's parameters asynchronously and reports
 * through the given callback.
 */
package com.elreza.intelligencecameralightapp.login.model;

import com.elreza.intelligencecameralightapp.BaseCallBack;
import com.elreza.intelligencecameralightapp.login.LoginDetailContact;
import com.elreza.intelligencecameralightapp.utils.HttpUtils;

import java.util.HashMap;

public class ModifyPwdModel implements LoginDetailContact.Model{
    @Override
    public void loadData(String url, HashMap<String, Object> params, BaseCallBack mHttpCallBack) {
        // The path is fixed, so the url argument has no effect on where the request goes.
        HttpUtils.HttpPostRequest_Asyn("member/updatePassword?",params, mHttpCallBack, null,false);
    }
}
