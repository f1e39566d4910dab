/*
 * Presenter that loads the member group list. getGoupList passes the caller's parameters to
 * AddGroupModel.getGroupList with this presenter as the callback, and the typed list arrives in
 * getGroupListSuccess. Server errors reach onError with their payload, and network failures reach
 * onError with a fixed message.
 */
package com.elreza.intelligencecameralightapp.Consumer;

import android.content.Context;

import java.util.HashMap;

public class GroupListPresenter implements AddConsumerContact.Presenter, AddConsumerContact.Callback {
    private AddGroupModel mModel;
    private AddConsumerContact.View mView;
    private Context mContext;
    private HashMap<String,Object> param = new HashMap<>();
    public GroupListPresenter(Context context, AddConsumerContact.View view){
        mView = view;
        mContext = context;
        mModel = new AddGroupModel();
    }

    @Override
    public void start() {
        HashMap<String,Object>param = new HashMap<>();

    }

    @Override
    public void start(HashMap<String, Object> param) {

    }

    @Override
    public void onSuccess(Object result) {
        // result is the List<ConsumerGroup> requested by the model's TypeToken.
        mView.getGroupListSuccess(result);
    }

    @Override
    public void onServerFailed(Object result) {
        mView.onError(result);
    }

    @Override
    public void onNetFailed() {
        mView.onError("网络异常");
    }

    /**
     * Every request made through this presenter shares the callback methods above.
     */
    public void getGoupList(HashMap<String, Object> param) {
        mModel.getGroupList(param,this);
    }
}
