/*
 * Sends a delete-system request to "terminal/delete?" and reports the result to a
 * SystemContact.View. start(params) first tells the view to show progress, then hands the map to a
 * DeleteSystemModel with this presenter as the callback. Each callback logs under Constants.TAG
 * and forwards to mView. The constructor does not register with the view, so the caller keeps the
 * reference.
 */
package com.elreza.intelligencecameralightapp.system.presenter;

import android.content.Context;
import android.util.Log;

import com.elreza.intelligencecameralightapp.system.SystemContact;
import com.elreza.intelligencecameralightapp.system.model.DeleteSystemModel;
import com.elreza.intelligencecameralightapp.utils.Constants;

import java.util.HashMap;

public class DeleteSystemPresenter implements SystemContact.Presenter, SystemContact.Callback {

    private SystemContact.View mView;

    private Context mContext;
    private DeleteSystemModel mModel;

    public DeleteSystemPresenter(Context context, SystemContact.View view){
        this.mView = view;
        mContext = context;
        mModel = new DeleteSystemModel();
    }

    @Override
    public void onSuccess(Object data) {
        Log.v(Constants.TAG,"onSuccess==========>onSuccess");
        // The success data is ignored; the view is only told that the delete finished.
        mView.onDeleteSystemSuccess();
    }

    @Override
    public void onServerFailed(Object errorObj) {
        Log.v(Constants.TAG,"onServerFailed==========>onServerFailed");
        mView.onError(errorObj);
    }

    @Override
    public void onNetFailed() {
        // The view is notified before the log line is written, which is the reverse of the other
        // two callbacks.
        mView.onError("网络异常");
        Log.v(Constants.TAG,"onNetFailed==========>onNetFailed");
    }

    @Override
    public void start() {

    }

    @Override
    public void start(HashMap<String, Object> params) {
        // Progress is shown before the request starts, so it is in place before any callback can
        // arrive. Each callback reports either success or an error to the view.
        mView.onProgress();
        mModel.loadData("terminal/delete?",params,this);
    }
}
