/*
 * Loads the groups linked to a notification user and reports them to a CustomerGroupView. Only
 * start(params) issues a request, through GetSataticsGroupModel, and this presenter receives the
 * result. Unlike the other statistics presenters, the constructor does not register itself with
 * the view.
 */
package com.elreza.intelligencecameralightapp.Statistics.presenter;

import android.content.Context;

import com.elreza.intelligencecameralightapp.Statistics.StatisticsContact;
import com.elreza.intelligencecameralightapp.Statistics.model.GetSataticsGroupModel;

import java.util.HashMap;

public class StatisticsGroupPresenter implements StatisticsContact.Presenter, StatisticsContact.Callback {


    private StatisticsContact.CustomerGroupView mView;
    private GetSataticsGroupModel mModel;
    private HashMap<String, Object> param = new HashMap<>();
    private Context mContext;

    public StatisticsGroupPresenter(Context context, StatisticsContact.CustomerGroupView view) {
        this.mView = view;
        this.mContext = context;
        this.mModel = new GetSataticsGroupModel();

    }


    @Override
    public void onSuccess(Object data) {
        // data is the List of NoticeGroup parsed by the model.
        mView.onGetCustomerGroupSuccess(data);
    }

    @Override
    public void onServerFailed(Object errorObj) {
        mView.onGetCustomerGroupError(errorObj);
    }

    @Override
    public void onNetFailed() {
        // Server failures pass their error object, while network failures pass the fixed string
        // "网络异常" (network error).
        mView.onGetCustomerGroupError("网络异常");
    }


    /**
     * Does nothing, so a load happens only through start(params).
     */
    @Override
    public void start() {
    }

    @Override
    public void start(HashMap<String, Object> params) {
        mModel.loadData("notification/user/relGroupList?", params, this);
    }
}
