/*
 * Loads the first-screen data from the community/index endpoint through ConfigureModel and routes
 * the outcome to a GetFirstScreenView. Both start variants hit the same endpoint, and the
 * no-argument one simply sends an empty parameter map. Server failures pass the error object to
 * showError, and network failures call showError with an empty string.
 */
package com.elreza.intelligencecameralightapp.homepage.presenter;

import android.content.Context;

import com.elreza.intelligencecameralightapp.configure.ConfigureModel;
import com.elreza.intelligencecameralightapp.homepage.HomePageDetailContact;

import java.util.HashMap;

public class GetFirstScreenPresenter implements HomePageDetailContact.Presenter, HomePageDetailContact.Callback {

    private HomePageDetailContact.GetFirstScreenView mView;
    private Context mContext;
    private ConfigureModel mModel;
    private HashMap<String, Object> param = new HashMap<>();


    public GetFirstScreenPresenter(Context context, HomePageDetailContact.GetFirstScreenView view) {
        mView = view;
        mContext = context;
        mModel = new ConfigureModel();
        mView.setPresenter(this);
    }


    @Override
    public void onSuccess(Object data) {
        mView.getFirstScreenuccess(data);
    }

    @Override
    public void onServerFailed(Object errorObj) {
        mView.showError(errorObj);
    }

    @Override
    public void onNetFailed() {
        mView.showError("");
    }

    @Override
    public void start() {
        HashMap<String, Object> params = new HashMap<>();
        mModel.loadData("community/index", params, this);
    }

    @Override
    public void start(HashMap<String, Object> params) {
        // The caller's map is forwarded unchanged, so any parameters it holds become the query for
        // community/index.
        mModel.loadData("community/index", params, this);
    }
}
