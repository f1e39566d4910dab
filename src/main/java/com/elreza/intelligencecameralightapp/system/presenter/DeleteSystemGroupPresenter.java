/*
 * Sends a delete-group request to "terminal/deleteGroup?" through a DeleteSystemGroupModel and
 * reports the result to a SystemContact.View. The constructor stores the view but does not call
 * setPresenter. The caller must keep this instance itself and call start(params). Callbacks
 * forward to mView without null checks.
 */
package com.elreza.intelligencecameralightapp.system.presenter;

import android.content.Context;

import com.elreza.intelligencecameralightapp.system.SystemContact;
import com.elreza.intelligencecameralightapp.system.model.DeleteSystemGroupModel;

import java.util.HashMap;

public class DeleteSystemGroupPresenter implements SystemContact.Presenter, SystemContact.Callback {

    private SystemContact.View mView;

    private Context mContext;
    private DeleteSystemGroupModel mModel;

    public DeleteSystemGroupPresenter(Context context, SystemContact.View view){
        this.mView = view;
        mContext = context;
        mModel = new DeleteSystemGroupModel();
    }

    @Override
    public void start() {

    }

    @Override
    public void start(HashMap<String, Object> params) {
        // The parameters are passed through unchanged. Any identifiers and the authorization value
        // must already be in the map.
        mModel.loadData("terminal/deleteGroup?",params,this);
    }

    @Override
    public void onSuccess(Object data) {
        mView.onDeleteGroupSuccess();
    }

    @Override
    public void onServerFailed(Object errorObj) {
        mView.onError(errorObj);
    }

    @Override
    public void onNetFailed() {
        // Network failures report a fixed message, not an error object.
        mView.onError("网络异常");
    }
}
