/*
 * Shows the recognition targets (users) linked to one notice uuid as a paged list, and lets the
 * user add targets or move on to the interval step. onCreateView reads pageType and, for page
 * types 1 and 2, the notice from the arguments before initview builds the views. Refresh and
 * load-more both go through getSbdxListRequest to the presenter, which answers in
 * getNotificationUserSuccess; that method appends to noticeUserList, the list the adapter was
 * built with. The add dialog reports a new uuid through myListener, which resets paging and
 * reloads.
 */
package com.elreza.intelligencecameralightapp.notice.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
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
import com.elreza.intelligencecameralightapp.BaseFragment;
import com.elreza.intelligencecameralightapp.BasePresenter;
import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.notice.MyNoticeListener;
import com.elreza.intelligencecameralightapp.notice.NoticeContact;
import com.elreza.intelligencecameralightapp.notice.adapter.NoticeUserAdapter;
import com.elreza.intelligencecameralightapp.notice.entity.NoticeInfoList;
import com.elreza.intelligencecameralightapp.notice.entity.NoticeUserList;
import com.elreza.intelligencecameralightapp.notice.presenter.GetNotificationUserPresenter;
import com.elreza.intelligencecameralightapp.utils.SharedPreferencesUtils;
import com.elreza.intelligencecameralightapp.widget.AddNoticeUserDialog;
import com.elreza.intelligencecameralightapp.widget.LoadMoreFooterView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 添加识别对象
 *
 */
public class AddRecognitionTargetFragment extends BaseFragment implements OnLoadMoreListener, OnRefreshListener, NoticeContact.View, View.OnClickListener {
    /**
     * Built with this fragment as its view, so list results come back through
     * getNotificationUserSuccess.
     */
    private GetNotificationUserPresenter mGetNotificationUserPresenter;
    private View mMainView;
    private TextView headUpTv;
    private TextView headDowntv;
    private LinearLayout mListHeaderLayout;
    private IRecyclerView mRecyclerView;
    private NoticeUserAdapter mAdapter;
    private LoadMoreFooterView mLoadMoreFooterView;
    private TextView addSBDXTv;
    private ImageView ovalsbdxIv;
    private TextView titlesbdxTv;
    private RelativeLayout guideRl, dataRl, bottonRl;
    private AddNoticeUserDialog mAddNoticeUserDialog;
    private Button searchBtn;
    private EditText searchEt;
    private TextView groupDelTv;
    /**
     * One-based page index: onRefresh and the dialog callback reset it to 1, and onLoadMore
     * increments it before each request.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private LinearLayout mGroupLayout, filterLayout2;
    /**
     * Passed to the adapter in refreshView; the code clears it or appends to it and then calls
     * notifyDataSetChanged.
     */
    private ArrayList<NoticeUserList> noticeUserList = new ArrayList<>();
    /**
     * Only passed to the adapter in refreshView; nothing here changes it from 0.
     */
    private int mType = 0;//布控类型
    /**
     * 0 shows the guide logic and sends only the uuid forward, 1 and 2 carry a notice object, and
     * only 0 and 2 enable the add button.
     */
    private int pageType;//布控状态
    /**
     * Null until the arguments or the add dialog supply it; set to "0" when the dialog opens
     * without one, and both null and "0" block the next step.
     */
    private String noticeUuid;//布控uuid
    private NoticeInfoList mNoticeInfoList;//布控对象

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_addrecognitiontarget, container, false);
        mGetNotificationUserPresenter = new GetNotificationUserPresenter(getContext(), this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt yields 0 when the key is absent, so a bundle without pageType behaves like
            // page type 0.
            pageType = bundle.getInt("pageType");
            if (pageType == 1 || pageType == 2) {
                // For page types 1 and 2 the caller must supply a "notice" entry, since its uuid
                // is read straight away.
                mNoticeInfoList = (NoticeInfoList) bundle.getSerializable("notice");
                noticeUuid = mNoticeInfoList.getUuid();
            }
        }
        // Must run after pageType is read, because initview chooses panel visibility and the add
        // button's enabled state from it.
        initview();
        return mMainView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the recycler view and adapter already exist.
        initData();
    }


    @Override
    public void initview() {
        ovalsbdxIv = (ImageView) mMainView.findViewById(R.id.oval_sbdx_iv);
        ovalsbdxIv.setBackgroundResource(R.drawable.notice_mark_material_select);
        titlesbdxTv = (TextView) mMainView.findViewById(R.id.title_sbdx_tv);
        guideRl = (RelativeLayout) mMainView.findViewById(R.id.notice_guide_rl);
        dataRl = (RelativeLayout) mMainView.findViewById(R.id.notice_data_rl);
        // For other page types neither panel's visibility is set here. A false "noticeguide" value
        // shows the guide panel instead of the data panel.
        if (pageType == 0) {
            boolean isguide = SharedPreferencesUtils.getBooleanSharedPreferences("noticeguide", getActivity());
            if (!isguide) {
                guideRl.setVisibility(View.VISIBLE);
                dataRl.setVisibility(View.GONE);
            } else {
                guideRl.setVisibility(View.GONE);
                dataRl.setVisibility(View.VISIBLE);
            }
        }
        bottonRl = (RelativeLayout) mMainView.findViewById(R.id.botton_rl);
        bottonRl.setOnClickListener(this);
        mListHeaderLayout = (LinearLayout) mMainView.findViewById(R.id.list_noticelistheader);
        mRecyclerView = (IRecyclerView) mMainView.findViewById(R.id.notice_irecyclerView);
        addSBDXTv = (TextView) mMainView.findViewById(R.id.group_add_tv);
        addSBDXTv.setText("添加识别对象");
        addSBDXTv.setVisibility(View.VISIBLE);
        addSBDXTv.setOnClickListener(this);
        // Page type 1, or any value other than 0 and 2, leaves the add button disabled.
        if (pageType == 0 || pageType == 2) {
            addSBDXTv.setEnabled(true);
        } else {
            addSBDXTv.setEnabled(false);
        }
        filterLayout2 = (LinearLayout) mMainView.findViewById(R.id.sub_header_filter_layout2);
        filterLayout2.setVisibility(View.GONE);
        groupDelTv = (TextView) mMainView.findViewById(R.id.group_del_tv);
        groupDelTv.setVisibility(View.GONE);
        searchBtn = (Button) mMainView.findViewById(R.id.search_btn);
        searchBtn.setOnClickListener(this);
        searchBtn.setVisibility(View.GONE);
        headDowntv = (TextView) mMainView.findViewById(R.id.notice_head_down_tv);
        headDowntv.setOnClickListener(this);
        headUpTv = (TextView) mMainView.findViewById(R.id.notice_head_up_tv);
        headUpTv.setVisibility(View.GONE);
        searchEt = (EditText) mMainView.findViewById(R.id.search_edt);
        searchEt.setHint("输入用户名或者手机号");
        searchEt.setVisibility(View.GONE);
        // The footer's status is set to LOADING on load-more and back to GONE when results arrive
        // or a refresh starts.
        mLoadMoreFooterView = (LoadMoreFooterView) mRecyclerView.getLoadMoreFooterView();
        mRecyclerView.setOnLoadMoreListener(this);
        mRecyclerView.setOnRefreshListener(this);
        // The adapter must exist before the refresh listener fires, because onRefresh calls
        // mAdapter.notifyDataSetChanged.
        refreshView(mType);
        mMainView.findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void initData() {
        noticeUserList.clear();
        // With no uuid the list is only cleared and the refresh state is not started.
        if (!TextUtils.isEmpty(noticeUuid)) {
            mRecyclerView.setRefreshing(true);
        }
    }


    @Override
    public void onLoadMore() {
        // Ignored until a uuid exists. Paging example: after page 1, the next call sets pageNum to
        // 2 and requests rows 11 to 20 with pageSize 10.
        if (!TextUtils.isEmpty(noticeUuid)) {
            pageNum++;
            getSbdxListRequest();
            mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
        }
    }

    @Override
    public void onRefresh() {
        // Rows are cleared and the adapter notified before the request, so old rows vanish at
        // once. pageNum goes back to 1 so results replace the list rather than extend it.
        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
        noticeUserList.clear();
        mAdapter.notifyDataSetChanged();
        pageNum = 1;
        if (!TextUtils.isEmpty(noticeUuid)) {
            getSbdxListRequest();
            mRecyclerView.setRefreshing(true);
        }
    }

    /**
     * Builds the request map: the token stored under "authToken", page number and size as strings,
     * and the notice uuid when known.
     */
    public void getSbdxListRequest() {
        String authtoken = SharedPreferencesUtils.getSharedPreferences("authToken", getContext());
        HashMap<String, Object> params = new HashMap<>();
        params.put("Authorization", authtoken);
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        // A condition is sent only when the search text has at least one character; initview hides
        // the search field.
        if (searchEt.getText().toString() != null && searchEt.getText().toString().length() > 0) {
            params.put("condition", searchEt.getText().toString());
        }
        if (!TextUtils.isEmpty(noticeUuid)) {
            params.put("uuid", noticeUuid);
        }
        // The reply is delivered to getNotificationUserSuccess, which appends it to
        // noticeUserList.
        mGetNotificationUserPresenter.getNotificationUser(params);
    }


    /**
     * This and the other empty NoticeContact.View callbacks below do nothing here; only
     * getNotificationUserSuccess changes this screen.
     */
    @Override
    public void setPresenter(BasePresenter tp) {
    }

    @Override
    public void onProgress() {
    }

    @Override
    public void onError(Object obj) {
    }

    @Override
    public void onSuccess(Object obj) {
    }

    @Override
    public void getGroupListSuccess(Object obj) {
    }

    @Override
    public void getNoticeListSuccess(Object obj) {
    }

    @Override
    public void getNotificationUserSuccess(Object obj) {//获取布控对象
        // Results are appended, not replaced, so pages build up: 10 rows from page 1 plus 10 from
        // page 2 give 20. A null or empty list adds nothing, but the spinner and footer are still
        // reset.
        ArrayList<NoticeUserList> list = (ArrayList<NoticeUserList>) obj;
        if (list != null && list.size() > 0) {
            noticeUserList.addAll(list);
        }
        // UI work is posted with runOnUiThread so it runs on the main thread. When the fragment is
        // detached the rows are still appended, but the view is not updated.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyDataSetChanged();
                    mRecyclerView.setRefreshing(false);
                    mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                }
            });
        }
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                getFragmentManager().popBackStack();
                break;
            case R.id.group_add_tv://增加布控对象
                // The dialog is opened with a uuid even before a notice exists, using "0" as the
                // value; its listener later supplies the uuid to use.
                if (noticeUuid == null) {
                    noticeUuid = "0";
                }
                mAddNoticeUserDialog = new AddNoticeUserDialog(getContext(), getActivity(), noticeUuid, myListener);
                mAddNoticeUserDialog.setTitleMsg("添加识别对象");
                mAddNoticeUserDialog.show();
                // Not cancelable, so only the dialog's own actions or refreshData close it.
                mAddNoticeUserDialog.setCancelable(false);
                break;
            case R.id.botton_rl:
                // Stores the flag so later page-type-0 openings skip the guide and show the data
                // panel directly.
                SharedPreferencesUtils.setBooleanSharedPreferences("noticeguide", true, getActivity());
                guideRl.setVisibility(View.GONE);
                dataRl.setVisibility(View.VISIBLE);
                break;
            case R.id.notice_head_down_tv:
                // Moving on needs both a real uuid and at least one loaded target; otherwise the
                // same toast is shown.
                if (noticeUuid == null || "0".equals(noticeUuid)) {
                    Toast.makeText(getContext(), "请先添加识别对象", Toast.LENGTH_SHORT).show();
                } else {
                    if (!noticeUserList.isEmpty()) {
                        AddRecognitionIntervalFragment aif = new AddRecognitionIntervalFragment();
                        Bundle bundle = new Bundle();
                        // Page types 1 and 2 forward the whole notice object, and page type 0
                        // forwards only the uuid; pageType is always forwarded.
                        if (pageType != 0) {
                            bundle.putSerializable("notice", mNoticeInfoList);
                        } else {
                            bundle.putString("noticeUuid", noticeUuid);
                        }
                        bundle.putInt("pageType", pageType);
                        aif.setArguments(bundle);
                        // Replaces the content of reight_fl and adds to the back stack, so the
                        // back action there returns to this list.
                        getFragmentManager().beginTransaction().replace(R.id.reight_fl, aif, "43").addToBackStack(null).commit();
                    } else {
                        Toast.makeText(getContext(), "请先添加识别对象", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
        }
    }


    /**
     * Builds a new adapter over noticeUserList with the given type, shows the list header, and
     * sets a vertical linear layout.
     */
    private void refreshView(int type) {
        mAdapter = new NoticeUserAdapter(getActivity(), type, noticeUserList);
        mListHeaderLayout.setVisibility(View.VISIBLE);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setIAdapter(mAdapter);
    }

    private MyNoticeListener myListener = new MyNoticeListener() {

        @Override
        public void refreshData(final String text) {
            if (getActivity() == null) return;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Adopts the uuid returned by the dialog, which replaces a "0" placeholder. It
                    // then clears the list, resets to page 1 and reloads without starting the
                    // refresh spinner.
                    mAddNoticeUserDialog.dismiss();
                    noticeUuid = text;
                    noticeUserList.clear();
                    mAdapter.notifyDataSetChanged();
                    pageNum = 1;
                    getSbdxListRequest();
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


}
