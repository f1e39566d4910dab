/*
 * Implements DeviceContact.Model with a GET through HttpUtils.HttpGetRequest_Asyn, passing
 * List<DeviceLocation> as the response type; the anonymous TypeToken subclass keeps that generic
 * element type at runtime despite erasure.
 */
package com.elreza.intelligencecameralightapp.system.model;

import com.google.gson.reflect.TypeToken;
import com.elreza.intelligencecameralightapp.BaseCallBack;
import com.elreza.intelligencecameralightapp.Device.DeviceContact;
import com.elreza.intelligencecameralightapp.Device.entity.DeviceLocation;
import com.elreza.intelligencecameralightapp.utils.HttpUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 获取设备场所列表
 */
public class GetSystemLoclistModel implements DeviceContact.Model {
    @Override
    public void loadData(String url, HashMap<String, Object> params, BaseCallBack baseCallBack) {
        HttpUtils.HttpGetRequest_Asyn(url,params,baseCallBack,new TypeToken<List<DeviceLocation>>() {}.getType());
    }
}
