/*
 * Lets the user enter, view or edit a notice's text (at most 40 characters) and choose whether it
 * notifies on every change or only once. onCreateView reads pageType and the notice from the
 * arguments before calling initview, which relies on both to fill and enable the form. The
 * presenter is built later, in onActivityCreated. Saving sends the token, notice uuid, text and
 * rate to the presenter. Its addNoticeDataSuccess callback opens a group dialog, and that dialog's
 * refreshData pops five back-stack entries.
 */
package com.elreza.intelligencecameralightapp.notice.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.elreza.intelligencecameralightapp.BaseFragment;
import com.elreza.intelligencecameralightapp.BasePresenter;
import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.notice.MyNoticeListener;
import com.elreza.intelligencecameralightapp.notice.NoticeContact;
import com.elreza.intelligencecameralightapp.notice.entity.NoticeInfoList;
import com.elreza.intelligencecameralightapp.notice.presenter.AddNoticeDataPresenter;
import com.elreza.intelligencecameralightapp.utils.ClickTimeSpanUtil;
import com.elreza.intelligencecameralightapp.utils.Constants;
import com.elreza.intelligencecameralightapp.utils.SharedPreferencesUtils;
import com.elreza.intelligencecameralightapp.widget.AddNoticeGroupDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

/**
 * 功能介绍:新增通知内容页面
 */

public class AddNoticeDataFragment extends BaseFragment implements View.OnClickListener, NoticeContact.View {
    /**
     * Inflated in onCreateView. initview finds every widget through it, so it must be set before
     * initview runs.
     */
    private View mMainView;//缓存主页面布局
    private ImageView ovaltznrIv;//图标
    private TextView titletznrTv;//标题
    private TextView headDowntv;//返回/保存
    private TextView headUpTv;//关闭
    private TextView sizeTv;//内容字数限制
    private EditText dataEt; //通知内容

    private RadioGroup optRG;//接收通知设置
    private RadioButton unlimitedRB;//无限制
    private RadioButton onlyOneRB;//只通知一次

    /**
     * 0 creates a notice whose uuid comes in the arguments, 1 shows an existing notice read-only,
     * and 2 edits one. With no arguments it stays 0 and noticeUuid stays null. Any other value
     * leaves the form empty, and the head button then does nothing.
     */
    private int pageType;//标识页面类型
    private String noticeUuid;//当前通知Uuid
    private NoticeInfoList mNoticeInfoList;//点击item的通知信息实体类

    /**
     * 0 notifies on every change and 1 only once. The radio listener sets it, and on the edit page
     * it is also set from the stored notice.
     */
    private int rate;//接收通知设置

    private AddNoticeDataPresenter mAddNoticeDataPresenter;
    private AddNoticeGroupDialog mAddNoticeGroupDialog;


    /**
     * Read from shared preferences under the key authToken in onCreateView and sent as the
     * Authorization parameter.
     */
    private String mAuthtoken;//开发者Authorization,利用工具类从中取出来


    /**
     * 从bundle中获取pageType，再根据pageType获取noticeUuid或通知实体notice
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_addnoticedata, container, false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            pageType = bundle.getInt("pageType");
            if(pageType == 0){
                noticeUuid=bundle.getString("noticeUuid");
            }else if(pageType==1 || pageType ==2){
                // The view and edit pages receive the whole notice as a Serializable, and its uuid
                // becomes the one the save sends.
                mNoticeInfoList= (NoticeInfoList) bundle.getSerializable("notice");
            noticeUuid=mNoticeInfoList.getUuid();

            }

        }

        mAuthtoken = SharedPreferencesUtils.getSharedPreferences("authToken", getActivity());
        initview();
        return mMainView;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAddNoticeDataPresenter = new AddNoticeDataPresenter(getContext(), this);
    }

    @Override
    public void initview() {
        ovaltznrIv = (ImageView) mMainView.findViewById(R.id.oval_tznr_iv);
        ovaltznrIv.setBackgroundResource(R.drawable.notice_mark_material_select);

        titletznrTv = (TextView) mMainView.findViewById(R.id.title_tznr_tv);

        headDowntv = (TextView) mMainView.findViewById(R.id.notice_head_down_tv);
        // Only the create and edit pages save. The view page uses the same button to go back.
        if (pageType == 0 || pageType == 2) {
            headDowntv.setText("保存");
        } else {
            headDowntv.setText("返回");
        }
        headDowntv.setOnClickListener(this);

        headUpTv = (TextView) mMainView.findViewById(R.id.notice_head_up_tv);
        headUpTv.setOnClickListener(this);

        sizeTv = (TextView) mMainView.findViewById(R.id.zhengwen_size_tv);

        dataEt = (EditText) mMainView.findViewById(R.id.notice_data_et);
        dataEt.addTextChangedListener(mTextWatcher);

        optRG = (RadioGroup) mMainView.findViewById(R.id.sendtype_rg);
        unlimitedRB = (RadioButton) mMainView.findViewById(R.id.everytime_rb);
        onlyOneRB = (RadioButton) mMainView.findViewById(R.id.onlyone_rb);
        //默认无限制（有变化，一直提示）
        unlimitedRB.setChecked(true);

        // The listener is attached after the default check, so that check leaves rate at its field
        // default of 0, which matches the checked option.
        optRG.setOnCheckedChangeListener(mylistener);


        if (pageType == 0  ) {
            headDowntv.setEnabled(true);
        } else if (pageType == 1) {
            // The group, both options and the text field are disabled, so the stored rate and
            // content are shown but cannot be changed.
            optRG.setEnabled(false);
            unlimitedRB.setEnabled(false);
            onlyOneRB.setEnabled(false);
            if (mNoticeInfoList.getRate() == 0) {
                unlimitedRB.setChecked(true);
            } else {
                onlyOneRB.setChecked(true);
            }
            dataEt.setEnabled(false);
            if(mNoticeInfoList.getContent()!=null && mNoticeInfoList.getContent().length()>0){
                try {
                    // Content is stored URL-encoded, so it is decoded as UTF-8 before display.
                    // Setting the text also runs the text watcher, which refreshes the counter.
                    dataEt.setText(URLDecoder.decode(mNoticeInfoList.getContent(),"utf-8"));
                } catch (UnsupportedEncodingException e) {
                    dataEt.setText("");
                    e.printStackTrace();
                }
            }
        } else if (pageType == 2) {
            headDowntv.setEnabled(true);
            optRG.setEnabled(true);
            unlimitedRB.setEnabled(true);
            onlyOneRB.setEnabled(true);
            // The stored rate is copied into the field as well as the radio button, so saving
            // without touching the options keeps it. Any stored value other than 0 becomes 1.
            if (mNoticeInfoList.getRate() == 0) {
                unlimitedRB.setChecked(true);
                rate=0;
            } else {
                rate=1;
                onlyOneRB.setChecked(true);
            }
            dataEt.setEnabled(true);
            if(mNoticeInfoList.getContent()!=null && mNoticeInfoList.getContent().length()>0){
                try {
                    dataEt.setText(URLDecoder.decode(mNoticeInfoList.getContent(),"utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }


    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.notice_head_down_tv://保存通知内容/返回
                if (pageType == 0 || pageType == 2) {//在新增或修改通知时，此按钮的文字为 保存
                    // Both checks reject only the empty string, so text made only of spaces still
                    // passes.
                    if (!"".equals(dataEt.getText().toString()) && dataEt.getText().toString().length() > 0) {
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("Authorization", mAuthtoken);
                        params.put("uuid", noticeUuid);
                        try {
                            params.put("content", dataEt.getEditableText().toString());
                        } catch (Exception e) {
                            params.put("content", "");
                            e.printStackTrace();
                        }
                        // Sent as a String, e.g. "1" for notify once.
                        params.put("rate", String.valueOf(rate));
                        // A tap that ClickTimeSpanUtil reports as a fast double click is dropped
                        // instead of sending another request.
                        if (!ClickTimeSpanUtil.isFastDoubleClick()) {
                            mAddNoticeDataPresenter.addNoticeData(params);
                        }
                    } else {
                        //toast提示 请输入通知内容
                        Toast.makeText(getContext(), "请输入通知内容", Toast.LENGTH_SHORT).show();
                    }

                } else if (pageType == 1) { //在查看通知时，此按钮的文字为 返回
                    //退履历
                    getFragmentManager().popBackStack();
                    // Five pops in a row go back past this page and the entries below it, as many
                    // as the stack holds up to five.
                    getFragmentManager().popBackStack();
                    getFragmentManager().popBackStack();
                    getFragmentManager().popBackStack();
                    getFragmentManager().popBackStack();
                }
                break;
            case R.id.notice_head_up_tv://关闭新增页面
                // Closing pops a single entry, using the activity's support manager rather than
                // this fragment's manager.
                getActivity().getSupportFragmentManager().popBackStack();
                break;
        }

    }

    @Override
    public void onProgress() {

    }

    @Override
    public void onError(final Object obj) {
        // Presenter callbacks can arrive after the fragment has left its activity. With no
        // activity there is nothing to show, so it returns.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null error is shown as a network failure. A non-String object fails the cast,
                // and that exception is swallowed without a toast.
                if (obj == null) {
                    Toast.makeText(getContext(), "网络异常", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        Toast.makeText(getContext(), (String) obj, Toast.LENGTH_SHORT).show();
                    } catch (Exception e){
                    }
                }
            }
        });
    }

    /**
     * Of the NoticeContact.View callbacks, only onError and addNoticeDataSuccess act on this page.
     * This one and the rest below are left empty.
     */
    @Override
    public void onSuccess(Object obj) {

    }

    @Override
    public void getNoticeListSuccess(Object obj) {
    }

    @Override
    public void deleteNoticeSuccess(Object obj) {

    }

    @Override
    public void addNoticeGroupSuccess(Object obj) {

    }

    @Override
    public void getGroupListSuccess(Object obj) {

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
    public void addNoticeDataSuccess(Object obj) {    //保存成功后显示选择分组的弹框
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new notice has no group yet, so null is passed. Otherwise the notice's current
                // group uuid is passed so the dialog can start from it. Either way the dialog gets
                // myListener.
                if (pageType == 0) {
                    mAddNoticeGroupDialog = new AddNoticeGroupDialog(getContext(), getActivity(), pageType, noticeUuid, null, myListener);
                } else {
                    mAddNoticeGroupDialog = new AddNoticeGroupDialog(getContext(), getActivity(), pageType, noticeUuid, mNoticeInfoList.getGroupUuid(), myListener);
                }
                mAddNoticeGroupDialog.setTitleMsg("选择分组");
                Log.e(Constants.TAG, "mAddNoticeGroupDialog.isShowing()  " + mAddNoticeGroupDialog.isShowing());
                mAddNoticeGroupDialog.show();
            }
        });
    }

    @Override
    public void setPresenter(BasePresenter tp) {

    }

    /**
     * Callbacks from the group dialog. refreshData leaves by popping five back-stack entries on
     * the UI thread, and refreshCancelData posts an empty task.
     */
    private MyNoticeListener myListener = new MyNoticeListener() {
        @Override
        public void refreshData(String val) {
            if (getActivity() == null) return;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getFragmentManager().popBackStack();
                    getFragmentManager().popBackStack();
                    getFragmentManager().popBackStack();
                    getFragmentManager().popBackStack();
                    getFragmentManager().popBackStack();
                }
            });
        }


        @Override
        public void refreshCancelData(String val) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    };

    /**
     * Counts UTF-16 units, so a character outside the basic plane counts as two toward the limit.
     */
    private long calculateLength(CharSequence c) {
        return c.length();
    }

    RadioGroup.OnCheckedChangeListener mylistener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup arg0, int id) {
            // Any other id, such as -1 when the group's check is cleared, falls back to 0.
            if (id == unlimitedRB.getId()) {
                rate=0;
            } else if (id == onlyOneRB.getId()) {
                rate=1;
            }else{
                rate=0;
            }

        }
    };

    /**
     * Upper bound on content length, also shown in the counter, e.g. "12/40".
     */
    private static final int MAX_COUNT = 40;

    private void setLeftCount() {
        sizeTv.setText(String.valueOf((getInputCount())) + "/" + MAX_COUNT);
    }

    private long getInputCount() {
        long ci;
        try {
            ci = calculateLength(dataEt.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
            // If reading the text fails, the counter shows the limit, 40/40.
            ci = MAX_COUNT;
        }
        return ci;
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        private int editStart;

        private int editEnd;

        @Override
        public void afterTextChanged(Editable s) {

            // The cursor is read before trimming. Each pass deletes the character just before the
            // cursor and moves the cursor back one. Example: with 40 characters and the cursor at
            // the end, typing one more gives start 41; deleting 40 to 41 leaves 40 characters and
            // the cursor at 40.
            editStart = dataEt.getSelectionStart();
            editEnd = dataEt.getSelectionEnd();
            //先去掉监听器，否则会出现栈溢出
            dataEt.removeTextChangedListener(mTextWatcher);
            while (calculateLength(s.toString()) > MAX_COUNT) {
                s.delete(editStart - 1, editEnd);
                editStart--;
                editEnd--;

            }
            // The text and cursor are written back while the watcher is detached. It is then
            // reattached and the counter refreshed.
            dataEt.setText(s);
            dataEt.setSelection(editStart);
            //恢复监听器
            dataEt.addTextChangedListener(mTextWatcher);
            setLeftCount();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
    };

}
