/*
 * Shows a paged list of users that can be filtered by group, by identity (any or manager), by a
 * date range and by search text, drawn either as a three-column grid or as a linear list.
 * onCreateView creates the presenters and binds the views. onActivityCreated then restores the
 * filters from the arguments, or sets defaults when there are none. After that, refreshView builds
 * the adapter and initData requests the group list. Every reload resets pageNum to 1, clears
 * memberList and calls getConsumerListRequest; the presenter callbacks append the results and
 * update the widgets on the UI thread. Item buttons pass a permission check before they open
 * AddConsumerFragment or ConsumerRecordFragment in R.id.reight_fl, or delete a member, and the
 * group actions delete, rename or add members to the selected group.
 */
package com.elreza.intelligencecameralightapp.Consumer.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.elreza.intelligencecameralightapp.Consumer.AddConsumerContact;
import com.elreza.intelligencecameralightapp.Consumer.GroupListPresenter;
import com.elreza.intelligencecameralightapp.Consumer.adapter.ConsumerListAdapter;
import com.elreza.intelligencecameralightapp.Consumer.entity.ConsumerGroup;
import com.elreza.intelligencecameralightapp.Consumer.entity.IdentityEntity;
import com.elreza.intelligencecameralightapp.Consumer.entity.Member;
import com.elreza.intelligencecameralightapp.Consumer.presenter.ConsumerDeleteGroupPresenter;
import com.elreza.intelligencecameralightapp.Consumer.presenter.ConsumerDeletePresenter;
import com.elreza.intelligencecameralightapp.Consumer.presenter.ConsumerListPresenter;
import com.elreza.intelligencecameralightapp.Consumer.presenter.UpdateConsumerGroupPresenter;
import com.elreza.intelligencecameralightapp.Device.DeviceDialogCallBack;
import com.elreza.intelligencecameralightapp.Device.entity.DeviceSelectSth;
import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.login.entity.User;
import com.elreza.intelligencecameralightapp.notice.MyNoticeListener;
import com.elreza.intelligencecameralightapp.utils.ClickTimeSpanUtil;
import com.elreza.intelligencecameralightapp.utils.CommonUtils;
import com.elreza.intelligencecameralightapp.utils.SharedPreferencesUtils;
import com.elreza.intelligencecameralightapp.widget.AddGroupMembersDialog;
import com.elreza.intelligencecameralightapp.widget.DateTimePickDialogUtil;
import com.elreza.intelligencecameralightapp.widget.DeviceSelectSthDialog;
import com.elreza.intelligencecameralightapp.widget.EditDialog;
import com.elreza.intelligencecameralightapp.widget.LoadMoreFooterView;
import com.elreza.intelligencecameralightapp.widget.TipsDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the view for the presenters through AddConsumerContact.View and UpdateGroupView, takes
 * load-more and pull-to-refresh events from the IRecyclerView, and sends every header and filter
 * click to one onClick that switches on the view id.
 */
public class ConsumerListFragment extends BaseFragment implements AddConsumerContact.View, AddConsumerContact.UpdateGroupView, OnLoadMoreListener, OnRefreshListener, View.OnClickListener {

    private View mMainView;
    private Fragment mFragment;
    private TextView mHeaderTitle;
    private IRecyclerView mRecyclerView;
    private LoadMoreFooterView mLoadMoreFooterView;
    private ConsumerListAdapter mAdapter;
    private RelativeLayout consumerDataRl;
    private LinearLayout mEmptyRl;
    private TextView mDeviceGroupContentTv;
    private TextView mIdentityValTv;
    private View devicegroupView;
    private TextView mIdentityTv;
    private TextView mAddCategoryTv;
    private TextView mDelectCategoryTv;
    private TextView mExchangeTv;
    private TextView mAddDeviceTv;
    private TextView addBackTv;
    private TextView addGroupMember;
    private LinearLayout mListHeaderLayout;
    /**
     * One-based page index. onLoadMore raises it by one, and every reload sets it back to 1 before
     * it sends the request.
     */
    private int pageNum = 1;
    /**
     * Sent with each list request as a string; it is never changed after it is set.
     */
    private int pageSize = 10;
    /**
     * Layout mode: 1 draws a three-column grid, any other value draws a linear list with a header
     * row. The header toggle flips it between 0 and 1, and it is passed to AddConsumerFragment in
     * the arguments and read back from them.
     */
    private int mType = 1;

    private EditText searchEt;
    private Button searchBtn;
    private TextView mStartDateEt;
    private TextView mEndDateEt;
    private TextView delGroupTv;
    private TextView mModifyGroupTv;

    private HashMap<String, Object> mParams = new HashMap<>();
    /**
     * Choices for the group filter dialog. Index 0 is always the "-1" entry added in
     * onActivityCreated, and the groups from getGroupListSuccess follow it. Dialog row positions
     * are used directly as indexes into this list.
     */
    private ArrayList<ConsumerGroup> mConsumerGooupList = new ArrayList<>();

    /**
     * The two identity choices, with ids -1 and 1. The identity dialog rows are built in this
     * order, so a row index maps straight back to an entry.
     */
    private ArrayList<IdentityEntity> mIdentityList = new ArrayList<>();


    /**
     * The group the list is filtered by. A uuid of "-1" means no group filter: the group action
     * bar is hidden and groupUuid is left out of the request. The rename, delete and add-members
     * actions also work on this object.
     */
    private ConsumerGroup mSelectedGroupEntity;


    private String condition;

    private User user;

    private DeviceSelectSthDialog mselectDialog;

    /**
     * Every member loaded so far, across all fetched pages. Each reload clears it, and the view
     * tags in itemclick are indexes into it.
     */
    private ArrayList<Member> memberList = new ArrayList<>();
    private ConsumerRecordFragment mConsumerRecordFragment;

    private AddConsumerFragment mAddConsumerFragment;

    private ConsumerDeleteGroupPresenter mConsumserDeleteGroupPresenter;

    private ConsumerDeletePresenter mConsumerDeletePresenter;

    private AddGroupMembersDialog mAddGroupMembersDialog;

    //身份筛选：-1 不限，1 管理员
    private int isManager = -1;

    //分组列表
    private GroupListPresenter mPresenter;
    //分组列表
    private GroupListPresenter mGroupListPresenter;
    //当前操作的用户在列表中的位置
    private int currentOptIndex;
    //用户列表
    private ConsumerListPresenter mConsumerListPresenter;
    /**
     * Created only when the rename dialog is confirmed, just before updateConsumerGroupRequest
     * uses it.
     */
    private UpdateConsumerGroupPresenter mUpdateConsumerGroupPresenter;

    //分组重命名的弹出框
    private EditDialog mEditDialog;

    /**
     * The framework needs a public no-argument constructor to re-create the fragment.
     */
    public ConsumerListFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Each presenter gets this fragment as its view, so its results come back through the
        // callback methods below.
        mMainView = inflater.inflate(R.layout.fragment_consumerlist, container, false);
        mFragment = this;
        mPresenter = new GroupListPresenter(getContext(), this);
        mGroupListPresenter = new GroupListPresenter(getContext(), this);
        mConsumerListPresenter = new ConsumerListPresenter(getContext(), this);
        mConsumserDeleteGroupPresenter = new ConsumerDeleteGroupPresenter(getContext(), this);
        mConsumerDeletePresenter = new ConsumerDeletePresenter(getContext(), this);
        // The stored user is used by every CommonUtils.exitAuthority check in the click handlers.
        user = SharedPreferencesUtils.getUserSharedPreferences(getContext());
        // Must run before onActivityCreated, which writes into the views found here.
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

        // Clears the lists first so that running this again on the same instance does not add
        // duplicate entries.
        mConsumerGooupList.clear();
        mIdentityList.clear();
        memberList.clear();

        // The bundle carries filter state under the same keys this class puts into
        // AddConsumerFragment's arguments: starttime, endtime, isManager, mSelectedGroupEntity and
        // mType.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (!TextUtils.isEmpty(bundle.getString("starttime")))
                mStartDateEt.setText(bundle.getString("starttime"));
            if (!TextUtils.isEmpty(bundle.getString("endtime")))
                mEndDateEt.setText(bundle.getString("endtime"));

            IdentityEntity le1 = new IdentityEntity(-1, "不限", false);
            IdentityEntity le2 = new IdentityEntity(1, "管理员", false);

            mIdentityList.add(le1);
            mIdentityList.add(le2);

            // Bundle.getInt returns 0 when the key is missing. Any value other than -1 selects the
            // manager entry, so 1 checks le2 and shows the name of index 1.
            isManager = bundle.getInt("isManager");

            if (isManager == -1) {
                le1.setChecked(true);
                le2.setChecked(false);

                mIdentityValTv.setText(mIdentityList.get(0).getName());
            } else {
                le1.setChecked(false);
                le2.setChecked(true);

                mIdentityValTv.setText(mIdentityList.get(1).getName());
            }

            mConsumerGooupList.clear();
            // The list is rebuilt with only the "-1" entry here, and the server groups arrive
            // later in getGroupListSuccess. The restored selection is therefore matched to list
            // entries by uuid when the group dialog opens.
            ConsumerGroup unlimitedcg = new ConsumerGroup("-1", "不限");
            mConsumerGooupList.add(unlimitedcg);
            mSelectedGroupEntity = (ConsumerGroup) bundle.getSerializable("mSelectedGroupEntity");
            // Only a real group shows the bar with the delete, rename and add-members actions.
            if ("-1".equals(mSelectedGroupEntity.getUuid())) {
                devicegroupView.setVisibility(View.GONE);
            } else {
                devicegroupView.setVisibility(View.VISIBLE);
            }

            // A missing key gives 0, which refreshView treats as the linear list.
            mType = bundle.getInt("mType");
        } else {
            mConsumerGooupList.clear();
            ConsumerGroup unlimitedcg = new ConsumerGroup("-1", "不限");
            mConsumerGooupList.add(unlimitedcg);
            // Defaults: no group filter, identity -1, empty dates and search text. mType keeps its
            // field value of 1, so the grid is shown.
            mSelectedGroupEntity = mConsumerGooupList.get(0);


            IdentityEntity le1 = new IdentityEntity(-1, "不限", true);
            IdentityEntity le2 = new IdentityEntity(1, "管理员", false);

            mIdentityList.add(le1);
            mIdentityList.add(le2);

            isManager = mIdentityList.get(0).getId();


            mIdentityValTv.setText(mIdentityList.get(0).getName());
            devicegroupView.setVisibility(View.GONE);
        }


        // refreshView has to run before initData because it creates mAdapter, which onRefresh and
        // the list callbacks call notifyDataSetChanged on.
        refreshView(mType);

        initData();

    }

    @Override
    public void onProgress() {

    }

    @Override
    public void addGroupSuccess(Object obj) {
        // A detached fragment has no activity, so the callback is dropped instead of posting the
        // toast.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), "添加成功~", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void getGroupListSuccess(final Object obj) {
        if (getActivity() == null) {
            return;
        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (obj != null) {
                        // The fetched groups are appended after the "-1" entry. The label is set
                        // only now, once the selection's name can be shown with the list in place.
                        ArrayList<ConsumerGroup> list = (ArrayList<ConsumerGroup>) obj;
                        mConsumerGooupList.addAll(list);
                    }

                    mDeviceGroupContentTv.setText(mSelectedGroupEntity.getName());
                }
            });
        }


    }

    @Override
    public void getMemberMenuListSuccess(Object obj) {

    }

    @Override
    public void getMemberJobListSuccess(Object obj) {

    }

    @Override
    public void onshowImgUploadSuccess(String imgpath) {

    }

    @Override
    public void oncomparisonImgUploadSuccess(String imgpath) {

    }

    @Override
    public void saveConsumerSuccess(Object obj) {

    }

    @Override
    public void getConsumserListSuccess(Object obj) {
        // Each page's results are appended to the current list. A null or empty page leaves the
        // list as it is, and the empty placeholder still appears if nothing has been loaded at
        // all.
        ArrayList<Member> list = (ArrayList<Member>) obj;
        if (list != null && list.size() > 0) {
            memberList.addAll(list);
        }
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Ends both the pull-to-refresh spinner and the load-more footer, then shows
                    // either the list container or the empty layout depending on whether any
                    // member is loaded.
                    mAdapter.notifyDataSetChanged();
                    mRecyclerView.setRefreshing(false);
                    mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);

                    if (memberList.isEmpty()) {
                        consumerDataRl.setVisibility(View.GONE);
                        mEmptyRl.setVisibility(View.VISIBLE);
                    } else {
                        consumerDataRl.setVisibility(View.VISIBLE);
                        mEmptyRl.setVisibility(View.GONE);
                    }
                }
            });
        }

    }

    @Override
    public void deleteConsumerGroupSuccess(Object obj) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), "删除成功~", Toast.LENGTH_SHORT).show();
                // After the selected group is removed, the selection falls back to index 0, the
                // "-1" entry. The group bar is hidden and page 1 is reloaded without a group
                // filter.
                mConsumerGooupList.remove(mSelectedGroupEntity);
                mConsumerGooupList.get(0).setChecked(true);
                mSelectedGroupEntity = mConsumerGooupList.get(0);
                mDeviceGroupContentTv.setText(mSelectedGroupEntity.getName());
                devicegroupView.setVisibility(View.GONE);
                pageNum = 1;
                memberList.clear();
                mAdapter.notifyDataSetChanged();
                getConsumerListRequest();
            }
        });
    }

    @Override
    public void getRelGroupListSuccess(Object obj) {

    }

    @Override
    public void getRelGroupMemberListSuccess(Object obj) {

    }

    @Override
    public void deleteConsumerSuccess(Object obj) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Removes the row at the index stored when the delete button was clicked. It
                    // relies on currentOptIndex being unchanged since then.
                    memberList.remove(currentOptIndex);
                    mAdapter.notifyDataSetChanged();
                }
            });
        }


    }

    @Override
    public void addRelGroupSuccuss(Object obj) {

    }


    @Override
    public void addRelPhoneSuccess(Object obj) {

    }

    @Override
    public void addRelPhoneFailed(Object obj) {

    }

    @Override
    public void onSuccess(Object obj) {

    }

    @Override
    public void onError(Object obj) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A failed request only stops the spinner and hides the footer; the loaded
                    // list stays as it is.
                    mRecyclerView.setRefreshing(false);
                    mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                }
            });
        }
    }

    @Override
    public void onNetFailed() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Same cleanup as onError, plus a toast telling the user the network failed.
                    Toast.makeText(getContext(), "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
                    mRecyclerView.setRefreshing(false);
                    mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                }
            });
        }
    }

    @Override
    public void setPresenter(BasePresenter tp) {

    }

    @Override
    public void initview() {
        mHeaderTitle = (TextView) mMainView.findViewById(R.id.header_title_tv);
        mListHeaderLayout = (LinearLayout) mMainView.findViewById(R.id.list_memberlistheader);
        consumerDataRl = (RelativeLayout) mMainView.findViewById(R.id.consumer_data_rl);
        mEmptyRl = (LinearLayout) mMainView.findViewById(R.id.empty_rl);
        // Loads the header font from the app's assets on each view creation.
        Typeface face = Typeface.createFromAsset(getActivity().getAssets(), "fonts/PINGFANG-REGULAR.TTF");
        mHeaderTitle.setTypeface(face);
        mHeaderTitle.setText("用户管理");
        mRecyclerView = (IRecyclerView) mMainView.findViewById(R.id.consumer_irecyclerView);

        devicegroupView = mMainView.findViewById(R.id.device_group_rl);

        mDeviceGroupContentTv = (TextView) mMainView.findViewById(R.id.sub_header_filter_content1_tv);
        mDeviceGroupContentTv.setOnClickListener(this);

        mIdentityValTv = (TextView) mMainView.findViewById(R.id.sub_header_filter_content2_tv);
        mIdentityValTv.setOnClickListener(this);


        searchEt = (EditText) mMainView.findViewById(R.id.search_edt);
        searchEt.setHint("输入用户名或者手机号");
        mIdentityTv = (TextView) mMainView.findViewById(R.id.sub_header_filter_title2_tv);
        mIdentityTv.setText("身份");

        addBackTv = (TextView) mMainView.findViewById(R.id.blank_add_tv);
        addBackTv.setOnClickListener(this);

        // The footer is cast to the app's LoadMoreFooterView so that onLoadMore can read
        // canLoadMore and set its status.
        mLoadMoreFooterView = (LoadMoreFooterView) mRecyclerView.getLoadMoreFooterView();
        mRecyclerView.setOnLoadMoreListener(this);

        mRecyclerView.setOnRefreshListener(this);

        mExchangeTv = (TextView) mMainView.findViewById(R.id.header_exchange_tv);
        mExchangeTv.setVisibility(View.VISIBLE);
        mExchangeTv.setOnClickListener(this);

        mAddDeviceTv = (TextView) mMainView.findViewById(R.id.header_add_tv);
        mAddDeviceTv.setVisibility(View.VISIBLE);
        mAddDeviceTv.setText("新建用户");
        mAddDeviceTv.setOnClickListener(this);

        mStartDateEt = (TextView) mMainView.findViewById(R.id.startdate_tv);
        mStartDateEt.setOnClickListener(this);

        mEndDateEt = (TextView) mMainView.findViewById(R.id.enddate_tv);
        mEndDateEt.setOnClickListener(this);

        delGroupTv = (TextView) mMainView.findViewById(R.id.group_del_tv);
        delGroupTv.setOnClickListener(this);

        mModifyGroupTv = (TextView) mMainView.findViewById(R.id.group_modeify_tv);
        mModifyGroupTv.setOnClickListener(this);

        searchBtn = (Button) mMainView.findViewById(R.id.search_btn);
        searchBtn.setOnClickListener(this);
        addGroupMember = (TextView) mMainView.findViewById(R.id.group_add_tv);
        addGroupMember.setText("分组成员");
        addGroupMember.setOnClickListener(this);

    }

    @Override
    public void initData() {

        // Only the groups are requested here. The member list is driven by the refresh state set
        // on the next line.
        getGroupListRequest();
        mRecyclerView.setRefreshing(true);

    }

    @Override
    public void onLoadMore() {
        // Fetches the next page only when the footer allows it and at least one item is already
        // shown. For example, after the first page of 10 items pageNum becomes 2, and the response
        // is appended by getConsumserListSuccess.
        if (mLoadMoreFooterView.canLoadMore() && mAdapter.getItemCount() > 0) {
            mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            pageNum++;
            getConsumerListRequest();
            mRecyclerView.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        // Shows or hides the group bar to match the current selection, then reloads from page 1
        // with the current filters.
        if (mSelectedGroupEntity != null) {
            if ("-1".equals(mSelectedGroupEntity.getUuid())) {
                devicegroupView.setVisibility(View.GONE);
            } else {
                devicegroupView.setVisibility(View.VISIBLE);
            }
        }

        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);

        memberList.clear();
        mAdapter.notifyDataSetChanged();

        pageNum = 1;
        getConsumerListRequest();
        mRecyclerView.setRefreshing(true);
    }

    public void getConsumerListRequest() {
        // Every request sends the stored authToken under the Authorization key.
        String authtoken = SharedPreferencesUtils.getSharedPreferences("authToken", getContext());

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("Authorization", authtoken);
        // All values are sent as strings. For page 2 with identity -1 and no group, the request
        // holds pageNum "2", pageSize "10" and isManager "-1", with no groupUuid. Empty date and
        // search fields are left out.
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("isManager", String.valueOf(isManager));
        if (!"-1".equals(mSelectedGroupEntity.getUuid())) {
            params.put("groupUuid", mSelectedGroupEntity.getUuid());
        }
        if (!TextUtils.isEmpty(mStartDateEt.getText())) {
            params.put("startDate", mStartDateEt.getText().toString());
        }
        if (!TextUtils.isEmpty(mEndDateEt.getText())) {
            params.put("endDate", mEndDateEt.getText().toString());
        }
        if (!TextUtils.isEmpty(searchEt.getText())) {
            params.put("condition", searchEt.getText().toString());
        }


        mConsumerListPresenter.getConsumserList(params);
    }

    public void getGroupListRequest() {
        String authtoken = SharedPreferencesUtils.getSharedPreferences("authToken", getContext());

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("Authorization", authtoken);

        mPresenter.getGoupList(params);
    }


    @Override
    public void onClick(View v) {
        // The whole click is ignored when ClickTimeSpanUtil.isFastDoubleClick returns true.
        if (!ClickTimeSpanUtil.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.startdate_tv:
                    // The picker starts from the current text and writes the chosen value back
                    // into the same TextView. The new date is used only by the next request.
                    DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(getActivity(),
                            mStartDateEt.getText().toString());
                    dateTimePicKDialog.dateTimePicKDialog(mStartDateEt);
                    break;

                case R.id.enddate_tv:
                    DateTimePickDialogUtil dateTimePicKDialog2 = new DateTimePickDialogUtil(getActivity(),
                            mEndDateEt.getText().toString());
                    dateTimePicKDialog2.dateTimePicKDialog(mEndDateEt);
                    break;

                case R.id.search_btn:

                    // Hides the soft keyboard before the list reloads.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEt.getWindowToken(), 0);


                    // The group and identity dialogs only change the selection and its label. They
                    // take effect here, when the search reloads page 1 with all the filters.
                    if (mSelectedGroupEntity != null) {
                        if ("-1".equals(mSelectedGroupEntity.uuid)) {
                            devicegroupView.setVisibility(View.GONE);
                        } else {
                            devicegroupView.setVisibility(View.VISIBLE);
                        }
                    }

                    pageNum = 1;
                    memberList.clear();
                    mAdapter.notifyDataSetChanged();
                    getConsumerListRequest();
                    break;
                case R.id.blank_add_tv:
                case R.id.header_add_tv:
                    // After the permission check, the current filters are passed on so the new
                    // fragment can return them. It is added to reight_fl with the tag "20" while
                    // this fragment is hidden, and commitAllowingStateLoss lets the commit go
                    // ahead even after the state has been saved.
                    if (CommonUtils.exitAuthority(user, "d6906851-3255-4c47-b07b-24406bd4d58a")) {

                        mAddConsumerFragment = new AddConsumerFragment();

                        Bundle bundle = new Bundle();

                        bundle.putInt("pageType", 0);
                        bundle.putString("starttime", mStartDateEt.getText().toString());
                        bundle.putString("endtime", mEndDateEt.getText().toString());
                        bundle.putSerializable("mSelectedGroupEntity", mSelectedGroupEntity);
                        bundle.putInt("isManager", isManager);
                        bundle.putString("condition", searchEt.getText().toString());
                        bundle.putInt("mType", mType);

                        mAddConsumerFragment.setArguments(bundle);
                        getFragmentManager().beginTransaction()
                                .add(R.id.reight_fl, mAddConsumerFragment, "20")
                                .hide(this).commitAllowingStateLoss();
                    } else {
                        Toast.makeText(getContext(), "权限不足，无法操作", Toast.LENGTH_SHORT).show();
                    }

                    break;

                case R.id.group_add_tv:
                    // The dialog gets the selected group and myListener; myListener's refreshData
                    // closes the dialog and reloads the list.
                    mAddGroupMembersDialog = new AddGroupMembersDialog(getContext(), getActivity(), mSelectedGroupEntity, myListener);
                    mAddGroupMembersDialog.setTitleMsg("添加分组成员");
                    mAddGroupMembersDialog.show();
                    mAddGroupMembersDialog.setCancelable(false);

                    break;

                case R.id.group_del_tv:

                    // On confirm, delGroup sends the request. deleteConsumerGroupSuccess then
                    // removes the group and reloads the list.
                    if (mSelectedGroupEntity != null) {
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

                                delGroup(mSelectedGroupEntity);
                                deleteDialog.dismiss();
                            }
                        });
                        deleteDialog.show();

                    }

                    break;
                case R.id.group_modeify_tv:
                    // Rename flow: an empty name only shows a toast. Otherwise the request is sent
                    // and the dialog stays open until updateGroupSuccess or updateGroupFailed
                    // closes it.
                    mEditDialog = new EditDialog(getContext(), 10);
                    mEditDialog.setTitleMsg("分组重命名");
                    mEditDialog.setEditData(mSelectedGroupEntity.getName());
                    mEditDialog.setComfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String groupName = mEditDialog.getEditData();
                            if (TextUtils.isEmpty(groupName)) {
                                Toast.makeText(getContext(), "请输入分组名称", Toast.LENGTH_SHORT).show();
                            } else {
                                mUpdateConsumerGroupPresenter = new UpdateConsumerGroupPresenter(getActivity(), ConsumerListFragment.this);
                                updateConsumerGroupRequest(mSelectedGroupEntity.getUuid(), groupName);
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
                case R.id.header_exchange_tv:
                    // Flips between 0 and 1. refreshView then builds a new adapter over the same
                    // memberList, so the loaded rows keep showing in the new layout.
                    if (mType == 0) {
                        mType = 1;
                        refreshView(mType);
                    } else {
                        mType = 0;
                        refreshView(mType);
                    }

                    break;

                case R.id.sub_header_filter_content2_tv:

                    // The rows are built in mIdentityList order, so mIdentityCallback can map the
                    // selected row index back to an entry.
                    ArrayList<DeviceSelectSth> data = new ArrayList<DeviceSelectSth>();

                    for (IdentityEntity ie : mIdentityList) {
                        DeviceSelectSth dd = new DeviceSelectSth();
                        dd.setSelected(ie.isChecked());
                        dd.setName(ie.getName());
                        data.add(dd);
                    }

                    mselectDialog = new DeviceSelectSthDialog(getContext(), data, mIdentityCallback);
                    mselectDialog.setTitleMsg("用户身份");
                    mselectDialog.show();
                    break;

                case R.id.sub_header_filter_content1_tv:
                    // Marks the entry whose uuid matches the selection before the rows are built.
                    // The other entries keep the checked flags set by the last dialog callback.
                    for (ConsumerGroup deviceGroup : mConsumerGooupList) {
                        if (mSelectedGroupEntity.getUuid().equals(deviceGroup.getUuid())) {
                            deviceGroup.setChecked(true);
                        }
                    }

                    ArrayList<DeviceSelectSth> groupdata = new ArrayList<DeviceSelectSth>();

                    for (ConsumerGroup deviceGroup : mConsumerGooupList) {
                        DeviceSelectSth dd = new DeviceSelectSth();
                        dd.setSelected(deviceGroup.isChecked());
                        dd.setName(deviceGroup.getName());
                        groupdata.add(dd);
                    }
                    mselectDialog = new DeviceSelectSthDialog(getContext(), groupdata, mDeviceGroupCallback);
                    mselectDialog.setTitleMsg("用户分组");
                    mselectDialog.show();

                    break;

                default:
                    break;
            }
        }

    }


    /**
     * Sends only the token and the group's uuid. The result comes back through
     * deleteConsumerGroupSuccess or the error callbacks.
     */
    private void delGroup(ConsumerGroup deleteGroup) {
        String authtoken = SharedPreferencesUtils.getSharedPreferences("authToken", getContext());

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("Authorization", authtoken);
        params.put("uuid", deleteGroup.getUuid());

        mConsumserDeleteGroupPresenter.deleteGroup(params);

    }


    /**
     * Builds a new adapter over memberList on each call. Type 1 gives a three-column grid on a
     * gray background with no header row; any other type gives a linear list on white with the
     * header row. The toggle text names the other mode.
     */
    private void refreshView(int type) {
        mAdapter = new ConsumerListAdapter(getActivity(), type, memberList, itemclick);
        if (type == 1) {
            mListHeaderLayout.setVisibility(View.GONE);
            mExchangeTv.setText("切换到列表视图");
            mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            consumerDataRl.setBackgroundResource(R.color.gray10);
        } else {
            mListHeaderLayout.setVisibility(View.VISIBLE);
            mExchangeTv.setText("切换到卡片视图");
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            consumerDataRl.setBackgroundResource(R.color.white);
        }
        mRecyclerView.setIAdapter(mAdapter);

    }

    /**
     * Each item button's tag holds its row position, parsed with Integer.parseInt. Every action
     * passes its own permission check before it reads memberList at that index.
     */
    private View.OnClickListener itemclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!ClickTimeSpanUtil.isFastDoubleClick()) {
                switch (view.getId()) {
                    case R.id.member_grid_item_look_tv:
                    case R.id.member_list_devicelook_tv:
                        if (CommonUtils.exitAuthority(user, "57fbccfc-2939-4a99-85a2-a3c6a62663ec")) {
                            currentOptIndex = Integer.parseInt(String.valueOf(view.getTag()));
                            Member member = memberList.get(currentOptIndex);
                            lookMember(member);
                        } else {
                            Toast.makeText(getContext(), getResources().getString(R.string.no_auth), Toast.LENGTH_SHORT).show();
                        }

                        break;

                    case R.id.member_grid_item_edit_tv:
                    case R.id.member_list_deviceedit_tv:
                        if (CommonUtils.exitAuthority(user, "776ac118-b24a-49e5-84d1-b4d752b9b3a0")) {
                            currentOptIndex = Integer.parseInt(String.valueOf(view.getTag()));
                            Member editMember = memberList.get(currentOptIndex);
                            editMember(editMember);
                        } else {
                            Toast.makeText(getContext(), getResources().getString(R.string.no_auth), Toast.LENGTH_SHORT).show();
                        }
                        break;

                    case R.id.member_grid_item_delete_tv:
                    case R.id.member_list_devicedelete_tv:
                        // The index is stored before the permission check. The confirm listener
                        // reads memberList at that index, and deleteConsumerSuccess later removes
                        // the same index.
                        currentOptIndex = Integer.parseInt(String.valueOf(view.getTag()));
                        if (CommonUtils.exitAuthority(user, "51df5061-9a68-410b-98fc-530392796deb")) {
                            final TipsDialog deleteDialog = new TipsDialog(getContext());
                            deleteDialog.setTitleMsg("删除用户确认");
                            deleteDialog.setMsgHint("删除用户后不可恢复，确定要删除用户吗？");
                            deleteDialog.setCancelListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    deleteDialog.dismiss();
                                }
                            });
                            deleteDialog.setComfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    Member mm = memberList.get(currentOptIndex);
                                    deleteMember(mm);
                                    deleteDialog.dismiss();
                                }
                            });
                            deleteDialog.show();
                        } else {
                            Toast.makeText(getContext(), getResources().getString(R.string.no_auth), Toast.LENGTH_SHORT).show();
                        }
                        break;


                    case R.id.member_grid_item_record_tv:
                    case R.id.member_list_record_tv:
                        if (CommonUtils.exitAuthority(user, "f6b2c2c3-bce2-408d-9d45-bcb793b2569f")) {
                            currentOptIndex = Integer.parseInt(String.valueOf(view.getTag()));
                            mConsumerRecordFragment = new ConsumerRecordFragment();

                            Member recordMember = memberList.get(currentOptIndex);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("member", recordMember);
                            mConsumerRecordFragment.setArguments(bundle);

                            // Shows the selected member's records in reight_fl, again with the tag
                            // "20", while this list is hidden.
                            getFragmentManager().beginTransaction()
                                    .add(R.id.reight_fl, mConsumerRecordFragment, "20")
                                    .hide(ConsumerListFragment.this).commitAllowingStateLoss();
                        } else {
                            Toast.makeText(getContext(), getResources().getString(R.string.no_auth), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    //查看用户
    public void lookMember(Member member) {
        // View-only mode (pageType 1) passes only the member and none of the list filters.
        mAddConsumerFragment = new AddConsumerFragment();
        Bundle bundle = new Bundle();

        bundle.putInt("pageType", 1);
        bundle.putSerializable("member", member);

        mAddConsumerFragment.setArguments(bundle);
        getFragmentManager().beginTransaction()
                .add(R.id.reight_fl, mAddConsumerFragment, "20")
                .hide(this).commitAllowingStateLoss();


    }

    //编辑用户
    public void editMember(Member member) {
        // Edit mode (pageType 2) also passes the current filters and layout type, under the same
        // keys onActivityCreated reads back.
        mAddConsumerFragment = new AddConsumerFragment();
        Bundle bundle = new Bundle();

        bundle.putInt("pageType", 2);
        bundle.putSerializable("member", member);

        bundle.putString("starttime", mStartDateEt.getText().toString());
        bundle.putString("endtime", mEndDateEt.getText().toString());
        bundle.putSerializable("mSelectedGroupEntity", mSelectedGroupEntity);
        bundle.putInt("isManager", isManager);
        bundle.putInt("mType", mType);
        bundle.putString("condition", searchEt.getText().toString());

        mAddConsumerFragment.setArguments(bundle);
        getFragmentManager().beginTransaction()
                .add(R.id.reight_fl, mAddConsumerFragment, "20")
                .hide(this).commitAllowingStateLoss();
    }

    /**
     * Sends the token and the member's uuid. deleteConsumerSuccess then removes the row at
     * currentOptIndex.
     */
    public void deleteMember(Member mm) {
        String authtoken = SharedPreferencesUtils.getSharedPreferences("authToken", getContext());

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("Authorization", authtoken);
        params.put("uuid", mm.getUuid());

        mConsumerDeletePresenter.deleteMember(params);

    }

    private DeviceDialogCallBack mDeviceGroupCallback = new DeviceDialogCallBack() {
        @Override
        public void updateList(ArrayList<DeviceSelectSth> data) {
            // Takes the last selected row index, checks only the matching group entry and makes it
            // the selection. For example, with rows for the "-1" entry, A and B, choosing B gives
            // position 2 and selects the third entry. The list is not reloaded until the next
            // search.
            int position = -1;

            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).isSelected())
                    position = i;
            }
            for (int i = 0; i < mConsumerGooupList.size(); i++) {
                if (position == i) {
                    mConsumerGooupList.get(i).setChecked(true);
                } else {
                    mConsumerGooupList.get(i).setChecked(false);
                }
            }

            mSelectedGroupEntity = mConsumerGooupList.get(position);
            mDeviceGroupContentTv.setText(mSelectedGroupEntity.getName());

        }
    };

    private DeviceDialogCallBack mIdentityCallback = new DeviceDialogCallBack() {
        @Override
        public void updateList(ArrayList<DeviceSelectSth> data) {
            // Same mapping for identity: choosing row 1 sets isManager to that entry's id, 1, and
            // shows its name. The list is not reloaded until the next search.
            int position = -1;

            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).isSelected())
                    position = i;
            }
            for (int i = 0; i < mIdentityList.size(); i++) {
                if (position == i) {
                    mIdentityList.get(i).setChecked(true);
                } else {
                    mIdentityList.get(i).setChecked(false);
                }
            }

            isManager = mIdentityList.get(position).getId();
            mIdentityValTv.setText(mIdentityList.get(position).getName());

        }

    };

    @Override
    public void updateGroupSuccess() {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Acts only while the rename dialog is still open. It reloads page 1, copies the
                // dialog text into the selected group's name and label, then dismisses the dialog.
                if (mEditDialog != null && mEditDialog.isShowing()) {
                    pageNum = 1;
                    memberList.clear();
                    mAdapter.notifyDataSetChanged();
                    getConsumerListRequest();
                    mSelectedGroupEntity.setName(mEditDialog.getEditData());
                    mDeviceGroupContentTv.setText(mSelectedGroupEntity.getName());
                    mEditDialog.dismiss();
                    Toast.makeText(getActivity(), "分组名修改成功~", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void updateGroupFailed() {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Closes the open rename dialog and shows a failure toast; the group name is left
                // unchanged.
                if (mEditDialog != null && mEditDialog.isShowing()) {
                    mEditDialog.dismiss();
                    Toast.makeText(getActivity(), "更新分组失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Given to AddGroupMembersDialog. refreshData closes that dialog and reloads page 1 with the
     * current filters, while refreshCancelData posts an empty task.
     */
    private MyNoticeListener myListener = new MyNoticeListener() {
        @Override
        public void refreshData(String st) {
            if (getActivity() != null) {

                getActivity().runOnUiThread(new Runnable() {

                    public void run() {

                        mAddGroupMembersDialog.dismiss();
                        if (mSelectedGroupEntity != null) {
                            if ("-1".equals(mSelectedGroupEntity.uuid)) {
                                devicegroupView.setVisibility(View.GONE);
                            } else {
                                devicegroupView.setVisibility(View.VISIBLE);
                            }
                        }


                        pageNum = 1;
                        memberList.clear();
                        mAdapter.notifyDataSetChanged();
                        getConsumerListRequest();
                    }
                });
            }
        }

        @Override
        public void refreshCancelData(String st) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {

                    public void run() {

                    }
                });
            }
        }
    };


    /**
     * Sends the group uuid and the new name. The presenter must already exist, which the rename
     * confirm handler ensures by creating it right before this call.
     */
    private void updateConsumerGroupRequest(String uuid, String st) {

        String authtoken = SharedPreferencesUtils.getSharedPreferences("authToken", getContext());

        HashMap<String, Object> params = new HashMap<>();
        params.put("Authorization", authtoken);
        params.put("uuid", uuid);
        params.put("name", st);

        mUpdateConsumerGroupPresenter.start(params);
    }

}
