/*
 * Shows a dialog for choosing which notice groups to link to a notice, with a second mode for
 * creating a new group. The constructor wires the views and listeners and starts a group-list
 * request; the list comes back through getGroupListSuccess, which appends to mList and, for
 * pageType 2, preselects the groups whose uuids appear in gUuid. Selection lives in each
 * NoticeGroup's isSelected flag, on the same list the adapter renders. On confirm, the selected
 * uuids are joined with ";" and sent with noticeUuid. On success, myListener gets refreshData("")
 * and the dialog closes. Saving a group posts its name; on success the list is cleared, the dialog
 * returns to selection mode and the groups are fetched again.
 */
package com.elreza.intelligencecameralightapp.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elreza.intelligencecameralightapp.BasePresenter;
import com.elreza.intelligencecameralightapp.Device.RecyclerItemClick;
import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.notice.MyNoticeListener;
import com.elreza.intelligencecameralightapp.notice.NoticeContact;
import com.elreza.intelligencecameralightapp.notice.adapter.AddNoticeGroupAdapter;
import com.elreza.intelligencecameralightapp.notice.entity.NoticeGroup;
import com.elreza.intelligencecameralightapp.notice.presenter.AddNoticeGroupPresenter;
import com.elreza.intelligencecameralightapp.notice.presenter.AddNoticeRelGroupPresenter;
import com.elreza.intelligencecameralightapp.notice.presenter.NoticeGroupListPresenter;
import com.elreza.intelligencecameralightapp.utils.CommonUtils;
import com.elreza.intelligencecameralightapp.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as both the adapter's item-click handler and the view for all three presenters, so every
 * request result comes back through the callbacks below.
 */
public class AddNoticeGroupDialog extends Dialog implements RecyclerItemClick, NoticeContact.View {
    /**
     * Passed by reference to the adapter, so it is changed in place and the adapter is then
     * notified; assigning a new list here would detach it from what is shown.
     */
    private ArrayList<NoticeGroup> mList = new ArrayList<>();
    /**
     * Rebuilt from the isSelected flags on each confirm click, then read by addRelGroup.
     */
    private ArrayList<NoticeGroup> mChoooseGooupList = new ArrayList<>();
    /**
     * False by default, so a click toggles only its own row; true makes the clicked row the only
     * selected one.
     */
    private boolean isSingleSelect = false;
    /**
     * Holds the last clicked position and stays -1 until the first click.
     */
    private int mPos = -1;
    //取消文字
    private TextView cancelTxt;
    //确定文字
    private TextView confirmTxt;
    //保存文字
    private TextView saveTxt;
    //返回文字
    private TextView backTxt;
    //标题
    private TextView titleName;
    //分组名称
    private EditText groupNameEt;
    /**
     * This panel and addcontentRl swap visibility, so only one of them shows at a time.
     */
    private RelativeLayout choosecontentRl;
    private RelativeLayout addcontentRl;
    private TextView addTitle;
    //recycleview 列表
    private RecyclerView mRecyclerView;
    private AddNoticeGroupAdapter mAdapter;
    private Context context;
    private Activity mActivity;
    //分组list
    private NoticeGroupListPresenter mPresenter;
    //分组添加
    private AddNoticeGroupPresenter mAddNoticeGroupPresenter;
    //分组关联
    private AddNoticeRelGroupPresenter mAddNoticeRelGroupPresenter;
    /**
     * Sent as the "uuid" parameter when groups are linked.
     */
    private String noticeUuid;
    /**
     * Called with an empty string both on cancel and after a successful link.
     */
    public MyNoticeListener myListener;

    /**
     * Only the value 2 turns on preselection from gUuid.
     */
    private int pageType;
    private int model;//dialog当前模式 0选择分组，1添加分组


    /**
     * Affects later clicks only; rows already flagged stay selected.
     */
    public void setIsSingleSelect(boolean flag) {
        this.isSingleSelect = flag;
    }

    public AddNoticeGroupDialog(Context context, Activity activity, int pageType, String noticeUuid, String uuid, MyNoticeListener myListener) {
        super(context, R.style.alert_dialog);

        this.context = context;
        mActivity = activity;
        this.noticeUuid = noticeUuid;
        // Must be set before getGroupList runs below, because the list callback reads it to
        // preselect groups.
        this.gUuid=uuid;
        this.myListener = myListener;
        this.pageType = pageType;
        // All presenters are built before getGroupList is called further down, since that method
        // uses mPresenter.
        mAddNoticeRelGroupPresenter = new AddNoticeRelGroupPresenter(getContext(),this);
        mAddNoticeGroupPresenter = new AddNoticeGroupPresenter(getContext(), this);
        mPresenter = new NoticeGroupListPresenter(getContext(), this);
        ViewGroup mContentView = (ViewGroup) LayoutInflater.from(context)
                .inflate(R.layout.dialog_addnoticegroup, null);
        mContentView.bringToFront();
        cancelTxt = (TextView) mContentView.findViewById(R.id.cancel_txt);
        confirmTxt = (TextView) mContentView.findViewById(R.id.confirm_txt);
        saveTxt = (TextView) mContentView.findViewById(R.id.save_txt);
        backTxt = (TextView) mContentView.findViewById(R.id.back_txt);
        titleName = (TextView) mContentView.findViewById(R.id.tv_title_name);
        groupNameEt =(EditText)mContentView.findViewById(R.id.tv_groupname_message);
        choosecontentRl = (RelativeLayout) mContentView.findViewById(R.id.choose_model_rl);
        addcontentRl = (RelativeLayout) mContentView.findViewById(R.id.add_model_rl);
        addTitle = (TextView) mContentView.findViewById(R.id.tv_title_add);
        // Switches to create mode: hides the selection panel and this title, and shows the name
        // form.
        addTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model = 1;
                choosecontentRl.setVisibility(View.GONE);
                addcontentRl.setVisibility(View.VISIBLE);
                addTitle.setVisibility(View.GONE);
                titleName.setText("创建分组");
            }
        });

        mRecyclerView = (RecyclerView) mContentView.findViewById(R.id.deviceselect_recyclerview);
        mAdapter = new AddNoticeGroupAdapter(getContext(), mList, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnclickListener(this);
        // Each setter skips its view if it was not found in the layout.
        setCancelListener();
        setComfirmListener();
        setSaveListener();
        setBackListener();
        getGroupList();
        // Dismissing by an outside touch does not call myListener, unlike the cancel button.
        setCanceledOnTouchOutside(true);
        // Only gravity is set here; width and height are set in onCreate.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        onWindowAttributesChanged(lp);

        setContentView(mContentView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width comes from the dp_480 dimension and the height is 90% of the screen, for
        // example 2000 px gives 1800; the int cast drops any fraction.
        lp.width = getContext().getResources().getDimensionPixelSize(R.dimen.dp_480);
        lp.gravity = Gravity.CENTER;
        lp.height = (int) (CommonUtils.getScreenHeight(getContext()) * 0.9f);
        getWindow().setAttributes(lp);


    }


    public void setTitleMsg(String msg) {
        if (titleName != null)
            titleName.setText(msg);
    }


    /**
     * 设置取消按钮文字
     */

    public void setCancleText(String text) {
        // A null text leaves the current label unchanged.
        if (text != null) {
            cancelTxt.setText(text);
        }
    }


    /**
     * 设置确定按钮
     */

    public void setComfirmListener() {
        if (confirmTxt != null) {
            confirmTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cleared first so repeated confirm clicks do not add the same group twice.
                    mChoooseGooupList.clear();
                    for (int i = 0; i < mList.size(); i++) {
                        if (mList.get(i).getIsSelected() == 1) {
                            mChoooseGooupList.add(mList.get(i));
                        }
                    }
                    // Runs even when nothing is selected; addRelGroup then leaves out groupUuid.
                    addRelGroup();
                }
            });
        }
    }

    /**
     * 设置取消按钮
     */

    public void setCancelListener() {
        if (cancelTxt != null) {
            cancelTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is told before the dialog is dismissed.
                    myListener.refreshData("");
                    dismiss();
                }
            });
        }
    }

    /**
     * 设置保存按钮
     */
    public void setSaveListener() {
        if (saveTxt != null) {
            saveTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends whatever the name field holds, including an empty string.
                    saveGroup();
                }
            });
        }
    }

    /**
     * 设置返回按钮
     */
    public void setBackListener() {
        if (backTxt != null) {
            backTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Restores selection mode but leaves the typed group name in the field.
                    model = 0;
                    titleName.setText("选择分组");
                    addTitle.setVisibility(View.VISIBLE);
                    choosecontentRl.setVisibility(View.VISIBLE);
                    addcontentRl.setVisibility(View.GONE);
                }
            });

        }

    }

    @Override
    public void onItemClick(View view, int postion) {
        mPos = postion;
        if (isSingleSelect) {
            for (int i = 0; i < mList.size(); i++) {
                if (postion == i) {
                    mList.get(i).setIsSelected(1);
                } else {
                    mList.get(i).setIsSelected(0);
                }
            }
        } else {
            if (mList.get(postion).getIsSelected() == 1) {
                mList.get(postion).setIsSelected(0);
            } else {
                mList.get(postion).setIsSelected(1);
            }
        }
        // The whole list is refreshed because single-select mode can change several rows at once.
        mAdapter.notifyDataSetChanged();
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
        // Posted to the UI thread through mActivity because it changes mList and the adapter.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (obj != null) {
                    ArrayList<NoticeGroup> list = (ArrayList<NoticeGroup>) obj;
                    // Appends rather than replaces, which is why addNoticeGroupSuccess clears
                    // mList before fetching again.
                    mList.addAll(list);
                }
                if(pageType==2){
                    if(!TextUtils.isEmpty(gUuid)){
                        // For example, "a;b" splits into "a" and "b", and each is compared with
                        // every group's uuid; a value with no ";" is matched as a single uuid.
                        // Matching flags are only set to 1 here, never cleared.
                        if(gUuid.contains(";")){
                            String str[] = gUuid.split(";");
                            for(int i=0;i<str.length;i++){
                                for(NoticeGroup gp:mList){
                                    if(str[i].equals(gp.getUuid())){
                                        gp.setIsSelected(1);
                                    }
                                }
                            }
                        }else{
                            for(NoticeGroup gp:mList){
                                if(gp.getUuid().equals(gUuid)){
                                    gp.setIsSelected(1);
                                }
                            }
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });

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
    public void addNoticeSBDXSuccess(String obj) {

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
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clearing first stops the refetch below from appending duplicates of the existing
                // groups.
                mList.clear();
                mAdapter.notifyDataSetChanged();
                model = 0;
                titleName.setText("选择分组");
                addTitle.setVisibility(View.VISIBLE);
                choosecontentRl.setVisibility(View.VISIBLE);
                addcontentRl.setVisibility(View.GONE);
                // The old group objects and their selection flags are gone, so only the
                // gUuid-based preselection is applied again.
                getGroupList();
            }
        });
    }

    @Override
    public void addNoticeRelGroupSuccess(Object obj) {
        // Same close path as the cancel button, reached once the link request succeeds.
        myListener.refreshData("");
        dismiss();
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


    /**
     * The stored "authToken" preference is sent as the Authorization parameter; saveGroup and
     * addRelGroup do the same.
     */
    public void getGroupList() {
        String auth = SharedPreferencesUtils.getSharedPreferences("authToken", getContext());
        HashMap<String, Object> params = new HashMap<>();
        params.put("Authorization", auth);
        mPresenter.getGoupList(params);
    }

    public void saveGroup() {
        String auth = SharedPreferencesUtils.getSharedPreferences("authToken", getContext());
        HashMap<String, Object> params = new HashMap<>();
        params.put("Authorization", auth);
        params.put("name", groupNameEt.getText().toString());
        mAddNoticeGroupPresenter.addNoticeGroup(params);
    }


    public void addRelGroup() {
        // Puts ";" only between uuids, so u1, u2 and u3 become "u1;u2;u3", the same format
        // getGroupListSuccess splits gUuid on.
        StringBuffer  sb  =new StringBuffer();
        for(int i=0;i<mChoooseGooupList.size();i++){
            sb.append(mChoooseGooupList.get(i).getUuid());
            if(i<mChoooseGooupList.size()-1){
                sb.append(";");
            }
        }
        String auth = SharedPreferencesUtils.getSharedPreferences("authToken", getContext());
        HashMap<String, Object> params = new HashMap<>();
        params.put("Authorization", auth);
        params.put("uuid", noticeUuid);
        // With no groups selected the key is omitted and the request carries only Authorization
        // and uuid.
        if(!TextUtils.isEmpty(sb.toString())){
            params.put("groupUuid", sb.toString());
        }
        mAddNoticeRelGroupPresenter.addNoticeRelGroup(params);
    }



    /**
     * A single group uuid or several joined by ";", given to the constructor and used only for
     * preselection when pageType is 2.
     */
    private String gUuid;
}
