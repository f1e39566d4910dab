/*
 * Uploads a display photo. It follows the same flow as the comparison-photo presenter and differs
 * only in the view method called on success. start stores the bitmap and sends it to
 * UploadImgModel with the saved authToken. Every callback recycles and clears that bitmap before
 * telling the view, so the caller must not draw it after the upload ends.
 */
package com.elreza.intelligencecameralightapp.Consumer.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.elreza.intelligencecameralightapp.BaseImageUploadPresenter;
import com.elreza.intelligencecameralightapp.Consumer.AddConsumerContact;
import com.elreza.intelligencecameralightapp.Device.model.UploadImgModel;
import com.elreza.intelligencecameralightapp.utils.Constants;
import com.elreza.intelligencecameralightapp.utils.SharedPreferencesUtils;

public class UploadConsumerShowPicPresenter implements BaseImageUploadPresenter, AddConsumerContact.Callback {

    private Context mContext;
    private AddConsumerContact.View mView;
    private UploadImgModel mModel;
    /**
     * Only one bitmap is tracked; calling start twice before a callback replaces the first, and
     * that first bitmap is not recycled here.
     */
    private Bitmap mBmp;

    public UploadConsumerShowPicPresenter(Context mContext, AddConsumerContact.View mView) {
        this.mView = mView;
        this.mContext = mContext;
        this.mModel = new UploadImgModel();
    }

    @Override
    public void start(Bitmap bmp) {
        this.mBmp = bmp;
        // Reads the token on each upload instead of caching it at construction.
        mModel.loadData(SharedPreferencesUtils.getSharedPreferences("authToken", mContext), bmp, this);
    }

    @Override
    public void onSuccess(Object object) {
        // After recycle the bitmap cannot be drawn; setting the field to null stops a second
        // callback from recycling it again.
        if (mBmp != null) {
            mBmp.recycle();
            mBmp = null;
        }

        Log.e(Constants.TAG, "=======onSuccess==========" + String.valueOf(object));
        // Expects a String result from the model; another type fails with ClassCastException.
        mView.onshowImgUploadSuccess((String) object);
    }

    @Override
    public void onServerFailed(Object object) {
        if (mBmp != null) {
            mBmp.recycle();
            mBmp = null;
        }
        Log.e(Constants.TAG, "=======onServerFailed==========");
        mView.onError(object);
    }

    @Override
    public void onNetFailed() {
        if (mBmp != null) {
            mBmp.recycle();
            mBmp = null;
        }
        Log.e(Constants.TAG, "=======onNetFailed==========");
        // Network failure has no payload, so a fixed network-error text is shown instead.
        mView.onError("网络异常");
    }
}
