/*
 * Routes cloud place requests from a view to CloudModel and turns the model's callbacks back into
 * view calls. The constructor's type chooses the view contract: 1 means fetching the cloud place
 * list, and any other value means backing up places. Each callback casts mView to the interface
 * for that type, so the view passed in must implement it or the cast fails at run time. Backup
 * goes through start(params) and fetching through getCloudPlaceList, both with this presenter as
 * the callback.
 */
package com.elreza.intelligencecameralightapp.icloud;

import android.content.Context;

import com.elreza.intelligencecameralightapp.BaseView;

import java.util.HashMap;

/**
 * 云服务Presenter
 * type 0: 备份场所列表(view为CloudDetailContact.UploadPlaceView)
 * type 1: 获取云端场所列表(view为CloudDetailContact.GetCloudPlaceView)
 */
public class CloudPresenter implements CloudDetailContact.Presenter, CloudDetailContact.Callback {

    private BaseView mView;
    private Context mContext;
    private CloudModel mModel;
    /**
     * Read by every callback to decide which view interface mView is cast to.
     */
    private int mType;

    public CloudPresenter(Context context, BaseView view, int type) {
        this.mView = view;
        this.mContext = context;
        this.mType = type;
        mModel = new CloudModel();
    }

    @Override
    public void onSuccess(Object data) {
        // Type 1 hands the raw result data to the view; any other type ignores the data and
        // reports a fixed success message.
        if (mType == 1) {
            ((CloudDetailContact.GetCloudPlaceView) mView).onGetCloudPlaceSuccess(data);
        } else {
            ((CloudDetailContact.UploadPlaceView) mView).onUploadPlaceSuccess("备份成功");
        }
    }

    @Override
    public void onServerFailed(Object errorObj) {
        // A null error object becomes a fixed fallback message, and anything else is turned into
        // text with String.valueOf.
        String msg = errorObj == null ? "未知异常" : String.valueOf(errorObj);
        if (mType == 1) {
            ((CloudDetailContact.GetCloudPlaceView) mView).onGetCloudPlaceFaild(msg);
        } else {
            ((CloudDetailContact.UploadPlaceView) mView).onUploadPlaceFaild(msg);
        }
    }

    @Override
    public void onNetFailed() {
        // Network failures carry no detail, so both view types get the same fixed message.
        if (mType == 1) {
            ((CloudDetailContact.GetCloudPlaceView) mView).onGetCloudPlaceFaild("网络异常");
        } else {
            ((CloudDetailContact.UploadPlaceView) mView).onUploadPlaceFaild("网络异常");
        }
    }

    @Override
    public void start() {

    }

    /**
     * 备份场所列表 params: phone, placeList
     */
    @Override
    public void start(HashMap<String, Object> params) {
        // Passing this presenter as the callback makes the backup result come back through
        // onSuccess, onServerFailed or onNetFailed.
        mModel.loadData("cloud/backup", params, this);
    }

    /**
     * 获取云端场所列表 params: phone
     */
    public void getCloudPlaceList(HashMap<String, Object> params) {
        // Uses the same presenter callback, so the result is dispatched by mType and the view must
        // implement GetCloudPlaceView.
        mModel.getCloudPlaceList(params, this);
    }
}
