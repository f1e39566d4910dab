package com.elreza.intelligencecameralightapp.utils.imageprocess.utils;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * ImageLoader 接口
 */
public interface ImageLoader extends Serializable {
    /**
     * 展示图片
     *
     * @param context   Activity or Fragment Context
     * @param path      图片路径
     * @param imageView 目标ImageView
     */
    void displayImage(Context context, String path, ImageView imageView);
}
