/*
 * Posts device information asynchronously through HttpUtils.HttpPostRequest_Asyn, passing the URL,
 * map and callback along unchanged; the model has no fields, so one instance can serve repeated
 * calls.
 */
package com.elreza.intelligencecameralightapp.Device.model;

import com.elreza.intelligencecameralightapp.BaseCallBack;
import com.elreza.intelligencecameralightapp.Device.DeviceContact;
import com.elreza.intelligencecameralightapp.utils.HttpUtils;

import java.util.HashMap;

public class AddDeviceModel implements DeviceContact.Model {
    public AddDeviceModel() {}

    @Override
    public void loadData(String url, HashMap<String, Object> deviceInfo, BaseCallBack callBack) {

        HttpUtils.HttpPostRequest_Asyn(url,deviceInfo,callBack,null,false);
    }
}
