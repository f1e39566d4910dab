/*
 * Presenter that fetches the member job list. getMemberJobList sends the caller's parameters
 * through AddGroupModel.getMemberJobList with this presenter as the callback, so the view's
 * getMemberJobListSuccess receives a List<MemberJob>. Server errors reach onError with their
 * payload and network failures reach it with a fixed message. All requests share this one
 * callback, so every success, whichever call started it, goes to the job-list hook.
 */
package com.elreza.intelligencecameralightapp.Consumer;

import android.content.Context;

import java.util.HashMap;

public class MemberJobPresenter implements AddConsumerContact.Presenter, AddConsumerContact.Callback{
    private AddGroupModel mModel;
    private AddConsumerContact.View mView;
    private Context mContext;
    private HashMap<String,Object> param = new HashMap<>();
    public MemberJobPresenter(Context context, AddConsumerContact.View view){
        mView = view;
        mContext = context;
        mModel = new AddGroupModel();
    }
    @Override
    public void start() {
        HashMap<String, Object> param = new HashMap<>();
        String url = "qrlock/lockQrHistories?segmentUuid=&buildingUuid=&communityUuid=938863d9-f28b-490e-83b9-bf5b96b431ff&pageSize=10&condition=&startDate=&endDate=&unitUuid=";
        mModel.loadData(url, param, this);
    }

    @Override
    public void start(HashMap<String, Object> param) {
        String url = "qrlock/lockQrHistories?segmentUuid=&buildingUuid=&communityUuid=938863d9-f28b-490e-83b9-bf5b96b431ff&pageSize=10&condition=&startDate=&endDate=&unitUuid=";
        mModel.loadData(url, param, this);
    }

    public void getMemberJobList(HashMap<String, Object> param){
        mModel.getMemberJobList(param,this);
    }

    @Override
    public void onSuccess(Object result) {
        // Any success on this callback is treated as the job list, because the presenter does not
        // track which request finished.
        mView.getMemberJobListSuccess(result);
    }

    @Override
    public void onServerFailed(Object result) {
        mView.onError(result);
    }

    @Override
    public void onNetFailed() {
        mView.onError("网络异常");
    }
}
