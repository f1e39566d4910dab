/*
 * Requests a notification trigger count through a model from the statistics package and passes the
 * result to a statistics view. Both start overloads call data/notification/trigger/count? with
 * this presenter as callback: start() sends an empty map and start(params) sends the caller's map.
 * Success goes to onGetNoticeTriggerCountSuccess, and failures go to onError.
 */
package com.elreza.intelligencecameralightapp.Device.presenter;

import android.content.Context;

import com.elreza.intelligencecameralightapp.Device.DeviceContact;
import com.elreza.intelligencecameralightapp.Statistics.model.GetNoticeTriggerCountModel;

import java.util.HashMap;

public class DeviceGetNoticeTriggercountPresenter implements DeviceContact.Presenter, DeviceContact.Callback {

    private DeviceContact.StatisticsView mView;
    private Context mContext;
    private GetNoticeTriggerCountModel mModel;
    private HashMap<String, Object> param = new HashMap<>();


    public DeviceGetNoticeTriggercountPresenter(Context context, DeviceContact.StatisticsView view){
        mView = view;
        mContext = context;
        mModel = new GetNoticeTriggerCountModel();
        // The view gets this presenter reference at construction, before any request runs.
        mView.setPresenter(this);
    }

    @Override
    public void onSuccess(Object data) {
        mView.onGetNoticeTriggerCountSuccess(data);
    }

    @Override
    public void onServerFailed(Object errorObj) {
        // A null server error is replaced by a fixed message, so onError never gets null here, and
        // a non-String error throws ClassCastException at the cast.
        if(errorObj != null)
            mView.onError((String) errorObj);
        else
            mView.onError("未知异常");
    }

    @Override
    public void onNetFailed() {
        mView.onError("网络异常");
    }

    @Override
    public void start() {
        HashMap<String, Object> params = new HashMap<>();
        mModel.loadData("data/notification/trigger/count?",params,this);
    }

    @Override
    public void start(HashMap<String, Object> params) {
        mModel.loadData("data/notification/trigger/count?",params,this);
    }
}
