/*
 * Shows a paged list of recognition devices linked to one notice, with a location filter, an
 * add-device dialog and forward and back navigation between steps. onCreateView reads the
 * arguments and the auth token, and initview wires the views and builds the adapter over mData.
 * onActivityCreated must run before any request: it creates both presenters and then calls
 * initData, which seeds the location list and fetches page 1. Results come back through the
 * NoticeContact.View callbacks onGetDeviceLocListSuccess and onGetDeviceListSuccess. Refresh,
 * location choice and the dialog's refresh all clear mData, reset mPageNum to 1 and call
 * getNoticeList, while load-more raises mPageNum so the next page is appended.
 */
package com.elreza.intelligencecameralightapp.notice.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.elreza.intelligencecameralightapp.BaseFragment;
import com.elreza.intelligencecameralightapp.BasePresenter;
import com.elreza.intelligencecameralightapp.Device.DeviceDialogCallBack;
import com.elreza.intelligencecameralightapp.Device.entity.DeviceInList;
import com.elreza.intelligencecameralightapp.Device.entity.DeviceLocation;
import com.elreza.intelligencecameralightapp.Device.entity.DeviceSelectSth;
import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.notice.MyNoticeListener;
import com.elreza.intelligencecameralightapp.notice.NoticeContact;
import com.elreza.intelligencecameralightapp.notice.adapter.AddNoticeDeviceAdapter;
import com.elreza.intelligencecameralightapp.notice.entity.NoticeInfoList;
import com.elreza.intelligencecameralightapp.notice.presenter.GetNoticeDeviceLoclistPresenter;
import com.elreza.intelligencecameralightapp.notice.presenter.GetNoticeDevicelistPresenter;
import com.elreza.intelligencecameralightapp.utils.SharedPreferencesUtils;
import com.elreza.intelligencecameralightapp.widget.AddNoticeGroupDeviceDialog;
import com.elreza.intelligencecameralightapp.widget.DeviceSelectSthDialog;
import com.elreza.intelligencecameralightapp.widget.LoadMoreFooterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddRecognitionDeviceFragment extends BaseFragment implements OnLoadMoreListener, OnRefreshListener,
        View.OnClickListener, NoticeContact.View {

    private View mMainView;
    private IRecyclerView mRecyclerView;
    private AddNoticeDeviceAdapter mAdataper;
    /**
     * Handed to the adapter in refreshView; every clear or addAll here is followed by
     * notifyDataSetChanged so the list on screen matches it.
     */
    private List<DeviceInList> mData = new ArrayList<>();
    private String mAuthtoken;
    /**
     * Passed to the adapter as its type and never reassigned in this class, so it stays 0.
     */
    private int mType = 0;
    private EditText mSearchEdt;
    private TextView mSubGroupTv;
    private TextView mDeviceLocContentTv;
    private LoadMoreFooterView mLoadMoreFooterView;
    private AddNoticeGroupDeviceDialog mAddNoticeGroupDeviceDialog;
    /**
     * "-1" means no location filter, and getNoticeList then leaves deviceLocationUuid out of the
     * request.
     */
    private String devicelocationUuid = "-1";
    private DeviceSelectSthDialog mselectDialog;
    private GetNoticeDeviceLoclistPresenter mGetNoticeDeviceLoclistPresenter;
    private GetNoticeDevicelistPresenter mGetNoticeDevicelistPresenter;
    /**
     * Index 0 is always the "不限" entry with uuid "-1", added in initData, and server locations
     * follow it; the selection dialog is built in this same order, so a picked index maps straight
     * back to an entry here.
     */
    private ArrayList<DeviceLocation> mLocSpinnerlist = new ArrayList<>();
    /**
     * 1-based page number sent as pageNum; pages hold 10 items.
     */
    private int mPageNum = 1;
    private Button mSearchBtn;
    private String noticeUuid;
    private NoticeInfoList mNoticeInfoList;
    /**
     * 0 means only a notice uuid was passed; 1 and 2 carry a serialized NoticeInfoList. With 1 the
     * add button is disabled and moving forward needs no devices.
     */
    private int pageType;
    private TextView titledeviceTv;
    private ImageView ovaldeviceIv;
    private TextView headUpTv;
    private TextView headDowntv;
    private LinearLayout sub_header_filter_layout2;
    private TextView groupDelTv;
    private Button searchBtn;
    private TextView subTitle2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_addnoticedevicelist, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            pageType = bundle.getInt("pageType");
            if (pageType == 0) {
                noticeUuid = bundle.getString("noticeUuid");
            } else if (pageType == 1 || pageType == 2) {
                mNoticeInfoList = (NoticeInfoList) bundle.getSerializable("notice");
                // For pageType 1 or 2 the bundle must hold "notice"; a missing entry leaves
                // mNoticeInfoList null and getUuid throws NullPointerException.
                noticeUuid = mNoticeInfoList.getUuid();
            }
        }
        // Read once here and sent as the Authorization parameter on every device-list request.
        mAuthtoken = SharedPreferencesUtils.getSharedPreferences("authToken", getActivity());
        initview();
        return mMainView;
    }


    @Override
    public void initview() {
        ovaldeviceIv = (ImageView) mMainView.findViewById(R.id.oval_device_iv);
        ovaldeviceIv.setBackgroundResource(R.drawable.notice_mark_material_select);
        titledeviceTv = (TextView) mMainView.findViewById(R.id.title_device_tv);
        headUpTv = (TextView) mMainView.findViewById(R.id.notice_head_up_tv);
        headUpTv.setOnClickListener(this);
        headDowntv = (TextView) mMainView.findViewById(R.id.notice_head_down_tv);
        headDowntv.setOnClickListener(this);
        sub_header_filter_layout2 = (LinearLayout) mMainView.findViewById(R.id.sub_header_filter_layout2);
        sub_header_filter_layout2.setVisibility(View.GONE);
        groupDelTv = (TextView) mMainView.findViewById(R.id.group_del_tv);
        groupDelTv.setVisibility(View.GONE);
        searchBtn = (Button) mMainView.findViewById(R.id.search_btn);
        searchBtn.setOnClickListener(this);
        subTitle2 = (TextView) mMainView.findViewById(R.id.sub_header_filter_title2_tv);
        subTitle2.setText("设备位置");
        mRecyclerView = (IRecyclerView) mMainView.findViewById(R.id.notice_device_irecyclerView);
        mDeviceLocContentTv = (TextView) mMainView.findViewById(R.id.sub_header_filter_content2_tv);
        mDeviceLocContentTv.setOnClickListener(this);
        mDeviceLocContentTv.setText("不限");
        mLoadMoreFooterView = (LoadMoreFooterView) mRecyclerView.getLoadMoreFooterView();
        mSubGroupTv = (TextView) mMainView.findViewById(R.id.group_add_tv);
        mSubGroupTv.setText("添加识别设备");
        mSearchEdt = (EditText) mMainView.findViewById(R.id.search_edt);
        // The search field is hidden, so getNoticeList adds a condition only if text has been put
        // into it some other way.
        mSearchEdt.setVisibility(View.GONE);
        // Looks up the same id as searchBtn, so both fields point to one view and hiding it hides
        // the search button.
        mSearchBtn = (Button) mMainView.findViewById(R.id.search_btn);
        mSearchBtn.setVisibility(View.GONE);
        // Must run after mRecyclerView is found; it attaches a fresh adapter over mData.
        refreshView(mType);
        mSearchBtn.setOnClickListener(this);
        mSubGroupTv.setOnClickListener(this);
        mRecyclerView.setOnLoadMoreListener(this);
        mRecyclerView.setOnRefreshListener(this);
        // pageType 1 blocks adding devices; every other value allows it.
        if (pageType == 1) {
            mSubGroupTv.setEnabled(false);
        } else {
            mSubGroupTv.setEnabled(true);
        }
    }

    /**
     * Resets the filter and paging state and starts both loads; it dereferences the presenters, so
     * it must not run before onActivityCreated creates them.
     */
    @Override
    public void initData() {
        mLocSpinnerlist.clear();
        mPageNum = 1;
        devicelocationUuid = "-1";
        DeviceLocation all = new DeviceLocation();
        all.setUuid("-1");
        all.setName("不限");
        mLocSpinnerlist.add(all);
        // The returned locations are appended after the "不限" entry by onGetDeviceLocListSuccess,
        // so the clear and re-seed above must come before this call.
        mGetNoticeDeviceLoclistPresenter.start();
        mData.clear();
        getNoticeList();
    }

    /**
     * Builds the request map and asks the list presenter for one page; results arrive in
     * onGetDeviceListSuccess and are appended to mData. Example: page 2 with location "abc" sends
     * pageNum "2", pageSize "10" and deviceLocationUuid "abc".
     */
    public void getNoticeList() {
        HashMap<String, Object> mParams = new HashMap<>();
        mParams.put("Authorization", mAuthtoken);
        mParams.put("uuid", noticeUuid);
        mParams.put("pageNum", String.valueOf(mPageNum));
        mParams.put("pageSize", String.valueOf(10));
        if (!"-1".equals(devicelocationUuid)) {
            mParams.put("deviceLocationUuid", devicelocationUuid);
        }
        // condition is sent only when the field holds at least one character.
        if (mSearchEdt.getText().toString() != null && mSearchEdt.getText().toString().length() > 0) {
            mParams.put("condition", mSearchEdt.getText().toString());
        }
        mGetNoticeDevicelistPresenter.getNoticeDeviceList(mParams);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both presenters need the context and this view for callbacks, so they are created here
        // before initData uses them.
        this.mGetNoticeDeviceLoclistPresenter = new GetNoticeDeviceLoclistPresenter(getContext(), this);
        this.mGetNoticeDevicelistPresenter = new GetNoticeDevicelistPresenter(getContext(), this);
        initData();
    }

    private void refreshView(final int type) {
        // Each call builds a new adapter sharing mData with the given type and replaces the one on
        // the RecyclerView.
        mAdataper = new AddNoticeDeviceAdapter(getActivity(), type, mData);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setIAdapter(mAdataper);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_btn:
                // Search clears the list but keeps mPageNum, so it re-requests whatever page was
                // last reached.
                mData.clear();
                mAdataper.notifyDataSetChanged();
                getNoticeList();
                break;
            case R.id.group_add_tv:
                // The dialog gets the current location list and myListener; its refreshData
                // callback closes the dialog and reloads page 1.
                mAddNoticeGroupDeviceDialog = new AddNoticeGroupDeviceDialog(getContext(), getActivity(), noticeUuid, mLocSpinnerlist, myListener);
                mAddNoticeGroupDeviceDialog.setTitleMsg("添加识别设备");
                mAddNoticeGroupDeviceDialog.show();
                break;
            case R.id.sub_header_filter_content2_tv:
                // Options start unselected and in the same order as mLocSpinnerlist, which
                // mDeviceLocCallback relies on to turn an index back into a uuid.
                ArrayList<DeviceSelectSth> locdata = new ArrayList<>();
                for (DeviceLocation deviceLocation : mLocSpinnerlist) {
                    DeviceSelectSth dd = new DeviceSelectSth();
                    dd.setSelected(false);
                    dd.setName(deviceLocation.getName());
                    locdata.add(dd);
                }
                mselectDialog = new DeviceSelectSthDialog(getContext(), locdata, mDeviceLocCallback);
                mselectDialog.setTitleMsg("选择设备位置");
                mselectDialog.show();
                break;
            case R.id.notice_head_down_tv:
                // pageType 0 and 2 need at least one loaded device before moving to the target
                // step, otherwise a toast is shown; 0 forwards the uuid, 1 and 2 forward the whole
                // notice object.
                if (pageType == 0) {
                    if (!mData.isEmpty()) {
                        AddNoticeTargetFragment atf = new AddNoticeTargetFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("noticeUuid", noticeUuid);
                        bundle.putInt("pageType", pageType);
                        atf.setArguments(bundle);
                        // The next step replaces the reight_fl container and is put on the back
                        // stack, so its back action returns here.
                        getFragmentManager().beginTransaction().replace(R.id.reight_fl, atf, "45").addToBackStack(null).commit();
                    } else {
                        Toast.makeText(getContext(), "请先添加识别设备", Toast.LENGTH_SHORT).show();
                    }
                } else if (pageType == 1 || pageType == 2) {
                    if (pageType == 2) {
                        if (!mData.isEmpty()) {
                            AddNoticeTargetFragment atf = new AddNoticeTargetFragment();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("notice", mNoticeInfoList);
                            bundle.putInt("pageType", pageType);
                            atf.setArguments(bundle);
                            getFragmentManager().beginTransaction().replace(R.id.reight_fl, atf, "45").addToBackStack(null).commit();
                        } else {
                            Toast.makeText(getContext(), "请先添加识别设备", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        AddNoticeTargetFragment atf = new AddNoticeTargetFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("notice", mNoticeInfoList);
                        bundle.putInt("pageType", pageType);
                        atf.setArguments(bundle);
                        getFragmentManager().beginTransaction().replace(R.id.reight_fl, atf, "45").addToBackStack(null).commit();
                    }

                }
                break;
            case R.id.notice_head_up_tv:
                // Pops the back stack of the activity's support fragment manager to return to the
                // previous step.
                getActivity().getSupportFragmentManager().popBackStack();
                break;

        }
    }

    @Override
    public void onLoadMore() {
        // Loads only when the footer allows it and something is already listed; the page number is
        // raised before the request, for example from 1 to 2, so the next ten items are appended.
        if (mLoadMoreFooterView.canLoadMore() && mAdataper.getItemCount() > 0) {
            mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            mPageNum++;
            getNoticeList();
            mRecyclerView.setRefreshing(false);
        }

    }

    @Override
    public void onRefresh() {
        // Hides the footer, drops loaded rows and restarts from page 1 while the pull-to-refresh
        // indicator shows.
        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
        mData.clear();
        mAdataper.notifyDataSetChanged();
        mPageNum = 1;
        getNoticeList();
        mRecyclerView.setRefreshing(true);
    }

    /**
     * Required by NoticeContact.View; this screen reacts only to the location-list and device-list
     * callbacks, and the other overrides do nothing.
     */
    @Override
    public void onProgress() {

    }

    @Override
    public void onSuccess(Object obj) {

    }

    @Override
    public void onError(Object obj) {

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
        // Unchecked cast to the expected list type; the server locations are added after the "不限"
        // entry kept at index 0.
        List<DeviceLocation> list = (List<DeviceLocation>) obj;
        mLocSpinnerlist.addAll(list);
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    @Override
    public void onGetDeviceListSuccess(final Object obj) {
        // Results that arrive after the fragment has lost its activity are dropped; otherwise the
        // update runs on the UI thread because mData backs the adapter.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mData.addAll((List<DeviceInList>) obj);
                    mAdataper.notifyDataSetChanged();
                    mRecyclerView.setRefreshing(false);
                    // Stops both the refresh spinner and the load-more footer once a page has been
                    // added.
                    mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                }
            });
        }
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

    }

    @Override
    public void addNoticeGroupSuccess(Object obj) {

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

    }

    @Override
    public void setPresenter(BasePresenter tp) {

    }



    /*监听               */
    private MyNoticeListener myListener = new MyNoticeListener() {
        @Override
        public void refreshData(String text) {
            // Returns early when the fragment is detached, since runOnUiThread needs the activity.
            if (getActivity() == null) return;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Closes the add dialog before reloading page 1 so the newly added devices
                    // show up.
                    mAddNoticeGroupDeviceDialog.dismiss();
                    mData.clear();
                    mAdataper.notifyDataSetChanged();
                    mPageNum = 1;
                    getNoticeList();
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


    private DeviceDialogCallBack mDeviceLocCallback = new DeviceDialogCallBack() {
        @Override
        public void updateList(ArrayList<DeviceSelectSth> data) {
            // The last selected option wins; if none is selected, position stays -1.
            int position = -1;
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).isSelected()) {
                    position = i;
                }
            }
            // With position -1, get throws IndexOutOfBoundsException and the catch restores the
            // no-filter state; picking index 1, for example, selects the first server location.
            try {
                devicelocationUuid = mLocSpinnerlist.get(position).getUuid();
                mDeviceLocContentTv.setText(mLocSpinnerlist.get(position).getName());
            } catch (Exception e) {
                devicelocationUuid = "-1";
                mDeviceLocContentTv.setText("不限");

            }
            // Any location change reloads the list from page 1 under the new filter.
            mData.clear();
            mAdataper.notifyDataSetChanged();
            mPageNum = 1;
            getNoticeList();
        }

    };
}
