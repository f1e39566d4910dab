/*
 * Runs list requests for a view through AddGroupModel and delivers the results to
 * getRelGroupListSuccess. There are three entry points. start loads one fixed query path,
 * start(params) loads the "member?" path with the given parameters, and getRelGoupList calls the
 * model's getRelGroupList. Each one passes this presenter as the callback, so every result and
 * failure comes back through the same three methods.
 */
package com.elreza.intelligencecameralightapp.Consumer.presenter;

import android.content.Context;

import com.elreza.intelligencecameralightapp.Consumer.AddConsumerContact;
import com.elreza.intelligencecameralightapp.Consumer.AddGroupModel;

import java.util.HashMap;

public class RelGroupListPresenter implements AddConsumerContact.Presenter, AddConsumerContact.Callback {

    private Context mContext;
    private AddConsumerContact.View mView;
    private HashMap<String, Object> param = new HashMap<>();
    private AddGroupModel mModel;

    public RelGroupListPresenter(Context context, AddConsumerContact.View view) {
        this.mView = view;
        this.mContext = context;
        this.mModel = new AddGroupModel();
    }

    @Override
    public void start() {
        HashMap<String, Object>params = new HashMap<>();
        // The query string, including its community uuid and page size of 10, is fixed here; only
        // the empty map is added to it.
        mModel.loadData("qrlock/lockQrHistories?segmentUuid=&buildingUuid=&communityUuid=938863d9-f28b-490e-83b9-bf5b96b431ff&pageSize=10&condition=&startDate=&endDate=&unitUuid=", params, this);
    }

    @Override
    public void start(HashMap<String, Object> params) {
        // The path ends with "?", and the caller's params are handed to loadData with it.
        mModel.loadData("member?", params, this);
    }
    public void getRelGoupList(HashMap<String, Object> params){
        mModel.getRelGroupList(params,this);
    }

    @Override
    public void onSuccess(Object object) {
        // Every request this presenter makes lands here, whichever of the three entry points
        // started it, so the view receives them all the same way.
        mView.getRelGroupListSuccess(object);
    }

    @Override
    public void onServerFailed(Object object) {
        mView.onError(object);
    }

    @Override
    public void onNetFailed() {
        // Gives a fixed network-error text, since a network failure has no server payload.
        mView.onError("网络异常");
    }


}
