/*
 * A centered dialog for picking notice recipients from groups of members and submitting the
 * choice. On construction it asks one presenter for the groups. Opening a group whose members are
 * not loaded asks a second presenter for them, and the confirm button sends the selection through
 * a third. All three presenters report back to this class as their view. Each callback moves data
 * into mList on the UI thread and refreshes the adapter, so mList is the state shared by the
 * adapter, the listeners and the submit step. Selection is stored as 1 or 0 flags on every group
 * and member.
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.elreza.intelligencecameralightapp.BasePresenter;
import com.elreza.intelligencecameralightapp.Entity.MemberChild;
import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.notice.MyNoticeListener;
import com.elreza.intelligencecameralightapp.notice.NoticeContact;
import com.elreza.intelligencecameralightapp.notice.adapter.AddNoticeGroupingMembersAdapter;
import com.elreza.intelligencecameralightapp.notice.entity.NoticeGroup;
import com.elreza.intelligencecameralightapp.notice.entity.NotificationRequest;
import com.elreza.intelligencecameralightapp.notice.presenter.AddNoticeSBDXPresenter;
import com.elreza.intelligencecameralightapp.notice.presenter.NoticeRelGroupListPresenter;
import com.elreza.intelligencecameralightapp.notice.presenter.NoticeRelGroupMemberListPresenter;
import com.elreza.intelligencecameralightapp.utils.CommonUtils;
import com.elreza.intelligencecameralightapp.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddNoticeUserDialog extends Dialog implements ExpandableListView.OnGroupClickListener, NoticeContact.View {

    private TextView titleName;
    private TextView cancelTxt;
    private TextView confirmTxt;
    private EditText searchEdt;
    private Button searchBtn;
    private ExpandableListView elist;
    private AddNoticeGroupingMembersAdapter mAdapter;
    private Context context;
    private FragmentActivity mActivity;

    private NoticeRelGroupListPresenter mPresenter;
    private NoticeRelGroupMemberListPresenter mRelGroupMemberListPresenter;
    private AddNoticeSBDXPresenter mAddNoticeSBDXPresenter;

    /**
     * The member request always asks for page 1 with up to 5000 entries, so each group's members
     * come back in one call and no further page is requested.
     */
    private int pageNum = 1;
    private int pageSize = 5000;

    /**
     * Groups shown by the adapter, passed to it at construction; every change made here is
     * followed by notifyDataSetChanged so the list redraws.
     */
    private ArrayList<NoticeGroup> mList = new ArrayList<>();

    /**
     * Id of the notice being edited, sent with every request; after a successful submit it is
     * replaced by the id the server returns, so later submits go to that notice.
     */
    private String noticeUuid = "0";
    /**
     * True when the last search ran with a non-empty term; it makes ticking an unloaded group
     * fetch its members and makes the submit send members only, never whole groups.
     */
    private boolean unconditional;
    /**
     * Read once at construction and used only by the submit request; the two fetch methods read
     * the token again on each call.
     */
    private String authtoken;
    public MyNoticeListener myListener;


    /**
     * Applies checkbox state changes. A group checkbox is tagged with its Integer position and
     * pushes its state to the group and all of its members. A member checkbox is tagged
     * "group_child", sets that member and then recomputes the group flag.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            switch (compoundButton.getId()) {
                case R.id.pater_selectall_cb:
                    Integer groupPosition = (Integer) compoundButton.getTag();
                    if (isChecked) {
                        mList.get(groupPosition).setIsSelected(1);
                        if (mList.get(groupPosition).getMemberList() != null && mList.get(groupPosition).getMemberList().size() > 0) {
                            for (MemberChild info : mList.get(groupPosition).getMemberList()) {
                                info.setIsSelected(1);
                            }
                        }
                    } else {
                        mList.get(groupPosition).setIsSelected(0);
                        if (mList.get(groupPosition).getMemberList() != null && mList.get(groupPosition).getMemberList().size() > 0) {
                            for (MemberChild info : mList.get(groupPosition).getMemberList()) {
                                info.setIsSelected(0);
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
                case R.id.child_selectall_cb:
                    // The tag splits into group and member positions, so "2_3" addresses member 3
                    // of group 2.
                    String[] index = ((String) compoundButton.getTag()).split("_");
                    if (isChecked) {

                        mList.get(Integer.parseInt(index[0])).getMemberList().get(Integer.parseInt(index[1])).setIsSelected(1);
                    } else {

                        mList.get(Integer.parseInt(index[0])).getMemberList().get(Integer.parseInt(index[1])).setIsSelected(0);
                    }

                    // The group counts as selected only when all of its members are: with 4 of 5
                    // members selected, count is 4, not 5, so the group flag becomes 0.
                    int count = 0;
                    for (MemberChild memberChild : mList.get(Integer.parseInt(index[0])).getMemberList()) {
                        if (memberChild.getIsSelected() != 0)
                            count++;
                    }
                    if (count == mList.get(Integer.parseInt(index[0])).getMemberList().size()) {
                        mList.get(Integer.parseInt(index[0])).setIsSelected(1);
                    } else {
                        mList.get(Integer.parseInt(index[0])).setIsSelected(0);
                    }

                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Last group whose header was clicked.
     */
    private NoticeGroup currentGroup;
    /**
     * Group whose member request is in flight; while it is non-null, further member fetches are
     * refused until the success or error callback clears it.
     */
    private NoticeGroup pendingGroup;

    /**
     * Passed to the adapter for row and group checkbox taps; unlike the checked-change listener it
     * toggles the stored flag instead of reading a checked state.
     */
    private View.OnClickListener itemclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.member_addgroup_subitem_rl:
                    // Same "group_child" tag format as the member checkbox, so "0_4" toggles
                    // member 4 of group 0.
                    String[] index = ((String) view.getTag()).split("_");
                    if (mList.get(Integer.parseInt(index[0])).getMemberList().get(Integer.parseInt(index[1])).getIsSelected() == 0) {
                        mList.get(Integer.parseInt(index[0])).getMemberList().get(Integer.parseInt(index[1])).setIsSelected(1);
                    } else {
                        mList.get(Integer.parseInt(index[0])).getMemberList().get(Integer.parseInt(index[1])).setIsSelected(0);
                    }
                    // After the toggle the group flag is recomputed, so unticking one member of a
                    // fully selected group also clears the group flag.
                    int count = 0;
                    for (MemberChild memberChild : mList.get(Integer.parseInt(index[0])).getMemberList()) {
                        if (memberChild.getIsSelected() != 0)
                            count++;
                    }
                    if (count == mList.get(Integer.parseInt(index[0])).getMemberList().size()) {
                        mList.get(Integer.parseInt(index[0])).setIsSelected(1);
                    } else {
                        mList.get(Integer.parseInt(index[0])).setIsSelected(0);
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
                case R.id.pater_selectall_cb:
                    Integer groupPosition = (Integer) view.getTag();
                    // A tap flips the group flag, and the new value is copied to every loaded
                    // member.
                    if (mList.get(groupPosition).getIsSelected() == 0) {
                        mList.get(groupPosition).setIsSelected(1);
                        if (mList.get(groupPosition).getMemberList() != null && mList.get(groupPosition).getMemberList().size() > 0) {
                            for (MemberChild info : mList.get(groupPosition).getMemberList()) {
                                info.setIsSelected(1);
                            }
                        } else if (unconditional && pendingGroup == null) {//搜索时只提交成员：先取该组的成员
                            pendingGroup = mList.get(groupPosition);
                            getRelGroupMemberList(pendingGroup.getUuid());
                        }
                    } else {
                        mList.get(groupPosition).setIsSelected(0);
                        if (mList.get(groupPosition).getMemberList() != null && mList.get(groupPosition).getMemberList().size() > 0) {
                            for (MemberChild info : mList.get(groupPosition).getMemberList()) {
                                info.setIsSelected(0);
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Builds the whole view here rather than in onCreate, so widgets, listeners and presenters
     * exist right after construction and the group request is sent before the dialog is shown.
     */
    public AddNoticeUserDialog(Context context, FragmentActivity activity, String uuid, MyNoticeListener listener) {
        super(context, R.style.alert_dialog);
        this.context = context;
        mActivity = activity;
        noticeUuid = uuid;
        myListener = listener;
        authtoken = SharedPreferencesUtils.getSharedPreferences("authToken", getContext());
        ViewGroup mRoot = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.activity_addgroupingmembers, null);
        mRoot.bringToFront();
        // Each presenter gets this dialog as its view, so its results arrive through the matching
        // callbacks below.
        mPresenter = new NoticeRelGroupListPresenter(getContext(), this);
        mRelGroupMemberListPresenter = new NoticeRelGroupMemberListPresenter(getContext(), this);
        mAddNoticeSBDXPresenter = new AddNoticeSBDXPresenter(getContext(), this);
        cancelTxt = (TextView) mRoot.findViewById(R.id.cancel_txt);
        confirmTxt = (TextView) mRoot.findViewById(R.id.confirm_txt);
        titleName = (TextView) mRoot.findViewById(R.id.tv_title_name);
        cancelTxt = (TextView) mRoot.findViewById(R.id.cancel_txt);
        searchEdt = (EditText) mRoot.findViewById(R.id.tv_message);
        searchBtn = (Button) mRoot.findViewById(R.id.grouping_search_btn);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank field turns search mode off, so the next submit goes back to sending
                // whole selected groups.
                if (TextUtils.isEmpty(searchEdt.getText())) {
                    unconditional = false;
                } else {
                    unconditional = true;
                }
                // The list is cleared first because the group callback appends. Notifying now
                // keeps stale rows off screen while the new request runs.
                mList.clear();
                mAdapter.notifyDataSetChanged();
                getNoticeRelGroupList();
            }
        });
        elist = (ExpandableListView) mRoot.findViewById(R.id.elist);
        elist.setGroupIndicator(null);
        mAdapter = new AddNoticeGroupingMembersAdapter(getContext(), mList, itemclick);
        elist.setAdapter(mAdapter);
        elist.setOnGroupClickListener(this);
        // Runs after a group is opened, either by a tap or by the member callback.
        elist.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Every index other than the opened one is collapsed, which leaves at most one
                // group open at a time.
                for (int i = 0; i < mAdapter.getGroupCount(); i++) {
                    if (i == groupPosition || !elist.isGroupExpanded(groupPosition)) {
                        // If the opened group is flagged as selected and has members, all of those
                        // members are marked selected.
                        if (mList.get(groupPosition).getMemberList() != null && !mList.get(groupPosition).getMemberList().isEmpty() && mList.get(groupPosition).getIsSelected() == 1) {
                            for (MemberChild info : mList.get(groupPosition).getMemberList()) {
                                info.setIsSelected(1);
                            }
                            mAdapter.notifyDataSetChanged();
                        }

                    } else {
                        elist.collapseGroup(i);
                    }
                }
            }
        });
        // Initial load, sent with no search term and the notice id passed to the constructor.
        getNoticeRelGroupList();
        setCancelListener();
        setComfirmListener();
        // Outside taps are ignored, so the dialog closes only through the cancel text.
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        onWindowAttributesChanged(layoutParams);
        setContentView(mRoot);
    }

    public String getNoticeUuid() {
        return noticeUuid;
    }

    public void setNoticeUuid(String noticeUuid) {
        this.noticeUuid = noticeUuid;
    }

    public void getNoticeRelGroupList() {
        // The token is read again from preferences on every call, and the search term is added
        // only when the field is not blank.
        String authToken = SharedPreferencesUtils.getSharedPreferences("authToken", getContext());
        HashMap<String, Object> params = new HashMap<>();
        params.put("Authorization", authToken);
        if (!TextUtils.isEmpty(searchEdt.getText().toString())) {
            params.put("condition", searchEdt.getText().toString());
        }

        params.put("uuid", noticeUuid);
        mPresenter.getNoticeRelGoupList(params);
    }


    /**
     * Fetches one group's members, filtered by the current search term when one is typed.
     */
    public void getRelGroupMemberList(String uuid) {
        String authToken = SharedPreferencesUtils.getSharedPreferences("authToken", getContext());
        HashMap<String, Object> params = new HashMap<>();
        params.put("Authorization", authToken);
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("groupUuid", uuid);
        if (!TextUtils.isEmpty(searchEdt.getText().toString())) {
            params.put("condition", searchEdt.getText().toString());
        }
        params.put("uuid", noticeUuid);
        mRelGroupMemberListPresenter.getNoticeRelGoupMemberList(params);
    }

    /**
     * Sizes the window after the base setup: a fixed width and 90% of the screen height, so a
     * 2000-pixel-high screen gives 1800 pixels.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = getContext().getResources().getDimensionPixelSize(R.dimen.dp_480);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.height = (int) (CommonUtils.getScreenHeight(getContext()) * 0.9f);
        getWindow().setAttributes(layoutParams);

    }

    public void setTitleMsg(String msg) {
        if (titleName != null) {
            titleName.setText(msg);
        }
    }

    /**
     * The text is applied only when msg is not null.
     */
    public void setCancleText(String msg) {
        if (msg != null) {
            cancelTxt.setText(msg);
        }
    }

    public void setComfirmListener() {
        if (confirmTxt != null) {
            confirmTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The confirm text only sends the request; the dialog stays open afterwards.
                    addGroupMembersRequest();
                }
            });
        }

    }

    public void setCancelListener() {
        if (cancelTxt != null) {
            cancelTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }

    }

    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {

        // Returning true suppresses the list's own expand or collapse, so an unopened group is
        // opened here only once its members are known. An open group returns false and collapses
        // normally.
        boolean isExpand = expandableListView.isGroupExpanded(i);
        currentGroup = mList.get(i);
        if (!isExpand) {
            String uuid = "";
            if (currentGroup.getMemberList() != null) {
                // Members already loaded, so the group opens at once.
                elist.expandGroup(i);
            } else if (pendingGroup == null) {
                pendingGroup = currentGroup;
                uuid = currentGroup.getUuid();
                getRelGroupMemberList(uuid);
            }
        }
        return !isExpand;
    }

    @Override
    public void setPresenter(BasePresenter presenter) {

    }

    /**
     * 创建分组申请
     */
    private void addGroupMembersRequest() {
        // The key "data" is added only when at least one entry was built; with nothing selected
        // the presenter receives just the token and the notice id.
        HashMap<String, Object> mData = new HashMap<>();
        mData.put("Authorization", authtoken);
        mData.put("uuid", noticeUuid);
        List<NotificationRequest> data = new ArrayList<>();
        // In search mode both branches below give the same result: only members flagged 1 are
        // sent, each as a non-group entry, whatever the group flag says.
        if (unconditional) {
            for (NoticeGroup info : mList) {
                if (info.getIsSelected() == 1) {
                    if (info.getMemberList() != null && info.getMemberList().size() > 0) {
                        for (MemberChild infoChild : info.getMemberList()) {
                            if (infoChild.getIsSelected() == 1) {
                                NotificationRequest dataInfo = new NotificationRequest();
                                dataInfo.setIsGroup(0);
                                dataInfo.setFromUuid(infoChild.getUuid());
                                data.add(dataInfo);
                            }
                        }
                    }
                } else {
                    if (info.getMemberList() != null && info.getMemberList().size() > 0) {
                        for (MemberChild infoChild : info.getMemberList()) {
                            if (infoChild.getIsSelected() == 1) {
                                NotificationRequest dataInfo = new NotificationRequest();
                                dataInfo.setIsGroup(0);
                                dataInfo.setFromUuid(infoChild.getUuid());
                                data.add(dataInfo);
                            }
                        }
                    }
                }
            }
            if (data != null && data.size() > 0)
                mData.put("data", data);
        } else {
            // Without a search, a selected group is sent as one group entry and its members are
            // skipped. For an unselected group, each selected member is sent on its own. For
            // example, group A ticked plus member x of group B gives two entries: A as a group and
            // x as a member.
            for (NoticeGroup info : mList) {
                if (info.getIsSelected() == 1) {
                    NotificationRequest dataInfo = new NotificationRequest();
                    dataInfo.setIsGroup(1);
                    dataInfo.setFromUuid(info.getUuid());
                    data.add(dataInfo);
                } else {
                    if (info.getMemberList() != null && info.getMemberList().size() > 0) {
                        for (MemberChild infoChild : info.getMemberList()) {
                            if (infoChild.getIsSelected() == 1) {
                                NotificationRequest dataInfo = new NotificationRequest();
                                dataInfo.setIsGroup(0);
                                dataInfo.setFromUuid(infoChild.getUuid());
                                data.add(dataInfo);
                            }
                        }
                    }
                }
            }

            if (data != null && data.size() > 0)
                mData.put("data", data);
        }

        // The request is sent even when "data" is absent.
        mAddNoticeSBDXPresenter.addNoticeSBDX(mData);

    }

    @Override
    public void onProgress() {

    }

    /**
     * Clears the in-flight marker so a later click can start a new member fetch; otherwise member
     * loading would stay blocked after a failed request.
     */
    @Override
    public void onError(Object obj) {
        pendingGroup = null;
    }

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
    public void getGroupListSuccess(Object obj) {

    }

    @Override
    public void getNotificationUserSuccess(Object obj) {

    }

    @Override
    public void getNotificationRelGroupList(final Object obj) {
        // The list and adapter are updated through the activity's UI thread, since the views may
        // only be changed there.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (obj != null) {
                    ArrayList<NoticeGroup> itemList = (ArrayList<NoticeGroup>) obj;
                    // Results are appended, not replacing mList, which is why the search button
                    // clears the list before asking again.
                    mList.addAll(itemList);
                }
                mAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void getNoticeRelGroupMemberListSuccess(final Object obj) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The pending group is taken and cleared first, so another fetch can start. A
                // response with nothing pending is dropped.
                NoticeGroup group = pendingGroup;
                pendingGroup = null;
                if (group == null) {
                    return;
                }
                if (obj != null) {
                    ArrayList<MemberChild> itemList = (ArrayList<MemberChild>) obj;
                    // An empty or null result leaves the group's member list unset, so the next
                    // click on that group fetches again.
                    if (itemList != null && itemList.size() > 0) {
                        group.setMemberList(itemList);
                    }
                }
                mAdapter.notifyDataSetChanged();
                // The group is looked up by identity in the current list. If a search cleared
                // mList while the request ran, the index is -1 and nothing is expanded.
                int index = mList.indexOf(group);
                if (index >= 0) {
                    elist.expandGroup(index);
                }
            }
        });

    }

    @Override
    public void addNoticeDeviceSuccess(Object obj) {

    }

    @Override
    public void onGetNoticeDeviceGroupListSuccess(Object obj) {

    }

    @Override
    public void onGetDeviceListSuccess(Object obj) {

    }

    @Override
    public void onGetNoticeDeviceGroupUuidSuccess(Object obj) {

    }

    @Override
    public void onGetDeviceLocListSuccess(Object obj) {

    }

    @Override
    public void addNoticeDataSuccess(Object obj) {

    }

    @Override
    public void getTopGroupListSuccess(Object obj) {

    }

    @Override
    public void addNoticeSBDXSuccess(String data) {
        // An empty id is ignored. Otherwise the new notice id is stored and handed to the listener
        // so the caller can refresh.
        if (!TextUtils.isEmpty(data)) {
            noticeUuid = data;
            setNoticeUuid(noticeUuid);
            myListener.refreshData(noticeUuid);
        }
    }

    @Override
    public void addNoticeTarGetDeviceSuccess(Object obj) {

    }

    @Override
    public void onGetNoticeTargetGroupUuidSuccess(Object obj) {

    }

    @Override
    public void onGetNoticeTargetRelGroupListSuccess(Object obj) {

    }

    @Override
    public void getNoticeTargetListSuccess(Object obj) {

    }

    @Override
    public void addNoticeGroupSuccess(Object obj) {

    }

    @Override
    public void deleteNoticeGroupSuccess(Object obj) {

    }

    @Override
    public void addNoticeRelGroupSuccess(Object obj) {

    }

    @Override
    public void addSBSDSuccess(Object obj) {

    }

    @Override
    public void setNoticeFromSuccess(Object obj) {

    }

    @Override
    public void getNoticeDetailSuccess(Object obj) {

    }
}
