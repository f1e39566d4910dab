/*
 * Groups the contracts for the notice screens: a View with one callback per notice request result,
 * empty Model, Presenter and Callback markers over the shared base types, and a view for notice
 * group updates.
 */
package com.elreza.intelligencecameralightapp.notice;

import com.elreza.intelligencecameralightapp.BaseCallBack;
import com.elreza.intelligencecameralightapp.BaseModel;
import com.elreza.intelligencecameralightapp.BasePresenter;
import com.elreza.intelligencecameralightapp.BaseView;

public interface NoticeContact {
    /**
     * Success callbacks take the response as a plain Object, so each implementation casts it to
     * the type it expects; addNoticeSBDXSuccess alone takes a String.
     */
    interface View extends BaseView{
        void onSuccess(Object data);

        void onProgress();

        void onError(Object error);

        void getGroupListSuccess (Object data);

        void getNoticeListSuccess (Object data);

        void getNotificationUserSuccess (Object data);

        void getNoticeTargetListSuccess(Object data);

        void getTopGroupListSuccess(Object data);

        void getNoticeRelGroupMemberListSuccess(Object data);

        void getNotificationRelGroupList(Object data);

        void onGetNoticeDeviceGroupListSuccess(Object data);

        void onGetNoticeTargetRelGroupListSuccess(Object data);

        void addNoticeDataSuccess(Object data);

        void addSBSDSuccess(Object data);

        void addNoticeSBDXSuccess(String data);

        void onGetNoticeTargetGroupUuidSuccess(Object data);

        void setNoticeFromSuccess(Object data);

        void onGetNoticeDeviceGroupUuidSuccess(Object data);

        void onGetDeviceListSuccess(Object data);

        void addNoticeGroupSuccess(Object data);

        void addNoticeRelGroupSuccess(Object data);

        void addNoticeDeviceSuccess(Object data);

        void addNoticeTarGetDeviceSuccess(Object data);

        void getNoticeDetailSuccess(Object data);

        void deleteNoticeGroupSuccess(Object data);
        void deleteNoticeSuccess(Object data);

        void onGetDeviceLocListSuccess(Object data);
    }



    /**
     * Marker interfaces that add nothing to the base types, so notice classes can be typed against
     * this contract.
     */
    interface Model extends BaseModel{

    }

    interface Presenter extends BasePresenter{

    }

    interface Callback extends BaseCallBack{

    }

    /**
     * Reports only whether a group update succeeded; neither callback carries data.
     */
    interface UpdategroupView extends BaseView{
        void onUpdateNoticeGroupSuccess();
        void onUpdateNoticeGroupFailed();

    }

}
