/*
 * Requests the notification trigger count and passes the outcome to the statistics view. start
 * sends an empty parameter map and start(params) sends the caller's map; both go to the same
 * endpoint through GetNoticeTriggerCountModel, with this presenter receiving the result. The
 * callbacks call the view without a null check.
 */
package com.elreza.intelligencecameralightapp.Statistics.presenter;

import android.content.Context;

import com.elreza.intelligencecameralightapp.Statistics.StatisticsContact;
import com.elreza.intelligencecameralightapp.Statistics.model.GetNoticeTriggerCountModel;

import java.util.HashMap;

public class GetNoticeTriggercountPresenter implements StatisticsContact.Presenter, StatisticsContact.Callback {


    private StatisticsContact.View mView;
    private GetNoticeTriggerCountModel mModel;
    private HashMap<String, Object> param = new HashMap<>();
    private Context mContext;

    public GetNoticeTriggercountPresenter(Context context, StatisticsContact.View view) {
        this.mView = view;
        this.mContext = context;
        this.mModel = new GetNoticeTriggerCountModel();
        mView.setPresenter(this);

    }

    @Override
    public void onSuccess(Object data) {
        // data is the Long produced by the model's TypeToken, passed on unchanged.
        mView.onGetNoticeTriggerCountSuccess(data);
    }

    @Override
    public void onServerFailed(Object errorObj) {
        mView.onError(errorObj);
    }

    @Override
    public void onNetFailed() {
        // A network failure is reported as the fixed string "网络异常" (network error) rather than an
        // error object.
        mView.onError("网络异常");
    }

    @Override
    public void start() {
        // With an empty map, the count is requested with no filters.
        HashMap<String, Object> params = new HashMap<>();
        mModel.loadData("data/notification/trigger/count?", params, this);
    }

    @Override
    public void start(HashMap<String, Object> params) {

        mModel.loadData("data/notification/trigger/count?", params, this);
    }


}
