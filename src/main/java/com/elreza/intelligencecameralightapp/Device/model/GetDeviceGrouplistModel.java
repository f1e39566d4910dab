/*
 * Makes an asynchronous GET through HttpUtils for the device-group list, passing the URL, map and
 * callback along unchanged.
 */
package com.elreza.intelligencecameralightapp.Device.model;

import com.google.gson.reflect.TypeToken;
import com.elreza.intelligencecameralightapp.BaseCallBack;
import com.elreza.intelligencecameralightapp.Device.DeviceContact;
import com.elreza.intelligencecameralightapp.Device.entity.DeviceGroup;
import com.elreza.intelligencecameralightapp.utils.HttpUtils;

import java.util.HashMap;
import java.util.List;

public class GetDeviceGrouplistModel implements DeviceContact.Model {
    public GetDeviceGrouplistModel() {
    }

    @Override
    public void loadData(String url, HashMap<String, Object> values, BaseCallBack callBack) {

        // Builds the type as an anonymous TypeToken subclass so that the full List<DeviceGroup>
        // type, element class included, survives erasure and reaches HttpUtils.
        HttpUtils.HttpGetRequest_Asyn(url, values, callBack, new TypeToken<List<DeviceGroup>>() {
        }.getType());
    }
}
