/*
 * Shows a dialog in which the user picks device groups, or single devices inside them, as targets
 * of one notice, and submits the choice through a presenter. The group rows come from one request,
 * which can be narrowed by a search text and a device location. A group's devices are fetched only
 * when the group is first opened, or when it is ticked while a filter is active. Presenter
 * callbacks append results on the UI thread into mList and mLocSpinnerlist, and the click handlers
 * read and change the selection flags in those lists. A second panel inside the dialog picks the
 * location filter, and the search button runs the group query again with it.
 */
package com.elreza.intelligencecameralightapp.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elreza.intelligencecameralightapp.BasePresenter;
import com.elreza.intelligencecameralightapp.Device.RecyclerItemClick;
import com.elreza.intelligencecameralightapp.Device.adapter.DeviceSelectSthAdapter;
import com.elreza.intelligencecameralightapp.Device.entity.DeviceInList;
import com.elreza.intelligencecameralightapp.Device.entity.DeviceLocation;
import com.elreza.intelligencecameralightapp.Device.entity.DeviceRlGroup;
import com.elreza.intelligencecameralightapp.Device.entity.DeviceSelectSth;
import com.elreza.intelligencecameralightapp.Device.presenter.AddDeviceRlGroupPresenter;
import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.notice.MyNoticeListener;
import com.elreza.intelligencecameralightapp.notice.NoticeContact;
import com.elreza.intelligencecameralightapp.notice.adapter.AdRelTargetDeviceAdapter;
import com.elreza.intelligencecameralightapp.notice.entity.NoticeTargetRelGroup;
import com.elreza.intelligencecameralightapp.notice.entity.NotificationRequest;
import com.elreza.intelligencecameralightapp.notice.entity.SubNoticeTargetEntity;
import com.elreza.intelligencecameralightapp.notice.presenter.GetNoticeDeviceLoclistPresenter;
import com.elreza.intelligencecameralightapp.notice.presenter.NoticeAddRelTargetGroupPresenter;
import com.elreza.intelligencecameralightapp.notice.presenter.NoticeRelTargetGroupListPresenter;
import com.elreza.intelligencecameralightapp.notice.presenter.NoticeRelTargetGroupUuidPresenter;
import com.elreza.intelligencecameralightapp.utils.CommonUtils;
import com.elreza.intelligencecameralightapp.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the view for every NoticeContact callback, but only the group list, group devices,
 * location list, add-target and error callbacks have bodies; the others are left empty.
 */
public class AddNoticeTargetDeviceDialog extends Dialog
        implements ExpandableListView.OnGroupClickListener, NoticeContact.View, ExpandableListView.OnGroupExpandListener, View.OnClickListener, RecyclerItemClick {

    /**
     * Sent with every child-device request, so a group's devices come back as one page of up to
     * pageSize entries.
     */
    private int pageNum = 1;
    private int pageSize = 5000;
    /**
     * Groups shown in the expandable list; a position in this list is the group index that the
     * adapter puts into view tags.
     */
    private ArrayList<NoticeTargetRelGroup> mList = new ArrayList<>();
    private TextView confirmTxt;
    private List<DeviceInList> mAllDeviceList = new ArrayList<>();
    private AddDeviceRlGroupPresenter mAddDeviceRlGroupPresenter;
    private Button mSearchBtn;
    private EditText mDeviceNoEdt;
    /**
     * Current location filter; a uuid of "-1" marks the placeholder entry, which means no location
     * restriction.
     */
    public DeviceLocation mChooseDeviceLocationl;
    private TextView cancelTxt;
    private DeviceRlGroup selectedGroupEntity;
    private TextView locconfirmTxt;
    private TextView loccancelTxt;
    /**
     * Rows for the location panel, built in the same order as mLocSpinnerlist so a row position is
     * also an index into that list.
     */
    private ArrayList<DeviceSelectSth> mSelectSthLocList = new ArrayList<>();
    private DeviceSelectSthAdapter mLocationAdapter;
    private RecyclerView mLocationListView;
    /**
     * Stays -1 until a location row is tapped; confirming with -1 falls back to the placeholder
     * entry.
     */
    private int mLocationSelectPos = -1;
    /**
     * Index 0 always holds the "-1" placeholder, and fetched locations are appended after it.
     */
    private ArrayList<DeviceLocation> mLocSpinnerlist = new ArrayList<>();
    private GetNoticeDeviceLoclistPresenter mGetNoticeDeviceLoclistPresenter;
    private RelativeLayout mLocationRl;
    private TextView mLocationTv;
    private RelativeLayout mGroupRl;
    private Context context;
    /**
     * Set by the search button: true when a search text or a real location was active at the last
     * search, which makes submission send single devices only.
     */
    private boolean unconditional;
    private Activity mActivity;
    public String targetType;
    public MyNoticeListener myListener;
    private String authtoken;
    private TextView titleName;
    private String noticeUuid;

    public AddNoticeTargetDeviceDialog(Context context, Activity mActivity, String uuid, String targetType, MyNoticeListener myListener) {
        super(context, R.style.alert_dialog);
        this.noticeUuid = uuid;
        this.context = context;
        this.mActivity = mActivity;
        this.targetType = targetType;
        this.myListener = myListener;
        // The stored auth token is read once here and sent as the Authorization parameter of every
        // request this dialog makes.
        authtoken = SharedPreferencesUtils.getSharedPreferences("authToken", getContext());
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_add_devicegroup, null);
        contentView.bringToFront();
        // All four presenters report back to this dialog as their view, so their callbacks land in
        // the overrides below.
        mNoticeRelTargetGroupListPresenter = new NoticeRelTargetGroupListPresenter(getContext(), this);
        mNoticeRelTargetGroupUuidPresenter = new NoticeRelTargetGroupUuidPresenter(getContext(), this);
        mNoticeAddRelTargetGroupPresenter = new NoticeAddRelTargetGroupPresenter(getContext(), this);
        mGetNoticeDeviceLoclistPresenter = new GetNoticeDeviceLoclistPresenter(getContext(), this);
        cancelTxt = (TextView) contentView.findViewById(R.id.cancel_txt);
        confirmTxt = (TextView) contentView.findViewById(R.id.confirm_txt);
        mLocationTv = (TextView) contentView.findViewById(R.id.device_deviceloc_tv);
        mGroupRl = (RelativeLayout) contentView.findViewById(R.id.ll_content);
        mLocationRl = (RelativeLayout) contentView.findViewById(R.id.location_content);
        titleName = (TextView) contentView.findViewById(R.id.tv_title_name);
        cancelTxt = (TextView) contentView.findViewById(R.id.cancel_txt);
        loccancelTxt = (TextView) contentView.findViewById(R.id.cancel1_txt);
        locconfirmTxt = (TextView) contentView.findViewById(R.id.confirm1_txt);
        mDeviceNoEdt = (EditText) contentView.findViewById(R.id.device_deviceloc_search_edt);
        mSearchBtn = (Button) contentView.findViewById(R.id.device_deviceloc_search_btn);
        mLocationListView = (RecyclerView) contentView.findViewById(R.id.locationlist);
        mExpandlistView = (ExpandableListView) contentView.findViewById(R.id.elist);
        mExpandlistView.setGroupIndicator(null);
        // Seeds the placeholder first, so mChooseDeviceLocationl is non-null before
        // getNoticeRelGroupList reads its uuid a few lines below.
        mLocSpinnerlist.clear();
        DeviceLocation sd = new DeviceLocation();
        sd.setUuid("-1");
        sd.setName("不限");
        mLocSpinnerlist.add(sd);
        if (mLocSpinnerlist != null && mLocSpinnerlist.size() > 0) {
            mChooseDeviceLocationl = mLocSpinnerlist.get(0);
            mLocationTv.setText(mChooseDeviceLocationl.getName());
        }
        // Fetches the real locations; onGetDeviceLocListSuccess appends them after the
        // placeholder.
        mGetNoticeDeviceLoclistPresenter.start();
        // The adapter shares mList itself, so changes made to mList show up after
        // notifyDataSetChanged.
        mAdapter = new AdRelTargetDeviceAdapter(getContext(), mList, itemClickListener);
        mExpandlistView.setAdapter(mAdapter);
        mExpandlistView.setOnGroupClickListener(this);
        mExpandlistView.setOnGroupExpandListener(this);
        // First group query, unfiltered: the search field is still empty and the location is the
        // placeholder.
        getNoticeRelGroupList();
        cancelTxt.setOnClickListener(this);
        confirmTxt.setOnClickListener(this);
        loccancelTxt.setOnClickListener(this);
        locconfirmTxt.setOnClickListener(this);
        mSearchBtn.setOnClickListener(this);
        mLocationTv.setOnClickListener(this);
        // Tapping outside cancels the dialog without submitting anything.
        setCanceledOnTouchOutside(true);

        // Only the gravity is set here; onCreate later sets the width and height.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        onWindowAttributesChanged(lp);
        setContentView(contentView);
    }

    /**
     * Builds the group-list query for this notice and target type; condition and
     * deviceLocationUuid are added only when a search text or a non-placeholder location is set.
     * Results are appended to mList, so callers clear mList first.
     */
    public void getNoticeRelGroupList(){
        HashMap<String, Object> params = new HashMap<>();
        params.put("Authorization",authtoken);
        params.put("uuid",noticeUuid);
        params.put("targetType", targetType);
        if (!TextUtils.isEmpty(mDeviceNoEdt.getText().toString())) {
            params.put("condition",mDeviceNoEdt.getText().toString());
        }
        if (!"-1".equals(mChooseDeviceLocationl.getUuid())) {
            params.put("deviceLocationUuid", mChooseDeviceLocationl.getUuid());
        }
        mNoticeRelTargetGroupListPresenter.getTargetRelGroupList(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Width comes from a dimension resource and height is 90% of the screen; for example, a
        // 1920 px tall screen gives (int)(1728.0f) = 1728 px.
        lp.width = getContext().getResources().getDimensionPixelSize(R.dimen.dp_480);
        lp.height = (int) (CommonUtils.getScreenHeight(getContext()) * 0.9f);
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
    }

    /**
     * Does nothing if called before the title view is found.
     */
    public void setTitleMsg(String msg) {
        if (titleName != null) {
            titleName.setText(msg);

        }
    }

    public void setCancleText(String text) {
        if (text != null) {
            cancelTxt.setText(text);
        }
    }

    /**
     * Replaces the listener set in the constructor with one that submits directly, skipping the
     * onClick switch with the same result.
     */
    public void setComfirmListener() {
        if (confirmTxt != null) {
            confirmTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addDeviceListRequest();
                }
            });
        }
    }

    /**
     * Replaces the constructor's listener on the cancel text with one that only dismisses.
     */
    public void setCancelListener() {
        if (cancelTxt != null) {
            cancelTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Returns true for a collapsed group so the list does not expand it by itself: a group with
     * loaded devices is expanded here, and an empty group instead starts a load and stays
     * collapsed until a later tap. Returning false for an open group lets the list collapse it.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        boolean isExpanded = parent.isGroupExpanded(groupPosition);
        currentGroup = mList.get(groupPosition);
        if (!isExpanded) {
            if (!currentGroup.getChilddata().isEmpty()){
                mExpandlistView.expandGroup(groupPosition);
            }else {
                // children are loaded lazily the first time a group is opened
                if (mLoadingGroup == null) {
                    // Only one device load runs at a time; while mLoadingGroup is set, taps on
                    // other empty groups do nothing.
                    mLoadingGroup = currentGroup;
                    getChildDataByUuid(currentGroup.getUuid());
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
    }

    @Override
    public void onProgress() {

    }

    @Override
    public void onError(Object o) {
        // Clears the load guard so a failed device load can be retried with another tap; any
        // presenter's error clears it.
        mLoadingGroup = null;
    }

    @Override
    public void onSuccess(Object o) {

    }

    @Override
    public void getGroupListSuccess(Object o) {

    }

    @Override
    public void getNoticeListSuccess(Object o) {

    }

    @Override
    public void getNotificationUserSuccess(Object o) {

    }

    @Override
    public void getNotificationRelGroupList(Object o) {

    }

    @Override
    public void getNoticeRelGroupMemberListSuccess(Object o) {

    }

    @Override
    public void addNoticeSBDXSuccess(String s) {

    }

    @Override
    public void addSBSDSuccess(Object o) {

    }

    @Override
    public void onGetDeviceLocListSuccess(final Object o) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread because the adapters and lists are touched from there;
                // appends after the placeholder, so a second call would add the locations again.
                List<DeviceLocation> list = (List<DeviceLocation>) o;
                mLocSpinnerlist.addAll(list);
            }
        });
    }

    @Override
    public void onGetDeviceListSuccess(Object o) {

    }

    @Override
    public void onGetNoticeDeviceGroupListSuccess(Object o) {

    }

    @Override
    public void onGetNoticeDeviceGroupUuidSuccess(Object o) {

    }

    @Override
    public void addNoticeDeviceSuccess(Object o) {

    }

    @Override
    public void addNoticeTarGetDeviceSuccess(Object o) {
        // After targets are added, the listener reloads data for this notice; the dialog itself
        // stays open.
        myListener.refreshData(noticeUuid);
    }

    @Override
    public void addNoticeDataSuccess(Object o) {

    }

    @Override
    public void deleteNoticeSuccess(Object o) {

    }

    @Override
    public void addNoticeGroupSuccess(Object o) {

    }

    @Override
    public void addNoticeRelGroupSuccess(Object o) {

    }

    @Override
    public void setNoticeFromSuccess(Object o) {

    }

    @Override
    public void getNoticeDetailSuccess(Object o) {

    }

    @Override
    public void deleteNoticeGroupSuccess(Object o) {

    }

    @Override
    public void getTopGroupListSuccess(Object o) {

    }

    @Override
    public void getNoticeTargetListSuccess(Object o) {

    }

    @Override
    public void onGetNoticeTargetRelGroupListSuccess(final Object o) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Appends rather than replaces, which is why the search button clears mList before
                // querying again.
                mList.addAll((List<NoticeTargetRelGroup>) o);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onGetNoticeTargetGroupUuidSuccess(final Object o) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<SubNoticeTargetEntity> mResult = (ArrayList<SubNoticeTargetEntity>) o;
                // Takes the pending group and clears the guard first, so the result is attached to
                // the group that asked for it and the next group can start loading.
                NoticeTargetRelGroup loadedGroup = mLoadingGroup;
                mLoadingGroup = null;
                if (mResult != null && loadedGroup != null) {
                    loadedGroup.setChilddata(mResult);
                    for (SubNoticeTargetEntity dgd : mResult) {
                        // A group ticked before its devices arrived passes the tick down to every
                        // loaded device, which is what makes a parent tick under a filter end up
                        // as device ticks.
                        if (loadedGroup.getIsSelected() == 1) {
                            dgd.setIsSelected(1);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }

            }
        });
    }

    private AdRelTargetDeviceAdapter mAdapter;
    private NoticeTargetRelGroup currentGroup;
    private NoticeTargetRelGroup mLoadingGroup;
    private NoticeRelTargetGroupListPresenter mNoticeRelTargetGroupListPresenter;
    private ExpandableListView mExpandlistView;
    private NoticeRelTargetGroupUuidPresenter mNoticeRelTargetGroupUuidPresenter;
    private NoticeAddRelTargetGroupPresenter mNoticeAddRelTargetGroupPresenter;

    /**
     * Requests the devices of one group for this notice with the same search text and location
     * filter as the group list; the result arrives in onGetNoticeTargetGroupUuidSuccess.
     */
    private void getChildDataByUuid(String groupUuid) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("Authorization",authtoken);
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("uuid", noticeUuid);
        params.put("groupUuid", groupUuid);
        if (!TextUtils.isEmpty(mDeviceNoEdt.getText().toString())){
            params.put("condition", mDeviceNoEdt.getText().toString());
        }
        if (!"-1".equals(mChooseDeviceLocationl.getUuid())) {
            params.put("deviceLocationUuid", mChooseDeviceLocationl.getUuid());
        }
        params.put("targetType", targetType);
        mNoticeRelTargetGroupUuidPresenter.getNoticeTargetRelGroupUuid(params);
    }

    /**
     * Handles taps on device rows and on group select-all boxes, changing the selection flags
     * stored in mList.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.device_addgroup_subitem_rl:
                    // tag is "groupIndex-childIndex"
                    String[] index = ((String) v.getTag()).split("-");
                    // Toggles the tapped device between 0 and 1.
                    if (mList.get(Integer.parseInt(index[0])).getChilddata().get(Integer.parseInt(index[1])).getIsSelected() == 0) {
                        mList.get(Integer.parseInt(index[0])).getChilddata().get(Integer.parseInt(index[1])).setIsSelected(1);
                    } else {
                        mList.get(Integer.parseInt(index[0])).getChilddata().get(Integer.parseInt(index[1])).setIsSelected(0);
                    }
                    // Recomputes the group tick from its devices; with 3 devices and 2 already
                    // ticked, ticking the third gives size 3 == 3 and the group becomes 1, while
                    // unticking any device sets it back to 0.
                    int size = 0;
                    for (SubNoticeTargetEntity dgd : mList.get(Integer.parseInt(index[0])).getChilddata()) {
                        if (dgd.getIsSelected() != 0) {
                            size++;
                        }
                    }
                    if (size == mList.get(Integer.parseInt(index[0])).getChilddata().size()) {
                        mList.get(Integer.parseInt(index[0])).setIsSelected(1);
                    } else {
                        mList.get(Integer.parseInt(index[0])).setIsSelected(0);
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
                case R.id.parent_selectall_cb:
                    // The select-all box carries its group index as an Integer tag.
                    int groupIndex = (Integer) v.getTag();
                    if (mList.get(groupIndex).getIsSelected() == 0) {
                        // Ticking a group ticks every device already loaded in it.
                        mList.get(groupIndex).setIsSelected(1);
                        for (SubNoticeTargetEntity dgd : mList.get(groupIndex).getChilddata()) {
                            dgd.setIsSelected(1);
                        }
                        // with a search filter only single devices are sent: load the group's devices first
                        if (unconditional && mList.get(groupIndex).getChilddata().isEmpty() && mLoadingGroup == null) {
                            // The group is already marked 1, so when the load returns every
                            // fetched device inherits the tick.
                            mLoadingGroup = mList.get(groupIndex);
                            getChildDataByUuid(mLoadingGroup.getUuid());
                        }
                    } else {
                        // Unticking a group unticks all of its loaded devices.
                        mList.get(groupIndex).setIsSelected(0);
                        for (SubNoticeTargetEntity dgd : mList.get(groupIndex).getChilddata()) {
                            dgd.setIsSelected(0);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
            }

        }
    };

    @Override
    public void onGroupExpand(int groupPosition) {
        // Walks the groups: while the group at groupPosition reads as expanded, each other group
        // is collapsed; on the remaining passes, if the expanded group has loaded devices and is
        // ticked, all of them are ticked again and the adapter is refreshed.
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            if (i != groupPosition && mExpandlistView.isGroupExpanded(groupPosition)) {
                mExpandlistView.collapseGroup(i);
            } else {
                if (!mList.get(groupPosition).getChilddata().isEmpty()){
                    if (mList.get(groupPosition).getIsSelected() == 1) {
                        for (SubNoticeTargetEntity dgd : mList.get(groupPosition).getChilddata()) {
                            dgd.setIsSelected(1);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Builds the add-targets request from the selection flags in mList and sends it; the result
     * comes back through addNoticeTarGetDeviceSuccess.
     */
    private void addDeviceListRequest() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("Authorization",authtoken);
        params.put("uuid", noticeUuid);
        params.put("targetType", targetType);
        List<NotificationRequest> data = new ArrayList<>();
        // with a search filter active, groups are only partially listed, so only single devices are sent
        if (unconditional) {
            // Both branches add only ticked devices, so a ticked group counts only through its
            // loaded, ticked devices. For example, a ticked group whose devices were never loaded
            // adds nothing.
            for (NoticeTargetRelGroup drg : mList) {
                if (drg.getIsSelected() == 1) {
                    if (drg.getChilddata() != null && drg.getChilddata().size() > 0) {
                        for (SubNoticeTargetEntity drgd : drg.getChilddata()) {
                            if (drgd.getIsSelected() == 1) {
                                NotificationRequest submr = new NotificationRequest();
                                submr.setIsGroup(0);
                                submr.setTargetUuid(drgd.getUuid());
                                data.add(submr);
                            }
                        }
                    }
                } else {
                    if (drg.getChilddata() != null && drg.getChilddata().size() > 0) {
                        for (SubNoticeTargetEntity drgd : drg.getChilddata()) {
                            if (drgd.getIsSelected() == 1) {
                                NotificationRequest submr = new NotificationRequest();
                                submr.setIsGroup(0);
                                submr.setTargetUuid(drgd.getUuid());
                                data.add(submr);
                            }
                        }
                    }
                }
            }
            // When nothing is ticked the "data" key is left out, but the request is still sent.
            if (data != null && data.size() > 0) {
                params.put("data", data);
            }
        } else {
            for (NoticeTargetRelGroup drg : mList) {
                // Without a filter a ticked group is sent as one entry with isGroup 1 and its
                // devices are not listed; for example, group A ticked plus group B with 1 of 4
                // devices ticked gives 2 entries.
                if (drg.getIsSelected() == 1) {
                    NotificationRequest mr = new NotificationRequest();
                    mr.setIsGroup(1);
                    mr.setTargetUuid(drg.getUuid());
                    data.add(mr);
                } else {
                    if (drg.getChilddata() != null && drg.getChilddata().size() > 0) {
                        for (SubNoticeTargetEntity drgd : drg.getChilddata()) {
                            if (drgd.getIsSelected() == 1) {
                                NotificationRequest submr = new NotificationRequest();
                                submr.setIsGroup(0);
                                submr.setTargetUuid(drgd.getUuid());
                                data.add(submr);
                            }
                        }
                    }
                }
            }
            if (data != null && data.size() > 0) {
                params.put("data", data);
            }
        }
        // The request is sent even when "data" is absent.
        mNoticeAddRelTargetGroupPresenter.addNoticeTargetDevice(params);
    }

    @Override
    public void onClick(View view) {
        // Dispatches the dialog's own buttons: submit, cancel, open location panel, search, and
        // confirm or cancel in the location panel.
        switch (view.getId()) {
            case R.id.confirm_txt:
                addDeviceListRequest();
                break;
            case R.id.cancel_txt:
                dismiss();
                break;
            case R.id.device_deviceloc_tv:
                // Opening the panel rebuilds its rows from mLocSpinnerlist each time and marks the
                // row matching the current filter; mLocationSelectPos keeps its previous value.
                mLocationRl.setVisibility(View.VISIBLE);
                mSelectSthLocList.clear();
                for(DeviceLocation sd : mLocSpinnerlist){
                    DeviceSelectSth dd = new DeviceSelectSth();
                    if (mChooseDeviceLocationl.getUuid().equals(sd.getUuid())){
                        dd.setSelected(true);
                    } else {
                        dd.setSelected(false);
                    }
                    dd.setName(sd.getName());
                    mSelectSthLocList.add(dd);
                }
                // A new adapter is created on every open, and it reports row taps to onItemClick.
                mLocationAdapter = new DeviceSelectSthAdapter(getContext(), mSelectSthLocList,this);
                mLocationListView.setLayoutManager(new LinearLayoutManager(context));
                mLocationListView.setAdapter(mLocationAdapter);
                break;
            case R.id.device_deviceloc_search_btn:
                // The filter counts as off only when the location is the placeholder and the
                // search text is empty.
                if ("-1".equals(mChooseDeviceLocationl.getUuid()) && TextUtils.isEmpty(mDeviceNoEdt.getText().toString())){
                    unconditional = false;
                }else {
                    unconditional = true;
                }
                // Cleared because group results are appended, not replaced.
                mList.clear();
                getNoticeRelGroupList();
                break;
            case R.id.confirm1_txt:
                try {
                    // With no row tapped, mLocationSelectPos is -1, get throws, and the catch
                    // resets the filter to the placeholder at index 0 and closes the panel.
                    mChooseDeviceLocationl = mLocSpinnerlist.get(mLocationSelectPos);
                    mLocationTv.setText(mChooseDeviceLocationl.getName());
                    mLocationRl.setVisibility(View.GONE);
                } catch (Exception e) {
                    mChooseDeviceLocationl = mLocSpinnerlist.get(0);
                    mLocationTv.setText(mLocSpinnerlist.get(0).getName());
                    mLocationRl.setVisibility(View.GONE);
                }
                break;
            case R.id.cancel1_txt:
                // The same cancel text closes the location panel when it is showing, and dismisses
                // the whole dialog when it is not.
                if (mLocationRl.getVisibility() == View.GONE){
                    dismiss();
                }else {
                    mLocationRl.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Keeps exactly one location row selected and remembers its position for confirm1_txt; the
     * filter itself changes only on confirm.
     */
    @Override
    public void onItemClick(View v, int postion) {
        for (int i = 0; i < mSelectSthLocList.size(); i++) {
            if (postion == i) {
                mSelectSthLocList.get(i).setSelected(true);
                mLocationSelectPos = i;
            } else {
                mSelectSthLocList.get(i).setSelected(false);
            }
        }
        mLocationAdapter.notifyDataSetChanged();
    }
}
