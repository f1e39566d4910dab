/*
 * Shows a dialog for choosing existing device groups and single devices to add as members of the
 * group whose uuid is passed in, optionally narrowed by a location and a device-number filter.
 * Data arrives in two steps: getRelGroupList asks one presenter for the group list, and that
 * callback replaces mList and asks a DevicePresenter for all devices. onSuccess then spreads those
 * devices into each group's child list through transList4Search. Check-box clicks flip selection
 * flags held on the group and child entities in mList, and confirming turns those flags into
 * MemberRequest items sent by addGroupRequest. A second panel, filled from the list given to
 * setLocList, picks the location uuid that later searches use, and every presenter callback shown
 * is posted to the activity's UI thread.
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
import com.elreza.intelligencecameralightapp.Device.DeviceContact;
import com.elreza.intelligencecameralightapp.Device.DevicePresenter;
import com.elreza.intelligencecameralightapp.Device.RecyclerItemClick;
import com.elreza.intelligencecameralightapp.Device.adapter.AddGroupDeviceAdapter;
import com.elreza.intelligencecameralightapp.Device.adapter.DeviceSelectSthAdapter;
import com.elreza.intelligencecameralightapp.Device.entity.DeviceInList;
import com.elreza.intelligencecameralightapp.Device.entity.DeviceLocation;
import com.elreza.intelligencecameralightapp.Device.entity.DeviceRlGroup;
import com.elreza.intelligencecameralightapp.Device.entity.DeviceRlGroupDetail;
import com.elreza.intelligencecameralightapp.Device.entity.DeviceSelectSth;
import com.elreza.intelligencecameralightapp.Device.entity.MemberRequest;
import com.elreza.intelligencecameralightapp.Device.fragment.DeviceListFragment;
import com.elreza.intelligencecameralightapp.Device.presenter.AddDeviceRlGroupPresenter;
import com.elreza.intelligencecameralightapp.Device.presenter.RelDeviceGroupListPresenter;
import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 设备分组新建对话框
 */

public class AddGroupDeviceDialog extends Dialog implements
        ExpandableListView.OnGroupClickListener, DeviceContact.View,
        ExpandableListView.OnGroupExpandListener, RecyclerItemClick,
        View.OnClickListener {

    private ExpandableListView mExpandlistView;
    private AddGroupDeviceAdapter mAdapter;
    private DeviceContact.Presenter mPresenter;
    private int pageNum = 1;
    private int pageSize = 5000;
    /**
     * Parent rows shown by the expandable list; the adapter was built on this same list instance,
     * so it is cleared and refilled in place rather than replaced.
     */
    private ArrayList<DeviceRlGroup> mList = new ArrayList<>();
    private Context context;
    private Activity mActivity;
    private String authtoken;
    private String condition;
    /**
     * Locations supplied by setLocList; the picker position stored in mLocationSelectPos indexes
     * this list, so its order must match mSelectSthLocList, which is built from it.
     */
    private ArrayList<DeviceLocation> mLocationList = new ArrayList<>();
    /**
     * Chosen location filter; empty and "-1" both mean no location filter in getRelGroupList,
     * getParamsResult and the search button.
     */
    private String mSelectDeviceLocUuid = "";
    /**
     * Stays -1 until a location row is tapped; confirming while it is -1 makes the list lookup
     * throw, and the confirm handler catches that to reset the filter to unrestricted.
     */
    private int mLocationSelectPos = -1;
    private TextView titleName;
    private TextView mLocationTv;
    private Button mSearchBtn;
    private RecyclerView mLocationListView;
    private DeviceSelectSthAdapter mLocationAdapter;
    /**
     * Display rows for the location picker, rebuilt from mLocationList each time the picker panel
     * is opened.
     */
    private ArrayList<DeviceSelectSth> mSelectSthLocList = new ArrayList<>();
    private EditText mDeviceNoEdt;
    private RelativeLayout mLocationRl;
    private RelativeLayout mGroupRl;
    private DeviceRlGroup currentGroup;   // 点击事件对应父级分组
    /**
     * Chosen by the search button: with any filter active, selected groups are sent as their
     * selected devices instead of as whole groups.
     */
    private boolean isSearchMode = false;  //搜索模式
    /**
     * Devices whose group uuid string contains this value start out checked when the device list
     * is distributed.
     */
    private String mCurrentuuid;  // 当前分组的uuid
    /**
     * Must be set through setRefreshCallBack before a group add succeeds, because
     * onAddGroupSuccess calls onRefresh on it.
     */
    private DeviceListFragment mFragment;
    private RelDeviceGroupListPresenter mRelGroupPresenter;
    private AddDeviceRlGroupPresenter mAddDeviceRlGroupPresenter;
    private TextView cancelTxt;
    private TextView confirmTxt;
    private TextView loccancelTxt;
    private TextView locconfirmTxt;

    /**
     * Builds the whole view tree here rather than in onCreate, so the first group request is
     * already sent when the constructor returns; activity is used to post presenter callbacks onto
     * its UI thread.
     */
    public AddGroupDeviceDialog(Context context, Activity activity, String uuid) {
        super(context, R.style.alert_dialog);
        mCurrentuuid = uuid;
        this.context = context;
        mActivity = activity;
        // The token is read once; every request this dialog sends carries it as the Authorization
        // parameter.
        authtoken = SharedPreferencesUtils.getSharedPreferences(
                "authToken", getContext());
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(context)
                .inflate(R.layout.dialog_add_devicegroup, null);
        contentView.bringToFront();

        // Created before getRelGroupList runs below, since that call starts this presenter.
        mRelGroupPresenter = new RelDeviceGroupListPresenter(getContext(), this);

        cancelTxt = (TextView) contentView.findViewById(R.id.cancel_txt);
        confirmTxt = (TextView) contentView.findViewById(R.id.confirm_txt);
        titleName = (TextView) contentView.findViewById(R.id.tv_title_name);
        mLocationTv = (TextView) contentView
                .findViewById(R.id.device_deviceloc_tv);
        loccancelTxt = (TextView) contentView.findViewById(R.id.cancel1_txt);
        locconfirmTxt = (TextView) contentView.findViewById(R.id.confirm1_txt);
        mDeviceNoEdt = (EditText) contentView
                .findViewById(R.id.device_deviceloc_search_edt);
        mSearchBtn = (Button) contentView
                .findViewById(R.id.device_deviceloc_search_btn);
        mGroupRl = (RelativeLayout) contentView.findViewById(R.id.ll_content);
        mLocationRl = (RelativeLayout) contentView
                .findViewById(R.id.location_content);
        mLocationListView = (RecyclerView) contentView
                .findViewById(R.id.locationlist);
        mExpandlistView = (ExpandableListView) contentView
                .findViewById(R.id.elist);
        // Removes the default expand arrow.
        mExpandlistView.setGroupIndicator(null);

        mLocationTv.setText("不限");
        // itemClickListener is a field initializer, so it is already assigned when the constructor
        // body runs and the adapter receives a non-null listener.
        mAdapter = new AddGroupDeviceAdapter(getContext(), mList,
                itemClickListener);
        mExpandlistView.setAdapter(mAdapter);
        mExpandlistView.setOnGroupClickListener(this);
        mExpandlistView.setOnGroupExpandListener(this);

        // Must come after mDeviceNoEdt is looked up, because getRelGroupList reads the search text
        // from it.
        getRelGroupList();


        cancelTxt.setOnClickListener(this);
        confirmTxt.setOnClickListener(this);
        mLocationTv.setOnClickListener(this);
        mSearchBtn.setOnClickListener(this);
        loccancelTxt.setOnClickListener(this);
        locconfirmTxt.setOnClickListener(this);

        setCanceledOnTouchOutside(true);


        // Centers the window now; onCreate later sets the width from a dimension resource and
        // repeats the centering.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        onWindowAttributesChanged(lp);
        setContentView(contentView);
    }

    // 设置地点列表
    public void setLocList(ArrayList<DeviceLocation> locationList) {
        // Keeps the caller's list reference; it must be set before the location panel is opened,
        // otherwise the picker shows no rows.
        this.mLocationList = locationList;
    }

    // 获取地点分组列表
    public void getRelGroupList() {
        // Sends the group-list request with the current filters; the reply arrives in
        // onGetDeviceGroupListSuccess, which then starts the device request.
        HashMap<String, Object> params = new HashMap<>();
        params.put("Authorization", authtoken);
        // A missing location and the "-1" choice both send an empty deviceLocationUuid, so the
        // server applies no location filter.
        if (!TextUtils.isEmpty(mSelectDeviceLocUuid)) {
            if ("-1".equals(mSelectDeviceLocUuid)) {
                params.put("deviceLocationUuid", "");
            } else {
                params.put("deviceLocationUuid", mSelectDeviceLocUuid);
            }
        } else {
            params.put("deviceLocationUuid", "");
        }

        // The search text is stored in the field as well as sent; an empty box sends an empty
        // condition.
        condition = mDeviceNoEdt.getText().toString();
        if (!TextUtils.isEmpty(condition)) {
            params.put("condition", condition);
        } else {
            params.put("condition", "");
        }
        mRelGroupPresenter.start(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Width comes from the dp_480 dimension resource and can only be applied once the window
        // exists, which is why it is set here and not in the constructor.
        lp.width = getContext().getResources().getDimensionPixelSize(
                R.dimen.dp_480); // 宽度
        lp.gravity = Gravity.CENTER;       // 对话框居中
        getWindow().setAttributes(lp);
    }

    public void setTitleMsg(String titleMsg) {
        if (null != titleName) {
            titleName.setText(titleMsg);
        }
    }

    public void setRefreshCallBack(DeviceListFragment fragment) {
        this.mFragment = fragment;
    }

    @Override
    public void onProgress() {

    }

    @Override
    public void onImgUploadSuccess(String remoteImgName) {

    }

    @Override
    public void onAddDeviceSuccess() {

    }

    @Override
    public void onError(String errmsg) {

    }

    @Override
    public void onAddDeviceLocSuccess() {

    }

    @Override
    public void setPresenter(BasePresenter presenter) {

    }

    /**
     * Appends the returned details to currentGroup's children, rebuilds the list views and expands
     * that group by its index in mList.
     */
    @Override
    public void onGetDeviceLocListSuccess(final Object result) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Adds without clearing, so earlier children of currentGroup stay in place ahead
                // of the new ones.
                currentGroup.getChilddata().addAll((List<DeviceRlGroupDetail>) result);
                // Invalidation makes the list drop and rebuild its rows instead of only rebinding
                // them.
                mAdapter.notifyDataSetInvalidated();
                mExpandlistView.expandGroup(mList.indexOf(currentGroup));
            }
        });

    }

    @Override
    public void onAddGroupSuccess() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mFragment.onRefresh();
                dismiss();
            }
        });
    }

    @Override
    public void onGetDeviceGroupListSuccess(final Object result) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Replaces the parent rows in place so the adapter keeps the same list; the newly
                // fetched groups start with their own child lists.
                mList.clear();
                mList.addAll((List<DeviceRlGroup>) result);
                mAdapter.notifyDataSetChanged();

                //获取所有设备的列表
                mPresenter = new DevicePresenter(mActivity, AddGroupDeviceDialog.this);

                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("Authorization", authtoken);
                // All devices are fetched in one page of 5000 with every server-side filter empty;
                // filtering is done locally in transList4Search.
                params.put("pageNum", String.valueOf(1));
                params.put("pageSize", String.valueOf(5000));
                params.put("deviceLocationUuid", "");
                params.put("groupUuid", "");
                params.put("startDate", "");
                params.put("endDate", "");
                params.put("condition", "");

                mPresenter.start(params);
            }
        });

    }

    @Override
    public void onDeleteDeviceSuccess() {

    }

    @Override
    public void onEditDeviceSuccess() {

    }

    @Override
    public void onDeleteGroupSuccess() {
    }

    @Override
    public void onUpdateDeviceGroupSuccess() {

    }

    @Override
    public void onUpdateDeviceGroupFailed() {

    }

    /**
     * Receives the full device list and fills the children of every group in mList by the current
     * filter before refreshing the adapter.
     */
    @Override
    public void onSuccess(final Object result) {

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {


                ArrayList<DeviceInList> mResult = (ArrayList<DeviceInList>) result;
                // A null result leaves the groups without children and skips the refresh.
                if (null != mResult) {
                    transList4Search(mResult);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {  // 判断是否展开二级目录
        // Returning false lets the list handle expand and collapse by itself, which then fires
        // onGroupExpand.
        return false;
    }

    @Override
    public void onGroupExpand(int groupPosition) {  //展开了二级目录
        // 只展开一层目录
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            // While the group at groupPosition reports itself expanded, every other index is
            // collapsed; the else branch runs at least for groupPosition itself.
            if (i != groupPosition && mExpandlistView.isGroupExpanded(groupPosition)) {
                mExpandlistView.collapseGroup(i);
            } else {
                // A parent marked selected by the select-all box forces all of its children to 1,
                // so the rows shown on expand match the parent check box.
                if (!mList.get(groupPosition).getChilddata().isEmpty()
                        && mList.get(groupPosition).isSelected()) {  //父级设置了选中
                    for (DeviceRlGroupDetail de : mList.get(groupPosition)
                            .getChilddata()) {
                        de.setIsSelected(1);   //刷新子级item状 为true
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    // 子级点击监听
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.parent_selectall_cb:  //全选按钮
                    // The tag on the select-all box is the group index as an Integer; a second tap
                    // clears the parent flag and every child flag.
                    int groupIndex = (int) v.getTag();
                    if (!mList.get(groupIndex).isSelected()) {   //选中状态
                        mList.get(groupIndex).setSelected(true);
                        for (DeviceRlGroupDetail detail : mList.get(groupIndex)
                                .getChilddata()) {
                            detail.setIsSelected(1);
                        }

                    } else {
                        mList.get(groupIndex).setSelected(false);
                        for (DeviceRlGroupDetail detail : mList.get(groupIndex)
                                .getChilddata()) {
                            detail.setIsSelected(0);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
                case R.id.device_addgroup_subitem_rl:  //item点击

                    // Child rows carry a "group-child" tag; for example "2-5" selects child 5 of
                    // the group at index 2.
                    String[] index = ((String) v.getTag()).split("-");
                    DeviceRlGroupDetail clickitem = mList.get(Integer.parseInt(index[0]))
                            .getChilddata().get(Integer.parseInt(index[1]));
                    // Every child in every group with the same device uuid is toggled, so a device
                    // listed under several groups keeps one checked state everywhere.
                    for (DeviceRlGroup drg : mList) {
                        List<DeviceRlGroupDetail> childList = drg.getChilddata();
                        if (!childList.isEmpty()) {
                            for (DeviceRlGroupDetail drgd : childList) {

                                if (clickitem.getUuid().equals(drgd.getUuid())) {

                                    if (drgd.getIsSelected() == 0) {
                                        drgd.setIsSelected(1);     //选中的时候便为1
                                    } else {
                                        drgd.setIsSelected(0);
                                    }
                                }
                            }
                        }

                    }


                    // Only the tapped row's group gets its parent flag recomputed: with 3 children
                    // all set the flag becomes true, and after one is unchecked 2 differs from 3
                    // and it becomes false.
                    int size = 0;

                    for (DeviceRlGroupDetail dgd : mList.get(Integer.parseInt(index[0]))
                            .getChilddata()) {
                        if (!(dgd.getIsSelected() == 0)) {
                            size++;
                        }
                    }
                    if (size == mList.get(Integer.parseInt(index[0]))
                            .getChilddata().size()) {
                        mList.get(Integer.parseInt(index[0])).setSelected(true);
                    } else {
                        mList.get(Integer.parseInt(index[0])).setSelected(false);
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };


    /**
     * Turns the selection flags in mList into member entries for the group mCurrentuuid and sends
     * them; success arrives in onAddGroupSuccess.
     */
    private void addGroupRequest() {

        mAddDeviceRlGroupPresenter = new AddDeviceRlGroupPresenter(context,
                this);
        HashMap<String, Object> params = new HashMap<>();
        params.put("Authorization", authtoken);
        // Identifies the group that receives the members.
        params.put("currentGroupUuid", mCurrentuuid);

        List<MemberRequest> data = new ArrayList<>();

        // Each group adds entries by its own state; groups that are neither selected nor the "-1"
        // group add nothing, even if some of their children are checked.
        for (DeviceRlGroup drg : mList) {

            if (drg.isSelected()) {
                // In normal mode a selected group is sent as one entry with isGroup 1 instead of
                // listing its devices.
                if (!isSearchMode) {    //一级按钮全选按钮   ，正常模式下
                    MemberRequest mr = new MemberRequest();
                    mr.setIsGroup(1);
                    mr.setUuid(drg.getUuid());
                    data.add(mr);
                } else {
                    // In search mode the children hold only filtered devices, so the selected ones
                    // are sent one by one with isGroup 0.
                    for (DeviceRlGroupDetail drgd : drg.getChilddata()) {
                        if (drgd.getIsSelected() == 1) {
                            MemberRequest submr = new MemberRequest();
                            submr.setIsGroup(0);
                            submr.setUuid(drgd.getUuid());
                            data.add(submr);
                        }

                    }
                }

            } else {
                // The group with uuid "-1" is never sent as a group; only its checked devices are
                // sent, even when the group itself is not selected.
                if ("-1".equals(drg.getUuid())) {   //未包含设备的情况
                    for (DeviceRlGroupDetail drgd : drg.getChilddata()) {
                        if (drgd.getIsSelected() == 1) {
                            MemberRequest submr = new MemberRequest();
                            submr.setIsGroup(0);
                            submr.setUuid(drgd.getUuid());
                            data.add(submr);
                        }

                    }
                }

            }


        }
        // The list may be empty when nothing is selected, and it is still sent.
        params.put("data", data);
        mAddDeviceRlGroupPresenter.start(params);
    }

    // 数据包装
    private void transList4Search(ArrayList<DeviceInList> originData) {
        // The search text is read again here rather than taken from the condition field, so it
        // reflects the box at the moment the devices arrive.
        String condition = mDeviceNoEdt.getText().toString();
        for (DeviceRlGroup drg : mList) {
            for (DeviceInList dil : originData) {
                try {
                    // The filter kind is recomputed for every group and device pair from the
                    // location field and the search box.
                    SearchParams params = getParamsResult();  //参数分类
                    DeviceRlGroupDetail drgd = new DeviceRlGroupDetail();
                    // Ordinary groups require membership; the group with uuid "-1" skips that test
                    // and takes every device that passes the filter.
                    if (!"-1".equals(drg.getUuid())) {  //设备有所属的分组
                        // A device's group uuids come joined by ";", so the string is split before
                        // testing; a null value throws here and the catch below skips that device
                        // for this group.
                        String[] uuidarray = dil.getGroupUuid().split(";"); // 设备所属的各分组uuid
                        List<String> uuidstringlist = Arrays.asList(uuidarray);  //转换成字符串列表

                        // Membership needs an exact segment match: "g1;g2" belongs to group "g2"
                        // but not to group "g".
                        if (uuidstringlist.contains(drg.getUuid())) {
                            switch (params) {
                                case LOC:
                                    // LOC keeps only devices whose location uuid equals the chosen
                                    // one.
                                    if (dil.getDeviceLocationUuid().equals(
                                            mSelectDeviceLocUuid)) { // 属于同一个地址
                                        if (null == dil.getGroupUuid()) {//地址和分组帅选出来的垃圾数据， 设备不属于任何分组
                                            drgd.setIsSelected(0);
                                            drgd.setDeviceUnique(dil.getDeviceUnique());
                                            drgd.setLocationName(dil.getLocationName());
                                            drgd.setUuid(dil.getUuid());
                                            drg.getChilddata().add(drgd);
                                        } else {
                                            // The checked state tests the whole joined string with
                                            // contains, so "g1;g2" starts checked when
                                            // mCurrentuuid is "g2".
                                            if (dil.getGroupUuid().contains(
                                                    mCurrentuuid)) { // 属于当前分组
                                                drgd.setIsSelected(1);
                                            } else {
                                                drgd.setIsSelected(0);
                                            }
                                            drgd.setDeviceUnique(dil.getDeviceUnique());
                                            drgd.setLocationName(dil.getLocationName());
                                            drgd.setUuid(dil.getUuid());
                                            drg.getChilddata().add(drgd);
                                        }

                                    }
                                    break;
                                case DEVICENO:
                                    // DEVICENO keeps devices whose number contains the search text
                                    // anywhere, so "12" matches "A123".
                                    if (dil.getDeviceUnique().contains(condition)) { // 包含
                                        if (null == dil.getGroupUuid()) {//地址和分组帅选出来的垃圾数据， 设备不属于任何分组
                                            drgd.setIsSelected(0);
                                            drgd.setDeviceUnique(dil.getDeviceUnique());
                                            drgd.setLocationName(dil.getLocationName());
                                            drgd.setUuid(dil.getUuid());
                                            drg.getChilddata().add(drgd);
                                        } else {
                                            if (dil.getGroupUuid().contains(
                                                    mCurrentuuid)) {
                                                drgd.setIsSelected(1);
                                            } else {
                                                drgd.setIsSelected(0);
                                            }
                                            drgd.setDeviceUnique(dil.getDeviceUnique());
                                            drgd.setLocationName(dil.getLocationName());
                                            drgd.setUuid(dil.getUuid());
                                            drg.getChilddata().add(drgd);
                                        }
                                    }
                                    break;
                                // BLANK applies no filter, so every member device becomes a child
                                // row.
                                case BLANK:
                                    if (null == dil.getGroupUuid()) {//地址和分组帅选出来的垃圾数据， 设备不属于任何分组
                                        drgd.setIsSelected(0);
                                        drgd.setDeviceUnique(dil.getDeviceUnique());
                                        drgd.setLocationName(dil.getLocationName());
                                        drgd.setUuid(dil.getUuid());
                                        drg.getChilddata().add(drgd);
                                    } else {
                                        if (dil.getGroupUuid().contains(
                                                mCurrentuuid)) {
                                            drgd.setIsSelected(1);
                                        } else {
                                            drgd.setIsSelected(0);
                                        }
                                        drgd.setDeviceUnique(dil.getDeviceUnique());
                                        drgd.setLocationName(dil.getLocationName());
                                        drgd.setUuid(dil.getUuid());
                                        drg.getChilddata().add(drgd);
                                    }
                                    break;
                                case ALL:
                                    // ALL needs both the number match and the exact location
                                    // match.
                                    if (dil.getDeviceUnique().contains(condition)
                                            && dil.getDeviceLocationUuid().equals(
                                            mSelectDeviceLocUuid)) {
                                        if (null == dil.getGroupUuid()) {//地址和分组帅选出来的垃圾数据， 设备不属于任何分组
                                            drgd.setIsSelected(0);
                                            drgd.setDeviceUnique(dil.getDeviceUnique());
                                            drgd.setLocationName(dil.getLocationName());
                                            drgd.setUuid(dil.getUuid());
                                            drg.getChilddata().add(drgd);
                                        } else {
                                            if (dil.getGroupUuid().contains(
                                                    mCurrentuuid)) {
                                                drgd.setIsSelected(1);
                                            } else {
                                                drgd.setIsSelected(0);
                                            }
                                            drgd.setDeviceUnique(dil.getDeviceUnique());
                                            drgd.setLocationName(dil.getLocationName());
                                            drgd.setUuid(dil.getUuid());
                                            drg.getChilddata().add(drgd);
                                        }

                                    }
                                    break;
                            }
                        }
                    } else {
                        // The same four filter cases for the "-1" group, with no membership test
                        // before them.
                        switch (params) {
                            case LOC:
                                if (dil.getDeviceLocationUuid().equals(
                                        mSelectDeviceLocUuid)) { // 属于同一个地址
                                    if (null == dil.getGroupUuid()) {//地址和分组帅选出来的垃圾数据， 设备不属于任何分组
                                        drgd.setIsSelected(0);
                                        drgd.setDeviceUnique(dil.getDeviceUnique());
                                        drgd.setLocationName(dil.getLocationName());
                                        drgd.setUuid(dil.getUuid());
                                        drg.getChilddata().add(drgd);
                                    } else {
                                        if (dil.getGroupUuid().contains(
                                                mCurrentuuid)) { // 属于当前分组
                                            drgd.setIsSelected(1);
                                        } else {
                                            drgd.setIsSelected(0);
                                        }
                                        drgd.setDeviceUnique(dil.getDeviceUnique());
                                        drgd.setLocationName(dil.getLocationName());
                                        drgd.setUuid(dil.getUuid());
                                        drg.getChilddata().add(drgd);
                                    }

                                }
                                break;
                            case DEVICENO:
                                if (dil.getDeviceUnique().contains(condition)) { // 包含
                                    if (null == dil.getGroupUuid()) {//地址和分组帅选出来的垃圾数据， 设备不属于任何分组
                                        drgd.setIsSelected(0);
                                        drgd.setDeviceUnique(dil.getDeviceUnique());
                                        drgd.setLocationName(dil.getLocationName());
                                        drgd.setUuid(dil.getUuid());
                                        drg.getChilddata().add(drgd);
                                    } else {
                                        if (dil.getGroupUuid().contains(
                                                mCurrentuuid)) {
                                            drgd.setIsSelected(1);
                                        } else {
                                            drgd.setIsSelected(0);
                                        }
                                        drgd.setDeviceUnique(dil.getDeviceUnique());
                                        drgd.setLocationName(dil.getLocationName());
                                        drgd.setUuid(dil.getUuid());
                                        drg.getChilddata().add(drgd);
                                    }
                                }
                                break;
                            case BLANK:
                                if (null == dil.getGroupUuid()) {//地址和分组帅选出来的垃圾数据， 设备不属于任何分组
                                    drgd.setIsSelected(0);
                                    drgd.setDeviceUnique(dil.getDeviceUnique());
                                    drgd.setLocationName(dil.getLocationName());
                                    drgd.setUuid(dil.getUuid());
                                    drg.getChilddata().add(drgd);
                                } else {
                                    if (dil.getGroupUuid().contains(
                                            mCurrentuuid)) {
                                        drgd.setIsSelected(1);
                                    } else {
                                        drgd.setIsSelected(0);
                                    }
                                    drgd.setDeviceUnique(dil.getDeviceUnique());
                                    drgd.setLocationName(dil.getLocationName());
                                    drgd.setUuid(dil.getUuid());
                                    drg.getChilddata().add(drgd);
                                }
                                break;
                            case ALL:
                                if (dil.getDeviceUnique().contains(condition)
                                        && dil.getDeviceLocationUuid().equals(
                                        mSelectDeviceLocUuid)) {
                                    if (null == dil.getGroupUuid()) {//地址和分组帅选出来的垃圾数据， 设备不属于任何分组
                                        drgd.setIsSelected(0);
                                        drgd.setDeviceUnique(dil.getDeviceUnique());
                                        drgd.setLocationName(dil.getLocationName());
                                        drgd.setUuid(dil.getUuid());
                                        drg.getChilddata().add(drgd);
                                    } else {
                                        if (dil.getGroupUuid().contains(
                                                mCurrentuuid)) {
                                            drgd.setIsSelected(1);
                                        } else {
                                            drgd.setIsSelected(0);
                                        }
                                        drgd.setDeviceUnique(dil.getDeviceUnique());
                                        drgd.setLocationName(dil.getLocationName());
                                        drgd.setUuid(dil.getUuid());
                                        drg.getChilddata().add(drgd);
                                    }

                                }
                                break;
                        }
                    }

                } catch (Exception e) {

                }
            }
        }

    }

    // 地点item点击回调
    @Override
    public void onItemClick(View view, int postion) {  //选定了地点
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

    // 点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Confirm sends the member request; the dialog stays open until onAddGroupSuccess
            // dismisses it.
            case R.id.confirm_txt:
                addGroupRequest();
                break;
            case R.id.cancel_txt:
                dismiss();
                break;
            case R.id.device_deviceloc_tv:
                // Opening the picker rebuilds its rows from mLocationList with nothing selected,
                // but mLocationSelectPos keeps its earlier value.
                mLocationRl.setVisibility(View.VISIBLE);

                mSelectSthLocList.clear();
                DeviceSelectSth dd = null;
                for (DeviceLocation deviceLocation : mLocationList) {
                    dd = new DeviceSelectSth();
                    dd.setSelected(false);
                    dd.setName(deviceLocation.getName());
                    mSelectSthLocList.add(dd);
                }

                // A new adapter is set each time the picker opens, with this dialog as the row
                // click callback, which lands in onItemClick.
                mLocationAdapter = new DeviceSelectSthAdapter(getContext(),
                        mSelectSthLocList, this);
                mLocationListView.setLayoutManager(new LinearLayoutManager(
                        context));
                mLocationListView.setAdapter(mLocationAdapter);
                break;
            case R.id.device_deviceloc_search_btn:  //搜索按钮
                // Search mode is on when either the text box or a real location filter is set; for
                // example, text "A1" with no location gives true.
                String condition = mDeviceNoEdt.getText().toString();
                if (TextUtils.isEmpty(condition)
                        && (TextUtils.isEmpty(mSelectDeviceLocUuid) || "-1"
                        .equals(mSelectDeviceLocUuid))) {
                    isSearchMode = false;
                } else {
                    isSearchMode = true;
                }
                // Reloads groups and then devices, so child lists are built again with the new
                // filters.
                getRelGroupList();
                break;
            case R.id.confirm1_txt:
                try {
                    // The stored position maps back to mLocationList; with no row chosen the
                    // lookup throws and the catch shows "不限" and clears the location filter.
                    mLocationTv.setText(mLocationList
                            .get(mLocationSelectPos).getName());
                    mSelectDeviceLocUuid = mLocationList
                            .get(mLocationSelectPos).getUuid();
                    mLocationRl.setVisibility(View.GONE);

                } catch (Exception e) {
                    mLocationTv.setText("不限");
                    mSelectDeviceLocUuid = "";
                    mLocationRl.setVisibility(View.GONE);

                }
                break;
            case R.id.cancel1_txt:
                // With the picker hidden this button closes the dialog; while the picker is
                // visible it only hides the picker.
                if (mLocationRl.getVisibility() == View.GONE) {
                    dismiss();
                } else {
                    mLocationRl.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Kinds of local filtering chosen by getParamsResult and applied in transList4Search.
     */
    private enum SearchParams {
        LOC, DEVICENO, BLANK, ALL;  // 地点，设备编号，未筛选，地点加设备编号
    }


    /**
     * Picks the filter kind from two inputs: whether a real location is chosen (not empty and not
     * "-1") and whether the search box has text.
     */
    public SearchParams getParamsResult() {
        // No location gives BLANK or DEVICENO depending on the text; a real location gives LOC or
        // ALL the same way.
        if (TextUtils.isEmpty(mSelectDeviceLocUuid) || "-1".equals(mSelectDeviceLocUuid)) {
            if (TextUtils.isEmpty(mDeviceNoEdt.getEditableText().toString())) {
                return SearchParams.BLANK;
            } else {
                return SearchParams.DEVICENO;
            }
        } else if (!TextUtils.isEmpty(mSelectDeviceLocUuid) && !"-1".equals(mSelectDeviceLocUuid)) {

            if (TextUtils.isEmpty(mDeviceNoEdt.getEditableText().toString())) {
                return SearchParams.LOC;
            } else {
                return SearchParams.ALL;
            }
        }
        return SearchParams.BLANK;
    }
}
