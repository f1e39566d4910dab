/*
 * Sends the asynchronous device GET request: loadData passes the URL, parameters and callback to
 * HttpUtils along with a Gson type for List<DeviceInList>.
 */
package com.elreza.intelligencecameralightapp.Device;

import com.google.gson.reflect.TypeToken;
import com.elreza.intelligencecameralightapp.BaseCallBack;
import com.elreza.intelligencecameralightapp.Device.entity.DeviceInList;
import com.elreza.intelligencecameralightapp.utils.HttpUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class DeviceModel implements DeviceContact.Model {
    @Override
    public void loadData(String url, HashMap<String, Object> params, BaseCallBack callBack) {
        // The anonymous TypeToken subclass keeps the generic element type, which erasure would
        // drop from a plain List.class.
        Type deviceType = new TypeToken<List<DeviceInList>>() {
        }.getType();
        HttpUtils.HttpGetRequest_Asyn(url, params, callBack, deviceType);
    }


}
