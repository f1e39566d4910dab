/*
 * Shows the paged trigger records of one notification, which arrives as the "notice" argument,
 * together with avatars of its senders, date and keyword filters and two counters. onCreateView
 * reads the auth token and the notification and builds the views. initData then requests the first
 * page of records and the send count. Every record request goes through getFilterData, which turns
 * mPageNum and the filter fields into query parameters. Results come back through
 * onNoticeRecordSuccess and are appended to mData, which the adapter shares. Refresh and search
 * reset to page 1 and clear the list, load-more moves to the next page, and onError steps the page
 * back.
 */
package com.elreza.intelligencecameralightapp.notice.fragment;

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
import com.elreza.intelligencecameralightapp.Device.entity.DeviceInGroup;
import com.elreza.intelligencecameralightapp.Device.entity.DeviceLocation;
import com.elreza.intelligencecameralightapp.Device.presenter.GetDeviceGrouplistPresenter;
import com.elreza.intelligencecameralightapp.Device.presenter.GetDeviceLoclistPresenter;
import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.Statistics.StatisticsContact;
import com.elreza.intelligencecameralightapp.Statistics.presenter.GetNoticeSendcountPresenter;
import com.elreza.intelligencecameralightapp.Statistics.presenter.GetNoticeTriggercountPresenter;
import com.elreza.intelligencecameralightapp.notice.NoticeRecordContact;
import com.elreza.intelligencecameralightapp.notice.adapter.NoticeRecordAdapter;
import com.elreza.intelligencecameralightapp.notice.entity.NoticeInfoList;
import com.elreza.intelligencecameralightapp.notice.entity.NoticeRecord;
import com.elreza.intelligencecameralightapp.notice.presenter.NoticeRecordForTZDXPresenter;
import com.elreza.intelligencecameralightapp.notice.presenter.NoticeRecordPresenter;
import com.elreza.intelligencecameralightapp.utils.Constants;
import com.elreza.intelligencecameralightapp.utils.SharedPreferencesUtils;
import com.elreza.intelligencecameralightapp.utils.glideutils.GlideCircleTransform;
import com.elreza.intelligencecameralightapp.widget.DateTimePickDialogUtil;
import com.elreza.intelligencecameralightapp.widget.DeviceSelectSthDialog;
import com.elreza.intelligencecameralightapp.widget.LoadMoreFooterView;
import com.elreza.intelligencecameralightapp.widget.TipsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the view for the record, statistics and device presenters. Only the record, recipient,
 * send-count and error callbacks change the screen; each one hops to the UI thread through
 * getActivity() and does nothing once the fragment is detached.
 */
public class NoticeRecordFragment extends BaseFragment implements View.OnClickListener,NoticeRecordContact.View,StatisticsContact.View,StatisticsContact.Callback,OnLoadMoreListener,OnRefreshListener {
    private View mMainView;
    private TextView mTitleTv;//标题
    private TextView mExchangeTv;//右上角上下切换
    private TextView mAddDeviceTv;//右上角添加按钮
    private TextView statustics1st1tv;
    private TextView statustics1st2tv;
    private TextView statustics1st3tv;
    private TextView statustics1st4tv;
    /**
     * Shows the pages.totalCount value of the latest record response, followed by "次".
     */
    private TextView mStatisticsContent1tv;//第一组统计图-计数
    /**
     * Shows the Long value delivered by the send-count presenter, followed by "次".
     */
    private TextView mStatisticsContent2tv;//第二组统计图-计数
	private ImageView headerIv;
    /**
     * Only one of the three avatar layouts below is made visible, chosen in initview by how many
     * senders the notification has.
     */
    private LinearLayout singleHeadll;
    private RelativeLayout doubleHeadll;
    private ImageView doubleheader1Iv;
    private ImageView doubleheader2Iv;
    private RelativeLayout threeHeadll;
    private ImageView threeheader1Iv;
    private ImageView threeheader2Iv;
    private ImageView threeheader3Iv;
    private ImageView singleheaderIv;

    private TextView mCaptureDateTitleTv;
    private TextView mLocContentTv,mLocationNametv;
    private TextView mStartDateEt;//筛选框-起始日期
    private TextView mEndDateEt;//筛选框-结束日期
    private LinearLayout mSubHeaderFilterLayout1;
    private LinearLayout mSubHeaderFilterLayout2;
    private EditText mSearchEdt;
    private Button mSearchBtn;
    private LinearLayout mStatisticsLl1;
    private TextView mStatisticsTitle1tv;
    private TextView mStatisticsTitle2tv;
    private IRecyclerView mRecyclerView;//recyclerview
    private ImageView backIv;
    private LoadMoreFooterView mLoadMoreFooterView;

    private DeviceSelectSthDialog mselectDialog;
    private NoticeRecordContact.Presenter mPresenter;//获取触发记录
    private GetDeviceLoclistPresenter mGetDeviceLocPresenter; //获取设备所属地点与组
    private GetDeviceGrouplistPresenter mGetDevicegroupPresenter;
    private GetNoticeTriggercountPresenter mGetNoticeTriggercountPresenter;
    private GetNoticeSendcountPresenter mGetNoticeSendcountPresenter;

    /**
     * Fetches the recipients of one record when its recipient cell is tapped; the answer is shown
     * by onNoticeTZDXSuccess.
     */
    private NoticeRecordForTZDXPresenter mNoticeRecordForTZDXPresenter;

    private NoticeRecordAdapter mAdapter;//适配器
    private String mAuthtoken;//token，合法访问
    private String mCaptureDeviceUuid = "";//抓拍设备ID
    /**
     * The adapter holds this same list. Pages are appended to it, so any fresh query must clear it
     * first and then notify the adapter.
     */
    private List<NoticeRecord> mData = new ArrayList<>();//数据集
    private List<DeviceInGroup> mDeviceList = new ArrayList<>();//显示设备的列表
    /**
     * 1-based page number. It is raised before a load-more request and lowered again in onError,
     * so a failed page is requested again.
     */
    private int mPageNum = 1;//页码
    /**
     * Reused for every record request; getFilterData clears it before filling it, so no old filter
     * carries over.
     */
    private HashMap<String, Object> mParams = new HashMap<>();//保存选定查询条件
    private ArrayList<DeviceLocation> mLocSpinnerlist = new ArrayList<>();//所有监控点列表数据
    @Nullable
    @Override
    //加载界面
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_noticerecord, container, false);
        // The token read here goes into the Authorization entry of every request this fragment
        // makes.
        mAuthtoken = SharedPreferencesUtils.getSharedPreferences("authToken",getContext());
        // Created before initview because item clicks can use it as soon as the list is shown.
        mNoticeRecordForTZDXPresenter = new NoticeRecordForTZDXPresenter(getContext(),this);

        Bundle bundle = getArguments();
        if (bundle != null){
            // initview, initData and getFilterData all read noticeInfo, so the "notice" argument
            // has to be supplied before the fragment creates its view.
            noticeInfo = (NoticeInfoList) bundle.getSerializable("notice");

        }
        initview();
        return mMainView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the filter views that getFilterData reads already exist.
        initData();

    }
    @Override
    public void initData(){
        // Must be created before getFilterData, because getFilterData ends by calling
        // mPresenter.start.
        mPresenter = new NoticeRecordPresenter(getContext(),this);
        getFilterData();

        // The send count uses its own parameter map holding only the token and the notification
        // uuid, so the date and keyword filters do not apply to it.
        mGetNoticeSendcountPresenter = new GetNoticeSendcountPresenter(getContext(),this);
        HashMap<String, Object> params1 = new HashMap<>();
        params1.put("Authorization",mAuthtoken);
        params1.put("notificationUuid",noticeInfo.getUuid());
        mGetNoticeSendcountPresenter.start(params1);
    }
    /**
     * Set once from the fragment arguments and read when the avatars are drawn and when every
     * request is built.
     */
    private NoticeInfoList noticeInfo;

    //初始化界面
    @Override
    public void initview(){
        // Looks up the views, hides the header actions and the extra filter rows, draws the sender
        // avatars, and wires the list, date fields, search and back button to this fragment.
        mTitleTv = (TextView) mMainView.findViewById(R.id.header_title_tv);
        mTitleTv.setText("触发记录");

        //右上角按钮在此界面隐藏
        mExchangeTv = (TextView) mMainView.findViewById(R.id.header_exchange_tv);
        mExchangeTv.setVisibility(View.GONE);

        mAddDeviceTv = (TextView) mMainView.findViewById(R.id.header_add_tv);
        mAddDeviceTv.setVisibility(View.GONE);

        mStatisticsContent1tv = (TextView) mMainView.findViewById(R.id.statustics_2nd_tv);
        mStatisticsContent2tv = (TextView) mMainView.findViewById(R.id.statustics_3rd_tv);
        singleHeadll = (LinearLayout) mMainView.findViewById(R.id.single_head_ll);
		doubleHeadll =  (RelativeLayout) mMainView.findViewById(R.id.double_head_ll);
        threeHeadll = (RelativeLayout) mMainView.findViewById(R.id.three_head_ll);
        singleheaderIv = (ImageView) mMainView.findViewById(R.id.grid_item_singleheader_iv);
        doubleheader1Iv = (ImageView) mMainView.findViewById(R.id.grid_item_doubleheader1_iv);
        doubleheader2Iv = (ImageView) mMainView.findViewById(R.id.grid_item_doubleheader2_iv);
		threeheader1Iv = (ImageView) mMainView.findViewById(R.id.grid_item_threeheader1_iv);
        threeheader2Iv = (ImageView) mMainView.findViewById(R.id.grid_item_threeheader2_iv);
        threeheader3Iv = (ImageView) mMainView.findViewById(R.id.grid_item_threeheader3_iv);
        // Picks the avatar layout from the sender count: 1 uses the single layout, 2 the double
        // layout, and 3 or more the triple layout showing only the first three senders. For
        // example, four senders show senders 0, 1 and 2. With zero senders no branch runs, and the
        // layouts keep their XML visibility.
        if (noticeInfo.getFromUser().size() == 1){
            singleHeadll.setVisibility(View.VISIBLE);
            doubleHeadll.setVisibility(View.GONE);
            threeHeadll.setVisibility(View.GONE);
            // A sender whose uuid is "0" gets the local msr drawable. Any other sender loads
            // HTTP_URL_IMAGESERVER plus its comparison picture, with mr_head as placeholder and
            // error image. Every avatar is cropped to a circle. The same rule repeats for each
            // slot below.
            if(!"0".equals(noticeInfo.getFromUser().get(0).getUuid())) {
                Glide.with(getContext()).load(Constants.HTTP_URL_IMAGESERVER + noticeInfo.getFromUser().get(0).getComparisonPic()).placeholder(R.drawable.mr_head).error(R.drawable.mr_head).fitCenter().transform(new GlideCircleTransform(getContext())).into(singleheaderIv);
            }else {
                Glide.with(getContext()).load(R.drawable.msr).placeholder(R.drawable.msr).error(R.drawable.msr).fitCenter().transform(new GlideCircleTransform(getContext())).into(singleheaderIv);
            }

        }
        else if (noticeInfo.getFromUser().size() == 2){
            singleHeadll.setVisibility(View.GONE);
            doubleHeadll.setVisibility(View.VISIBLE);
            threeHeadll.setVisibility(View.GONE);
            if(!"0".equals(noticeInfo.getFromUser().get(0).getUuid())) {
                Glide.with(getContext()).load(Constants.HTTP_URL_IMAGESERVER + noticeInfo.getFromUser().get(0).getComparisonPic()).placeholder(R.drawable.mr_head).error(R.drawable.mr_head).fitCenter().transform(new GlideCircleTransform(getContext())).into(doubleheader1Iv);
            }else {
                Glide.with(getContext()).load(R.drawable.msr).placeholder(R.drawable.msr).error(R.drawable.msr).fitCenter().transform(new GlideCircleTransform(getContext())).into(doubleheader1Iv);
            }
            if(!"0".equals(noticeInfo.getFromUser().get(1).getUuid())) {
                Glide.with(getContext()).load(Constants.HTTP_URL_IMAGESERVER + noticeInfo.getFromUser().get(1).getComparisonPic()).placeholder(R.drawable.mr_head).error(R.drawable.mr_head).fitCenter().transform(new GlideCircleTransform(getContext())).into(doubleheader2Iv);
            }else {
                Glide.with(getContext()).load(R.drawable.msr).placeholder(R.drawable.msr).error(R.drawable.msr).fitCenter().transform(new GlideCircleTransform(getContext())).into(doubleheader2Iv);
            }
        }else if (noticeInfo.getFromUser().size() > 2){
            singleHeadll.setVisibility(View.GONE);
            doubleHeadll.setVisibility(View.GONE);
            threeHeadll.setVisibility(View.VISIBLE);
            if(!"0".equals(noticeInfo.getFromUser().get(0).getUuid())) {
                Glide.with(getContext()).load(Constants.HTTP_URL_IMAGESERVER + noticeInfo.getFromUser().get(0).getComparisonPic()).placeholder(R.drawable.mr_head).error(R.drawable.mr_head).fitCenter().transform(new GlideCircleTransform(getContext())).into(threeheader1Iv);
            }else {
                Glide.with(getContext()).load(R.drawable.msr).placeholder(R.drawable.msr).error(R.drawable.msr).fitCenter().transform(new GlideCircleTransform(getContext())).into(threeheader1Iv);
            }
            if(!"0".equals(noticeInfo.getFromUser().get(1).getUuid())) {
                Glide.with(getContext()).load(Constants.HTTP_URL_IMAGESERVER + noticeInfo.getFromUser().get(1).getComparisonPic()).placeholder(R.drawable.mr_head).error(R.drawable.mr_head).fitCenter().transform(new GlideCircleTransform(getContext())).into(threeheader2Iv);
            }else {
                Glide.with(getContext()).load(R.drawable.msr).placeholder(R.drawable.msr).error(R.drawable.msr).fitCenter().transform(new GlideCircleTransform(getContext())).into(threeheader2Iv);
            }
            if(!"0".equals(noticeInfo.getFromUser().get(2).getUuid())) {
                Glide.with(getContext()).load(Constants.HTTP_URL_IMAGESERVER + noticeInfo.getFromUser().get(2).getComparisonPic()).placeholder(R.drawable.mr_head).error(R.drawable.mr_head).fitCenter().transform(new GlideCircleTransform(getContext())).into(threeheader3Iv);
            }else {
                Glide.with(getContext()).load(R.drawable.msr).placeholder(R.drawable.msr).error(R.drawable.msr).fitCenter().transform(new GlideCircleTransform(getContext())).into(threeheader3Iv);
            }
        }

        mCaptureDateTitleTv = (TextView) mMainView.findViewById(R.id.sub_header_date_title_tv);
        mCaptureDateTitleTv.setText("触发时间:");

        mStartDateEt = (TextView) mMainView.findViewById(R.id.startdate_tv);//起始时间
        mEndDateEt = (TextView) mMainView.findViewById(R.id.enddate_tv); //结束时间
        mSubHeaderFilterLayout1 = (LinearLayout) mMainView.findViewById(R.id.sub_header_filter_layout1);
        // Both extra filter rows are hidden, so the start date, end date and keyword are the only
        // filters on this screen.
        mSubHeaderFilterLayout1.setVisibility(View.GONE);
        mSubHeaderFilterLayout2 = (LinearLayout) mMainView.findViewById(R.id.sub_header_filter_layout2);
        mSubHeaderFilterLayout2.setVisibility(View.GONE);
        mSearchEdt = (EditText) mMainView.findViewById(R.id.search_edt);
        mSearchEdt.setHint("输入通知内容");
        mSearchBtn = (Button) mMainView.findViewById(R.id.search_btn);

        mRecyclerView = (IRecyclerView) mMainView.findViewById(R.id.device_irecyclerView);//recyclerview(上拉/下拉)
        // The adapter gets mData itself, not a copy, plus itemClick for its cells. Changes to
        // mData therefore appear after a notifyDataSetChanged call.
        mAdapter = new NoticeRecordAdapter(this,getContext(),mData,itemClick);//用于recyclerview显示item布局
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setIAdapter(mAdapter);
        // The footer status is set to LOADING while a page loads and back to GONE on success or
        // error. onLoadMore checks this footer to decide whether another page may be requested.
        mLoadMoreFooterView = (LoadMoreFooterView) mRecyclerView.getLoadMoreFooterView();

        mStartDateEt.setOnClickListener(this);//start date
        mEndDateEt.setOnClickListener(this);//end date
        mRecyclerView.setOnLoadMoreListener(this);
        mRecyclerView.setOnRefreshListener(this);
        mSearchBtn.setOnClickListener(this); //查询按钮点击监听
        backIv = (ImageView) mMainView.findViewById(R.id.addconsumer_back);
        backIv.setOnClickListener(this);
    }


    /**
     * Handles taps on two cells of a record row. Each cell's tag carries its row position as text,
     * which is parsed back into an index into mData.
     */
    View.OnClickListener itemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.noticerecord_item_tznr_tv:
                    int postion = Integer.parseInt(String.valueOf(v.getTag()));
                    // The tag position has to match the current contents of mData. The list is
                    // cleared before a new query, so a stale tag would index the wrong record.
                    final NoticeRecord record = mData.get(postion);
                    // Opens a dialog showing the record's full content; both of its buttons only
                    // dismiss it.
                    if (record != null) {
                        final TipsDialog showDialog = new TipsDialog(getContext());
                        showDialog.setTitleMsg("通知内容");
                        showDialog.setMsgHint(record.getContent());
                        showDialog.setCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showDialog.dismiss();
                            }
                        });
                        showDialog.setComfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showDialog.dismiss();

                            }
                        });
                        showDialog.show();
                    }
                    break;

                // Asks the server for this record's recipients using its uuid. Nothing is shown
                // until onNoticeTZDXSuccess receives the reply.
                case R.id.noticerecord_item_tzdx_tv:
                    int index = Integer.parseInt(String.valueOf(v.getTag()));
                    final NoticeRecord notice = mData.get(index);
                    HashMap<String, Object> mtzdx = new HashMap<String, Object>();
                    mtzdx.put("Authorization", mAuthtoken);
                    mtzdx.put("uuid", notice.getUuid());
                    mNoticeRecordForTZDXPresenter.start(mtzdx);
                    break;

                default:
                    break;
            }
        }
    };


    //filter selector处理以及back button退出
    @Override
    public void onClick(View v) {
        // Handles the fragment's own controls: the two date pickers, the search button and the
        // back arrow.
        switch (v.getId()) {
            case R.id.startdate_tv://点击显示开始时间选择框
                // The picker starts from the text already in the field and writes the chosen value
                // back into that same TextView, which getFilterData later reads.
                DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(getActivity(), mStartDateEt.getText().toString());
                dateTimePicKDialog.dateTimePicKDialog(mStartDateEt);
                break;

            case R.id.enddate_tv://点击显示结束时间选择框
                DateTimePickDialogUtil dateTimePicKDialog2 = new DateTimePickDialogUtil(getActivity(), mEndDateEt.getText().toString());
                dateTimePicKDialog2.dateTimePicKDialog(mEndDateEt);
                break;
            case R.id.search_btn: //查询按钮，调接口
                // Searching starts over: back to page 1 with an empty list, so the new results
                // replace the old ones instead of being appended.
                mPageNum = 1;
                mData.clear();
                mAdapter.notifyDataSetChanged();
                getFilterData();
                break;


            case R.id.addconsumer_back: //返回按钮  返回上界面
                // Returns by hiding this fragment and showing the fragment tagged "4" in the same
                // fragment manager. The Back key in onResume does the same.
                NoticeListFragment noticeListFragment = (NoticeListFragment) getFragmentManager().findFragmentByTag("4");
                getFragmentManager().beginTransaction().hide(this).show(noticeListFragment).commit();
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

    }

    @Override
    public void onProgress() {

    }

    /**
     * Runs when a record request fails. It undoes the page step, stops both loading indicators and
     * shows the error object as a toast.
     */
    @Override
    public void onError(final Object obj) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Page 1 is never lowered. For example, if loading page 3 fails, mPageNum goes
                // back to 2, and the next load-more asks for page 3 again.
                if (mPageNum > 1) {
                    mPageNum--;
                }
                mRecyclerView.setRefreshing(false);
                mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                Toast.makeText(getContext(), String.valueOf(obj), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onSuccess(Object obj) {

    }

    /**
     * Expects obj to be a JSON string with a "data" array of records and a "pages" object holding
     * "totalCount". The parsed page is appended, and the indicators are reset.
     */
    @Override
    public void onNoticeRecordSuccess(final Object obj) {
        if (getActivity() != null) {

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Gson gson = new Gson();
                        JSONObject jsonObject = new JSONObject((String) obj);
                        String data = jsonObject.getString("data");
                        List<NoticeRecord> result = gson.fromJson(data, new TypeToken<List<NoticeRecord>>() {
                        }.getType());
                        // Appends rather than replaces, so refresh and search must clear mData
                        // before asking for page 1.
                        mData.addAll(result);
                        mAdapter.notifyDataSetChanged();
                        mRecyclerView.setRefreshing(false);
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);

                        JSONObject jsob2 = (JSONObject) jsonObject.get("pages");
                        // totalCount counts every matching record on the server, not only the rows
                        // loaded so far.
                        long count = jsob2.getLong("totalCount");
                        mStatisticsContent1tv.setText(String.valueOf(count) + "次");

                    } catch (JSONException e) {
                        // A malformed response is only logged. If parsing fails before the append,
                        // the list is left as it was.
                        e.printStackTrace();
                    }

                }
            });

        }

    }

    @Override
    public void onNoticeTZDXSuccess(final Object obj) {
        // The recipient reply is treated as plain text and shown as the message of a dialog. A
        // null reply shows nothing.
        final String result = (String) obj;
        if (result != null) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final TipsDialog showDialog = new TipsDialog(getContext());
                        showDialog.setTitleMsg("通知对象");
                        showDialog.setMsgHint(result);
                        showDialog.setCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showDialog.dismiss();
                            }
                        });
                        showDialog.setComfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showDialog.dismiss();

                            }
                        });
                        showDialog.show();


                    }
                });
            }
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
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    @Override
    public void onGetNoticeSendCountSuccess(final Object data) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // data is cast to Long, so the send-count presenter must deliver a Long.
                    mStatisticsContent2tv.setText((Long)data+"次");
                }
            });
        }
    }

    @Override
    public void onGetDeviceListSuccess(Object data) {

    }

    @Override
    public void setPresenter(BasePresenter tp) {

    }

    /**
     * onLoadMore是IRecyclerView自动触发的，
     * 因此你只需要在onLoadMore中处理上拉加载更多的逻辑即可。
     * 若mLoadMoreFooterView.canLoadMore()返回ture即可请求加载更多数据
     */
    @Override
    public void onLoadMore() {
        // Loads more only when the footer allows it and at least one row is loaded, so load-more
        // cannot start before the first page arrives.
        if (mLoadMoreFooterView.canLoadMore() && mAdapter.getItemCount()>0){
            mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);

            // The page is raised before the request; onError lowers it again if the request fails.
            mPageNum++;
            getFilterData();
            mRecyclerView.setRefreshing(false);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The root view has to be focusable and focused, or its key listener never receives the
        // Back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on ACTION_UP, so one press of Back navigates once rather than once for
                // the down event and once for the up event. Other keys are not consumed.
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK ){
                    NoticeListFragment clf = (NoticeListFragment) getFragmentManager().findFragmentByTag("4");
                    getFragmentManager().beginTransaction().hide(NoticeRecordFragment.this).show(clf).commit();
                    return true;
                }else{
                    return false;
                }
            }
        });
    }
    @Override
    public void onRefresh() {
        // Refreshing starts again from page 1: the footer is hidden, the shared list is cleared on
        // the UI thread, and the first page is requested.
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

        // The refresh indicator stays on until onNoticeRecordSuccess or onError turns it off.
        mRecyclerView.setRefreshing(true);
    }
    /**
     * Builds the query for the current page and filters, then starts the record request. For
     * example, page 2 with a start date and an empty keyword gives Authorization, pageNum "2",
     * pageSize "10", notificationUuid and startDate.
     */
    private void getFilterData(){
        mParams.clear();
        mParams.put("Authorization", mAuthtoken);
        mParams.put("pageNum", String.valueOf(mPageNum));
        // The page size is fixed at 10, so pageNum N covers records 10×(N−1)+1 to 10×N on the
        // server.
        mParams.put("pageSize", String.valueOf(10));
        mParams.put("notificationUuid",noticeInfo.getUuid());

        // Start date, end date and keyword are added only when non-empty. A cleared field is
        // therefore dropped from the query instead of being sent empty.
        if (!TextUtils.isEmpty(mStartDateEt.getText().toString())){
            mParams.put("startDate",mStartDateEt.getText().toString());
        }
        if (!TextUtils.isEmpty(mEndDateEt.getText().toString())){
            mParams.put("endDate",mEndDateEt.getText().toString());
        }
        if (!TextUtils.isEmpty(mSearchEdt.getEditableText().toString())){
            mParams.put("condition",mSearchEdt.getEditableText().toString());
        }

        mPresenter.start(mParams);
    }
}
