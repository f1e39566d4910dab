/*
 * Shows a dialog for adding systems or whole system groups to the group identified by the uuid
 * given at construction. The constructor requests the group list filtered by location and MAC
 * text. When groups arrive in onGetSystemGroupListSuccess they replace mList, and a second,
 * unfiltered request for up to 5000 systems follows. onSuccess hands those systems to
 * transList4Search, which files each one under the groups it belongs to, applying the current
 * filters locally. Confirming builds a member list from the selection flags and sends it;
 * onAddGroupSuccess then refreshes the fragment and closes the dialog.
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
import com.elreza.intelligencecameralightapp.Device.entity.DeviceLocation;
import com.elreza.intelligencecameralightapp.Device.entity.DeviceRlGroup;
import com.elreza.intelligencecameralightapp.Device.entity.DeviceSelectSth;
import com.elreza.intelligencecameralightapp.Device.entity.MemberRequest;
import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.system.SystemContact;
import com.elreza.intelligencecameralightapp.system.SystemPresenter;
import com.elreza.intelligencecameralightapp.system.adapter.AddGroupSystemAdapter;
import com.elreza.intelligencecameralightapp.system.entity.SystemInList;
import com.elreza.intelligencecameralightapp.system.entity.SystemRlGroup;
import com.elreza.intelligencecameralightapp.system.entity.SystemRlGroupDetail;
import com.elreza.intelligencecameralightapp.system.fragment.SystemListFragment;
import com.elreza.intelligencecameralightapp.system.presenter.AddSystemRlGroupPresenter;
import com.elreza.intelligencecameralightapp.system.presenter.RelSystemGroupListPresenter;
import com.elreza.intelligencecameralightapp.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own presenter view, group-list listener, location-row click handler and button click
 * handler, so every callback below shares the fields of this one instance.
 */
public class AddGroupSystemDialog extends Dialog implements ExpandableListView.OnGroupClickListener, SystemContact.View, ExpandableListView.OnGroupExpandListener, RecyclerItemClick, View.OnClickListener {
    private TextView titleName, cancelTxt, confirmTxt;
    private Button mSearchBtn;
    private ExpandableListView mExpandlistView;
    private DeviceRlGroup currentGroup;
    private SystemListFragment mFragment;
    private TextView mLocationTv;
    private TextView loccancelTxt, locconfirmTxt;
    private RelativeLayout mGroupRl, mLocationRl;
    private EditText mDeviceNoEdt;
    private int pageNum = 1;
    private int pageSize = 5000;
    private RecyclerView mLocationListView;
    private Activity mActivity;
    private AddGroupSystemAdapter mAdapter;
    /**
     * Groups shown in the expandable list; the adapter holds this same list object, so it is
     * changed in place and never reassigned. The group whose uuid is "-1" is handled apart from
     * the others in transList4Search and addGroupRequest.
     */
    private ArrayList<SystemRlGroup> mList=new ArrayList<>();
    private ArrayList<DeviceLocation> mLocationList=new ArrayList<>();
    /**
     * Both "" and "-1" mean no location filter, in getRelGroupList, in the search button and in
     * getParamsResult.
     */
    private String mSelectDeviceLocUuid="";
    /**
     * Stays -1 until a row is tapped in onItemClick, and keeps the last tapped index even after
     * the picker rows are rebuilt.
     */
    private int mLocationSelectPos = -1;
    /**
     * Picker rows built from mLocationList in the same order, so an index here is also an index
     * into mLocationList.
     */
    private ArrayList<DeviceSelectSth> mSelectSthLocList=new ArrayList<>();
    private DeviceSelectSthAdapter mLocationAdapter;
    private SystemContact.Presenter mPresenter;
    private RelSystemGroupListPresenter mRelGroupPresenter;
    private AddSystemRlGroupPresenter mAddSystemRlGroupPresenter;
    /**
     * Set by the search button: true when MAC text is typed or a real location is chosen. Decides
     * whether a selected group is sent as one group member or as its selected children.
     */
    private boolean isSearchMode = false;
    private String authtoken;
    /**
     * Target group uuid: sent as currentGroupUuid and used to pre-select systems whose group uuid
     * string contains it.
     */
    private String mCurrentuuid;
    private Context context;

    /**
     * Must be called before the location label is tapped, because the picker rows and the confirm
     * step both index into this list.
     */
    public void setLocList(ArrayList<DeviceLocation> list){
        this.mLocationList=list;
    }

    /**
     * Builds the whole view tree here rather than in onCreate, so the first group request starts
     * while the dialog is being constructed.
     */
    public AddGroupSystemDialog(Context context, Activity activity, String uuid) {
        super(context,R.style.alert_dialog);
        this.mCurrentuuid=uuid;
        this.context=context;
        this.mActivity=activity;
        // Token is read once and sent as the Authorization value in every request this dialog
        // makes.
        authtoken = SharedPreferencesUtils.getSharedPreferences("authToken", getContext());

        ViewGroup viewGroup= (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_add_devicegroup,null);
        viewGroup.bringToFront();
        mRelGroupPresenter=new RelSystemGroupListPresenter(getContext(),this);
        cancelTxt = ((TextView) viewGroup.findViewById(R.id.cancel_txt));
        confirmTxt = ((TextView) viewGroup.findViewById(R.id.confirm_txt));
        titleName = ((TextView) viewGroup.findViewById(R.id.tv_title_name));
        mLocationTv= (TextView) viewGroup.findViewById(R.id.device_deviceloc_tv);
        loccancelTxt = ((TextView) viewGroup.findViewById(R.id.cancel1_txt));
        locconfirmTxt= ((TextView) viewGroup.findViewById(R.id.confirm1_txt));
        mDeviceNoEdt= (EditText) viewGroup.findViewById(R.id.device_deviceloc_search_edt);
        // The same edit text is the MAC search box; its text becomes the condition both in the
        // server request and in local filtering.
        mDeviceNoEdt.setHint("输入MAC地址");
        mSearchBtn= (Button) viewGroup.findViewById(R.id.device_deviceloc_search_btn);
        mGroupRl= (RelativeLayout) viewGroup.findViewById(R.id.ll_content);
        mLocationRl= (RelativeLayout) viewGroup.findViewById(R.id.location_content);
        mLocationListView= (RecyclerView) viewGroup.findViewById(R.id.locationlist);
        mExpandlistView= (ExpandableListView) viewGroup.findViewById(R.id.elist);
        // Passing null removes the default expand arrow from the group rows.
        mExpandlistView.setGroupIndicator(null);
        mLocationTv.setText("不限");
        // The adapter gets itemClickListener, which handles the child-row and select-all taps
        // further down.
        mAdapter=new AddGroupSystemAdapter(getContext(),mList,itemClickListener);
        mExpandlistView.setAdapter(mAdapter);
        mExpandlistView.setOnGroupClickListener(this);
        mExpandlistView.setOnGroupExpandListener(this);
        // On this first call the location uuid is "" and the edit text is empty, so both filters
        // go out as empty strings.
        getRelGroupList();
        cancelTxt.setOnClickListener(this);
        confirmTxt.setOnClickListener(this);
        mLocationTv.setOnClickListener(this);
        mSearchBtn.setOnClickListener(this);
        loccancelTxt.setOnClickListener(this);
        locconfirmTxt.setOnClickListener(this);
        setCanceledOnTouchOutside(true);
        // Centres the window now; onCreate later sets the width and centres it again.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity= Gravity.CENTER;

        onWindowAttributesChanged(lp);
        setContentView(viewGroup);
    }

    /**
     * Starts the group request with the current filters. It is run at construction and again on
     * each tap of the search button.
     */
    public void getRelGroupList(){
        HashMap<String, Object> params = new HashMap<>();
        params.put("Authorization",authtoken);
        // An empty uuid and the "-1" marker both send an empty location, so only a real location
        // uuid narrows the request.
        if(!TextUtils.isEmpty(mSelectDeviceLocUuid)){
            if("-1".equals(mSelectDeviceLocUuid)){
                params.put("deviceLocationUuid","");
            }else {
                params.put("deviceLocationUuid", mSelectDeviceLocUuid);
            }
        }else {
            params.put("deviceLocationUuid","");
        }
        // Stores the text in the condition field; transList4Search reads the edit text again on
        // its own.
        condition = mDeviceNoEdt.getText().toString();
        if(!TextUtils.isEmpty(condition)){
            params.put("condition", condition);
        }else {
            params.put("condition","");
        }
        mRelGroupPresenter.start(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = getContext().getResources().getDimensionPixelSize(R.dimen.dp_480); // 设置宽度
        lp.gravity=Gravity.CENTER;
        getWindow().setAttributes(lp);
    }
    public void setTitleMsg(String msg){

        if(titleName!=null){
            titleName.setText(msg);
        }
    }
    /**
     * Must be set before confirming: onAddGroupSuccess calls onRefresh on this fragment without a
     * null check.
     */
    public void setRefreshCallBack(SystemListFragment f){
        mFragment=f;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return false;
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
    }

    @Override
    public void onProgress() {
    }
    @Override
    public void onError(Object obj) {

    }

    @Override
    public void onSuccess(final Object obj) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<SystemInList> mResult= (ArrayList<SystemInList>) obj;
                // A null result is ignored, leaving the children as they were.
                if(mResult!=null) {
                    transList4Search(mResult);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onGetSystemTypeSuccess(Object obj) {
    }

    @Override
    public void onGetSystemGroupListSuccess(final Object obj) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // clear plus addAll keeps the list object the adapter holds, so
                // notifyDataSetChanged sees the new groups.
                mList.clear();
                mList.addAll((List<SystemRlGroup>) obj);
                mAdapter.notifyDataSetChanged();
                // A new presenter is made on every group load, so each search press leads to a
                // fresh system request.
                mPresenter=new SystemPresenter(mActivity,AddGroupSystemDialog.this);
                HashMap<String, Object> params = new HashMap<>();
                params.put("Authorization",authtoken);
                params.put("pageNum", String.valueOf(1));
                params.put("pageSize", String.valueOf(5000));
                params.put("deviceLocationUuid", "");
                params.put("groupUuid", "");
                params.put("startDate", "");
                params.put("endDate","");
                params.put("condition", "");
                mPresenter.start(params);


            }
        });
    }

    @Override
    public void onImgUploadSuccess(String pathcode) {

    }
    @Override
    public void onAddSystemSuccess() {

    }
    @Override
    public void onAddSystemLocSuccess() {

    }
    @Override
    public void onEditSystemSuccess() {

    }
    @Override
    public void onAddGroupSuccess() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mFragment.onRefresh();
                AddGroupSystemDialog.this.dismiss();
            }
        });
    }
    @Override
    public void onGetSystemLocListSuccess(final Object obj) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                currentGroup.getChilddata().addAll((List) obj);
                mAdapter.notifyDataSetInvalidated();
                mExpandlistView.expandGroup(mList.indexOf(currentGroup));

            }
        });
    }
    @Override
    public void onDeleteSystemSuccess() {

    }
    @Override
    public void onDeleteGroupSuccess() {

    }

    @Override
    public void onGroupExpand(int groupPosition) {
        for(int i=0;i<mAdapter.getGroupCount();i++){
            if(i!=groupPosition&&mExpandlistView.isGroupExpanded(groupPosition)){
                mExpandlistView.collapseGroup(i);
            }else {
                if(!mList.get(groupPosition).getChilddata().isEmpty()&&mList.get(groupPosition).isSelected()){
                    for(SystemRlGroupDetail dgd:mList.get(groupPosition).getChilddata()){
                        dgd.setIsSelected(1);
                    }
                    mAdapter.notifyDataSetChanged();
                }

            }
        }

    }

    /**
     * Handles taps inside the expandable list: a child row toggles one system, and the parent
     * checkbox toggles a whole group.
     */
    private View.OnClickListener itemClickListener =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.device_addgroup_subitem_rl:
                    // The tag holds the group and child index joined by a dash; for example, "2-3"
                    // selects child 3 of group 2 in mList.
                    String[] index  = ((String) v.getTag()).split("-");
                    final SystemRlGroupDetail clickitem = mList.get(Integer.parseInt(index[0])).getChilddata().get(Integer.parseInt(index[1]));
                    // The same system can be listed under several groups, so every copy with the
                    // clicked uuid is flipped, keeping the copies in step.
                    for(SystemRlGroup drg:mList){
                        List<SystemRlGroupDetail> childList = drg.getChilddata();
                        if(!childList.isEmpty()){
                            for(SystemRlGroupDetail drgd:childList){
                                if(clickitem.getUuid().equals(drgd.getUuid())){
                                    if(drgd.getIsSelected()==0){
                                        drgd.setIsSelected(1);
                                    } else{
                                        drgd.setIsSelected(0);
                                    }
                                }
                            }
                        }
                    }
                    // Counts the selected children of the clicked group; the group is marked
                    // selected only when all are. For example, 3 of 3 selects the group, while 2
                    // of 3 clears it.
                    int size = 0;
                    for(SystemRlGroupDetail dgd:mList.get(Integer.parseInt(index[0])).getChilddata()){
                        if(dgd.getIsSelected()!=0){
                            size++;
                        }

                    }
                    if(size==mList.get(Integer.parseInt(index[0])).getChilddata().size()){
                        mList.get(Integer.parseInt(index[0])).setSelected(true);
                    }else {
                        mList.get(Integer.parseInt(index[0])).setSelected(false);
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
                case R.id.parent_selectall_cb:
                    // This tag is the group index as an Integer; unboxing fails if another type is
                    // set.
                    int groupIndex=(int)v.getTag();
                    // Toggles the group flag and forces every child to match it: 1 when the group
                    // becomes selected, 0 when it is cleared.
                    if(!mList.get(groupIndex).isSelected()) {
                        mList.get(groupIndex).setSelected(true);
                        for(SystemRlGroupDetail detail:mList.get(groupIndex).getChilddata())
                            detail.setIsSelected(1);
                    }else {
                        mList.get(groupIndex).setSelected(false);
                        for(SystemRlGroupDetail detail:mList.get(groupIndex).getChilddata())
                            detail.setIsSelected(0);
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds the member list for the target group from the selection flags and sends it; success
     * arrives in onAddGroupSuccess.
     */
    private void addGroupRequest(){
        mAddSystemRlGroupPresenter = new AddSystemRlGroupPresenter(context, this);
        HashMap<String, Object> params = new HashMap<>();
        params.put("Authorization",authtoken);
        // currentGroupUuid is the group being added to, as given to the constructor.
        params.put("currentGroupUuid",mCurrentuuid);
        List<MemberRequest> data = new ArrayList<>();

        for(SystemRlGroup drg:mList){
            if(drg.isSelected()){
                // Without a search, a selected group is sent as one member with isGroup 1. After a
                // search the child list may be filtered, so only its selected children are sent,
                // each with isGroup 0.
                if(!isSearchMode) {
                    MemberRequest mr = new MemberRequest();
                    mr.setIsGroup(1);
                    mr.setUuid(drg.getUuid());
                    data.add(mr);
                }else {
                    for (SystemRlGroupDetail drgd:drg.getChilddata()){
                        if(drgd.getIsSelected()==1){
                            MemberRequest submr = new MemberRequest();
                            submr.setIsGroup(0);
                            submr.setUuid(drgd.getUuid());
                            data.add(submr);
                        }

                    }
                }
            }else {
                // Of the unselected groups, only the "-1" group contributes; its selected children
                // go as single members. Selected children of any other unselected group are not
                // sent.
                if("-1".equals(drg.getUuid())){
                    for (SystemRlGroupDetail drgd:drg.getChilddata()){
                        if(drgd.getIsSelected()==1){
                            MemberRequest submr = new MemberRequest();
                            submr.setIsGroup(0);
                            submr.setUuid(drgd.getUuid());
                            data.add(submr);
                        }
                    }
                }
            }
        }

        params.put("data",data);

        mAddSystemRlGroupPresenter.start(params);
    }
    private String condition;
    // Fills each group's children with the devices that match the current search filter
    private void transList4Search(ArrayList<SystemInList> originData) {
        // Reads the current MAC text; an empty string matches every MAC through contains, but the
        // empty cases take the LOC or BLANK branches anyway.
        String condition = mDeviceNoEdt.getText().toString();
        SearchParams params;
        for(SystemRlGroup drg:mList){
            for(SystemInList dil:originData) {
                try {
                        // The mode is recomputed for every pair, though it depends only on the
                        // filter fields, so it is the same on each pass.
                        params = getParamsResult();
                        SystemRlGroupDetail drgd = new SystemRlGroupDetail();
                        // The "-1" group takes every system that passes the filter, whatever
                        // groups it belongs to.
                        if ("-1".equals(drg.getUuid())) {
                            switch (params) {
                                case ALL:
                                    // ALL needs both the MAC substring and an exact match of the
                                    // location uuid.
                                    if ((dil.getMac().contains(condition)) && dil.getDeviceLocationUuid().equals(mSelectDeviceLocUuid)) {
                                        // A system with no group uuid is never pre-selected.
                                        // Otherwise it is pre-selected when its group uuid string
                                        // contains the target uuid as a substring.
                                        if(dil.getGroupUuid()==null){
                                            drgd.setIsSelected(0);
                                            drgd.setMac(dil.getMac());
                                            drgd.setDeviceLocationName(dil.getDeviceLocationName());
                                            drgd.setUuid(dil.getUuid());
                                            drg.getChilddata().add(drgd);
                                        }else {
                                            if (dil.getGroupUuid().contains(mCurrentuuid)) {
                                                drgd.setIsSelected(1);
                                            }else {
                                                drgd.setIsSelected(0);
                                            }
                                            drgd.setMac(dil.getMac());
                                            drgd.setDeviceLocationName(dil.getDeviceLocationName());
                                            drgd.setUuid(dil.getUuid());
                                            drg.getChilddata().add(drgd);

                                        }

                                    }
                                    break;
                                case DEVICENO:
                                    if ((dil.getMac().contains(condition))) {
                                        if(dil.getGroupUuid()==null){
                                            drgd.setIsSelected(0);
                                            drgd.setMac(dil.getMac());
                                            drgd.setDeviceLocationName(dil.getDeviceLocationName());
                                            drgd.setUuid(dil.getUuid());
                                            drg.getChilddata().add(drgd);
                                        }else {
                                            if (dil.getGroupUuid().contains(mCurrentuuid)) {
                                                drgd.setIsSelected(1);
                                            }else {
                                                drgd.setIsSelected(0);
                                            }
                                            drgd.setMac(dil.getMac());
                                            drgd.setDeviceLocationName(dil.getDeviceLocationName());
                                            drgd.setUuid(dil.getUuid());
                                            drg.getChilddata().add(drgd);

                                        }

                                    }
                                    break;
                                case LOC:
                                    if (dil.getDeviceLocationUuid().equals(mSelectDeviceLocUuid)) {
                                        if(dil.getGroupUuid()==null){
                                            drgd.setIsSelected(0);
                                            drgd.setMac(dil.getMac());
                                            drgd.setDeviceLocationName(dil.getDeviceLocationName());
                                            drgd.setUuid(dil.getUuid());
                                            drg.getChilddata().add(drgd);
                                        }else {
                                            if (dil.getGroupUuid().contains(mCurrentuuid)) {
                                                drgd.setIsSelected(1);
                                            }else {
                                                drgd.setIsSelected(0);
                                            }
                                            drgd.setMac(dil.getMac());
                                            drgd.setDeviceLocationName(dil.getDeviceLocationName());
                                            drgd.setUuid(dil.getUuid());
                                            drg.getChilddata().add(drgd);

                                        }

                                    }
                                    break;
                                case BLANK:
                                    // BLANK applies no filter, so every system is added to this
                                    // group.
                                    if(dil.getGroupUuid()==null){
                                        drgd.setIsSelected(0);
                                        drgd.setMac(dil.getMac());
                                        drgd.setDeviceLocationName(dil.getDeviceLocationName());
                                        drgd.setUuid(dil.getUuid());
                                        drg.getChilddata().add(drgd);
                                    }else {
                                        if (dil.getGroupUuid().contains(mCurrentuuid)) {
                                            drgd.setIsSelected(1);
                                        }else {
                                            drgd.setIsSelected(0);
                                        }
                                        drgd.setMac(dil.getMac());
                                        drgd.setDeviceLocationName(dil.getDeviceLocationName());
                                        drgd.setUuid(dil.getUuid());
                                        drg.getChilddata().add(drgd);

                                    }

                                    break;
                            }
                        } else {
                            // Group uuids are a semicolon-separated list. For example, "a1;b2"
                            // splits to [a1, b2], so the system is added under the group b2 but
                            // not under "b2x". A null group uuid throws here, and the catch skips
                            // it, so ungrouped systems appear only under "-1".
                            String[] uuidarray = dil.getGroupUuid().split(";");
                            List<String> uuidstringlist = Arrays.asList(uuidarray);
                            if (uuidstringlist.contains(drg.getUuid())) {
                                switch (params) {
                                    case ALL:
                                        if ((dil.getMac().contains(condition)) && dil.getDeviceLocationUuid().equals(mSelectDeviceLocUuid)) {
                                            if(dil.getGroupUuid()==null){
                                                drgd.setIsSelected(0);
                                                drgd.setMac(dil.getMac());
                                                drgd.setDeviceLocationName(dil.getDeviceLocationName());
                                                drgd.setUuid(dil.getUuid());
                                                drg.getChilddata().add(drgd);
                                            }else {
                                                if (dil.getGroupUuid().contains(mCurrentuuid)) {
                                                    drgd.setIsSelected(1);
                                                }else {
                                                    drgd.setIsSelected(0);
                                                }
                                                drgd.setMac(dil.getMac());
                                                drgd.setDeviceLocationName(dil.getDeviceLocationName());
                                                drgd.setUuid(dil.getUuid());
                                                drg.getChilddata().add(drgd);

                                            }

                                        }
                                        break;
                                    case DEVICENO:
                                        if ((dil.getMac().contains(condition))) {
                                            if(dil.getGroupUuid()==null){
                                                drgd.setIsSelected(0);
                                                drgd.setMac(dil.getMac());
                                                drgd.setDeviceLocationName(dil.getDeviceLocationName());
                                                drgd.setUuid(dil.getUuid());
                                                drg.getChilddata().add(drgd);
                                            }else {
                                                if (dil.getGroupUuid().contains(mCurrentuuid)) {
                                                    drgd.setIsSelected(1);
                                                }else {
                                                    drgd.setIsSelected(0);
                                                }
                                                drgd.setMac(dil.getMac());
                                                drgd.setDeviceLocationName(dil.getDeviceLocationName());
                                                drgd.setUuid(dil.getUuid());
                                                drg.getChilddata().add(drgd);

                                            }

                                        }
                                        break;
                                    case LOC:
                                        if (dil.getDeviceLocationUuid().equals(mSelectDeviceLocUuid)) {
                                            if(dil.getGroupUuid()==null){
                                                drgd.setIsSelected(0);
                                                drgd.setMac(dil.getMac());
                                                drgd.setDeviceLocationName(dil.getDeviceLocationName());
                                                drgd.setUuid(dil.getUuid());
                                                drg.getChilddata().add(drgd);
                                            }else {
                                                if (dil.getGroupUuid().contains(mCurrentuuid)) {
                                                    drgd.setIsSelected(1);
                                                }else {
                                                    drgd.setIsSelected(0);
                                                }
                                                drgd.setMac(dil.getMac());
                                                drgd.setDeviceLocationName(dil.getDeviceLocationName());
                                                drgd.setUuid(dil.getUuid());
                                                drg.getChilddata().add(drgd);

                                            }

                                        }
                                        break;
                                    case BLANK:
                                        if(dil.getGroupUuid()==null){
                                            drgd.setIsSelected(0);
                                            drgd.setMac(dil.getMac());
                                            drgd.setDeviceLocationName(dil.getDeviceLocationName());
                                            drgd.setUuid(dil.getUuid());
                                            drg.getChilddata().add(drgd);
                                        }else {
                                            if (dil.getGroupUuid().contains(mCurrentuuid)) {
                                                drgd.setIsSelected(1);
                                            }else {
                                                drgd.setIsSelected(0);
                                            }
                                            drgd.setMac(dil.getMac());
                                            drgd.setDeviceLocationName(dil.getDeviceLocationName());
                                            drgd.setUuid(dil.getUuid());
                                            drg.getChilddata().add(drgd);

                                        }

                                        break;
                                }
                            }
                        }
                } catch (Exception e) {
                    // Any exception while reading a system, such as a null field, skips only that
                    // system for this group.
                    continue;
                }
            }
        }
    }
    @Override
    public void onItemClick(View view, int postion) {
        for(int i=0;i<mSelectSthLocList.size();i++) {
            if (postion == i) {
                mSelectSthLocList.get(i).setSelected(true);
                mLocationSelectPos=i;
            }else {
                mSelectSthLocList.get(i).setSelected(false);
            }
        }
        mLocationAdapter.notifyDataSetChanged();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.confirm_txt:
                addGroupRequest();
                break;
            case R.id.cancel_txt:
                this.dismiss();
                break;
            case R.id.device_deviceloc_tv:
                // Shows the location panel and rebuilds its rows from mLocationList each time, all
                // unselected, with a new adapter.
                mLocationRl.setVisibility(View.VISIBLE);
                mSelectSthLocList.clear();
                for(DeviceLocation mlocation:mLocationList){
                    DeviceSelectSth dd=new DeviceSelectSth();
                    dd.setSelected(false);
                    dd.setName(mlocation.getName());
                    mSelectSthLocList.add(dd);
                }
                mLocationAdapter=new DeviceSelectSthAdapter(getContext(),mSelectSthLocList,this);
                mLocationListView.setLayoutManager(new LinearLayoutManager(context));
                mLocationListView.setAdapter(mLocationAdapter);
                break;
            case R.id.device_deviceloc_search_btn:
                String condition = mDeviceNoEdt.getText().toString();
                // A search counts as filtered when there is text or a real location; "-1" and ""
                // both count as no location.
                if (TextUtils.isEmpty(condition)&&(TextUtils.isEmpty(mSelectDeviceLocUuid)||"-1".equals(mSelectDeviceLocUuid))) {
                    isSearchMode = false;
                }else {
                    isSearchMode = true;
                }
                getRelGroupList();
                break;
            case R.id.confirm1_txt:
                try {
                    // With no row ever picked, index -1 makes get throw. The catch then resets the
                    // label and clears the location filter.
                    mLocationTv.setText(mLocationList.get(mLocationSelectPos).getName());
                    mSelectDeviceLocUuid=mLocationList.get(mLocationSelectPos).getUuid();
                    mLocationRl.setVisibility(View.GONE);
                }catch (Exception e){
                    mLocationTv.setText("不限");
                    mSelectDeviceLocUuid="";
                    mLocationRl.setVisibility(View.GONE);
                }
                break;
            case R.id.cancel1_txt:
                // The second cancel button closes the dialog when the location panel is hidden;
                // otherwise it only hides the panel.
                if (mLocationRl.getVisibility() == View.GONE) {
                    this.dismiss();
                } else {
                    mLocationRl.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Which filters are active: LOC for location only, DEVICENO for MAC text only, BLANK for
     * neither, ALL for both.
     */
    private static enum SearchParams{
        LOC, DEVICENO, BLANK, ALL
    }

    /**
     * Checks two facts: whether a real location is set (not "" or "-1") and whether the MAC text
     * is empty. The four branches cover all four combinations, so the last return is only a
     * fallback. For example, location "x" with empty text gives LOC.
     */
    public SearchParams getParamsResult(){
        if ((TextUtils.isEmpty(mSelectDeviceLocUuid) || "-1".equals(mSelectDeviceLocUuid)) && TextUtils.isEmpty(mDeviceNoEdt.getEditableText().toString())) {
            return SearchParams.BLANK;
        }else if (!TextUtils.isEmpty(mSelectDeviceLocUuid) && !"-1".equals(mSelectDeviceLocUuid) && !TextUtils.isEmpty(mDeviceNoEdt.getEditableText().toString())) {
            return SearchParams.ALL;
        }else if (!TextUtils.isEmpty(mSelectDeviceLocUuid) && !"-1".equals(mSelectDeviceLocUuid) && TextUtils.isEmpty(mDeviceNoEdt.getEditableText().toString())) {
            return SearchParams.LOC;
        }else if ((TextUtils.isEmpty(mSelectDeviceLocUuid) || "-1".equals(mSelectDeviceLocUuid)) && !TextUtils.isEmpty(mDeviceNoEdt.getEditableText().toString())) {
            return SearchParams.DEVICENO;
        }
        return SearchParams.ALL;
    }
}
