/*
 * Groups the presenter, model, callback and view contracts for the cloud screens, each extending a
 * shared base type. Every view variant pairs a showProgress hook with success and failure
 * callbacks for one operation: generic data, fetching the cloud place list, uploading an image,
 * uploading a place and downloading a picture.
 */
package com.elreza.intelligencecameralightapp.icloud;

import com.elreza.intelligencecameralightapp.BaseCallBack;
import com.elreza.intelligencecameralightapp.BaseModel;
import com.elreza.intelligencecameralightapp.BasePresenter;
import com.elreza.intelligencecameralightapp.BaseView;

public interface CloudDetailContact {

    interface Presenter extends BasePresenter {
    }

    interface Model extends BaseModel {
    }

    interface Callback extends BaseCallBack {
    }

    interface View extends BaseView {
        void showProgress();

        void showSuccess(Object data);

        void showError(Object error);
    }

    interface GetCloudPlaceView extends BaseView {
        void showProgress();

        /**
         * Receives the parsed list as a plain object, so implementers cast it, as
         * CloudOperateActivity does with an ArrayList.
         */
        void onGetCloudPlaceSuccess(Object obj);

        void onGetCloudPlaceFaild(String msg);
    }

    interface UploadImgView extends BaseView {
        void showProgress();

        void onImgUploadSuccess(String uploadpath);

        void onImgUploadFaild(String error);
    }

    interface UploadPlaceView extends BaseView {
        void showProgress();

        void onUploadPlaceSuccess(String msg);

        void onUploadPlaceFaild(String error);
    }

    interface DownLoadPicView extends BaseView {
        void showProgress();

        void downLoadPicSuccess(String uploadpath);

        void downLoadPicFaild(String error);
    }


}
