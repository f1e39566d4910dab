/*
 * Implements DeviceContact.Model with a GET through HttpUtils.HttpGetRequest_Asyn, passing
 * List<SystemGroup> as a Gson TypeToken type, whose anonymous subclass keeps the element type
 * despite generic erasure.
 */
package com.elreza.intelligencecameralightapp.system.model;

import com.google.gson.reflect.TypeToken;
import com.elreza.intelligencecameralightapp.BaseCallBack;
import com.elreza.intelligencecameralightapp.Device.DeviceContact;
import com.elreza.intelligencecameralightapp.system.entity.SystemGroup;
import com.elreza.intelligencecameralightapp.utils.HttpUtils;

import java.util.HashMap;
import java.util.List;

public class GetSystemGrouplistModel  implements DeviceContact.Model{

    @Override
    public void loadData(String url, HashMap<String, Object> params, BaseCallBack baseCallBack) {
        HttpUtils.HttpGetRequest_Asyn(url,params,baseCallBack,new TypeToken<List<SystemGroup>>() {}.getType());
    }
}
