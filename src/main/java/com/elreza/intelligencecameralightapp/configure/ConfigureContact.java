/*
 * Groups the view, presenter, model and callback contracts for the configuration screen. Only the
 * view adds methods of its own, for loaded data, errors, progress, an uploaded image path, and the
 * results of adding or editing a configuration.
 */
package com.elreza.intelligencecameralightapp.configure;

import com.elreza.intelligencecameralightapp.BaseCallBack;
import com.elreza.intelligencecameralightapp.BaseModel;
import com.elreza.intelligencecameralightapp.BasePresenter;
import com.elreza.intelligencecameralightapp.BaseView;

public interface ConfigureContact {
	interface View extends BaseView{
		void onSuccess(Object data);
		void onError(String msg);
		void onProgress();
		void onImgUploadSuccess(String path);
		void onAddCofigureSuccess();
		void onEditConfigureSuccess();

	}
	
	interface Presenter extends BasePresenter{

	}
	
	interface Model extends BaseModel{
		
	}
	
	interface Callback extends BaseCallBack{
		
	}
}
