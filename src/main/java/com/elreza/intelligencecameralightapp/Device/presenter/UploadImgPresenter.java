/*
 * Uploads one bitmap for a device form. start keeps the bitmap, shows progress and passes the
 * bitmap with the stored auth token to UploadImgModel. Whichever callback fires first recycles
 * that bitmap and clears the field, then tells the view either the returned image id or an error.
 */
package com.elreza.intelligencecameralightapp.Device.presenter;

import android.content.Context;
import android.graphics.Bitmap;

import com.elreza.intelligencecameralightapp.BaseImageUploadPresenter;
import com.elreza.intelligencecameralightapp.Device.DeviceContact;
import com.elreza.intelligencecameralightapp.Device.model.UploadImgModel;
import com.elreza.intelligencecameralightapp.utils.SharedPreferencesUtils;

public class UploadImgPresenter implements BaseImageUploadPresenter, DeviceContact.Callback {
    private Context mContext;
    private DeviceContact.AddDeviceView mView;
    private UploadImgModel mModel;
    /**
     * Holds the bitmap of the upload in progress; a second start before a callback replaces it,
     * and only the latest bitmap is recycled.
     */
    private Bitmap mBmp;
    public UploadImgPresenter(Context context, DeviceContact.AddDeviceView view){
        mContext = context;
        mView = view;
        mModel = new UploadImgModel();
    }
    @Override
    public void onSuccess(Object object) {
        if(mBmp != null ){
            // Recycling frees the pixel memory, so the caller must not draw or reuse the bitmap it
            // passed to start once any callback has run.
            mBmp.recycle();
            mBmp = null;
        }
        mView.onImgUploadSuccess((String)object);
    }

    @Override
    public void onServerFailed(Object errorInfo) {
        if(mBmp != null ){
            mBmp.recycle();
            mBmp = null;
        }
        mView.onError((String)errorInfo);
    }

    @Override
    public void onNetFailed() {
        if(mBmp != null ){
            mBmp.recycle();
            mBmp = null;
        }
        mView.onError("网络异常");
    }

    @Override
    public void start(Bitmap bmp) {
        mBmp = bmp;
        mView.onProgress();
        // The token is read again from shared preferences under the "authToken" key on every call.
        mModel.loadData(SharedPreferencesUtils.getSharedPreferences("authToken",mContext),bmp,this);
    }
}
