/*
 * Sends a notice-group update through UpdateNoticeGroupModel and reports only pass or fail to an
 * UpdategroupView. start(param) posts the caller's map to the URL constant from Constants. The
 * model then calls back here. Success calls onUpdateNoticeGroupSuccess without the result object.
 * Server and network failures both call onUpdateNoticeGroupFailed.
 */
package com.elreza.intelligencecameralightapp.notice.presenter;

import android.content.Context;

import com.elreza.intelligencecameralightapp.notice.NoticeContact;
import com.elreza.intelligencecameralightapp.notice.UpdateNoticeGroupModel;
import com.elreza.intelligencecameralightapp.utils.Constants;

import java.util.HashMap;

public class UpdateNoticeGroupPresenter implements NoticeContact.Presenter, NoticeContact.Callback {
    private Context mContext;
    private NoticeContact.UpdategroupView mView;
    private UpdateNoticeGroupModel mModel;

    public UpdateNoticeGroupPresenter(Context context, NoticeContact.UpdategroupView view) {
        mView = view;
        mContext = context;
        mModel = new UpdateNoticeGroupModel();
        // The presenter registers with the view so the view can call start(param) to submit an
        // update.
        mView.setPresenter(this);
    }
    @Override
    public void onSuccess(Object obj) {
        // The model's result object is dropped, so the view learns only that the update succeeded.
        mView.onUpdateNoticeGroupSuccess();
    }

    @Override
    public void onServerFailed(Object obj) {
        // The server's error object is dropped as well, so a server failure looks the same as a
        // network failure.
        mView.onUpdateNoticeGroupFailed();
    }

    @Override
    public void onNetFailed() {

        mView.onUpdateNoticeGroupFailed();

    }

    @Override
    public void start() {

    }

    @Override
    public void start(HashMap<String, Object> param) {
        // The map is posted as given, so it must hold every field the update needs.
        mModel.loadData(Constants.HTTP_URL_POST_UPDATENOTICEGROUP, param, this);
    }


}
