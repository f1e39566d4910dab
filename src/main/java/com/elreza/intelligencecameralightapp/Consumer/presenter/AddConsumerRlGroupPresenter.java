/*
 * Passes an add-group-relation request from a view to AddGroupModel and sends the outcome back to
 * that view. addRelGroup hands the parameters to the model with this presenter as callback. The
 * model then answers through onSuccess, onServerFailed or onNetFailed, and each one forwards to
 * the view.
 */
package com.elreza.intelligencecameralightapp.Consumer.presenter;

import android.content.Context;

import com.elreza.intelligencecameralightapp.Consumer.AddConsumerContact;
import com.elreza.intelligencecameralightapp.Consumer.AddGroupModel;
import com.elreza.intelligencecameralightapp.Device.DeviceContact;

import java.util.HashMap;

public class AddConsumerRlGroupPresenter implements DeviceContact.Presenter, AddConsumerContact.Callback {

    private Context mContext;
    private AddConsumerContact.View mView;
    private AddGroupModel mModel;

    /**
     * Registers itself with the view through setPresenter, so the view must not be null at
     * construction.
     */
    public AddConsumerRlGroupPresenter(Context mContext, AddConsumerContact.View mView) {
        this.mView = mView;
        this.mContext = mContext;
        this.mModel = new AddGroupModel();
        this.mView.setPresenter(this);

    }

    @Override
    public void start() {

    }

    @Override
    public void start(HashMap<String, Object> params) {

    }

    /**
     * The map is passed on unchanged; its keys are whatever AddGroupModel.addRelGroup reads.
     */
    public void addRelGroup(HashMap<String, Object> params){
        mModel.addRelGroup(params,this);
    }

    @Override
    public void onSuccess(Object object) {
        mView.addRelGroupSuccuss(object);
    }

    @Override
    public void onServerFailed(Object object) {
        mView.onError(object);
    }

    @Override
    public void onNetFailed() {
        // A network failure carries no server payload, so a fixed Chinese network-error text goes
        // to the same onError that server failures use.
        mView.onError("网络异常");
    }
}
