/*
 * Implements SystemContact.Model by passing url, params and callback straight to
 * HttpUtils.HttpGetRequest_Asyn as a GET request, supplying null as the response type.
 */
package com.elreza.intelligencecameralightapp.system.model;

import com.elreza.intelligencecameralightapp.BaseCallBack;
import com.elreza.intelligencecameralightapp.system.SystemContact;
import com.elreza.intelligencecameralightapp.utils.HttpUtils;

import java.util.HashMap;

public class DeleteSystemModel implements SystemContact.Model {
    @Override
    public void loadData(String url, HashMap<String, Object> params, BaseCallBack baseCallBack) {
        HttpUtils.HttpGetRequest_Asyn(url,params,baseCallBack,null);
    }
}
