/*
 * Sends a device-group add request as an asynchronous POST through HttpUtils, passing the caller's
 * URL, parameter map and callback along unchanged.
 */
package com.elreza.intelligencecameralightapp.Device.model;

import com.elreza.intelligencecameralightapp.BaseCallBack;
import com.elreza.intelligencecameralightapp.Device.DeviceContact;
import com.elreza.intelligencecameralightapp.utils.HttpUtils;

import java.util.HashMap;

public class AddDeviceGroupModel implements DeviceContact.Model {

    public AddDeviceGroupModel() {
    }

    /**
     * 添加设备分组信息
     * @param url  请求地址
     * @param deviceGroup  请求参数
     * @param callBack  请求结果回调
     */
    @Override
    public void loadData(String url, HashMap<String, Object> deviceGroup, BaseCallBack callBack) {
        // Passes null as the result type, unlike the list models, which pass a TypeToken type.
        HttpUtils.HttpPostRequest_Asyn(url, deviceGroup, callBack, null, false);
    }
}
