/*
 * Presenter contract that starts an upload from an in-memory bitmap.
 */
package com.elreza.intelligencecameralightapp;

import android.graphics.Bitmap;

/**
 * 图片上传Presenter
 */

public interface BaseImageUploadPresenter {
    void start(Bitmap bitmap);
}
