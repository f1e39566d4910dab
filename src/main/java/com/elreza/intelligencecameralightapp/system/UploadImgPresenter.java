/*
 * Uploads a bitmap through UploadImgModel with the auth token stored under SharedPreferences key
 * "authToken" and reports back to an AddSystemView. start keeps the bitmap, and success, server
 * failure and network failure all recycle it and clear the field before telling the view. A caller
 * must therefore not draw or reuse that bitmap once the upload has finished. Success data is cast
 * to String and passed on as the uploaded image URL.
 */
package com.elreza.intelligencecameralightapp.system;

import android.content.Context;
import android.graphics.Bitmap;

import com.elreza.intelligencecameralightapp.BaseImageUploadPresenter;
import com.elreza.intelligencecameralightapp.Device.model.UploadImgModel;
import com.elreza.intelligencecameralightapp.utils.SharedPreferencesUtils;

public class UploadImgPresenter  implements BaseImageUploadPresenter, SystemContact.Callback{
    private SystemContact.AddSystemView mView;
    private Context mContext;
    private UploadImgModel mModel;
    private Bitmap mBmp;

    public UploadImgPresenter(Context context, SystemContact.AddSystemView mView){
        this.mView = mView;
        this.mContext = context;
        this.mModel = new UploadImgModel();
    }

    @Override
    public void start(Bitmap bmp) {
        mBmp = bmp;
        mModel.loadData(SharedPreferencesUtils.getSharedPreferences("authToken",mContext),bmp,this);
    }
    /**
     * 上传成功后，调用的接口
     */
    @Override
    public void onSuccess(Object data) {
        if (mBmp!=null){
            mBmp.recycle();
            mBmp = null;
        }
        // A success result that is not a String throws ClassCastException here.
        mView.onImgUploadSuccess((String) data);
    }

    @Override
    public void onServerFailed(Object errorObj) {
        if (mBmp!=null){
            mBmp.recycle();
            mBmp = null;
        }
        mView.onError(errorObj);
    }

    @Override
    public void onNetFailed() {
        if (mBmp!=null){
            mBmp.recycle();
            mBmp = null;
        }
        mView.onError("网络异常");
    }

}
