/*
 * Asks HttpUtils for a notification trigger count with an asynchronous GET; type is the endpoint
 * path, map holds the query values, and the reply is parsed as a Long.
 */
package com.elreza.intelligencecameralightapp.Statistics.model;

import com.google.gson.reflect.TypeToken;
import com.elreza.intelligencecameralightapp.BaseCallBack;
import com.elreza.intelligencecameralightapp.Statistics.StatisticsContact;
import com.elreza.intelligencecameralightapp.utils.HttpUtils;

import java.util.HashMap;

public class GetNoticeTriggerCountModel implements StatisticsContact.Model {


    @Override
    public void loadData(String type, HashMap<String, Object> map, BaseCallBack callback) {
        // The anonymous TypeToken subclass carries the Long type into the parser before the
        // callback runs.
        HttpUtils.HttpGetRequest_Asyn(type, map, callback, new TypeToken<Long>() {
        }.getType());
    }
}
