/*
 * Implements DeviceContact.Model by forwarding url, params and callback unchanged to
 * HttpUtils.HttpPostRequest_Asyn as a POST, with a null response type and false.
 */
package com.elreza.intelligencecameralightapp.system.model;

import com.elreza.intelligencecameralightapp.BaseCallBack;
import com.elreza.intelligencecameralightapp.Device.DeviceContact;
import com.elreza.intelligencecameralightapp.utils.HttpUtils;

import java.util.HashMap;

public class UpdateSystemGroupModel implements DeviceContact.Model{
    @Override
    public void loadData(String url, HashMap<String, Object> params, BaseCallBack baseCallBack) {
        HttpUtils.HttpPostRequest_Asyn(url,params,baseCallBack,null,false);
    }
}
