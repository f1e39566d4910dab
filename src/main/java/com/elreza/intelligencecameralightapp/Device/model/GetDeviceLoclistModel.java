/*
 * Makes an asynchronous GET through HttpUtils for the device-location list. It passes
 * List<DeviceLocation> as a reflected Type built with an anonymous Gson TypeToken, since a plain
 * List.class would lose the element type.
 */
package com.elreza.intelligencecameralightapp.Device.model;

import com.google.gson.reflect.TypeToken;
import com.elreza.intelligencecameralightapp.BaseCallBack;
import com.elreza.intelligencecameralightapp.Device.DeviceContact;
import com.elreza.intelligencecameralightapp.Device.entity.DeviceLocation;
import com.elreza.intelligencecameralightapp.utils.HttpUtils;

import java.util.HashMap;
import java.util.List;

public class GetDeviceLoclistModel implements DeviceContact.Model {
    public GetDeviceLoclistModel() {}

    @Override
    public void loadData(String url, HashMap<String, Object> params, BaseCallBack callBack) {
        HttpUtils.HttpGetRequest_Asyn(url, params, callBack, new TypeToken<List<DeviceLocation>>(){
        }.getType());
    }
}
