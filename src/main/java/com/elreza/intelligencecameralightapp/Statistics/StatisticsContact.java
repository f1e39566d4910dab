/*
 * Groups the contracts for the statistics screen. It defines a model that loads data and a view
 * with success hooks for device, group, location and notice queries plus generic progress, error
 * and success hooks. It also defines a view for customer groups, and a presenter and callback that
 * add nothing to their base interfaces.
 */
package com.elreza.intelligencecameralightapp.Statistics;

import com.elreza.intelligencecameralightapp.BaseCallBack;
import com.elreza.intelligencecameralightapp.BaseModel;
import com.elreza.intelligencecameralightapp.BasePresenter;
import com.elreza.intelligencecameralightapp.BaseView;

public interface StatisticsContact {
     interface Model extends BaseModel {
    }

     interface View extends BaseView {
        void onGetDeviceListSuccess(Object object);
        void onGetDeviceGroupListSuccess(Object object);
        void onAddDeviceSuccess();
        void onDeleteDeviceSuccess();
        void onEditDeviceSuccess();
        void onAddGroupSuccess();
        void onGetDeviceLocListSuccess(Object object);
        void onAddDeviceLocSuccess();
        void onGetNoticeSendCountSuccess(Object object);
        void onGetNoticeTriggerCountSuccess(Object object);

        void onDeleteGroupSuccess();

        void onImgUploadSuccess(String imgid);

        /**
         * StatisticsPresenter reports through onSuccess and onError only.
         */
        void onProgress();
        void onError(Object errorInfo);
        void onSuccess(Object object);
    }

     interface CustomerGroupView extends BaseView {
        void onGetCustomerGroupSuccess(Object object);
        void onGetCustomerGroupError(Object errorInfo);
    }

     interface Presenter extends BasePresenter {
    }

     interface Callback extends BaseCallBack {
    }
}
