/*
 * Downloads a package file from a URL fixed at construction into a folder on external storage, and
 * forwards the outcome to the home-page view. start() launches the asynchronous download with this
 * presenter as its callback. Success and server failure pass their objects straight to the view's
 * download handlers, while a network failure shows a fixed error message through showError
 * instead.
 */
package com.elreza.intelligencecameralightapp.homepage.presenter;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.elreza.intelligencecameralightapp.homepage.HomePageDetailContact;
import com.elreza.intelligencecameralightapp.utils.Constants;
import com.elreza.intelligencecameralightapp.utils.HttpUtils;

import java.util.HashMap;

public class DownloadNewPackagePresenter implements HomePageDetailContact.Presenter, HomePageDetailContact.Callback {
    private HomePageDetailContact.View mView;
    private Context mContext;
    private HashMap<String, Object> param = new HashMap<>();
    private String mPackageUrl;

    public DownloadNewPackagePresenter(Context context, HomePageDetailContact.View view,String packageurl) {
        mView = view;
        mContext = context;
        mPackageUrl = packageurl;
        mView.setPresenter(this);
    }

    @Override
    public void onSuccess(Object data) {
        mView.downLoadNewVersionSuccess(data);
    }

    @Override
    public void onServerFailed(Object errorObj) {
        mView.downLoadNewVersionFailed(errorObj);
    }

    @Override
    public void onNetFailed() {
        mView.showError("网络异常");
    }

    @Override
    public void start() {
        // The target is the external storage root plus a fixed subfolder, so the file lands in
        // shared storage rather than app-private space.
        String filePath = Environment.getExternalStorageDirectory()+"/intelcamera/package";
        Log.e(Constants.TAG,"filePath  "+filePath);
        HttpUtils.HttpDownload_Asyn(mPackageUrl,filePath,this);
    }

    @Override
    public void start(HashMap<String, Object> params) {

    }
}
