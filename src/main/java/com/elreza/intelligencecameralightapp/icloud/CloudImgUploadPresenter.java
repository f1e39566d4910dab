/*
 * Uploads one bitmap through UploadPlaceImgModel and tells the view the outcome, tagging the
 * result with the id given at construction. start(bmp) keeps the bitmap and starts the load. Each
 * callback recycles and clears it, and the null check stops a second recycle. The view is stored
 * as BaseView, but every callback casts it to UploadImgView, so it must implement that interface.
 */
package com.elreza.intelligencecameralightapp.icloud;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.elreza.intelligencecameralightapp.BaseImageUploadPresenter;
import com.elreza.intelligencecameralightapp.BaseView;

public class CloudImgUploadPresenter implements BaseImageUploadPresenter, CloudDetailContact.Callback {

    private BaseView mView;
    private Context mContext;
    private UploadPlaceImgModel mModel;
    private Bitmap mBmp;
    //用于返回给指定的“view”图片
    private int ID;

    public CloudImgUploadPresenter(Context context, int id, BaseView view) {
        this.mView = view;
        this.mContext = context;
        mModel = new UploadPlaceImgModel();
        this.ID = id;
    }

    @Override
    public void onSuccess(Object data) {
        if (mBmp != null) {
            mBmp.recycle();
            mBmp = null;
        }
        // The view gets the id, an underscore and the returned string, so id 3 with path a.jpg
        // yields 3_a.jpg.
        Log.i("##图片", "####对应的Id" + ID);
        ((CloudDetailContact.UploadImgView) mView).onImgUploadSuccess(ID + "_" +  (String)data);
    }

    @Override
    public void onServerFailed(Object errorObj) {
        if (mBmp != null) {
            mBmp.recycle();
            mBmp = null;
        }
        ((CloudDetailContact.UploadImgView) mView).onImgUploadFaild((String) errorObj);
    }

    @Override
    public void onNetFailed() {
        if (mBmp != null) {
            mBmp.recycle();
            mBmp = null;
        }
        ((CloudDetailContact.UploadImgView) mView).onImgUploadFaild("网络异常");
    }

    @Override
    public void start(Bitmap bmp) {
        this.mBmp = bmp;
        mModel.loadData(null, bmp, this);
    }
}
