/*
 * Loads an image path into an ImageView through Glide with centre cropping. It holds no state, so
 * one instance can be given to any number of ImageConfig.Builder calls.
 */
package com.elreza.intelligencecameralightapp.utils.imageprocess.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 用Glide加载本地图片
 */
public class GlideLoader implements ImageLoader {

    private static final long serialVersionUID = 1L;

    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        Glide.with(context)
                .load(path)
                .centerCrop()
                .into(imageView);
    }
}
