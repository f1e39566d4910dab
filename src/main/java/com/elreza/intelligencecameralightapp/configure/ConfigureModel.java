/*
 * Loads configuration data by sending an asynchronous GET to the given endpoint and passing
 * results to the callback, asking HttpUtils to parse the response into a HomePageConfigure.
 */
package com.elreza.intelligencecameralightapp.configure;

import com.google.gson.reflect.TypeToken;
import com.elreza.intelligencecameralightapp.BaseCallBack;
import com.elreza.intelligencecameralightapp.configure.entity.HomePageConfigure;
import com.elreza.intelligencecameralightapp.utils.HttpUtils;

import java.util.HashMap;

public class ConfigureModel implements ConfigureContact.Model {
	@Override
	public void loadData(String endUrl, HashMap<String, Object> params,	BaseCallBack callback) {		
			// The anonymous TypeToken subclass keeps the generic type available at runtime for
			// Gson.
			HttpUtils.HttpGetRequest_Asyn(endUrl, params, callback, new TypeToken<HomePageConfigure>() {}.getType());		
	}
}
