/*
 * Presenter for creating a member group. addGroup posts the caller's parameters through
 * AddGroupModel with this presenter as the callback. Success goes to addGroupSuccess, and failures
 * go to onError with either the server payload or a fixed network-error message.
 */
package com.elreza.intelligencecameralightapp.Consumer;

import android.content.Context;

import java.util.HashMap;

public class AddGroupPresenter implements AddConsumerContact.Presenter, AddConsumerContact.Callback {
    private AddGroupModel mModel;
    private AddConsumerContact.View mView;
    private Context mContext;
    private HashMap<String,Object> param = new HashMap<>();
    public AddGroupPresenter(Context context, AddConsumerContact.View view){
        mView = view;
        mContext = context;
        mModel = new AddGroupModel();
    }

    @Override
    public void start() {
        
    }

    @Override
    public void start(HashMap<String, Object> param) {

    }
    public void addGroup(HashMap<String,Object>param){
        // The presenter passes itself as the callback, so the three overrides below receive this
        // request's outcome.
        mModel.addGroup(param,this);
    }
    @Override
    public void onSuccess(Object result) {
        mView.addGroupSuccess(result);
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
