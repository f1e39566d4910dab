/*
 * Posts updated device-group values asynchronously through HttpUtils.HttpPostRequest_Asyn with a
 * null result type, passing the URL, map and callback along unchanged; the model itself holds no
 * state.
 */
package com.elreza.intelligencecameralightapp.Device.model;

import com.elreza.intelligencecameralightapp.BaseCallBack;
import com.elreza.intelligencecameralightapp.Device.DeviceContact;
import com.elreza.intelligencecameralightapp.utils.HttpUtils;

import java.util.HashMap;

public class UpdateDeviceGroupModel implements DeviceContact.Model{
    public UpdateDeviceGroupModel(){}

    @Override
    public void loadData(String url, HashMap<String, Object> values, BaseCallBack callBack) {
        HttpUtils.HttpPostRequest_Asyn(url,values,callBack,null,false);
    }
}
