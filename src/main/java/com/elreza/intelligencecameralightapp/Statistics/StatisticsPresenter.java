/*
 * Runs the face-data query. Each start sends either an empty or a caller-supplied parameter map to
 * StaticsModel under the "data/face?" path. The callbacks pass the raw result or error object
 * straight to the view's generic onSuccess and onError.
 */
package com.elreza.intelligencecameralightapp.Statistics;

import android.content.Context;

import java.util.HashMap;

public class StatisticsPresenter implements StatisticsContact.Presenter, StatisticsContact.Callback {
    private Context mContext;
    private StatisticsContact.View mView;
    private StaticsModel mModel;
    private HashMap<String, Object> param = new HashMap<>();
    public StatisticsPresenter(Context context, StatisticsContact.View view){
        this.mView = view;
        this.mContext = context;
        mModel = new StaticsModel();
        mView.setPresenter(this);
    }
    @Override
    public void onSuccess(Object o) {
        mView.onSuccess(o);
    }

    @Override
    public void onServerFailed(Object errorInfo) {
        mView.onError(errorInfo);
    }

    @Override
    public void onNetFailed() {
        mView.onError("网络异常");
    }

    @Override
    public void start() {
        // A fresh empty map is built on each call, so no parameters from an earlier call carry
        // over.
        HashMap<String, Object> map = new HashMap<>();
        mModel.loadData("data/face?", map,this);
    }

    @Override
    public void start(HashMap<String, Object> hashMap) {
        mModel.loadData("data/face?", hashMap,this);
    }
}
