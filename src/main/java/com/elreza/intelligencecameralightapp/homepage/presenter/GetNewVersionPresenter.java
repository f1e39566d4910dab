/*
 * Checks for a newer app version with an asynchronous GET on the update-version URL and passes the
 * parsed UpdateEntity to the view. Only start(params) sends a request. Server and network failures
 * both go to the view's update-failed handler, the latter with a fixed message.
 */
package com.elreza.intelligencecameralightapp.homepage.presenter;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.elreza.intelligencecameralightapp.homepage.HomePageDetailContact;
import com.elreza.intelligencecameralightapp.homepage.update.UpdateEntity;
import com.elreza.intelligencecameralightapp.utils.Constants;
import com.elreza.intelligencecameralightapp.utils.HttpUtils;

import java.util.HashMap;

public class GetNewVersionPresenter implements HomePageDetailContact.Presenter, HomePageDetailContact.Callback {
    private HomePageDetailContact.View mView;
    private Context mContext;
    private HashMap<String, Object> param = new HashMap<>();

    public GetNewVersionPresenter(Context context, HomePageDetailContact.View view) {
        mView = view;
        mContext = context;
        mView.setPresenter(this);
    }

    @Override
    public void onSuccess(Object data) {
        // This cast holds only while the TypeToken in start(params) names UpdateEntity, so
        // changing one means changing the other.
        UpdateEntity ue = (UpdateEntity) data;
        mView.getUpdateVersionSuccess(ue);
    }

    @Override
    public void onServerFailed(Object errorObj) {
        mView.getUpdateVersionFailed(errorObj);
    }

    @Override
    public void onNetFailed() {
        mView.getUpdateVersionFailed("网络异常");
    }

    @Override
    public void start() {

    }

    @Override
    public void start(HashMap<String, Object> params) {
        HttpUtils.HttpGetRequest_Asyn(Constants.HTTP_URL_GET_UPDATE_VERSION,params, this,new TypeToken<UpdateEntity>() {
        }.getType());
    }
}
