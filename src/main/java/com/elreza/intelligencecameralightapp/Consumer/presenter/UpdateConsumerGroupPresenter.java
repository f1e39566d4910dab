/*
 * Posts a consumer-group update to the fixed update URL through UpdateDeviceGroupModel and tells
 * an UpdateGroupView the outcome. start(params) sends the request with this presenter as callback.
 * The result reaches the view only as success or failure, and no payload is passed on. The
 * constructor registers itself through setPresenter, so the view must be non-null.
 */
package com.elreza.intelligencecameralightapp.Consumer.presenter;

import android.content.Context;

import com.elreza.intelligencecameralightapp.Consumer.AddConsumerContact;
import com.elreza.intelligencecameralightapp.Device.model.UpdateDeviceGroupModel;
import com.elreza.intelligencecameralightapp.utils.Constants;

import java.util.HashMap;

public class UpdateConsumerGroupPresenter implements AddConsumerContact.Presenter, AddConsumerContact.Callback {

    private Context mContext;
    private UpdateDeviceGroupModel mModel;
    private AddConsumerContact.UpdateGroupView mView;

    public UpdateConsumerGroupPresenter(Context mContext, AddConsumerContact.UpdateGroupView mView) {
        this.mView = mView;
        this.mContext = mContext;
        this.mModel = new UpdateDeviceGroupModel();
        this.mView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void start(HashMap<String, Object> params) {
        // The URL comes from Constants and only the params vary, so every call posts to the same
        // endpoint.
        mModel.loadData(Constants.HTTP_URL_POST_UPDATECUSTOMERGROUP, params, this);
    }

    @Override
    public void onSuccess(Object object) {
        // Drops the result object; the view learns only that the update succeeded.
        mView.updateGroupSuccess();
    }

    @Override
    public void onServerFailed(Object object) {
        mView.updateGroupFailed();
    }

    @Override
    public void onNetFailed() {
        // Reports network failure the same way as server failure, so the view cannot tell them
        // apart.
        mView.updateGroupFailed();
    }
}
