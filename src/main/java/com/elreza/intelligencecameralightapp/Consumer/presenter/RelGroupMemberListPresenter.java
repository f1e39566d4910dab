/*
 * Fetches the members of a group for a view through AddGroupModel. getRelGoupMemberList passes the
 * parameters to the model with this presenter as callback. Success goes to
 * getRelGroupMemberListSuccess, while server and network failures both go to onError. The
 * constructor does not register with the view, so the view must hold this presenter some other
 * way.
 */
package com.elreza.intelligencecameralightapp.Consumer.presenter;

import android.content.Context;

import com.elreza.intelligencecameralightapp.Consumer.AddConsumerContact;
import com.elreza.intelligencecameralightapp.Consumer.AddGroupModel;

import java.util.HashMap;

public class RelGroupMemberListPresenter implements AddConsumerContact.Presenter, AddConsumerContact.Callback{

    private Context mContext;
    private AddConsumerContact.View mView;
    private HashMap<String, Object> param = new HashMap<>();
    private AddGroupModel mModel;
    public RelGroupMemberListPresenter(Context context, AddConsumerContact.View view) {
        this.mView = view;
        this.mContext = context;
        this.mModel = new AddGroupModel();
    }

    @Override
    public void start() {
        HashMap<String, Object>params = new HashMap<>();
    }

    @Override
    public void start(HashMap<String, Object> params) {

    }
    /**
     * The map is forwarded unchanged to AddGroupModel.getRelGroupMemberList.
     */
    public void getRelGoupMemberList(HashMap<String, Object> params){
        mModel.getRelGroupMemberList(params,this);
    }

    @Override
    public void onSuccess(Object object) {
        // Passes the raw result to the view, which does any parsing.
        mView.getRelGroupMemberListSuccess(object);
    }

    @Override
    public void onServerFailed(Object object) {
        mView.onError(object);
    }

    @Override
    public void onNetFailed() {
        // Sends a fixed network-error text in place of a payload.
        mView.onError("网络异常");
    }
}
