/*
 * Model contract that sends a bitmap to a URL and reports the outcome through a BaseCallBack.
 */
package com.elreza.intelligencecameralightapp;

import android.graphics.Bitmap;

/**
 * 上传图片的model层接口
 */

public interface BaseUploadImgModel {
    void loadData(String url, Bitmap imgBitmap, BaseCallBack callBack);
}
