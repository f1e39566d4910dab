/*
 * Sends an edit-system request to "terminal/update" using an AddDeviceModel, and reports the
 * result mainly to an AddSystemView. Each constructor sets only one of the two views and registers
 * this presenter with it. Success is reported only to mAddView. Server errors are normalized into
 * a default edit-failure message when empty. A presenter built with a plain SystemContact.View
 * gets the raw error object instead.
 */
package com.elreza.intelligencecameralightapp.system.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.elreza.intelligencecameralightapp.Device.model.AddDeviceModel;
import com.elreza.intelligencecameralightapp.system.SystemContact;

import java.util.HashMap;

public class UpdateSystemPresenter implements SystemContact.Presenter,SystemContact.Callback {

    private SystemContact.View mView;
    private Context mContext;
    private AddDeviceModel mModel;
    private SystemContact.AddSystemView mAddView;

    public UpdateSystemPresenter(Context context, SystemContact.View view){
        this.mView = view;
        mContext = context;
        mModel = new AddDeviceModel();
        mView.setPresenter(this);
    }

    public UpdateSystemPresenter(Context context, SystemContact.AddSystemView addSystemView) {
        this.mAddView = addSystemView;
        mContext = context;
        mModel = new AddDeviceModel();
        mAddView.setPresenter(this);
    }

    @Override
    public void onSuccess(Object data) {
        // A presenter built with a SystemContact.View gets no success notice.
        if(mAddView != null){
            mAddView.onEditSystemSuccess();
        }
    }

    @Override
    public void onServerFailed(Object errorObj) {
        if(mAddView != null){
            String errormsg = "";
            // Example: null, "" or the text "null" all become "编辑异常". A message such as "name
            // taken" is kept as is. A non-null errorObj is cast to String, so the model must
            // supply a String.
            if(errorObj == null) {
                errormsg = "编辑异常";
            }else{
                errormsg = (String) errorObj;
                if(TextUtils.isEmpty(errormsg) || "null".equals(errormsg)){
                    errormsg = "编辑异常";
                }
            }
            mAddView.onEditSystemError(errormsg);
        }else{
            mView.onError(errorObj);
        }
    }

    @Override
    public void onNetFailed() {
        // Here mView is checked first, the reverse of the order used in the other two callbacks.
        if(mView != null){
            mView.onError("网络异常");
        }else if(mAddView != null){
            mAddView.onError("网络异常");
        }

    }

    @Override
    public void start() {

    }

    @Override
    public void start(HashMap<String, Object> params) {
        // The request goes through AddDeviceModel with the "terminal/update" path. The caller's
        // map is sent unchanged.
        mModel.loadData("terminal/update",params,this);
    }
}
