/*
 * Shows a paged list of capture recognition records under a header of filters (capture date range,
 * capture device, user group, free-text condition) and two counters. onCreateView inflates the
 * main view and header, initview wires the widgets and attaches the header to the IRecyclerView,
 * and onActivityCreated calls initData to start the first page, group, trigger-count and
 * device-list requests. Presenter results come back through the callbacks, which hop to the UI
 * thread before touching views. Search, refresh and load-more each copy the filter widgets into
 * fields and set mPageNum, then getFilterData turns those fields into the request map.
 */
package com.elreza.intelligencecameralightapp.Statistics.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elreza.intelligencecameralightapp.BaseFragment;
import com.elreza.intelligencecameralightapp.BasePresenter;
import com.elreza.intelligencecameralightapp.Device.DeviceDialogCallBack;
import com.elreza.intelligencecameralightapp.Device.entity.DeviceInList;
import com.elreza.intelligencecameralightapp.Device.entity.DeviceLocation;
import com.elreza.intelligencecameralightapp.Device.entity.DeviceSelectSth;
import com.elreza.intelligencecameralightapp.Device.presenter.GetDeviceGrouplistPresenter;
import com.elreza.intelligencecameralightapp.Device.presenter.GetDeviceLoclistPresenter;
import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.Statistics.StatisticsContact;
import com.elreza.intelligencecameralightapp.Statistics.StatisticsPresenter;
import com.elreza.intelligencecameralightapp.Statistics.activity.StatisticsCaptureProcessActivity;
import com.elreza.intelligencecameralightapp.Statistics.adapter.StatistcsMainAdapter;
import com.elreza.intelligencecameralightapp.Statistics.entity.DistinguishRecord;
import com.elreza.intelligencecameralightapp.Statistics.presenter.GetDeviceListPresenter;
import com.elreza.intelligencecameralightapp.Statistics.presenter.GetNoticeTriggercountPresenter;
import com.elreza.intelligencecameralightapp.Statistics.presenter.StatisticsGroupPresenter;
import com.elreza.intelligencecameralightapp.notice.entity.NoticeGroup;
import com.elreza.intelligencecameralightapp.utils.SharedPreferencesUtils;
import com.elreza.intelligencecameralightapp.widget.DateTimePickDialogUtil;
import com.elreza.intelligencecameralightapp.widget.DeviceSelectSthDialog;
import com.elreza.intelligencecameralightapp.widget.LoadMoreFooterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsFragment extends BaseFragment implements View.OnClickListener, StatisticsContact.View, StatisticsContact.CustomerGroupView, StatisticsContact.Callback, OnLoadMoreListener,OnRefreshListener {


    private TextView mTitleTv;//标题
    private TextView mCaptureDateTitleTv;// 时间过滤标题
    private TextView mSubHeaderFilterContent1Tv; //二级过滤条件内容
    private TextView mSubHeaderFilterContent2Tv;//二级过滤条件内容
    private TextView mAddDeviceTv;//隐藏
    private TextView mExchangeTv;//隐藏
    private TextView mStartDateEt; //开始时间
    private TextView mEndDateEt; // 结束时间
    private  RelativeLayout mHeaderRl;
    private Button mSearchBtn;
    private LinearLayout mStatisticsLl1;
    private LinearLayout mSubHeaderFilterLayout1;
    private  LinearLayout mSubHeaderFilterLayout2;

    private TextView mSubHeaderFilterTitle1Tv;//过滤条件标题
    private TextView mSubHeaderFilterTitle2Tv;//过滤条件标题


    private EditText mSearchEdt;
    private TextView mLocationNametv;//位置名称
    /**
     * An empty string means no filter, and it is sent as-is. These values are taken from the
     * widgets only when a search, refresh or load-more runs, not while the user edits.
     */
    private String mStartDate="";
    private String mEndDate="";
    private String mCondition="";
    /**
     * Set by mCaptureDeviceCallback; it stays empty when the placeholder row 不限 is chosen.
     */
    private String mCaptureDeviceUuid ="";
    private TextView mStatisticsTitle1tv;
    private TextView mStatisticsContent1tv;
    private TextView mStatisticsTitle2tv;
    private TextView mStatisticsContent2tv;
    /**
     * The adapter holds this same list, so changes followed by notifyDataSetChanged show on
     * screen. onSuccess appends pages to it, search and refresh clear it, and item clicks index
     * into it by position.
     */
    private List<DistinguishRecord> mData = new ArrayList<>();
    /**
     * Index 0 is always the placeholder added in onGetDeviceListSuccess. Rows in the device dialog
     * are built in this order, so a dialog position maps straight back to an entry.
     */
    private List<DeviceInList> mDeviceList = new ArrayList<>();// 抓拍设备列表
    /**
     * One-based page counter: reset to 1 by search and refresh, raised by onLoadMore, and lowered
     * again by onError when above 1.
     */
    private int mPageNum = 1;

    private RelativeLayout emptyRl; //空布局
    /**
     * Reused for every list request and cleared first in getFilterData.
     */
    private HashMap<String, Object> mParams = new HashMap<>();
    private LoadMoreFooterView mLoadMoreFooterView;
    private StatistcsMainAdapter mAdapter;
    private IRecyclerView mRecyclerView;
    private StatisticsContact.Presenter mPresenter;
    private DeviceSelectSthDialog mselectDialog;
    private String mAuthtoken;


    //分组相关
    private StatisticsGroupPresenter mGroupPresenter;
    private GetDeviceLoclistPresenter mGetDeviceLocPresenter;
    /**
     * Null means no group filter, which getFilterData sends as groupUuid "-1".
     */
    private NoticeGroup mSelectConsumerGroup; //  选择的分组(全部)
    /**
     * Filled by onGetCustomerGroupSuccess. The group dialog lists it in the same order, so a
     * chosen row index is used directly against this list.
     */
    private List<NoticeGroup> mConsumerGooupList = new ArrayList<>();
    private itemClick itemclick;
    private View mMainView; // 主视图

    /**
     * A new instance is created for each trigger-count click and shown over this fragment.
     */
    private DeviceNoticeTrigFragment mDeviceNoticeTrigFragment; //通知触发次数点击
    private  GetNoticeTriggercountPresenter mGetNoticeTriggercountPresenter;
    private  GetDeviceListPresenter mGetDevicelistPresenter;
    private GetDeviceGrouplistPresenter mGetDevicegroupPresenter;

    private ArrayList<DeviceLocation> mLocSpinnerlist = new ArrayList<>();

    public StatisticsFragment(){

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mMainView must be set before initview runs, because every lookup there starts from it or
        // from mHeaderRl.
        mMainView =inflater.inflate(R.layout.fragment_statistcs,container,false);
        // Read once here and then reused by getFilterData and the trigger-count request.
        mAuthtoken = SharedPreferencesUtils.getSharedPreferences("authToken", getContext());
        // Inflated with no parent because it is handed to the IRecyclerView as a header view in
        // initview.
        mHeaderRl = (RelativeLayout) inflater.inflate(R.layout.statistcs_listheader_item,null);
        initview();
        return mMainView;
    }

    /**
     * 当 Activity 实例化完成调用
     * */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the views the presenter callbacks write to already exist.
        initData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Override
    public void initview() {
        mTitleTv = mMainView.findViewById(R.id.header_title_tv); //标题
        mTitleTv.setText("数据统计");
        Typeface face = Typeface.createFromAsset(getActivity().getAssets(), "fonts/PINGFANG-REGULAR.TTF");
        mTitleTv.setTypeface(face);
        emptyRl = mMainView.findViewById(R.id.empty_rl); //空布局
        mExchangeTv = mMainView.findViewById(R.id.header_exchange_tv); //数据切换
        mExchangeTv.setVisibility(View.GONE); //数据切换
        mAddDeviceTv = mMainView.findViewById(R.id.header_add_tv);        //添加设备按钮
        mAddDeviceTv.setVisibility(View.GONE); //添加设备隐藏
        // The counters, date fields, filters and search box all live in the header layout, so they
        // are looked up on mHeaderRl rather than mMainView.
        mStatisticsLl1 = mHeaderRl.findViewById(R.id.statustics_1st1_mainlayout); //统计1栏隐藏
        mStatisticsLl1.setVisibility(View.GONE);
        mLocationNametv = mHeaderRl.findViewById(R.id.statiscs_locationname_tv); //位置名称，公司名称
        mLocationNametv.setVisibility(View.VISIBLE);

        /**
         *获取当前登录用户的单位名称
         * */
        if (SharedPreferencesUtils.getUserSharedPreferences(getContext())!=null){
            mLocationNametv.setText(SharedPreferencesUtils.getUserSharedPreferences(getContext()).getName());
        }else{
            mLocationNametv.setText(getResources().getString(R.string.app_name));
        }
        mStatisticsTitle1tv = mHeaderRl.findViewById(R.id.statustics_2nd_title_tv); //统计标题
        mStatisticsContent1tv = mHeaderRl.findViewById(R.id.statustics_2nd_tv); // 统计结果
        mStatisticsTitle2tv = mHeaderRl.findViewById(R.id.statustics_3rd_title_tv); //统计标题
        mStatisticsContent2tv = mHeaderRl.findViewById(R.id.statustics_3rd_tv); // 统计结果

        mCaptureDateTitleTv = mHeaderRl.findViewById(R.id.sub_header_date_title_tv); //时间过滤条件标题
        mCaptureDateTitleTv.setText("抓拍时间:");
        mStartDateEt = mHeaderRl.findViewById(R.id.startdate_tv);  // 开始时间

        mStartDateEt.setText("");
        mEndDateEt = mHeaderRl.findViewById(R.id.enddate_tv);        //结束时间
        mEndDateEt.setText("");
        mSubHeaderFilterLayout1 = mHeaderRl.findViewById(R.id.sub_header_filter_layout1);
        mSubHeaderFilterTitle1Tv = mHeaderRl.findViewById(R.id.sub_header_filter_title1_tv);
        mSubHeaderFilterContent1Tv = mHeaderRl.findViewById(R.id.sub_header_filter_content1_tv);
        mSubHeaderFilterTitle1Tv.setText("抓拍设备");
        mSubHeaderFilterContent1Tv.setText("");

        mSubHeaderFilterLayout2 = mHeaderRl.findViewById(R.id.sub_header_filter_layout2);
        mSubHeaderFilterTitle2Tv = mHeaderRl.findViewById(R.id.sub_header_filter_title2_tv);
        mSubHeaderFilterContent2Tv = mHeaderRl.findViewById(R.id.sub_header_filter_content2_tv);
        mSubHeaderFilterTitle2Tv.setText("分组");
        mSubHeaderFilterContent2Tv.setText("全部");
        mSearchEdt = mHeaderRl.findViewById(R.id.search_edt);
        mSearchEdt.setHint("输入用户名或手机号");
        mSearchBtn = mHeaderRl.findViewById(R.id.search_btn); //查询
        mRecyclerView = mMainView.findViewById(R.id.device_irecyclerView); //列表
        itemclick = new itemClick();
        // The adapter gets the live mData list and the shared itemclick handler, whose clicks
        // resolve rows by the tags set on its views.
        mAdapter = new StatistcsMainAdapter(this,getContext(),mData,itemclick); //adapter
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The header is added before the adapter is set, so the filter bar scrolls as the first
        // row of the list.
        mRecyclerView.addHeaderView(mHeaderRl);
        mRecyclerView.setIAdapter(mAdapter);
        // Kept so that load-more can check canLoadMore and every response path can hide the
        // footer.
        mLoadMoreFooterView = (LoadMoreFooterView) mRecyclerView.getLoadMoreFooterView();
        mStartDateEt.setOnClickListener(this);
        mEndDateEt.setOnClickListener(this);
        mSubHeaderFilterContent1Tv.setOnClickListener(this); // 抓拍设备过滤
        mSubHeaderFilterContent2Tv.setOnClickListener(this);// 分组
        mRecyclerView.setOnLoadMoreListener(this); // 加载更多
        mRecyclerView.setOnRefreshListener(this);// 刷新
        mSearchBtn.setOnClickListener(this);//搜索
    }
    @Override
    public void initData() {
        // Must exist before getFilterData, which calls mPresenter.start.
        mPresenter = new StatisticsPresenter(getContext(), this); //初始化统计数据的presenter
        getFilterData(); // 获取全部检测数据（用户）
        getCustomerRelGroupList();//获取用户分组

        //初始化通知触发次数
        mGetNoticeTriggercountPresenter = new GetNoticeTriggercountPresenter(getContext(),this);
        HashMap<String,Object> params = new HashMap<>();
        params.put("Authorization",mAuthtoken);
        params.put("memberUuid", "");
        params.put("deviceUuid", "");
        mGetNoticeTriggercountPresenter.start(params);
        //获取当期用户下的抓拍设备
        mGetDevicelistPresenter = new  GetDeviceListPresenter(getContext(),this);
        mGetDevicelistPresenter.start();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.startdate_tv: // 开始时间

                // The picker is seeded with the last searched start date, not the current text,
                // and writes the picked value into mStartDateEt; nothing is fetched until search
                // is pressed.
                DateTimePickDialogUtil dateTimePicKDialog=new DateTimePickDialogUtil(getActivity(),mStartDate);
                dateTimePicKDialog.dateTimePicKDialog(mStartDateEt);
                break;
            case R.id.enddate_tv://结束时间
                DateTimePickDialogUtil dateTimePicKDialog2=new DateTimePickDialogUtil(getActivity(), mEndDate);
                dateTimePicKDialog2.dateTimePicKDialog(mEndDateEt);
                break;
            case R.id.search_btn: //搜索
                // A new search starts again from page 1 and empties the list first, so the
                // response replaces the rows rather than adding to old ones.
                mStartDate = TextUtils.isEmpty(mStartDateEt.getText().toString())?"":mStartDateEt.getText().toString();
                mEndDate = TextUtils.isEmpty(mEndDateEt.getText().toString())?"":mEndDateEt.getText().toString();
                mPageNum = 1;
                mCondition = TextUtils.isEmpty(mSearchEdt.getEditableText().toString())?"":mSearchEdt.getEditableText().toString();
                mData.clear();
                mAdapter.notifyDataSetChanged();
                getFilterData();
                break;
            case R.id.sub_header_filter_content2_tv: // 分组列表
            /*
                 * 显示分组列表
                 * */
                for (NoticeGroup deviceGroup:mConsumerGooupList) {
                    if(mSelectConsumerGroup!=null && mSelectConsumerGroup.getUuid().equals(deviceGroup.getUuid())){
                        deviceGroup.setIsSelected(1);
                    }else{
                        deviceGroup.setIsSelected(0);
                    }
                }
                // Dialog rows follow mConsumerGooupList order one for one, which
                // mCustomerGroupCallback relies on when it maps a row index back.
                ArrayList<DeviceSelectSth> groupdata = new ArrayList<>();
                for (NoticeGroup deviceGroup:mConsumerGooupList) {
                    DeviceSelectSth dd = new DeviceSelectSth();
                    if(deviceGroup.getIsSelected()==1){
                        dd.setSelected(true);
                    }else{
                        dd.setSelected(false);
                    }
                    dd.setName(deviceGroup.getName());
                    groupdata.add(dd);
                }
                mselectDialog = new DeviceSelectSthDialog(getContext(), groupdata,this.mCustomerGroupCallback);
                mselectDialog.setTitleMsg("用户分组");
                mselectDialog.show();
                break;
            case R.id.sub_header_filter_content1_tv: // 抓拍设备列表
            /*
                 * 显示抓拍设备列表
                 * */
                ArrayList<DeviceSelectSth> locdata = new ArrayList<>();
                // Device rows are never preselected; row 0 is the 不限 placeholder, so rows line up
                // with mDeviceList indices.
                for (DeviceInList device:mDeviceList) {
                    DeviceSelectSth dd = new DeviceSelectSth();
                    dd.setSelected(false);
                    dd.setName(device.getDeviceUnique());
                    locdata.add(dd);
                }
                mselectDialog = new DeviceSelectSthDialog(getContext(), locdata,this.mCaptureDeviceCallback);
                mselectDialog.setTitleMsg("选择抓拍设备");
                mselectDialog.show();
                break;

            default:
                break;
        }

    }

    @Override
    public void onServerFailed(Object errorObj) {

    }

    @Override
    public void onNetFailed() {
        // The callback may arrive after the fragment is detached, when getActivity is null, so the
        // toast is skipped then.
        if(getActivity()!=null){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getContext(), "网络异常", Toast.LENGTH_SHORT).show();
                }
            });
        }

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
                    // Undoes the page increment from onLoadMore, so the next load-more asks for
                    // the same page again; page 1 is never lowered to 0.
                    if (mPageNum > 1) {
                        mPageNum--;
                    }
                    // Stops both the refresh spinner and the load-more footer, since either could
                    // have started this request.
                    mRecyclerView.setRefreshing(false);
                    mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                    // The error object is expected to be a String message.
                    Toast.makeText(getContext(), (String) obj, Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    @Override
    public void onSuccess(final Object obj) {
        if(getActivity()!=null){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Gson gson = new Gson();
                    JSONObject jsonObject;
                    try {
                        // Expects a JSON string with a data array of records and a pages object
                        // holding totalCount.
                        jsonObject = new JSONObject((String) obj);
                        String data = jsonObject.getString("data");
                        Object result = gson .fromJson(data, new TypeToken<List<DistinguishRecord>>() {}.getType());
                        // Appends rather than replaces: with a page size of 10, after pages 1 and
                        // 2 mData holds up to 20 records; search and refresh clear it beforehand.
                        mData.addAll((List<DistinguishRecord>)result);
                        // The empty layout reflects the whole list after appending, not just this
                        // page.
                        if(mData!=null&& mData.size()>0){
                            emptyRl.setVisibility(View.GONE);
                        }else{
                            emptyRl.setVisibility(View.VISIBLE);
                        }
                        mAdapter.notifyDataSetChanged();
                        mRecyclerView.setRefreshing(false);
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                        // Read after the list is updated, so a response without pages still shows
                        // its rows and only the first counter stays unchanged; the JSONException
                        // is caught below.
                        JSONObject pages = (JSONObject) jsonObject.get("pages");
                        long totalCount = pages.getLong("totalCount");
                        // Shows the server total, not the count loaded so far, e.g. 37 records
                        // with 10 loaded shows 37次.
                        mStatisticsContent1tv.setText(String.valueOf(totalCount)+"次");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onImgUploadSuccess(String imgpath) {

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

    @Override
    public void onGetNoticeTriggerCountSuccess(final Object data) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The data object must be a Long here or the cast throws.
                mStatisticsContent2tv.setText(((Long)data)+"次");
            }
        });
    }

    @Override
    public void onGetNoticeSendCountSuccess(Object data) {

    }

    @Override
    public void onGetDeviceListSuccess(final Object data) {
        /**
         * 临时  界面显示抓拍设备为 不限的item
         * */
        List<DeviceInList> list = (List<DeviceInList>)data;
        // mDeviceList is rebuilt before the detached check, so the list is updated even when the
        // label cannot be set.
        this.mDeviceList.clear();
        DeviceInList blank = new DeviceInList();
        // The placeholder uuid "-1" is never sent: mCaptureDeviceCallback maps row 0 to an empty
        // deviceUuid.
        blank.setUuid("-1");
        blank.setDeviceUnique("不限");
        this.mDeviceList.add(blank); //统计的时候number为-1的无效
        this.mDeviceList.addAll(list);
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSubHeaderFilterContent1Tv.setText("不限");
            }
        });
    }


    /**
     * Shared by all list rows; each clicked view carries its row position in a tag.
     */
    public class itemClick implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.staticstcs_item_header_iv:
                    // The position is stored under the tag key R.id.staticstcs_item_header_iv; the
                    // selected record goes to StatisticsCaptureProcessActivity as extra dr.
                    getActivity().startActivity(new Intent(getActivity(), StatisticsCaptureProcessActivity.class).putExtra("dr", mData.get((Integer) v.getTag(R.id.staticstcs_item_header_iv))));
                    break;
                case R.id.staticstcs_item_triggertimes_tv: {
                    // Reads the plain tag through String.valueOf, so an Integer or a numeric
                    // String tag both parse.
                    int index = Integer.parseInt(String.valueOf(v.getTag()));
                    DistinguishRecord dr = mData.get(index);//对应点击行item的数据
                    if(dr!=null){
                        mDeviceNoticeTrigFragment = new DeviceNoticeTrigFragment();
                        Bundle bundle = new Bundle();
                        // The record is passed as a Serializable argument together with pageType
                        // 2.
                        bundle.putSerializable("dr",dr);
                        bundle.putInt("pageType",2);
                        mDeviceNoticeTrigFragment.setArguments(bundle);
                        // Adds the detail fragment into R.id.reight_fl under tag 25 and hides this
                        // one; commitAllowingStateLoss lets the commit go through even after state
                        // is saved.
                        getFragmentManager().beginTransaction().add(R.id.reight_fl, mDeviceNoticeTrigFragment, "25").hide(StatisticsFragment.this).commitAllowingStateLoss();
                    }

                }
                break;
            }
        }
    }

    @Override
    public  void setPresenter(BasePresenter tp){

    }

    @Override
    public void onLoadMore() {
        // Skips when the footer says no more can load or the adapter reports no items, so an empty
        // screen does not page forward.
        if (mLoadMoreFooterView.canLoadMore() && mAdapter.getItemCount() > 0) {
            mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            mStartDate = TextUtils.isEmpty(mStartDateEt.getText().toString())?"":mStartDateEt.getText().toString();
            mEndDate = TextUtils.isEmpty(mEndDateEt.getText().toString())?"":mEndDateEt.getText().toString();
            // Incremented before the request; onError rolls it back if the request fails.
            mPageNum++;
            mCondition = TextUtils.isEmpty(mSearchEdt.getEditableText().toString())?"":mSearchEdt.getEditableText().toString();
            getFilterData();
            // Keeps the pull-to-refresh header from showing while the footer shows loading.
            mRecyclerView.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
        // Called on the UI thread, so runOnUiThread runs this at once and the list is empty before
        // the first page is requested.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mData.clear();
                mAdapter.notifyDataSetChanged();
            }
        });

        mStartDate = TextUtils.isEmpty(mStartDateEt.getText().toString())?"":mStartDateEt.getText().toString();
        mEndDate = TextUtils.isEmpty(mEndDateEt.getText().toString())?"":mEndDateEt.getText().toString();
        mPageNum = 1;
        mCondition = TextUtils.isEmpty(mSearchEdt.getEditableText().toString())?"":mSearchEdt.getEditableText().toString();
        getFilterData();
        // The spinner stays on until onSuccess or onError turns it off.
        mRecyclerView.setRefreshing(true);

    }


    @Override
    public void onGetCustomerGroupError(Object obj) {

    }

    @Override
    public void onGetCustomerGroupSuccess(final Object obj) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null result is ignored; otherwise the object must be an ArrayList of
                // NoticeGroup, and it is appended to the existing groups.
                if(obj!=null){
                    ArrayList<NoticeGroup> list = (ArrayList<NoticeGroup>) obj;
                    mConsumerGooupList.addAll(list);
                }

            }
        });
    }

    /**
     * 获取数据列表
     * */
    private void getFilterData(){
        // Clearing first keeps keys from an earlier request from leaking into this one.
        mParams.clear();
        mParams.put("Authorization", mAuthtoken);
        // All values are sent as strings; e.g. the third load-more page with no group chosen sends
        // pageNum "3", pageSize "10" and groupUuid "-1".
        mParams.put("pageNum",String.valueOf(mPageNum));
        mParams.put("pageSize",String.valueOf(10));
        mParams.put("memberUuid","");
        mParams.put("deviceUuid", mCaptureDeviceUuid);
        if(mSelectConsumerGroup==null){
            mParams.put("groupUuid", "-1");
        }else {
            // If reading the group uuid throws, the request falls back to groupUuid "-1", the same
            // value as no group.
            try{
                mParams.put("groupUuid", mSelectConsumerGroup.getUuid());
            }catch (Exception r){
                mParams.put("groupUuid", "-1");
            }
        }
        mParams.put("startDate", mStartDate);
        mParams.put("endDate", mEndDate);
        mParams.put("condition", mCondition);
        mPresenter.start(mParams);
    }

    /**
     * 获取分组
     * */
    public void getCustomerRelGroupList(){
        // Builds a new presenter on each call and reads the token again from preferences rather
        // than using mAuthtoken.
        mGroupPresenter  =new StatisticsGroupPresenter(getContext(),this);
        String authtoken = SharedPreferencesUtils.getSharedPreferences("authToken", getContext());
        HashMap<String,Object> params = new HashMap<>();
        params.put("Authorization",authtoken);
        params.put("condition","");
        // Requests groups with uuid "-1" and an empty condition; the result lands in
        // onGetCustomerGroupSuccess.
        params.put("uuid","-1");
        mGroupPresenter.start(params);
    }

    private DeviceDialogCallBack mCaptureDeviceCallback = new DeviceDialogCallBack() {
        @Override
        public void updateList(ArrayList<DeviceSelectSth> data) {
            // Holds the last checked row, or -1 if none is checked.
            int flag = -1;
            for (int i = 0;i<data.size();i++){
                DeviceSelectSth dd = data.get(i);
                if(dd.isSelected()){
                    flag = i;//获取选中的item标记
                }
            }
            try{

                // Row 0 is the placeholder and clears the filter; row 2 selects
                // mDeviceList.get(2), the second real device. The choice is only stored and takes
                // effect on the next search, refresh or load-more.
                mCaptureDeviceUuid = (flag==0?"": mDeviceList.get(flag).getUuid());
                mSubHeaderFilterContent1Tv.setText((flag==0?"不限":mDeviceList.get(flag).getDeviceUnique()));
            }catch (Exception e){
                mCaptureDeviceUuid = "";
                mSubHeaderFilterContent1Tv.setText("不限");
            }

        }
    };
    private DeviceDialogCallBack mCustomerGroupCallback = new DeviceDialogCallBack() {
        @Override
        public void updateList(ArrayList<DeviceSelectSth> data) {
            int flag = -1;
            for (int i = 0;i<data.size();i++){
                DeviceSelectSth dd = data.get(i);
                if(dd.isSelected()){
                    flag = i;//获取选中的item标记
                }
            }
            try{
                // Row 0 maps to null, which getFilterData sends as "-1"; any other row selects the
                // group at that index. Like the device filter, this applies only on the next
                // request.
                mSelectConsumerGroup = flag==0?null:mConsumerGooupList.get(flag);
                mSubHeaderFilterContent2Tv.setText((flag==0?"全部":mConsumerGooupList.get(flag).getName()));
            }catch (Exception e){
                mSelectConsumerGroup = null;
                mSubHeaderFilterContent2Tv.setText("全部");
            }

        }
    };



}
