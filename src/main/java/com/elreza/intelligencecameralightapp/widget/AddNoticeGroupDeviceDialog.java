/*
 * A dialog for picking device groups and single devices to attach to a notice. It lists groups in
 * an ExpandableListView and loads each group's devices only when the group is first opened or
 * ticked. Presenters send results back through the NoticeContact.View callbacks, which change the
 * lists on the UI thread. A second panel lets the user pick a device location, and the search
 * button reloads the groups with that location and a keyword as filters. Confirm turns the ticked
 * entries into NotificationRequest items and sends them with NoticeAddRelDeviceGroupPresenter.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elreza.intelligencecameralightapp.BasePresenter;
import com.elreza.intelligencecameralightapp.Device.RecyclerItemClick;
import com.elreza.intelligencecameralightapp.Device.adapter.DeviceSelectSthAdapter;
import com.elreza.intelligencecameralightapp.Device.entity.DeviceInList;
import com.elreza.intelligencecameralightapp.Device.entity.DeviceLocation;
import com.elreza.intelligencecameralightapp.Device.entity.DeviceRlGroup;
import com.elreza.intelligencecameralightapp.Device.entity.DeviceRlGroupDetail;
import com.elreza.intelligencecameralightapp.Device.entity.DeviceSelectSth;
import com.elreza.intelligencecameralightapp.Device.presenter.AddDeviceRlGroupPresenter;
import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.notice.MyNoticeListener;
import com.elreza.intelligencecameralightapp.notice.NoticeContact;
import com.elreza.intelligencecameralightapp.notice.adapter.AdRelGroupDeviceAdapter;
import com.elreza.intelligencecameralightapp.notice.entity.NoticeDeviceRlGroup;
import com.elreza.intelligencecameralightapp.notice.entity.NotificationRequest;
import com.elreza.intelligencecameralightapp.notice.presenter.NoticeAddRelDeviceGroupPresenter;
import com.elreza.intelligencecameralightapp.notice.presenter.NoticeRelDeviceGroupListPresenter;
import com.elreza.intelligencecameralightapp.notice.presenter.NoticeRelDeviceGroupUuidPresenter;
import com.elreza.intelligencecameralightapp.utils.CommonUtils;
import com.elreza.intelligencecameralightapp.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the view for three notice presenters, as the group click and expand listener for the
 * list, and as the click handler for the location rows. Callbacks it does not need are left empty.
 */
public class AddNoticeGroupDeviceDialog extends Dialog implements ExpandableListView.OnGroupClickListener, NoticeContact.View, ExpandableListView.OnGroupExpandListener, View.OnClickListener,RecyclerItemClick {
    /**
     * Child requests always ask for page 1 with a page size of 5000, and nothing in this class
     * changes either value.
     */
    private int pageNum = 1;
    private int pageSize = 5000;
    /**
     * Backs AdRelGroupDeviceAdapter. Each group holds its loaded devices in getChilddata, and the
     * tick state on groups and devices uses 1 for ticked and 0 for not.
     */
    private ArrayList<NoticeDeviceRlGroup> mList = new ArrayList<>();
    private List<DeviceInList> mAllDeviceList = new ArrayList<>();
    private TextView cancelTxt, confirmTxt, titleName, mLocationTv;
    private Context context;
    private ExpandableListView mExpandlistView;
    /**
     * The group last clicked in the list. onGetDeviceLocListSuccess adds devices to it and expands
     * it.
     */
    private NoticeDeviceRlGroup currentGroup;
    /**
     * The group whose devices are being fetched, or null when no fetch is pending. Only one child
     * fetch runs at a time, and the success and error callbacks reset this field.
     */
    private NoticeDeviceRlGroup mLoadingGroup;
    private  NoticeRelDeviceGroupListPresenter mRelGroupPresenter;
    private  NoticeRelDeviceGroupUuidPresenter mNoticeRelDeviceGroupUuidPresenter;
    private AdRelGroupDeviceAdapter mAdapter;
    public MyNoticeListener myListener;
    private String authtoken, noticeUuid;
    private  NoticeAddRelDeviceGroupPresenter mNoticeAddRelDeviceGroupPresenter;
    private  DeviceRlGroup selectedGroupEntity;
    private Activity mActivity;
    /**
     * True after a search with a keyword or with a location whose uuid is not "-1". In that case
     * confirm sends only devices, never whole groups.
     */
    private boolean unconditional;
    private RelativeLayout mGroupRl,mLocationRl;
    private TextView loccancelTxt,locconfirmTxt;
    private AddDeviceRlGroupPresenter mAddDeviceRlGroupPresenter;
    //设备位置搜索弹窗
    private EditText mDeviceNoEdt;
    private Button  mSearchBtn;
    private RecyclerView mLocationListView;
    private  DeviceSelectSthAdapter mLocationAdapter;
    public DeviceLocation mChooseDeviceLocationl;
    private ArrayList<DeviceLocation> mLocSpinnerlist = new ArrayList<>();
    /**
     * Matches mLocSpinnerlist by index, so a position in the location list also picks the matching
     * DeviceLocation.
     */
    private ArrayList<DeviceSelectSth> mSelectSthLocList = new ArrayList<>();
    /**
     * The last tapped location row, or -1 if none has been tapped. Confirm in the location panel
     * uses it as an index into mLocSpinnerlist.
     */
    private int mLocationSelectPos =-1;
    /**
     * The first entry of mLocSpinnerlist becomes the starting location filter. The group fetch at
     * the end reads that location's uuid, so callers are expected to pass a non-empty list.
     */
    public AddNoticeGroupDeviceDialog(Context context,Activity mActivity, String noticeUuid, ArrayList<DeviceLocation> mLocSpinnerlist, MyNoticeListener myListener) {
        super(context, R.style.alert_dialog);
        this.noticeUuid = noticeUuid;
        this.context=context;
        this.mActivity=mActivity;
        this.mLocSpinnerlist=mLocSpinnerlist;
        this.myListener=myListener;
        // The stored auth token is sent as the Authorization parameter on every presenter request
        // made here.
        authtoken = SharedPreferencesUtils.getSharedPreferences("authToken",getContext());
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_add_devicegroup, null);
        contentView.bringToFront();
        // Each presenter gets this dialog as its view, so its results come back through the
        // callbacks below.
        mRelGroupPresenter = new   NoticeRelDeviceGroupListPresenter(getContext(), this);
        mNoticeRelDeviceGroupUuidPresenter = new   NoticeRelDeviceGroupUuidPresenter(getContext(), this);
        mNoticeAddRelDeviceGroupPresenter=new   NoticeAddRelDeviceGroupPresenter(getContext(),this);
        cancelTxt = (TextView) contentView.findViewById(R.id.cancel_txt);
        confirmTxt = (TextView) contentView.findViewById(R.id.confirm_txt);
        titleName = (TextView) contentView.findViewById(R.id.tv_title_name);
        mLocationTv = contentView.findViewById(R.id.device_deviceloc_tv);
        mGroupRl=contentView.findViewById(R.id.ll_content);
        mLocationRl=contentView.findViewById(R.id.location_content);
        cancelTxt = (TextView) contentView.findViewById(R.id.cancel_txt);
        loccancelTxt = (TextView) contentView.findViewById(R.id.cancel1_txt);
        locconfirmTxt = (TextView) contentView.findViewById(R.id.confirm1_txt);
        mDeviceNoEdt=contentView.findViewById(R.id.device_deviceloc_search_edt);
        mSearchBtn=contentView.findViewById(R.id.device_deviceloc_search_btn);
        mLocationListView=contentView.findViewById(R.id.locationlist);
        mExpandlistView = (ExpandableListView) contentView.findViewById(R.id.elist);
        // A null group indicator hides the default expand arrow.
        mExpandlistView.setGroupIndicator(null);
        if(mLocSpinnerlist!=null&&mLocSpinnerlist.size()>0){
            mChooseDeviceLocationl = mLocSpinnerlist.get(0);
            mLocationTv.setText(mChooseDeviceLocationl.getName());
        }
        mAdapter = new AdRelGroupDeviceAdapter(getContext(), mList,itemClickListener);
        mExpandlistView.setAdapter(mAdapter);
        mExpandlistView.setOnGroupClickListener(this);
        mExpandlistView.setOnGroupExpandListener(this);
        // The first group load starts here, before the dialog is shown, using the starting
        // location and the empty keyword box.
        getNoticeRelGroupList();
        cancelTxt.setOnClickListener(this);
        confirmTxt.setOnClickListener(this);
        loccancelTxt.setOnClickListener(this);
        locconfirmTxt.setOnClickListener(this);
        mSearchBtn.setOnClickListener(this);
        mLocationTv.setOnClickListener(this);
        // Centres the window here. onCreate then sets its final width and height.
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        this.onWindowAttributesChanged(lp);
        setContentView(contentView);

    }
    /**
     * Builds the request for the group list. Blank search text adds no condition, and a location
     * uuid of "-1" adds no deviceLocationUuid. Results are appended to mList in
     * onGetNoticeDeviceGroupListSuccess.
     */
    public void getNoticeRelGroupList() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("Authorization", authtoken);
        params.put("uuid", noticeUuid);
        if (!TextUtils.isEmpty(mDeviceNoEdt.getText().toString())) {
            params.put("condition", mDeviceNoEdt.getText().toString());
        }
        if (!"-1".equals(mChooseDeviceLocationl.getUuid())) {
            params.put("deviceLocationUuid", mChooseDeviceLocationl.getUuid());
        }
        mRelGroupPresenter.start(params);
    }

    /**
     * Sizes the window to the dp_480 width and 90 percent of the screen height. For example, a
     * screen 1920 pixels high gives a dialog 1728 pixels high.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width=getContext().getResources().getDimensionPixelSize(R.dimen.dp_480);
        lp.gravity = Gravity.CENTER;
        lp.height = (int) (CommonUtils.getScreenHeight(getContext()) * (0.9f));
        this.getWindow().setAttributes(lp);
    }

    public void setTitleMsg(String msg) {
        if (titleName != null) {
            titleName.setText(msg);
        }
    }

    public void setCancleText(String text) {
        if (text != null) {
            cancelTxt.setText(text);
        }
    }


    /**
     * Returning true tells the ExpandableListView the click is handled, so it skips its own
     * expand. Returning false lets it do its default work, which collapses an open group.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent,
                                View v, int groupPosition, long id) {
        boolean groupExpanded = parent.isGroupExpanded(groupPosition);
        currentGroup = mList.get(groupPosition);
        /* Group is not expanded. Since the group onclick means the group
         * is about to expand, so deal with the action before group is opened.*/
        if (!groupExpanded) {
            // If the devices are already loaded, the group is expanded at once. Otherwise their
            // fetch is started, but only when no other fetch is pending, so a second click during
            // a fetch does nothing.
            if (!currentGroup.getChilddata().isEmpty()) {
                mExpandlistView.expandGroup(groupPosition);
            } else if (mLoadingGroup == null) {
                mLoadingGroup = currentGroup;
                getChildDataByUuid(currentGroup.getUuid());
            }
            // true is returned in both of these cases, so a group without loaded devices stays
            // closed until a later click expands it.
            groupExpanded = true;

        } else {
            // Returning false for an expanded group lets the list collapse it with its default
            // handling.
            groupExpanded = false;
        }

        return groupExpanded;
    }


    @Override
    public void onProgress() {

    }

    /**
     * Clears the pending-fetch marker so a failed fetch does not block every later group from
     * loading.
     */
    @Override
    public void onError(Object obj) {
        mLoadingGroup = null;
    }

    @Override
    public void onSuccess(Object obj) {

    }

    @Override
    public void setPresenter(BasePresenter tp) {

    }

    @Override
    public void getNoticeListSuccess(Object obj) {

    }

    @Override
    public void getNoticeRelGroupMemberListSuccess(Object obj) {

    }

    @Override
    public void getNotificationUserSuccess(Object obj) {

    }

    @Override
    public void getNotificationRelGroupList(Object obj) {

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
    public void addNoticeSBDXSuccess(String obj) {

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

    /**
     * Asks for one group's devices using the same keyword and location filters as the group list,
     * so the devices shown match the current search. The result comes back in
     * onGetNoticeDeviceGroupUuidSuccess.
     */
    private void getChildDataByUuid(String groupUuid) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("Authorization", authtoken);
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("uuid", noticeUuid);
        params.put("groupUuid", groupUuid);

        if (!TextUtils.isEmpty(mDeviceNoEdt.getText().toString())) {
            params.put("condition", mDeviceNoEdt.getText().toString());
        }
        if (!"-1".equals(mChooseDeviceLocationl.getUuid())) {
            params.put("deviceLocationUuid", mChooseDeviceLocationl.getUuid());
        }
        mNoticeRelDeviceGroupUuidPresenter.getNoticeRelGroupUuid(params);
    }
    /**
     * Collapses every other group when one opens, so only one group is open at a time. When the
     * opened group is ticked and has loaded devices, each of those devices is ticked too.
     */
    @Override
    public void onGroupExpand(int groupPosition) {
        for (int i = 0, count = mAdapter.getGroupCount(); i < count; i++) {
            // The check reads the state of the group just opened, not group i, which is expanded
            // while this callback runs.
            if (i != groupPosition&&mExpandlistView.isGroupExpanded(groupPosition)) {
                mExpandlistView.collapseGroup(i);

            } else {
                if (!mList.get(groupPosition).getChilddata().isEmpty()&&mList.get(groupPosition).getIsSelected()==1) {
                    for (DeviceRlGroupDetail dgd : mList.get(groupPosition).getChilddata()) {
                        dgd.setIsSelected(1);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }
    /**
     * Builds the notice's "data" list from the tick state. With a filter active, only ticked
     * devices are sent, each with isGroup 0. Without a filter, a ticked group is sent once with
     * isGroup 1 and its devices are skipped, while in unticked groups each ticked device is sent.
     * For example, ticked group A with 4 loaded devices and group B with 2 of its devices ticked
     * gives [A, b1, b2] without a filter, and [a1, a2, a3, a4, b1, b2] with one.
     */
    private void addDeviceListRequest() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("Authorization", authtoken);
        params.put("uuid",noticeUuid);
        List<NotificationRequest> data = new ArrayList<>();
        if(unconditional){
            for (NoticeDeviceRlGroup drg : mList) {
                // In this branch a ticked group and an unticked one are handled the same way. A
                // ticked group counts only through its loaded devices, which is why ticking a
                // group during a search fetches them.
                if (drg.getIsSelected()==1){
                    if(drg.getChilddata()!=null&&drg.getChilddata().size()>0){
                        for(DeviceRlGroupDetail drgd:drg.getChilddata()){
                            if(drgd.getIsSelected()==1){
                                NotificationRequest submr = new NotificationRequest();
                                submr.setIsGroup(0);
                                submr.setFromUuid(drgd.getUuid());
                                data.add(submr);
                            }
                        }
                    }
                }else {
                    if(drg.getChilddata()!=null&&drg.getChilddata().size()>0){
                        for(DeviceRlGroupDetail drgd:drg.getChilddata()){
                            if(drgd.getIsSelected()==1){
                                NotificationRequest submr = new NotificationRequest();
                                submr.setIsGroup(0);
                                submr.setFromUuid(drgd.getUuid());
                                data.add(submr);
                            }
                        }
                    }
                }
            }
            // The "data" key is left out when nothing is ticked, so the request then carries only
            // the token and the notice uuid.
            if (data != null && data.size() > 0) {
                params.put("data", data);
            }
        }else {
            for (NoticeDeviceRlGroup drg : mList) {
                if (drg.getIsSelected()==1){
                    NotificationRequest mr = new NotificationRequest();
                    mr.setIsGroup(1);
                    mr.setFromUuid(drg.getUuid());
                    data.add(mr);
                }else {
                    if(drg.getChilddata()!=null&&drg.getChilddata().size()>0){
                        for(DeviceRlGroupDetail drgd:drg.getChilddata()){
                            if(drgd.getIsSelected()==1){
                                NotificationRequest submr = new NotificationRequest();
                                submr.setIsGroup(0);
                                submr.setFromUuid(drgd.getUuid());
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
        // Success calls addNoticeDeviceSuccess, which asks the listener to refresh. The dialog
        // stays open.
        mNoticeAddRelDeviceGroupPresenter.addNoticeDevice(params);
    }
    @Override
    public void onGetDeviceLocListSuccess(Object obj) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread because it changes the list behind the adapter. The new
                // devices are appended to the last clicked group, which is then expanded.
                currentGroup.getChilddata().addAll((List<DeviceRlGroupDetail>) obj);
                mAdapter.notifyDataSetInvalidated();
                mExpandlistView.expandGroup(mList.indexOf(currentGroup));
            }
        });
    }

    @Override
    public void onGetDeviceListSuccess(Object obj) {


    }

    @Override
    public void getTopGroupListSuccess(Object obj) {

    }

    @Override
    public void getGroupListSuccess(Object obj) {

    }

    @Override
    public void onGetNoticeDeviceGroupListSuccess(Object obj) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Appends to mList rather than replacing it. The search button clears the list
                // before fetching, so search results replace the old groups.
                mList.addAll((ArrayList<NoticeDeviceRlGroup>) obj);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onGetNoticeDeviceGroupUuidSuccess(Object obj) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<DeviceRlGroupDetail> mResult = (ArrayList<DeviceRlGroupDetail>) obj;
                // The pending group is read and cleared first, so a new fetch can start even when
                // the result is null.
                NoticeDeviceRlGroup loadedGroup = mLoadingGroup;
                mLoadingGroup = null;
                if (mResult != null && loadedGroup != null) {
                    // The devices are replaced with the result, and each device is ticked if its
                    // group is ticked. A group ticked before its devices arrived is then submitted
                    // with all of them.
                    loadedGroup.setChilddata(mResult);
                    for (DeviceRlGroupDetail dgd : mResult) {
                        if (loadedGroup.getIsSelected() == 1) {
                            dgd.setIsSelected(1);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Hands the notice uuid back to the owner so it can reload the notice's linked devices.
     */
    @Override
    public void addNoticeDeviceSuccess(Object obj) {
        myListener.refreshData(noticeUuid);
    }

    @Override
    public void addSBSDSuccess(Object obj) {
    }

    /**
     * One handler for the main confirm and cancel buttons, the location field, the search button,
     * and the location panel's confirm and cancel buttons.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm_txt:
                addDeviceListRequest();
                break;
            case R.id.cancel_txt:
                dismiss();
                break;
            // Opens the location panel and rebuilds its rows from mLocSpinnerlist, with the
            // current location's row ticked. A new adapter is made each time the panel opens.
            case R.id.device_deviceloc_tv:
                mLocationRl.setVisibility(View.VISIBLE);
                mSelectSthLocList.clear();
                for (DeviceLocation deviceLocation : mLocSpinnerlist) {
                    DeviceSelectSth dd = new DeviceSelectSth();
                    if(mChooseDeviceLocationl.getUuid().equals(deviceLocation.getUuid())){
                        dd.setSelected(true);
                    }else{
                        dd.setSelected(false);
                    }
                    dd.setName(deviceLocation.getName());
                    mSelectSthLocList.add(dd);
                }
                mLocationAdapter = new DeviceSelectSthAdapter(getContext(), mSelectSthLocList, this);
                mLocationListView.setLayoutManager(new LinearLayoutManager(context));
                mLocationListView.setAdapter(mLocationAdapter);
                break;
            // The filtered flag is cleared only when the location uuid is "-1" and the keyword is
            // blank. The old groups are then dropped and the list is fetched again with the
            // current filters.
            case R.id.device_deviceloc_search_btn:
                if("-1".equals(mChooseDeviceLocationl.getUuid())&&TextUtils.isEmpty(mDeviceNoEdt.getText().toString())){
                    unconditional=false;
                }else{
                    unconditional=true;
                }
                mList.clear();
                getNoticeRelGroupList(); //根据关键字查询
                break;
            case R.id.confirm1_txt:
                try{
                    // mLocationSelectPos keeps its last value across openings of the panel. If no
                    // row was ever tapped it is still -1, so get throws and the catch block falls
                    // back to the first location.
                    mChooseDeviceLocationl=mLocSpinnerlist.get(mLocationSelectPos);
                    mLocationTv.setText(mChooseDeviceLocationl.getName());
                    mLocationRl.setVisibility(View.GONE);
                }catch (Exception e){
                    mChooseDeviceLocationl=mLocSpinnerlist.get(0);
                    mLocationTv.setText(mLocSpinnerlist.get(0).getName());
                    mLocationRl.setVisibility(View.GONE);
                }
                break;
            // Acts as a back button: it closes the location panel if that is open, and closes the
            // whole dialog if not.
            case R.id.cancel1_txt:
                if(mLocationRl.getVisibility() == View.GONE){
                    dismiss();
                }else{
                    mLocationRl.setVisibility(View.GONE);
                }
                break;

        }
    }
    /**
     * Keeps exactly one location row ticked and remembers its position for the panel's confirm
     * button.
     */
    @Override
    public void onItemClick(View view, int postion) {
        for (int i = 0; i < mSelectSthLocList.size(); i++) {
            if (postion == i) {
                mSelectSthLocList.get(i).setSelected(true);
                mLocationSelectPos=i;
            } else {
                mSelectSthLocList.get(i).setSelected(false);
            }
        }
        mLocationAdapter.notifyDataSetChanged();
    }

    /*icon 点击事件回调*/
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        // Handles tick clicks from the adapter: a device row, whose tag has the form
        // "group-child", or a group's tick box, whose tag is the group's position.
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.device_addgroup_subitem_rl:
                    int i = 0;
                    // For example, the tag "2-5" means device 5 of group 2 in mList.
                    String[] index = ((String) view.getTag()).split("-");
                    if (mList.get(Integer.parseInt(index[0])).getChilddata().get(Integer.parseInt(index[1])).getIsSelected() == 0) {
                        mList.get(Integer.parseInt(index[0])).getChilddata().get(Integer.parseInt(index[1])).setIsSelected(1);
                    } else {
                        mList.get(Integer.parseInt(index[0])).getChilddata().get(Integer.parseInt(index[1])).setIsSelected(0);
                    }
                    /*勾选的子项目==子数据长度，自动勾选父项目*/
                    for (DeviceRlGroupDetail dgd : mList.get(Integer.parseInt(index[0])).getChilddata()) {
                        // The ticked devices of the group are counted. The group is ticked only
                        // when all of them are, so with 3 devices, 3 ticked ticks the group and 2
                        // unticks it.
                        if (dgd.getIsSelected() != 0) {
                            i++;
                        }
                    }
                    if (i == mList.get((Integer.parseInt(index[0]))).getChilddata().size()) {
                        mList.get(Integer.parseInt(index[0])).setIsSelected(1);
                    } else {
                        mList.get(Integer.parseInt(index[0])).setIsSelected(0);
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
                case R.id.parent_selectall_cb:
                    // Ticking a group ticks all of its loaded devices, and unticking it unticks
                    // them.
                    int pos = (int) view.getTag();
                    if (mList.get(pos).getIsSelected() == 0) {
                        mList.get(pos).setIsSelected(1);
                        for (DeviceRlGroupDetail dgd : mList.get(pos).getChilddata()) {
                            dgd.setIsSelected(1);
                        }
                        // During a filtered search only devices are sent, so the devices of a
                        // ticked group that has none loaded are fetched now. They arrive ticked
                        // because the group is ticked.
                        if (unconditional && mList.get(pos).getChilddata().isEmpty() && mLoadingGroup == null) {//搜索时只提交设备：先取该组的设备
                            mLoadingGroup = mList.get(pos);
                            getChildDataByUuid(mLoadingGroup.getUuid());
                        }
                    } else {
                        mList.get(pos).setIsSelected(0);
                        for (DeviceRlGroupDetail dgd : mList.get(pos).getChilddata()) {
                            dgd.setIsSelected(0);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

}
