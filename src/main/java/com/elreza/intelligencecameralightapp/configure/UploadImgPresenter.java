/*
 * Uploads one bitmap with the stored auth token and reports the outcome to the configuration view.
 * start keeps the bitmap so that each of the three callbacks can recycle it when the upload ends,
 * then sends the view the returned path or an error. Each callback also clears the field, so a
 * later start stores a fresh bitmap and an earlier one is never recycled twice.
 */
package com.elreza.intelligencecameralightapp.configure;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.elreza.intelligencecameralightapp.BaseImageUploadPresenter;
import com.elreza.intelligencecameralightapp.Device.model.UploadImgModel;
import com.elreza.intelligencecameralightapp.utils.Constants;
import com.elreza.intelligencecameralightapp.utils.SharedPreferencesUtils;

public class UploadImgPresenter implements BaseImageUploadPresenter,ConfigureContact.Callback {
	private ConfigureContact.View mView;
	private UploadImgModel mModel;
	private Context mContext;	
	private Bitmap mBmp;
	
	public UploadImgPresenter(Context context, ConfigureContact.View view) {
		mView = view;
		mContext = context;
		mModel = new  UploadImgModel();
	}

	@Override
	public void onSuccess(Object data) {
		// The bitmap is recycled here, so the caller must not draw the bitmap it passed after any
		// callback has run.
		if(mBmp != null){
			mBmp.recycle();
			mBmp = null;
		}
		Log.e(Constants.TAG, "=======onSuccess==========" + data);
		// The success data is cast to String and passed on as the uploaded image's path.
		mView.onImgUploadSuccess((String)data);
	}

	@Override
	public void onServerFailed(Object errorObj) {
		if(mBmp != null){
			mBmp.recycle();
			mBmp = null;
		}
		Log.e(Constants.TAG, "=======onServerFailed==========");
		// The error object is cast to String, so it must be a string or null.
		mView.onError((String)errorObj);
	}

	@Override
	public void onNetFailed() {
		if(mBmp != null){
			mBmp.recycle();
			mBmp = null;
		}
		Log.e(Constants.TAG, "=======onNetFailed==========");
		mView.onError("网络异常");
	}

	@Override
	public void start(Bitmap bmp) {
		mBmp = bmp;
		// The token is read from shared preferences under "authToken" on every call, so a token
		// saved later is picked up.
		mModel.loadData(SharedPreferencesUtils.getSharedPreferences("authToken", mContext), bmp, this);
	}
}
