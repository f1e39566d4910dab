/*
 * Groups the contracts for the device screens under one name. The presenter, callback and model
 * interfaces add nothing to their base interfaces. The three view interfaces are what a presenter
 * calls when a request succeeds, fails or is in progress. Each view is tied to a
 * DeviceContact.Presenter through BaseView, so a presenter can register itself with the view. The
 * views differ only in their result hooks: statistics lists, adding a device, or the full set of
 * device and group management results.
 */
package com.elreza.intelligencecameralightapp.Device;

import com.elreza.intelligencecameralightapp.BaseCallBack;
import com.elreza.intelligencecameralightapp.BaseModel;
import com.elreza.intelligencecameralightapp.BasePresenter;
import com.elreza.intelligencecameralightapp.BaseView;

public interface DeviceContact {
    interface Presenter extends BasePresenter {
    }

    interface Callback extends BaseCallBack {//通用
    }

    interface Model extends BaseModel {
    }


    /**
     * View for statistics screens. DevicePresenter sends every successful device load here through
     * onGetMemberGrouplistSuccess, not through onSuccess.
     */
    interface StatisticsView extends BaseView<DeviceContact.Presenter> {
        //网络成功回调
        void onSuccess(Object param);

        //网络异常失败
        void onError(String param);

        void onProgress();

        void onGetDeviceGroupListSuccess(Object param);

        void onGetMemberGrouplistSuccess(Object listPmt);
        void onGetNoticeTriggerCountSuccess(Object param);
    }

    interface AddDeviceView extends BaseView<DeviceContact.Presenter> {
        //网络成功回调
        void onSuccess(Object param);

        //网络异常失败
        void onError(String param);

        void onProgress();

        void onImgUploadSuccess(String param);

        void onGetDeviceLocListSuccess(Object listPmt);

        void onGetDeviceGroupListSuccess(Object listPmt);
        void onAddGroupSuccess();
        void onAddDeviceLocSuccess();
        void onEditDeviceSuccess();
        void onAddDeviceSuccess();
        void onAddDeviceError(String e);
        void onEditDeviceError(String e);
    }
    interface View extends BaseView<DeviceContact.Presenter> {
        //网络成功回调
        void onSuccess(Object param);

        //网络异常失败
        void onError(String param);

        void onProgress();

        void onImgUploadSuccess(String param);

        void onGetDeviceLocListSuccess(Object listPmt);

        void onGetDeviceGroupListSuccess(Object listPmt);

        void onAddGroupSuccess();

        void onAddDeviceLocSuccess();

        void onEditDeviceSuccess();


        void onDeleteDeviceSuccess();

        void onDeleteGroupSuccess();
        void onUpdateDeviceGroupSuccess();
        void onUpdateDeviceGroupFailed();

        void onAddDeviceSuccess();
    }


}
