/*
 * Issues GET requests for notice records to caller-given paths and reports through the given
 * callback.
 */
package com.elreza.intelligencecameralightapp.notice;

import com.google.gson.reflect.TypeToken;
import com.elreza.intelligencecameralightapp.BaseCallBack;
import com.elreza.intelligencecameralightapp.utils.HttpUtils;

import java.util.HashMap;

public class NoticeRecordModel implements NoticeRecordContact.Model {
    @Override
    public void loadData(String url, HashMap<String, Object> params, BaseCallBack mHttpCallBack) {
        // No response type is passed here, while getTZDXDetail asks for the reply to be read as a
        // String.
        HttpUtils.HttpGetRequest_Asyn(url, params, mHttpCallBack, null);
    }

    public void getTZDXDetail(String url, HashMap<String, Object> params, BaseCallBack mHttpCallBack) {
        HttpUtils.HttpGetRequest_Asyn(url, params, mHttpCallBack,new TypeToken<String>(){}.getType());

    }
}
