/*
 * Connects one device view to DeviceModel and turns model callbacks into view calls. Each
 * constructor fills only one of the two view fields, so the null checks in each callback reach
 * only the view this instance was built with. start passes the presenter itself as the callback
 * for the "device?" request.
 */
package com.elreza.intelligencecameralightapp.Device;

import android.content.Context;

import java.util.HashMap;

public class DevicePresenter implements DeviceContact.Presenter, DeviceContact.Callback {

    private DeviceContact.View mView;
    private DeviceContact.StatisticsView mStaticView;
    private Context mContext;
    private DeviceModel mModel;

    private HashMap<String, Object> param = new HashMap<>();

    public DevicePresenter(Context context, DeviceContact.StatisticsView view) {
        mStaticView = view;
        mContext = context;
        mModel = new DeviceModel();
        mStaticView.setPresenter(this);
    }
    public DevicePresenter(Context context, DeviceContact.View view) {
        mView = view;
        mContext = context;
        mModel = new DeviceModel();
        mView.setPresenter(this);
    }

    /**
     * A successful load reaches the full view as onSuccess, but reaches a statistics view as
     * onGetMemberGrouplistSuccess.
     */
    @Override
    public void onSuccess(Object data) {
        if (mView != null) {
            mView.onSuccess(data);
        }
        if (mStaticView != null) {
            mStaticView.onGetMemberGrouplistSuccess(data);
        }
    }

    /**
     * The error object is cast to String, so the model has to report server failures as text.
     */
    @Override
    public void onServerFailed(Object errorObj) {
        if (mView != null) {
            mView.onError((String) errorObj);
        }
        if (mStaticView != null) {
            mStaticView.onError((String) errorObj);
        }

    }

    /**
     * A network failure carries no detail, so each view gets the same fixed network-error message.
     */
    @Override
    public void onNetFailed() {
        if (mView != null) {
            mView.onError("网络异常");
        }
        if (mStaticView != null) {
            mStaticView.onError("网络异常");
        }
    }


    /**
     * The no-argument form sends the request with an empty parameter map.
     */
    @Override
    public void start() {
        HashMap<String, Object> params = new HashMap<>();
        mModel.loadData("device?", params, this);
    }

    @Override
    public void start(HashMap<String, Object> params) {
        mModel.loadData("device?", params, this);
    }


}
