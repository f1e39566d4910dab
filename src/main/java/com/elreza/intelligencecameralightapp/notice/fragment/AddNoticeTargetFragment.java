/*
 * Shows an expandable list of notice-target groups for one notice, lets the user set a
 * notification flag and add targets, then moves on to the next step. onActivityCreated asks for
 * the top-level groups, and the results come back through NoticeContact.View callbacks that post
 * to the UI thread before touching gpList or views. Clicking a collapsed group expands it at once
 * if its child list is filled; otherwise getChildDataByUuid records the group in mLoadingTopGroup
 * so getNoticeTargetListSuccess knows where to store the children and which row to expand.
 * pageType from the arguments picks the mode: 0 and 2 fetch the notice detail and send the flag
 * before advancing, while 1 shows the flag read-only and advances directly.
 */
package com.elreza.intelligencecameralightapp.notice.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elreza.intelligencecameralightapp.BaseFragment;
import com.elreza.intelligencecameralightapp.BasePresenter;
import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.notice.MyNoticeListener;
import com.elreza.intelligencecameralightapp.notice.NoticeContact;
import com.elreza.intelligencecameralightapp.notice.adapter.NoticeTargetAdapter;
import com.elreza.intelligencecameralightapp.notice.entity.NoticeInfoList;
import com.elreza.intelligencecameralightapp.notice.entity.NoticeTopGroupEntity;
import com.elreza.intelligencecameralightapp.notice.entity.SubNoticeTargetEntity;
import com.elreza.intelligencecameralightapp.notice.presenter.GetNoticeDetailPresenter;
import com.elreza.intelligencecameralightapp.notice.presenter.GetNoticeFromPresenter;
import com.elreza.intelligencecameralightapp.notice.presenter.GetNoticeTargetListPresenter;
import com.elreza.intelligencecameralightapp.notice.presenter.GetNoticeTopGroupListPresenter;
import com.elreza.intelligencecameralightapp.utils.SharedPreferencesUtils;
import com.elreza.intelligencecameralightapp.widget.AddNoticeTargetDeviceDialog;
import com.elreza.intelligencecameralightapp.widget.AddNoticeTargetUserDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 通知对象
 */
public class AddNoticeTargetFragment extends BaseFragment implements NoticeContact.View, ExpandableListView.OnGroupClickListener, ExpandableListView.OnGroupExpandListener, View.OnClickListener {
    // 第一层的数据集合
    private ArrayList<NoticeTopGroupEntity> gpList = new ArrayList<>();

    /**
     * Read once from shared preferences in onCreateView and reused for the group, child and flag
     * requests.
     */
    private String mAuthtoken;
    private NoticeTargetAdapter mNoticeTargetAdapter;
    private GetNoticeTopGroupListPresenter mGetNoticeTopGroupListPresenter;
    private GetNoticeTargetListPresenter mGetNoticeTargetListPresenter;
    private GetNoticeFromPresenter mGetNoticeFromPresenter;
    private GetNoticeDetailPresenter mGetNoticeDetailPresenter;
    private ExpandableListView elist;

    private View mMainView;
    private ImageView switchIv, ovaltzdxIv;
    private TextView headDowntv, titletzdxTv, headUpTv;
    // 展开项的父级
    private NoticeTopGroupEntity currentNoticeTopGroupEntity;
    /**
     * Non-null only while a child request is pending. onError and getNoticeTargetListSuccess clear
     * it, and onGroupClick starts no new load while it is set, so only one group loads at a time.
     */
    private NoticeTopGroupEntity mLoadingTopGroup;//正在获取子集的一级分组
    private AddNoticeTargetDeviceDialog mAddNoticeTargetDeviceDialog;
    private AddNoticeTargetUserDialog mAddNoticeTargetUserDialog;
    /**
     * Mode taken from the arguments. 0 reads noticeUuid directly, while 1 and 2 read the
     * serialized notice. It stays 0 when there is no arguments bundle.
     */
    private int pageType;
    private String noticeUuid;
    /**
     * Holds 0 or 1 and starts at 0. For modes 0 and 2 it is set from the detail response, flipped
     * by the switch, and sent as a string when the user advances.
     */
    private int isNotification;
    private NoticeInfoList mNoticeInfoList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_addnoticetarget, container, false);
        // The presenters must exist before initview runs, because initview calls getNoticeDetails,
        // which uses mGetNoticeDetailPresenter.
        mGetNoticeTopGroupListPresenter = new GetNoticeTopGroupListPresenter(getContext(), this);
        mGetNoticeTargetListPresenter = new GetNoticeTargetListPresenter(getContext(), this);
        mGetNoticeFromPresenter = new GetNoticeFromPresenter(getContext(), this);
        mGetNoticeDetailPresenter = new GetNoticeDetailPresenter(getContext(), this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            pageType = bundle.getInt("pageType");
            if (pageType == 0) {
                noticeUuid = bundle.getString("noticeUuid");
            } else if (pageType == 1 || pageType == 2) {
                mNoticeInfoList = (NoticeInfoList) bundle.getSerializable("notice");
                // Modes 1 and 2 need the "notice" argument, because the uuid for every later
                // request is taken from it.
                noticeUuid = mNoticeInfoList.getUuid();
            }
        }
        mAuthtoken = SharedPreferencesUtils.getSharedPreferences("authToken", getActivity());
        initview();
        return mMainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // gpList is only ever appended to, so clearing it first stops a second onActivityCreated
        // from listing each group twice.
        gpList.clear();
        getTopGroupList();
    }

    @Override
    public void initview() {
        switchIv = (ImageView) mMainView.findViewById(R.id.iv_notice_switch);
        switchIv.setOnClickListener(this);

        // Mode 1 shows the flag of the passed notice and disables the switch. Modes 0 and 2 leave
        // the icon and isNotification to getNoticeDetailSuccess.
        if (pageType == 0) {
            getNoticeDetails(noticeUuid);
        } else if (pageType == 1) {
            switchIv.setEnabled(false);
            if (mNoticeInfoList.getIsNotificationFrom() == 0) {
                switchIv.setBackgroundResource(R.drawable.off);
            } else {
                switchIv.setBackgroundResource(R.drawable.on);
            }
        } else if (pageType == 2) {
            switchIv.setEnabled(true);
            getNoticeDetails(noticeUuid);
        }

        ovaltzdxIv = (ImageView) mMainView.findViewById(R.id.oval_tzdx_iv);
        ovaltzdxIv.setBackgroundResource(R.drawable.notice_mark_material_select);
        titletzdxTv = (TextView) mMainView.findViewById(R.id.title_tzdx_tv);

        headDowntv = (TextView) mMainView.findViewById(R.id.notice_head_down_tv);
        headDowntv.setOnClickListener(this);
        headUpTv = (TextView) mMainView.findViewById(R.id.notice_head_up_tv);
        headUpTv.setOnClickListener(this);

        elist = (ExpandableListView) mMainView.findViewById(R.id.elist);
        // 去掉系统自带的箭头
        elist.setGroupIndicator(null);
        // itemclick goes to the adapter so clicks on child rows reach the listener below. Later
        // code changes gpList in place and calls notifyDataSetChanged instead of creating a new
        // adapter.
        mNoticeTargetAdapter = new NoticeTargetAdapter(getActivity(), gpList, itemclick);
        elist.setAdapter(mNoticeTargetAdapter);
        elist.setOnGroupClickListener(this);
        elist.setOnGroupExpandListener(this);
    }

    /**
     * 通知详情
     */
    public void getNoticeDetails(String noticeUuid) {
        // The token is read again from preferences instead of using mAuthtoken. The result arrives
        // in getNoticeDetailSuccess.
        String authtoken = SharedPreferencesUtils.getSharedPreferences("authToken", getContext());
        HashMap<String, Object> params = new HashMap<>();
        params.put("Authorization", authtoken);
        params.put("uuid", noticeUuid);
        mGetNoticeDetailPresenter.getNoticeDetail(params);
    }

    @Override
    public void initData() {

    }

    public void getTopGroupList() {
        HashMap<String, Object> mParams = new HashMap<>();
        mParams.put("Authorization", mAuthtoken);
        mGetNoticeTopGroupListPresenter.getTopGroupList(mParams);
    }

    @Override
    public void onProgress() {

    }

    @Override
    public void onError(Object obj) {
        // Any presenter error clears the loading marker so another group click can start a
        // request. gpList is left as it is.
        mLoadingTopGroup = null;
    }

    @Override
    public void onSuccess(Object obj) {

    }

    @Override
    public void getGroupListSuccess(Object obj) {

    }

    @Override
    public void getNoticeListSuccess(Object obj) {

    }

    @Override
    public void getNotificationUserSuccess(Object obj) {

    }

    @Override
    public void getNotificationRelGroupList(final Object obj) {
        // Callbacks may arrive off the main thread. When the fragment has no activity, the result
        // is dropped.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ArrayList<NoticeTopGroupEntity> list = (ArrayList<NoticeTopGroupEntity>) obj;
                    if (list != null) {
                        gpList.addAll(list);
                        mNoticeTargetAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public void getNoticeRelGroupMemberListSuccess(Object obj) {

    }

    @Override
    public void addNoticeSBDXSuccess(String noticeUuid) {

    }

    @Override
    public void addSBSDSuccess(Object obj) {

    }

    @Override
    public void onGetDeviceLocListSuccess(Object obj) {

    }

    @Override
    public void onGetDeviceListSuccess(Object obj) {

    }

    @Override
    public void onGetNoticeDeviceGroupListSuccess(Object obj) {

    }

    @Override
    public void onGetNoticeDeviceGroupUuidSuccess(Object obj) {

    }

    @Override
    public void addNoticeDeviceSuccess(Object obj) {

    }


    @Override
    public void getTopGroupListSuccess(Object obj) {

    }

    @Override
    public void getNoticeTargetListSuccess(final Object obj) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 给父级的subList赋值
                NoticeTopGroupEntity loadedGroup = mLoadingTopGroup;
                // The marker is taken and cleared before any other step, so even a null list
                // releases the guard. A late result arriving after onError finds null and is
                // ignored.
                mLoadingTopGroup = null;
                if (loadedGroup == null) {
                    return;
                }
                ArrayList<SubNoticeTargetEntity> list = (ArrayList<SubNoticeTargetEntity>) obj;
                if (list != null) {
                    loadedGroup.setSubNoticeTargetList(list);
                    mNoticeTargetAdapter.notifyDataSetChanged();
                }
                // The loaded group's row index comes from indexOf. For example, a group at
                // position 2 expands with expandGroup(2), which also triggers onGroupExpand.
                elist.expandGroup(gpList.indexOf(loadedGroup));
            }
        });
    }

    @Override
    public void onGetNoticeTargetRelGroupListSuccess(Object obj) {

    }

    @Override
    public void onGetNoticeTargetGroupUuidSuccess(Object obj) {

    }

    @Override
    public void addNoticeTarGetDeviceSuccess(Object obj) {

    }

    @Override
    public void addNoticeDataSuccess(Object obj) {

    }

    @Override
    public void deleteNoticeSuccess(Object obj) {

    }

    @Override
    public void addNoticeGroupSuccess(Object obj) {

    }

    @Override
    public void addNoticeRelGroupSuccess(Object obj) {

    }

    @Override
    public void setNoticeFromSuccess(Object obj) {
        // Reached after the flag request in modes 0 and 2. Mode 0 passes only the uuid, while mode
        // 2 passes the whole notice. The fragment replaces reight_fl with tag "46" and goes on the
        // back stack, so the up button can return here.
        AddNoticeDataFragment atf = new AddNoticeDataFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pageType", pageType);
        if (pageType == 0) {
            bundle.putString("noticeUuid", noticeUuid);
            atf.setArguments(bundle);
            getFragmentManager().beginTransaction().replace(R.id.reight_fl, atf, "46").addToBackStack(null).commit();
        } else if (pageType == 2) {
            bundle.putSerializable("notice", mNoticeInfoList);
            atf.setArguments(bundle);
            getFragmentManager().beginTransaction().replace(R.id.reight_fl, atf, "46").addToBackStack(null).commit();
        }
    }

    @Override
    public void getNoticeDetailSuccess(final Object obj) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // This local is separate from the field, so the field keeps what the arguments
                    // supplied. Only the flag is taken from the response.
                    NoticeInfoList mNoticeInfoList = (NoticeInfoList) obj;
                    if (mNoticeInfoList != null) {
                        if (mNoticeInfoList.getIsNotificationFrom() == 0) {
                            switchIv.setBackgroundResource(R.drawable.off);
                            isNotification = 0;
                        } else {
                            switchIv.setBackgroundResource(R.drawable.on);
                            isNotification = 1;
                        }
                    }
                }
            });
        }
    }

    @Override
    public void deleteNoticeGroupSuccess(Object obj) {

    }

    @Override
    public void setPresenter(BasePresenter presenter) {

    }

    public void getChildDataByUuid(NoticeTopGroupEntity topGroup) {
        // The marker is set before the request so the response is routed to this group. The
        // request asks for page 1 with size 5000, passed as strings, and uses the group's
        // groupUuid as targetType.
        mLoadingTopGroup = topGroup;
        HashMap<String, Object> params = new HashMap<>();
        params.put("Authorization", mAuthtoken);
        params.put("pageNum", String.valueOf(1));
        params.put("pageSize", String.valueOf(5000));
        params.put("uuid", noticeUuid);
        params.put("targetType", topGroup.getGroupUuid());
        mGetNoticeTargetListPresenter.getNoticeTargetList(params);
    }

    // 一级条目的点击事件
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true for a collapsed group consumes the click, so expansion happens only
        // explicitly or after the load. For an expanded group it returns false, and the list
        // collapses the group itself.
        boolean isExpand = parent.isGroupExpanded(groupPosition);
        currentNoticeTopGroupEntity = gpList.get(groupPosition);
        if (!isExpand) {
            // The child list is expected to be non-null here. An empty list while another group is
            // loading makes the click do nothing.
            if (!currentNoticeTopGroupEntity.getSubNoticeTargetList().isEmpty()) {
                elist.expandGroup(groupPosition);
            } else if (mLoadingTopGroup == null) {
                getChildDataByUuid(currentNoticeTopGroupEntity);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // groupPosition is the group just expanded, so every other index is collapsed and at most
        // one group stays open.
        for (int i = 0; i < mNoticeTargetAdapter.getGroupCount(); i++) {
            if (i != groupPosition && elist.isGroupExpanded(groupPosition)) {
                elist.collapseGroup(i);
            } else {
                if (gpList.get(groupPosition).getSubNoticeTargetList().isEmpty()) {

                }
            }
        }
    }

    // 二级条目的点击事件
    private View.OnClickListener itemclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.child_optitem_name:
                    if (pageType == 0 || pageType == 2) {
                        // The child view's tag is read as an int group position. Mode 1 ignores
                        // these clicks, so its targets cannot be changed.
                        int parenttag = (int) v.getTag();
                        currentNoticeTopGroupEntity = gpList.get(parenttag);
                        // Groups with uuid "1" or "2" open the user dialog, and any other group
                        // opens the device dialog. Each dialog gets the notice uuid, the group
                        // uuid and myListener.
                        if ("1".equals(currentNoticeTopGroupEntity.getGroupUuid())) {
                            mAddNoticeTargetUserDialog = new AddNoticeTargetUserDialog(getContext(), getActivity(), noticeUuid, currentNoticeTopGroupEntity.getGroupUuid(), myListener);
                            mAddNoticeTargetUserDialog.setTitleMsg("添加通知对象");
                            mAddNoticeTargetUserDialog.show();
                        } else if ("2".equals(currentNoticeTopGroupEntity.getGroupUuid())) {
                            mAddNoticeTargetUserDialog = new AddNoticeTargetUserDialog(getContext(), getActivity(), noticeUuid, currentNoticeTopGroupEntity.getGroupUuid(), myListener);
                            mAddNoticeTargetUserDialog.setTitleMsg("添加通知对象");
                            mAddNoticeTargetUserDialog.show();
                        } else {
                            mAddNoticeTargetDeviceDialog = new AddNoticeTargetDeviceDialog(getContext(), getActivity(), noticeUuid, currentNoticeTopGroupEntity.getGroupUuid(), myListener);
                            mAddNoticeTargetDeviceDialog.setTitleMsg("添加通知对象");
                            mAddNoticeTargetDeviceDialog.show();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * The dialogs report back through this listener. refreshData closes the open dialog and
     * reloads the children of the group it was opened for.
     */
    private MyNoticeListener myListener = new MyNoticeListener() {
        @Override
        public void refreshData(final String text) {
            if (getActivity() == null) return;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The same uuid test used to open a dialog decides which dialog to dismiss.
                    if ("1".equals(currentNoticeTopGroupEntity.getGroupUuid()) || "2".equals(currentNoticeTopGroupEntity.getGroupUuid())) {
                        if (mAddNoticeTargetUserDialog != null) {
                            mAddNoticeTargetUserDialog.dismiss();
                        }
                    } else {
                        if (mAddNoticeTargetDeviceDialog != null) {
                            mAddNoticeTargetDeviceDialog.dismiss();
                        }
                    }
                    // Clearing the list before reloading lets getNoticeTargetListSuccess store the
                    // new children and expand the group again.
                    currentNoticeTopGroupEntity.setSubNoticeTargetList(null);
                    getChildDataByUuid(currentNoticeTopGroupEntity);
                }
            });
        }

        @Override
        public void refreshCancelData(String text) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_notice_switch:
                // The switch flips isNotification between 0 and 1 and changes only local state.
                // Nothing is sent until the next button is pressed.
                if (isNotification == 0) {
                    isNotification = 1;
                    switchIv.setBackgroundResource(R.drawable.on);
                } else if (isNotification == 1) {
                    isNotification = 0;
                    switchIv.setBackgroundResource(R.drawable.off);
                }
                break;
            case R.id.notice_head_up_tv:
                // Pops the activity's back stack, returning to the previous fragment.
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.notice_head_down_tv:
                // Modes 0 and 2 send the flag first and advance in setNoticeFromSuccess. Mode 1
                // advances at once into the same container with the same tag.
                if (pageType == 0 || pageType == 2) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("Authorization", mAuthtoken);
                    params.put("uuid", noticeUuid);
                    params.put("isNotification", String.valueOf(isNotification));
                    mGetNoticeFromPresenter.setisNotificationFrom(params);
                } else if (pageType == 1) {
                    AddNoticeDataFragment atf = new AddNoticeDataFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("notice", mNoticeInfoList);
                    bundle.putInt("pageType", pageType);
                    atf.setArguments(bundle);
                    getFragmentManager().beginTransaction().replace(R.id.reight_fl, atf, "46").addToBackStack(null).commit();
                }
                break;
        }
    }
}
