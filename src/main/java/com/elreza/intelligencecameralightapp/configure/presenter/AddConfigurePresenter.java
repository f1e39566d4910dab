/*
 * Presenter that links a configure view to AddConfigureModel and also serves as the model's
 * callback. start(params) sends the request, and the three callback methods send the outcome back
 * to the view as either a success signal or an error message.
 */
package com.elreza.intelligencecameralightapp.configure.presenter;

import android.content.Context;

import com.elreza.intelligencecameralightapp.configure.ConfigureContact;
import com.elreza.intelligencecameralightapp.configure.model.AddConfigureModel;

import java.util.HashMap;

public class AddConfigurePresenter implements ConfigureContact.Presenter, ConfigureContact.Callback {


    private ConfigureContact.View mView;
    private AddConfigureModel mModel;
    private Context mContext;

    public AddConfigurePresenter(Context context, ConfigureContact.View mView) {
        this.mView = mView;
        this.mContext = context;
        mModel = new AddConfigureModel();
        // Registers this presenter with the view during construction, so the view can call start
        // only after the presenter exists.
        mView.setPresenter(this);
    }





    @Override
    public void onSuccess(Object result) {
        // The result payload is dropped; the view only learns that the request succeeded.
        mView.onEditConfigureSuccess();
    }

    @Override
    public void onServerFailed(Object msg) {
        // Expects the server failure message to be a String; any other type makes this cast throw.
        mView.onError((String) msg);

    }

    @Override
    public void onNetFailed() {
        // Uses a fixed network-error message, because this callback carries no detail.
        mView.onError("网络异常");
    }

    @Override
    public void start() {

    }


    /**
     * 开始操作，并且开始查询
     */
    @Override
    public void start(HashMap<String, Object> params) {
        // Always posts to the "community/index" method and passes this presenter as the callback,
        // so the reply comes back through onSuccess, onServerFailed or onNetFailed.
        mModel.loadData("community/index", params, this);
    }
}
