/*
 * Drives one screen that creates, edits or shows a single device, with the mode read from the
 * "pagetype" argument (titles: 0 new, 1 edit, 2 view). After reading the token and arguments it
 * builds the views, then starts presenters whose callbacks fill the device type, group and
 * location lists and preselect whatever matches the passed device. Save validates type, number and
 * location, then either sends add/update at once or first uploads the picked picture; the upload
 * callback then sends add/update with the returned image path. The chosen uuids live in shared
 * string fields written by the picker dialogs and read when saving. On success the container is
 * replaced by a fresh list fragment tagged "1"; back hides this fragment and shows that one.
 */
package com.elreza.intelligencecameralightapp.Device.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.elreza.intelligencecameralightapp.BaseFragment;
import com.elreza.intelligencecameralightapp.BasePresenter;
import com.elreza.intelligencecameralightapp.Device.DeviceContact;
import com.elreza.intelligencecameralightapp.Device.DeviceDialogCallBack;
import com.elreza.intelligencecameralightapp.Device.adapter.DeviceAddTypeAdapter;
import com.elreza.intelligencecameralightapp.Device.entity.DeviceGroup;
import com.elreza.intelligencecameralightapp.Device.entity.DeviceInList;
import com.elreza.intelligencecameralightapp.Device.entity.DeviceListStatus;
import com.elreza.intelligencecameralightapp.Device.entity.DeviceLocation;
import com.elreza.intelligencecameralightapp.Device.entity.DeviceSelectSth;
import com.elreza.intelligencecameralightapp.Device.entity.DeviceType;
import com.elreza.intelligencecameralightapp.Device.presenter.AddDeviceGroupPresenter;
import com.elreza.intelligencecameralightapp.Device.presenter.AddDeviceLocPresenter;
import com.elreza.intelligencecameralightapp.Device.presenter.AddDevicePresenter;
import com.elreza.intelligencecameralightapp.Device.presenter.GetDeviceGrouplistPresenter;
import com.elreza.intelligencecameralightapp.Device.presenter.GetDeviceLoclistPresenter;
import com.elreza.intelligencecameralightapp.Device.presenter.GetDeviceTypePresenter;
import com.elreza.intelligencecameralightapp.Device.presenter.UpdateDevicePresenter;
import com.elreza.intelligencecameralightapp.Device.presenter.UploadImgPresenter;
import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.utils.ClickTimeSpanUtil;
import com.elreza.intelligencecameralightapp.utils.Constants;
import com.elreza.intelligencecameralightapp.utils.SharedPreferencesUtils;
import com.elreza.intelligencecameralightapp.utils.imageprocess.utils.GlideLoader;
import com.elreza.intelligencecameralightapp.utils.imageprocess.utils.ImageConfig;
import com.elreza.intelligencecameralightapp.utils.imageprocess.utils.ImageSelector;
import com.elreza.intelligencecameralightapp.widget.ChooseGroupDialog;
import com.elreza.intelligencecameralightapp.widget.DeviceSelectSthDialog;
import com.elreza.intelligencecameralightapp.widget.EditDialog;
import com.elreza.intelligencecameralightapp.widget.OperationDialog;
import com.elreza.intelligencecameralightapp.widget.TipsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the AddDeviceView for every presenter built in initData; most callbacks switch to the UI
 * thread with runOnUiThread and drop out early when the fragment has no activity.
 */
public class AddDeviceFragment extends BaseFragment implements View.OnClickListener, DeviceContact.AddDeviceView {
    /**
     * Passed to the image selector by both openThumb and openCamera; onActivityResult does not
     * compare requestCode, it reacts to any RESULT_OK result that carries data.
     */
    public int REQUEST_CODE = 1000;
    private TextView mTitleTv;
    private RecyclerView mDeviceTypeRecyclerView;
    private DeviceAddTypeAdapter mAdapter;
    private itemCheck mItemCheck;
    /**
     * Local picture paths from the selector; only the first entry is used. A non-empty list makes
     * save upload the picture before add/update, and confirming delete empties it.
     */
    private ArrayList<String> mPathList = new ArrayList<>();

    private GetDeviceTypePresenter mGetDevicePresenter;//设备型号
    private AddDevicePresenter mAddDevicePresenter;//新建
    private UpdateDevicePresenter mUpdaterDevicePresenter;
    private UploadImgPresenter mUploadPresenter;//照片上传
    private List<DeviceType> mDeviceTypeList = new ArrayList<>();
    /**
     * Device handed in through the "data" argument; null when creating. When set, save becomes an
     * update carrying its uuid, and the list callbacks preselect its type, group and location.
     */
    private DeviceInList mDevice;
    /**
     * Page mode from the "pagetype" argument; 2 makes every control read-only, any other value
     * leaves them editable. It stays 0 when no arguments are given.
     */
    private int mType;
    private View mProgressView;
    private View mMainView;
    private LinearLayoutManager mManager;
    private String mAuthtoken;
    private EditText mInput1Edt;
    private RadioButton mDevice1Rb;
    private RadioButton mDevice2Rb;
    private TextView mGroupTv;
    private TextView mLocTv;
    private ImageView mDeviceLocPicIv;//设备图片
    private ImageView mDeviceLocPicCloseIv;//设备图片删除
    private RelativeLayout mDeviceLocPicRl;
    private OperationDialog mOperationDialog;
    private TextView mSaveTv;
    private TextView mDeviceLocAddTv;//新建设备位置
    private TextView mDeviceGroupAddTv;//新建设备组
    private EditDialog mEditDialog;
    private EditDialog mEditDialog2;
    private TextView mDeviceNoTv;
    private TextView deviceModelTv;//设备型号
    /**
     * Uuid of the checked device type; isParamsCorrect and onImgUploadSuccess recompute it from
     * the checked entry of mDeviceTypeList before each save.
     */
    private String mSelectDeviceTypeUuid = "";
    /**
     * Selected groups as uuids each followed by ";", e.g. "u1;u3;"; an empty string means no
     * group, which save accepts.
     */
    private String mSelectDeviceGroupUuid = "";
    /**
     * Uuid of the single selected location; save refuses to run while it is empty.
     */
    private String mSelectDeviceLocUuid = "";

    private GetDeviceGrouplistPresenter mGetDevicegroupPresenter;//设备组列表
    private GetDeviceLoclistPresenter mGetDeviceLocPresenter;//设备位置列表
    private AddDeviceGroupPresenter mAddDeviceGroupPresenter;//新建设备组
    private AddDeviceLocPresenter mAddDeviceLocPresenter;//新建设备位置
    /**
     * Rows in the picker dialogs are built in this list's order, so the callbacks map dialog row i
     * straight back to entry i here; the list must not change while a dialog is open.
     */
    ArrayList<DeviceLocation> mLocSpinnerlist = new ArrayList<>();
    ArrayList<DeviceGroup> mGroupSpinnerlist = new ArrayList<>();
    private DeviceSelectSthDialog mselectDialog;
    private ChooseGroupDialog chooseGroupDialog;
    private TipsDialog deleteDialog = null;

    private String mOriginPath;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept because initview, which runs later from onActivityCreated, looks
        // up every child from it.
        mMainView = inflater.inflate(R.layout.fragment_adddevice, container, false);
        mProgressView = mMainView.findViewById(R.id.login_progress);
        return mMainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The token is read once and added as "Authorization" to every request map built in this
        // class.
        mAuthtoken = SharedPreferencesUtils.getSharedPreferences("authToken", getActivity());
        // Arguments are read before initview and initData because both the adapter and the
        // mode-dependent setup use mType and mDevice.
        Bundle bd = getArguments();
        if (bd != null) {
            mType = (int) bd.get("pagetype");
            mDevice = (DeviceInList) bd.get("data");
            deviceListStatus = (DeviceListStatus) bd.get("status");
        }
        // initview must run before initData: presenter callbacks can arrive at any time afterwards
        // and they write to the views and the adapter.
        initview();
        initData();

    }

    @Override
    public void initview() {
        mTitleTv = (TextView) mMainView.findViewById(R.id.header_title_tv);
        Typeface face = Typeface.createFromAsset(getActivity().getAssets(), "fonts/PINGFANG-REGULAR.TTF");
        mTitleTv.setTypeface(face);
        mMainView.findViewById(R.id.header_exchange_tv).setVisibility(View.GONE);
        mMainView.findViewById(R.id.header_add_tv).setVisibility(View.GONE);
        mItemCheck = new itemCheck();
        mDeviceTypeRecyclerView = (RecyclerView) mMainView.findViewById(R.id.devicetyperecyclerview);
        mManager = new LinearLayoutManager(getActivity());
        mManager.setOrientation(LinearLayoutManager.HORIZONTAL);//设置列表为横向
        mDeviceTypeRecyclerView.setLayoutManager(mManager);
        // The type list handed to the adapter is still empty here; onSuccess fills it later and
        // mhandler then calls notifyDataSetChanged. mItemCheck gets the check changes of its
        // buttons.
        mAdapter = new DeviceAddTypeAdapter(getActivity(), mDeviceTypeList, mItemCheck, mType);
        mDeviceTypeRecyclerView.setAdapter(mAdapter);
        mInput1Edt = (EditText) mMainView.findViewById(R.id.device_numval_tv);

        mDeviceLocAddTv = (TextView) mMainView.findViewById(R.id.device_addloc_tv);
        mDeviceLocAddTv.setOnClickListener(this);
        mLocTv = (TextView) mMainView.findViewById(R.id.device_addressval_tv);
        mLocTv.setOnClickListener(this);//设备位置选择

        mDeviceGroupAddTv = (TextView) mMainView.findViewById(R.id.device_addgroup_tv);
        mDeviceGroupAddTv.setOnClickListener(this);
        mGroupTv = (TextView) mMainView.findViewById(R.id.device_groupval_tv);
        mGroupTv.setOnClickListener(this);
        mDeviceLocPicRl = (RelativeLayout) mMainView.findViewById(R.id.item_img);

        // Must run before the mDevice block below, because it is what assigns mDeviceLocPicIv and
        // mDeviceLocPicCloseIv.
        initImageView(mDeviceLocPicRl);

        mSaveTv = (TextView) mMainView.findViewById(R.id.sure_tv);
        mSaveTv.setOnClickListener(this);
        deviceModelTv = (TextView) mMainView.findViewById(R.id.device_model);
        // For a passed device the picture is loaded again, on top of what initImageView set; with
        // an empty locationPic the URL is only the image server base, shown with the
        // device_location placeholder and error drawable.
        if (mDevice != null) {
            mInput1Edt.setText(mDevice.getDeviceUnique());
            //设备图片
            Glide.with(getActivity().getApplication())
                    .load(Constants.HTTP_URL_IMAGESERVER + mDevice.getLocationPic())
                    .placeholder(R.drawable.device_location)
                    .error(R.drawable.device_location)
                    .fitCenter()
                    .into(mDeviceLocPicIv);
            mGroupTv.setText(mDevice.getGroupName());
            mLocTv.setText(mDevice.getLocationName());
            // The block below applies the enabled state again for every mode, so it decides the
            // final state of the input.
            if (mType != 2) {//编辑
                mInput1Edt.setEnabled(true);
            } else {
                mInput1Edt.setEnabled(false);
            }

        }
        // Modes 0 and 1 both get editable controls and the save/add buttons; a value other than 0,
        // 1 or 2 also lands here but gets no title text from this code.
        if (mType != 2) {//编辑和新建
            mInput1Edt.setEnabled(true);
            mLocTv.setEnabled(true);
            mGroupTv.setEnabled(true);
            mDeviceLocPicIv.setEnabled(true);
            mSaveTv.setVisibility(View.VISIBLE);
            mDeviceLocAddTv.setVisibility(View.VISIBLE);
            mDeviceGroupAddTv.setVisibility(View.VISIBLE);
            if (mType == 1) {//编辑
                mTitleTv.setText("编辑设备");
            } else if (mType == 0) {//新建
                mTitleTv.setText("新建设备");
            }
        } else {
            // View mode also disables the picture, so the camera/gallery dialog cannot be opened,
            // and hides the model label.
            mTitleTv.setText("查看设备");
            mInput1Edt.setEnabled(false);
            mLocTv.setEnabled(false);
            mGroupTv.setEnabled(false);
            mDeviceLocPicIv.setEnabled(false);
            mSaveTv.setVisibility(View.GONE);
            mDeviceLocAddTv.setVisibility(View.INVISIBLE);
            mDeviceGroupAddTv.setVisibility(View.INVISIBLE);
            deviceModelTv.setVisibility(View.INVISIBLE);

        }
        // Back is handled in onClick by hiding this fragment and showing the one tagged "1", the
        // same as the hardware back key in onResume.
        mMainView.findViewById(R.id.back).setOnClickListener(this);
    }


    @Override
    public void initData() {
        // onSuccess appends with addAll, so both lists are cleared first to keep a repeated
        // initData from stacking duplicates.
        mDeviceTypeList.clear();
        mPathList.clear();

        //获取设备型号
        mGetDevicePresenter = new GetDeviceTypePresenter(getActivity(), this);
        // The type list is expected to arrive in onSuccess, which casts its argument to
        // List<DeviceType>.
        mGetDevicePresenter.start();
        //上传图片
        mUploadPresenter = new UploadImgPresenter(getActivity(), this);
        mAddDevicePresenter = new AddDevicePresenter(getActivity(), this);
        mUpdaterDevicePresenter = new UpdateDevicePresenter(getActivity(), this);
        mAddDeviceGroupPresenter = new AddDeviceGroupPresenter(getActivity(), this);
        mGetDevicegroupPresenter = new GetDeviceGrouplistPresenter(getActivity(), this);
        mGetDeviceLocPresenter = new GetDeviceLoclistPresenter(getActivity(), this);
        mAddDeviceLocPresenter = new AddDeviceLocPresenter(getActivity(), this);
        // The group and location requests run side by side; their callbacks may arrive in either
        // order and each one only touches its own list and label.
        mGetDevicegroupPresenter.start();//获取分组列表
        mGetDeviceLocPresenter.start();//获取设备位置列表
    }

    /**
     * Intent extra key under which the image selector returns its list of chosen paths.
     */
    private String EXTRA_RESULT = "select_result";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                List<String> pathList = data.getStringArrayListExtra(EXTRA_RESULT);
                // An entry equal to "-1" is dropped before the paths are kept; remove(Object)
                // drops only its first occurrence.
                if (pathList.contains("-1")) {
                    pathList.remove("-1");
                }
                mPathList.clear();
                mPathList.addAll(pathList);
                // With nothing chosen, path is "" and Glide shows the placeholder; the close icon
                // below is hidden in that case, so delete is offered only once a picture has been
                // chosen.
                String path = pathList.isEmpty() ? "" : pathList.get(0);
                Glide.with(getActivity().getApplication())
                        .load(path)
                        .placeholder(R.drawable.device_location)
                        .error(R.drawable.device_location)
                        .centerCrop()
                        .into(mDeviceLocPicIv);
                if (TextUtils.isEmpty(path)) {
                    mDeviceLocPicCloseIv.setVisibility(View.GONE);
                } else {
                    mDeviceLocPicCloseIv.setVisibility(View.VISIBLE);
                }

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        // Any click too close after the previous one is ignored, for every view routed through
        // this listener, which also stops save from firing twice.
        if (ClickTimeSpanUtil.isFastDoubleClick()) {
            //禁止实施双击
            return;
        }
        switch (view.getId()) {
            // Save has two routes. With no new picture the request goes out at once: an edit keeps
            // the device's stored locationPic, a new device sends "". With a picture, only the
            // upload starts here and onImgUploadSuccess sends add/update once the server path is
            // known.
            case R.id.sure_tv:
                String path = "";
                if (!mPathList.isEmpty()) {
                    path = mPathList.get(0);
                }
                // isParamsCorrect also refreshes mSelectDeviceTypeUuid from the checked type, so
                // it has to run before that field goes into the map.
                if (isParamsCorrect()) {
                    if (TextUtils.isEmpty(path)) {
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("Authorization", mAuthtoken);
                        params.put("deviceTypeUuid", mSelectDeviceTypeUuid);
                        params.put("deviceLocationUuid", mSelectDeviceLocUuid);
                        params.put("deviceUnique", mInput1Edt.getEditableText().toString());
                        params.put("groupUuid", mSelectDeviceGroupUuid);
                        if (mDevice != null) {
                            // After a confirmed delete the device's locationPic is already "", so
                            // the update clears the stored picture.
                            params.put("locationPic", TextUtils.isEmpty(mDevice.getLocationPic()) ? "" : mDevice.getLocationPic());
                            params.put("uuid", mDevice.getUuid());
                            mUpdaterDevicePresenter.start(params);
                        } else {
                            params.put("locationPic", "");
                            mAddDevicePresenter.start(params);
                        }
                    } else {
                        HashMap<String, Object> params = new HashMap<>();
                        // The file is decoded at full size; BitmapFactory.decodeFile returns null
                        // when it cannot decode the file.
                        Bitmap toShowBitmap = BitmapFactory.decodeFile(path);
                        mUploadPresenter.start(toShowBitmap);
                    }
                }
                break;
            // Tapping the picture opens a two-choice dialog: the first option takes a photo, the
            // second picks from the gallery. Both go through ImageSelector and return in
            // onActivityResult.
            case R.id.content_img:  //打开相册或者拍照
                mOperationDialog = new OperationDialog(getContext());
                mOperationDialog.setTitleMsg("上传照片");
                mOperationDialog.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOperationDialog.dismiss();
                    }
                });
                mOperationDialog.setFirstOptListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openCamera();
                        mOperationDialog.dismiss();
                    }
                });
                mOperationDialog.setSecondOptListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(getContext(), "相册选取", Toast.LENGTH_SHORT).show();
                        openThumb();
                        mOperationDialog.dismiss();
                    }
                });

                mOperationDialog.show();
                // Called after show; with cancelable off only the dialog's own cancel button
                // closes it, not back or an outside tap.
                mOperationDialog.setCancelable(false);
                break;

            // Confirming delete clears both the device's stored picture name and the local paths,
            // so the next save, whether add or update, sends an empty locationPic.
            case R.id.close_img://删除图片
                deleteDialog = new TipsDialog(getContext());
                deleteDialog.setTitleMsg("删除照片确认");
                deleteDialog.setMsgHint("确定删除照片吗？");
                deleteDialog.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteDialog.dismiss();
                    }
                });
                deleteDialog.setComfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mDevice != null) {
                            mDevice.setLocationPic("");
                        }
                        mPathList.clear();//清空图片路径
                        // Loading the bare image-server base with the usual placeholder and error
                        // drawable replaces the old picture in the view.
                        Glide.with(getActivity().getApplication())
                                .load(Constants.HTTP_URL_IMAGESERVER)
                                .placeholder(R.drawable.device_location)
                                .error(R.drawable.device_location)
                                .fitCenter()
                                .into(mDeviceLocPicIv);
                        mDeviceLocPicCloseIv.setVisibility(View.GONE);

                        deleteDialog.dismiss();
                    }
                });
                deleteDialog.show();
                break;
            // Builds one dialog row per location, in list order, and marks a row selected when the
            // current selection contains that location's uuid.
            case R.id.device_addressval_tv: //点击设备位置
                ArrayList<DeviceSelectSth> locdata = new ArrayList<DeviceSelectSth>();
                for (DeviceLocation deviceLocation : mLocSpinnerlist) {
                    DeviceSelectSth dd = new DeviceSelectSth();
                    // A new device uses the selection made on this screen; an existing device
                    // takes the mark from its stored location uuid instead of
                    // mSelectDeviceLocUuid.
                    if (mDevice == null) {
                        if (TextUtils.isEmpty(mSelectDeviceLocUuid)) {
                            dd.setSelected(false);
                        } else {
                            // contains is a substring test, so any location uuid that appears
                            // inside the selected string counts as selected.
                            if (mSelectDeviceLocUuid.contains(deviceLocation.getUuid())) {
                                dd.setSelected(true);
                            } else {
                                dd.setSelected(false);
                            }
                        }
                    } else {
                        if (TextUtils.isEmpty(mDevice.getDeviceLocationUuid())) {
                            dd.setSelected(false);
                        } else {
                            if (mDevice.getDeviceLocationUuid().contains(deviceLocation.getUuid())) {
                                dd.setSelected(true);
                            } else {
                                dd.setSelected(false);
                            }
                        }
                    }
                    dd.setName(deviceLocation.getName());
                    locdata.add(dd);
                }
                mselectDialog = new DeviceSelectSthDialog(getContext(), locdata, mDeviceLocCallback);
                mselectDialog.setTitleMsg("选择设备位置");
                // Location picking is single-choice; the group picker below allows several
                // choices.
                mselectDialog.setIsSingleSelect(true);
                mselectDialog.show();
                break;
            case R.id.device_addloc_tv://点击添加设备位置
                mEditDialog = new EditDialog(getContext(), 20);
                mEditDialog.setTitleMsg("创建位置");
                mEditDialog.setMsgHint("请输入位置名称");
                mEditDialog.setComfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // An empty name shows a toast and leaves the dialog open; a non-empty one
                        // sends the create request and closes it, and the list is reloaded in
                        // onAddDeviceLocSuccess.
                        String groupName = mEditDialog.getEditData();
                        if (TextUtils.isEmpty(groupName)) {
                            Toast.makeText(getContext(), "请输入位置名称", Toast.LENGTH_SHORT).show();
                        } else {
                            addDeviceLocRequest(groupName);
                            mEditDialog.dismiss();
                        }
                    }
                });
                mEditDialog.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mEditDialog.dismiss();
                    }
                });
                mEditDialog.show();
                mEditDialog.setCancelable(false);
                break;
            case R.id.device_addgroup_tv: //点击添加设备组
                // The same mEditDialog field is reused, so the group dialog takes the place of any
                // earlier location dialog.
                mEditDialog = new EditDialog(getContext(), 10);
                mEditDialog.setTitleMsg("创建分组");
                mEditDialog.setMsgHint("请输入分组名称");
                mEditDialog.setComfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Same flow as creating a location, but on success onAddGroupSuccess
                        // reloads the group list instead.
                        String groupName = mEditDialog.getEditData();
                        if (TextUtils.isEmpty(groupName)) {
                            Toast.makeText(getContext(), "请输入分组名称", Toast.LENGTH_SHORT).show();
                        } else {
                            addDeviceGroupRequest(groupName);
                            mEditDialog.dismiss();
                        }
                    }
                });
                mEditDialog.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mEditDialog.dismiss();
                    }
                });
                mEditDialog.show();
                mEditDialog.setCancelable(false);
                break;
            case R.id.device_groupval_tv://设备组选择
                //点击选择组
                ArrayList<DeviceSelectSth> groupdata = new ArrayList<DeviceSelectSth>();
                // Same row building as for locations; since mSelectDeviceGroupUuid can hold
                // several "uuid;" entries, any number of rows can be marked.
                for (DeviceGroup deviceGroup : mGroupSpinnerlist) {
                    DeviceSelectSth dd = new DeviceSelectSth();
                    if (mDevice == null) {
                        if (TextUtils.isEmpty(mSelectDeviceGroupUuid)) {
                            dd.setSelected(false);
                        } else {
                            if (mSelectDeviceGroupUuid.contains(deviceGroup.getUuid())) {
                                dd.setSelected(true);
                            } else {
                                dd.setSelected(false);
                            }
                        }
                    } else {
                        // For an existing device the marks come from its stored group uuids, not
                        // from choices made earlier on this screen.
                        if (TextUtils.isEmpty(mDevice.getGroupUuid())) {
                            dd.setSelected(false);
                        } else {
                            if (mDevice.getGroupUuid().contains(deviceGroup.getUuid())) {
                                dd.setSelected(true);
                            } else {
                                dd.setSelected(false);
                            }
                        }
                    }
                    dd.setName(deviceGroup.getName());
                    groupdata.add(dd);
                }
                mselectDialog = new DeviceSelectSthDialog(getContext(), groupdata, mDeviceGroupCallback);
                mselectDialog.setTitleMsg("选择设备分组");
                mselectDialog.setIsSingleSelect(false);
                mselectDialog.show();
                break;
            case R.id.back:
                // The list fragment is found by tag "1" and cast to DeviceListFragment; hide/show
                // keeps this fragment in the manager instead of removing it.
                DeviceListFragment dlf = (DeviceListFragment) getFragmentManager().findFragmentByTag("1");
                getFragmentManager().beginTransaction().hide(this).show(dlf).commit();
                break;
        }
    }

    private void openThumb() {//打开图库

        // Single selection with at most one image and cropping; mPathList is passed as the current
        // selection, and the result returns under REQUEST_CODE.
        ImageConfig imageConfig = new ImageConfig.Builder(new GlideLoader())
                .steepToolBarColor(getResources().getColor(R.color.white))
                .titleBgColor(getResources().getColor(R.color.white))
                .titleSubmitTextColor(getResources().getColor(R.color.backgroud_color))
                .titleTextColor(getResources().getColor(R.color.backgroud_color))
                .singleSelect()
                .mutiSelectMaxSize(1)
                .pathList(mPathList)
                .crop()
                .filePath("/intelcamera/picture")
                .requestCode(REQUEST_CODE)
                .build();

        ImageSelector.open(this, imageConfig);
    }

    private void openCamera() {//打开相机

        // Same settings as the gallery, but directTakePicture starts from the camera and no
        // current path list is passed.
        ImageConfig imageConfig = new ImageConfig.Builder(new GlideLoader())
                .steepToolBarColor(getResources().getColor(R.color.white))
                .titleBgColor(getResources().getColor(R.color.white))
                .titleSubmitTextColor(getResources().getColor(R.color.backgroud_color))
                .titleTextColor(getResources().getColor(R.color.backgroud_color))
                .singleSelect()
                .mutiSelectMaxSize(1)
                .crop()
                .directTakePicture()
                .filePath("/intelcamera/picture")
                .requestCode(REQUEST_CODE)
                .build();

        ImageSelector.open(this, imageConfig);

    }


    @Override
    public void onError(final String str) {
        // Once the fragment is detached there is no activity to post to, so the error is dropped.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressView.setVisibility(View.GONE);
                Toast.makeText(getContext(), str, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onProgress() {
        // Shows the spinner; onError, onSuccess and the add/edit callbacks hide it again.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Left empty: the presenters are held in this fragment's own fields, created in initData.
     */
    @Override
    public void setPresenter(BasePresenter tp) {

    }

    @Override
    public void onSuccess(Object obj) {
        // The types are appended before the detach check, and initData clears the list first. On
        // the UI thread the type whose uuid equals the device's type uuid is then checked; a new
        // device starts with nothing checked.
        mDeviceTypeList.addAll((List<DeviceType>) obj);
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressView.setVisibility(View.GONE);
                if (mDevice != null) {
                    for (int i = 0; i < mDeviceTypeList.size(); i++) {
                        if (mDeviceTypeList.get(i).getUuid().equals(mDevice.getDeviceTypeUuid())) {
                            mDeviceTypeList.get(i).setChecked(true);
                        }
                    }
                }
                // The refresh goes through mhandler, whose no-argument constructor binds it to the
                // looper of the thread that built this fragment.
                mhandler.sendEmptyMessage(1);
            }
        });
    }

    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message refreshes the whole type list, whatever its what value.
            mAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Makes the type buttons behave as one radio group: the button's tag is read as its index in
     * mDeviceTypeList. Checking index 2, for example, sets entry 2 to true and every other entry
     * to false. An uncheck changes no entry, but the refresh still runs.
     */
    public class itemCheck implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            int index1 = Integer.parseInt(String.valueOf(compoundButton.getTag()));
            if (b) {
                for (int i = 0; i < mDeviceTypeList.size(); i++) {
                    if (index1 != i) {
                        mDeviceTypeList.get(i).setChecked(false);
                    } else {
                        mDeviceTypeList.get(i).setChecked(true);
                    }
                }
            }
            // Posting the refresh runs notifyDataSetChanged after this listener returns instead of
            // inside it.
            mhandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onImgUploadSuccess(String imgpath) {//上传图片回调
        HashMap<String, Object> params = new HashMap<>();
        params.put("Authorization", mAuthtoken);
        for (DeviceType dt : mDeviceTypeList) {
            if (dt.isChecked()) {
                mSelectDeviceTypeUuid = dt.getUuid();
            }
        }
        params.put("deviceTypeUuid", mSelectDeviceTypeUuid);
        params.put("deviceUnique", mInput1Edt.getEditableText().toString());
        params.put("locationPic", imgpath);
        params.put("deviceLocationUuid", mSelectDeviceLocUuid);
        params.put("groupUuid", mSelectDeviceGroupUuid);
        // A passed device gets its uuid added and goes to update; otherwise the map goes to add,
        // matching the route taken without a picture.
        if (mDevice != null) {
            params.put("uuid", mDevice.getUuid());
            mUpdaterDevicePresenter.start(params);
        } else {
            mAddDevicePresenter.start(params);
        }
    }

    @Override
    public void onAddDeviceSuccess() {//添加设备回调
        // Replaces the container with a new list fragment under tag "1" and passes along the
        // "status" received in the arguments; commitAllowingStateLoss lets the commit go through
        // even after the activity has saved its state.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressView.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "添加成功", Toast.LENGTH_SHORT).show();
                DeviceListFragment deviceListFragment = new DeviceListFragment();
                if (deviceListStatus != null) {
                    Bundle bd = new Bundle();
                    bd.putSerializable("status", deviceListStatus);
                    deviceListFragment.setArguments(bd);
                }
                getFragmentManager().beginTransaction().
                        replace(R.id.reight_fl, deviceListFragment, "1").commitAllowingStateLoss();

            }
        });
    }

    @Override
    public void onAddDeviceLocSuccess() {//添加位置回调
        // The list is emptied and fetched again, and the location just created is not selected;
        // the reply arrives in onGetDeviceLocListSuccess.
        mLocSpinnerlist.clear();
        mGetDeviceLocPresenter.start();
    }

    @Override
    public void onGetDeviceLocListSuccess(final Object obj) {//获取位置列表回调
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<DeviceLocation> list = (List<DeviceLocation>) obj;
                mLocSpinnerlist.clear();
                mLocSpinnerlist.addAll(list);
                if (mDevice != null) {
                    for (int i = 0; i < mLocSpinnerlist.size(); i++) {
                        // The device's location is matched by name, not uuid; if several entries
                        // share the name, the last one sets the label and uuid.
                        if (mLocSpinnerlist.get(i).getName().equals(mDevice.getLocationName())) {
                            mLocTv.setText(mLocSpinnerlist.get(i).getName());
                            mSelectDeviceLocUuid = mLocSpinnerlist.get(i).getUuid();
                        }
                    }
                }
                // For a new device the label is cleared each time the list arrives, while
                // mSelectDeviceLocUuid keeps any earlier pick.
                if (mDevice == null) {
                    mLocTv.setText("");
                }
            }
        });
    }

    @Override
    public void onAddGroupSuccess() {//添加设备组成功
        // Same reload pattern as for locations; the answer comes to onGetDeviceGroupListSuccess.
        mGroupSpinnerlist.clear();
        mGetDevicegroupPresenter.start();//获取分组列表
    }

    @Override
    public void onGetDeviceGroupListSuccess(final Object obj) {//获取设备组列表回调
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<DeviceGroup> list = (List<DeviceGroup>) obj;
                mGroupSpinnerlist.clear();
                mGroupSpinnerlist.addAll(list);
                String groupStr = "";
                if (mDevice != null) {
                    // An existing device keeps choices made on this screen and otherwise uses its
                    // stored groups. Both the label and the uuid string are rebuilt only from
                    // groups still in the list: with selected "a;b;" and a list holding a and c,
                    // the result is uuid "a;" and label "A;".
                    String selectedUuid = TextUtils.isEmpty(mSelectDeviceGroupUuid) ? mDevice.getGroupUuid() : mSelectDeviceGroupUuid;
                    mSelectDeviceGroupUuid = "";
                    for (int i = 0; i < mGroupSpinnerlist.size(); i++) {
                        if (!TextUtils.isEmpty(selectedUuid) &&
                                selectedUuid.contains(mGroupSpinnerlist.get(i).getUuid())) {
                            groupStr += mGroupSpinnerlist.get(i).getName() + ";";
                            mSelectDeviceGroupUuid += mGroupSpinnerlist.get(i).getUuid() + ";";
                        }
                    }
                    mGroupTv.setText(groupStr);
                }

                if (mDevice != null) {
                    mGroupTv.setText(groupStr);
                } else {
                    // For a new device every arrival of the list, including the reload after a new
                    // group, clears both the label and the chosen groups.
                    mGroupTv.setText("");
                    mSelectDeviceGroupUuid = "";
                }

            }
        });

    }

    @Override
    public void onEditDeviceSuccess() {//编辑设备回调
        // Same ending as onAddDeviceSuccess, with an update toast instead.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressView.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "更新成功", Toast.LENGTH_SHORT).show();
                DeviceListFragment deviceListFragment = new DeviceListFragment();
                if (deviceListStatus != null) {
                    Bundle bd = new Bundle();
                    bd.putSerializable("status", deviceListStatus);
                    deviceListFragment.setArguments(bd);
                }
                getFragmentManager().beginTransaction().
                        replace(R.id.reight_fl, deviceListFragment, "1").commitAllowingStateLoss();
            }
        });
    }

    @Override
    public void onEditDeviceError(final String str) {
        // Hides the spinner and shows the server's message, leaving the form as it was so the save
        // can be retried.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressView.setVisibility(View.GONE);
                Toast.makeText(getContext(), str, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onAddDeviceError(final String str) {
        // Same handling as onEditDeviceError, for a failed create.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressView.setVisibility(View.GONE);
                Toast.makeText(getContext(), str, Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void addDeviceLocRequest(String locName) {//新建位置
        // The request map holds only the token and the new location name; the result arrives in
        // onAddDeviceLocSuccess.
        HashMap<String, Object> params = new HashMap<>();
        params.put("Authorization", mAuthtoken);
        params.put("name", locName);
        mAddDeviceLocPresenter.start(params);
    }

    private void addDeviceGroupRequest(String locName) {//新建组
        // Same shape as the location request; the parameter holds the group name, and the result
        // arrives in onAddGroupSuccess.
        HashMap<String, Object> params = new HashMap<>();
        params.put("Authorization", mAuthtoken);
        params.put("name", locName);
        mAddDeviceGroupPresenter.start(params);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view is made focusable and given focus so that its key listener receives the
        // back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_UP of back is handled; it hides this fragment, shows the one tagged
                // "1" like the back button, and returns true so the key is consumed.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    DeviceListFragment dlf = (DeviceListFragment) getFragmentManager().findFragmentByTag("1");
                    getFragmentManager().beginTransaction().hide(AddDeviceFragment.this).show(dlf).commit();
                    return true;
                }
                return false;
            }
        });

    }

    //判断输入的参数是否正确
    private boolean isParamsCorrect() {
        // The last checked type wins; when none is checked, mSelectDeviceTypeUuid keeps whatever
        // it held before. Checks run in the order type, number, location, and only the first
        // failure is toasted; groups are optional.
        boolean flag = false;
        for (DeviceType dt : mDeviceTypeList) {
            if (dt.isChecked()) {
                mSelectDeviceTypeUuid = dt.getUuid();
            }
        }
        if (TextUtils.isEmpty(mSelectDeviceTypeUuid)) {
            Toast.makeText(getContext(), "请选择设备型号", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mInput1Edt.getEditableText().toString())) {
            Toast.makeText(getContext(), "请输入设备编号", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mSelectDeviceLocUuid)) {
            Toast.makeText(getContext(), "请选择设备位置", Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
        }
        return flag;
    }

    private void initImageView(RelativeLayout rl) {
        // The picture views are looked up inside the item_img layout, which is mDeviceLocPicRl,
        // and both route their clicks to onClick.
        mDeviceLocPicIv = (ImageView) mDeviceLocPicRl.findViewById(R.id.content_img);
        mDeviceLocPicCloseIv = (ImageView) mDeviceLocPicRl.findViewById(R.id.close_img);
        mDeviceLocPicIv.setOnClickListener(this);
        mDeviceLocPicCloseIv.setOnClickListener(this);
        // Sets the first picture state per mode: 0 always empty without a close icon, 1 shows the
        // close icon only when the device has a stored picture, 2 never shows it. Any other mode
        // loads nothing here.
        switch (mType) {
            case 0: //新建

                mDeviceLocPicCloseIv.setVisibility(View.GONE);
                Glide.with(getActivity().getApplication())
                        .load(Constants.HTTP_URL_IMAGESERVER)
                        .placeholder(R.drawable.device_location)
                        .error(R.drawable.device_location)
                        .fitCenter()
                        .into(mDeviceLocPicIv);
                break;
            case 1://编辑
                if (mDevice != null) {
                    if (!TextUtils.isEmpty(mDevice.getLocationPic())) {
                        mDeviceLocPicCloseIv.setVisibility(View.VISIBLE);
                        Glide.with(getActivity().getApplication())
                                .load(Constants.HTTP_URL_IMAGESERVER + mDevice.getLocationPic())
                                .placeholder(R.drawable.device_location)
                                .error(R.drawable.device_location)
                                .fitCenter()
                                .into(mDeviceLocPicIv);
                    } else {
                        mDeviceLocPicCloseIv.setVisibility(View.GONE);
                        Glide.with(getActivity().getApplication())
                                .load(Constants.HTTP_URL_IMAGESERVER)
                                .placeholder(R.drawable.device_location)
                                .error(R.drawable.device_location)
                                .fitCenter()
                                .into(mDeviceLocPicIv);

                    }
                } else {
                    mDeviceLocPicCloseIv.setVisibility(View.GONE);
                    Glide.with(getActivity().getApplication())
                            .load(Constants.HTTP_URL_IMAGESERVER)
                            .placeholder(R.drawable.device_location)
                            .error(R.drawable.device_location)
                            .fitCenter()
                            .into(mDeviceLocPicIv);
                }
                break;
            case 2://查看
                mDeviceLocPicCloseIv.setVisibility(View.GONE);
                if (mDevice != null) {
                    if (!TextUtils.isEmpty(mDevice.getLocationPic())) {
                        Glide.with(getActivity().getApplication())
                                .load(Constants.HTTP_URL_IMAGESERVER + mDevice.getLocationPic())
                                .placeholder(R.drawable.device_location)
                                .error(R.drawable.device_location)
                                .fitCenter()
                                .into(mDeviceLocPicIv);
                    } else {
                        Glide.with(getActivity().getApplication())
                                .load(Constants.HTTP_URL_IMAGESERVER)
                                .placeholder(R.drawable.device_location)
                                .error(R.drawable.device_location)
                                .fitCenter()
                                .into(mDeviceLocPicIv);

                    }
                } else {
                    Glide.with(getActivity().getApplication())
                            .load(Constants.HTTP_URL_IMAGESERVER)
                            .placeholder(R.drawable.device_location)
                            .error(R.drawable.device_location)
                            .fitCenter()
                            .into(mDeviceLocPicIv);
                }
                break;
        }
    }

    /**
     * The "status" argument, handed on to the new list fragment after a successful add or update.
     */
    private DeviceListStatus deviceListStatus;

    /**
     * Dialog rows match mGroupSpinnerlist by index. With rows 0 and 2 selected the uuid string
     * becomes "u0;u2;" and the label "N0;N2;"; with no row selected both are empty and the label
     * shows "不限".
     */
    private DeviceDialogCallBack mDeviceGroupCallback = new DeviceDialogCallBack() {
        @Override
        public void updateList(ArrayList<DeviceSelectSth> data) {
            mSelectDeviceGroupUuid = "";
            String devicegrouptv = "";
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).isSelected()) {
                    mSelectDeviceGroupUuid += mGroupSpinnerlist.get(i).getUuid() + ";";
                    devicegrouptv += mGroupSpinnerlist.get(i).getName() + ";";
                }
            }
            try {
                mSelectDeviceGroupUuid = TextUtils.isEmpty(mSelectDeviceGroupUuid) ? "" : mSelectDeviceGroupUuid;
                devicegrouptv = TextUtils.isEmpty(devicegrouptv) ? "不限" : devicegrouptv;
                mGroupTv.setText(devicegrouptv);
            } catch (Exception e) {
                mSelectDeviceGroupUuid = "";
                mGroupTv.setText("不限");
            }
        }
    };
    private DeviceDialogCallBack mDeviceLocCallback = new DeviceDialogCallBack() {
        @Override
        public void updateList(ArrayList<DeviceSelectSth> data) {
            // Takes the last selected row. With nothing selected position stays -1, get(-1)
            // throws, and the catch clears the uuid and resets the label to "请选择".
            int position = -1;
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).isSelected()) {
                    position = i;
                }
            }
            try {
                mSelectDeviceLocUuid = mLocSpinnerlist.get(position).getUuid();
                mLocTv.setText(mLocSpinnerlist.get(position).getName());
            } catch (Exception e) {
                mSelectDeviceLocUuid = "";
                mLocTv.setText("请选择");
            }
        }
    };
}
