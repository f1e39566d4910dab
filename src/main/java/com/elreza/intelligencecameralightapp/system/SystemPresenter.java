/*
 * Links SystemContact.View to SystemModel: each start call asks the model for data with this
 * presenter as callback, and the callback methods pass results straight to the view. start()
 * requests "device?" with no parameters, while start(params) requests "terminal?" with the
 * caller's map. A network failure reaches the view as onError with a fixed message.
 */
package com.elreza.intelligencecameralightapp.system;

import android.content.Context;

import java.util.HashMap;

public class SystemPresenter implements SystemContact.Presenter,SystemContact.Callback {
    private SystemContact.View mView;
    // model 这里声明model 因为Presenter 要了解 model
    private SystemModel mModel;
    private Context mContext;
    private HashMap<String, Object> param;
    public SystemPresenter(Context context, SystemContact.View mView) {
        this.mView = mView;
        mContext = context;
        param = new HashMap<>();
        mModel = new SystemModel();
    }

    @Override
    public void onSuccess(Object data) {
        mView.onSuccess(data);
    }

    @Override
    public void onServerFailed(Object errorObj) {
        mView.onError(errorObj);
    }

    @Override
    public void onNetFailed() {
        // Passes a fixed string where server failures pass the server's error object.
        mView.onError("网络异常");
    }

    @Override
    public void start(){
        HashMap<String, Object> params = new HashMap<>();
        mModel.loadData("device?",params,this);
    }

    @Override
    public void start(HashMap<String, Object> params) {
        mModel.loadData("terminal?", params, this);
    }

}
