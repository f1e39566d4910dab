/*
 * Wraps HttpUtils for cloud requests: a generic POST sent with no response type, and a GET of the
 * cloud place list parsed into a List of CloudPlaceEntity.
 */
package com.elreza.intelligencecameralightapp.icloud;

import com.google.gson.reflect.TypeToken;
import com.elreza.intelligencecameralightapp.BaseCallBack;
import com.elreza.intelligencecameralightapp.icloud.entity.CloudPlaceEntity;
import com.elreza.intelligencecameralightapp.utils.HttpUtils;

import java.util.HashMap;
import java.util.List;

public class CloudModel implements CloudDetailContact.Model {

    @Override
    public void loadData(String url, HashMap<String, Object> params, BaseCallBack callBack) {
        HttpUtils.HttpPostRequest_Asyn(url, params, callBack, null, false);
    }

    public void getCloudPlaceList(HashMap<String, Object> params, BaseCallBack callBack) {
        // The TypeToken keeps the List element type so the parser can build CloudPlaceEntity
        // items.
        HttpUtils.HttpGetRequest_Asyn("cloud/place?", params, callBack, new TypeToken<List<CloudPlaceEntity>>() {
        }.getType());
    }
}
