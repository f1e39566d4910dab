/*
 * Shows a paged list of notices that can be filtered by group, date range and content text, and
 * switched between a three-column card grid and a list with a header row. Network work goes
 * through presenters that receive this fragment as their view and call back into the NoticeContact
 * methods, and each callback that does UI work moves that work onto the UI thread. The shared
 * state is mData (the adapter's backing list), pageNum, mSelectedGroupEntity and currentOptIndex.
 * Each fresh query resets them in the same order: page 1, clear, notify, request. onCreateView
 * must build the views and presenters before onActivityCreated calls initData.
 */
package com.elreza.intelligencecameralightapp.notice.fragment;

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
import com.elreza.intelligencecameralightapp.Device.DeviceDialogCallBack;
import com.elreza.intelligencecameralightapp.Device.entity.DeviceSelectSth;
import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.login.entity.User;
import com.elreza.intelligencecameralightapp.notice.NoticeContact;
import com.elreza.intelligencecameralightapp.notice.adapter.NoticeMainAdapter;
import com.elreza.intelligencecameralightapp.notice.entity.NoticeGroup;
import com.elreza.intelligencecameralightapp.notice.entity.NoticeInfoList;
import com.elreza.intelligencecameralightapp.notice.presenter.NoticeDeleteGroupPresenter;
import com.elreza.intelligencecameralightapp.notice.presenter.NoticeDeletePresenter;
import com.elreza.intelligencecameralightapp.notice.presenter.NoticeCopyPresenter;
import com.elreza.intelligencecameralightapp.notice.presenter.NoticeGroupListPresenter;
import com.elreza.intelligencecameralightapp.notice.presenter.NoticeListPresenter;
import com.elreza.intelligencecameralightapp.notice.presenter.UpdateNoticeGroupPresenter;
import com.elreza.intelligencecameralightapp.utils.ClickTimeSpanUtil;
import com.elreza.intelligencecameralightapp.utils.CommonUtils;
import com.elreza.intelligencecameralightapp.utils.SharedPreferencesUtils;
import com.elreza.intelligencecameralightapp.widget.AddGroupDeviceDialog;
import com.elreza.intelligencecameralightapp.widget.DateTimePickDialogUtil;
import com.elreza.intelligencecameralightapp.widget.DeviceSelectSthDialog;
import com.elreza.intelligencecameralightapp.widget.EditDialog;
import com.elreza.intelligencecameralightapp.widget.LoadMoreFooterView;
import com.elreza.intelligencecameralightapp.widget.TipsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the view for both the notice presenters and the group-rename presenter, and as the
 * click, refresh and load-more listener for its own widgets.
 */
public class NoticeListFragment extends BaseFragment implements NoticeContact.View, OnLoadMoreListener, OnRefreshListener, View.OnClickListener, NoticeContact.UpdategroupView {
    private View mMainView;
    private TextView mHeaderTitle;
    private LinearLayout mListHeaderLayout;
    private TextView mExchangeTv;
    private TextView mAddDeviceTv;
    private TextView delGroupTv;
    private TextView mEndDateEt;
    private TextView mStartDateEt;
    private Button searchBtn;
    private RelativeLayout noticeDataRl;
    private RelativeLayout emptyRl;
    private TextView mModifyGroupTv;
    /**
     * Read once in onCreateView and used by copyNotice and updateNoticeGroupRequest; the other
     * request builders re-read the token from preferences each time.
     */
    private String mAuthtoken;
    private NoticeGroupListPresenter mPresenter;
    private TextView mDeviceGroupContentTv;
    private TextView mNoticeStatusContentTv;
    /**
     * 1-based page index sent to the server. Every new query resets it to 1, and onLoadMore adds 1
     * before asking for the next page.
     */
    private int pageNum = 1;
    /**
     * Page size sent with each list request, so each load-more asks for at most this many further
     * rows.
     */
    private int pageSize = 10;
    /**
     * View mode passed to refreshView: 1 is the three-column grid, 0 is the list with its header
     * row. The header toggle flips it.
     */
    private int mType = 1;
    private EditText searchEt;
    private NoticeMainAdapter mAdapter;
    private IRecyclerView mRecyclerView;
    /**
     * Each adapter built by refreshView wraps this same list instance, so it is always changed in
     * place and followed by notifyDataSetChanged, never reassigned.
     */
    private List<NoticeInfoList> mData = new ArrayList<>();
    private HashMap<String, Object> mParams = new HashMap<>();
    private EditDialog mEditDialog;
    private UpdateNoticeGroupPresenter mUpdateNoticeGroupPresenter;
    private LoadMoreFooterView mLoadMoreFooterView;
    private TextView mSubGroupTv;
    private TextView mAddCategoryTv;
    private TextView mDelectCategoryTv;
    private TextView mDelGroupTv;

    private AddGroupDeviceDialog mAddGroupDeviceDialog;
    private LinearLayout mGroupLayout;
    /**
     * Always points at an element of mNoticeGroupList. A uuid of "-1" means no group filter is
     * sent, and the group toolbar is hidden.
     */
    private NoticeGroup mSelectedGroupEntity;


    private DeviceSelectSthDialog mselectDialog;
    private NoticeDeleteGroupPresenter mNoticeDeleteGroupPresenter;
    private NoticeDeletePresenter mNoticeDeletePresenter;
    private NoticeCopyPresenter mNoticeCopyPresenter;
    private User user;
    private LinearLayout filterLayout;
    private TextView mNoticeStatusTitleTv;
    private TextView addGroupTv;
    private TextView sendNoticeTv;
    private NoticeListPresenter mNoticeListPresenter;
    /**
     * Position of the row whose action button was last pressed. The delete and copy callbacks read
     * it later, after their confirmation dialogs.
     */
    private int currentOptIndex ;
    private NoticeRecordFragment mNoticeRecordFragment;

    /**
     * Group choices for the picker dialog. initData puts the catch-all entry at index 0, and
     * getGroupListSuccess appends the server's groups after it.
     */
    private ArrayList<NoticeGroup> mNoticeGroupList = new ArrayList<>();
    private String noticeUuid = "0";
    /**
     * Holds the per-group controls. Whenever the selection is refreshed it is shown only for a
     * real group and hidden for the catch-all.
     */
    private View devicegroupView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated first because initview looks up every widget inside mMainView.
        mMainView = inflater.inflate(R.layout.fragment_noticelist, container, false);
        mAuthtoken = SharedPreferencesUtils.getSharedPreferences("authToken",getActivity());
        // Each presenter is given this fragment, so its results come back through the
        // NoticeContact callbacks below.
        mPresenter = new NoticeGroupListPresenter(getActivity(),this);
        mNoticeListPresenter = new NoticeListPresenter(getActivity(),this);
        mNoticeDeletePresenter = new NoticeDeletePresenter(getActivity(),this);
        mNoticeCopyPresenter = new NoticeCopyPresenter(this);
        mNoticeDeleteGroupPresenter = new NoticeDeleteGroupPresenter(getActivity(),this);
        // The user loaded here supplies the permission checks done before creating, viewing,
        // editing, copying, recording or deleting.
        user = SharedPreferencesUtils.getUserSharedPreferences(getContext());
        initview();
        return mMainView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData runs here, after onCreateView, because it touches mRecyclerView and the group
        // label that initview bound.
        initData();
    }


    @Override
    public void onLoadMore() {
        // Loading is skipped while the footer refuses it or the list is empty, so an empty result
        // never pages forward. For example, with 10 rows on page 1, pageNum becomes 2 and the next
        // 10 rows are appended by getNoticeListSuccess.
        if(mLoadMoreFooterView.canLoadMore() && mAdapter.getItemCount()>0){
            mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            pageNum=pageNum+1;
            getNoticeListRequest();

            // The pull-refresh indicator is switched off so it does not show alongside the
            // load-more footer.
            mRecyclerView.setRefreshing(false);
        }

    }

    @Override
    public void onRefresh() {
        // Keeps the group toolbar in step with the selection the picker may have changed since the
        // last query.
        if(mSelectedGroupEntity!=null){
            if("-1".equals(mSelectedGroupEntity.getUuid())){
                devicegroupView.setVisibility(View.GONE);
            }else{
                devicegroupView.setVisibility(View.VISIBLE);
            }
        }

        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
        // The list is emptied before the page-1 request because getNoticeListSuccess only appends,
        // so old rows would otherwise remain above the new ones.
        mData.clear();
        mAdapter.notifyDataSetChanged();
        pageNum=1;
        getNoticeListRequest();
        mRecyclerView.setRefreshing(true);
    }

    @Override
    public void onProgress() {

    }

    @Override
    public void onError(Object obj) {
        // The check on getActivity skips the update once the fragment is detached. Work is posted
        // to the UI thread so view calls run there whichever thread the presenter answers on.
        if(getActivity()!=null){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.setRefreshing(false);
                }
            });
        }
    }

    @Override
    public void onSuccess(Object obj) {
        // Shows a short confirmation toast on the UI thread, returning early when the fragment is
        // no longer attached.
        if(getActivity()==null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.setRefreshing(true);
                Toast.makeText(getActivity(),"复制成功~",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void getGroupListSuccess(final Object obj) {
        if(getActivity()!=null){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(obj!=null){
                        ArrayList<NoticeGroup> list = (ArrayList<NoticeGroup>)obj;
                        mNoticeGroupList.addAll(list);
                    }
                    mDeviceGroupContentTv.setText(mSelectedGroupEntity.getName());

                    if("-1".equals(mSelectedGroupEntity.getUuid())){
                        devicegroupView.setVisibility(View.GONE);
                    }else{
                        devicegroupView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    @Override
    public void getNoticeListSuccess(final Object obj) {
        if(getActivity()!=null){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.setRefreshing(false);
                    mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                    ArrayList<NoticeInfoList> list = (ArrayList<NoticeInfoList>)obj;
                    mData.addAll(list);
                    if(mData!=null && mData.size()>0){
                        noticeDataRl.setVisibility(View.VISIBLE);
                        emptyRl.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        mAdapter.notifyDataSetChanged();
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                    }else{
                        noticeDataRl.setVisibility(View.GONE);
                        emptyRl.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    }

                }
            });
        }
    }

    @Override
    public void getNotificationUserSuccess(Object obj) {

    }

    @Override
    public void getNotificationRelGroupList(Object obj) {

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
    public void getNoticeTargetListSuccess(Object obj) {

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
        if(getActivity()==null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mData.remove(currentOptIndex);
                mAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void addNoticeGroupSuccess(Object obj) {
        if(getActivity()==null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(),"添加成功~",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void addNoticeRelGroupSuccess(Object obj) {

    }

    @Override
    public void setNoticeFromSuccess(Object obj) {

    }

    @Override
    public void getNoticeDetailSuccess(Object obj) {

    }

    @Override
    public void deleteNoticeGroupSuccess(Object obj) {
        if(getActivity()==null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(),"删除成功~",Toast.LENGTH_SHORT).show();
                mNoticeGroupList.remove(mSelectedGroupEntity);
                mNoticeGroupList.get(0).setIsSelected(1);
                mSelectedGroupEntity = mNoticeGroupList.get(0);
                mDeviceGroupContentTv.setText(mSelectedGroupEntity.getName());
                devicegroupView.setVisibility(View.GONE);

                pageNum=1;
                mData.clear();
                mAdapter.notifyDataSetChanged();
                getNoticeListRequest();
            }
        });
    }
    @Override
    public void setPresenter(BasePresenter tp) {

    }

    @Override
    public void initview() {
        mHeaderTitle = (TextView) mMainView.findViewById(R.id.header_title_tv);
        // The typeface is loaded from the app assets each time the views are built, and is applied
        // only to the header title.
        Typeface face = Typeface.createFromAsset(getActivity().getAssets(), "fonts/PINGFANG-REGULAR.TTF");
        mHeaderTitle.setTypeface(face);
        mListHeaderLayout = (LinearLayout) mMainView.findViewById(R.id.list_noticelistheader);
        mHeaderTitle.setText("通知管理");
        mRecyclerView = (IRecyclerView)mMainView.findViewById(R.id.notice_irecyclerView);
        devicegroupView = mMainView.findViewById(R.id.device_group_rl);
        addGroupTv = (TextView) mMainView.findViewById(R.id.group_add_tv);
        // The add-group control is hidden in this screen.
        addGroupTv.setVisibility(View.GONE);
        mDeviceGroupContentTv = (TextView) mMainView.findViewById(R.id.sub_header_filter_content1_tv);
        mDeviceGroupContentTv.setOnClickListener(this);

        // filterLayout is only bound here; the second filter label is retitled and, when tapped,
        // opens the same group picker as the first.
        filterLayout = (LinearLayout) mMainView.findViewById(R.id.sub_header_filter_layout2);

        mNoticeStatusTitleTv = (TextView) mMainView.findViewById(R.id.sub_header_filter_title2_tv);
        mNoticeStatusTitleTv.setText("状态");
        mNoticeStatusContentTv = (TextView) mMainView.findViewById(R.id.sub_header_filter_content2_tv);
        mNoticeStatusContentTv.setOnClickListener(this);

        searchEt = (EditText)mMainView.findViewById(R.id.search_edt);
        searchEt.setHint("输入通知内容");
        noticeDataRl = (RelativeLayout)mMainView.findViewById(R.id.notice_data_rl);
        emptyRl = (RelativeLayout)mMainView.findViewById(R.id.empty_rl);


        sendNoticeTv = (TextView) mMainView.findViewById(R.id.sendnotice_tv);
        sendNoticeTv.setOnClickListener(this);


        // onLoadMore and the success callbacks drive this footer's status, so it must be fetched
        // before any request can complete.
        mLoadMoreFooterView = (LoadMoreFooterView)mRecyclerView.getLoadMoreFooterView();
        mRecyclerView.setOnLoadMoreListener(this);
        mRecyclerView.setOnRefreshListener(this);
        mExchangeTv = (TextView) mMainView.findViewById(R.id.header_exchange_tv);
        mExchangeTv.setVisibility(View.VISIBLE);
        mExchangeTv.setOnClickListener(this);

        mAddDeviceTv = (TextView) mMainView.findViewById(R.id.header_add_tv);
        mAddDeviceTv.setVisibility(View.VISIBLE);
        mAddDeviceTv.setText("新建通知");
        mAddDeviceTv.setOnClickListener(this);

        mStartDateEt = (TextView)mMainView.findViewById(R.id.startdate_tv);
        mStartDateEt.setOnClickListener(this);
        mEndDateEt = (TextView)mMainView.findViewById(R.id.enddate_tv);
        mEndDateEt.setOnClickListener(this);

        delGroupTv = (TextView) mMainView.findViewById(R.id.group_del_tv);
        delGroupTv.setOnClickListener(this);
        mModifyGroupTv = (TextView) mMainView.findViewById(R.id.group_modeify_tv);
        mModifyGroupTv.setOnClickListener(this);


        searchBtn = (Button)mMainView.findViewById(R.id.search_btn);
        searchBtn.setOnClickListener(this);

        // Builds the adapter and layout manager for mType, which starts at 1, the grid.
        refreshView(mType);




    }

    @Override
    public void initData() {
        mNoticeGroupList.clear();
        // "-1" marks the catch-all group that applies no group filter
        NoticeGroup unlimitedcg = new NoticeGroup("-1","不限");
        mNoticeGroupList.add(unlimitedcg);
        mNoticeGroupList.get(0).setIsSelected(1);
        mSelectedGroupEntity = mNoticeGroupList.get(0);
        getGroupListRequest();
        pageNum=1;
        mData.clear();
        mRecyclerView.setRefreshing(true);
    }

    /**
     * The only parameter is the Authorization token, read fresh from preferences.
     */
    public void getGroupListRequest(){
        String authtoken = SharedPreferencesUtils.getSharedPreferences("authToken",getContext());
        HashMap<String,Object> params=new HashMap<>();
        params.put("Authorization",authtoken);
        mPresenter.getGoupList(params);
    }

    /**
     * Builds the list query from the current filters. Group, dates and content are added only when
     * set. For example, page 3 in group "g1" with no dates or text sends Authorization, pageNum
     * "3", pageSize "10" and groupUuid "g1".
     */
    public void getNoticeListRequest(){
        String authtoken = SharedPreferencesUtils.getSharedPreferences("authToken",getContext());
        HashMap<String,Object> params=new HashMap<>();
        params.put("Authorization",authtoken);
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize",String.valueOf(pageSize));
        // The catch-all group sends no groupUuid, so the server is not asked to filter by group.
        if(!"-1".equals(mSelectedGroupEntity.getUuid())){
            params.put("groupUuid",mSelectedGroupEntity.getUuid());
        }
        // The dates are the texts the date pickers wrote into these views; empty views are left
        // out of the query.
        if(!TextUtils.isEmpty(mStartDateEt.getText())){
            params.put("startDate",mStartDateEt.getText().toString());
        }
        if(!TextUtils.isEmpty(mEndDateEt.getText())){
            params.put("endDate",mEndDateEt.getText().toString());
        }
        // toString never returns null, so the length test alone decides whether content filtering
        // is sent.
        if(searchEt.getText().toString()!=null && searchEt.getText().toString().length()>0){
            params.put("content",searchEt.getText().toString());
        }

        mNoticeListPresenter.getNoticeList(params);
    }

    @Override
    public void onClick(View v) {
        if (!ClickTimeSpanUtil.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.startdate_tv:
                    // The picker starts from the text already in the view and writes the chosen
                    // value back into it for getNoticeListRequest to read.
                    DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
                            getActivity(), mStartDateEt.getText().toString());
                    dateTimePicKDialog.dateTimePicKDialog(mStartDateEt);
                    break;
                case R.id.enddate_tv:
                    DateTimePickDialogUtil dateTimePicKDialog2 = new DateTimePickDialogUtil(
                            getActivity(), mEndDateEt.getText().toString());
                    dateTimePicKDialog2.dateTimePicKDialog(mEndDateEt);
                    break;
                case R.id.search_btn:
                    // Hides the soft keyboard before starting a fresh page-1 query with the
                    // current filters and selected group.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEt.getWindowToken(), 0);

                    if(mSelectedGroupEntity!=null){
                        if("-1".equals(mSelectedGroupEntity.getUuid())){
                            devicegroupView.setVisibility(View.GONE);
                        }else{
                            devicegroupView.setVisibility(View.VISIBLE);
                        }
                    }
                    pageNum=1;
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                    getNoticeListRequest();
                    break;
                case R.id.sendnotice_tv:
                case R.id.header_add_tv:
                    // Both create buttons share one permission check and open
                    // AddRecognitionTargetFragment with pageType 0. The look action uses 1 and the
                    // edit action uses 2.
                    if(!CommonUtils.exitAuthority(user, "3f6d3ddc-3dbd-4659-8936-feeb3a087e70")){
                        Toast.makeText(getContext(),"权限不足，无法操作",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    AddRecognitionTargetFragment atf = new AddRecognitionTargetFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("pageType",0);
                    atf.setArguments(bundle);
                    // Replaces the container's content and adds to the back stack, so the back
                    // button returns to this list.
                    getFragmentManager().beginTransaction().replace(R.id.reight_fl, atf, "42").addToBackStack(null).commit();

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
                            // The group is deleted only after confirmation; the result arrives in
                            // deleteNoticeGroupSuccess.
                            deleteNoticeGroup();
                            deleteDialog.dismiss();
                        }
                    });
                    deleteDialog.show();
                    break;
                case R.id.group_modeify_tv:
                    // The rename dialog starts with the current name. An empty entry only shows a
                    // toast and keeps the dialog open.
                    mEditDialog = new EditDialog(getContext(),10);
                    mEditDialog.setTitleMsg("分组重命名");
                    mEditDialog.setEditData(mSelectedGroupEntity.getName());
                    mEditDialog.setComfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String groupName = mEditDialog.getEditData();
                            if(TextUtils.isEmpty(groupName)){
                                Toast.makeText(getContext(),"请输入分组名称",Toast.LENGTH_SHORT).show();
                            }else{
                                // The update presenter is created only once a non-empty name is
                                // confirmed, before updateNoticeGroupRequest uses it.
                                mUpdateNoticeGroupPresenter = new UpdateNoticeGroupPresenter(getActivity(),NoticeListFragment.this);
                                updateNoticeGroupRequest(mSelectedGroupEntity.getUuid(),groupName);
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
                    // The dialog cannot be dismissed with back or an outside tap, so it closes
                    // only through cancel or one of the update result callbacks.
                    mEditDialog.setCancelable(false);
                    break;
                case R.id.header_exchange_tv:
                    // Switches mode; refreshView then rebuilds the adapter and layout manager over
                    // the same mData.
                    if(mType==0){
                        mType=1;
                        refreshView(mType);

                    }else{
                        mType=0;
                        refreshView(mType);
                    }
                    break;
                case R.id.sub_header_filter_content2_tv:
                case R.id.sub_header_filter_content1_tv:
                    // Mirrors mNoticeGroupList into picker entries in the same order, so an index
                    // chosen in the dialog maps straight back to a group in mDeviceGroupCallback.
                    ArrayList<DeviceSelectSth> groupdata = new ArrayList<>();
                    for(NoticeGroup deviceGroup : mNoticeGroupList){
                        DeviceSelectSth dd = new DeviceSelectSth();
                        dd.setSelected(deviceGroup.getIsSelected()==1?true:false);
                        dd.setName(deviceGroup.getName());
                        groupdata.add(dd);
                    }
                    mselectDialog = new DeviceSelectSthDialog(getContext(),groupdata,mDeviceGroupCallback);
                    mselectDialog.setTitleMsg("选择分组");
                    mselectDialog.show();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends the selected group's uuid. The local list and selection are updated only in
     * deleteNoticeGroupSuccess.
     */
    public void deleteNoticeGroup(){
        String authtoken = SharedPreferencesUtils.getSharedPreferences("authToken",getContext());
        HashMap<String,Object> params=new HashMap<>();
        params.put("Authorization",authtoken);
        params.put("uuid",mSelectedGroupEntity.getUuid());
        mNoticeDeleteGroupPresenter.deleteNoticeGroup(params);
    }

    /**
     * A new adapter wraps the existing mData, so the loaded rows survive a mode switch. Mode 1
     * hides the list header and uses a three-column grid; any other value shows the header and
     * uses a vertical list.
     */
    private void refreshView(int type){

        mAdapter = new NoticeMainAdapter(getActivity(),type,mData,itemclick);
        if(type==1){
            mListHeaderLayout.setVisibility(View.GONE);
            mExchangeTv.setText("切换到列表视图");
            mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(),3));
            noticeDataRl.setBackgroundResource(R.color.gray10);
        }else{
            mListHeaderLayout.setVisibility(View.VISIBLE);
            mExchangeTv.setText("切换到卡片视图");
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            noticeDataRl.setBackgroundResource(R.color.white);
        }
        mRecyclerView.setIAdapter(mAdapter);
    }

    /**
     * Handles the per-row buttons in both the grid and list layouts. Each button's tag holds its
     * row position, which is parsed into currentOptIndex after that action's permission check
     * passes.
     */
    private View.OnClickListener itemclick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!ClickTimeSpanUtil.isFastDoubleClick()) {
                switch (v.getId()) {
                    case R.id.notice_list_item_look_tv:
                    case R.id.notice_grid_item_look_tv: //查看
                        if(!CommonUtils.exitAuthority(user,"788f5937-28bd-4afd-b357-1198155ab3ed")){
                            Toast.makeText(getContext(), NoticeListFragment.this.getResources().getString(R.string.no_auth),Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The tag is turned into text and parsed, so it must hold the row index as
                        // an integer or as a string of digits.
                        currentOptIndex = Integer.parseInt(String.valueOf(v.getTag()));
                        NoticeInfoList notice = mData.get(currentOptIndex);
                        AddRecognitionTargetFragment atf = new AddRecognitionTargetFragment();
                        Bundle bundle = new Bundle();
                        // The chosen notice is passed as a Serializable with pageType 1; the edit
                        // case below passes pageType 2.
                        bundle.putSerializable("notice", notice);
                        bundle.putInt("pageType",1);
                        atf.setArguments(bundle);
                        getFragmentManager().beginTransaction().replace(R.id.reight_fl, atf, "42").addToBackStack(null).commit();
                        break;
                    case R.id.notice_list_item_edit_tv:
                    case R.id.notice_grid_item_edit_tv: //编辑
                        if(!CommonUtils.exitAuthority(user, "19ad41d2-c3c2-4827-b4e1-e9a27c1a5e8c")){
                            Toast.makeText(getContext(), NoticeListFragment.this.getResources().getString(R.string.no_auth),Toast.LENGTH_SHORT).show();
                            return;
                        }
                        currentOptIndex = Integer.parseInt(String.valueOf(v.getTag()));
                        NoticeInfoList notice2 = mData.get(currentOptIndex);
                        AddRecognitionTargetFragment atf2 = new AddRecognitionTargetFragment();
                        Bundle bundle2 = new Bundle();
                        bundle2.putSerializable("notice", notice2);
                        bundle2.putInt("pageType",2);
                        atf2.setArguments(bundle2);
                        getFragmentManager().beginTransaction().replace(R.id.reight_fl, atf2, "42").addToBackStack(null).commit();
                        break;
                    case R.id.notice_list_item_copy_tv:
                    case R.id.notice_grid_item_copy_tv: //复制
                        if(!CommonUtils.exitAuthority(user, "890eff7b-64fd-4d1f-b60c-0f79d2c16344")){
                            Toast.makeText(getContext(), NoticeListFragment.this.getResources().getString(R.string.no_auth),Toast.LENGTH_SHORT).show();
                            return;
                        }
                        currentOptIndex = Integer.parseInt(String.valueOf(v.getTag()));
                        // The copy request is sent only after confirmation, using the row saved in
                        // currentOptIndex.
                        final TipsDialog copyDialog = new TipsDialog(getContext());
                        copyDialog.setTitleMsg("通知复制确认");
                        copyDialog.setMsgHint("确定要复制这条通知吗？");
                        copyDialog.setCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                copyDialog.dismiss();
                            }
                        });
                        copyDialog.setComfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                copyNotice();
                                copyDialog.dismiss();
                            }
                        });
                        copyDialog.show();
                        break;
                    case R.id.notice_list_record_tv:
                    case R.id.notice_grid_item_record_tv: //记录
                        if(!CommonUtils.exitAuthority(user, "1c29bd7c-6b50-464a-9b7d-94750da682ba")){
                            Toast.makeText(getContext(), NoticeListFragment.this.getResources().getString(R.string.no_auth),Toast.LENGTH_SHORT).show();
                            return;
                        }
                        currentOptIndex = Integer.parseInt(String.valueOf(v.getTag()));
                        mNoticeRecordFragment = new NoticeRecordFragment();
                        NoticeInfoList notice3 = mData.get(currentOptIndex);
                        Bundle bundle3 = new Bundle();
                        bundle3.putSerializable("notice", notice3);
                        mNoticeRecordFragment.setArguments(bundle3);
                        // The record screen is added on top while this fragment is hidden rather
                        // than replaced, so its view and loaded rows stay in place.
                        // commitAllowingStateLoss lets the commit run even after state has been
                        // saved.
                        getFragmentManager().beginTransaction().add(R.id.reight_fl, mNoticeRecordFragment,"41").hide(NoticeListFragment.this).commitAllowingStateLoss();
                        break;
                    case R.id.notice_list_item_delete_tv:
                    case R.id.notice_grid_item_delete_tv: //删除
                        // The delete action checks the same permission id as the copy action.
                        if(!CommonUtils.exitAuthority(user, "890eff7b-64fd-4d1f-b60c-0f79d2c16344")){
                            Toast.makeText(getContext(), NoticeListFragment.this.getResources().getString(R.string.no_auth),Toast.LENGTH_SHORT).show();
                            return;
                        }
                        currentOptIndex = Integer.parseInt(String.valueOf(v.getTag()));
                        final TipsDialog deleteDialog = new TipsDialog(getContext());
                        deleteDialog.setTitleMsg("删除通知确认");
                        deleteDialog.setMsgHint("删除通知后不可恢复，确定要删除通知吗？");
                        deleteDialog.setCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteDialog.dismiss();
                            }
                        });
                        deleteDialog.setComfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                               // The row is looked up at confirm time from currentOptIndex, and
                               // its removal happens later in deleteNoticeSuccess.
                               NoticeInfoList notice = mData.get(currentOptIndex);
                                delNotice(notice);
                                deleteDialog.dismiss();
                            }
                        });
                        deleteDialog.show();
                        break;
                    default:
                        break;
                }
            }

        }
    };

    /**
     * Receives the picker's result. The last entry marked selected becomes the choice, and the
     * matching group is flagged while every other group is cleared. For example, with catch-all, A
     * and B, choosing B gives position 2 and flags 0, 0, 1. Only the label changes here; the list
     * is requeried on the next search or refresh.
     */
    private DeviceDialogCallBack mDeviceGroupCallback =new DeviceDialogCallBack() {
        @Override
        public void updateList(ArrayList<DeviceSelectSth> data) {
            int position = -1;
            for(int i=0;i<data.size();i++){
                if(data.get(i).isSelected()){
                    position = i;
                }
            }
            for(int i=0;i<mNoticeGroupList.size();i++){
                if(position == i){
                   mNoticeGroupList.get(i).setIsSelected(1);
                }else{
                    mNoticeGroupList.get(i).setIsSelected(0);
                }
            }

            mSelectedGroupEntity = mNoticeGroupList.get(position);
            mDeviceGroupContentTv.setText(mSelectedGroupEntity.getName());
        }
    };


    /**
     * Deletes by the notice's uuid with a freshly read token; deleteNoticeSuccess then removes the
     * row at currentOptIndex.
     */
    public void delNotice(NoticeInfoList notice){
        String authtoken = SharedPreferencesUtils.getSharedPreferences("authToken",getContext());
        HashMap<String,Object> params=new HashMap<>();
        params.put("Authorization",authtoken);
        params.put("uuid",notice.getUuid());
        mNoticeDeletePresenter.deleteNotice(params);
    }

    /**
     * Uses the cached token and the uuid of the row at currentOptIndex at the moment of
     * confirmation.
     */
    public void copyNotice(){
        HashMap<String,Object> params=new HashMap<>();
        params.put("Authorization",mAuthtoken);
        params.put("uuid",mData.get(currentOptIndex).getUuid());
        mNoticeCopyPresenter.copyNotice(params);
    }

    /**
     * Requires mUpdateNoticeGroupPresenter to have been created by the rename confirm handler
     * before this call.
     */
    private void updateNoticeGroupRequest(String uuid,String name){
        HashMap<String,Object> params=new HashMap<>();
        params.put("Authorization", mAuthtoken);
        params.put("uuid",uuid);
        params.put("name",name);
        mUpdateNoticeGroupPresenter.start(params);
    }

    @Override
    public void onUpdateNoticeGroupSuccess() {
        if(getActivity()==null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mEditDialog!=null && mEditDialog.isShowing()){
                    pageNum=1;
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                    getNoticeListRequest();
                    mSelectedGroupEntity.setName(mEditDialog.getEditData());
                    mDeviceGroupContentTv.setText(mSelectedGroupEntity.getName());
                    mEditDialog.dismiss();
                    Toast.makeText(getActivity(),"分组名修改成功~",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onUpdateNoticeGroupFailed() {
        if(getActivity()==null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mEditDialog!=null && mEditDialog.isShowing()){
                    if(mEditDialog!=null && mEditDialog.isShowing()){
                        mEditDialog.dismiss();
                        Toast.makeText(getActivity(),"更新分组失败",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
}
