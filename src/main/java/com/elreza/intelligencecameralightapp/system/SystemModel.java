/*
 * Loads system data with an asynchronous HttpUtils GET whose response is parsed as a List of
 * SystemInList.
 */
package com.elreza.intelligencecameralightapp.system;

import com.google.gson.reflect.TypeToken;
import com.elreza.intelligencecameralightapp.BaseCallBack;
import com.elreza.intelligencecameralightapp.system.entity.SystemInList;
import com.elreza.intelligencecameralightapp.utils.HttpUtils;

import java.util.HashMap;
import java.util.List;

public class SystemModel implements SystemContact.Model {
    @Override
    public void loadData(String url, HashMap<String, Object> map, BaseCallBack callBack) {
        // The anonymous TypeToken subclass keeps the generic element type at runtime so Gson can
        // build List<SystemInList>; results and failures go to callBack.
        HttpUtils.HttpGetRequest_Asyn(url,map,callBack, new TypeToken<List<SystemInList>>(){}.getType());
    }
}
