/*
 * Shows a paged, filterable list of terminal systems and lets the user create, view, edit and
 * delete systems and rename or delete the selected group. onCreateView reads the auth token and
 * user, then onActivityCreated reads optional arguments, builds the views in initview and starts
 * three lookups in initData for system types, locations and groups. Search, refresh, load-more,
 * group delete and the type lookup all copy the filter views into shared fields and call
 * getListData, whose results come back through onSuccess and are appended to mData on the UI
 * thread. Row buttons go through the inner itemClick, which either opens AddSystemFragment over
 * this fragment or sends a delete request.
 */
package com.elreza.intelligencecameralightapp.system.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.elreza.intelligencecameralightapp.Device.DeviceDialogCallBack;
import com.elreza.intelligencecameralightapp.Device.entity.DeviceLocation;
import com.elreza.intelligencecameralightapp.Device.entity.DeviceSelectSth;
import com.elreza.intelligencecameralightapp.Device.presenter.GetDeviceGrouplistPresenter;
import com.elreza.intelligencecameralightapp.Device.presenter.GetDeviceLoclistPresenter;
import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.login.entity.User;
import com.elreza.intelligencecameralightapp.system.SystemContact;
import com.elreza.intelligencecameralightapp.system.SystemPresenter;
import com.elreza.intelligencecameralightapp.system.adapter.SystemMainAdapter;
import com.elreza.intelligencecameralightapp.system.entity.SystemGroup;
import com.elreza.intelligencecameralightapp.system.entity.SystemInList;
import com.elreza.intelligencecameralightapp.system.entity.SystemType;
import com.elreza.intelligencecameralightapp.system.presenter.DeleteSystemGroupPresenter;
import com.elreza.intelligencecameralightapp.system.presenter.DeleteSystemPresenter;
import com.elreza.intelligencecameralightapp.system.presenter.GetSystemGrouplistPresenter;
import com.elreza.intelligencecameralightapp.system.presenter.GetSystemLoclistPresenter;
import com.elreza.intelligencecameralightapp.system.presenter.GetSystemTypePresenter;
import com.elreza.intelligencecameralightapp.system.presenter.UpdateSystemGroupPresenter;
import com.elreza.intelligencecameralightapp.utils.CommonUtils;
import com.elreza.intelligencecameralightapp.utils.Constants;
import com.elreza.intelligencecameralightapp.utils.SharedPreferencesUtils;
import com.elreza.intelligencecameralightapp.widget.AddGroupSystemDialog;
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
 * 终端系统管理主页面fragment
 */

public class SystemListFragment extends BaseFragment implements View.OnClickListener,OnLoadMoreListener, OnRefreshListener,SystemContact.View, SystemContact.Callback,SystemContact.UpdateSystemGroupView {

    /**
     * Root inflated in onCreateView; every findViewById in initview goes through it, so initview
     * can only run after onCreateView has returned.
     */
    private View mMainView;
    private RelativeLayout mHeaderRl;
    private TextView mHeaderAddTv;
    private TextView mHeaderExchangeTv;
    private TextView mHeaderTitleTv;
    /**
     * Looked up with the same id as mHeaderAddTv but from the root view, so it resolves to the
     * first view with that id in the whole tree.
     */
    private TextView mAddDeviceTv;
    private TextView mSystemTypeTv;
    /**
     * Becomes visible only once a system type is known, either passed in as an argument or chosen
     * in the type dialog.
     */
    private RelativeLayout mMainContentRl;
    private TextView mEmptyAddTv;

    private LinearLayout mSubHeaderLl;
    private LinearLayout mListHeaderLayout;
    private LoadMoreFooterView mLoadMoreFooterView;
    private IRecyclerView mRecyclerView;
    private LinearLayout mEmptyll;
    //点击查看按钮弹出的修改删除新建
    private AddSystemFragment mAddfragment;
    private AddGroupSystemDialog mAddGroupSystemDialog;
    private EditDialog mEditDialog;
    /**
     * Permission holder passed to CommonUtils.exitAuthority before create, view, edit and delete
     * actions.
     */
    private User user;
    /**
     * Sent as the "Authorization" entry of every request map built in this fragment.
     */
    private String mAuthtoken;
    //存放获取的数据
    private List<SystemInList> mData = new ArrayList<>();
    /**
     * Built over the same mData list instance, so the list view changes only by mutating mData and
     * then calling notifyDataSetChanged.
     */
    private SystemMainAdapter mAdapter;
    //列表项点击事件监听器
    private itemClick itemclick;
    //列表分页数
    private int mPageNum = 1;

    /**
     * Created lazily on the first getListData call and reused for every later page request.
     */
    private SystemContact.Presenter mPresenter;
    private GetDeviceLoclistPresenter mGetDeviceLocPresenter;
    private GetDeviceGrouplistPresenter mGetDevicegroupPresenter;
    private DeleteSystemPresenter mDeleteSystemPresenter;
    /**
     * Row captured when a delete is confirmed, so onDeleteSystemSuccess removes that same object
     * from mData rather than relying on a position that may have shifted.
     */
    private SystemInList mDeleteSystem;
    private DeleteSystemGroupPresenter mDeleteSystemGroupPresenter;
    private UpdateSystemGroupPresenter mUpdateSystemGroupPresenter;

    private int mType = 0;
    /**
     * Column layout selector: 0 shows time, IP, MAC, location and group columns with the filter
     * header; 1 shows name and notification-interface columns with the header hidden. It is passed
     * to the adapter each time it changes.
     */
    private int mSystemType = 0;
    /**
     * Reused for every list request; getListData clears it and refills all keys before each call.
     */
    private HashMap<String, Object> mParams = new HashMap<>();

    private String initStartDateTime = "";//设置selectwidget初始日期时间参数,date,time
    private String initEndDateTime = "";//设置selectwidget初始日期时间参数,date,time

    //终端系统列表
    private LinearLayout mGroupLayout;
    private TextView mDeviceGroupContentTv;//设备分别显示tv
    private TextView mDeviceLocContentTv;//设备分别显示tv
    private TextView mSubGroupTv;
    private TextView mDelGroupTv;
    private TextView mModifyGroupTv;
    /**
     * Row index into mData, parsed from the clicked view's tag in itemClick.onClick and read again
     * when a delete is confirmed.
     */
    private int itemClickPos = -1;

    //列表头titletv
    private TextView mSubFiltertitleTv1;
    private TextView mSubFiltertitleTv2;
    private TextView mSubFiltercontentTv1;
    private TextView mSubFiltercontentTv2;

    private TextView mListHeadertv1;
    private TextView mListHeadertv2;
    private TextView mListHeadertv3;
    private TextView mListHeadertv4;
    private TextView mListHeadertv5;

    private TextView mStartDateEt;
    private TextView mEndDateEt;
    //mac搜索框
    private EditText mSearchEdt;
    //搜索按钮
    private Button mSearchBtn;
    /**
     * After the location lookup, index 0 always holds a placeholder with uuid "-1" named "不限",
     * followed by the server's locations, so a dialog position maps directly to an index here.
     */
    private ArrayList<DeviceLocation> mLoclist = new ArrayList<>();
    /**
     * Built like mLoclist: a "-1" placeholder at index 0, then the server's groups in order.
     */
    private ArrayList<SystemGroup> mGrouplist = new ArrayList<>();
    /**
     * Group picked in the group dialog; the rename action reads and updates its name.
     */
    private SystemGroup mSelectSystemGroup;
    private DeviceSelectSthDialog mSelectSystemGroupDialog;
    private DeviceSelectSthDialog mSelectSystemLocDialog;
    private DeviceSelectSthDialog mSelectSytemTypeDialog;
    private List<SystemType> mSystemTypeList = new ArrayList<>();
    private GetSystemLoclistPresenter getSystemLoclistPresenter;
    private GetSystemGrouplistPresenter getSystemGrouplistPresenter;
    private GetSystemTypePresenter getSystemTypePresenter;
    /**
     * Filter uuids sent by getListData; an empty string means no filter for that field.
     */
    private String systemlocationUuid = "";
    private String systemgroupUuid = "";
    private String terminalSystemTypeUuid = "";

    /**
     * Dates and MAC condition last sent to the server; each reload recomputes them from the views
     * before calling getListData.
     */
    private String startDate = "";
    private String endDate = "";
    private String mCondition = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the view; the
        // token and user are read here so they exist before any request starts.
        mMainView = inflater.inflate(R.layout.fragment_systemlist, container, false);
        mAuthtoken = SharedPreferencesUtils.getSharedPreferences("authToken", getActivity());
        user = SharedPreferencesUtils.getUserSharedPreferences(getContext());
        return mMainView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Arguments are optional; a missing "systemtypeuuid" leaves the type filter empty and a
        // missing "systemtype" falls back to layout 0.
        if(getArguments()!=null){
            terminalSystemTypeUuid = TextUtils.isEmpty(getArguments().getString("systemtypeuuid"))?"":getArguments().getString("systemtypeuuid");
            mSystemType = getArguments().getInt("systemtype",0);
        }
        // initview must precede initData because the lookup callbacks write into views that
        // initview creates.
        initview();
        initData();
    }

    @Override
    public void initview() {
        mHeaderRl = (RelativeLayout) mMainView.findViewById(R.id.systemlist_header);
        mHeaderAddTv = (TextView) mHeaderRl.findViewById(R.id.header_add_tv);
        mHeaderAddTv.setText("新建终端系统");
        mHeaderTitleTv = (TextView) mHeaderRl.findViewById(R.id.header_title_tv);
        mHeaderTitleTv.setText("终端系统管理");
        // The font is created from assets on each call of initview and only applied to the title.
        Typeface face = Typeface.createFromAsset(getActivity().getAssets(), "fonts/PINGFANG-REGULAR.TTF");
        mHeaderTitleTv.setTypeface(face);
        mHeaderExchangeTv = (TextView) mHeaderRl.findViewById(R.id.header_exchange_tv);
        mHeaderExchangeTv.setVisibility(View.GONE);
        mAddDeviceTv = (TextView) mMainView.findViewById(R.id.header_add_tv);
        mAddDeviceTv.setVisibility(View.VISIBLE);
        mSystemTypeTv = (TextView) mMainView.findViewById(R.id.system_type_tv);
        mSystemTypeTv.setOnClickListener(this);

        mMainContentRl = (RelativeLayout) mMainView.findViewById(R.id.systemlist_main_rl);

        mSubHeaderLl = (LinearLayout) mMainView.findViewById(R.id.systemlist_sub_header_layout);
        mSubFiltertitleTv1 = (TextView) mSubHeaderLl.findViewById(R.id.sub_header_filter_title1_tv);
        mSubFiltertitleTv2 = (TextView) mSubHeaderLl.findViewById(R.id.sub_header_filter_title2_tv);
        mSubFiltertitleTv1.setText("设备位置");
        mSubFiltertitleTv2.setText("分组");

        mSubFiltercontentTv1 = (TextView) mSubHeaderLl.findViewById(R.id.sub_header_filter_content1_tv);
        mSubFiltercontentTv2 = (TextView) mSubHeaderLl.findViewById(R.id.sub_header_filter_content2_tv);

        mGroupLayout = (LinearLayout) mMainView.findViewById(R.id.group_sub_layout);
        mSubGroupTv = (TextView) mMainView.findViewById(R.id.group_add_tv);
        mDelGroupTv = (TextView) mMainView.findViewById(R.id.group_del_tv);
        mModifyGroupTv = (TextView) mMainView.findViewById(R.id.group_modeify_tv);

        // Group actions stay hidden until onSuccess sees an active group filter.
        mGroupLayout.setVisibility(View.GONE);

        //列表头
        mListHeaderLayout = (LinearLayout) mMainView.findViewById(R.id.systemlist_listheader);

        mListHeadertv1 = (TextView) mMainView.findViewById(R.id.member_list_addtime_tv);
        mListHeadertv1.setText("添加时间");
        mListHeadertv2 = (TextView) mMainView.findViewById(R.id.member_list_name_tv);
        mListHeadertv2.setText("IP地址");
        mListHeadertv3 = (TextView) mMainView.findViewById(R.id.member_list_mobile_tv);
        mListHeadertv3.setText("MAC");
        mListHeadertv4 = (TextView) mMainView.findViewById(R.id.member_list_devicegroup_tv);
        mListHeadertv4.setText("设备位置");
        mListHeadertv5 = (TextView) mMainView.findViewById(R.id.member_list_devicerecord_tv);
        mListHeadertv5.setText("分组");

        mRecyclerView = (IRecyclerView) mMainView.findViewById(R.id.systemlist_irecyclerView);
        //加载更多footer
        mLoadMoreFooterView = (LoadMoreFooterView) mRecyclerView.getLoadMoreFooterView();
        //空布局
        mEmptyll = (LinearLayout) mMainView.findViewById(R.id.empty_rl);
        //空布局按钮
        mEmptyAddTv = (TextView) mMainView.findViewById(R.id.blank_add_tv);
        mEmptyAddTv.setOnClickListener(this);

        //开始日期
        mStartDateEt = (TextView) mMainView.findViewById(R.id.startdate_tv);
        mStartDateEt.setText("");
        //结束日期
        mEndDateEt = (TextView) mMainView.findViewById(R.id.enddate_tv);
        mEndDateEt.setText("");

        // These are the same views as mSubFiltercontentTv2 and mSubFiltercontentTv1, held under
        // the names that the filter callbacks and lookups update.
        mDeviceGroupContentTv = (TextView) mMainView.findViewById(R.id.sub_header_filter_content2_tv);
        mDeviceLocContentTv = (TextView) mMainView.findViewById(R.id.sub_header_filter_content1_tv);

        mDeviceGroupContentTv.setOnClickListener(this);
        mDeviceLocContentTv.setOnClickListener(this);

        mSearchEdt = (EditText) mMainView.findViewById(R.id.search_edt);
        mSearchEdt.setHint("输入mac地址");
        mSearchBtn = (Button) mMainView.findViewById(R.id.search_btn);

        mStartDateEt.setOnClickListener(this);
        mEndDateEt.setOnClickListener(this);

        mSubFiltercontentTv1.setOnClickListener(this);
        mSubFiltercontentTv2.setOnClickListener(this);

        mSubGroupTv.setOnClickListener(this);
        mDelGroupTv.setOnClickListener(this);
        mModifyGroupTv.setOnClickListener(this);

        mRecyclerView.setOnLoadMoreListener(this);
        mRecyclerView.setOnRefreshListener(this);
        mAddDeviceTv.setOnClickListener(this);
        mSearchBtn.setOnClickListener(this);
        mEmptyAddTv.setOnClickListener(this);

        mSubFiltercontentTv1.setOnClickListener(this);
        mSubFiltercontentTv2.setOnClickListener(this);

        // The click listener must exist before the adapter, which receives it for its row buttons.
        itemclick = new itemClick();
        mAdapter = new SystemMainAdapter(this,getContext(),mData,itemclick);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setIAdapter(mAdapter);

        // Any non-zero argument is collapsed to layout 1; for example an argument of 3 ends as
        // mSystemType 1, so the adapter only ever sees 0 or 1.
        if (mSystemType!=0){
            //隐藏subheaderlayout
            mSubHeaderLl.setVisibility(View.GONE);
            //设置listHeader文字
            mListHeadertv1.setText("名称");
            mListHeadertv2.setText("通知接口");
            mListHeadertv3.setText("");
            mListHeadertv4.setText("");
            mListHeadertv5.setText("");
            mSystemType = 1;
        }else{
            //显示subheaderlayout
            mSubHeaderLl.setVisibility(View.VISIBLE);
            //设置listHeader文字
            mListHeadertv1.setText("添加时间");
            mListHeadertv2.setText("IP地址");
            mListHeadertv3.setText("MAC");
            mListHeadertv4.setText("设备位置");
            mListHeadertv5.setText("分组");
            mSystemType = 0;
        }
        // Keeps row rendering in step with the header texts just set.
        mAdapter.setmSystemType(mSystemType);
    }

    @Override
    public void initData() {

        // Starts three independent lookups whose results arrive in onGetSystemTypeSuccess,
        // onGetSystemLocListSuccess and onGetSystemGroupListSuccess, in whatever order the server
        // replies.
        getSystemTypePresenter = new GetSystemTypePresenter(getContext(),this);
        getSystemTypePresenter.start();

        getSystemLoclistPresenter = new GetSystemLoclistPresenter(getContext(),this);
        getSystemLoclistPresenter.start();

        getSystemGrouplistPresenter = new GetSystemGrouplistPresenter(getContext(),this);
        getSystemGrouplistPresenter.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.startdate_tv:
                // The picker is seeded with the date last sent to the server, not the text
                // currently shown; it writes the picked value back into the TextView.
                String strTime = startDate;
                DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(getActivity(), strTime);
                dateTimePicKDialog.dateTimePicKDialog(mStartDateEt);
                break;
            case R.id.enddate_tv:
                String strTime2 = endDate;
                DateTimePickDialogUtil dateTimePicKDialog2 = new DateTimePickDialogUtil(getActivity(), strTime2);
                dateTimePicKDialog2.dateTimePicKDialog(mEndDateEt);
                break;
            case R.id.search_btn:
                // A new search starts from an empty list and page 1, so onSuccess appends the
                // first page to nothing.
                mData.clear();
                mAdapter.notifyDataSetChanged();
                //进行查询
                //1.获取当前分页数和日期
                mPageNum = 1;
                startDate = mStartDateEt.getText().toString();
                endDate = mEndDateEt.getText().toString();
                // Blank text or a lone "+" is treated as no date, so for example a start field
                // showing "+" sends startDate as "".
                if (startDate == null||startDate.length()<=0||"+".equals(startDate)){
                    startDate = "";
                }
                if (endDate == null||endDate.length()<=0||"+".equals(endDate)){
                    endDate = "";
                }
                //2.获取mac查询条件
                mCondition = TextUtils.isEmpty(mSearchEdt.getText().toString())?"":mSearchEdt.getText().toString();
                Log.e(Constants.TAG, "search_btn");
                getListData();
                break;
            case R.id.system_type_tv:
                // Names are added in mSystemTypeList order with none preselected, because
                // mSystemTypeCallback maps the chosen dialog index straight back into
                // mSystemTypeList.
                ArrayList<DeviceSelectSth> typedata = new ArrayList<>();//终端系统类型
                for (SystemType type:mSystemTypeList){
                    DeviceSelectSth dd = new DeviceSelectSth();
                    dd.setSelected(false);
                    dd.setName(type.getName());
                    typedata.add(dd);
                }
                mSelectSytemTypeDialog = new DeviceSelectSthDialog(getContext(),typedata,mSystemTypeCallback);
                mSelectSytemTypeDialog.setTitleMsg("选择终端系统类别");
                mSelectSytemTypeDialog.show();
                break;
            case R.id.blank_add_tv:
            case R.id.header_add_tv:
                // The permission id string is checked against the user; without it a toast is
                // shown and the switch exits before the add screen opens.
                if(!CommonUtils.exitAuthority(user,"e8639136-9b1a-414e-99d8-1b18a789df3f")){//新建系统
                    Toast.makeText(getContext(),getResources().getString(R.string.no_auth),Toast.LENGTH_SHORT).show();
                    break;
                }
                //添加终端系统
                mAddfragment = new AddSystemFragment();
                // The add screen is placed into the reight_fl container under tag "30" while this
                // fragment is hidden, not removed, so its state and list remain in the fragment
                // manager.
                getFragmentManager().beginTransaction().add(R.id.reight_fl,mAddfragment,"30").hide(this).commit();
                break;
            case R.id.group_add_tv:
                // The dialog gets the currently filtered group uuid and the location list, and
                // calls back into this fragment through setRefreshCallBack.
                mAddGroupSystemDialog = new AddGroupSystemDialog(getContext(),getActivity(),systemgroupUuid);
                mAddGroupSystemDialog.setTitleMsg("添加分组设备");
                mAddGroupSystemDialog.setLocList(mLoclist);
                mAddGroupSystemDialog.setRefreshCallBack(this);
                mAddGroupSystemDialog.show();
                break;
            case R.id.group_del_tv:
                final TipsDialog deleteDialog = new TipsDialog(getContext());
                deleteDialog.setTitleMsg("删除分组确认");
                deleteDialog.setMsgHint("删除分组后不可恢复，确定要删除分组吗？");
                deleteDialog.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                    }
                });
                deleteDialog.setComfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The delete goes out for the group currently used as the filter; the
                        // follow-up work happens in onDeleteGroupSuccess.
                        mDeleteSystemGroupPresenter = new DeleteSystemGroupPresenter(getContext(),SystemListFragment.this);
                        HashMap<String,Object> params = new HashMap<String, Object>();
                        params.put("Authorization", mAuthtoken);
                        params.put("uuid", systemgroupUuid);
                        mDeleteSystemGroupPresenter.start(params);
                        deleteDialog.dismiss();
                    }
                });
                deleteDialog.show();

                break;
            case R.id.group_modeify_tv:
                // Input is limited to 10 characters and prefilled with the selected group's name;
                // the dialog is not dismissed here but by the update success or failure callback.
                mEditDialog = new EditDialog(getContext(),10);//字数最多10个
                mEditDialog.setTitleMsg("分组重命名");
                mEditDialog.setEditData(mSelectSystemGroup.getName());
                mEditDialog.setComfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String groupName =  mEditDialog.getEditData();
                        // An empty name only shows a toast and keeps the dialog open; otherwise
                        // the presenter is created first because updateSystemGroupRequest calls it
                        // directly.
                        if(TextUtils.isEmpty(groupName)){
                            Toast.makeText(getContext(),"请输入分组名称",Toast.LENGTH_SHORT).show();
                        }else {
                            mUpdateSystemGroupPresenter = new UpdateSystemGroupPresenter(getActivity(), SystemListFragment.this);
                            updateSystemGroupRequest(systemgroupUuid, groupName);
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
                mEditDialog.setCancelable(false);
                break;
            case R.id.sub_header_filter_content2_tv:
                ArrayList<DeviceSelectSth> groupdata = new ArrayList<>();//分组
                for (SystemGroup systemgroup:mGrouplist) {
                    DeviceSelectSth dd = new DeviceSelectSth();
                    // Marks the current filter as selected: with no group filter the "-1"
                    // placeholder is checked, otherwise the entry whose uuid matches
                    // systemgroupUuid; for example systemgroupUuid "" checks the first item.
                    if (TextUtils.isEmpty(systemgroupUuid) && "-1".equals(systemgroup.getUuid())){
                        dd.setSelected(true);
                    }
                    else if (systemgroupUuid.equals(systemgroup.getUuid())){
                        dd.setSelected(true);
                    }
                    else{
                        dd.setSelected(false);
                    }
                    dd.setName(systemgroup.getName());
                    groupdata.add(dd);
                }
                mSelectSystemGroupDialog = new DeviceSelectSthDialog(getContext(),groupdata,mDeviceGroupCallback);
                mSelectSystemGroupDialog.setTitleMsg("选择分组");
                mSelectSystemGroupDialog.show();
                break;
            case R.id.sub_header_filter_content1_tv:
                ArrayList<DeviceSelectSth> locdata = new ArrayList<>();//设备位置
                for (DeviceLocation deviceLocation:mLoclist) {
                    DeviceSelectSth dd = new DeviceSelectSth();
                    // Same selection rule as the group dialog, applied to mLoclist and
                    // systemlocationUuid.
                    if (TextUtils.isEmpty(systemlocationUuid) && "-1".equals(deviceLocation.getUuid())){
                        dd.setSelected(true);
                    }
                    else if (systemlocationUuid.equals(deviceLocation.getUuid())){
                        dd.setSelected(true);
                    }
                    else{
                        dd.setSelected(false);
                    }
                    dd.setName(deviceLocation.getName());
                    locdata.add(dd);
                }
                mSelectSystemLocDialog = new DeviceSelectSthDialog(getContext(),locdata,mDeviceLocCallback);
                mSelectSystemLocDialog.setTitleMsg("选择系统位置");
                mSelectSystemLocDialog.show();
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // Load-more runs only when the footer allows it and at least one item is listed, so it
        // cannot fire before the first page has arrived.
        if (mLoadMoreFooterView.canLoadMore() && mAdapter.getItemCount() > 0) {
            //更新footerStatus
            mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            //加载更多
            mPageNum += 1;
            startDate = mStartDateEt.getText().toString();
            endDate = mEndDateEt.getText().toString();
            if (startDate == null||startDate.length()<=0||"+".equals(startDate)){
                startDate = "";
            }
            if (endDate == null||endDate.length()<=0||"+".equals(endDate)){
                endDate = "";
            }
            mCondition = TextUtils.isEmpty(mSearchEdt.getText().toString())?"":mSearchEdt.getText().toString();
            Log.e(Constants.TAG, "onLoadMore");
            getListData();
            // Stops any refresh indicator that may still be running while the next page is
            // requested.
            mRecyclerView.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        //重置footerView
        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
        //当前列表项清空
        mData.clear();
        mAdapter.notifyDataSetChanged();
        //刷新
        //分页数重置
        mPageNum = 1;
        startDate = mStartDateEt.getText().toString();
        endDate = mEndDateEt.getText().toString();
        if (startDate == null||startDate.length()<=0||"+".equals(startDate)){
            startDate = "";
        }
        if (endDate == null||endDate.length()<=0||"+".equals(endDate)){
            endDate = "";
        }
        mCondition = TextUtils.isEmpty(mSearchEdt.getText().toString())?"":mSearchEdt.getText().toString();
        getListData();

    }

    @Override
    public void onServerFailed(Object errorObj) {

    }

    @Override
    public void onNetFailed() {
        // Presenter callbacks may arrive off the main thread, so UI work is posted to the
        // activity; when the fragment is detached there is no activity and the callback does
        // nothing.
        if(getActivity()==null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(),"网络异常",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onProgress() {

    }

    @Override
    public void onError(final Object obj) {
        if(getActivity()!=null){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try{
                        // The error object is cast to String for the toast; any other type throws
                        // and is caught, so nothing is shown.
                        Toast.makeText(getContext(),(String)obj,Toast.LENGTH_SHORT).show();
                    }
                    catch (Exception e){

                    }
                }
            });
        }
    }

    @Override
    public void onSuccess(final Object obj) {
        if(getActivity()==null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Every list response, whether from search, refresh, load-more or a reload, is
                // appended here, so callers that want a fresh list must clear mData first.
                mData.addAll((List<SystemInList>)obj);
                mAdapter.notifyDataSetChanged();
                //刷新和加载更多结束
                mRecyclerView.setRefreshing(false);
                //加载更多重置
                mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                //当选定分组后，显示底部分组判断
                if (!TextUtils.isEmpty(systemgroupUuid)){
                    mGroupLayout.setVisibility(View.VISIBLE);
                }else{
                    mGroupLayout.setVisibility(View.GONE);
                }
                // The empty layout follows the total list size after appending, not just the size
                // of the latest page.
                if (mData.isEmpty()) {
                    //显示空布局
                    mEmptyll.setVisibility(View.VISIBLE);
                } else {
                    //隐藏空布局
                    mEmptyll.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onImgUploadSuccess(String imgpath) {

    }

    @Override
    public void onAddSystemSuccess() {

    }

    @Override
    public void onAddSystemLocSuccess() {

    }

    @Override
    public void onGetSystemLocListSuccess(Object obj) {
        // Rebuilds the location list with the "不限" placeholder at index 0 and resets the label, so
        // dialog position 0 always means no location filter.
        List<DeviceLocation> list = (List<DeviceLocation>) obj;
        mLoclist.clear();
        DeviceLocation blank = new DeviceLocation();
        blank.setUuid("-1");
        blank.setName("不限");
        mLoclist.add(blank);
        mLoclist.addAll(list);
        if(getActivity()==null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDeviceLocContentTv.setText("不限");
            }
        });
    }

    @Override
    public void onAddGroupSuccess() {
        if(getActivity()==null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(),"添加成功~",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onGetSystemGroupListSuccess(Object obj) {
        // Same rebuild as the location list: placeholder first, then the server's groups, then the
        // label reset on the UI thread.
        List<SystemGroup> list = (List<SystemGroup>) obj;
        mGrouplist.clear();
        SystemGroup blank = new SystemGroup();
        blank.setUuid("-1");
        blank.setName("不限");
        mGrouplist.add(blank);
        mGrouplist.addAll(list);

        if(getActivity()!=null){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mDeviceGroupContentTv.setText("不限");
                }
            });
        }
    }

    @Override
    public void onDeleteSystemSuccess() {
        if(getActivity()==null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Removes the row captured at confirm time; the adapter then redraws without it
                // and no reload is made.
                mData.remove(mDeleteSystem);
                mAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onEditSystemSuccess() {

    }

    @Override
    public void onDeleteGroupSuccess() {
        if(getActivity()==null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(),"删除成功~",Toast.LENGTH_SHORT).show();
                // After a group delete the list is emptied, the group is dropped from mGrouplist,
                // both filters are cleared and page 1 is reloaded without them.
                mData.clear();
                mAdapter.notifyDataSetChanged();
                //将删掉的系统分组从list中删除
                for(SystemGroup sg:mGrouplist){
                    if(systemgroupUuid.equals(sg.getUuid())){
                        // Leaving the loop right after removal matters: continuing a for-each over
                        // a list that was just modified would throw
                        // ConcurrentModificationException.
                        mGrouplist.remove(sg);
                        break;
                    }
                }
                systemgroupUuid = "";
                systemlocationUuid = "";

                mDeviceGroupContentTv.setText("不限");
                mDeviceLocContentTv.setText("不限");
                //刷新列表
                mPageNum = 1;
                startDate = mStartDateEt.getText().toString();
                endDate = mEndDateEt.getText().toString();
                if (startDate == null||startDate.length()<=0||"+".equals(startDate)){
                    startDate = "";
                }
                if (endDate == null||endDate.length()<=0||"+".equals(endDate)){
                    endDate = "";
                }
                mCondition = TextUtils.isEmpty(mSearchEdt.getText().toString())?"":mSearchEdt.getText().toString();
                getListData();
            }
        });
    }

    //查看列表头终端类别
    @Override
    public void onGetSystemTypeSuccess(final Object obj) {
        if(getActivity()==null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stores the types for the type dialog and resets list state; the list is loaded
                // here only when a type uuid came in through the arguments, otherwise the user
                // must pick a type first.
                mSystemTypeList.clear();
                mSystemTypeList.addAll((ArrayList<SystemType>)obj);
                mData.clear();
                mPageNum = 1;
                //设置头唯一类别
                if (!TextUtils.isEmpty(terminalSystemTypeUuid)){
                    //当没有带terminalsystemtypeuuid参数进来时，"请选择"
                    //当带terminalsystemtypeuuid参数时，"uuid值"
                    for (SystemType type:mSystemTypeList){
                        // Sets the header label to the name of the type whose uuid matches the
                        // argument; if none matches, the label is left unchanged.
                        if (type.getUuid().equals(terminalSystemTypeUuid)){
                            mSystemTypeTv.setText(type.getName());
                        }
                    }
                    //显示主内容
                    mMainContentRl.setVisibility(View.VISIBLE);
                    startDate = mStartDateEt.getText().toString();
                    endDate = mEndDateEt.getText().toString();
                    mCondition = TextUtils.isEmpty(mSearchEdt.getText().toString())?"":mSearchEdt.getText().toString();
                    getListData();
                }
            }
        });
    }

    @Override
    public void setPresenter(BasePresenter tp) {

    }

    /**
     * 拉取终端系统列表数据
     */
    private void getListData() {
        // Collects the shared filter state into mParams; every value is a String and empty strings
        // mean no filter.
        if (mPresenter == null) {
            mPresenter = new SystemPresenter(getContext(), this);
        }
        mParams.clear();
        mParams.put("Authorization", mAuthtoken);
        mParams.put("pageNum", String.valueOf(mPageNum));
        // Page size is fixed at 10, so pageNum 3 requests rows 21 to 30 of the filtered result.
        mParams.put("pageSize", String.valueOf(10));
        mParams.put("deviceLocationUuid", systemlocationUuid);
        mParams.put("terminalSystemTypeUuid", terminalSystemTypeUuid);
        mParams.put("groupUuid", systemgroupUuid);
        mParams.put("startDate", startDate);
        mParams.put("endDate", endDate);
        mParams.put("condition", mCondition);
        mPresenter.start(mParams);
    }


    @Override
    public void onUpdateSystemGroupSuccess() {
        if(getActivity()==null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Acts only while the rename dialog is still open; the list is cleared and page 1
                // reloaded, then the selected group and its label take the new name from the
                // dialog.
                if(mEditDialog!=null&&mEditDialog.isShowing()){
                    //刷新列表
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                    mPageNum = 1;
                    getListData();
                    mSelectSystemGroup.setName(mEditDialog.getEditData());
                    mDeviceGroupContentTv.setText(mSelectSystemGroup.getName());
                    mEditDialog.dismiss();
                    Toast.makeText(getActivity(), "分组名修改成功~", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onUpdateSystemGroupFailed() {
        if(getActivity()==null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On failure the open rename dialog is closed and a toast is shown; the group name
                // is left as it was.
                if(mEditDialog!=null&&mEditDialog.isShowing()){
                    if(mEditDialog!=null&&mEditDialog.isShowing()){
                        mEditDialog.dismiss();
                        Toast.makeText(getActivity(), "更新分组失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * 修改选定分组名称
     */
    private void updateSystemGroupRequest(String uuid, String name) {
        // Requires mUpdateSystemGroupPresenter to exist already; the rename confirm listener
        // creates it just before calling this method.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("Authorization", mAuthtoken);
        params.put("uuid", uuid);
        params.put("name", name);
        mUpdateSystemGroupPresenter.start(params);
    }
    /**
     * 列表项查看、编辑、删除按钮的点击监听器
     */
    public class itemClick implements View.OnClickListener{
        private SystemInList msystem;
        public void setSystem(SystemInList system){
            this.msystem = system;
        }
        @Override
        public void onClick(View v) {
            // The tag must hold an integer index into mData; the same index is used by view, edit
            // and delete.
            itemClickPos = Integer.parseInt(String.valueOf(v.getTag()));
            switch (v.getId()){
                case R.id.system_list_look_tv:
                    if(!CommonUtils.exitAuthority(user,"b1b0be08-2083-43e7-bab4-48981742423a")){//查看系统
                        Toast.makeText(getContext(),getResources().getString(R.string.no_auth),Toast.LENGTH_SHORT).show();
                        break;
                    }
                    //查看终端系统
                    mAddfragment = new AddSystemFragment();
                    // View mode passes pagetype 2 together with the row's type uuid and the row
                    // object itself as the "data" argument.
                    if (mAddfragment.getArguments() == null) {
                        Bundle bd1 = new Bundle();
                        bd1.putInt("pagetype", 2);
                        bd1.putString("systemtype",mData.get(itemClickPos).getTerminalSystemTypeUuid());
                        bd1.putSerializable("data", (Serializable) mData.get(itemClickPos));
                        mAddfragment.setArguments(bd1);
                    } else {
                        mAddfragment.getArguments().putInt("pagetype", 2);
                        mAddfragment.getArguments().putSerializable("data", (Serializable) mData.get(itemClickPos));
                    }
                    getFragmentManager().beginTransaction().add(R.id.reight_fl, mAddfragment, "30").hide(SystemListFragment.this).commit();
                    break;
                case R.id.system_list_edit_tv:
                    if(!CommonUtils.exitAuthority(user,"53de87ce-ec5e-473b-b3e4-ded1e0423526")){//编辑系统
                        Toast.makeText(getContext(),getResources().getString(R.string.no_auth),Toast.LENGTH_SHORT).show();
                        break;
                    }
                    //修改终端系统
                    mAddfragment = new AddSystemFragment();
                    // Edit mode passes pagetype 1 with the same type uuid and row object.
                    if (mAddfragment.getArguments() == null) {
                        Bundle bd = new Bundle();
                        bd.putInt("pagetype", 1);
                        bd.putString("systemtype",mData.get(itemClickPos).getTerminalSystemTypeUuid());
                        bd.putSerializable("data", (Serializable) mData.get(itemClickPos));
                        mAddfragment.setArguments(bd);
                    } else {
                        mAddfragment.getArguments().putInt("pagetype", 1);
                        mAddfragment.getArguments().putSerializable("data", (Serializable) mData.get(itemClickPos));
                    }
                    getFragmentManager().beginTransaction().add(R.id.reight_fl, mAddfragment, "30").hide(SystemListFragment.this).commit();
                    break;
                case R.id.system_list_delete_tv:
                    if(!CommonUtils.exitAuthority(user,"1e23c32f-0ea9-45d6-8ea6-6cef906bf4c9")){//删除系统
                        Toast.makeText(getContext(),getResources().getString(R.string.no_auth),Toast.LENGTH_SHORT).show();
                        break;
                    }
                    final TipsDialog deleteDialog = new TipsDialog(getContext());
                    deleteDialog.setTitleMsg("删除终端系统确认");
                    deleteDialog.setMsgHint("删除终端系统后不可恢复，确定要删除终端系统吗？");
                    deleteDialog.setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteDialog.dismiss();
                        }
                    });
                    deleteDialog.setComfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDeleteSystemPresenter = new DeleteSystemPresenter(getContext(),SystemListFragment.this);
                            HashMap<String,Object> params = new HashMap<String, Object>();
                            params.put("Authorization", mAuthtoken);
                            // The row is read at confirm time and kept in mDeleteSystem so the
                            // success callback can remove it.
                            mDeleteSystem = mData.get(itemClickPos);
                            params.put("uuid",mDeleteSystem.getUuid());
                            mDeleteSystemPresenter.start(params);
                            deleteDialog.dismiss();
                        }
                    });
                    deleteDialog.show();
                    break;
            }

        }
    }
    /**
     * 终端类别下拉框回调
     * **/
    private DeviceDialogCallBack mSystemTypeCallback = new DeviceDialogCallBack() {
        @Override
        public void updateList(ArrayList<DeviceSelectSth> data) {
            // Finds the selected dialog position; if several were marked the last one wins, and
            // none leaves -1, which clears the type filter and shows "请选择".
            int position = -1;
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).isSelected()) {
                    position = i;
                }
            }
            try {
                terminalSystemTypeUuid = position == -1 ? "" : mSystemTypeList.get(position).getUuid();
                mSystemTypeTv.setText(position == -1?"请选择":mSystemTypeList.get(position).getName());
            } catch (Exception e) {
                // Any failure while mapping the position back, for example an index beyond
                // mSystemTypeList, also clears the filter and resets the label.
                terminalSystemTypeUuid = "";
                mSystemTypeTv.setText("请选择");
            }

            //根据应用程序只根据终端系统类型进行切换（与服务器无关）
            if(!TextUtils.isEmpty(terminalSystemTypeUuid)){
                // Only this one type uuid switches to layout 1; any other selected type uses
                // layout 0 with the filter header shown.
                if(terminalSystemTypeUuid.equals("2c444688-8099-49d4-bc48-3e11f05c8557")){
                    //隐藏subheaderlayout
                    mSubHeaderLl.setVisibility(View.GONE);
                    //设置listHeader文字
                    mListHeadertv1.setText("名称");
                    mListHeadertv2.setText("通知接口");
                    mListHeadertv3.setText("");
                    mListHeadertv4.setText("");
                    mListHeadertv5.setText("");
                    mSystemType = 1;
                }else{
                    //显示subheaderlayout
                    mSubHeaderLl.setVisibility(View.VISIBLE);
                    //设置listHeader文字
                    mListHeadertv1.setText("添加时间");
                    mListHeadertv2.setText("IP地址");
                    mListHeadertv3.setText("MAC");
                    mListHeadertv4.setText("设备位置");
                    mListHeadertv5.setText("分组");
                    mSystemType = 0;
                }
                //adapter->底层type
                mAdapter.setmSystemType(mSystemType);
                mMainContentRl.setVisibility(View.VISIBLE);//主内容显示
                // Puts the list into its refreshing state after the layout switch; this callback
                // itself does not call getListData.
                mRecyclerView.setRefreshing(true);
            }
        }
    };

    /**
     * 终端分组下拉框回调
     * **/
    private DeviceDialogCallBack mDeviceGroupCallback = new DeviceDialogCallBack() {
        @Override
        public void updateList(ArrayList<DeviceSelectSth> data) {
            int position = -1;
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).isSelected()) {
                    position = i;
                }
            }
            //如果选择的是(不限项)
            try {
                // Position 0 is the placeholder, so it clears the group filter; no selection gives
                // position -1, which throws on get and falls into the catch that also clears it.
                // The list is not reloaded here, so the new filter applies on the next search,
                // refresh or load-more.
                systemgroupUuid = position == 0 ? "" : mGrouplist.get(position).getUuid();
                mDeviceGroupContentTv.setText(position == 0?"不限":mGrouplist.get(position).getName());
                // The placeholder entry is stored too when position 0 is chosen, so
                // mSelectSystemGroup can hold the "-1" item.
                mSelectSystemGroup = mGrouplist.get(position);
            } catch (Exception e) {
                systemgroupUuid = "";
                mDeviceGroupContentTv.setText("不限");
            }
        }
    };

    /**
     * 终端位置下拉框回调
     * **/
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
                // Same mapping as the group callback over mLoclist: position 0 or no selection
                // clears the location filter, and the new value takes effect on the next list
                // request.
                systemlocationUuid = position == 0 ? "" : mLoclist.get(position).getUuid();
                mDeviceLocContentTv.setText(position == 0?"不限":mLoclist.get(position).getName());
            } catch (Exception e) {
                systemlocationUuid = "";
                mDeviceLocContentTv.setText("不限");
            }
        }
    };
}
