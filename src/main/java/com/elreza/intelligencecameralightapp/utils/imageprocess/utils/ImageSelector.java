/*
 * Starts ImageSelectorActivity for a result from either an Activity or a support Fragment. The
 * ImageConfig goes in as a Serializable extra under EXTRA_CONFIG, and the config's own request
 * code is used. Both open methods build the Intent through getIntent.
 */
package com.elreza.intelligencecameralightapp.utils.imageprocess.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.elreza.intelligencecameralightapp.utils.imageprocess.ImageSelectorActivity;

/**
 * 图片选择器入口
 * 结果：onActivityResult(config的requestCode, RESULT_OK, data)，
 * data.getStringArrayListExtra(EXTRA_RESULT) 为所选（或拍摄）图片的路径
 */
public class ImageSelector {

    //默认请求码
    public static final int IMAGE_REQUEST_CODE = 1002;
    //返回结果：图片路径列表（ArrayList<String>）
    public static final String EXTRA_RESULT = "select_result";
    //传给ImageSelectorActivity的配置
    public static final String EXTRA_CONFIG = "image_config";

    public static void open(Activity activity, ImageConfig config) {
        // A null activity or config opens nothing and raises no error, so no onActivityResult
        // follows.
        if (activity == null || config == null) {
            return;
        }
        activity.startActivityForResult(getIntent(activity, config), config.getRequestCode());
    }

    public static void open(Fragment fragment, ImageConfig config) {
        // A fragment that is not attached, so that getActivity is null, is skipped the same way.
        if (fragment == null || config == null || fragment.getActivity() == null) {
            return;
        }
        // Starting from the fragment delivers the result to the fragment's onActivityResult.
        fragment.startActivityForResult(getIntent(fragment.getActivity(), config), config.getRequestCode());
    }

    private static Intent getIntent(Context context, ImageConfig config) {
        Intent intent = new Intent(context, ImageSelectorActivity.class);
        // Serializable extras are serialized when the Intent is parcelled, so everything the
        // config references goes through serialization too.
        intent.putExtra(EXTRA_CONFIG, config);
        return intent;
    }
}
