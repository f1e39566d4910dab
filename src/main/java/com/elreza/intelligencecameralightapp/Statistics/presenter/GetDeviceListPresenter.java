/*
 * Loads the device list for the statistics screen by sending a GET to the device endpoint, with
 * this presenter as its own callback. start builds the query values itself, while start(params)
 * sends the caller's map as given. Results come back through onSuccess, onServerFailed or
 * onNetFailed, and each is forwarded to the view only when the view is non-null. The constructor
 * registers this presenter with the view, so the view must be non-null when the presenter is
 * constructed.
 */
package com.elreza.intelligencecameralightapp.Statistics.presenter;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.elreza.intelligencecameralightapp.Device.entity.DeviceInList;
import com.elreza.intelligencecameralightapp.Statistics.StatisticsContact;
import com.elreza.intelligencecameralightapp.utils.HttpUtils;
import com.elreza.intelligencecameralightapp.utils.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.List;

public class GetDeviceListPresenter implements StatisticsContact.Presenter,StatisticsContact.Callback {


    private StatisticsContact.View mView;
    private HashMap<String, Object> param = new HashMap<>();
    private Context mContext;

    public GetDeviceListPresenter(Context context,StatisticsContact.View view){
        this.mView=view;
        this.mContext=context;
        mView.setPresenter(this);

    }
    @Override
    public void onSuccess(Object data) {
        if (mView != null) {
            mView.onGetDeviceListSuccess(data);
        }

    }
    @Override
    public void onServerFailed(Object errorObj) {
        if (mView != null) {
            mView.onError(errorObj);
        }
    }
    @Override
    public void onNetFailed() {
        if (mView != null) {
            // A network failure reaches the view as the fixed string "网络异常" (network error), while
            // server failures pass their error object, so onError must accept both.
            mView.onError("网络异常");
        }
    }
    @Override
    public void start() {
        HashMap<String, Object> params = new HashMap<>();
        String tocken = SharedPreferencesUtils.getSharedPreferences("authToken", mContext);
        params.put("Authorization", tocken);
        // Page 1 with a size of 5000 fetches the list in one request, and the filters are sent as
        // empty strings so that none is applied.
        params.put("pageNum", String.valueOf(1));
        params.put("pageSize", String.valueOf(5000));
        params.put("deviceLocationUuid","");
        params.put("groupUuid","");
        params.put("startDate","");
        params.put("endDate","");
        params.put("condition","");
        // The auth token travels in the same map as the query fields. The TypeToken makes
        // HttpUtils parse the reply as a List of DeviceInList.
        HttpUtils.HttpGetRequest_Asyn("device?", params, this, new TypeToken<List<DeviceInList>>() {
        }.getType());
    }
    @Override
    public void start(HashMap<String, Object> params) {
        HashMap<String, Object> params1 = new HashMap<>();
        String tocken = SharedPreferencesUtils.getSharedPreferences("authToken", mContext);
        params1.put("Authorization", tocken);
        // The request is built from the caller's params map alone, so that map must already hold
        // the token and any query fields the endpoint needs.
        HttpUtils.HttpGetRequest_Asyn("device?", params, this, new TypeToken<List<DeviceInList>>() {
        }.getType());
    }


}
