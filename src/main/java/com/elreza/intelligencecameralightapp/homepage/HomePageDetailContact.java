/*
 * Groups the MVP contract interfaces for a screen. Model, Callback and Presenter add nothing to
 * their base types, while View declares success and failure hooks for general results, version
 * checks and downloads, and member details.
 */
package com.elreza.intelligencecameralightapp.homepage;

import com.elreza.intelligencecameralightapp.BaseCallBack;
import com.elreza.intelligencecameralightapp.BaseModel;
import com.elreza.intelligencecameralightapp.BasePresenter;
import com.elreza.intelligencecameralightapp.BaseView;

public interface HomePageDetailContact {


    interface Model extends BaseModel {


    }

    interface Callback extends BaseCallBack {


    }

    interface Presenter extends BasePresenter {


    }

    interface View extends BaseView {

        //显示成功的参数
        void showSuccess(Object s);

        //显示失败的参数
        void showError(Object msg);

        void showProgress();

        void downLoadNewVersionSuccess(Object msg);

        void downLoadNewVersionFailed(Object msg);

        void getUpdateVersionSuccess(Object msg);

        void getUpdateVersionFailed(Object msg);

        void getMemberDetailSuccess(Object msg);

        void getMemberDetailFailed(Object msg);

    }

    /**
     * Separate, smaller view contract with only a first-screen success hook, an error hook and a
     * progress hook.
     */
    interface GetFirstScreenView extends BaseView {
        void getFirstScreenuccess(Object msg);

        //显示失败的参数
        void showError(Object msg);

        void showProgress();

    }

}
