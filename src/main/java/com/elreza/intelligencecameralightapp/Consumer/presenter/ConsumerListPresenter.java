/*
 * Fetches the consumer list for a view through AddGroupModel. getConsumserList passes the
 * parameters to the model with this presenter as callback. The model's answer comes back through
 * onSuccess, which calls getConsumserListSuccess, or through one of the two failure callbacks,
 * which both call onError. The constructor leaves the view unaware of this presenter.
 */
package com.elreza.intelligencecameralightapp.Consumer.presenter;

import android.content.Context;

import com.elreza.intelligencecameralightapp.Consumer.AddConsumerContact;
import com.elreza.intelligencecameralightapp.Consumer.AddGroupModel;

import java.util.HashMap;

public class ConsumerListPresenter implements AddConsumerContact.Presenter, AddConsumerContact.Callback{

    private Context mContext;
    private AddConsumerContact.View mView;
    private HashMap<String, Object> param = new HashMap<>();
    private AddGroupModel mModel;
    public ConsumerListPresenter(Context context, AddConsumerContact.View view) {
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
     * Query parameters are passed through untouched; paging or filters depend on what the caller
     * puts in the map.
     */
    public void getConsumserList(HashMap<String, Object> params){
        mModel.getConsumserList(params,this);
    }

    @Override
    public void onSuccess(Object object) {
        // Forwards the model's result unchanged; the view decides how to read it.
        mView.getConsumserListSuccess(object);
    }

    @Override
    public void onServerFailed(Object object) {
        mView.onError(object);
    }

    @Override
    public void onNetFailed() {
        // Sends fixed network-error text, so the view cannot tell this case from a server error by
        // type alone.
        mView.onError("网络异常");
    }
}
