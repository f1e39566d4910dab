/*
 * Forwards each load to HttpUtils.HttpGetRequest_Asyn, passing url, parameters and callback
 * unchanged, with null as the last argument.
 */
package com.elreza.intelligencecameralightapp.Statistics;

import com.elreza.intelligencecameralightapp.BaseCallBack;
import com.elreza.intelligencecameralightapp.utils.HttpUtils;

import java.util.HashMap;

public class StaticsModel implements StatisticsContact.Model {
    @Override
    public void loadData(String url, HashMap<String, Object> params, BaseCallBack baseCallBack) {
        HttpUtils.HttpGetRequest_Asyn(url, params, baseCallBack,null);
    }
}
