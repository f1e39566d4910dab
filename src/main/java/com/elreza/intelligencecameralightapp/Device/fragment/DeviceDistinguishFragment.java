/*
 * Shows one device's face-recognition records as a paged, filterable list, under a scrolling
 * header that describes the device and shows two totals. onCreateView reads the stored auth token
 * and the "data" device argument and inflates the header. initview binds the views and listeners,
 * and initData starts three presenters: the first record page, the notice-trigger count and the
 * member group list. Presenter results arrive through the StatisticsView callbacks and are applied
 * on the UI thread. The filter fields, mPageNum and mData are shared by search, refresh, load-more
 * and error handling, and getFilterData builds each query from their current values.
 */
package com.elreza.intelligencecameralightapp.Device.fragment;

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
import android.widget.RelativeLayout;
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
import com.elreza.intelligencecameralightapp.Consumer.entity.ConsumerGroup;
import com.elreza.intelligencecameralightapp.Device.DeviceContact;
import com.elreza.intelligencecameralightapp.Device.DeviceDialogCallBack;
import com.elreza.intelligencecameralightapp.Device.adapter.DeviceDistinguishAdapter;
import com.elreza.intelligencecameralightapp.Device.entity.DeviceInList;
import com.elreza.intelligencecameralightapp.Device.entity.DeviceSelectSth;
import com.elreza.intelligencecameralightapp.Device.presenter.DeviceDistinguishPresenter;
import com.elreza.intelligencecameralightapp.Device.presenter.DeviceGetNoticeTriggercountPresenter;
import com.elreza.intelligencecameralightapp.Device.presenter.DeviceMemberGroupListPresenter;
import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.Statistics.entity.DistinguishRecord;
import com.elreza.intelligencecameralightapp.utils.Constants;
import com.elreza.intelligencecameralightapp.utils.SharedPreferencesUtils;
import com.elreza.intelligencecameralightapp.widget.DateTimePickDialogUtil;
import com.elreza.intelligencecameralightapp.widget.DeviceSelectSthDialog;
import com.elreza.intelligencecameralightapp.widget.LoadMoreFooterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the view for three presenters and as the listener for list refresh, load-more and
 * header clicks. Back navigation returns to the fragment tagged "1".
 */
public class DeviceDistinguishFragment extends BaseFragment implements DeviceContact.StatisticsView, OnLoadMoreListener, OnRefreshListener, View.OnClickListener {

    private View mMainView;
    private String authtoken;

    private RelativeLayout mHeaderRl;
    /**
     * Device read from the arguments. If it is null, queries send an empty deviceUuid and the
     * header falls back to blank labels.
     */
    private DeviceInList mDevice;
    private TextView mTitleTv;
    private TextView mExchangeTv, mAddDeviceTv;
    /****
     * -------------------------------Header统计---层
     *******/
    private LinearLayout mStatisticsLl1;//第一层view
    private ImageView mDeviceIv;
    private TextView mLocationNametv;
    private TextView mS1Content, mS2Content, mS3Content, mS4Content, mS41Content;

    /****
     * ------------------------------Header统计----层
     *******/
    private TextView mStatisticsTitle1tv;
    private TextView mStatisticsContent1tv;
    private TextView mStatisticsTitle2tv;
    private TextView mStatisticsContent2tv;

    /***
     * -----------------------------第三部分
     *****/
    private TextView mCaptureDateTitleTv;
    private TextView mStartDateEt, mEndDateEt;
    /***
     * ------------------------------筛选层
     ********/
    private LinearLayout mSubHeaderFilterLayout1;
    private TextView mSubHeaderFilterTitle1Tv;
    private TextView mSubHeaderFilterContent1Tv;
    private LinearLayout mSubHeaderFilterLayout2;
    private EditText mSearchEdt;
    private Button mSearchBtn;
    /**
     * ---------------------RecyclerView-LIST-------------------------
     */
    private IRecyclerView mRecyclerView;
    private LoadMoreFooterView mLoadMoreFooterView;
    private DeviceDistinguishAdapter mAdapter;
    /**
     * Click handler given to the adapter for views inside list rows.
     */
    private itemClick itemclick;
    private DeviceDistinguishPresenter mPresenter;
    private DeviceGetNoticeTriggercountPresenter mGetNoticeTriggercountPresenter;
    private DeviceMemberGroupListPresenter mGetMemberGroupListPresenter;
    /**
     * Created anew each time a row's trigger-count view is clicked.
     */
    private com.elreza.intelligencecameralightapp.Statistics.fragment.DeviceNoticeTrigFragment mDeviceNoticeTrigFragment;

    /**
     * Last applied filter values; empty strings mean no filter and are sent as they are. The dates
     * are copied from the header text views only when search, refresh or load-more runs, so
     * picking a date alone does not change the query.
     */
    private String mStartDate = "", mEndDate = "";
    private String mCondition = "";
    /**
     * Empty means every group; otherwise it holds the uuid of the chosen ConsumerGroup.
     */
    private String mMemberGroupUuid = "";

    /**
     * Backing list shared with the adapter. Pages are appended to it, and it is cleared before
     * page 1 is reloaded.
     */
    private List<DistinguishRecord> mData = new ArrayList<>();
    /**
     * Once the group list has loaded, index 0 holds the "不限" placeholder with uuid "-1", so dialog
     * positions line up with this list.
     */
    private List<ConsumerGroup> mMemberGroupList = new ArrayList<>();

    /**
     * 1-based page number sent to the server. Load-more raises it, and a failed request lowers it
     * again.
     */
    private int mPageNum = 1;

    /**
     * Reused for every record query and cleared first, so no key from an earlier query survives.
     */
    private HashMap<String, Object> mParams = new HashMap<>();

    private DeviceSelectSthDialog mselectDialog;

    /**
     * Receives the dialog's items after the user picks a group and maps the chosen position back
     * to mMemberGroupList.
     */
    private DeviceDialogCallBack mCaptureDeviceCallback = new DeviceDialogCallBack() {
        @Override
        public void updateList(ArrayList<DeviceSelectSth> data) {
            // If several items are flagged, the last flagged one wins; if none is flagged,
            // position stays -1.
            int position = -1;
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).isSelected()) {
                    position = i;
                }
            }
            // Position 0 is the placeholder, so it clears the filter; position 2, for example,
            // picks the second real group. A position of -1 or beyond the list makes get throw,
            // and the catch resets the filter to no group. The new filter takes effect only on the
            // next search, refresh or load-more.
            try {
                mMemberGroupUuid = position == 0 ? "" : mMemberGroupList.get(position).getUuid();
                mSubHeaderFilterContent1Tv.setText(position == 0 ? "不限" : mMemberGroupList.get(position).getName());
            } catch (Exception e) {
                mMemberGroupUuid = "";
                mSubHeaderFilterContent1Tv.setText("不限");
            }

        }
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_devicedistinguish, container, false);

        // Token sent as the Authorization value on every request this fragment makes.
        authtoken = SharedPreferencesUtils.getSharedPreferences("authToken", getContext());
        // Arguments must be set by the caller, and the "data" entry is cast to DeviceInList.
        mDevice = (DeviceInList) getArguments().getSerializable("data");
        // Inflated without a parent because initview later adds it to IRecyclerView as a header
        // view.
        mHeaderRl = (RelativeLayout) inflater.inflate(R.layout.devicedistinguish_header_item, null);
        // initview needs both mMainView and mHeaderRl to be inflated already.
        initview();
        return mMainView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requests start here, after onCreateView has built the views, because the callbacks write
        // into those views.
        initData();
    }

    @Override
    public void initview() {
        mTitleTv = (TextView) mMainView.findViewById(R.id.header_title_tv);
        mTitleTv.setText("识别记录");

        mExchangeTv = (TextView) mMainView.findViewById(R.id.header_exchange_tv);
        // The exchange and add buttons of the shared title bar are not used on this screen.
        mExchangeTv.setVisibility(View.GONE);

        mAddDeviceTv = (TextView) mMainView.findViewById(R.id.header_add_tv);
        mAddDeviceTv.setVisibility(View.GONE);

        // Header views are looked up in mHeaderRl rather than mMainView because the header is a
        // separately inflated layout.
        mStatisticsLl1 = (LinearLayout) mHeaderRl.findViewById(R.id.statustics_1st1_mainlayout);
        mStatisticsLl1.setVisibility(View.VISIBLE);
        mLocationNametv = (TextView) mHeaderRl.findViewById(R.id.statiscs_locationname_tv);
        mLocationNametv.setVisibility(View.GONE);
        mDeviceIv = (ImageView) mHeaderRl.findViewById(R.id.statustics_1st_header_iv);
        mS1Content = (TextView) mHeaderRl.findViewById(R.id.statustics_1st1_tv);
        mS2Content = (TextView) mHeaderRl.findViewById(R.id.statustics_1st2_tv);
        mS3Content = (TextView) mHeaderRl.findViewById(R.id.statustics_1st3_tv);
        mS4Content = (TextView) mHeaderRl.findViewById(R.id.statustics_1st4_tv);
        mS41Content = (TextView) mHeaderRl.findViewById(R.id.statustics_1st5_tv);
        // Any exception here, such as from a null mDevice, falls through to the catch. The catch
        // loads the bare image server URL and shows the labels with no values.
        try {
            //设备图片-头像
            Glide.with(getContext()).load(Constants.HTTP_URL_IMAGESERVER + mDevice.getDevicePic()).placeholder(R.drawable.device1).error(R.drawable.device1).centerCrop().into(mDeviceIv);
            mS1Content.setText("设备编号:" + mDevice.getDeviceUnique());
            mS2Content.setText("设备型号:" + mDevice.getDeviceType());
            mS3Content.setText("设备位置:" + mDevice.getLocationName());
            mS4Content.setVisibility(View.GONE);
            mS41Content.setVisibility(View.GONE);
        } catch (Exception e) {
            Glide.with(getContext()).load(Constants.HTTP_URL_IMAGESERVER).placeholder(R.drawable.device1).error(R.drawable.device1).centerCrop().into(mDeviceIv);
            mS1Content.setText("设备编号:");
            mS2Content.setText("设备型号:");
            mS3Content.setText("设备位置:");
            mS4Content.setVisibility(View.GONE);
            mS41Content.setVisibility(View.GONE);

        }
        mStatisticsTitle1tv = (TextView) mHeaderRl.findViewById(R.id.statustics_2nd_title_tv);
        mStatisticsTitle1tv.setText("人脸识别记录");
        mStatisticsContent1tv = (TextView) mHeaderRl.findViewById(R.id.statustics_2nd_tv);
        mStatisticsTitle2tv = (TextView) mHeaderRl.findViewById(R.id.statustics_3rd_title_tv);
        mStatisticsTitle2tv.setText("通知触发记录");
        mStatisticsContent2tv = (TextView) mHeaderRl.findViewById(R.id.statustics_3rd_tv);

        mCaptureDateTitleTv = (TextView) mHeaderRl.findViewById(R.id.sub_header_date_title_tv);
        mCaptureDateTitleTv.setText("抓拍时间:");
        mStartDateEt = (TextView) mHeaderRl.findViewById(R.id.startdate_tv);
        // Both dates start blank, which sends no date filter.
        mStartDateEt.setText("");
        mEndDateEt = (TextView) mHeaderRl.findViewById(R.id.enddate_tv);
        mEndDateEt.setText("");

        mSubHeaderFilterLayout1 = (LinearLayout) mHeaderRl.findViewById(R.id.sub_header_filter_layout1);
        mSubHeaderFilterTitle1Tv = (TextView) mHeaderRl.findViewById(R.id.sub_header_filter_title1_tv);
        mSubHeaderFilterContent1Tv = (TextView) mHeaderRl.findViewById(R.id.sub_header_filter_content1_tv);
        mSubHeaderFilterTitle1Tv.setText("分组");
        mSubHeaderFilterContent1Tv.setText("不限");
        mSubHeaderFilterLayout2 = (LinearLayout) mHeaderRl.findViewById(R.id.sub_header_filter_layout2);
        // The second filter row is hidden, so the group filter is the only one shown.
        mSubHeaderFilterLayout2.setVisibility(View.GONE);

        mSearchEdt = (EditText) mHeaderRl.findViewById(R.id.search_edt);
        mSearchEdt.setHint("输入用户名或手机号");
        mSearchBtn = (Button) mHeaderRl.findViewById(R.id.search_btn);
        //-----------------RECYCLERVIEW--------------------------
        mRecyclerView = (IRecyclerView) mMainView.findViewById(R.id.device_irecyclerView);
        itemclick = new itemClick();
        // The adapter shares mData, so changes to that list followed by notifyDataSetChanged
        // update the rows.
        mAdapter = new DeviceDistinguishAdapter(DeviceDistinguishFragment.this, getContext(), mData, itemclick);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addHeaderView(mHeaderRl);
        mRecyclerView.setIAdapter(mAdapter);
        // The footer is kept so that load-more, onSuccess and onError can set its status.
        mLoadMoreFooterView = (LoadMoreFooterView) mRecyclerView.getLoadMoreFooterView();
        mStartDateEt.setOnClickListener(this);
        mEndDateEt.setOnClickListener(this);
        mSubHeaderFilterContent1Tv.setOnClickListener(this);
        mRecyclerView.setOnLoadMoreListener(this);
        mRecyclerView.setOnRefreshListener(this);
        mSearchBtn.setOnClickListener(this);
        mMainView.findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // mPresenter must exist before getFilterData, which calls mPresenter.start. The first page
        // goes out before the group list has loaded, with mMemberGroupUuid still empty.
        mPresenter = new DeviceDistinguishPresenter(getContext(), this);
        getFilterData();
        mGetNoticeTriggercountPresenter = new DeviceGetNoticeTriggercountPresenter(getContext(), this);

        // The trigger count uses its own params map, with memberUuid empty and deviceUuid taken
        // from the device or left empty.
        HashMap<String, Object> params = new HashMap<>();
        params.put("Authorization", authtoken);
        params.put("memberUuid", "");
        if (mDevice == null || TextUtils.isEmpty(mDevice.getUuid())) {
            params.put("deviceUuid", "");
        } else {
            params.put("deviceUuid", mDevice.getUuid());
        }

        mGetNoticeTriggercountPresenter.start(params);

        mGetMemberGroupListPresenter = new DeviceMemberGroupListPresenter(getContext(), this);
        mGetMemberGroupListPresenter.start();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Returns to the fragment added with tag "1", cast to DeviceListFragment. This
                // fragment is hidden rather than removed, so its state is kept.
                DeviceListFragment dlf = (DeviceListFragment) getFragmentManager().findFragmentByTag("1");
                getFragmentManager().beginTransaction().hide(this).show(dlf).commit();
                break;
            case R.id.sub_header_filter_content1_tv://选择分组

                // Builds the dialog items in the same order as mMemberGroupList so the callback
                // can index that list. An empty filter marks the "-1" placeholder; otherwise the
                // entry whose uuid equals the current filter is marked. Until the group list
                // arrives, mMemberGroupList is empty and the dialog gets no items.
                ArrayList<DeviceSelectSth> groupdata = new ArrayList<>();
                for (ConsumerGroup consumerGroup : mMemberGroupList) {
                    DeviceSelectSth dd = new DeviceSelectSth();
                    if (TextUtils.isEmpty(mMemberGroupUuid) && "-1".equals(consumerGroup.getUuid())) {
                        dd.setSelected(true);
                    } else if (mMemberGroupUuid.equals(consumerGroup.getUuid())) {
                        dd.setSelected(true);
                    } else {
                        dd.setSelected(false);
                    }
                    dd.setName(consumerGroup.getName());
                    groupdata.add(dd);
                }
                mselectDialog = new DeviceSelectSthDialog(getContext(), groupdata, mCaptureDeviceCallback);
                mselectDialog.setTitleMsg("选择分组");

                mselectDialog.show();
                break;
            case R.id.startdate_tv:
                // The picker gets the last applied start date and the header text view, which
                // search and refresh later read back.
                DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(getActivity(), mStartDate);
                dateTimePicKDialog.dateTimePicKDialog(mStartDateEt);
                break;
            case R.id.enddate_tv:
                DateTimePickDialogUtil dateTimePicKDialog2 = new DateTimePickDialogUtil(getActivity(), mEndDate);
                dateTimePicKDialog2.dateTimePicKDialog(mEndDateEt);
                break;
            case R.id.search_btn:
                // A search reads the header inputs, restarts from page 1 and clears the shown rows
                // before querying.
                mStartDate = TextUtils.isEmpty(mStartDateEt.getText().toString()) ? "" : mStartDateEt.getText().toString();
                mEndDate = TextUtils.isEmpty(mEndDateEt.getText().toString()) ? "" : mEndDateEt.getText().toString();
                mPageNum = 1;
                mCondition = TextUtils.isEmpty(mSearchEdt.getEditableText().toString()) ? "" : mSearchEdt.getEditableText().toString();
                mData.clear();
                mAdapter.notifyDataSetChanged();
                getFilterData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onProgress() {
    }

    @Override
    public void onError(final String errormsg) {
        // Returns early when detached, since there is no activity to post to.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Undoes the increment from onLoadMore so the next load-more retries the same
                // page; page 1 stays at 1. Example: if the request for page 3 fails, mPageNum
                // drops to 2, and the next load-more asks for 3 again.
                if (mPageNum > 1) {
                    mPageNum--;
                }
                // Stops both the pull-to-refresh spinner and the footer, whichever one started the
                // request.
                mRecyclerView.setRefreshing(false);
                mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                Toast.makeText(getContext(), errormsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onSuccess(final Object obj) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Expects obj to be a JSON string with a "data" array of records and a "pages"
                // object holding totalCount.
                try {
                    Gson gson = new Gson();

                    JSONObject jsonObject = new JSONObject((String) obj);
                    String data = jsonObject.getString("data");
                    Object result = gson.fromJson(data, new TypeToken<List<DistinguishRecord>>() {
                    }.getType());
                    // Appends to the list; callers clear mData beforehand when they reload page 1.
                    mData.addAll((List) result);
                    mAdapter.notifyDataSetChanged();
                    mRecyclerView.setRefreshing(false);
                    mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                    // totalCount is the server's total across all pages and is shown as the
                    // recognition count, so 37 becomes "37次".
                    long totalCount = ((JSONObject) jsonObject.get("pages")).getLong("totalCount");
                    mStatisticsContent1tv.setText(String.valueOf(totalCount) + "次");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onGetNoticeTriggerCountSuccess(final Object data) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // data is cast to Long, so the presenter must pass a Long.
                mStatisticsContent2tv.setText((Long) data + "次");
            }
        });

    }


    @Override
    public void onGetDeviceGroupListSuccess(Object obj) {

    }

    @Override
    public void onGetMemberGrouplistSuccess(Object obj) {
        // obj is cast to a list of ConsumerGroup. The list is rebuilt before the detach check, so
        // the filter data is ready even when the label update is skipped.
        final List<ConsumerGroup> list = (List<ConsumerGroup>) obj;
        mMemberGroupList.clear();
        // The placeholder goes at index 0 with uuid "-1", which onClick and mCaptureDeviceCallback
        // both rely on.
        ConsumerGroup blank = new ConsumerGroup("-1", "不限");
        blank.setUuid("-1");
        blank.setName("不限");
        mMemberGroupList.add(blank);
        mMemberGroupList.addAll(list);

        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Resets only the label; mMemberGroupUuid keeps its value.
                mSubHeaderFilterContent1Tv.setText("不限");
            }
        });

    }

    @Override
    public void setPresenter(BasePresenter tp) {

    }


    @Override
    public void onLoadMore() {
        // Does nothing when the footer reports it cannot load or the adapter has no items.
        if (mLoadMoreFooterView.canLoadMore() && mAdapter.getItemCount() > 0) {
            mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            mStartDate = TextUtils.isEmpty(mStartDateEt.getText().toString()) ? "" : mStartDateEt.getText().toString();
            mEndDate = TextUtils.isEmpty(mEndDateEt.getText().toString()) ? "" : mEndDateEt.getText().toString();

            // Incremented before the query, and onError reverses it on failure. Example: after the
            // first page, mPageNum goes from 1 to 2 and pageNum "2" is sent.
            mPageNum++;
            mCondition = TextUtils.isEmpty(mSearchEdt.getEditableText().toString()) ? "" : mSearchEdt.getEditableText().toString();
            getFilterData();
            mRecyclerView.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
        // Activity.runOnUiThread clears the rows at once when already on the UI thread and posts
        // the clear otherwise.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mData.clear();
                mAdapter.notifyDataSetChanged();
            }
        });

        mStartDate = TextUtils.isEmpty(mStartDateEt.getText().toString()) ? "" : mStartDateEt.getText().toString();
        mEndDate = TextUtils.isEmpty(mEndDateEt.getText().toString()) ? "" : mEndDateEt.getText().toString();
        // A refresh always restarts at page 1 with the header's current filters.
        mPageNum = 1;
        mCondition = TextUtils.isEmpty(mSearchEdt.getEditableText().toString()) ? "" : mSearchEdt.getEditableText().toString();
        getFilterData();
        mRecyclerView.setRefreshing(true);
    }

    /**
     * Builds the record query from shared state: pageNum from mPageNum, pageSize fixed at 10,
     * memberUuid empty, and deviceUuid from mDevice or empty, plus the group, dates and search
     * condition. Example: page 2 with no filters sends pageNum "2", pageSize "10" and empty
     * strings for the rest.
     */
    private void getFilterData() {
        mParams.clear();
        mParams.put("Authorization", authtoken);
        mParams.put("pageNum", String.valueOf(mPageNum));
        mParams.put("pageSize", String.valueOf(10));
        mParams.put("memberUuid", "");
        if (mDevice == null || TextUtils.isEmpty(mDevice.getUuid())) {
            mParams.put("deviceUuid", "");
        } else {
            mParams.put("deviceUuid", mDevice.getUuid());
        }
        mParams.put("groupUuid", mMemberGroupUuid);
        mParams.put("startDate", mStartDate);
        mParams.put("endDate", mEndDate);
        mParams.put("condition", mCondition);

        mPresenter.start(mParams);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable and focused to receive key events, so focus and the
        // listener are set again on each resume.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on key release; other events return false and pass through.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    DeviceListFragment dlf = (DeviceListFragment) getFragmentManager().findFragmentByTag("1");
                    getFragmentManager().beginTransaction().hide(DeviceDistinguishFragment.this).show(dlf).commit();
                    return true;
                } else return false;
            }
        });
    }

    /**
     * Row click handler passed to the adapter. It reads the row index from the clicked view's tag.
     */
    public class itemClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.staticstcs_item_triggertimes_tv://查看通知触发记录
                    // The tag must hold the row's position in mData as a number; a non-numeric tag
                    // makes parseInt throw.
                    int index = Integer.parseInt(String.valueOf(v.getTag()));
                    DistinguishRecord dr = mData.get(index);
                    if (dr != null) {
                        mDeviceNoticeTrigFragment = new com.elreza.intelligencecameralightapp.Statistics.fragment.DeviceNoticeTrigFragment();

                        // Passes the record under "dr" together with pageType 3.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("dr", dr);
                        bundle.putInt("pageType", 3);
                        mDeviceNoticeTrigFragment.setArguments(bundle);
                        // Adds the detail fragment into R.id.reight_fl with tag "25" and hides
                        // this one. commitAllowingStateLoss lets the commit go ahead even after
                        // the state has been saved.
                        getFragmentManager().beginTransaction().add(R.id.reight_fl, mDeviceNoticeTrigFragment, "25").hide(DeviceDistinguishFragment.this).commitAllowingStateLoss();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
