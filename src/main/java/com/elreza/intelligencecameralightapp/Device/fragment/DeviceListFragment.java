/*
 * Shows the device list as a three-column grid or a one-column list, filtered by group, location,
 * date range and search text. The user can page through it, open, edit or delete a device, and add
 * to, rename or delete the selected group. initview builds the views and restores filters from a
 * status argument, and initData starts the group and location list requests. Every list-page
 * request goes through getFilterData, which sends the current filter fields and mPageNum to
 * DevicePresenter. Results come back through the DeviceContact.View callbacks, most of which
 * switch to the UI thread before touching views or the shared mData list the adapter displays.
 */
package com.elreza.intelligencecameralightapp.Device.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.elreza.intelligencecameralightapp.BaseFragment;
import com.elreza.intelligencecameralightapp.BasePresenter;
import com.elreza.intelligencecameralightapp.Device.DeviceContact;
import com.elreza.intelligencecameralightapp.Device.DeviceDialogCallBack;
import com.elreza.intelligencecameralightapp.Device.DevicePresenter;
import com.elreza.intelligencecameralightapp.Device.adapter.DeviceMainAdapter;
import com.elreza.intelligencecameralightapp.Device.entity.DeviceGroup;
import com.elreza.intelligencecameralightapp.Device.entity.DeviceInList;
import com.elreza.intelligencecameralightapp.Device.entity.DeviceListStatus;
import com.elreza.intelligencecameralightapp.Device.entity.DeviceLocation;
import com.elreza.intelligencecameralightapp.Device.entity.DeviceSelectSth;
import com.elreza.intelligencecameralightapp.Device.presenter.DeleteDeviceGroupPresenter;
import com.elreza.intelligencecameralightapp.Device.presenter.DeleteDevicePresenter;
import com.elreza.intelligencecameralightapp.Device.presenter.GetDeviceGrouplistPresenter;
import com.elreza.intelligencecameralightapp.Device.presenter.GetDeviceLoclistPresenter;
import com.elreza.intelligencecameralightapp.Device.presenter.UpdateDeviceGroupPresenter;
import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.login.entity.User;
import com.elreza.intelligencecameralightapp.utils.ClickTimeSpanUtil;
import com.elreza.intelligencecameralightapp.utils.CommonUtils;
import com.elreza.intelligencecameralightapp.utils.SharedPreferencesUtils;
import com.elreza.intelligencecameralightapp.widget.AddGroupDeviceDialog;
import com.elreza.intelligencecameralightapp.widget.DateTimePickDialogUtil;
import com.elreza.intelligencecameralightapp.widget.DeviceSelectSthDialog;
import com.elreza.intelligencecameralightapp.widget.EditDialog;
import com.elreza.intelligencecameralightapp.widget.LoadMoreFooterView;
import com.elreza.intelligencecameralightapp.widget.TipsDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the view for several presenters at once: the page, group-list, location-list, delete and
 * rename presenters all report back through these same DeviceContact.View callbacks. It also
 * receives load-more, pull-to-refresh and click events.
 */
public class DeviceListFragment extends BaseFragment implements DeviceContact.View, OnLoadMoreListener, OnRefreshListener, View.OnClickListener {
    private View mMainView;
    private IRecyclerView mRecyclerView;
    private LoadMoreFooterView mLoadMoreFooterView;
    private TextView mTitleTv, mAddDeviceTv, mExchangeTv;
    private EditText mSearchEdt;
    private User user;
    /**
     * Backing list passed to every adapter refreshView creates. The callbacks append to it, clear
     * it or remove from it in place and then notify mAdapter.
     */
    private List<DeviceInList> mData = new ArrayList<>();
    private DeviceMainAdapter mAdapter;
    /**
     * Display mode: 0 shows the three-column grid, and any other value shows the single-column
     * list with a header row. It is toggled by the exchange button and restored from the status
     * argument.
     */
    private int mType = 0;
    /**
     * Request map reused across pages; getFilterData clears and refills it before each page
     * request.
     */
    private HashMap<String, Object> mParams = new HashMap<>();
    /**
     * Index into mData of the row last clicked, parsed from the clicked view's tag; -1 until the
     * first item click.
     */
    private int itemClickPos = -1;
    private DeviceContact.Presenter mPresenter;
    private View mProgressView;
    private TextView mDeviceGroupContentTv, mDeviceLocContentTv;
    /**
     * Location choices for the filter dialog. Once loaded, index 0 is a placeholder with uuid -1,
     * so dialog row positions map one-to-one onto this list.
     */
    private ArrayList<DeviceLocation> mLocSpinnerlist = new ArrayList<>();
    /**
     * Group choices for the filter dialog, laid out like the location list with the uuid -1
     * placeholder at index 0 once loaded.
     */
    private ArrayList<DeviceGroup> mGroupSpinnerlist = new ArrayList<>();
    private GetDeviceLoclistPresenter mGetDeviceLocPresenter;
    private TextView mStartDateEt, mEndDateEt;
    /**
     * Normalised date filters sent with each request; an empty text or a lone + becomes an empty
     * string.
     */
    private String startDate, endDate;
    /**
     * Filter values for the next request. An empty string means no filter for that field, which is
     * what choosing the placeholder at index 0 produces.
     */
    private String devicelocationUuid = "", devicegroupUuid = "", mCondition = "";
    /**
     * 1-based page index sent as pageNum. It is reset to 1 whenever the list is cleared and
     * incremented by load-more.
     */
    private int mPageNum = 1;
    private AddGroupDeviceDialog mAddGroupDeviceDialog;
    private EditDialog mEditDialog;
    private GetDeviceGrouplistPresenter mGetDevicegroupPresenter;
    private Button mSearchBtn;
    private TextView mEmptyAddTv;
    private LinearLayout mEmptyll;
    private RelativeLayout deviceDataRl;
    private TextView mSubGroupTv, mDelGroupTv, mModifyGroupTv;
    private LinearLayout mGroupLayout;
    private LinearLayout mListHeaderLayout;
    private DeleteDeviceGroupPresenter mDeleteDeviceGroupPresenter;

    /**
     * Inflates the layout and wires the views, then reads the stored auth token and user. initview
     * uses neither, but the later requests and permission checks in the click handlers do.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_devicelist, container, false);
        mProgressView = mMainView.findViewById(R.id.login_progress);
        initview();
        mAuthtoken = SharedPreferencesUtils.getSharedPreferences("authToken", getActivity());
        user = SharedPreferencesUtils.getUserSharedPreferences(getContext());
        return mMainView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Data loading waits until the activity exists, because every presenter here is built with
        // getActivity().
        super.onActivityCreated(savedInstanceState);
        initData();

    }

    @Override
    public void setPresenter(BasePresenter tp) {

    }

    @Override
    public void initview() {
        mRecyclerView = (IRecyclerView) mMainView.findViewById(R.id.device_irecyclerView);
        deviceDataRl = (RelativeLayout) mMainView.findViewById(R.id.device_data_rl);
        mEmptyll = (LinearLayout) mMainView.findViewById(R.id.empty_rl);
        mEmptyAddTv = (TextView) mMainView.findViewById(R.id.blank_add_tv);
        mListHeaderLayout = (LinearLayout) mMainView.findViewById(R.id.list_listheader);
        mGroupLayout = (LinearLayout) mMainView.findViewById(R.id.group_sub_layout);
        mSubGroupTv = (TextView) mMainView.findViewById(R.id.group_add_tv);
        mDelGroupTv = (TextView) mMainView.findViewById(R.id.group_del_tv);
        mModifyGroupTv = (TextView) mMainView.findViewById(R.id.group_modeify_tv);
        // The group action bar starts hidden; onSuccess shows it only while a group filter is set.
        mGroupLayout.setVisibility(View.GONE);

        //获取加载更多的FooterView
        mLoadMoreFooterView = (LoadMoreFooterView) mRecyclerView.getLoadMoreFooterView();

        // The font is loaded from assets each time the view is built, and createFromAsset throws
        // if the file cannot be read.
        Typeface face = Typeface.createFromAsset(getActivity().getAssets(), "fonts/PINGFANG-REGULAR.TTF");
        mTitleTv = (TextView) mMainView.findViewById(R.id.header_title_tv);
        mTitleTv.setTypeface(face);
        mTitleTv.setText("设备管理");
        mExchangeTv = (TextView) mMainView.findViewById(R.id.header_exchange_tv);
        mExchangeTv.setVisibility(View.VISIBLE);
        mAddDeviceTv = (TextView) mMainView.findViewById(R.id.header_add_tv);
        mAddDeviceTv.setVisibility(View.VISIBLE);
        mStartDateEt = (TextView) mMainView.findViewById(R.id.startdate_tv);
        // Both date fields start empty, so no date filter is sent unless the status argument fills
        // them.
        mStartDateEt.setText("");

        mEndDateEt = (TextView) mMainView.findViewById(R.id.enddate_tv);
        mEndDateEt.setText("");

        mDeviceGroupContentTv = (TextView) mMainView.findViewById(R.id.sub_header_filter_content1_tv);
        mDeviceLocContentTv = (TextView) mMainView.findViewById(R.id.sub_header_filter_content2_tv);
        mDeviceGroupContentTv.setOnClickListener(this);
        mDeviceLocContentTv.setOnClickListener(this);
        mSearchEdt = (EditText) mMainView.findViewById(R.id.search_edt);
        mSearchBtn = (Button) mMainView.findViewById(R.id.search_btn);

        //页面跳转过来的参数解析
        if (getArguments() != null) {
            // The status object has the same shape the add and edit buttons build, so a list
            // rebuilt with it comes back with its previous filters, search text and display mode.
            mDeviceListStatus = (DeviceListStatus) getArguments().getSerializable("status");
            if (mDeviceListStatus != null) {
                mStartDateEt.setText(TextUtils.isEmpty(mDeviceListStatus.getStartDate()) ? "" : mDeviceListStatus.getStartDate());
                mEndDateEt.setText(TextUtils.isEmpty(mDeviceListStatus.getEndDate()) ? "" : mDeviceListStatus.getEndDate());
                mSearchEdt.setText(TextUtils.isEmpty(mDeviceListStatus.getCondition()) ? "" : mDeviceListStatus.getCondition());
                // Restores grid or list mode before refreshView below applies it.
                mType = mDeviceListStatus.getPageshowtype();
                mSelectDeviceGroup = mDeviceListStatus.getDeviceGroup();
                mSelectDeviceLocation = mDeviceListStatus.getDeviceLocation();
                // Each uuid is restored together with its object, so the filter dialogs can mark
                // it as selected and onSuccess can show the group bar.
                if (mSelectDeviceGroup != null) {
                    mDeviceGroupContentTv.setText(mSelectDeviceGroup.getName());
                    devicegroupUuid = mSelectDeviceGroup.getUuid();
                }
                if (mSelectDeviceLocation != null) {
                    mDeviceLocContentTv.setText(mSelectDeviceLocation.getName());
                    devicelocationUuid = mSelectDeviceLocation.getUuid();
                }
            }
        }

        // Builds the adapter and layout manager for the restored mode, so it has to run after
        // mType is set above.
        refreshView(mType);
        mEmptyAddTv.setOnClickListener(this);
        mStartDateEt.setOnClickListener(this);
        mSubGroupTv.setOnClickListener(this);
        mDelGroupTv.setOnClickListener(this);
        mModifyGroupTv.setOnClickListener(this);
        // Scrolling to the end drives onLoadMore, and pulling down drives onRefresh.
        mRecyclerView.setOnLoadMoreListener(this);
        mRecyclerView.setOnRefreshListener(this);
        mExchangeTv.setOnClickListener(this);
        mAddDeviceTv.setOnClickListener(this);
        mEndDateEt.setOnClickListener(this);
        mSearchBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Resets paging and reads the filter fields from the current views, then creates the
        // presenters and clears both choice lists before requesting them again.
        mPageNum = 1;
        startDate = mStartDateEt.getText().toString();
        endDate = mEndDateEt.getText().toString();
        // The same normalisation is repeated in onLoadMore, onRefresh, the search button and group
        // deletion: an empty text or a lone + means no date.
        if (startDate == null || startDate.length() <= 0 || "+".equals(startDate)) {
            startDate = "";
        }

        if (endDate == null || endDate.length() <= 0 || "+".equals(endDate)) {
            endDate = "";
        }
        // Whitespace is not trimmed, because TextUtils.isEmpty treats only a zero-length text as
        // empty.
        mCondition = TextUtils.isEmpty(mSearchEdt.getText().toString()) ? "" : mSearchEdt.getText().toString();
        mPresenter = new DevicePresenter(getActivity(), this);
        mData.clear();
        // getFilterData is not called here, so the first page depends on the refresh started by
        // setRefreshing(true).
        mRecyclerView.setRefreshing(true);
        mGetDeviceLocPresenter = new GetDeviceLoclistPresenter(getActivity(), this);
        mGetDevicegroupPresenter = new GetDeviceGrouplistPresenter(getActivity(), this);
        // Both lists are cleared before the requests, and each success handler clears again before
        // refilling, so entries are never doubled.
        mLocSpinnerlist.clear();
        mGroupSpinnerlist.clear();
        // The group and location requests run independently, and either may answer first.
        mGetDevicegroupPresenter.start();
        mGetDeviceLocPresenter.start();
    }

    @Override
    public void onLoadMore() {
        // Loads the next page only when the footer allows it and at least one row is already
        // shown, so an empty list never asks for page 2.
        if (mLoadMoreFooterView.canLoadMore() &&
                mAdapter.getItemCount() > 0) {
            /**
             * loading more
             */
            mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            // Example: after the first page and two load-mores, mPageNum is 3 and the request asks
            // for page 3 with pageSize 10, using the filters as they appear on screen now.
            mPageNum += 1;
            startDate = mStartDateEt.getText().toString();
            endDate = mEndDateEt.getText().toString();
            if (startDate == null || startDate.length() <= 0 || "+".equals(startDate)) {
                startDate = "";
            }

            if (endDate == null || endDate.length() <= 0 || "+".equals(endDate)) {
                endDate = "";
            }
            mCondition = TextUtils.isEmpty(mSearchEdt.getText().toString()) ? "" : mSearchEdt.getText().toString();
            getFilterData();
            // Stops the pull indicator so it does not show alongside the footer's loading state.
            mRecyclerView.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        // Hides the footer and discards all rows, then requests page 1 again with the filters
        // currently on screen.
        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
        //清空数据
        mData.clear();
        // Notifying right after clearing stops the adapter from drawing rows that no longer exist
        // while the request is pending.
        mAdapter.notifyDataSetChanged();
        mPageNum = 1;
        startDate = mStartDateEt.getText().toString();
        endDate = mEndDateEt.getText().toString();

        if (startDate == null || startDate.length() <= 0 || "+".equals(startDate)) {
            startDate = "";
        }
        if (endDate == null || endDate.length() <= 0 || "+".equals(endDate)) {
            endDate = "";
        }
        mCondition = TextUtils.isEmpty(mSearchEdt.getText().toString()) ? "" : mSearchEdt.getText().toString();
        getFilterData();
    }

    @Override
    public void onProgress() {
        mProgressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(String string) {
        // Only the progress, pull and footer indicators are reset. Rows already in mData stay
        // shown.
        mProgressView.setVisibility(View.GONE);
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.setRefreshing(false);
                    mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                }
            });
        }
    }

    @Override
    public void onSuccess(final Object obj) {
        // A response that arrives after the fragment is detached is dropped, since getActivity()
        // is then null.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressView.setVisibility(View.GONE);
                // Appends rather than replaces, so anything that requests page 1 must clear mData
                // first, as onRefresh, the search button and the group handlers do. The cast
                // throws if obj is not a List.
                mData.addAll((List<DeviceInList>) obj);
                mAdapter.notifyDataSetChanged();
                mRecyclerView.setRefreshing(false);
                mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);

                //选中分组时显示分组操作栏
                if (!TextUtils.isEmpty(devicegroupUuid)) {
                    mGroupLayout.setVisibility(View.VISIBLE);
                } else {
                    mGroupLayout.setVisibility(View.GONE);
                }

                // Switches between the data area and the empty-state block, which holds its own
                // add button.
                if (mData.isEmpty()) {
                    deviceDataRl.setVisibility(View.GONE);
                    mEmptyll.setVisibility(View.VISIBLE);
                } else {
                    deviceDataRl.setVisibility(View.VISIBLE);
                    mEmptyll.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The upload and add callbacks here only hide the progress view and leave the list as it is.
     */
    @Override
    public void onImgUploadSuccess(String imgpath) {
        mProgressView.setVisibility(View.GONE);
    }

    @Override
    public void onAddDeviceSuccess() {
        mProgressView.setVisibility(View.GONE);
    }

    @Override
    public void onAddDeviceLocSuccess() {
        mProgressView.setVisibility(View.GONE);
    }

    @Override
    public void onGetDeviceLocListSuccess(Object obj) {
        mProgressView.setVisibility(View.GONE);
        // Rebuilds the location choices with a placeholder at index 0 carrying uuid -1. This way,
        // dialog position 0 means no location filter.
        List<DeviceLocation> list = (List<DeviceLocation>) obj;
        mLocSpinnerlist.clear();
        DeviceLocation blank = new DeviceLocation();
        blank.setUuid("-1");
        blank.setName("不限");
        mLocSpinnerlist.add(blank);
        mLocSpinnerlist.addAll(list);
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Shows the placeholder label unless both a location uuid and its object are
                    // set, for example when they were restored from the status argument.
                    mDeviceLocContentTv.setText(TextUtils.isEmpty(devicelocationUuid) || mSelectDeviceLocation == null ? "不限" : mSelectDeviceLocation.getName());
                }
            });
        }

    }

    @Override
    public void onAddGroupSuccess() {
        mProgressView.setVisibility(View.GONE);
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), "添加成功~", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onGetDeviceGroupListSuccess(Object obj) {
        mProgressView.setVisibility(View.GONE);
        // Rebuilds the group choices with the same uuid -1 placeholder at index 0 that the group
        // dialog and mDeviceGroupCallback rely on.
        List<DeviceGroup> list = (List<DeviceGroup>) obj;
        mGroupSpinnerlist.clear();
        DeviceGroup blank = new DeviceGroup();
        blank.setUuid("-1");
        blank.setName("不限");
        mGroupSpinnerlist.add(blank);
        mGroupSpinnerlist.addAll(list);
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the placeholder label unless both a group uuid and its object are set.
                mDeviceGroupContentTv.setText(TextUtils.isEmpty(devicegroupUuid) || mSelectDeviceGroup == null ? "不限" : mSelectDeviceGroup.getName());
            }
        });
    }

    @Override
    public void onDeleteDeviceSuccess() {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressView.setVisibility(View.GONE);
                // Removes the row captured when the delete was confirmed. List.remove matches it
                // using equals.
                mData.remove(mDeleteDevice);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onEditDeviceSuccess() {
        mProgressView.setVisibility(View.GONE);
    }

    /**
     * After a group is deleted, the rows and both the group and location filters are reset. Page 1
     * is then fetched again with the remaining date and search filters.
     */
    @Override
    public void onDeleteGroupSuccess() {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mData.clear();
                mAdapter.notifyDataSetChanged();
                Toast.makeText(getActivity(), "删除成功~", Toast.LENGTH_SHORT).show();
                // The break is required, because continuing a for-each loop after removing from
                // its list would throw ConcurrentModificationException.
                for (DeviceGroup dg : mGroupSpinnerlist) {
                    if (devicegroupUuid.equals(dg.getUuid())) {
                        mGroupSpinnerlist.remove(dg);
                        break;
                    }
                }
                // Clearing the group uuid also makes the next onSuccess hide the group bar.
                devicegroupUuid = "";
                devicelocationUuid = ""; // 当删除分组后，对设备位置进行清零
                mDeviceGroupContentTv.setText("不限");
                mDeviceLocContentTv.setText("不限");
                mPageNum = 1;
                startDate = mStartDateEt.getText().toString();
                endDate = mEndDateEt.getText().toString();
                if (startDate == null || startDate.length() <= 0 || "+".equals(startDate)) {
                    startDate = "";
                }
                if (endDate == null || endDate.length() <= 0 || "+".equals(endDate)) {
                    endDate = "";
                }
                mCondition = TextUtils.isEmpty(mSearchEdt.getText().toString()) ? "" : mSearchEdt.getText().toString();
                getFilterData();

            }
        });


    }

    @Override
    public void onUpdateDeviceGroupSuccess() {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Acts only while the rename dialog is still open, so a response that arrives
                // after the dialog is closed changes nothing.
                if (mEditDialog != null && mEditDialog.isShowing()) {
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                    mPageNum = 1;
                    // Refetches page 1 with the current filter fields. devicegroupUuid is
                    // unchanged because a rename keeps the uuid.
                    getFilterData();
                    // Renames the selected group object in place from the dialog text. When that
                    // group was picked through the group dialog, it is the same object held in
                    // mGroupSpinnerlist, so the choice list shows the new name too.
                    mSelectDeviceGroup.setName(mEditDialog.getEditData());
                    mDeviceGroupContentTv.setText(mSelectDeviceGroup.getName());
                    mEditDialog.dismiss();
                    Toast.makeText(getActivity(), "分组名修改成功~", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onUpdateDeviceGroupFailed() {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On failure the dialog is closed and the previous name is kept.
                if (mEditDialog != null && mEditDialog.isShowing()) {
                    if (mEditDialog != null && mEditDialog.isShowing()) {
                        mEditDialog.dismiss();
                        Toast.makeText(getActivity(), "更新分组失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Handles the header, date, filter, search, empty-state and group-bar buttons. The buttons on
     * list rows go through itemClick instead.
     */
    @Override
    public void onClick(View v) {
        //有效期内的时间按钮回调
        DateTimePickDialogUtil dateTimePicKDialog;
        int id = v.getId();
        //防止重复点击
        if (ClickTimeSpanUtil.isFastDoubleClick()) {
            return;
        }
        switch (id) {
            case R.id.enddate_tv:
                // The picker is seeded with the last normalised date rather than the text now
                // shown, and it writes its result into the TextView that the next request reads.
                dateTimePicKDialog = new DateTimePickDialogUtil(getActivity(), endDate);
                dateTimePicKDialog.dateTimePicKDialog(mEndDateEt);
                break;
            case R.id.startdate_tv:
                dateTimePicKDialog = new DateTimePickDialogUtil(getActivity(), startDate);
                dateTimePicKDialog.dateTimePicKDialog(mStartDateEt);
                break;
            case R.id.blank_add_tv:
            case R.id.header_add_tv:
                // Adding requires a permission checked against the logged-in user; without it,
                // only a toast is shown.
                if (!CommonUtils.exitAuthority(user, "0e9457cf-d713-4121-a39a-b4a825be3167")) {
                    Toast.makeText(getContext(), getResources().getString(R.string.no_auth), Toast.LENGTH_SHORT).show();
                } else {
                    // Snapshot of the current filters and display mode, passed as status so that a
                    // list built from it starts with the same state.
                    mDeviceListStatus = new DeviceListStatus();
                    mDeviceListStatus.setCondition(mSearchEdt.getEditableText().toString());
                    mDeviceListStatus.setDeviceGroup(mSelectDeviceGroup == null ? null : mSelectDeviceGroup);
                    mDeviceListStatus.setDeviceLocation(mSelectDeviceLocation == null ? null : mSelectDeviceLocation);
                    mDeviceListStatus.setStartDate(mStartDateEt.getText().toString());
                    mDeviceListStatus.setEndDate(mEndDateEt.getText().toString());
                    mDeviceListStatus.setPageshowtype(mType);
                    // pagetype 0 is sent by the add buttons, 1 by the edit buttons and 2 by the
                    // look buttons in itemClick.
                    mAddfragment = new AddDeviceFragment();
                    // The else branch writes into a Bundle the new fragment already has, instead
                    // of replacing it.
                    if (mAddfragment.getArguments() == null) {
                        Bundle bd1 = new Bundle();
                        bd1.putInt("pagetype", 0);
                        bd1.putSerializable("status", mDeviceListStatus);
                        mAddfragment.setArguments(bd1);
                    } else {
                        mAddfragment.getArguments().putSerializable("status", mDeviceListStatus);
                        mAddfragment.getArguments().putInt("pagetype", 0);
                    }
                    // Adds the new fragment into the reight_fl container and hides this one rather
                    // than replacing it, so this fragment stays attached with its rows.
                    getFragmentManager().beginTransaction().add(R.id.reight_fl, mAddfragment, "10")
                            .hide(this).commit();
                }
                break;
            case R.id.header_exchange_tv:
                // Flips between the two modes. refreshView rebuilds the adapter over the same
                // mData, so no refetch is needed.
                if (mType == 0) {
                    mType = 1;
                    refreshView(mType);
                } else {
                    mType = 0;
                    refreshView(mType);
                }
                break;
            case R.id.search_btn:
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard before the list reloads.
                imm.hideSoftInputFromWindow(mSearchEdt.getWindowToken(), 0);
                mData.clear();
                // Clears the rows and resets to page 1, so the coming results are not appended to
                // the old search.
                mAdapter.notifyDataSetChanged();
                mPageNum = 1;
                startDate = mStartDateEt.getText().toString();
                endDate = mEndDateEt.getText().toString();
                if (startDate == null || startDate.length() <= 0 || "+".equals(startDate)) {
                    startDate = "";
                }

                if (endDate == null || endDate.length() <= 0 || "+".equals(endDate)) {
                    endDate = "";
                }
                mCondition = TextUtils.isEmpty(mSearchEdt.getText().toString()) ? "" : mSearchEdt.getText().toString();
                // getFilterData is not called here either. As in initData, the request depends on
                // the refresh started by setRefreshing(true).
                mRecyclerView.setRefreshing(true);
                break;
            case R.id.sub_header_filter_content2_tv:
                // Builds the dialog rows in the same order as mLocSpinnerlist, so
                // mDeviceLocCallback can map the chosen row index straight back onto that list.
                ArrayList<DeviceSelectSth> locdata = new ArrayList<>();
                DeviceSelectSth dd;
                for (DeviceLocation deviceLocation : mLocSpinnerlist) {
                    dd = new DeviceSelectSth();
                    // The placeholder row is marked when no location filter is set; otherwise the
                    // row whose uuid equals the current filter is marked. Example: with
                    // devicelocationUuid empty, only the uuid -1 row is selected.
                    if (TextUtils.isEmpty(devicelocationUuid) && "-1".equals(deviceLocation.getUuid())) {
                        dd.setSelected(true);
                    } else if (devicelocationUuid.equals(deviceLocation.getUuid())) {
                        dd.setSelected(true);
                    } else {
                        dd.setSelected(false);
                    }
                    dd.setName(deviceLocation.getName());
                    locdata.add(dd);
                }
                // Choosing in the dialog only updates the filter field and label through
                // mDeviceLocCallback. Nothing is fetched until the next search or refresh.
                mselectDialog = new DeviceSelectSthDialog(getContext(), locdata, mDeviceLocCallback);
                mselectDialog.setTitleMsg("选择设备位置");
                mselectDialog.show();
                break;
            case R.id.sub_header_filter_content1_tv:
                // Group rows are built the same way and in the same order as mGroupSpinnerlist,
                // for mDeviceGroupCallback's index mapping.
                ArrayList<DeviceSelectSth> groupdata = new ArrayList<>();
                DeviceSelectSth dg;
                for (DeviceGroup deviceGroup : mGroupSpinnerlist) {
                    dg = new DeviceSelectSth();
                    if (TextUtils.isEmpty(devicegroupUuid) && "-1".equals(deviceGroup.getUuid())) {
                        dg.setSelected(true);
                    } else if (devicegroupUuid.equals(deviceGroup.getUuid())) {
                        dg.setSelected(true);
                    } else {
                        dg.setSelected(false);
                    }
                    dg.setName(deviceGroup.getName());
                    groupdata.add(dg);
                }
                mselectDialog = new DeviceSelectSthDialog(getContext(), groupdata, mDeviceGroupCallback);
                mselectDialog.setTitleMsg("选择分组");
                mselectDialog.show();
                break;
            case R.id.group_add_tv:
                // The add-to-group dialog receives the current group uuid, the location choices
                // (including the placeholder) and this fragment as its refresh callback.
                mAddGroupDeviceDialog = new AddGroupDeviceDialog(getContext(), getActivity(), devicegroupUuid);
                mAddGroupDeviceDialog.setTitleMsg("添加分组设备");
                mAddGroupDeviceDialog.setLocList(mLocSpinnerlist);
                mAddGroupDeviceDialog.setRefreshCallBack(this);
                mAddGroupDeviceDialog.show();
                break;
            case R.id.group_del_tv:
                final TipsDialog deleteDialog = new TipsDialog(getContext());
                deleteDialog.setTitleMsg("删除分组确认");
                deleteDialog.setMsgHint("删除分组后不可恢复，确定要删除分组吗？");
                deleteDialog.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteDialog.dismiss();
                    }
                });
                deleteDialog.setComfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletes the group held in devicegroupUuid when confirm is tapped; the
                        // result arrives in onDeleteGroupSuccess.
                        mDeleteDeviceGroupPresenter = new DeleteDeviceGroupPresenter(getContext(), DeviceListFragment.this);
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("Authorization", mAuthtoken);
                        params.put("uuid", devicegroupUuid);
                        mDeleteDeviceGroupPresenter.start(params);
                        deleteDialog.dismiss();
                    }
                });
                deleteDialog.show();
                break;
            case R.id.group_modeify_tv:
                // Reads mSelectDeviceGroup's name. The bar holding this button is only visible
                // after onSuccess has run with a non-empty devicegroupUuid.
                mEditDialog = new EditDialog(getContext(), 10);
                mEditDialog.setTitleMsg("分组重命名");
                mEditDialog.setEditData(mSelectDeviceGroup.getName());
                mEditDialog.setComfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String groupName = mEditDialog.getEditData();
                        // An empty name is rejected locally, and the dialog stays open for another
                        // try.
                        if (TextUtils.isEmpty(groupName)) {
                            Toast.makeText(getContext(), "请输入分组名称", Toast.LENGTH_SHORT).show();
                        } else {
                            // A new presenter is created on each confirm. The result lands in
                            // onUpdateDeviceGroupSuccess or onUpdateDeviceGroupFailed, which act
                            // only while this dialog is still showing.
                            mUpdateDeviceGroupPresenter = new UpdateDeviceGroupPresenter(getActivity(), DeviceListFragment.this);
                            updateDeviceGroupRequest(mSelectDeviceGroup.getUuid(), groupName);
                        }

                    }
                });
                mEditDialog.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditDialog.dismiss();
                    }
                });
                mEditDialog.show();
                mEditDialog.setCancelable(false);//空白处不能取消
                break;
            default://设备列表项的点击在itemClick内处理
                break;
        }
    }

    /**
     * Creates a new itemClick and a new adapter over the shared mData for the given mode. Mode 0
     * uses a three-column grid without the list header; any other value uses a vertical list with
     * the header shown.
     */
    private void refreshView(int type) {
        itemclick = new itemClick();
        mAdapter = new DeviceMainAdapter(this, getActivity(), type, mData, itemclick);
        if (type == 0) {
            mListHeaderLayout.setVisibility(View.GONE);
            mExchangeTv.setText("切换到列表视图");
            mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            deviceDataRl.setBackgroundResource(R.color.gray10);
        } else {
            mListHeaderLayout.setVisibility(View.VISIBLE);
            mExchangeTv.setText("切换到卡片视图");
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            deviceDataRl.setBackgroundResource(R.color.white);
        }
        mRecyclerView.setIAdapter(mAdapter);
    }

    private DeviceListFragment.itemClick itemclick;

    /**
     * Sends one page request using the filter fields and mPageNum as they are now, so callers must
     * update those fields first. The result arrives in onSuccess or onError.
     */
    private void getFilterData() {
        // The presenter is created lazily, so a request never runs against a null presenter.
        if (mPresenter == null) {
            mPresenter = new DevicePresenter(getActivity(), DeviceListFragment.this);
        }
        mParams.clear();
        mParams.put("Authorization", mAuthtoken);
        mParams.put("pageNum", String.valueOf(mPageNum));
        // The page size is fixed at 10 and, like every other value here, is sent as a string.
        mParams.put("pageSize", String.valueOf(10));
        mParams.put("deviceLocationUuid", devicelocationUuid);
        mParams.put("groupUuid", devicegroupUuid);
        mParams.put("startDate", startDate);
        mParams.put("endDate", endDate);
        mParams.put("condition", mCondition);
        mPresenter.start(mParams);
    }

    /**
     * Shared listener for the buttons on each row. It reads the row index from the clicked view's
     * tag and looks the device up in mData.
     */
    public class itemClick implements View.OnClickListener {
        private DeviceInList mdevice;

        public void setDevice(DeviceInList device) {
            mdevice = device;
        }

        @Override
        public void onClick(View v) {
            // parseInt throws NumberFormatException if the tag's text is not an integer. Example:
            // a tag of 4 makes the handlers below use mData.get(4).
            itemClickPos = Integer.parseInt(String.valueOf(v.getTag()));
            if (ClickTimeSpanUtil.isFastDoubleClick()) {
                return;
            }
            switch (v.getId()) {
                case R.id.member_grid_item_look_tv://跳转到单独设备界面
                case R.id.member_list_devicelook_tv:
                    // Each row action checks its own permission key against the user; a missing
                    // permission only shows a toast.
                    if (!CommonUtils.exitAuthority(user, "81165d61-0430-4574-b3ca-c4af90c1a8d4")) {
                        Toast.makeText(getContext(), getResources().getString(R.string.no_auth), Toast.LENGTH_SHORT).show();
                    } else {
                        mAddfragment = new AddDeviceFragment();
                        if (mAddfragment.getArguments() == null) {
                            Bundle bd1 = new Bundle();
                            bd1.putInt("pagetype", 2);
                            // The device is passed as Serializable, so the cast fails unless
                            // DeviceInList implements Serializable.
                            bd1.putSerializable("data", (Serializable) mData.get(itemClickPos));
                            mAddfragment.setArguments(bd1);
                        } else {
                            mAddfragment.getArguments().putInt("pagetype", 2);
                            mAddfragment.getArguments().putSerializable("data", (Serializable) mData.get(itemClickPos));
                        }
                        // commitAllowingStateLoss does not throw if the activity's state has
                        // already been saved, unlike the plain commit used by the add button.
                        getFragmentManager().beginTransaction().add(R.id.reight_fl, mAddfragment, "10").hide(DeviceListFragment.this).commitAllowingStateLoss();
                    }

                    break;
                case R.id.member_grid_item_edit_tv:
                case R.id.member_list_deviceedit_tv:
                    if (!CommonUtils.exitAuthority(user, "8f2a6d4d-2004-4720-a470-403dc9bbb9f8")) {
                        Toast.makeText(getContext(), getResources().getString(R.string.no_auth), Toast.LENGTH_SHORT).show();
                    } else {
                        mAddfragment = new AddDeviceFragment();
                        // Edit passes the current filter status as well as the device, while look
                        // passes only the device.
                        mDeviceListStatus = new DeviceListStatus();
                        mDeviceListStatus.setCondition(mSearchEdt.getEditableText().toString());
                        mDeviceListStatus.setDeviceGroup(mSelectDeviceGroup == null ? null : mSelectDeviceGroup);
                        mDeviceListStatus.setDeviceLocation(mSelectDeviceLocation == null ? null : mSelectDeviceLocation);
                        mDeviceListStatus.setStartDate(mStartDateEt.getText().toString());
                        mDeviceListStatus.setEndDate(mEndDateEt.getText().toString());
                        mDeviceListStatus.setPageshowtype(mType);
                        if (mAddfragment.getArguments() == null) {
                            Bundle bd = new Bundle();
                            bd.putInt("pagetype", 1);
                            bd.putSerializable("data", (Serializable) mData.get(itemClickPos));
                            bd.putSerializable("status", mDeviceListStatus);
                            mAddfragment.setArguments(bd);
                        } else {
                            mAddfragment.getArguments().putInt("pagetype", 1);
                            mAddfragment.getArguments().putSerializable("data", (Serializable) mData.get(itemClickPos));
                            mAddfragment.getArguments().putSerializable("status", mDeviceListStatus);
                        }
                        getFragmentManager().beginTransaction().add(R.id.reight_fl, mAddfragment, "10").hide(DeviceListFragment.this).commitAllowingStateLoss();
                    }
                    break;
                case R.id.member_grid_item_delete_tv:
                case R.id.member_list_devicedelete_tv:
                    if (!CommonUtils.exitAuthority(user, "ee63a254-58db-48c9-b6a1-b7e407a839c9")) {
                        Toast.makeText(getContext(), getResources().getString(R.string.no_auth), Toast.LENGTH_SHORT).show();
                    } else {
                        final TipsDialog deleteDialog = new TipsDialog(getContext());
                        deleteDialog.setTitleMsg("删除设备确认");
                        deleteDialog.setMsgHint("删除设备后不可恢复，确定要删除设备吗？");
                        deleteDialog.setCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteDialog.dismiss();
                            }
                        });
                        deleteDialog.setComfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDeleteDevicePresenter = new DeleteDevicePresenter(getActivity(), DeviceListFragment.this);
                                HashMap<String, Object> params = new HashMap<>();
                                // The token is read fresh from preferences here, while the other
                                // requests use mAuthtoken, which is read once in onCreateView.
                                params.put("Authorization", SharedPreferencesUtils.getSharedPreferences("authToken", getActivity()));
                                // The device is captured at confirm time, so onDeleteDeviceSuccess
                                // removes that exact object even if another row is clicked before
                                // the response.
                                mDeleteDevice = mData.get(itemClickPos);
                                params.put("uuid", mDeleteDevice.getUuid());
                                mDeleteDevicePresenter.start(params);
                                deleteDialog.dismiss();
                            }
                        });
                        deleteDialog.show();
                    }
                    break;
                case R.id.member_list_record_tv:
                case R.id.member_grid_item_record_tv:
                    if (!CommonUtils.exitAuthority(user, "25fb3dd8-8256-4f4a-bb4a-751bce7f536b")) {
                        Toast.makeText(getContext(), getResources().getString(R.string.no_auth), Toast.LENGTH_SHORT).show();
                    } else {
                        // Opens DeviceDistinguishFragment for the clicked device, with only the
                        // device as its argument.
                        mDeviceDistinguishFragment = new DeviceDistinguishFragment();
                        if (mDeviceDistinguishFragment.getArguments() == null) {
                            Bundle bd1 = new Bundle();
                            bd1.putSerializable("data", (Serializable) mData.get(itemClickPos));
                            mDeviceDistinguishFragment.setArguments(bd1);
                        } else {
                            mDeviceDistinguishFragment.getArguments().putSerializable("data", (Serializable) mData.get(itemClickPos));
                        }
                        getFragmentManager().beginTransaction().add(R.id.reight_fl, mDeviceDistinguishFragment, "10").hide(DeviceListFragment.this).commitAllowingStateLoss();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Auth token read in onCreateView and sent as Authorization with the list, group-delete and
     * rename requests.
     */
    private String mAuthtoken;
    private DeviceSelectSthDialog mselectDialog;
    private DeleteDevicePresenter mDeleteDevicePresenter;
    /**
     * Row waiting for deletion: set on confirm and removed from mData by onDeleteDeviceSuccess.
     */
    private DeviceInList mDeleteDevice;
    private AddDeviceFragment mAddfragment;
    private DeviceDistinguishFragment mDeviceDistinguishFragment;
    /**
     * Selected group object. After index 0 is chosen it is the placeholder entry, while
     * devicegroupUuid is empty.
     */
    private DeviceGroup mSelectDeviceGroup;
    private DeviceLocation mSelectDeviceLocation;
    private DeviceListStatus mDeviceListStatus;
    private String mSelectCondition;
    private String mSelectStartDate;
    private String mSelectEndDate;
    private int mSelectPageShowType;
    private UpdateDeviceGroupPresenter mUpdateDeviceGroupPresenter;

    /**
     * Maps the row marked selected in the group dialog onto mGroupSpinnerlist, which is in the
     * same order. Index 0 clears the group filter but still stores the placeholder as the selected
     * object.
     */
    private DeviceDialogCallBack mDeviceGroupCallback = new DeviceDialogCallBack() {
        @Override
        public void updateList(ArrayList<DeviceSelectSth> data) {
            int position = -1;
            // If several rows are marked, the last one wins.
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).isSelected()) {
                    position = i;
                }
            }
            // Example: if no row is marked, position stays -1 and get(-1) throws
            // IndexOutOfBoundsException. The catch then resets the uuid and label, and
            // mSelectDeviceGroup keeps its old value because the exception fires before it is
            // assigned.
            try {
                devicegroupUuid = position == 0 ? "" : mGroupSpinnerlist.get(position).getUuid();
                mDeviceGroupContentTv.setText(position == 0 ? "不限" : mGroupSpinnerlist.get(position).getName());
                mSelectDeviceGroup = mGroupSpinnerlist.get(position);
            } catch (Exception e) {
                devicegroupUuid = "";
                mDeviceGroupContentTv.setText("不限");
            }
        }
    };


    /**
     * Same rules as the group callback, applied to mLocSpinnerlist, devicelocationUuid and
     * mSelectDeviceLocation, including the reset to no filter when no row is marked.
     */
    private DeviceDialogCallBack mDeviceLocCallback = new DeviceDialogCallBack() {
        @Override
        public void updateList(ArrayList<DeviceSelectSth> data) {
            int position = -1;
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).isSelected()) {
                    position = i;
                }
            }
            try {
                devicelocationUuid = position == 0 ? "" : mLocSpinnerlist.get(position).getUuid();
                mDeviceLocContentTv.setText(position == 0 ? "不限" : mLocSpinnerlist.get(position).getName());
                mSelectDeviceLocation = mLocSpinnerlist.get(position);
            } catch (Exception e) {
                devicelocationUuid = "";
                mDeviceLocContentTv.setText("不限");
            }
        }
    };

    /**
     * Sends the rename through mUpdateDeviceGroupPresenter, which the confirm handler creates just
     * before calling this. Without that presenter, the call would throw NullPointerException.
     */
    private void updateDeviceGroupRequest(String uuid, String name) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("Authorization", mAuthtoken);
        params.put("uuid", uuid);
        params.put("name", name);
        mUpdateDeviceGroupPresenter.start(params);
    }

}
