/*
 * Loads the member group list by calling HttpUtils.HttpGetRequest_Asyn directly rather than
 * through a model, and passes the result to a statistics view. start() builds a map holding the
 * stored auth token under Authorization. It then issues the request with this presenter as
 * callback and a Gson TypeToken naming List<ConsumerGroup> as the result type.
 */
package com.elreza.intelligencecameralightapp.Device.presenter;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.elreza.intelligencecameralightapp.Consumer.entity.ConsumerGroup;
import com.elreza.intelligencecameralightapp.Device.DeviceContact;
import com.elreza.intelligencecameralightapp.utils.HttpUtils;
import com.elreza.intelligencecameralightapp.utils.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.List;

public class DeviceMemberGroupListPresenter implements DeviceContact.Presenter, DeviceContact.Callback {

    private DeviceContact.StatisticsView mView;
    private Context mContext;

    /**
     * The constructor does not call setPresenter, so the creator must keep this instance and call
     * start() itself.
     */
    public DeviceMemberGroupListPresenter(Context context, DeviceContact.StatisticsView view){
        mView = view;
        mContext = context;
    }

    @Override
    public void onSuccess(Object data) {
        mView.onGetMemberGrouplistSuccess(data);
    }

    @Override
    public void onServerFailed(Object errorObj) {
        mView.onError((String) errorObj);
    }

    @Override
    public void onNetFailed() {
        mView.onError("网络异常");
    }

    @Override
    public void start() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("Authorization",SharedPreferencesUtils.getSharedPreferences("authToken",mContext));
        // The anonymous TypeToken subclass keeps the generic List<ConsumerGroup> type available at
        // runtime, which a plain class literal cannot express.
        HttpUtils.HttpGetRequest_Asyn("member/groupList",params,this,new TypeToken<List<ConsumerGroup>>(){}.getType());
    }

    @Override
    public void start(HashMap<String, Object> params) {

    }
}
