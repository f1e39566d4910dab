/*
 * Presenter for adding a related phone. addRelPhone posts the caller's parameters through
 * AddGroupModel with this presenter as the callback. Success goes to addRelPhoneSuccess and a
 * server error to addRelPhoneFailed. A network failure falls back to the shared onError with a
 * fixed network-error message.
 */
package com.elreza.intelligencecameralightapp.Consumer;

import android.content.Context;

import java.util.HashMap;

public class AddRelPhonePresenter implements AddConsumerContact.Presenter,AddConsumerContact.Callback{
    private AddGroupModel mModel;
    private AddConsumerContact.View mView;
    private Context mContext;
    private HashMap<String,Object> param = new HashMap<>();
    public AddRelPhonePresenter(Context context, AddConsumerContact.View view){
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

    public void addRelPhone(HashMap<String,Object> param){
        mModel.addRelPhone(param,this);
    }

    @Override
    public void onSuccess(Object result) {
        mView.addRelPhoneSuccess(result);
    }

    @Override
    public void onServerFailed(Object result) {
        mView.addRelPhoneFailed(result);
    }

    @Override
    public void onNetFailed() {
        mView.onError("网络异常");
    }
}
