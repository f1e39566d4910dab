/*
 * Shows one member's capture records: a header with the member's details and two counters,
 * start/end date and capture-device filters, and a paged pull-to-refresh list. onCreateView reads
 * the member from the arguments and seeds the device filter list, initview binds the views, and
 * onActivityCreated then runs initData, which fires three requests: the first page of records, the
 * trigger count and the device list. Each response arrives through a presenter callback that
 * switches to the UI thread before touching views. mPageNum, mParams, mData and the selected
 * device are shared by getFilterData, search, refresh, load-more and the error rollback.
 */
package com.elreza.intelligencecameralightapp.Consumer.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elreza.intelligencecameralightapp.BaseFragment;
import com.elreza.intelligencecameralightapp.BasePresenter;
import com.elreza.intelligencecameralightapp.Consumer.adapter.ConsumerRecordAdapter;
import com.elreza.intelligencecameralightapp.Consumer.entity.Member;
import com.elreza.intelligencecameralightapp.Device.DeviceDialogCallBack;
import com.elreza.intelligencecameralightapp.Device.entity.DeviceLocation;
import com.elreza.intelligencecameralightapp.Device.entity.DeviceRlGroupDetail;
import com.elreza.intelligencecameralightapp.Device.entity.DeviceSelectSth;
import com.elreza.intelligencecameralightapp.Device.presenter.GetDeviceGrouplistPresenter;
import com.elreza.intelligencecameralightapp.Device.presenter.GetDeviceLoclistPresenter;
import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.Statistics.StatisticsContact;
import com.elreza.intelligencecameralightapp.Statistics.StatisticsPresenter;
import com.elreza.intelligencecameralightapp.Statistics.entity.DistinguishRecord;
import com.elreza.intelligencecameralightapp.Statistics.fragment.DeviceNoticeTrigFragment;
import com.elreza.intelligencecameralightapp.Statistics.presenter.GetNoticeTriggercountPresenter;
import com.elreza.intelligencecameralightapp.notice.NoticeContact;
import com.elreza.intelligencecameralightapp.notice.presenter.NoticeRelDeviceGroupUuidPresenter;
import com.elreza.intelligencecameralightapp.utils.Constants;
import com.elreza.intelligencecameralightapp.utils.SharedPreferencesUtils;
import com.elreza.intelligencecameralightapp.utils.glideutils.GlideCircleTransform;
import com.elreza.intelligencecameralightapp.widget.DateTimePickDialogUtil;
import com.elreza.intelligencecameralightapp.widget.DeviceSelectSthDialog;
import com.elreza.intelligencecameralightapp.widget.LoadMoreFooterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsumerRecordFragment extends BaseFragment implements View.OnClickListener, StatisticsContact.View, NoticeContact.View, StatisticsContact.Callback, OnLoadMoreListener, OnRefreshListener {

    private View mMainView;
    private StatisticsContact.Presenter mPresenter;
    private TextView mTitleTv, mAddDeviceTv, mExchangeTv, mLocationNametv, mCaptureDateTitleTv;
    private LinearLayout mStatisticsLl1, mSubHeaderFilterLayout1, mSubHeaderFilterLayout2;
    private TextView mStatisticsTitle1tv,mStatisticsContent1tv, mStatisticsTitle2tv,mStatisticsContent2tv;
    private TextView mSubHeaderFilterTitle1Tv, mSubHeaderFilterContent1Tv;
    private EditText mSearchEdt;
    private Button mSearchBtn;
    private IRecyclerView mRecyclerView;
    private ConsumerRecordAdapter mAdapter;
    private LoadMoreFooterView mLoadMoreFooterView;
    private String mCaptureDeviceUuid = "";
    /**
     * Records accumulated across pages and given to the adapter; search and refresh clear it,
     * while onSuccess only appends, so each change is followed by notifyDataSetChanged.
     */
    private List<DistinguishRecord> mData = new ArrayList<>();
    /**
     * Page number, starting at 1. onLoadMore raises it, search and refresh reset it to 1, and
     * onError lowers it again while it is above 1.
     */
    private int mPageNum = 1;
    /**
     * One map reused for every record query; getFilterData clears it first so filters from an
     * earlier query never carry over.
     */
    private HashMap<String, Object> mParams = new HashMap<>();
    private TextView mEndDateEt, mStartDateEt;
    private ImageView headerIv;
    private TextView statustics1st1tv,statustics1st2tv,statustics1st3tv,statustics1st4tv,statustics1st5tv;
    private ImageView backIv;
    private Member recordMember;
    private GetNoticeTriggercountPresenter mGetNoticeTriggercountPresenter;
    private String mAuthtoken;
    private DeviceSelectSthDialog mselectDialog ;
    private NoticeRelDeviceGroupUuidPresenter mNoticeRelDeviceGroupUuidPresenter ;
    private  GetDeviceLoclistPresenter mGetDeviceLocPresenter;
    private  GetDeviceGrouplistPresenter mGetDevicegroupPresenter;
    private ArrayList<DeviceLocation> mLocSpinnerlist = new ArrayList<>();
    /**
     * Device filter options. Index 0 is always the "-1" entry added in onCreateView, and server
     * devices are appended after it, so list positions line up with the dialog rows built in
     * onClick.
     */
    private List<DeviceRlGroupDetail> deviceList = new ArrayList<>();
    /**
     * Current device filter. The "-1" uuid means no deviceUuid is sent with the query.
     */
    private DeviceRlGroupDetail mSelectedDeviceRlGroupDetail;
    private DeviceNoticeTrigFragment mDeviceNoticeTrigFragment;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_consumerrecord, container, false);
        // The token is sent as the "Authorization" entry in every request map built here.
        mAuthtoken = SharedPreferencesUtils.getSharedPreferences("authToken", getContext());
        Bundle bundle = getArguments();
        if(bundle!=null)
        {
            // recordMember must be supplied as the "member" argument, because initview, initData
            // and getFilterData all dereference it without a null check.
            recordMember = (Member) bundle.getSerializable("member");
        }

        // onCreateView can run again on the same instance when the view is recreated, so clearing
        // first keeps the "-1" entry from being added twice.
        deviceList.clear();
        DeviceRlGroupDetail unlimitedcg = new DeviceRlGroupDetail();
        unlimitedcg.setUuid("-1");
        unlimitedcg.setLocationName("不限");
        deviceList.add(unlimitedcg);
        // The "-1" entry is selected by default, so the first query is not limited to any device.
        mSelectedDeviceRlGroupDetail = deviceList.get(0);
        initview();
        return mMainView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData runs only after initview has bound the views, because getFilterData reads the
        // date and search fields.
        initData();
    }

    @Override
    public void initview() {
        mTitleTv = (TextView) mMainView.findViewById(R.id.header_title_tv);
        mTitleTv.setText("行为记录");
        mExchangeTv = (TextView) mMainView.findViewById(R.id.header_exchange_tv);
        mExchangeTv.setVisibility(View.GONE);
        mAddDeviceTv = (TextView) mMainView.findViewById(R.id.header_add_tv);
        mAddDeviceTv.setVisibility(View.GONE);
        mStatisticsLl1 = (LinearLayout) mMainView.findViewById(R.id.statustics_1st1_mainlayout);
        mStatisticsLl1.setVisibility(View.VISIBLE);
        mLocationNametv = (TextView) mMainView.findViewById(R.id.statiscs_locationname_tv);
        mLocationNametv.setVisibility(View.GONE);
        mStatisticsTitle1tv= (TextView) mMainView.findViewById(R.id.statustics_2nd_title_tv);
        mStatisticsContent1tv= (TextView) mMainView.findViewById(R.id.statustics_2nd_tv);
        mStatisticsTitle2tv= (TextView) mMainView.findViewById(R.id.statustics_3rd_title_tv);
        mStatisticsContent2tv= (TextView) mMainView.findViewById(R.id.statustics_3rd_tv);

        headerIv = mMainView.findViewById(R.id.statustics_1st_header_iv);
        statustics1st1tv = mMainView.findViewById(R.id.statustics_1st1_tv);
        statustics1st2tv = mMainView.findViewById(R.id.statustics_1st2_tv);
        statustics1st3tv = mMainView.findViewById(R.id.statustics_1st3_tv);
        statustics1st4tv = mMainView.findViewById(R.id.statustics_1st4_tv);
        statustics1st5tv = mMainView.findViewById(R.id.statustics_1st5_tv);

        // Fills the header from the member; a sex value of 1 gives the male label and any other
        // value the female label.
        statustics1st1tv.setText("姓名："+recordMember.getName());
        statustics1st2tv.setText("性别："+((recordMember.getSex()==1)?"男":"女"));
        statustics1st3tv.setText("手机："+ recordMember.getPhone());
        if(!TextUtils.isEmpty(recordMember.getGroupName())) {
            statustics1st4tv.setText("分组：" +recordMember.getGroupName());
        }else
        {
            statustics1st4tv.setText("分组：" +"不限");
        }
        // The alarm marker is shown only when alarmState equals 1.
        if(recordMember.getAlarmState()==1) {
            statustics1st5tv.setVisibility(View.VISIBLE);
        }else
        {
            statustics1st5tv.setVisibility(View.GONE);
        }


        // The avatar uses showPic first and falls back to comparisonPic, each appended to the
        // image server base URL. If both are empty the ImageView keeps its layout image, and a
        // failed load shows mr_head.
        if (!TextUtils.isEmpty(recordMember.getShowPic())) {
            Glide.with(getContext())
                    .load(Constants.HTTP_URL_IMAGESERVER + recordMember.getShowPic())
                    .error(R.drawable.mr_head)
                    .fitCenter()
                    .transform(new GlideCircleTransform(getContext()))
                    .into(headerIv);
        } else if(!TextUtils.isEmpty(recordMember.getComparisonPic())) {
            Glide.with(getContext())
                    .load(Constants.HTTP_URL_IMAGESERVER + recordMember.getComparisonPic())
                    .error(R.drawable.mr_head)
                    .fitCenter()
                    .transform(new GlideCircleTransform(getContext()))
                    .into(headerIv);
        }

        mCaptureDateTitleTv = (TextView) mMainView.findViewById(R.id.sub_header_date_title_tv);
        mCaptureDateTitleTv.setText("抓拍时间:");
        mStartDateEt = (TextView) mMainView.findViewById(R.id.startdate_tv);
        // Both dates start empty, so getFilterData leaves out startDate and endDate until the user
        // picks one.
        mStartDateEt.setText("");
        mEndDateEt = (TextView) mMainView.findViewById(R.id.enddate_tv);
        mEndDateEt.setText("");
        mSubHeaderFilterLayout1 = (LinearLayout) mMainView.findViewById(R.id.sub_header_filter_layout1);
        mSubHeaderFilterTitle1Tv = (TextView) mMainView.findViewById(R.id.sub_header_filter_title1_tv);
        mSubHeaderFilterContent1Tv = (TextView) mMainView.findViewById(R.id.sub_header_filter_content1_tv);
        mSubHeaderFilterTitle1Tv.setText("抓拍设备");
        mSubHeaderFilterContent1Tv.setText("");
        mSubHeaderFilterLayout2 = (LinearLayout) mMainView.findViewById(R.id.sub_header_filter_layout2);
        mSubHeaderFilterLayout2.setVisibility(View.GONE);
        mSearchEdt = (EditText) mMainView.findViewById(R.id.search_edt);
        mSearchEdt.setHint("输入用户名或手机号");
        mSearchEdt.setVisibility(View.INVISIBLE);
        mSearchBtn = (Button) mMainView.findViewById(R.id.search_btn);
        mRecyclerView = (IRecyclerView) mMainView.findViewById(R.id.device_irecyclerView);
        // The adapter gets mData itself plus itemClick, which handles clicks on a row's
        // trigger-times view.
        mAdapter = new ConsumerRecordAdapter(this,getContext(), mData,itemClick);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setIAdapter(mAdapter);
        // The footer is cast so that load-more and the callbacks can switch its status between
        // LOADING and GONE.
        mLoadMoreFooterView = (LoadMoreFooterView) mRecyclerView.getLoadMoreFooterView();

        mStartDateEt.setOnClickListener(this);
        mEndDateEt.setOnClickListener(this);
        mSubHeaderFilterContent1Tv.setOnClickListener(this);
        mRecyclerView.setOnLoadMoreListener(this);
        mRecyclerView.setOnRefreshListener(this);
        mSearchBtn.setOnClickListener(this);
        backIv = (ImageView) mMainView.findViewById(R.id.addconsumer_back);
        backIv.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The presenter has to exist before getFilterData, which calls mPresenter.start.
        mPresenter = new StatisticsPresenter(getContext(), this);
        getFilterData();

        mGetNoticeTriggercountPresenter = new GetNoticeTriggercountPresenter(getContext(), this);
        HashMap<String, Object> params = new HashMap<>();
        params.put("Authorization",mAuthtoken);
        params.put("memberUuid",recordMember.getUuid());
        // The trigger count is requested once, here, with an empty deviceUuid, so the second
        // counter does not follow later device or date filters.
        params.put("deviceUuid","");
        mGetNoticeTriggercountPresenter.start(params);

        mNoticeRelDeviceGroupUuidPresenter = new  NoticeRelDeviceGroupUuidPresenter(getContext(),this) ;
        HashMap<String, Object> params1 = new HashMap<>();
        params1.put("Authorization", mAuthtoken);
        params1.put("pageNum", String.valueOf(1));
        // A single request for page 1 with a page size of 5000; no further pages of the device
        // list are requested.
        params1.put("pageSize", String.valueOf(5000));
        mNoticeRelDeviceGroupUuidPresenter.getNoticeRelGroupUuid(params1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.startdate_tv:
                // Each date dialog is seeded with the current start-date text and writes the
                // chosen value into its target TextView; the value takes effect on the next
                // search.
                DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(getActivity(), mStartDateEt.getText().toString());
                dateTimePicKDialog.dateTimePicKDialog(mStartDateEt);
                break;
            case R.id.enddate_tv:
                DateTimePickDialogUtil dateTimePicKDialog2 = new DateTimePickDialogUtil(getActivity(), mStartDateEt.getText().toString());
                dateTimePicKDialog2.dateTimePicKDialog(mEndDateEt);
                break;
            case R.id.search_btn:
                // Search goes back to page 1 and empties the list before querying, so the results
                // replace the old rows instead of being appended to them.
                mPageNum = 1;
                mData.clear();
                mAdapter.notifyDataSetChanged();
                getFilterData();
                break;
            case R.id.addconsumer_back:
                // Goes back to the list fragment tagged "2" by hiding this fragment rather than
                // removing it, the same transaction the back key runs in onResume.
                ConsumerListFragment consumerListFragment =
                        (ConsumerListFragment) getFragmentManager()
                                .findFragmentByTag("2");

                getFragmentManager().beginTransaction()
                        .hide(this)
                        .show(consumerListFragment)
                        .commit();
                break;
            case R.id.sub_header_filter_content1_tv:
                // Marks the entry matching the current selection so the dialog opens with it
                // checked.
                for (DeviceRlGroupDetail deviceGroup : deviceList) {
                    if (mSelectedDeviceRlGroupDetail.getUuid().equals(deviceGroup.getUuid())) {
                        deviceGroup.setIsSelected(1);
                    }
                }
                // Builds dialog rows in the same order as deviceList, so dialog index i is
                // deviceList index i, which updateList relies on. Device rows read as
                // deviceUnique/locationName.
                ArrayList<DeviceSelectSth> groupdata = new ArrayList<>();
                for (DeviceRlGroupDetail deviceGroup : deviceList) {
                    DeviceSelectSth dd = new DeviceSelectSth();
                    dd.setSelected(deviceGroup.getIsSelected() == 1);
                    if (deviceGroup.getUuid().equals("-1")) {
                        dd.setName("不限");
                    } else {
                        dd.setName(deviceGroup.getDeviceUnique() + "/" + deviceGroup.getLocationName());
                    }
                    groupdata.add(dd);
                }
                mselectDialog = new DeviceSelectSthDialog(getContext(),
                        groupdata,
                        mCaptureDeviceCallback);
                mselectDialog.setTitleMsg("用户分组");
                mselectDialog.show();
                break;
        }
    }
    /**
     * Maps the dialog result back to deviceList by index. If several rows come back selected, the
     * last one wins; for example [false, true, false] gives position 1, so deviceList[1] is marked
     * and the rest are cleared. Picking a device only updates the label, and the filter applies on
     * the next search.
     */
    private DeviceDialogCallBack mCaptureDeviceCallback = new DeviceDialogCallBack() {
        @Override
        public void updateList(ArrayList<DeviceSelectSth> data) {
            int position = -1 ;
            for(int i=0;i<data.size();i++)
            {
                if(data.get(i).isSelected())
                {
                    position = i ;
                }
            }
            for(int i=0;i<deviceList.size();i++)
            {
                if(position == i)
                {
                    deviceList.get(i).setIsSelected(1);
                }else
                {
                    deviceList.get(i).setIsSelected(0);
                }
            }
            mSelectedDeviceRlGroupDetail = deviceList.get(position);
            // The label shows the location name, or the placeholder text for the "-1" entry.
            mSubHeaderFilterContent1Tv.setText(("-1".equals(mSelectedDeviceRlGroupDetail.getUuid())) ? "不限":mSelectedDeviceRlGroupDetail.getLocationName());
        }
    };

    @Override
    public void onServerFailed(Object errorObj) {

    }

    @Override
    public void onNetFailed() {

    }

    @Override
    public void onProgress() {

    }

    /**
     * Undoes the page increment made by onLoadMore so the next load-more asks for the same page
     * again. For example, if page 3 fails, mPageNum goes back to 2 and the next load-more requests
     * 3 again. It also stops both loading indicators and shows the error as a toast.
     */
    @Override
    public void onError(final Object obj) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mPageNum > 1) {
                    mPageNum--;
                }
                mRecyclerView.setRefreshing(false);
                mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                Toast.makeText(getContext(), String.valueOf(obj), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Expects obj to be a JSON string holding a "data" array of records and a "pages" object with
     * totalCount. A JSONException is only logged; if it is thrown early, the list, refresh spinner
     * and footer are left as they were.
     */
    @Override
    public void onSuccess(Object obj) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Gson gson = new Gson();
                        JSONObject jsonObject = new JSONObject((String) obj);
                        String data = jsonObject.getString("data");
                        Object  result =
                                gson.fromJson(data, new TypeToken<List<DistinguishRecord>>() {}.getType());
                        // Appends rather than replaces, because load-more builds the list page by
                        // page; search and refresh clear mData beforehand.
                        mData.addAll((List<DistinguishRecord>) result);
                        mAdapter.notifyDataSetChanged();
                        mRecyclerView.setRefreshing(false);
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);

                        // totalCount is the server's total across all pages, not mData.size(), and
                        // it is shown in the first counter.
                        JSONObject reallyInfo = (JSONObject)jsonObject.get("pages");
                        long totalCount = reallyInfo.getLong("totalCount");
                        mStatisticsContent1tv.setText(String.valueOf(totalCount)+"次");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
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
    public void onImgUploadSuccess(String imgpath)
    {

    }

    @Override
    public void onAddDeviceSuccess() {

    }

    @Override
    public void onAddDeviceLocSuccess() {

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

    /**
     * Expects obj to be an ArrayList of DeviceRlGroupDetail. The entries are appended after the
     * "-1" entry and the filter label is refreshed; a null result changes nothing.
     */
    @Override
    public void onGetNoticeDeviceGroupUuidSuccess(Object obj) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ArrayList<DeviceRlGroupDetail> mResult = (ArrayList<DeviceRlGroupDetail>) obj;
                    if (mResult != null ) {
                        deviceList.addAll(mResult);
                        mSubHeaderFilterContent1Tv.setText(("-1".equals(mSelectedDeviceRlGroupDetail.getUuid())) ? "不限":mSelectedDeviceRlGroupDetail.getLocationName());
                    }
                }
            });
        }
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
    public void onAddGroupSuccess() {

    }

    @Override
    public void onGetDeviceGroupListSuccess(Object obj) {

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

    /**
     * Expects data to be a Long and shows it in the second counter.
     */
    @Override
    public void onGetNoticeTriggerCountSuccess(final Object data) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mStatisticsContent2tv.setText((Long)data+"次");
                }
            });
        }
    }

    @Override
    public void onGetNoticeSendCountSuccess(Object data) {

    }

    @Override
    public void setPresenter(BasePresenter tp) {

    }

    /**
     * Loads the next page only when the footer allows it and the list is not empty, so an empty
     * result never requests page 2.
     */
    @Override
    public void onLoadMore() {

        if (mLoadMoreFooterView.canLoadMore() && mAdapter.getItemCount() > 0) {
            mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            // The page is raised before the request is made; onError lowers it again if the
            // request fails.
            mPageNum ++ ;
            getFilterData();
            // Keeps the pull-to-refresh spinner hidden while the footer shows that loading is
            // under way.
            mRecyclerView.setRefreshing(false);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // The fragment view takes focus on every resume so that key events reach the listener
        // below.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts only on ACTION_UP, so a single back press switches fragments once; all
                // other keys are passed on by returning false.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    ConsumerListFragment clf = (ConsumerListFragment) getFragmentManager().findFragmentByTag("2");
                    getFragmentManager().beginTransaction()
                            .hide(ConsumerRecordFragment.this)
                            .show(clf)
                            .commit();
                    return true;
                } else
                    return false;
            }
        });
    }

    /**
     * runOnUiThread clears the list at once when it is already on the UI thread and posts the
     * clear otherwise. After that the page is reset to 1 and the first page is requested again.
     */
    @Override
    public void onRefresh() {
        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
        mPageNum = 1;
        getFilterData();
        mRecyclerView.setRefreshing(true);
    }

    /**
     * Builds the record query, adding only the filters that are set, with 10 rows per page. For
     * example, page 2 with the "-1" device and only a start date sends Authorization, pageNum "2",
     * pageSize "10", memberUuid and startDate.
     */
    private void getFilterData() {
        mParams.clear();
        mParams.put("Authorization", mAuthtoken);
        mParams.put("pageNum", String.valueOf(mPageNum));
        mParams.put("pageSize", String.valueOf(10));
        mParams.put("memberUuid", recordMember.getUuid());

        if (!"-1".equals(mSelectedDeviceRlGroupDetail.getUuid())) {
            mParams.put("deviceUuid", mSelectedDeviceRlGroupDetail.getUuid());
        }
        if (!TextUtils.isEmpty(mStartDateEt.getText().toString())) {
            mParams.put("startDate", mStartDateEt.getText().toString());
        }

        if (!TextUtils.isEmpty(mEndDateEt.getText().toString())) {
            mParams.put("endDate", mEndDateEt.getText().toString());
        }
        // The condition entry is sent only when the search field has text.
        if (!TextUtils.isEmpty(mSearchEdt.getText().toString())) {
            mParams.put("condition", mSearchEdt.getText().toString());
        }
        mPresenter.start(mParams);
    }


    /**
     * The tag on the clicked trigger-times view holds the row index into mData. The handler opens
     * DeviceNoticeTrigFragment with that record and pageType 1 in reight_fl under the tag "25",
     * hiding this fragment so its state is kept.
     */
    View.OnClickListener itemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.staticstcs_item_triggertimes_tv:
                    int index = Integer.parseInt(String.valueOf(v.getTag()));
                    DistinguishRecord dr = mData.get(index);
                    if(dr!=null)
                    {
                        mDeviceNoticeTrigFragment = new DeviceNoticeTrigFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("dr", dr);
                        bundle.putInt("pageType",1);
                        mDeviceNoticeTrigFragment.setArguments(bundle);
                        getFragmentManager()
                                .beginTransaction()
                                .add(R.id.reight_fl, mDeviceNoticeTrigFragment,
                                        "25")
                                .hide(ConsumerRecordFragment.this)
                                .commitAllowingStateLoss();
                    }
                    ;break;
                default:
            }

        }
    };
}
