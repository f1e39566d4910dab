/*
 * Groups the contracts for the member and group screens: Presenter extends BasePresenter, Model
 * extends BaseModel and Callback extends BaseCallBack. View has one success hook per request type.
 * Each presenter forwards its model's result to the matching hook and sends failures to onError or
 * to a hook for that request's failures. UpdateGroupView reports a group-update outcome with no
 * payload.
 */
package com.elreza.intelligencecameralightapp.Consumer;

import com.elreza.intelligencecameralightapp.BaseCallBack;
import com.elreza.intelligencecameralightapp.BaseModel;
import com.elreza.intelligencecameralightapp.BasePresenter;
import com.elreza.intelligencecameralightapp.BaseView;

public interface AddConsumerContact {
    interface Presenter extends BasePresenter{

    }
    interface Callback extends BaseCallBack{
    }
    interface Model extends BaseModel{

    }
    interface View extends BaseView{
        void onSuccess(Object result);
        void onError(Object result);
        void onNetFailed();
        void onProgress();
        void addGroupSuccess(Object result);
        void getGroupListSuccess(Object result);
        void getMemberMenuListSuccess(Object o);
        void getMemberJobListSuccess(Object o);
        void saveConsumerSuccess(Object o);
        void getConsumserListSuccess(Object o);
        void deleteConsumerSuccess(Object o);
        void deleteConsumerGroupSuccess(Object o);
        void getRelGroupListSuccess(Object o);
        void getRelGroupMemberListSuccess(Object o);
        void addRelGroupSuccuss(Object o);
        void addRelPhoneSuccess(Object o);
        /**
         * Lets the related-phone request report server failures apart from the shared onError
         * path.
         */
        void addRelPhoneFailed(Object o);
        void onshowImgUploadSuccess(String url);
        void oncomparisonImgUploadSuccess(String url);
    }
    interface UpdateGroupView extends BaseView{
        void updateGroupSuccess();
        void updateGroupFailed();
    }
}
