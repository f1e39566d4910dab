/*
 * Shows a dialog that loads consumer groups, loads each group's members on demand, tracks which
 * groups and members are ticked, and submits the choice to be added to the group it was opened
 * for. The constructor wires the views and requests the group list, and the list reply is appended
 * to mList, the list the adapter draws from. Clicking a collapsed group fetches its members, with
 * loadingGroup allowing one fetch at a time, and the reply attaches them and expands the group.
 * The click listeners keep each group's checked flag in step with its members, and confirm turns
 * the selection into MemberRequest entries.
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
import com.elreza.intelligencecameralightapp.Consumer.AddConsumerContact;
import com.elreza.intelligencecameralightapp.Consumer.entity.ConsumerGroup;
import com.elreza.intelligencecameralightapp.Consumer.presenter.AddConsumerRlGroupPresenter;
import com.elreza.intelligencecameralightapp.Consumer.presenter.RelGroupListPresenter;
import com.elreza.intelligencecameralightapp.Consumer.presenter.RelGroupMemberListPresenter;
import com.elreza.intelligencecameralightapp.Device.entity.MemberRequest;
import com.elreza.intelligencecameralightapp.Entity.MemberChild;
import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.adapter.AddGroupingMembersAdapter;
import com.elreza.intelligencecameralightapp.notice.MyNoticeListener;
import com.elreza.intelligencecameralightapp.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述：添加分组成员的dialog
 */
public class AddGroupMembersDialog extends Dialog implements ExpandableListView.OnGroupClickListener , AddConsumerContact.View {
    private Context context;
    public MyNoticeListener myListener;
    private FragmentActivity mActivity;

    private String condition;
    /**
     * Sent as strings with every member-list request; neither value changes in the shown code, so
     * each group is fetched in a single request of this page size.
     */
    private int pageNum = 1;
    private int pageSize = 5000;
    /**
     * Set only by the search button: true when the search text was non-empty at the last search.
     * It decides whether confirm may submit whole groups and whether ticking an unloaded group
     * fetches its members.
     */
    private boolean unconditional; // true为有限制  false为无限制
    /**
     * Shared by the adapter, which gets it in the constructor, the listeners and the presenter
     * callbacks; the positions stored in view tags index into it.
     */
    private ArrayList<ConsumerGroup> mList = new ArrayList<>();
    /**
     * Its uuid is sent as currentGroupUuid in both the member fetch and the submit, so it must not
     * be null.
     */
    private ConsumerGroup selectedGroupEntity; //传入过来选中的组信息
    private ConsumerGroup currentGroup; //当前点击展开组信息
    /**
     * Works as a one-at-a-time lock: it is non-null while a member request is in flight and is
     * cleared on success, error or network failure. While it is set, further group clicks do not
     * start another fetch.
     */
    private ConsumerGroup loadingGroup; //正在获取子集的组信息

    /**
     * Read once here and used by the submit; the two fetch methods read the token again each time.
     */
    private String authtoken;
    private RelGroupListPresenter mPresenter;
    private RelGroupMemberListPresenter mRelGroupMemberListPresenter;

    private AddConsumerRlGroupPresenter mAddConsumerRlGroupPresenter;

    private EditText searchEdt;
    private Button searchBtn;
    private TextView cancelTxt;
    private TextView confirmTxt;
    private TextView titleName;

    //ui
    private ExpandableListView elist;
    private AddGroupingMembersAdapter mAdapter;

    /**
     * Handles checkbox state changes, setting each flag from isChecked rather than toggling it as
     * itemclick does.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.child_selectall_cb: // 子项选择按钮，兼点击子项父项响应
                    // The child tag has the form "group_child", so "2_5" means member 5 of group 2
                    // in mList.
                    String[] obtainedArray = ((String) buttonView.getTag()).split("_");
                    boolean tag = isChecked;
                    if (tag) {
                        mList.get(Integer.parseInt(obtainedArray[0])).getMemberList().get(Integer.parseInt(obtainedArray[1])).setIsSelected(1);
                    } else {
                        mList.get(Integer.parseInt(obtainedArray[0])).getMemberList().get(Integer.parseInt(obtainedArray[1])).setIsSelected(0);
                    }
                    // Counts the selected members. The group is checked only when all are
                    // selected: with 3 of 4 selected, count 3 != 4 and the group is unchecked.
                    int count = 0;
                    for (MemberChild itemEntity : mList.get(Integer.parseInt(obtainedArray[0])).getMemberList()) {
                        if ((itemEntity.getIsSelected() != 0)) {
                            count++;
                        }
                    }
                    if (count == mList.get(Integer.parseInt(obtainedArray[0])).getMemberList().size()) {//全选了父选项也需要勾上
                        mList.get(Integer.parseInt(obtainedArray[0])).setChecked(true);
                    } else {
                        mList.get(Integer.parseInt(obtainedArray[0])).setChecked(false);
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
                case R.id.pater_selectall_cb:
                    // The group checkbox tag holds the group's position as an Integer.
                    int groupPosition = (int) buttonView.getTag();
                    if (isChecked) {
                        mList.get(groupPosition).setChecked(true);
                        // When members are not loaded yet (null list), only the group flag
                        // changes.
                        if (mList.get(groupPosition).getMemberList() != null && mList.get(groupPosition).getMemberList().size() > 0) {
                            for (MemberChild item : mList.get(groupPosition).getMemberList()) {
                                item.setIsSelected(1);
                            }
                        }
                    } else {
                        mList.get(groupPosition).setChecked(false);
                        if (mList.get(groupPosition).getMemberList() != null && mList.get(groupPosition).getMemberList().size() > 0) {
                            for (MemberChild item : mList.get(groupPosition).getMemberList()) {
                                item.setIsSelected(0);
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };
    /**
     * Passed to the adapter. It toggles the stored state on each click instead of reading a
     * checkbox value.
     */
    private View.OnClickListener itemclick = new View.OnClickListener(){
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.member_addgroup_subitem_rl: // 子项选择按钮，兼点击子项父项响应
                    String[] obtainedArray = ((String) v.getTag()).split("_");
                    // Toggle: 0 becomes 1, and any other value becomes 0.
                    if (mList.get(Integer.parseInt(obtainedArray[0])).getMemberList().get(Integer.parseInt(obtainedArray[1])).getIsSelected() == 0){
                        mList.get(Integer.parseInt(obtainedArray[0])).getMemberList().get(Integer.parseInt(obtainedArray[1])).setIsSelected(1);
                    } else {
                        mList.get(Integer.parseInt(obtainedArray[0])).getMemberList().get(Integer.parseInt(obtainedArray[1])).setIsSelected(0);
                    }
                    int count = 0;
                    for (MemberChild itemEntity : mList.get(Integer.parseInt(obtainedArray[0])).getMemberList()) {
                        if ((itemEntity.getIsSelected() != 0)) {
                            count++;
                        }
                    }
                    if (count == mList.get(Integer.parseInt(obtainedArray[0])).getMemberList().size()) {//全选了父选项也需要勾上
                        mList.get(Integer.parseInt(obtainedArray[0])).setChecked(true);
                    } else {
                        mList.get(Integer.parseInt(obtainedArray[0])).setChecked(false);
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
                case R.id.pater_selectall_cb:
                    int groupPosition = (int) v.getTag();
                    // The group click flips the group flag and pushes the new value down to every
                    // loaded member.
                    if (mList.get(groupPosition).isChecked() == false) {
                        mList.get(groupPosition).setChecked(true);
                        if (mList.get(groupPosition).getMemberList() != null && mList.get(groupPosition).getMemberList().size() > 0) {
                            for (MemberChild item : mList.get(groupPosition).getMemberList()) {
                                item.setIsSelected(1);
                            }
                        } else if (unconditional && loadingGroup == null) {//有限制时只提交孩子：先取该组的孩子
                            loadingGroup = mList.get(groupPosition);
                            getRelGroupMemberList(loadingGroup.getUuid());
                        }
                    } else {
                        mList.get(groupPosition).setChecked(false);
                        if (mList.get(groupPosition).getMemberList() != null && mList.get(groupPosition).getMemberList().size() > 0) {
                            for (MemberChild item : mList.get(groupPosition).getMemberList()) {
                                item.setIsSelected(0);
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };


    public AddGroupMembersDialog(Context context, FragmentActivity activity, ConsumerGroup selectedGroupEntity, MyNoticeListener myListener) {
        super(context, R.style.alert_dialog);
        this.context = context;
        this.mActivity = activity;
        this.myListener = myListener;
        this.selectedGroupEntity = selectedGroupEntity;
        authtoken = SharedPreferencesUtils.getSharedPreferences("authToken", getContext());
        // Inflated with no parent; the view becomes the dialog content at the end of the
        // constructor.
        ViewGroup mContentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.activity_addgroupingmembers, null);
        mContentView.bringToFront();
        //presenter获取顾客分组信息

        mPresenter = new RelGroupListPresenter(getContext(), this);
        mRelGroupMemberListPresenter = new RelGroupMemberListPresenter(getContext(), this);
        mAddConsumerRlGroupPresenter = new AddConsumerRlGroupPresenter(getContext(), this);


        searchEdt = mContentView.findViewById(R.id.tv_message);
        searchBtn = mContentView.findViewById(R.id.grouping_search_btn);
        // Each search resets the mode, empties the list and redraws before fetching, because
        // replies are appended, not replaced. A member reply still in flight then finds its group
        // missing from mList and is dropped.
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(searchEdt.getText())) {
                    //无限制
                    unconditional = false;
                } else {
                    //有限制
                    unconditional = true;
                }
                mList.clear();
                mAdapter.notifyDataSetChanged();
                getRelGroupList();
            }
        });
        cancelTxt = mContentView.findViewById(R.id.cancel_txt);
        confirmTxt = mContentView.findViewById(R.id.confirm_txt);
        titleName = mContentView.findViewById(R.id.tv_title_name);
        cancelTxt = mContentView.findViewById(R.id.cancel_txt);



        elist = mContentView.findViewById(R.id.elist);
        // Null removes the default expand arrow.
        elist.setGroupIndicator(null);
        mAdapter = new AddGroupingMembersAdapter(getContext(), mList, itemclick);
        elist.setAdapter(mAdapter);
        elist.setOnGroupClickListener(this);

        // Collapses every other group, so at most one stays open. For the expanded group, if it is
        // checked, all its loaded members are marked selected, which also covers members that
        // arrive after the group was ticked.
        elist.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                for (int i = 0; i < mAdapter.getGroupCount(); i++) {
                    if (i != groupPosition && elist.isGroupExpanded(groupPosition)) {
                        elist.collapseGroup(i);
                    } else {
                        if (mList.get(groupPosition).getMemberList() != null && mList.get(groupPosition).getMemberList().isEmpty() == false){
                            if (mList.get(groupPosition).isChecked()) {
                                for (MemberChild itemEntity : mList.get(groupPosition).getMemberList()) {
                                    itemEntity.setIsSelected(1);
                                }
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        });

        //搜索调接口
        getRelGroupList();



        //底部确定和取消事件
        setCancelListener();
        setComfirmListener();

        // Gravity is set here; onCreate later adds the width when the dialog is first created.
        setCanceledOnTouchOutside(false);//设置为False按dialog之外的地方不会dismiss
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        onWindowAttributesChanged(lp);
        setContentView(mContentView);
    }

    /**
     * Sends condition only when the search box has text. The reply arrives in
     * getRelGroupListSuccess.
     */
    public void getRelGroupList(){
        String authtoken = SharedPreferencesUtils.getSharedPreferences("authToken", getContext());
        HashMap<String, Object> params = new HashMap<>();
        params.put("Authorization", authtoken);
        if (!TextUtils.isEmpty(searchEdt.getText().toString())) {
            params.put("condition", searchEdt.getText().toString());
        }
        mPresenter.getRelGoupList(params);
    }

    /**
     * The reply arrives in getRelGroupMemberListSuccess, which attaches it to loadingGroup, so
     * callers must set loadingGroup before calling this. The current search text is also sent as
     * condition.
     */
    public void getRelGroupMemberList(String groupUuid){

        String authtoken = SharedPreferencesUtils.getSharedPreferences("authToken", getContext());
        HashMap<String, Object> params = new HashMap<>();
        params.put("Authorization", authtoken);
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("currentGroupUuid", selectedGroupEntity.getUuid());
        params.put("groupUuid", groupUuid);


        if (!TextUtils.isEmpty(searchEdt.getText().toString())) {
            params.put("condition", searchEdt.getText().toString());
        }
        mRelGroupMemberListPresenter.getRelGoupMemberList(params);
    }


    /**
     * Overrides the window width with the dp_480 dimension and keeps the dialog centred.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = getContext().getResources().getDimensionPixelSize(R.dimen.dp_480);
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
    }

    //设置dialog标题
    public void setTitleMsg(String msg) {
        if (titleName != null) {
            titleName.setText(msg);
        }
    }


    //设置左侧取消text文字
    public void setCancleText(String text) {
        // The check is on the text; cancelTxt itself is assumed non-null.
        if (text != null) {
            cancelTxt.setText(text);
        }
    }


    //设置确定text点击事件
    public void setComfirmListener() {
        // Confirm only sends the request; the dialog stays open and addRelGroupSuccuss notifies
        // myListener.
        if (confirmTxt != null) {
            confirmTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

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

                    AddGroupMembersDialog.this.dismiss();

                }
            });
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        boolean isExpanded = parent.isGroupExpanded(groupPosition);
        currentGroup = mList.get(groupPosition);
        if (!isExpanded) {
            //父类点击 展开时需要判断，如果子集没有加载过，需要获取子集
            if(currentGroup.getMemberList() != null) {
                elist.expandGroup(groupPosition);
            }else if (loadingGroup == null) {
                loadingGroup = currentGroup;
                getRelGroupMemberList(currentGroup.getUuid());
            }
        }
        return !isExpanded;
    }

    @Override
    public void onProgress() {

    }

    @Override
    public void onSuccess(Object bean) {

    }

    @Override
    public void onError(Object bean) {
        // Frees the lock so another group can be loaded.
        loadingGroup = null;
    }

    @Override
    public void onNetFailed() {
        // Same as onError: frees the lock after a failed request.
        loadingGroup = null;
    }

    @Override
    public void addGroupSuccess(Object object) {

    }

    @Override
    public void getGroupListSuccess(Object object) {

    }

    @Override
    public void getMemberMenuListSuccess(Object obj) {

    }

    @Override
    public void getMemberJobListSuccess(Object obj) {

    }

    @Override
    public void onshowImgUploadSuccess(String imgpath) {

    }

    @Override
    public void oncomparisonImgUploadSuccess(String imgpath) {

    }

    @Override
    public void saveConsumerSuccess(Object bean) {

    }

    @Override
    public void getConsumserListSuccess(Object bean) {

    }

    @Override
    public void deleteConsumerGroupSuccess(Object bean) {

    }

    @Override
    public void getRelGroupListSuccess(Object bean) {

        // Runs on the UI thread before touching mList and the adapter. Groups are appended, which
        // is why each search clears the list first.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bean != null) {
                    ArrayList<ConsumerGroup> list = (ArrayList<ConsumerGroup>) bean;
                    mList.addAll(list);
                }
                mAdapter.notifyDataSetChanged();
             }
        });
    }

    @Override
    public void getRelGroupMemberListSuccess(final Object bean) {

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The lock is taken and cleared before any early return, so a dropped reply still
                // frees it. index is -1 when a search cleared mList in the meantime.
                ConsumerGroup group = loadingGroup;
                loadingGroup = null;
                int index = mList.indexOf(group);
                if (index < 0) {
                    return;
                }
                if (bean != null) {
                    ArrayList<MemberChild> childlist = (ArrayList<MemberChild>) bean;
                    // An empty or null reply leaves the group's existing list unchanged, but the
                    // group is still expanded below.
                    if (childlist != null && childlist.size() > 0) {
                        group.setMemberList(childlist);
                    }
                }
                mAdapter.notifyDataSetChanged();
                elist.expandGroup(index);
            }
        });
    }

    @Override
    public void deleteConsumerSuccess(Object bean) {

    }

    @Override
    public void addRelGroupSuccuss(Object bean) {
        // Lets the owner reload its data after the members were added.
        myListener.refreshData("");
    }

    @Override
    public void addRelPhoneSuccess(Object object) {

    }


    @Override
    public void addRelPhoneFailed(Object object) {

    }

    @Override
    public void setPresenter(BasePresenter presenter) {

    }



    /**
     * In search mode both branches are the same: only selected members are sent, with isGroup 0.
     * Without a search, a checked group is sent whole with isGroup 1, and other groups send their
     * selected members. Example: group A checked and group B with 2 of 5 selected gives three
     * entries without a search. With a search, only A's selected loaded members are sent, plus B's
     * two.
     */
    private void addGroupMembersRequest(){
        HashMap<String, Object> params = new HashMap<>();
        params.put("Authorization", authtoken);
        params.put("currentGroupUuid", selectedGroupEntity.getUuid());

        List<MemberRequest> data = new ArrayList<>();

        // A group entry could cover members that the search filtered out, so this branch never
        // sends whole groups.
        if (unconditional == true){ //有限制

            for (ConsumerGroup group : mList){
                if (group.isChecked()){
                    //全选，只提交选中的孩子

                    if (group.getMemberList() != null && group.getMemberList().size() > 0){
                        for (MemberChild childItem : group.getMemberList()){
                            if (childItem.getIsSelected() == 1){
                                MemberRequest childMember = new MemberRequest();
                                childMember.setIsGroup(0);
                                childMember.setUuid(childItem.getUuid());
                                data.add(childMember);
                            }
                        }
                    }

                }else {
                    //没全选，提交选中的孩子
                    if (group.getMemberList() != null && group.getMemberList().size() > 0){
                        for (MemberChild childItem : group.getMemberList()){
                            if (childItem.getIsSelected() == 1){
                                MemberRequest childMember = new MemberRequest();
                                childMember.setIsGroup(0);
                                childMember.setUuid(childItem.getUuid());
                                data.add(childMember);
                            }
                        }
                    }

                }
            }
            // With nothing selected, "data" is left out but the request is still sent.
            if (data != null && data.size() > 0){
                params.put("data", data);
            }
        }else {
            // Without a search, a checked group is sent as one entry and its members are not
            // listed.
            for (ConsumerGroup group : mList){
                if (group.isChecked()){
                    //全选
                    MemberRequest member = new MemberRequest();
                    member.setIsGroup(1);
                    member.setUuid(group.getUuid());
                    data.add(member);
                }else {
                    //没全选，提交选中的孩子
                    if (group.getMemberList() != null && group.getMemberList().size() > 0){
                        for (MemberChild childItem : group.getMemberList()){
                            if (childItem.getIsSelected() == 1){
                                MemberRequest childMember = new MemberRequest();
                                childMember.setIsGroup(0);
                                childMember.setUuid(childItem.getUuid());
                                data.add(childMember);
                            }
                        }
                    }

                }
            }
            if (data != null && data.size() > 0){
                params.put("data", data);
            }
        }

        // The success reply arrives in addRelGroupSuccuss.
        mAddConsumerRlGroupPresenter.addRelGroup(params);

    }



}
