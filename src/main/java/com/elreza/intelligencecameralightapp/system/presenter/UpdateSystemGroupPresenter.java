/*
 * Sends a group update request to the endpoint held in Constants.HTTP_URL_POST_UPDATESYSTEMRGROUP
 * and reports the result to an UpdateSystemGroupView. The constructor registers this presenter
 * with the view and creates its model. start(params) passes the caller's map to the model with
 * this presenter as the callback.
 */
package com.elreza.intelligencecameralightapp.system.presenter;

import android.content.Context;

import com.elreza.intelligencecameralightapp.system.SystemContact;
import com.elreza.intelligencecameralightapp.system.model.UpdateSystemGroupModel;
import com.elreza.intelligencecameralightapp.utils.Constants;

import java.util.HashMap;

public class UpdateSystemGroupPresenter implements SystemContact.Presenter,SystemContact.Callback {

    private SystemContact.UpdateSystemGroupView mView;
    private Context mContext;
    private UpdateSystemGroupModel mModel;

    public UpdateSystemGroupPresenter(Context context, SystemContact.UpdateSystemGroupView view){
        this.mView = view;
        mContext = context;
        mModel = new UpdateSystemGroupModel();
        mView.setPresenter(this);
    }

    @Override
    public void onSuccess(Object data) {
        // The response data is ignored; only completion is reported.
        mView.onUpdateSystemGroupSuccess();

    }

    @Override
    public void onServerFailed(Object errorObj) {
        // The server's error object is dropped, so the view cannot show why the update failed.
        mView.onUpdateSystemGroupFailed();
    }

    @Override
    public void onNetFailed() {
        // Network failures go through the same failure callback as server errors, so the view
        // cannot tell them apart.
        mView.onUpdateSystemGroupFailed();
    }

    @Override
    public void start() {

    }

    @Override
    public void start(HashMap<String, Object> params) {
        mModel.loadData(Constants.HTTP_URL_POST_UPDATESYSTEMRGROUP,params,this);
    }
}
