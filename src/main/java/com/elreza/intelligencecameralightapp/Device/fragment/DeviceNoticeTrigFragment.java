/*
 * Shows a paged, pull-to-refresh list of DeviceInList records in an IRecyclerView and fills it
 * through DevicePresenter. onCreateView inflates the layout and wires the views. onActivityCreated
 * then creates the presenter and asks for page 1. A pull-down clears the list and asks for page 1
 * again, while reaching the end asks for the next page. Every request reuses mParams, whose
 * "&pageNum" entry holds the current page. Replies arrive in onSuccess or onError, which switch to
 * the UI thread, append to mData (the list the adapter is bound to) and hide the loading
 * indicators.
 */
package com.elreza.intelligencecameralightapp.Device.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.elreza.intelligencecameralightapp.BaseFragment;
import com.elreza.intelligencecameralightapp.BasePresenter;
import com.elreza.intelligencecameralightapp.Device.DeviceContact;
import com.elreza.intelligencecameralightapp.Device.DevicePresenter;
import com.elreza.intelligencecameralightapp.Device.adapter.DeviceNoticeTrigAdapter;
import com.elreza.intelligencecameralightapp.Device.entity.DeviceInList;
import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.widget.LoadMoreFooterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 通知触发记录
 */
public class DeviceNoticeTrigFragment extends BaseFragment implements DeviceContact.View, OnLoadMoreListener, OnRefreshListener, View.OnClickListener {
    /**
     * Assigned only in initData, so it is set once onActivityCreated has run.
     */
    private DeviceContact.Presenter mPresenter;
    private View mMainView;
    // 标题栏部分
    private TextView mAddDeviceTv, mHeaderTitleTv, mExchangeTv;  //头部布局的控件
    private LinearLayout mSubHeaderLayout1, mSubHeaderLayout2;  //二级头部
    // 搜索控件
    private Button mSearchBtn;
    private EditText mSearchEdt;
    // 列表部分
    private IRecyclerView mRecyclerView;  //列表视图
    /**
     * The same list object is handed to every adapter that refreshView builds, so changing it and
     * then calling notifyDataSetChanged updates the screen; onSuccess appends to it and onRefresh
     * clears it.
     */
    private List<DeviceInList> mData = new ArrayList<>();  // Device列表数据
    private DeviceNoticeTrigAdapter mAdapter;  //列表适配器
    private LoadMoreFooterView mLoadMoreFooterView;  //上拉加载更多
    /**
     * Starts at 1, goes up by one for each accepted load-more and goes back to 1 on refresh; for
     * example, after two load-mores it is 3 and "&pageNum" is sent as "3".
     */
    private int mPageNum = 1;  //页码
    /**
     * Nothing shown here changes it, so initview always builds the list layout.
     */
    private int mType = 0; // 0表示列表，1表示网格显示
    private TextView mAddCategoryTv, mDelectCategoryTv;  // 头部分组有关的按键
    // 开始时间，结束时间
    private TextView mStartDateEt, mEndDateEt;
    /**
     * One map is reused for every request; only the "&pageNum" key is written, and each write
     * replaces the previous page value.
     */
    private HashMap<String, Object> mParams = new HashMap<>();  //网络访问需要的参数

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the container adds it.
        mMainView = inflater.inflate(R.layout.fragment_devicenoticetrig, container, false);
        // initview must run after mMainView is assigned, since every lookup goes through it.
        initview();
        return mMainView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so mRecyclerView already exists when initData calls
        // setRefreshing on it.
        initData();
    }

    /**
     * 初始化控件
     */
    @Override
    public void initview() {

        mHeaderTitleTv = (TextView) mMainView.findViewById(R.id.header_title_tv);
        mHeaderTitleTv.setText("通知触发记录");
        // 二级头部布局
        mSubHeaderLayout1 = mMainView.findViewById(R.id.sub_layout1);
        mSubHeaderLayout2 = mMainView.findViewById(R.id.sub_layout2);
        // INVISIBLE hides both sub-headers but keeps the space they take in the layout.
        mSubHeaderLayout1.setVisibility(View.INVISIBLE);
        mSubHeaderLayout2.setVisibility(View.INVISIBLE);
        // 搜索按钮
        mSearchBtn = mMainView.findViewById(R.id.search_btn);
        mSearchEdt = mMainView.findViewById(R.id.search_edt);
        mSearchBtn.setOnClickListener(this);
        // 列表
        mRecyclerView = mMainView.findViewById(R.id.device_irecyclerView);
        // 设置布局管理器
        refreshView(mType);
        // 加载更多的footerView
        mLoadMoreFooterView = (LoadMoreFooterView) mRecyclerView.getLoadMoreFooterView();
        // The fragment is both listener and handler, so a pull-down calls onRefresh and reaching
        // the end calls onLoadMore.
        mRecyclerView.setOnLoadMoreListener(this);
        mRecyclerView.setOnRefreshListener(this);
        // 两个按钮不显示
        mExchangeTv = mMainView.findViewById(R.id.header_exchange_tv);
        mAddDeviceTv = mMainView.findViewById(R.id.header_add_tv);
        mExchangeTv.setVisibility(View.GONE);
        mAddDeviceTv.setVisibility(View.GONE);

    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        // The presenter reports back through this fragment's onSuccess and onError; start(mParams)
        // sends the request.
        mPresenter = new DevicePresenter(getActivity(), this);
        // 显示列表数据
        mParams.clear();
        mParams.put("&pageNum", String.valueOf(mPageNum));
        mPresenter.start(mParams);
        // The refresh indicator stays visible until onSuccess or onError turns it off.
        mRecyclerView.setRefreshing(true);

    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    // 根据type刷新列表的显示
    private void refreshView(int type) {
        // A new adapter over the shared mData, so data that is already loaded stays visible after
        // a layout switch.
        mAdapter = new DeviceNoticeTrigAdapter(getActivity(), mData);
        // Type 1 gives a three-column grid and any other value gives a single-column list.
        if (type == 1) {
            mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        } else {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
        mRecyclerView.setIAdapter(mAdapter);
    }

    /**
     * 下拉刷新和上拉加载更多
     */
    @Override
    public void onLoadMore() {
        // Paging happens only when the footer reports that it can load and at least one row is
        // shown, so an empty list (for example, before the first page arrives) never asks for page
        // 2.
        if (mLoadMoreFooterView.canLoadMore() && mAdapter.getItemCount() > 0) {
            mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            mPageNum++;
            mParams.put("&pageNum", String.valueOf(mPageNum));
            mPresenter.start(mParams);
            // Paging shows only the footer's LOADING state, not the pull-down header.
            mRecyclerView.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
        // Clearing before the request means page 1 replaces the old rows instead of being added
        // after them, because onSuccess always appends.
        mData.clear();
        mAdapter.notifyDataSetChanged();
        mPageNum = 1;
        mParams.put("&pageNum", String.valueOf(mPageNum));
        mPresenter.start(mParams);
        mRecyclerView.setRefreshing(true);
    }


    @Override
    public void onProgress() {

    }

    @Override
    public void onError(String error) {
        // getActivity() returns null once the fragment is detached, and calling runOnUiThread on
        // null would throw, so a late reply is dropped.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.setRefreshing(false);
                mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
            }
        });
    }

    @Override
    public void onSuccess(Object data) {
        // Because of erasure, this cast only checks that data is a List; a wrong element type
        // would surface only when the adapter reads the items.
        final List<DeviceInList> list = (List<DeviceInList>) data;
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Appends, so page 2 rows follow page 1 rows; an empty page leaves mData unchanged
                // but still clears both indicators.
                mData.addAll(list);
                mAdapter.notifyDataSetChanged();
                mRecyclerView.setRefreshing(false);
                mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
            }
        });

    }

    /**
     * This callback and the ones that follow have no body, since this screen only calls
     * mPresenter.start.
     */
    @Override
    public void onImgUploadSuccess(String url) {

    }

    @Override
    public void onAddDeviceSuccess() {

    }

    @Override
    public void onAddDeviceLocSuccess() {

    }

    @Override
    public void onGetDeviceLocListSuccess(Object data) {

    }

    @Override
    public void onAddGroupSuccess() {

    }

    @Override
    public void onGetDeviceGroupListSuccess(Object data) {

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
     * The presenter passed in is ignored; mPresenter is created in initData instead.
     */
    @Override
    public void setPresenter(BasePresenter presenter) {

    }
}
