/*
 * Model for the configure screen: it passes a method name and parameter map to HttpUtils as an
 * asynchronous POST, and the result reaches the given callback.
 */
package com.elreza.intelligencecameralightapp.configure.model;

import com.elreza.intelligencecameralightapp.BaseCallBack;
import com.elreza.intelligencecameralightapp.configure.ConfigureContact;
import com.elreza.intelligencecameralightapp.utils.HttpUtils;

import java.util.HashMap;

public class AddConfigureModel implements ConfigureContact.Model {


    @Override
    public void loadData(String method, HashMap<String, Object> params, BaseCallBack callBack) {
        HttpUtils.HttpPostRequest_Asyn(method, params, callBack, null, false);
    }


}
