/*
 * Requests one member's details through GetMemberDetailModel and reports the result to the
 * home-page view's member-detail handlers. Only start(params) issues a request, so callers must
 * supply the query parameters; start() does nothing. Network failures reuse the failure handler
 * with a fixed message string.
 */
package com.elreza.intelligencecameralightapp.homepage.presenter;

import android.content.Context;

import com.elreza.intelligencecameralightapp.homepage.HomePageDetailContact;
import com.elreza.intelligencecameralightapp.homepage.model.GetMemberDetailModel;
import com.elreza.intelligencecameralightapp.utils.Constants;

import java.util.HashMap;

public class GetMemberDetailPresenter implements HomePageDetailContact.Presenter, HomePageDetailContact.Callback {

    private HomePageDetailContact.View mView;
    private Context mContext;
    private GetMemberDetailModel mModel;
    private HashMap<String, Object> param = new HashMap<>();

    public GetMemberDetailPresenter(Context context, HomePageDetailContact.View view) {
        mView = view;
        mContext = context;
        // setPresenter runs before mModel is assigned, so the view must not start a request from
        // inside setPresenter.
        mView.setPresenter(this);
        mModel = new GetMemberDetailModel();
    }

    @Override
    public void onSuccess(Object data) {
        mView.getMemberDetailSuccess(data);
    }

    @Override
    public void onServerFailed(Object errorObj) {
        mView.getMemberDetailFailed(errorObj);
    }

    @Override
    public void onNetFailed() {
        mView.getMemberDetailFailed("网络异常");
    }

    @Override
    public void start() {

    }

    @Override
    public void start(HashMap<String, Object> params) {
        mModel.loadData(Constants.HTTP_URL_GET_MEMBERDETAIL, params, this);
    }
}
