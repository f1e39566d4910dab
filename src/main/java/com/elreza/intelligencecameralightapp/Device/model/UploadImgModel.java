/*
 * Uploads a Bitmap through HttpUtils.HttpImgUpload_Asyn for the BaseUploadImgModel contract,
 * passing the auth token, bitmap and callback along without converting anything here.
 */
package com.elreza.intelligencecameralightapp.Device.model;

import android.graphics.Bitmap;

import com.elreza.intelligencecameralightapp.BaseCallBack;
import com.elreza.intelligencecameralightapp.BaseUploadImgModel;
import com.elreza.intelligencecameralightapp.utils.HttpUtils;

public class UploadImgModel implements BaseUploadImgModel {
    public UploadImgModel() {}

    @Override
    public void loadData(String authtoken, Bitmap bitmap, BaseCallBack callBack) {
        HttpUtils.HttpImgUpload_Asyn(authtoken, bitmap, callBack);
    }
}
