/*
 * Groups the MVP contracts for the system screens. View and AddSystemView declare the UI callbacks
 * that presenters call with loading, result and error outcomes. Presenter, Model and Callback add
 * nothing to their base interfaces. Here SystemPresenter drives View through onSuccess and
 * onError, and UploadImgPresenter drives AddSystemView through onImgUploadSuccess and onError.
 */
package com.elreza.intelligencecameralightapp.system;

import com.elreza.intelligencecameralightapp.BaseCallBack;
import com.elreza.intelligencecameralightapp.BaseModel;
import com.elreza.intelligencecameralightapp.BasePresenter;
import com.elreza.intelligencecameralightapp.BaseView;

public interface SystemContact {
    // View(ui) 因为是View所以要传值给他, 所以方法参数不一样。
    interface View extends BaseView {
        void onProgress();// 正在加载

        void onSuccess(Object data);
        void onError(Object errorObj);
        /**图片上传成功*/
        void onImgUploadSuccess(String url);

        void onGetSystemGroupListSuccess(Object data);
        void onGetSystemTypeSuccess(Object data);
        void onGetSystemLocListSuccess(Object data);

        void onAddSystemSuccess();

        void onEditSystemSuccess();

        void onAddGroupSuccess();

        void onAddSystemLocSuccess();

        void onDeleteGroupSuccess();
        void onDeleteSystemSuccess();
    }
    /**
     * Shares View's loading and result callbacks but swaps the delete callbacks for add and edit
     * error callbacks that carry a message.
     */
    interface AddSystemView extends BaseView {
        void onProgress();// 正在加载

        void onSuccess(Object data);
        void onError(Object errorObj);
        /**图片上传成功*/
        void onImgUploadSuccess(String url);

        void onGetSystemGroupListSuccess(Object data);
        void onGetSystemTypeSuccess(Object data);
        void onGetSystemLocListSuccess(Object data);

        void onAddSystemSuccess();

        void onEditSystemSuccess();

        void onAddGroupSuccess();

        void onAddSystemLocSuccess();

        void onAddSystemError(String errorMsg);
        void onEditSystemError(String errorMsg);
    }

    // Presenter
    interface Presenter extends BasePresenter {

    }
    /**
     * Reports only whether a group update worked, with no data.
     */
    interface UpdateSystemGroupView extends BaseView {
        void onUpdateSystemGroupSuccess();
        void onUpdateSystemGroupFailed();
    }
    // model层 用于处理数据
    interface Model extends BaseModel{

    }
    // 提供给Presenter回调用的
    interface Callback extends BaseCallBack{

    }
}
