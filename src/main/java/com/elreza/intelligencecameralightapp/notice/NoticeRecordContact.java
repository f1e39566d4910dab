/*
 * Contract for the notice record screen: a View with progress, error and per-request success
 * callbacks taking plain Objects, plus empty Model, Presenter and Callback markers over the base
 * types.
 */
package com.elreza.intelligencecameralightapp.notice;

import com.elreza.intelligencecameralightapp.BaseCallBack;
import com.elreza.intelligencecameralightapp.BaseModel;
import com.elreza.intelligencecameralightapp.BasePresenter;
import com.elreza.intelligencecameralightapp.BaseView;

public interface NoticeRecordContact {
    interface View extends BaseView{
        void onSuccess(Object data);

        void onProgress();

        void onError(Object error);

        void onNoticeRecordSuccess(Object data);



        void onNoticeTZDXSuccess(Object data);
    }

    interface Model extends BaseModel{

    }

    interface Presenter extends BasePresenter{

    }

    interface Callback extends BaseCallBack{

    }
}
