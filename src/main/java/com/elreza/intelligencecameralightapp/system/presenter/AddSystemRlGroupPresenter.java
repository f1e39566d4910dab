/*
 * Sends a request to the "terminal/addRelGroup" endpoint and reports the result to a
 * SystemContact.View. The class implements the DeviceContact presenter and callback interfaces but
 * drives a SystemContact view. It registers itself with that view in its only constructor. The
 * model calls onSuccess, onServerFailed or onNetFailed, and each forwards to mView without a null
 * check.
 */
package com.elreza.intelligencecameralightapp.system.presenter;

import android.content.Context;

import com.elreza.intelligencecameralightapp.Device.DeviceContact;
import com.elreza.intelligencecameralightapp.system.SystemContact;
import com.elreza.intelligencecameralightapp.system.model.AddSystemRlGroupModel;

import java.util.HashMap;

public class AddSystemRlGroupPresenter implements DeviceContact.Presenter,DeviceContact.Callback {

    private SystemContact.View mView;
    private Context mContext;
    private AddSystemRlGroupModel mModel;

    public AddSystemRlGroupPresenter(Context context, SystemContact.View view){
        this.mView = view;
        mContext = context;
        mModel = new AddSystemRlGroupModel();
        mView.setPresenter(this);
    }

    @Override
    public void onSuccess(Object data) {
        // mView is set only in the constructor, and setPresenter has already been called on it
        // there, so it is non-null by this point.
        mView.onAddGroupSuccess();
    }

    @Override
    public void onServerFailed(Object errorObj) {
        mView.onError(errorObj);
    }

    @Override
    public void onNetFailed() {
        mView.onError("网络异常");
    }

    @Override
    public void start() {

    }

    @Override
    public void start(HashMap<String, Object> params) {
        mModel.loadData("terminal/addRelGroup",params,this);
    }
}
