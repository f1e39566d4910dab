/*
 * Uploads one bitmap through HttpUtils' asynchronous image upload, passing the auth token through
 * unchanged and reporting the outcome to the given callback.
 */
package com.elreza.intelligencecameralightapp.icloud;

import android.graphics.Bitmap;

import com.elreza.intelligencecameralightapp.BaseCallBack;
import com.elreza.intelligencecameralightapp.BaseUploadImgModel;
import com.elreza.intelligencecameralightapp.utils.HttpUtils;

/**
 * 云备份时上传场所图片的model(云服务不需要token,authtoken可为null)
 */
public class UploadPlaceImgModel implements BaseUploadImgModel {
    public UploadPlaceImgModel() {}

    @Override
    public void loadData(String authtoken, Bitmap bitmap, BaseCallBack callBack) {
        HttpUtils.HttpImgUpload_Asyn(authtoken, bitmap, callBack);
    }
}
