/*
 * Shows the paged notification records triggered by one capture record passed in the arguments.
 * The first load, pull to refresh and the search button all restart at page 1 through onRefresh,
 * while scrolling adds pages through onLoadMore. Both paths build the query in getFilterData for
 * the list presenter. Replies come back through the NoticeRecordContact.View callbacks, which
 * update mData on the UI thread. Tapping an item shows its content or fetches its targets through
 * a second presenter, and the back button or back key removes this fragment and shows the screen
 * that opened it.
 */
package com.elreza.intelligencecameralightapp.Statistics.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elreza.intelligencecameralightapp.BaseFragment;
import com.elreza.intelligencecameralightapp.BasePresenter;
import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.Statistics.entity.DistinguishRecord;
import com.elreza.intelligencecameralightapp.notice.NoticeRecordContact;
import com.elreza.intelligencecameralightapp.notice.adapter.NoticeRecordAdapter;
import com.elreza.intelligencecameralightapp.notice.entity.NoticeRecord;
import com.elreza.intelligencecameralightapp.notice.presenter.NoticeRecordForTZDXPresenter;
import com.elreza.intelligencecameralightapp.notice.presenter.NoticeRecordPresenter;
import com.elreza.intelligencecameralightapp.utils.SharedPreferencesUtils;
import com.elreza.intelligencecameralightapp.widget.LoadMoreFooterView;
import com.elreza.intelligencecameralightapp.widget.TipsDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 通知触发记录：一次抓拍（dr）触发的通知记录
 */
public class DeviceNoticeTrigFragment extends BaseFragment implements NoticeRecordContact.View, OnLoadMoreListener, OnRefreshListener, View.OnClickListener {
    // 打开本页的界面（pageType 1 用户行为记录，2 数据统计，3 设备识别记录）的 tag
    private static final String[] CALLER_TAGS = {"", "20", "5", "10"};

    /**
     * Root view inflated in onCreateView; initview finds every widget through it, so it must be
     * set before initview runs.
     */
    private View mMainView;
    private EditText mSearchEdt;
    private IRecyclerView mRecyclerView;
    private LoadMoreFooterView mLoadMoreFooterView;
    private NoticeRecordAdapter mAdapter;
    private NoticeRecordContact.Presenter mPresenter;//获取触发记录
    private NoticeRecordForTZDXPresenter mNoticeRecordForTZDXPresenter;//获取通知对象
    /**
     * Backing list handed to the adapter: onRefresh clears it, the success callback appends to it,
     * and item clicks index into it by position.
     */
    private List<NoticeRecord> mData = new ArrayList<>();
    private DistinguishRecord mRecord;//抓拍记录
    /**
     * Read from the arguments and used only as an index into CALLER_TAGS when going back, so it
     * must be 0 to 3.
     */
    private int mPageType;
    /**
     * 1-based number of the last page requested. onRefresh resets it to 1, onLoadMore raises it
     * before asking, and onError lowers it again.
     */
    private int mPageNum = 1;
    /**
     * Token read from shared preferences on each view creation and sent as the Authorization
     * parameter with every request.
     */
    private String mAuthtoken;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_devicenoticetrig, container, false);
        mAuthtoken = SharedPreferencesUtils.getSharedPreferences("authToken", getContext());
        // The arguments must carry the capture record under "dr" and an int under "pageType";
        // getFilterData reads the record's uuid on every request.
        mRecord = (DistinguishRecord) getArguments().getSerializable("dr");
        mPageType = getArguments().getInt("pageType");
        initview();
        return mMainView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so initview has already wired up the list and listeners that
        // initData relies on.
        initData();
    }

    @Override
    public void initview() {
        ((TextView) mMainView.findViewById(R.id.header_title_tv)).setText("通知触发记录");
        mMainView.findViewById(R.id.header_exchange_tv).setVisibility(View.GONE);
        mMainView.findViewById(R.id.header_add_tv).setVisibility(View.GONE);
        mSearchEdt = (EditText) mMainView.findViewById(R.id.search_edt);
        mSearchEdt.setHint("输入通知内容");
        mMainView.findViewById(R.id.search_btn).setOnClickListener(this);
        mMainView.findViewById(R.id.addconsumer_back).setOnClickListener(this);

        mRecyclerView = (IRecyclerView) mMainView.findViewById(R.id.device_irecyclerView);
        // The item listener is a field initializer, so it already exists when initview passes it
        // to the adapter.
        mAdapter = new NoticeRecordAdapter(this, getContext(), mData, itemClick);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setIAdapter(mAdapter);
        // The footer status decides in onLoadMore whether another page may be requested.
        mLoadMoreFooterView = (LoadMoreFooterView) mRecyclerView.getLoadMoreFooterView();
        mRecyclerView.setOnLoadMoreListener(this);
        mRecyclerView.setOnRefreshListener(this);
    }

    @Override
    public void initData() {
        mPresenter = new NoticeRecordPresenter(getContext(), this);
        mNoticeRecordForTZDXPresenter = new NoticeRecordForTZDXPresenter(getContext(), this);
        // Turning on the refresh header runs onRefresh through the listener set in initview, so
        // this loads page 1. Both presenters above must exist before it.
        mRecyclerView.setRefreshing(true);
    }

    /**
     * The tag of each clickable item view is expected to hold its position in mData. The tag is
     * turned into a string and parsed, so a tag of 3 selects mData.get(3).
     */
    View.OnClickListener itemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NoticeRecord record = mData.get(Integer.parseInt(String.valueOf(v.getTag())));
            switch (v.getId()) {
                case R.id.noticerecord_item_tznr_tv:
                    showTips("通知内容", record.getContent());
                    break;
                case R.id.noticerecord_item_tzdx_tv:
                    // Asks the target presenter for this record's notification targets; the reply
                    // arrives in onNoticeTZDXSuccess and is shown as text in a dialog.
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("Authorization", mAuthtoken);
                    params.put("uuid", record.getUuid());
                    mNoticeRecordForTZDXPresenter.start(params);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * A new dialog is built on each call, and both of its buttons only dismiss it.
     */
    private void showTips(String title, String msg) {
        final TipsDialog showDialog = new TipsDialog(getContext());
        showDialog.setTitleMsg(title);
        showDialog.setMsgHint(msg);
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog.dismiss();
            }
        };
        showDialog.setCancelListener(dismiss);
        showDialog.setComfirmListener(dismiss);
        showDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_btn: //查询按钮
                // Search does not query directly. Showing the refresh header goes through
                // onRefresh, which clears the list and restarts at page 1 with the current search
                // text.
                mRecyclerView.setRefreshing(true);
                break;
            case R.id.addconsumer_back: //返回打开本页的界面
                back();
                break;
            default:
                break;
        }
    }

    private void back() {
        // Finds the opening screen by the tag at mPageType (for example, pageType 2 gives tag
        // "5"), then removes this fragment and shows that screen in a single transaction.
        Fragment caller = getFragmentManager().findFragmentByTag(CALLER_TAGS[mPageType]);
        getFragmentManager().beginTransaction().remove(this).show(caller).commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable and focused to receive key events; the key listener is
        // set again on every resume.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of the back key is handled, so one press calls back() once.
                // Returning true stops the default back handling.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    back();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onRefresh() {
        // Hides the footer and empties the list before requesting, so rows from an earlier query
        // or search never mix with the new page 1.
        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
        mData.clear();
        mAdapter.notifyDataSetChanged();
        mPageNum = 1;
        getFilterData();
    }

    @Override
    public void onLoadMore() {
        // Loads more only when the footer allows it and the list already has rows, so an empty
        // first page never leads to a request for page 2.
        if (mLoadMoreFooterView.canLoadMore() && mAdapter.getItemCount() > 0) {
            mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            // The page is raised before the request. If the request fails, onError brings it back,
            // so the next scroll asks for the same page again.
            mPageNum++;
            getFilterData();
        }
    }

    private void getFilterData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("Authorization", mAuthtoken);
        params.put("pageNum", String.valueOf(mPageNum));
        // Paging values are sent as strings, for example pageNum "3" with pageSize "10".
        params.put("pageSize", String.valueOf(10));
        params.put("captureUuid", mRecord.getUuid());
        // The condition is added only when the search box is not empty; text made only of spaces
        // still counts as a search.
        if (!TextUtils.isEmpty(mSearchEdt.getText().toString())) {
            params.put("condition", mSearchEdt.getText().toString());
        }
        mPresenter.start(params);
    }

    @Override
    public void onNoticeRecordSuccess(final Object obj) {
        // The update runs through runOnUiThread and is skipped once the fragment no longer has an
        // activity.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The reply is a JSON string whose "data" member holds the record array.
                        // Rows are appended, so a refresh depends on onRefresh having cleared
                        // mData first.
                        String data = new JSONObject((String) obj).getString("data");
                        List<NoticeRecord> result = new Gson().fromJson(data, new TypeToken<List<NoticeRecord>>() {
                        }.getType());
                        mData.addAll(result);
                        mAdapter.notifyDataSetChanged();
                        mRecyclerView.setRefreshing(false);
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                    } catch (JSONException e) {
                        // A malformed reply is only logged; the refresh header and footer keep
                        // their current state.
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onNoticeTZDXSuccess(final Object obj) {
        // The target text is shown only when a result exists and the fragment is still attached.
        if (obj != null && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showTips("通知对象", (String) obj);
                }
            });
        }
    }

    @Override
    public void onSuccess(Object data) {

    }

    @Override
    public void onProgress() {

    }

    @Override
    public void onError(final Object error) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Undoes the increment from onLoadMore: a failed request for page 3 sets mPageNum
                // back to 2. Page 1 is never lowered.
                if (mPageNum > 1) {
                    mPageNum--;
                }
                mRecyclerView.setRefreshing(false);
                mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                // The error object is shown through String.valueOf, so a null error reads "null".
                Toast.makeText(getContext(), String.valueOf(error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void setPresenter(BasePresenter presenter) {

    }
}
