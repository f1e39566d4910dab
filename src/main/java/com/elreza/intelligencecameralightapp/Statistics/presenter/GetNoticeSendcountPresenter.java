/*
 * Requests the notification send count and passes the outcome to the statistics view. start sends
 * an empty parameter map and start(params) sends the caller's map; both go to the same endpoint
 * through GetNoticeSendCountModel, with this presenter as the callback. Unlike the device-list
 * presenter, these callbacks do not check the view for null.
 */
package com.elreza.intelligencecameralightapp.Statistics.presenter;

import android.content.Context;

import com.elreza.intelligencecameralightapp.Statistics.StatisticsContact;
import com.elreza.intelligencecameralightapp.Statistics.model.GetNoticeSendCountModel;

import java.util.HashMap;

public class GetNoticeSendcountPresenter implements StatisticsContact.Presenter, StatisticsContact.Callback {


    private StatisticsContact.View mView;
    private GetNoticeSendCountModel mModel;
    private HashMap<String, Object> param = new HashMap<>();
    private Context mContext;

    public GetNoticeSendcountPresenter(Context context, StatisticsContact.View view) {
        this.mView = view;
        this.mContext = context;
        this.mModel = new GetNoticeSendCountModel();
        mView.setPresenter(this);

    }

    @Override
    public void onSuccess(Object data) {
        // data is the Long parsed by the model, passed on unchanged.
        mView.onGetNoticeSendCountSuccess(data);
    }

    @Override
    public void onServerFailed(Object errorObj) {
        mView.onError(errorObj);
    }

    @Override
    public void onNetFailed() {
        // A network failure is reported as the fixed string "网络异常" (network error) instead of an
        // error object.
        mView.onError("网络异常");
    }

    @Override
    public void start() {
        // A fresh empty map means the count is requested with no filters.
        HashMap<String, Object> params = new HashMap<>();
        mModel.loadData("data/notification/send/count?", params, this);
    }

    @Override
    public void start(HashMap<String, Object> params) {
        mModel.loadData("data/notification/send/count?", params, this);
    }


}
