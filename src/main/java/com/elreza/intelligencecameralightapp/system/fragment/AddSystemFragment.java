/*
 * Runs one form screen for creating, editing or viewing a terminal system record.
 * onActivityCreated reads the page mode, the system type uuid and the existing record from the
 * arguments, binds the views, and starts presenters that load the type, location and group lists.
 * Selection dialogs write the chosen uuids into fields through callbacks, and in edit mode into
 * mSystem as well. Submitting validates the fields, uploads a newly picked picture first if there
 * is one, then sends the shared params map to the add or update presenter. On success the
 * container is replaced by a SystemListFragment tagged "3". The mSystemType flag picks one of two
 * layouts: a full network form, or an "other" form with only notice and description.
 */
package com.elreza.intelligencecameralightapp.system.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.elreza.intelligencecameralightapp.BaseFragment;
import com.elreza.intelligencecameralightapp.BasePresenter;
import com.elreza.intelligencecameralightapp.Device.DeviceDialogCallBack;
import com.elreza.intelligencecameralightapp.Device.entity.DeviceLocation;
import com.elreza.intelligencecameralightapp.Device.entity.DeviceSelectSth;
import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.system.SystemContact;
import com.elreza.intelligencecameralightapp.system.UploadImgPresenter;
import com.elreza.intelligencecameralightapp.system.entity.SystemGroup;
import com.elreza.intelligencecameralightapp.system.entity.SystemInList;
import com.elreza.intelligencecameralightapp.system.entity.SystemType;
import com.elreza.intelligencecameralightapp.system.presenter.AddSystemGroupPresenter;
import com.elreza.intelligencecameralightapp.system.presenter.AddSystemLocPresenter;
import com.elreza.intelligencecameralightapp.system.presenter.AddSystemPresenter;
import com.elreza.intelligencecameralightapp.system.presenter.GetSystemGrouplistPresenter;
import com.elreza.intelligencecameralightapp.system.presenter.GetSystemLoclistPresenter;
import com.elreza.intelligencecameralightapp.system.presenter.GetSystemTypePresenter;
import com.elreza.intelligencecameralightapp.system.presenter.UpdateSystemPresenter;
import com.elreza.intelligencecameralightapp.utils.Constants;
import com.elreza.intelligencecameralightapp.utils.SharedPreferencesUtils;
import com.elreza.intelligencecameralightapp.utils.imageprocess.utils.GlideLoader;
import com.elreza.intelligencecameralightapp.utils.imageprocess.utils.ImageConfig;
import com.elreza.intelligencecameralightapp.utils.imageprocess.utils.ImageSelector;
import com.elreza.intelligencecameralightapp.widget.DeviceSelectSthDialog;
import com.elreza.intelligencecameralightapp.widget.EditDialog;
import com.elreza.intelligencecameralightapp.widget.OperationDialog;
import com.elreza.intelligencecameralightapp.widget.TipsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own click listener and as the view and callback for every presenter it creates,
 * since each presenter is built with this fragment as its callback.
 */
public class AddSystemFragment extends BaseFragment implements View.OnClickListener, SystemContact.AddSystemView, SystemContact.Callback {

    /**
     * Page mode taken from the "pagetype" argument: 0 creates, 1 edits, 2 views read-only.
     * initViewByPageType, initImageView, the submit branch and the success handlers all switch on
     * it.
     */
    private int mType = 0;
    /**
     * Record passed in as the "data" argument, or null when there are no arguments. The edit and
     * view setup dereferences it without a null check, so modes 1 and 2 need it. The selection
     * callbacks mirror each choice into it.
     */
    private SystemInList mSystem;
    private TextView mTypeTv, mLocTv, mGroupTv, mAddLocTv, mAddGroupTv, mSureOtherTv, mSubmitTv;
    private EditText mIpEdt, mMaskEdt, mGatewayEdt, mMacEdt, mPortEdt, mNoticeEdt, mDesEdt, mNoticeOtherEdt, mDesOtherEdt;
    private DeviceSelectSthDialog mSelectSytemTypeDialog, mSelectSystemLocDialog, mSelectSystemGroupDialog;
    /**
     * Filled by onGetSystemTypeSuccess. The type dialog rows are built in this list's order, and
     * the callback maps a selected row back by index, so the order must not change while a dialog
     * is open.
     */
    private List<SystemType> mSystemTypeList = new ArrayList<SystemType>();
    private ImageView mSystemPicIv, mSystemPicCloseIv, mBackIv;
    private RelativeLayout mSystemRl;
    private LinearLayout mAddSystemContentll, mAddSystemContentOtherll;
    private String mAuthtoken;
    /**
     * An empty string means "nothing chosen". Validation checks exactly this, so these fields must
     * be reset to "" rather than null.
     */
    private String mSystemTypeUuid = "", mSystemTypeName = "";
    private String mSystemLocUuid = "", mSystemLocName = "";
    /**
     * For groups the uuid and name hold every selected entry joined with ";" and ending in ";",
     * for example "u1;u3;".
     */
    private String mSystemGroupUuid = "", mSystemGroupName = "";
    /**
     * Location and group lists from the server. They back the dialogs by index, just as
     * mSystemTypeList does.
     */
    private ArrayList<DeviceLocation> mLoclist = new ArrayList<DeviceLocation>();
    private ArrayList<SystemGroup> mGrouplist = new ArrayList<SystemGroup>();
    private GetSystemTypePresenter getSystemTypePresenter;
    private GetSystemLoclistPresenter getSystemLoclistPresenter;
    private AddSystemLocPresenter addSystemLocPresenter;
    private GetSystemGrouplistPresenter getSystemGrouplistPresenter;
    private AddSystemGroupPresenter addSystemGroupPresenter;
    private EditDialog mEditDialog;

    private AddSystemPresenter addSystemPresenter;
    private UpdateSystemPresenter updateSystemPresenter;
    private UploadImgPresenter uploadImgPresenter;
    private View mProgressView;
    private TipsDialog deleteDialog = null;

    private View mMainView;
    private OperationDialog mOperationDialog;
    /**
     * Request code handed to the image selector in openThumb and openCamera. onActivityResult does
     * not compare against it.
     */
    public int REQUEST_CODE = 1000;
    /**
     * Paths returned by the image selector. Only the first entry is uploaded on submit. It is
     * cleared when the user deletes the picture.
     */
    private ArrayList<String> mPathList = new ArrayList<>();

    private RelativeLayout mHeaderRl;
    private TextView mHeaderAddTv, mHeaderExchangeTv, mHeaderTitleTv;
    /**
     * 0 shows the full network form and 1 shows the short "other" form. It is 1 only when the
     * selected or passed type uuid equals the fixed uuid compared in the type callback and in
     * onActivityCreated.
     */
    private int mSystemType = 0;

    /**
     * Receives the rows of the single-select type dialog. It stores the chosen type uuid, updates
     * the label, copies the choice into mSystem when editing, and switches between the two form
     * layouts.
     */
    private DeviceDialogCallBack mSystemTypeCallback = new DeviceDialogCallBack() {
        @Override
        public void updateList(ArrayList<DeviceSelectSth> data) {
            // Keeps the last selected row index, or -1 when no row is selected. For example, rows
            // [false, true, false] give position 1.
            int position = -1;
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).isSelected()) {
                    position = i;
                }
            }
            // Looked up outside the try, so it relies on position being a valid index into
            // mSystemTypeList.
            String typeName = position == -1 ? "请选择" : mSystemTypeList.get(position).getName();
            // If the index lookup throws, the catch resets to the unselected state: an empty uuid
            // and the "请选择" prompt.
            try {
                mSystemTypeUuid = position == -1 ? "" : mSystemTypeList.get(position).getUuid();
                mTypeTv.setText(position == -1 ? "请选择" : mSystemTypeList.get(position).getName());

                // In edit mode the record is kept in step, because the dialog rows and
                // onEditSystemSuccess read the type uuid back from mSystem.
                if (mSystem != null) {

                    mSystem.setTerminalSystemTypeName(typeName);
                    mSystem.setTerminalSystemTypeUuid(mSystemTypeUuid);
                }

            } catch (Exception e) {
                mSystemTypeUuid = "";
                mTypeTv.setText("请选择");
            }

            // The layout changes only when a type is set. An empty uuid leaves whichever layout is
            // currently visible.
            if (!TextUtils.isEmpty(mSystemTypeUuid)) {
                if (mSystemTypeUuid.equals("2c444688-8099-49d4-bc48-3e11f05c8557")) {
                    mSystemType = 1;
                } else {
                    mSystemType = 0;
                }

                switch (mSystemType) {
                    case 0:
                        mAddSystemContentll.setVisibility(View.VISIBLE);
                        mAddSystemContentOtherll.setVisibility(View.GONE);
                        break;

                    case 1:
                        mAddSystemContentll.setVisibility(View.GONE);
                        mAddSystemContentOtherll.setVisibility(View.VISIBLE);
                        break;

                    default:
                        break;
                }
            }
        }
    };

    /**
     * Single-select location callback. It takes the last selected row, stores that location's uuid
     * and name, and mirrors them into mSystem when editing.
     */
    private DeviceDialogCallBack mSystemLocCallback = new DeviceDialogCallBack() {
        @Override
        public void updateList(ArrayList<DeviceSelectSth> data) {
            // The index is -1 when nothing is selected, which clears the uuid and shows the "请选择"
            // prompt.
            int position = -1;
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).isSelected()) {
                    position = i;
                }
            }

            // A failed index lookup into mLoclist falls back to an empty uuid and the prompt text.
            try {
                mSystemLocUuid = position == -1 ? "" : mLoclist.get(position).getUuid();
                String locationName = position == -1 ? "请选择" : mLoclist.get(position).getName();
                mLocTv.setText(locationName);
                if (mSystem != null) {
                    mSystem.setDeviceLocationName(locationName);
                    mSystem.setDeviceLocationUuid(mSystemLocUuid);
                }

            } catch (Exception e) {
                mSystemLocUuid = "";
                mLocTv.setText("请选择");
            }
        }
    };
    /**
     * Multi-select group callback. It rebuilds the uuid string and the label from every selected
     * row. For example, with rows 0 and 2 selected and groups (a,A),(b,B),(c,C), the uuid becomes
     * "a;c;" and the label "A;C;".
     */
    private DeviceDialogCallBack mSystemGroupCallback = new DeviceDialogCallBack() {
        @Override
        public void updateList(ArrayList<DeviceSelectSth> data) {
            // Reset first, so groups that were deselected drop out of the rebuilt string.
            mSystemGroupUuid = "";
            String devicegrouptv = "";
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).isSelected()) {
                    // Each row index maps to the same position in mGrouplist, so the dialog rows
                    // must stay in list order.
                    mSystemGroupUuid = mSystemGroupUuid + mGrouplist.get(i).getUuid() + ";";
                    devicegrouptv = devicegrouptv + mGrouplist.get(i).getName() + ";";
                }
            }

            try {
                mSystemGroupUuid = TextUtils.isEmpty(mSystemGroupUuid) ? "" : mSystemGroupUuid;
                devicegrouptv = TextUtils.isEmpty(devicegrouptv) ? "" : devicegrouptv;
                mGroupTv.setText(devicegrouptv);
                // Keeps the edit record in step, because reopening the dialog reads the selection
                // back from mSystem.getGroupUuid().
                if (mSystem != null) {
                    mSystem.setGroupName(devicegrouptv);
                    mSystem.setGroupUuid(mSystemGroupUuid);
                }

            } catch (Exception e) {
                mSystemGroupUuid = "";
                mGroupTv.setText("");
            }
        }
    };
    /**
     * Request map shared by submitData, submitDataOther, updateData and updateDataOther. Each of
     * them clears it before filling it, so any key put in before those calls is gone by the time
     * the presenter starts.
     */
    HashMap<String, Object> params = new HashMap<>();
    /**
     * Snapshots of the form fields, copied from the edit texts just before a request is built.
     * othernotice and otherdes are set only by isOtherParamsCorrect.
     */
    private String ip = "", port = "", mac = "", gateway = "", mask = "", notice = "", picurl = "", des = "",
            othernotice = "", otherdes = "";

    /**
     * The root view is kept in mMainView because initview looks up every child from it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_addsystem, container, false);
        return mMainView;
    }

    /**
     * Arguments are read before initview because initViewByPageType and initImageView depend on
     * mType and mSystem. initData runs after the views exist because its result callbacks write
     * into them.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bd = getArguments();
        if (bd != null) {
            // When arguments exist, "pagetype" must hold an Integer and "systemtype" a non-null
            // String, or the cast or the equals call throws.
            mType = (Integer) bd.get("pagetype");
            if (((String) bd.get("systemtype")).equals("2c444688-8099-49d4-bc48-3e11f05c8557")) {
                mSystemType = 1;
            }

            mSystem = (SystemInList) bd.get("data");
        }
        // The auth token is read once and sent as the "Authorization" entry of every request map.
        mAuthtoken = SharedPreferencesUtils.getSharedPreferences("authToken", getContext());
        initview();
        initData();
    }

    /**
     * Finds every view, sets the initial header and labels, configures the views for the page
     * mode, and attaches this fragment as the click listener.
     */
    @Override
    public void initview() {

        mHeaderRl = (RelativeLayout) mMainView.findViewById(R.id.title_head_rl);
        mHeaderAddTv = (TextView) mHeaderRl.findViewById(R.id.header_add_tv);
        // The header's add and exchange actions are hidden but keep their space, because INVISIBLE
        // is used rather than GONE.
        mHeaderAddTv.setVisibility(View.INVISIBLE);
        mHeaderExchangeTv = (TextView) mHeaderRl.findViewById(R.id.header_exchange_tv);
        mHeaderExchangeTv.setVisibility(View.INVISIBLE);
        mHeaderTitleTv = (TextView) mHeaderRl.findViewById(R.id.header_title_tv);
        mHeaderTitleTv.setText("新建终端系统");

        // Loads the font asset on each call. The asset must exist under the given path or
        // createFromAsset fails.
        Typeface face = Typeface.createFromAsset(getActivity().getAssets(), "fonts/PINGFANG-REGULAR.TTF");
        mHeaderTitleTv.setTypeface(face);

        mTypeTv = (TextView) mMainView.findViewById(R.id.system_type_tv);
        mTypeTv.setText("请选择");
        mAddSystemContentll = (LinearLayout) mMainView.findViewById(R.id.system_content_ll);
        mIpEdt = (EditText) mMainView.findViewById(R.id.system_ip_tv);
        mMaskEdt = (EditText) mMainView.findViewById(R.id.system_netmask_tv);
        mGatewayEdt = (EditText) mMainView.findViewById(R.id.system_gateway_tv);
        mMacEdt = (EditText) mMainView.findViewById(R.id.system_mac_tv);
        mPortEdt = (EditText) mMainView.findViewById(R.id.system_port_tv);
        mSystemRl = (RelativeLayout) mMainView.findViewById(R.id.item_img);
        // Must run before initViewByPageType and before the listeners are attached below, because
        // it assigns mSystemPicIv and mSystemPicCloseIv.
        initImageView(mSystemRl);
        mLocTv = (TextView) mMainView.findViewById(R.id.system_loc_tv);
        mGroupTv = (TextView) mMainView.findViewById(R.id.system_group_tv);
        mAddLocTv = (TextView) mMainView.findViewById(R.id.system_addloc_tv);
        mAddGroupTv = (TextView) mMainView.findViewById(R.id.system_addgroup_tv);
        mNoticeEdt = (EditText) mMainView.findViewById(R.id.system_notice_tv);
        mDesEdt = (EditText) mMainView.findViewById(R.id.des_edt);
        mSubmitTv = (TextView) mMainView.findViewById(R.id.sure_tv);
        mBackIv = (ImageView) mMainView.findViewById(R.id.back);
        mBackIv.setOnClickListener(this);

        mAddSystemContentOtherll = (LinearLayout) mMainView.findViewById(R.id.system_content_ll_other);
        mNoticeOtherEdt = (EditText) mMainView.findViewById(R.id.notice_other_edt);
        mDesOtherEdt = (EditText) mMainView.findViewById(R.id.des_other_edt);
        mSureOtherTv = (TextView) mMainView.findViewById(R.id.sure_other_tv);


        // Called only after all views are found, because it sets the text and enabled state of
        // nearly every field.
        initViewByPageType();

        mSystemPicIv.setOnClickListener(this);
        mSystemPicCloseIv.setOnClickListener(this);
        mSubmitTv.setOnClickListener(this);
        mLocTv.setOnClickListener(this);
        mGroupTv.setOnClickListener(this);
        mAddLocTv.setOnClickListener(this);
        mAddGroupTv.setOnClickListener(this);
        mTypeTv.setOnClickListener(this);

        mSureOtherTv.setOnClickListener(this);

        mProgressView = mMainView.findViewById(R.id.loading_progress);
    }

    /**
     * Starts the three list fetches at once. Results come back through onGetSystemTypeSuccess,
     * onGetSystemLocListSuccess and onGetSystemGroupListSuccess. The add presenters are only
     * created here and started on demand. UpdateSystemPresenter is created new for each update
     * request.
     */
    @Override
    public void initData() {

        getSystemTypePresenter = new GetSystemTypePresenter(getContext(), this);
        getSystemTypePresenter.start();

        getSystemLoclistPresenter = new GetSystemLoclistPresenter(getContext(), this);
        getSystemLoclistPresenter.start();

        getSystemGrouplistPresenter = new GetSystemGrouplistPresenter(getContext(), this);
        getSystemGrouplistPresenter.start();

        addSystemLocPresenter = new AddSystemLocPresenter(getContext(), this);
        addSystemGroupPresenter = new AddSystemGroupPresenter(getContext(), this);

        addSystemPresenter = new AddSystemPresenter(getContext(), this);

    }

    /**
     * Presenters are created directly in initData, so nothing is stored here.
     */
    @Override
    public void setPresenter(BasePresenter tp) {

    }

    /**
     * Dispatches every click in the form by view id. The picture, dialog and submit branches each
     * lead into an async presenter call or an image-selector activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Shows the progress view before validation and hides it again when validation fails.
            // With a picked picture, the upload runs first and onImgUploadSuccess builds the
            // request. Without one, the fields are read and sent right away.
            case R.id.sure_tv:
                onProgress();
                if (isParamsCorrect()) {
                    String path = "";
                    // Only the first picked path is used, because the selector is set to single
                    // select with a maximum of 1.
                    if (!mPathList.isEmpty()) {
                        path = mPathList.get(0);
                    }
                    if (TextUtils.isEmpty(path)) {
                        ip = mIpEdt.getText().toString();
                        port = mPortEdt.getText().toString();
                        mac = mMacEdt.getText().toString();
                        gateway = mGatewayEdt.getText().toString();
                        mask = mMaskEdt.getText().toString();
                        picurl = "";
                        notice = mNoticeEdt.getText().toString();
                        des = mDesEdt.getText().toString();
                        switch (mType) {
                            case 0:
                                params.put("locationPic", "");
                                submitData();
                                break;
                            case 1:
                                // In edit mode with no new picture, the stored picture url is
                                // kept, and a null or empty url is sent as "".
                                picurl = TextUtils.isEmpty(mSystem.getPicUrl()) ? "" : mSystem.getPicUrl();
                                updateData();
                                break;
                        }
                    } else {
                        // Decodes the whole file into a bitmap for the upload presenter. A file
                        // that cannot be decoded yields null.
                        Bitmap toShowBitmap = BitmapFactory.decodeFile(path);
                        uploadImgPresenter = new UploadImgPresenter(getContext(), this);
                        uploadImgPresenter.start(toShowBitmap);
                    }
                } else {
                    mProgressView.setVisibility(View.GONE);
                }
                break;

            // Picture tap. An OperationDialog offers the camera (first option) or the album
            // (second option). Both open the image selector, whose result arrives in
            // onActivityResult.
            case R.id.content_img:
                mOperationDialog = new OperationDialog(getContext());
                mOperationDialog.setTitleMsg("上传照片");
                mOperationDialog.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOperationDialog.dismiss();
                    }
                });
                mOperationDialog.setFirstOptListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCamera();
                        mOperationDialog.dismiss();
                    }
                });
                mOperationDialog.setSecondOptListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(getContext(), "相册选取", Toast.LENGTH_SHORT).show();

                        openThumb();
                        mOperationDialog.dismiss();
                    }
                });
                mOperationDialog.show();
                // Not cancelable, so the user must choose an option or the cancel button.
                mOperationDialog.setCancelable(false);
                break;

            // Delete-picture confirmation. On confirm, both the picked path and the record's
            // stored url are cleared, so the next submit sends an empty picUrl.
            case R.id.close_img:
                deleteDialog = new TipsDialog(getContext());
                deleteDialog.setTitleMsg("删除照片确认");
                deleteDialog.setMsgHint("确定删除照片吗？");
                deleteDialog.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                    }
                });
                deleteDialog.setComfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mSystem != null) {
                            mSystem.setPicUrl("");
                        }
                        mPathList.clear();
                        // Loads the bare image-server base URL, so the placeholder or error
                        // drawable ends up showing as the empty image.
                        Glide.with(getActivity().getApplication()).load(Constants.HTTP_URL_IMAGESERVER).placeholder(R.drawable.device_location).error
                                (R.drawable.device_location).fitCenter().into(mSystemPicIv);
                        mSystemPicCloseIv.setVisibility(View.GONE);
                        deleteDialog.dismiss();
                    }
                });
                deleteDialog.show();
                break;

            // Goes back by hiding this fragment and showing the one tagged "3". That fragment must
            // exist and be a SystemListFragment, or the cast or the show call fails.
            case R.id.back:
                SystemListFragment dlf = (SystemListFragment) getFragmentManager().findFragmentByTag("3");
                getFragmentManager().beginTransaction().hide(this).show(dlf).commit();
                break;

            // Builds one dialog row per known type, in mSystemTypeList order so the callback's
            // index lookup lines up.
            case R.id.system_type_tv:
                final ArrayList<DeviceSelectSth> typedata = new ArrayList<DeviceSelectSth>();

                for (SystemType type : mSystemTypeList) {
                    DeviceSelectSth dd = new DeviceSelectSth();
                    // Create mode marks a row by exact match with the current uuid. Edit mode uses
                    // contains() against the record's type uuid.
                    if (mSystem == null) {
                        if (TextUtils.isEmpty(mSystemTypeUuid)) {
                            dd.setSelected(false);
                        } else {
                            if (type.getUuid().equals(mSystemTypeUuid)) {
                                dd.setSelected(true);
                            } else {
                                dd.setSelected(false);
                            }
                        }
                    } else {
                        if (TextUtils.isEmpty(mSystem.getTerminalSystemTypeUuid())) {
                            dd.setSelected(false);
                        } else {
                            if (mSystem.getTerminalSystemTypeUuid().contains(type.getUuid())) {
                                dd.setSelected(true);
                            } else {
                                dd.setSelected(false);
                            }
                        }
                    }

                    dd.setName(type.getName());
                    typedata.add(dd);
                }

                // A new dialog is created on every tap, so the rows always reflect the current
                // lists and selection.
                mSelectSytemTypeDialog = new DeviceSelectSthDialog(getContext(), typedata, mSystemTypeCallback);
                mSelectSytemTypeDialog.setTitleMsg("选择终端系统类别");  //有关Dialog中的标题
                mSelectSytemTypeDialog.show();
                break;

            // Same row-building scheme as the type dialog, over mLoclist. In edit mode the
            // record's location uuid is matched with contains().
            case R.id.system_loc_tv:
                final ArrayList<DeviceSelectSth> locdata1 = new ArrayList<DeviceSelectSth>();
                for (DeviceLocation location : mLoclist) {
                    DeviceSelectSth dd = new DeviceSelectSth();
                    if (mSystem == null) {
                        if (TextUtils.isEmpty(mSystemLocUuid)) {
                            dd.setSelected(false);
                        } else {
                            if (location.getUuid().equals(mSystemLocUuid)) {
                                dd.setSelected(true);
                            } else {
                                dd.setSelected(false);
                            }
                        }
                    } else {
                        if (TextUtils.isEmpty(mSystem.getDeviceLocationUuid())) {
                            dd.setSelected(false);
                        } else {
                            if (mSystem.getDeviceLocationUuid().contains(location.getUuid())) {
                                dd.setSelected(true);
                            } else {
                                dd.setSelected(false);
                            }
                        }
                    }

                    dd.setName(location.getName());
                    locdata1.add(dd);
                }

                mSelectSystemLocDialog = new DeviceSelectSthDialog(getContext(), locdata1, mSystemLocCallback);
                mSelectSystemLocDialog.setTitleMsg("选择设备位置");  //有关Dialog中的标题
                mSelectSystemLocDialog.show();
                break;

            // Asks for a new location name. An empty name shows a toast and leaves the dialog
            // open. A non-empty name sends the add request and closes the dialog.
            case R.id.system_addloc_tv:
                mEditDialog = new EditDialog(getContext(), 20);

                mEditDialog.setTitleMsg("创建位置");
                mEditDialog.setMsgHint("请输入位置名称");

                mEditDialog.setComfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String groupName = mEditDialog.getEditData();
                        if (TextUtils.isEmpty(groupName)) {
                            Toast.makeText(getContext(), "请输入位置名称", Toast.LENGTH_SHORT).show();
                        } else {
                            // On success onAddSystemLocSuccess reloads the list. In create mode
                            // that reload clears the current location choice.
                            addSystemLocRequest(groupName);
                            mEditDialog.dismiss();
                        }
                    }
                });

                mEditDialog.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditDialog.dismiss();
                    }
                });

                mEditDialog.show();
                mEditDialog.setCancelable(false);
                break;

            // Group rows are preselected by testing whether the joined uuid string contains each
            // group's uuid. In create mode that string is mSystemGroupUuid, and in edit mode it is
            // the record's.
            case R.id.system_group_tv:
                final ArrayList<DeviceSelectSth> locdata = new ArrayList<DeviceSelectSth>();
                for (SystemGroup group : mGrouplist) {
                    DeviceSelectSth dd = new DeviceSelectSth();
                    if (mSystem == null) {
                        if (TextUtils.isEmpty(mSystemGroupUuid)) {
                            dd.setSelected(false);
                        } else {
                            if (mSystemGroupUuid.contains(group.getUuid())) {
                                dd.setSelected(true);
                            } else {
                                dd.setSelected(false);
                            }
                        }
                    } else {
                        if (TextUtils.isEmpty(mSystem.getGroupUuid())) {
                            dd.setSelected(false);
                        } else {
                            if (mSystem.getGroupUuid().contains(group.getUuid())) {
                                dd.setSelected(true);
                            } else {
                                dd.setSelected(false);
                            }
                        }
                    }

                    dd.setName(group.getName());
                    locdata.add(dd);
                }

                mSelectSystemGroupDialog = new DeviceSelectSthDialog(getContext(), locdata, mSystemGroupCallback);
                // Switches the dialog to multi-select, which is why the group callback collects
                // every selected row instead of one index.
                mSelectSystemGroupDialog.setIsSingleSelect(false);
                mSelectSystemGroupDialog.setTitleMsg("选择分组");  //有关Dialog中的标题
                mSelectSystemGroupDialog.show();
                break;

            // Same flow as adding a location, but the dialog is built with 10 instead of 20 and
            // sends the add-group request.
            case R.id.system_addgroup_tv:
                mEditDialog = new EditDialog(getContext(), 10);

                mEditDialog.setTitleMsg("创建分组");
                mEditDialog.setMsgHint("请输入分组名称");

                mEditDialog.setComfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String groupName = mEditDialog.getEditData();
                        if (TextUtils.isEmpty(groupName)) {
                            Toast.makeText(getContext(), "请输入分组名称", Toast.LENGTH_SHORT).show();
                        } else {
                            addSystemGroupRequest(groupName);
                            mEditDialog.dismiss();
                        }
                    }
                });

                mEditDialog.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditDialog.dismiss();
                    }
                });

                mEditDialog.show();
                mEditDialog.setCancelable(false);
                break;

            // Submit for the short form. The validator also copies the two text fields into
            // othernotice and otherdes, so it must run before the request is built. This branch
            // does not show the progress view.
            case R.id.sure_other_tv:
                if (isOtherParamsCorrect()) {
                    switch (mType) {
                        case 0:
                            submitDataOther();
                            break;

                        case 1:
                            updateDataOther();
                            break;
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Returns early once detached (getActivity() is null). Otherwise it hides the progress view
     * and toasts the error on the UI thread through runOnUiThread. errorObj must be a String or
     * the cast throws inside the runnable.
     */
    @Override
    public void onServerFailed(final Object errorObj) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressView.setVisibility(View.GONE);
                Toast.makeText(getContext(), (String) errorObj, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same pattern as onServerFailed, with a fixed network-error message.
     */
    @Override
    public void onNetFailed() {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressView.setVisibility(View.GONE);
                Toast.makeText(getContext(), "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Unlike the other callbacks it does not check getActivity() for null, so it assumes the
     * fragment is attached when called.
     */
    @Override
    public void onProgress() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * A non-String error object makes the cast throw, which is swallowed, so only the progress
     * view is hidden.
     */
    @Override
    public void onError(final Object obj) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressView.setVisibility(View.GONE);
                try {
                    Toast.makeText(getContext(), (String) obj, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Nothing is done here; each success is reported through its own dedicated method below.
     */
    @Override
    public void onSuccess(Object result) {

    }

    /**
     * Continues the submit that was paused for the picture upload. The returned path becomes
     * picUrl, the form fields are read at this moment, and the add or update request is sent by
     * page mode.
     */
    @Override
    public void onImgUploadSuccess(String imgpath) {
        picurl = imgpath;
        ip = mIpEdt.getText().toString();
        port = mPortEdt.getText().toString();
        mac = mMacEdt.getText().toString();
        gateway = mGatewayEdt.getText().toString();
        mask = mMaskEdt.getText().toString();
        notice = mNoticeEdt.getText().toString();
        des = mDesEdt.getText().toString();

        switch (mType) {
            case 0:
                submitData();
                break;
            case 1:
                updateData();
                break;
        }
    }

    /**
     * After a successful add, replaces the container's content with a fresh SystemListFragment
     * tagged "3". Its arguments carry the type uuid and the layout flag, so the list opens on the
     * same type.
     */
    @Override
    public void onAddSystemSuccess() {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressView.setVisibility(View.GONE);
                SystemListFragment systemListFragment;
                Toast.makeText(getActivity(), "添加成功", Toast.LENGTH_SHORT).show();
                systemListFragment = new SystemListFragment();
                Bundle bd;
                // When this fragment has arguments, the same Bundle object is cleared and reused.
                // Its "pagetype", "systemtype" and "data" entries are gone afterwards.
                if (getArguments() == null) {
                    bd = new Bundle();
                    bd.putString("systemtypeuuid", mSystemTypeUuid);
                    bd.putInt("systemtype", mSystemType);
                    systemListFragment.setArguments(bd);
                } else {
                    bd = getArguments();
                    bd.clear();
                    bd.putString("systemtypeuuid", mSystemTypeUuid);
                    bd.putInt("systemtype", mSystemType);
                    systemListFragment.setArguments(bd);
                }

                // commitAllowingStateLoss lets the replace go through even if the activity has
                // already saved its state.
                getFragmentManager()
                        .beginTransaction()
                        .replace(R.id.reight_fl, systemListFragment, "3")
                        .commitAllowingStateLoss();
            }
        });
    }

    /**
     * Clears the cached list and fetches it again so the new location appears. The refreshed
     * handler then resets the selection in create mode.
     */
    @Override
    public void onAddSystemLocSuccess() {
        mLoclist.clear();
        getSystemLoclistPresenter.start();
    }

    @Override
    public void onAddSystemError(final String error) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressView.setVisibility(View.GONE);
                Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Replaces the type list in place and does not hop to the UI thread. The unchecked cast
     * expects an ArrayList of SystemType.
     */
    @Override
    public void onGetSystemTypeSuccess(Object obj) {
        mSystemTypeList.clear();
        mSystemTypeList.addAll((ArrayList<SystemType>) obj);
    }

    /**
     * Replaces the location list on the UI thread and then restores or clears the current
     * selection.
     */
    @Override
    public void onGetSystemLocListSuccess(final Object obj) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<DeviceLocation> list = (List<DeviceLocation>) obj;
                mLoclist.clear();
                mLoclist.addAll(list);
                if (mSystem != null) {
                    for (int i = 0; i < mLoclist.size(); i++) {
                        // Edit mode restores the location uuid by matching names, not uuids. With
                        // duplicate names, the last matching entry wins.
                        if (mLoclist.get(i).getName().equals(mSystem.getDeviceLocationName())) {
                            mLocTv.setText(mLoclist.get(i).getName());
                            mSystemLocUuid = mLoclist.get(i).getUuid();
                        }
                    }
                }

                // Create mode always clears the label and the uuid after a refresh, including the
                // refresh that follows adding a location.
                if (mSystem == null) {
                    mLocTv.setText("");
                    mSystemLocUuid = "";

                }
            }
        });
    }

    /**
     * Replaces the group list on the UI thread and rebuilds the selection string. For example, a
     * record group uuid "a;b;" against groups a, b and c yields label "A;B;" and uuid "a;b;".
     */
    @Override
    public void onGetSystemGroupListSuccess(final Object obj) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<SystemGroup> list = (List<SystemGroup>) obj;
                mGrouplist.clear();
                mGrouplist.addAll(list);
                String s = "";
                mSystemGroupUuid = "";
                if (mSystem != null) {
                    for (int i = 0; i < mGrouplist.size(); i++) {
                        // The uuid test uses contains(), so a group whose uuid is a substring of
                        // another selected uuid would also match.
                        if (!TextUtils.isEmpty(mSystem.getGroupUuid()) && mSystem.getGroupUuid().contains(mGrouplist.get(i).getUuid())) {
                            s = s + mGrouplist.get(i).getName() + ";";
                            mSystemGroupUuid = mSystemGroupUuid + mGrouplist.get(i).getUuid() + ";";
                        }
                    }

                    mGroupTv.setText(s);
                }


                // In create mode the selection is cleared after every refresh, including the one
                // that follows adding a group.
                if (mSystem != null) {
                    mGroupTv.setText(s);
                } else {
                    mGroupTv.setText("");
                    mSystemGroupUuid = "";

                }
            }
        });
    }

    /**
     * Clears the cached groups and fetches them again so the new group is listed.
     */
    @Override
    public void onAddGroupSuccess() {
        mGrouplist.clear();
        getSystemGrouplistPresenter.start();
    }

    /**
     * After a successful edit, returns to a fresh list fragment. This mirrors onAddSystemSuccess,
     * except that the type uuid is taken from the record.
     */
    @Override
    public void onEditSystemSuccess() {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                SystemListFragment systemListFragment;
                mProgressView.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "编辑成功", Toast.LENGTH_SHORT).show();
                systemListFragment = new SystemListFragment();
                // The type callback keeps mSystem's type uuid in step with the dialog, so this is
                // the latest chosen type.
                if (mSystem != null && mType == 1) {
                    mSystemTypeUuid = mSystem.getTerminalSystemTypeUuid();
                }

                Bundle bd;
                if (getArguments() == null) {
                    bd = new Bundle();
                    bd.putString("systemtypeuuid", mSystemTypeUuid);
                    bd.putInt("systemtype", mSystemType);
                    systemListFragment.setArguments(bd);
                } else {
                    bd = getArguments();
                    bd.clear();
                    bd.putString("systemtypeuuid", mSystemTypeUuid);
                    bd.putInt("systemtype", mSystemType);
                    systemListFragment.setArguments(bd);
                }

                getFragmentManager()
                        .beginTransaction()
                        .replace(R.id.reight_fl, systemListFragment, "3")
                        .commitAllowingStateLoss();
            }
        });
    }

    @Override
    public void onEditSystemError(final String error) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressView.setVisibility(View.GONE);
                Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Uses its own local map rather than the shared params field, so a pending form request is not
     * overwritten.
     */
    private void addSystemLocRequest(String locName) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("Authorization", mAuthtoken);
        params.put("name", locName);
        addSystemLocPresenter.start(params);
    }

    private void addSystemGroupRequest(String locName) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("Authorization", mAuthtoken);
        params.put("name", locName);
        addSystemGroupPresenter.start(params);
    }


    /**
     * Sets the header title, which form layout is visible, the enabled state of the fields, and
     * the prefilled values for the page mode.
     */
    private void initViewByPageType() {
        switch (mType) {
            case 0:
                mHeaderTitleTv.setText("新建终端系统");

                // Create mode hides both forms until a type is chosen; the type callback then
                // reveals one of them.
                mAddSystemContentll.setVisibility(View.GONE);
                mAddSystemContentOtherll.setVisibility(View.GONE);
                mIpEdt.setEnabled(true);
                mMaskEdt.setEnabled(true);
                mGatewayEdt.setEnabled(true);
                mMacEdt.setEnabled(true);
                mPortEdt.setEnabled(true);
                mTypeTv.setEnabled(true);
                mLocTv.setEnabled(true);
                mGroupTv.setEnabled(true);
                mSystemPicIv.setEnabled(true);
                mAddLocTv.setVisibility(View.VISIBLE);
                mAddGroupTv.setVisibility(View.VISIBLE);

                mNoticeEdt.setEnabled(true);
                mDesEdt.setEnabled(true);

                break;

            case 1:
                mHeaderTitleTv.setText("编辑终端系统");
                switch (mSystemType) {
                    case 0:
                        mAddSystemContentll.setVisibility(View.VISIBLE);
                        mAddSystemContentOtherll.setVisibility(View.GONE);
                        break;

                    case 1:
                        mAddSystemContentll.setVisibility(View.GONE);
                        mAddSystemContentOtherll.setVisibility(View.VISIBLE);
                        break;
                }

                // Edit mode fills both layouts from the record, which must be non-null here.
                mIpEdt.setText(mSystem.getIp());
                mMaskEdt.setText(mSystem.getMask());
                mGatewayEdt.setText(mSystem.getGateway());
                mMacEdt.setText(mSystem.getMac());
                mPortEdt.setText(mSystem.getPort());
                mTypeTv.setText(mSystem.getTerminalSystemTypeName());
                mLocTv.setText(mSystem.getDeviceLocationName());
                mGroupTv.setText(mSystem.getGroupName());

                mIpEdt.setEnabled(true);
                mMaskEdt.setEnabled(true);
                mGatewayEdt.setEnabled(true);
                mMacEdt.setEnabled(true);
                mPortEdt.setEnabled(true);
                mTypeTv.setEnabled(true);
                mLocTv.setEnabled(true);
                mGroupTv.setEnabled(true);
                mSystemPicIv.setEnabled(true);
                mAddLocTv.setVisibility(View.VISIBLE);
                mAddGroupTv.setVisibility(View.VISIBLE);

                mNoticeEdt.setText(mSystem.getNotificationApi());
                mNoticeEdt.setEnabled(true);
                mDesEdt.setText(mSystem.getNote());
                mDesEdt.setEnabled(true);

                // Loads the stored picture by appending the record's relative url to the
                // image-server base.
                Glide.with(getActivity().getApplication()).load(Constants.HTTP_URL_IMAGESERVER +mSystem.getPicUrl()).placeholder(R.drawable
                        .device_location).error(R.drawable.device_location).centerCrop().into
                        (mSystemPicIv);

                // Seeds the type uuid so that validation passes without the user picking the type
                // again.
                mSystemTypeUuid = mSystem.getTerminalSystemTypeUuid();

                mNoticeOtherEdt.setEnabled(true);
                mDesOtherEdt.setEnabled(true);
                mNoticeOtherEdt.setText(mSystem.getNotificationApi());
                mDesOtherEdt.setText(mSystem.getNote());

                mSureOtherTv.setVisibility(View.VISIBLE);

                break;

            // View mode disables every input and hides both submit buttons and both add links, so
            // no request can start.
            case 2:
                mHeaderTitleTv.setText("查看终端系统");

                switch (mSystemType) {
                    case 0:
                        mAddSystemContentll.setVisibility(View.VISIBLE);
                        mAddSystemContentOtherll.setVisibility(View.GONE);
                        break;

                    case 1:
                        mAddSystemContentll.setVisibility(View.GONE);
                        mAddSystemContentOtherll.setVisibility(View.VISIBLE);
                        break;
                }

                mIpEdt.setEnabled(false);
                mMaskEdt.setEnabled(false);
                mGatewayEdt.setEnabled(false);
                mMacEdt.setEnabled(false);
                mPortEdt.setEnabled(false);
                mTypeTv.setEnabled(false);
                mLocTv.setEnabled(false);
                mGroupTv.setEnabled(false);
                mSystemPicIv.setEnabled(false);

                mIpEdt.setText(mSystem.getIp());
                mMaskEdt.setText(mSystem.getMask());
                mGatewayEdt.setText(mSystem.getGateway());
                mMacEdt.setText(mSystem.getMac());
                mPortEdt.setText(mSystem.getPort());
                mTypeTv.setText(mSystem.getTerminalSystemTypeName());
                mLocTv.setText(mSystem.getDeviceLocationName());
                mGroupTv.setText(mSystem.getGroupName());
                mAddLocTv.setVisibility(View.INVISIBLE);
                mAddGroupTv.setVisibility(View.INVISIBLE);

                mNoticeEdt.setText(mSystem.getNotificationApi());
                mNoticeEdt.setEnabled(false);
                mSubmitTv.setVisibility(View.GONE);
                mDesEdt.setText(mSystem.getNote());
                mDesEdt.setEnabled(false);

                Glide.with(getActivity().getApplication()).load(Constants.HTTP_URL_IMAGESERVER +mSystem.getPicUrl()).placeholder(R.drawable
                        .device_location).error(R.drawable.device_location).centerCrop().into
                        (mSystemPicIv);

                mNoticeOtherEdt.setEnabled(false);
                mDesOtherEdt.setEnabled(false);
                mNoticeOtherEdt.setText(mSystem.getNotificationApi());
                mDesOtherEdt.setText(mSystem.getNote());

                mSureOtherTv.setVisibility(View.GONE);

                break;
        }
    }

    /**
     * Builds the full create payload from the snapshot strings and the selected uuids. groupUuid
     * is the ";"-joined string built by the group callback.
     */
    private void submitData() {
        params.clear();
        params.put("Authorization", mAuthtoken);
        params.put("terminalSystemTypeUuid", mSystemTypeUuid);
        params.put("deviceLocationUuid", mSystemLocUuid);
        params.put("ip", ip);
        params.put("port", port);
        params.put("mac", mac);
        params.put("gateway", gateway);
        params.put("mask", mask);
        params.put("picUrl", picurl);
        params.put("notificationApi", notice);
        params.put("groupUuid", mSystemGroupUuid);
        params.put("note", des);

        addSystemPresenter.start(params);
    }

    /**
     * The short-form create payload carries only the type, the notice and the note.
     */
    private void submitDataOther() {
        params.clear();
        params.put("Authorization", mAuthtoken);
        params.put("terminalSystemTypeUuid", mSystemTypeUuid);
        params.put("notificationApi", othernotice);
        params.put("note", otherdes);

        addSystemPresenter.start(params);
    }

    /**
     * The short-form update is keyed by the record's uuid, so mSystem must be non-null.
     */
    private void updateDataOther() {
        params.clear();
        params.put("Authorization", mAuthtoken);
        params.put("uuid", mSystem.getUuid());
        params.put("terminalSystemTypeUuid", mSystemTypeUuid);
        params.put("notificationApi", othernotice);
        params.put("note", otherdes);

        updateSystemPresenter = new UpdateSystemPresenter(getContext(), this);
        updateSystemPresenter.start(params);
    }

    /**
     * The full update payload is the same as submitData's plus the record's "uuid" key, sent
     * through a newly created UpdateSystemPresenter.
     */
    private void updateData() {
        params.clear();
        params.put("Authorization", mAuthtoken);
        params.put("uuid", mSystem.getUuid());
        params.put("terminalSystemTypeUuid", mSystemTypeUuid);
        params.put("deviceLocationUuid", mSystemLocUuid);
        params.put("ip", ip);
        params.put("port", port);
        params.put("mac", mac);
        params.put("gateway", gateway);
        params.put("mask", mask);
        params.put("picUrl", picurl);
        params.put("notificationApi", notice);
        params.put("groupUuid", mSystemGroupUuid);
        params.put("note", des);

        updateSystemPresenter = new UpdateSystemPresenter(getContext(), this);
        updateSystemPresenter.start(params);
    }

    /**
     * Opens the image selector for the album: single select with a maximum of 1, with cropping,
     * preloaded with the current mPathList. The result comes back to onActivityResult.
     */
    private void openThumb() {
        ImageConfig imageConfig
                = new ImageConfig.Builder(
                new GlideLoader())
                .steepToolBarColor(getResources().getColor(R.color.white))
                .titleBgColor(getResources().getColor(R.color.white))
                .titleSubmitTextColor(getResources().getColor(R.color.backgroud_color))
                .titleTextColor(getResources().getColor(R.color.backgroud_color))
                // 开启单选
                .singleSelect()
                .mutiSelectMaxSize(1)
                // 已选择的图片路径
                .pathList(mPathList)
                .crop()
                // 拍照后存放的图片路径
                .filePath("/intelcamera/picture")
                .requestCode(REQUEST_CODE)
                .build();
        ImageSelector.open(this, imageConfig);   // 开启图片选择器
    }


    /**
     * Same selector configuration, but directTakePicture opens the camera straight away and the
     * current paths are not passed.
     */
    private void openCamera() {
        ImageConfig imageConfig
                = new ImageConfig.Builder(
                new GlideLoader())
                .steepToolBarColor(getResources().getColor(R.color.white))
                .titleBgColor(getResources().getColor(R.color.white))
                .titleSubmitTextColor(getResources().getColor(R.color.backgroud_color))
                .titleTextColor(getResources().getColor(R.color.backgroud_color))
// 开启单选
                .singleSelect()
                .mutiSelectMaxSize(1)
                .crop()
                .directTakePicture()
// 拍照后存放的图片路径
                .filePath("/intelcamera/picture")
                .requestCode(REQUEST_CODE)
                .build();
        ImageSelector.open(this, imageConfig);   // 开启图片选择器
    }

    /**
     * Handles any OK result with data, whatever the request code. It keeps the returned paths,
     * shows the first one, and shows the close icon only when a path exists.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            List<String> pathList = data.getStringArrayListExtra("select_result");
            // List.remove(Object) drops only the first "-1" entry. For example, ["-1", "/p.jpg"]
            // becomes ["/p.jpg"].
            if (pathList.contains("-1")) {
                pathList.remove("-1");
            }

            mPathList.clear();
            mPathList.addAll(pathList);
            // An empty list gives an empty path, which hides the close icon and leaves nothing to
            // upload.
            String path = pathList.isEmpty() ? "" : pathList.get(0);

            Glide.with(getActivity().getApplication()).load(path).placeholder(R.drawable.device_location).error
                    (R.drawable.device_location).centerCrop().into(mSystemPicIv);

            if (TextUtils.isEmpty(path)) {
                mSystemPicCloseIv.setVisibility(View.GONE);
            } else {
                mSystemPicCloseIv.setVisibility(View.VISIBLE);
            }
        }
        // The super call comes after local handling, so this fragment's own state is updated
        // first.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Checks the required fields in a fixed order and toasts only the first missing one. The type
     * and location must be selected and every text field must be non-empty. The group and the
     * picture are optional.
     */
    private boolean isParamsCorrect() {
        boolean z = false;
        if (TextUtils.isEmpty(mSystemTypeUuid)) {
            Toast.makeText(getContext(), "请选择终端系统类别", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mIpEdt.getText().toString())) {
            Toast.makeText(getContext(), "请输入IP地址", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mMaskEdt.getText().toString())) {
            Toast.makeText(getContext(), "请输入子网掩码", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mGatewayEdt.getText().toString())) {
            Toast.makeText(getContext(), "请输入网关地址", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mMacEdt.getText().toString())) {
            Toast.makeText(getContext(), "请输入MAC地址", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mPortEdt.getText().toString())) {
            Toast.makeText(getContext(), "请输入端口号", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mSystemLocUuid)) {
            Toast.makeText(getContext(), "请选择设备位置", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mNoticeEdt.getText().toString())) {
            Toast.makeText(getContext(), "请输入通知接口", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mDesEdt.getText().toString())) {
            Toast.makeText(getContext(), "请输入描述内容", Toast.LENGTH_SHORT).show();
        } else {
            z = true;
        }

        return z;
    }

    /**
     * Validates the short form. Only on success does it copy the notice and description into
     * othernotice and otherdes, which the short-form requests read.
     */
    private boolean isOtherParamsCorrect() {
        boolean z = false;

        if (TextUtils.isEmpty(mSystemTypeUuid)) {
            Toast.makeText(getContext(), "请选择终端系统类别", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mNoticeOtherEdt.getText().toString())) {
            Toast.makeText(getContext(), "请输入通知接口", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mDesOtherEdt.getText().toString())) {
            Toast.makeText(getContext(), "请输入描述", Toast.LENGTH_SHORT).show();
        } else {
            z = true;
            othernotice = mNoticeOtherEdt.getText().toString();
            otherdes = mDesOtherEdt.getText().toString();
        }

        return z;
    }

    /**
     * Takes focus on the root view so that it receives key events, then treats a released back key
     * like the back button.
     */
    @Override
    public void onResume() {
        super.onResume();
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        /** 监听返回键 */
        getView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the ACTION_UP of the back key is consumed. Its ACTION_DOWN and every other
                // key return false and pass on.
                if (event.getAction() == KeyEvent.ACTION_UP &&
                        keyCode == KeyEvent.KEYCODE_BACK) {
                    SystemListFragment dlf = (SystemListFragment) getFragmentManager().findFragmentByTag("3");
                    getFragmentManager().beginTransaction().hide(AddSystemFragment.this).show(dlf).commit();
                } else {
                    return false;
                }
                return true;
            }
        });
    }

    /**
     * Binds the picture and close icons inside mSystemRl and shows either the stored picture or
     * the empty placeholder for the page mode.
     */
    private void initImageView(RelativeLayout rl) {
        mSystemPicIv = (ImageView) mSystemRl.findViewById(R.id.content_img);
        mSystemPicCloseIv = (ImageView) mSystemRl.findViewById(R.id.close_img);
        mSystemPicIv.setOnClickListener(this);
        mSystemPicCloseIv.setOnClickListener(this);

        switch (mType) {
            case 0:
                mSystemPicCloseIv.setVisibility(View.GONE);
                Glide.with(getActivity().getApplication()).load(Constants.HTTP_URL_IMAGESERVER ).placeholder(R.drawable
                        .device_location).error(R.drawable.device_location).fitCenter().into(mSystemPicIv);
                break;

            // In edit mode the close icon appears only when the record already has a picture url.
            // Without a record or url, the bare base URL shows the placeholder.
            case 1:
                if (mSystem != null) {
                    if (!TextUtils.isEmpty(mSystem.getPicUrl())) {
                        mSystemPicCloseIv.setVisibility(View.VISIBLE);
                        Glide.with(getActivity().getApplication()).load(Constants.HTTP_URL_IMAGESERVER + mSystem.getPicUrl()).placeholder(R.drawable
                                .device_location).error(R.drawable.device_location).fitCenter().into(mSystemPicIv);

                    } else {
                        mSystemPicCloseIv.setVisibility(View.GONE);
                        Glide.with(getActivity().getApplication()).load(Constants.HTTP_URL_IMAGESERVER).placeholder(R.drawable
                                .device_location).error(R.drawable.device_location).fitCenter().into(mSystemPicIv);

                    }
                } else {
                    mSystemPicCloseIv.setVisibility(View.GONE);
                    Glide.with(getActivity().getApplication()).load(Constants.HTTP_URL_IMAGESERVER).placeholder(R.drawable
                            .device_location).error(R.drawable.device_location).fitCenter().into(mSystemPicIv);

                }
                break;

            // View mode never shows the close icon, so the picture cannot be removed.
            case 2:
                mSystemPicCloseIv.setVisibility(View.GONE);
                if (mSystem != null) {

                    if (!TextUtils.isEmpty(mSystem.getPicUrl())) {
                        Glide.with(getActivity().getApplication()).load(Constants.HTTP_URL_IMAGESERVER + mSystem.getPicUrl()).placeholder(R.drawable
                                .device_location).error(R.drawable.device_location).fitCenter().into(mSystemPicIv);

                    } else {
                        Glide.with(getActivity().getApplication()).load(Constants.HTTP_URL_IMAGESERVER).placeholder(R.drawable
                                .device_location).error(R.drawable.device_location).fitCenter().into(mSystemPicIv);

                    }
                } else {
                    Glide.with(getActivity().getApplication()).load(Constants.HTTP_URL_IMAGESERVER).placeholder(R.drawable
                            .device_location).error(R.drawable.device_location).fitCenter().into(mSystemPicIv);

                }
                break;
        }
    }
}
