/*
 * Shows a dialog where the user picks target groups, or single members of those groups, for one
 * notice, and submits the choice. The constructor wires the views and three presenters, which
 * report back through the NoticeContact.View callbacks below, then asks for the group list, which
 * is appended to mList. mList is shared by reference with the adapter, and every selection flag
 * lives on its groups and children. Children of a group are fetched on demand, with mLoadingGroup
 * allowing one fetch in flight. Confirm turns the flags into a request, and a successful add makes
 * myListener refresh the notice.
 */
package com.elreza.intelligencecameralightapp.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.elreza.intelligencecameralightapp.BasePresenter;
import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.notice.MyNoticeListener;
import com.elreza.intelligencecameralightapp.notice.NoticeContact;
import com.elreza.intelligencecameralightapp.notice.adapter.AddNoticeTargetMembersAdapter;
import com.elreza.intelligencecameralightapp.notice.entity.NoticeTargetRelGroup;
import com.elreza.intelligencecameralightapp.notice.entity.NotificationRequest;
import com.elreza.intelligencecameralightapp.notice.entity.SubNoticeTargetEntity;
import com.elreza.intelligencecameralightapp.notice.presenter.NoticeAddRelTargetGroupPresenter;
import com.elreza.intelligencecameralightapp.notice.presenter.NoticeRelTargetGroupListPresenter;
import com.elreza.intelligencecameralightapp.notice.presenter.NoticeRelTargetGroupUuidPresenter;
import com.elreza.intelligencecameralightapp.utils.CommonUtils;
import com.elreza.intelligencecameralightapp.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 类的用途 ：添加分组成员
 */
public class AddNoticeTargetUserDialog extends Dialog implements ExpandableListView.OnGroupClickListener, NoticeContact.View, ExpandableListView.OnGroupExpandListener {

    /**
     * Used only for runOnUiThread, so presenter results change the list and adapter on the UI
     * thread.
     */
    private FragmentActivity mActivity;
    public String targetType;//传递过来的分组类型
    public MyNoticeListener myListener;//更新界面
    /**
     * Overwritten on every group click.
     */
    private NoticeTargetRelGroup currentGroup;//临时存放点击分组
    /**
     * Non-null while a child fetch is running. Both fetch paths start only when it is null, and
     * the success callback or onError clears it.
     */
    private NoticeTargetRelGroup mLoadingGroup;//正在获取子集的分组
    private ExpandableListView mExpandlistView;//二级扩散列表
    private EditText searchEdt;//搜索文本
    private Button searchBtn;//搜索按钮
    private AddNoticeTargetMembersAdapter mAdapter;
    private NoticeRelTargetGroupListPresenter mNoticeRelTargetGroupListPresenter;//获取分组列表
    private NoticeRelTargetGroupUuidPresenter mNoticeRelTargetGroupUuidPresenter;//获取分组人员/设备
    private NoticeAddRelTargetGroupPresenter mNoticeAddRelTargetGroupPresenter;//添加分组人员/设备
    /**
     * Page number and size stay fixed and are sent only with child fetches, so a group yields at
     * most the first 5000 entries.
     */
    private int pageNum = 1;//第几页
    private int pageSize = 5000;//每页大小
    /**
     * The adapter holds this same list, so each change must be followed by notifyDataSetChanged.
     */
    private ArrayList<NoticeTargetRelGroup> mList = new ArrayList<>();//分组数组
    /**
     * Sent as "uuid" with every request and passed back to myListener after a successful add.
     */
    private String noticeUuid = "0";//通知的UUid,默认为0
    private TextView titleName;
    private TextView cancelTxt;
    private TextView confirmTxt;
    private Context context;//上下文
    /**
     * True when the search box held text at the last search click. It decides how
     * addDeviceListRequest builds its data.
     */
    private boolean unconditional;//是否带搜索条件
    /**
     * Read once in the constructor and sent as "Authorization" with every request.
     */
    private String authtoken;//authToken

    public AddNoticeTargetUserDialog(Context context, FragmentActivity activity, String noticeUuid, String targetType, MyNoticeListener myListener) {
        super(context, R.style.alert_dialog);
        this.context = context;
        this.mActivity = activity;
        this.noticeUuid = noticeUuid;
        this.targetType = targetType;
        this.myListener = myListener;
        authtoken = SharedPreferencesUtils.getSharedPreferences("authToken", getContext());
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.activity_addgroupingmembers, null);
        contentView.bringToFront();
        // Each presenter gets this dialog as its view, so results arrive through the callback
        // methods of this class.
        mNoticeRelTargetGroupListPresenter = new NoticeRelTargetGroupListPresenter(getContext(), this);
        mNoticeRelTargetGroupUuidPresenter = new NoticeRelTargetGroupUuidPresenter(getContext(), this);
        mNoticeAddRelTargetGroupPresenter = new NoticeAddRelTargetGroupPresenter(getContext(), this);
        cancelTxt = (TextView) contentView.findViewById(R.id.cancel_txt);
        confirmTxt = (TextView) contentView.findViewById(R.id.confirm_txt);
        titleName = (TextView) contentView.findViewById(R.id.tv_title_name);
        cancelTxt = (TextView) contentView.findViewById(R.id.cancel_txt);
        searchEdt = (EditText) contentView.findViewById(R.id.tv_message);
        searchBtn = (Button) contentView.findViewById(R.id.grouping_search_btn);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断是搜索全部还是有条件
                if (TextUtils.isEmpty(searchEdt.getText())) {
                    // An empty box switches to full-list mode, where whole groups can be
                    // submitted.
                    unconditional = false;
                } else {
                    unconditional = true;
                }
                // The group callback appends rather than replaces, so the list is cleared first to
                // avoid duplicates. Clearing also drops all selections and loaded children.
                mList.clear();
                mAdapter.notifyDataSetChanged();
                getNoticeRelGroupList();
            }
        });
        // The adapter receives itemClickListener, which reads the tags the adapter puts on row and
        // checkbox views.
        mAdapter = new AddNoticeTargetMembersAdapter(getContext(), mList, itemClickListener);
        mExpandlistView = (ExpandableListView) contentView.findViewById(R.id.elist);
        // Removes the default expand arrow.
        mExpandlistView.setGroupIndicator(null);
        mExpandlistView.setAdapter(mAdapter);
        mExpandlistView.setOnGroupClickListener(this);
        mExpandlistView.setOnGroupExpandListener(this);
        // The adapter is attached before this request, so the later callback can notify it.
        getNoticeRelGroupList();
        setCancelListener();
        setComfirmListener();
        setCanceledOnTouchOutside(true);
        // Only gravity is set here. Width and height are applied in onCreate.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        onWindowAttributesChanged(lp);
        this.setContentView(contentView);
    }

    public String getNoticeUuid() {
        return noticeUuid;
    }

    public void setNoticeUuid(String noticeUuid) {
        this.noticeUuid = noticeUuid;
    }

    //获取分组列表
    public void getNoticeRelGroupList() {
        // condition is added only for non-empty search text, so an empty box requests every group
        // for this notice and targetType.
        HashMap<String, Object> params = new HashMap<>();
        params.put("Authorization", authtoken);
        params.put("uuid", noticeUuid);
        params.put("targetType", targetType);
        if (!TextUtils.isEmpty(searchEdt.getText().toString())) {
            params.put("condition", searchEdt.getText().toString());
        }
        // The result comes back through onGetNoticeTargetRelGroupListSuccess.
        mNoticeRelTargetGroupListPresenter.getTargetRelGroupList(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = getContext().getResources().getDimensionPixelSize(R.dimen.dp_480);
        // Height is 90% of the screen, e.g. a 1920 px screen gives 1728 px.
        lp.height = (int) (CommonUtils.getScreenHeight(getContext()) * 0.9f);
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
    }

    public void setTitleMsg(String msg) {
        if (titleName != null) {
            titleName.setText(msg);
        }
    }

    /**
     * Checks the text for null, not the view.
     */
    public void setCancleText(String text) {
        if (text != null) {
            cancelTxt.setText(text);
        }
    }

    /**
     * Called from the constructor after the views are found. Confirm sends the current selection.
     */
    public void setComfirmListener() {
        if (confirmTxt != null) {
            confirmTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addDeviceListRequest();
                }
            });
        }
    }

    public void setCancelListener() {
        if (cancelTxt != null) {
            cancelTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                long id) {
        // Returning true consumes the click, so the list does not toggle the group itself.
        boolean bln = false;
        boolean isExpanded = parent.isGroupExpanded(groupPosition);
        currentGroup = mList.get(groupPosition);
        // A collapsed group with loaded children is expanded. Without children, a fetch starts
        // unless one is already running, and the group stays collapsed after loading until it is
        // clicked again. An expanded group returns false and lets the list collapse it.
        if (!isExpanded) {
            if (!currentGroup.getChilddata().isEmpty()) {
                mExpandlistView.expandGroup(groupPosition);//展开
            } else if (mLoadingGroup == null) {
                mLoadingGroup = currentGroup;
                getChildDataByUuid(currentGroup.getUuid());
            }
            bln = true;
        }
        return bln;

    }

    @Override
    public void onProgress() {

    }

    @Override
    public void onError(Object params) {
        // Any error clears the in-flight marker, so a later click can fetch again.
        mLoadingGroup = null;
    }

    @Override
    public void onSuccess(Object params) {

    }



    @Override
    public void getGroupListSuccess(Object params) {}

    @Override
    public void getNoticeListSuccess(Object params) {

    }

    @Override
    public void getNotificationUserSuccess(Object params) {

    }

    @Override
    public void getNotificationRelGroupList(Object params) {

    }

    @Override
    public void getNoticeRelGroupMemberListSuccess(Object params) {}

    @Override
    public void addNoticeSBDXSuccess(String params) {

    }


    @Override
    public void addSBSDSuccess(Object params) {
    }

    @Override
    public void onGetDeviceLocListSuccess(Object params) {
    }

    @Override
    public void onGetDeviceListSuccess(Object params) {
    }

    @Override
    public void onGetNoticeDeviceGroupListSuccess(Object params) {
    }

    @Override
    public void onGetNoticeDeviceGroupUuidSuccess(Object params) {
    }

    @Override
    public void addNoticeDeviceSuccess(Object params) {

    }

    @Override
    public void addNoticeTarGetDeviceSuccess(Object params) {
        // Only refreshes the listener with this notice's uuid. The dialog stays open.
        myListener.refreshData(noticeUuid);
    }

    @Override
    public void addNoticeDataSuccess(Object params) {

    }

    @Override
    public void deleteNoticeSuccess(Object params) {

    }

    @Override
    public void addNoticeGroupSuccess(Object params) {

    }

    @Override
    public void addNoticeRelGroupSuccess(Object params) {

    }

    @Override
    public void setNoticeFromSuccess(Object params) {

    }

    @Override
    public void getNoticeDetailSuccess(Object params) {

    }

    @Override
    public void deleteNoticeGroupSuccess(Object params) {

    }

    @Override
    public void getTopGroupListSuccess(Object grouplist) {

    }

    @Override
    public void getNoticeTargetListSuccess(Object params) {

    }

    @Override
    public void onGetNoticeTargetRelGroupListSuccess(final Object obj) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The unchecked cast expects a List of NoticeTargetRelGroup. New groups are
                // appended after any already shown.
                mList.addAll((List<NoticeTargetRelGroup>) obj);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onGetNoticeTargetGroupUuidSuccess(final Object obj) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<SubNoticeTargetEntity> mResult = (ArrayList<SubNoticeTargetEntity>) obj;
                // The marker is read and cleared first, so the next fetch can start even when the
                // result is null.
                NoticeTargetRelGroup loadedGroup = mLoadingGroup;
                mLoadingGroup = null;
                if (mResult != null && loadedGroup != null) {
                    loadedGroup.setChilddata(mResult);
                    for (SubNoticeTargetEntity dgd : mResult) {
                        // A group already selected, for example through select-all during a
                        // search, passes that selection to every child that just arrived.
                        if (loadedGroup.getIsSelected() == 1) {
                            dgd.setIsSelected(1);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    //获取分组子成员
    private void getChildDataByUuid(String groupUuid) {
        // Uses the same search condition as the group list, so a search filters children as well
        // as groups.
        HashMap<String, Object> params = new HashMap<>();
        params.put("Authorization", authtoken);
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("uuid", noticeUuid);
        params.put("groupUuid", groupUuid);
        if (!TextUtils.isEmpty(searchEdt.getText().toString())) {
            params.put("condition", searchEdt.getText().toString());
        }
        params.put("targetType", targetType);
        mNoticeRelTargetGroupUuidPresenter.getNoticeTargetRelGroupUuid(params);
    }

    @Override
    public void setPresenter(BasePresenter tp) {

    }

    @Override
    public void onGroupExpand(int groupPosition) {

        // The just-expanded group reports as expanded, so every other index is collapsed and only
        // its own index reaches the else branch. This keeps one group open at a time.
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {

            if (i != groupPosition && mExpandlistView.isGroupExpanded(groupPosition)) {
                mExpandlistView.collapseGroup(i);
            } else {
                //设置子视图是否为全选状态
                if (!mList.get(groupPosition).getChilddata().isEmpty()) {
                    // Only adds selection to children. A deselected group leaves its children's
                    // flags unchanged.
                    if (mList.get(groupPosition).getIsSelected() == 1) {
                        for (SubNoticeTargetEntity dgd : mList.get(groupPosition).getChilddata()) {
                            dgd.setIsSelected(1);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /*父、子分组以及布局的相关事件,子View 事件监听*/
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //子分组
                case R.id.member_addgroup_subitem_rl:
                    // The adapter tags child rows as "group_child", e.g. "2_5" means child 5 of
                    // group 2.
                    String tv1 = (String) v.getTag();
                    String[] strs1 = tv1.split("_");
                    // A flag of 0 becomes 1, and any other value becomes 0.
                    if (mList.get(Integer.parseInt(strs1[0])).getChilddata().get(Integer.parseInt(strs1[1])).getIsSelected() == 0) {
                        mList.get(Integer.parseInt(strs1[0])).getChilddata().get(Integer.parseInt(strs1[1])).setIsSelected(1);
                    } else {
                        mList.get(Integer.parseInt(strs1[0])).getChilddata().get(Integer.parseInt(strs1[1])).setIsSelected(0);
                    }
                    // Counts selected children, and the group flag becomes 1 only when all of them
                    // are selected, e.g. 3 of 4 gives 0.
                    int index = 0;
                    for (SubNoticeTargetEntity dgd : mList.get(Integer.parseInt(strs1[0])).getChilddata()) {
                        if (dgd.getIsSelected() != 0) {
                            index++;
                        }
                    }
                    if (index == mList.get(Integer.parseInt(strs1[0])).getChilddata().size()) {
                        mList.get(Integer.parseInt(strs1[0])).setIsSelected(1);
                    } else {
                        mList.get(Integer.parseInt(strs1[0])).setIsSelected(0);
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
                case R.id.pater_selectall_cb:
                    // The select-all checkbox is tagged with the group position as an Integer.
                    int posiiton = (Integer) v.getTag();
                    // A group flag of 0 selects the group and all its loaded children. Any other
                    // value clears the group and its children.
                    if (mList.get(posiiton).getIsSelected() == 0) {
                        mList.get(posiiton).setIsSelected(1);
                        for (SubNoticeTargetEntity dgd : mList.get(posiiton).getChilddata()) {
                            dgd.setIsSelected(1);
                        }
                        //带搜索条件时只提交成员：先获取该组的成员
                        if (unconditional && mList.get(posiiton).getChilddata().isEmpty() && mLoadingGroup == null) {
                            mLoadingGroup = mList.get(posiiton);
                            getChildDataByUuid(mLoadingGroup.getUuid());
                        }
                    } else {
                        mList.get(posiiton).setIsSelected(0);
                        for (SubNoticeTargetEntity dgd : mList.get(posiiton).getChilddata()) {
                            dgd.setIsSelected(0);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
            }

        }
    };

    /**
     * Builds one NotificationRequest list from the selection flags and sends it with the notice
     * uuid and targetType.
     */
    private void addDeviceListRequest() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("Authorization", authtoken);
        params.put("uuid", noticeUuid);
        params.put("targetType", targetType);
        List<NotificationRequest> data = new ArrayList<>();
        // Search mode sends only members, with isGroup 0. Both branches add the same entries, so
        // only the child flags decide what is sent.
        if (unconditional) {
            for (NoticeTargetRelGroup drg : mList) {
                if (drg.getIsSelected() == 1) {
                    if (drg.getChilddata() != null && drg.getChilddata().size() > 0) {
                        for (SubNoticeTargetEntity drgd : drg.getChilddata()) {
                            if (drgd.getIsSelected() == 1) {
                                NotificationRequest submr = new NotificationRequest();
                                submr.setIsGroup(0);
                                submr.setTargetUuid(drgd.getUuid());
                                data.add(submr);
                            }
                        }
                    }
                } else {
                    if (drg.getChilddata() != null && drg.getChilddata().size() > 0) {
                        for (SubNoticeTargetEntity drgd : drg.getChilddata()) {
                            if (drgd.getIsSelected() == 1) {
                                NotificationRequest submr = new NotificationRequest();
                                submr.setIsGroup(0);
                                submr.setTargetUuid(drgd.getUuid());
                                data.add(submr);
                            }
                        }
                    }
                }
            }
            // With nothing selected the data key is left out, but the request is still sent.
            if (data != null && data.size() > 0) {
                params.put("data", data);
            }
        } else {
            // Full-list mode sends a selected group as one isGroup 1 entry and skips its children.
            // Otherwise it sends the group's selected children. E.g. group A selected and group B
            // with only b2 selected gives [A as group, b2 as member].
            for (NoticeTargetRelGroup drg : mList) {
                if (drg.getIsSelected() == 1) {
                    NotificationRequest mr = new NotificationRequest();
                    mr.setIsGroup(1);
                    mr.setTargetUuid(drg.getUuid());
                    data.add(mr);
                } else {
                    if (drg.getChilddata() != null && drg.getChilddata().size() > 0) {
                        for (SubNoticeTargetEntity drgd : drg.getChilddata()) {
                            if (drgd.getIsSelected() == 1) {
                                NotificationRequest submr = new NotificationRequest();
                                submr.setIsGroup(0);
                                submr.setTargetUuid(drgd.getUuid());
                                data.add(submr);
                            }
                        }
                    }
                }
            }
            if (data != null && data.size() > 0) {
                params.put("data", data);
            }
        }
        // Success comes back through addNoticeTarGetDeviceSuccess.
        mNoticeAddRelTargetGroupPresenter.addNoticeTargetDevice(params);
    }
}
