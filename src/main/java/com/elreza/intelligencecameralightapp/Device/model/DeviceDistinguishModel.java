/*
 * Implements StatisticsContact.Model rather than DeviceContact.Model, so it plugs into the
 * statistics contract; loadData makes an asynchronous GET through HttpUtils with a null result
 * type.
 */
package com.elreza.intelligencecameralightapp.Device.model;

import com.elreza.intelligencecameralightapp.BaseCallBack;
import com.elreza.intelligencecameralightapp.Statistics.StatisticsContact;
import com.elreza.intelligencecameralightapp.utils.HttpUtils;

import java.util.HashMap;

public class DeviceDistinguishModel implements StatisticsContact.Model {

    public DeviceDistinguishModel() {}

    @Override
    public void loadData(String url, HashMap<String, Object> params, BaseCallBack callBack) {

        HttpUtils.HttpGetRequest_Asyn(url, params, callBack, null);

    }
}
