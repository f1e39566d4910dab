/*
 * Links the configuration view to ConfigureModel. start requests the "community/index" endpoint,
 * and the presenter serves as its own callback, turning each outcome into a view call. Data is
 * passed through on success, server failures become the error object's text, and network failures
 * become a fixed message.
 */
package com.elreza.intelligencecameralightapp.configure;

import android.content.Context;

import java.util.HashMap;

public class ConfigurePresenter implements ConfigureContact.Presenter,ConfigureContact.Callback{
	private ConfigureContact.View mView;
	private ConfigureModel mModel;
	private Context mContext;	
	private HashMap<String, Object> param = new HashMap<String, Object>();	
	
	public ConfigurePresenter(Context context, ConfigureContact.View view) {
		mView = view;
		mContext = context;
		mModel = new  ConfigureModel();
		// Registers itself with the view inside the constructor, so the view must be ready to
		// accept a presenter before construction finishes.
		mView.setPresenter(this);
	}
	
	@Override
	public void start() {		
		// Sends an empty parameter map rather than null.
		HashMap<String, Object> params = new HashMap<String, Object>();
		mModel.loadData("community/index", params, this);
	}

	@Override
	public void start(HashMap<String, Object> params) {
		mModel.loadData("community/index", params, this);
	}

	@Override
	public void onSuccess(Object data) {
			mView.onSuccess(data);
	}

	@Override
	public void onServerFailed(Object errorObj) {
		// A null error gives an empty message, so onError never receives null from this path.
		if(errorObj == null)
			mView.onError("");
		else
			mView.onError(errorObj.toString());
	}

	@Override
	public void onNetFailed() {
		mView.onError("网络异常");
	}

}
