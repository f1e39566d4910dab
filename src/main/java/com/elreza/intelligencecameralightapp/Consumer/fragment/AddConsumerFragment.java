/*
 * Drives one consumer-record form in three modes chosen by the "pageType" argument: 0 creates, 1
 * shows read-only, 2 edits. onCreateView reads the arguments and builds eight presenters that
 * report back through the AddConsumerContact.View callbacks. onActivityCreated binds the views,
 * starts the job and menu list requests, and fills and locks the form for the mode. Saving is a
 * chain: checkAttribute validates, then picked photo files are decoded and uploaded one after
 * another, and each upload callback stores the server path and starts the next step until
 * SaveConsumerPresenter sends the form. The permission checkbox tree is filled from the member's
 * menu list by setUpAuthority, kept consistent by itemclick, and turned back into a pruned
 * memberMenuList by extractConsumerAuthority just before sending.
 */
package com.elreza.intelligencecameralightapp.Consumer.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.elreza.intelligencecameralightapp.BasePresenter;
import com.elreza.intelligencecameralightapp.Consumer.AddConsumerContact;
import com.elreza.intelligencecameralightapp.Consumer.AddGroupPresenter;
import com.elreza.intelligencecameralightapp.Consumer.AddRelPhonePresenter;
import com.elreza.intelligencecameralightapp.Consumer.GroupListPresenter;
import com.elreza.intelligencecameralightapp.Consumer.MemberJobPresenter;
import com.elreza.intelligencecameralightapp.Consumer.MemberMenuListPresenter;
import com.elreza.intelligencecameralightapp.Consumer.entity.ConsumerGroup;
import com.elreza.intelligencecameralightapp.Consumer.entity.Member;
import com.elreza.intelligencecameralightapp.Consumer.entity.MemunEntity;
import com.elreza.intelligencecameralightapp.Consumer.entity.MenuResponse;
import com.elreza.intelligencecameralightapp.Consumer.presenter.SaveConsumerPresenter;
import com.elreza.intelligencecameralightapp.Consumer.presenter.UploadConsumerComparisonPicPresenter;
import com.elreza.intelligencecameralightapp.Consumer.presenter.UploadConsumerShowPicPresenter;
import com.elreza.intelligencecameralightapp.Entity.MemberJob;
import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.notice.MyNoticeListener;
import com.elreza.intelligencecameralightapp.notice.entity.GenderSelectSth;
import com.elreza.intelligencecameralightapp.utils.ClickTimeSpanUtil;
import com.elreza.intelligencecameralightapp.utils.Constants;
import com.elreza.intelligencecameralightapp.utils.SharedPreferencesUtils;
import com.elreza.intelligencecameralightapp.utils.imageprocess.utils.GlideLoader;
import com.elreza.intelligencecameralightapp.utils.imageprocess.utils.ImageConfig;
import com.elreza.intelligencecameralightapp.utils.imageprocess.utils.ImageSelector;
import com.elreza.intelligencecameralightapp.widget.AddRelPhoneDialog;
import com.elreza.intelligencecameralightapp.widget.ChooseConsumerGroupDialog;
import com.elreza.intelligencecameralightapp.widget.ChooseConsumerJobDialog;
import com.elreza.intelligencecameralightapp.widget.ChooseGroupDialog;
import com.elreza.intelligencecameralightapp.widget.ConsumerGenderSelectSthDialog;
import com.elreza.intelligencecameralightapp.widget.EditDialog;
import com.elreza.intelligencecameralightapp.widget.OperationDialog;
import com.elreza.intelligencecameralightapp.widget.RelPhoneDialog;
import com.elreza.intelligencecameralightapp.widget.TipsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts both as the click listener for the form's own views and as the presenter callback target,
 * so every presenter built in onCreateView reports through the overrides near the end of the
 * class. Several of those overrides wrap their work in runOnUiThread, because the callback can
 * arrive on another thread. The fragment is shown and hidden inside the same FragmentManager as
 * the list fragment tagged "2".
 */
public class AddConsumerFragment extends Fragment implements View.OnClickListener, AddConsumerContact.View {
    private View mMainView;

    /**
     * Holds this same fragment so code inside anonymous listeners can pass it to
     * ImageSelector.open, which routes picker results back to this fragment's onActivityResult
     * rather than the activity's.
     */
    private Fragment mFragment;
    private TextView headerAddTv;
    private TextView headerExchangeTv;
    private TextView addconsumeritleTv;
    private RelativeLayout mShowPicRl;
    private RelativeLayout mRecognitionRl;
    private EditText nameEt;
    private TextView genderTv;
    private EditText idCardEt;
    private EditText nationalityEt;
    private TextView jobvalTv;
    private EditText phonenumEt;

    private TextView groupvalTv;
    private TextView addgroupTv;

    private TextView mNoteTitleTv;
    private EditText mNoteEditTv;
    private String mNoteContentStr;
    private TextView mRelativePhoneTv;

    private ImageView alarmIv;
    private ImageView manageOnIv;

    /**
     * Holds all the permission checkboxes. It is made visible only while isManager is 1. The boxes
     * form six parent/child groups: sbglCb with five children, yhglCb with five, tzglCb with five,
     * zdxtCb with four, and sjtjCb and pzglCb with one child each. Each box is matched to one menu
     * UUID in setUpAuthority and extractConsumerAuthority, so adding a box means touching both
     * methods and the itemclick listener.
     */
    private RelativeLayout authorityRl;
    /*权限的checkBox控件*/
    private CheckBox sbglCb;
    private CheckBox xjsbCb;
    private CheckBox cksbCb;
    private CheckBox bjsbCb;
    private CheckBox scsbCb;
    private CheckBox sbsbCb;

    private CheckBox yhglCb;
    private CheckBox xjyhCb;
    private CheckBox ckyhCb;
    private CheckBox bjyhCb;
    private CheckBox scyhCb;
    private CheckBox xwjlCb;

    private CheckBox tzglCb;
    private CheckBox xjtzCb;
    private CheckBox cktzCb;
    private CheckBox bjtzCb;
    private CheckBox sctzCb;
    private CheckBox cfjlCb;

    private CheckBox zdxtCb;
    private CheckBox xjzdCb;
    private CheckBox ckzdCb;
    private CheckBox bjzdCb;
    private CheckBox sczdCb;

    private CheckBox sjtjCb;
    private CheckBox xjsjCb;

    private CheckBox pzglCb;
    private CheckBox sppzCb;

    private ImageView backIv;
    private TextView saveTv;

    private SwipeRefreshLayout swipeRefreshLayout;

    private AddGroupPresenter mAddGroupPresenter;//添加分组
    private GroupListPresenter mGroupListPresenter;//获取消费者分组的presenter
    private MemberMenuListPresenter mMemberMenuListPresenter;
    private MemberJobPresenter mMemberJobPresenter;
    private UploadConsumerShowPicPresenter mUploadShowPresenter;
    private UploadConsumerComparisonPicPresenter mUploadComparisoPresenter;
    /**
     * One presenter serves both create and update. saveConsumer and updateConsumer pass pageType
     * as a second argument so it can tell the two requests apart.
     */
    private SaveConsumerPresenter mSaveConsumerPresenter;
    private AddRelPhonePresenter mAddRelPhonePresenter;

    private ImageView mShowPicIv;
    private ImageView mShowPicCloseIv;
    private ImageView mRecognitionIv;
    private ImageView mRecognitionCloseIv;

    /**
     * Shared by the two photo-delete confirmations in ShowPicClickListener and
     * RecognizepicClickListener. A fresh TipsDialog replaces it on each tap, so only the most
     * recently opened one is referenced.
     */
    private TipsDialog deleteDialog = null;

    private int pageType;//0新建用户 1查看用户 2编辑用户
    /**
     * Must be non-null whenever pageType is 1 or 2. The view and edit branches of
     * onActivityCreated, the relative-phone dialog and updateConsumer dereference it without a
     * check. It stays null in create mode.
     */
    private Member lookMember;//查看消费者时的详细信息

    private String starttime;//时间
    /**
     * starttime, endtime, mSelectedGroupEntity, condition, transmitIsManager and mType are only
     * read from the arguments here. They are passed unchanged into the new ConsumerListFragment
     * built in saveConsumerSuccess, so the list reopens with the same filter it had before.
     */
    private String endtime;
    private ConsumerGroup mSelectedGroupEntity;
    private String condition;
    /**
     * Kept apart from isManager. This is the caller's value, handed back to the list fragment,
     * while isManager is this form's own manager toggle for the consumer being edited.
     */
    private int transmitIsManager;

    private ChooseGroupDialog chooseGroupDialog;
    /**
     * 1 means the consumer is a manager; any other value means not. It is toggled by iv_manage_on.
     * When it is 1, saveConsumer and updateConsumer add isManager, a password value and the pruned
     * memberMenu list to the request.
     */
    private int isManager;
    /**
     * 0 is off and 1 is on, and it starts at 0 for a new consumer. The iv_alarm handler only flips
     * between these two values, and the field is sent as "alarmState" on save and update.
     */
    private int alarmState;

    private ArrayList<ConsumerGroup> mConsumerGooupList;//这个是分组列表，加载所有分组
    /**
     * Holds the groups currently chosen for this consumer. Edit mode seeds it from lookMember, and
     * the group dialog's confirm rebuilds it from the checked entries. saveConsumer and
     * updateConsumer join its UUIDs with ";" into the groupUuid parameter.
     */
    private ArrayList<ConsumerGroup> mChoooseGooupList = new ArrayList<ConsumerGroup>();

    private OperationDialog mOperationDialog;//拍照还是请用相册的dialog
    private ChooseConsumerJobDialog mChooseConsumerJobDialog;//选择职业的dialog
    private ChooseConsumerGroupDialog mChooseConsumerGroupDialog;//选择分组的dialog
    private EditDialog mEditDialog;//创建分组的dialog

    private RelPhoneDialog mRelPhoneDialog;//显示关联的手机号码
    /**
     * Starts as an empty string. In create mode the dialog only stores the typed number here and
     * saveConsumer sends it as relPhone. In edit mode the number is sent at once through
     * mAddRelPhonePresenter, and a failure resets this field to the member's stored number.
     */
    private String mRelPhone = "";
    private AddRelPhoneDialog mAddrelphoneDialog;


    private int mType;

    private MemberJob selectedJob;//选择的职业

    /**
     * Filled by getMemberJobListSuccess. ChooseConsumerJobDialog receives this same list and sets
     * the checked flags on its objects, which is why the confirm listener can find the choice by
     * scanning for the first checked entry.
     */
    private ArrayList<MemberJob> memberJobList = new ArrayList<MemberJob>();
    /**
     * The intent extra key the image picker uses to return its list of chosen file paths.
     * onActivityResult reads it for both request codes.
     */
    private String EXTRA_RESULT = "select_result";
    private ArrayList<String> mPathList = new ArrayList<>();
    /**
     * REQUEST_CODE1 is used for the show picture and REQUEST_CODE2 for the comparison picture. The
     * picker returns the code unchanged, and onActivityResult branches on it to decide which
     * ImageView and which path field receive the result.
     */
    public int REQUEST_CODE1 = 2000;
    public int REQUEST_CODE2 = 2001;//两个照片的code


    /**
     * Holds the full menu tree from getMemberMenuListSuccess, as parents each with a child list.
     * extractConsumerAuthority prunes it in place, and removed entries only come back when the
     * menu list is fetched again.
     */
    private ArrayList<MenuResponse> memberMenuList = new ArrayList<MenuResponse>();

    /**
     * These four values are set in onActivityCreated and passed to crop in openCamera and
     * openThumb: a 1:1 frame cropped to 800 by 800 pixels.
     */
    private int mAspectX;//宽高比
    private int mAspectY;
    private int mImageWidth;//宽高的像素数
    private int mImageHeight;

    /**
     * Also used to mark which genderList entry is selected before the gender dialog opens. It is
     * sent as a string through String.valueOf.
     */
    private int sex = 1;//1是男2是女
    private ArrayList<GenderSelectSth> genderList = new ArrayList<>();//性别的选择列表
    private ConsumerGenderSelectSthDialog mConsumerGenderSelectSthDialog;//选择性别的dialog

    /**
     * Holds the local file path returned by the picker, not a server path. The delete confirmation
     * clears it to an empty string, and the save branches upload it only when it is non-empty.
     */
    private String showPic;//记录上传的大图
    /**
     * In edit mode this starts as the server path copied from lookMember, so checkAttribute passes
     * without a new pick. After a pick it holds the local file path. Deleting the photo sets it to
     * an empty string, which makes checkAttribute return 3.
     */
    private String comparisonPic;//记录上传的对比图

    /**
     * Filled either by onshowImgUploadSuccess or by copying lookMember's path in the edit branch
     * of the save handler. saveConsumer and updateConsumer send it as showPic only when it is
     * non-empty.
     */
    private String serverShowPic;//服务器返回的大图
    private String serverComparisonPic;//服务器返回的对比图

    /**
     * Both flags become true only in onActivityResult after a successful pick. In edit mode they
     * decide whether the save handler uploads a new file or reuses the server path already stored
     * on lookMember.
     */
    private boolean isEditShowPic;//是否编辑了大图
    private boolean isEditComparisonPic;//是否编辑了标准照片


    /**
     * Reads the launch arguments and builds the presenters; all view binding waits for
     * onActivityCreated. If there is no argument bundle, pageType stays 0 and the screen opens in
     * create mode with no member. The member is read only for modes 1 and 2.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing "pageType" key defaults to 0, the create mode.
            pageType = bundle.getInt("pageType", 0);//获取type
            if (pageType == 1 || pageType == 2) {
                lookMember = (Member) bundle.getSerializable("member");
            }
            starttime = bundle.getString("starttime");
            endtime = bundle.getString("endtime");
            transmitIsManager = bundle.getInt("isManager");
            mSelectedGroupEntity = (ConsumerGroup) bundle.getSerializable("mSelectedGroupEntity");
            condition = bundle.getString("condition");
            mType = bundle.getInt("mType");
        }
        // Stored for the picker calls; see the field comment.
        mFragment = this;
        mMainView = inflater.inflate(R.layout.fragment_addconsumer, container, false);
        // The presenters must exist before onActivityCreated runs, because it starts the job and
        // menu requests through them. Each receives this fragment as its view and calls back into
        // the matching override below.
        mAddGroupPresenter = new AddGroupPresenter(getContext(), this);//添加分组的Presenter
        mGroupListPresenter = new GroupListPresenter(getContext(), this);
        mMemberMenuListPresenter = new MemberMenuListPresenter(getContext(), this);
        mMemberJobPresenter = new MemberJobPresenter(getContext(), this);
        mUploadShowPresenter = new UploadConsumerShowPicPresenter(getContext(), this);
        mUploadComparisoPresenter = new UploadConsumerComparisonPicPresenter(getContext(), this);
        mSaveConsumerPresenter = new SaveConsumerPresenter(getContext(), this);
        mAddRelPhonePresenter = new AddRelPhonePresenter(getContext(), this);

        return mMainView;
    }


    /**
     * Binds the views, wires the listeners and then configures one of the three modes. The order
     * matters: initImageView must run before the mode branches, which use mShowPicIv and the close
     * icons, and initGenderList must run before the branches that mark the selected gender. The
     * branches run after initImageView, so their image loads and close-icon visibility override
     * what initImageView set.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //选择照片匡大小，默认是正方形，宽高相等
        mAspectX = mAspectY = 1;
        // A side of 800 pixels, together with the 1:1 aspect above, means every picked photo is
        // cropped to an 800 by 800 square.
        mImageWidth = mImageHeight = 800;
        initGenderList();//初始化一下，性别选择的结构

        headerAddTv = (TextView) mMainView.findViewById(R.id.header_add_tv);
        headerAddTv.setVisibility(View.GONE);
        headerExchangeTv = (TextView) mMainView.findViewById(R.id.header_exchange_tv);
        headerExchangeTv.setVisibility(View.GONE);
        addconsumeritleTv = (TextView) mMainView.findViewById(R.id.header_title_tv);
        // Typeface.createFromAsset throws if the font asset is missing, so this asset path must
        // exist in the app's assets.
        Typeface face = Typeface.createFromAsset(getActivity().getAssets(), "fonts/PINGFANG-REGULAR.TTF");
        addconsumeritleTv.setTypeface(face);
        if (pageType == 0) {// “0”新建用户
            addconsumeritleTv.setText("新建用户");
        } else if (pageType == 1) {//“1”查看用户
            addconsumeritleTv.setText("查看用户");
        } else if(pageType == 2){//“2”是编辑用户
            addconsumeritleTv.setText("编辑用户");
        }
        mShowPicRl = (RelativeLayout) mMainView.findViewById(R.id.consumer_showpic_img);
        mRecognitionRl = (RelativeLayout) mMainView.findViewById(R.id.consumer_recognitionpic_img);
        // Type 0 binds the show-picture views inside mShowPicRl and type 1 binds the recognition
        // views, setting mShowPicIv, mRecognitionIv and both close icons.
        initImageView(mShowPicRl, 0);//初始化
        initImageView(mRecognitionRl, 1);

        nameEt = (EditText) mMainView.findViewById(R.id.addconsumer_nameval_tv);
        genderTv = (TextView) mMainView.findViewById(R.id.gender_tx);
        idCardEt = (EditText) mMainView.findViewById(R.id.addconsumer_idcard_et);
        nationalityEt = (EditText) mMainView.findViewById(R.id.addconsumer_nationality_et);
        jobvalTv = (TextView) mMainView.findViewById(R.id.consumer_jobval_et);
        phonenumEt = (EditText) mMainView.findViewById(R.id.addconsumer_phonenum_tv);
        groupvalTv = (TextView) mMainView.findViewById(R.id.consumer_groupval_tv);
        addgroupTv = (TextView) mMainView.findViewById(R.id.consumer_addgroup_tv);
        mNoteTitleTv = (TextView) mMainView.findViewById(R.id.consumer_notetitle_tv);
        mNoteEditTv = (EditText) mMainView.findViewById(R.id.consumer_noteval_et);
        // Caps the note at 200 characters and keeps the title counter current. Text set through
        // setText in the view and edit branches also passes through this watcher, so the counter
        // reflects a loaded note too.
        mNoteEditTv.addTextChangedListener(mTextWatcher);

        mRelativePhoneTv = (TextView) mMainView.findViewById(R.id.consumer_addrelativephone_tv);

        alarmIv = (ImageView) mMainView.findViewById(R.id.iv_alarm);
        manageOnIv = (ImageView) mMainView.findViewById(R.id.iv_manage_on);

        authorityRl = (RelativeLayout) mMainView.findViewById(R.id.consumer_authority_rl);
        // Hidden by default. Only the view and edit branches, or the manager toggle, make it
        // visible again.
        authorityRl.setVisibility(View.GONE);

        backIv = (ImageView) mMainView.findViewById(R.id.addconsumer_back);
        backIv.setOnClickListener(this);

        sbglCb = (CheckBox) mMainView.findViewById(R.id.cb_sbgl);
        xjsbCb = (CheckBox) mMainView.findViewById(R.id.cb_xjsb);
        bjsbCb = (CheckBox) mMainView.findViewById(R.id.cb_bjsb);
        cksbCb = (CheckBox) mMainView.findViewById(R.id.cb_cksb);
        scsbCb = (CheckBox) mMainView.findViewById(R.id.cb_scsb);
        sbsbCb = (CheckBox) mMainView.findViewById(R.id.cb_sbsb);

        yhglCb = (CheckBox) mMainView.findViewById(R.id.cb_yhgl);
        xjyhCb = (CheckBox) mMainView.findViewById(R.id.cb_xjyh);
        ckyhCb = (CheckBox) mMainView.findViewById(R.id.cb_ckyh);
        bjyhCb = (CheckBox) mMainView.findViewById(R.id.cb_bjyh);
        scyhCb = (CheckBox) mMainView.findViewById(R.id.cb_scyh);
        xwjlCb = (CheckBox) mMainView.findViewById(R.id.cb_xwjl);

        tzglCb = (CheckBox) mMainView.findViewById(R.id.cb_tzgl);
        xjtzCb = (CheckBox) mMainView.findViewById(R.id.cb_xjtz);
        cktzCb = (CheckBox) mMainView.findViewById(R.id.cb_cktz);
        bjtzCb = (CheckBox) mMainView.findViewById(R.id.cb_bjtz);
        sctzCb = (CheckBox) mMainView.findViewById(R.id.cb_sctz);
        cfjlCb = (CheckBox) mMainView.findViewById(R.id.cb_cfjl);

        zdxtCb = (CheckBox) mMainView.findViewById(R.id.cb_zdxt);
        xjzdCb = (CheckBox) mMainView.findViewById(R.id.cb_xjzd);
        ckzdCb = (CheckBox) mMainView.findViewById(R.id.cb_ckzd);
        bjzdCb = (CheckBox) mMainView.findViewById(R.id.cb_bjzd);
        sczdCb = (CheckBox) mMainView.findViewById(R.id.cb_sczd);

        sjtjCb = (CheckBox) mMainView.findViewById(R.id.cb_sjtj);
        xjsjCb = (CheckBox) mMainView.findViewById(R.id.cb_xjsj);

        pzglCb = (CheckBox) mMainView.findViewById(R.id.cb_pzgl);
        sppzCb = (CheckBox) mMainView.findViewById(R.id.cb_sppz);


        saveTv = (TextView) mMainView.findViewById(R.id.addconsumer_save_tv);

        // Every permission checkbox shares one listener that dispatches on the view id. It keeps
        // each parent box in line with its children; see itemclick.
        sbglCb.setOnClickListener(itemclick);
        xjsbCb.setOnClickListener(itemclick);
        cksbCb.setOnClickListener(itemclick);
        bjsbCb.setOnClickListener(itemclick);
        scsbCb.setOnClickListener(itemclick);
        sbsbCb.setOnClickListener(itemclick);

        yhglCb.setOnClickListener(itemclick);
        xjyhCb.setOnClickListener(itemclick);
        ckyhCb.setOnClickListener(itemclick);
        bjyhCb.setOnClickListener(itemclick);
        scyhCb.setOnClickListener(itemclick);
        xwjlCb.setOnClickListener(itemclick);

        tzglCb.setOnClickListener(itemclick);
        xjtzCb.setOnClickListener(itemclick);
        cktzCb.setOnClickListener(itemclick);
        bjtzCb.setOnClickListener(itemclick);
        sctzCb.setOnClickListener(itemclick);
        cfjlCb.setOnClickListener(itemclick);

        zdxtCb.setOnClickListener(itemclick);
        xjzdCb.setOnClickListener(itemclick);
        ckzdCb.setOnClickListener(itemclick);
        bjzdCb.setOnClickListener(itemclick);
        sczdCb.setOnClickListener(itemclick);

        sjtjCb.setOnClickListener(itemclick);
        xjsjCb.setOnClickListener(itemclick);
        pzglCb.setOnClickListener(itemclick);
        sppzCb.setOnClickListener(itemclick);

        // These views are handled by this fragment's own onClick switch, which applies the
        // double-click guard first.
        saveTv.setOnClickListener(this);
        jobvalTv.setOnClickListener(this);
        groupvalTv.setOnClickListener(this);
        addgroupTv.setOnClickListener(this);
        mRelativePhoneTv.setOnClickListener(this);


        alarmIv.setOnClickListener(this);
        manageOnIv.setOnClickListener(this);

        // Both requests are asynchronous; their results land in getMemberMenuListSuccess and
        // getMemberJobListSuccess. The edit branch below reads memberJobList right away, so it
        // sees only whatever the list already holds at this point.
        getMermberMenuList();
        getMermberJobList();
        // Create mode: every input is enabled and the form starts blank apart from the default
        // gender and the off switches.
        if (pageType == 0) {
            mShowPicIv.setEnabled(true);
            mRecognitionIv.setEnabled(true);
            nameEt.setEnabled(true);
            genderTv.setEnabled(true);
            genderTv.setOnClickListener(this);
            // Marks the genderList entry whose id equals the default sex of 1, so the gender
            // dialog opens with that entry selected.
            for (GenderSelectSth gd : genderList) {
                if (gd.getId() == sex)
                    gd.setSelected(true);
            }
            idCardEt.setEnabled(true);
            nationalityEt.setEnabled(true);
            jobvalTv.setEnabled(true);
            phonenumEt.setEnabled(true);
            groupvalTv.setEnabled(true);
            addgroupTv.setEnabled(true);

            alarmIv.setEnabled(true);
            manageOnIv.setEnabled(true);

            saveTv.setEnabled(true);

            sbglCb.setEnabled(true);
            xjsbCb.setEnabled(true);
            cksbCb.setEnabled(true);
            bjsbCb.setEnabled(true);
            scsbCb.setEnabled(true);
            sbsbCb.setEnabled(true);

            yhglCb.setEnabled(true);
            xjyhCb.setEnabled(true);
            ckyhCb.setEnabled(true);
            bjyhCb.setEnabled(true);
            scyhCb.setEnabled(true);
            xwjlCb.setEnabled(true);

            tzglCb.setEnabled(true);
            xjtzCb.setEnabled(true);
            cktzCb.setEnabled(true);
            bjtzCb.setEnabled(true);
            sctzCb.setEnabled(true);
            cfjlCb.setEnabled(true);

            zdxtCb.setEnabled(true);
            xjzdCb.setEnabled(true);
            ckzdCb.setEnabled(true);
            bjzdCb.setEnabled(true);
            sczdCb.setEnabled(true);

            sjtjCb.setEnabled(true);
            xjsjCb.setEnabled(true);
            pzglCb.setEnabled(true);
            sppzCb.setEnabled(true);
        } else if (pageType == 1) {//查看用户
            //照片的删除关闭按钮不可见
            mShowPicCloseIv.setVisibility(View.GONE);
            mRecognitionCloseIv.setVisibility(View.GONE);

            // View mode reloads each picture with centerCrop, replacing the fitCenter load from
            // initImageView. An empty path skips the load and leaves initImageView's default
            // image. Both ImageViews are then disabled so they cannot open the picker.
            if (lookMember.getShowPic() != null && lookMember.getShowPic().length() > 0) {//显示大图
                Glide.with(getContext())
                        .load(Constants.HTTP_URL_IMAGESERVER + lookMember.getShowPic())
                        .placeholder(R.drawable.device_location)
                        .error(R.drawable.device_location)
                        .centerCrop()
                        .into(mShowPicIv);
            }

            mShowPicIv.setEnabled(false);
            if (lookMember.getComparisonPic() != null && lookMember.getComparisonPic().length() > 0) {//显示对比图
                Glide.with(getContext())
                        .load(Constants.HTTP_URL_IMAGESERVER + lookMember.getComparisonPic())
                        .placeholder(R.drawable.device_location)
                        .error(R.drawable.device_location)
                        .centerCrop()
                        .into(mRecognitionIv);
            }
            mRecognitionIv.setEnabled(false);

            nameEt.setEnabled(false);
            nameEt.setText(lookMember.getName());

            genderTv.setEnabled(false);
            // A sex value of 1 shows 男. Every other value, including unexpected ones, shows 女.
            genderTv.setText(lookMember.getSex() == 1 ? "男" : "女");

            idCardEt.setEnabled(false);
            if (lookMember.getIdCrad() != null && lookMember.getIdCrad().length() > 0)
                idCardEt.setText(lookMember.getIdCrad());

            nationalityEt.setEnabled(false);
            if (lookMember.getNationality() != null && lookMember.getNationality().length() > 0)
                nationalityEt.setText(lookMember.getNationality());

            jobvalTv.setEnabled(false);
            if (lookMember.getJobName() != null && lookMember.getJobName().length() > 0)
            jobvalTv.setText(lookMember.getJobName());


            phonenumEt.setEnabled(false);
            if (lookMember.getPhone() != null && lookMember.getPhone().length() > 0)
                phonenumEt.setText(lookMember.getPhone());
            // The note is filled but locked. The watcher still runs on this setText and updates
            // the counter in the title.
            mNoteEditTv.setEnabled(false);
            mNoteEditTv.setText(lookMember.getNote());


            // The group field stays enabled in view mode so that tapping it reaches the pageType
            // == 1 branch of onClick, which shows the group names in a read-only TipsDialog.
            groupvalTv.setEnabled(true);
            if (lookMember.getGroupName() != null && lookMember.getGroupName().length() > 0)
                groupvalTv.setText(lookMember.getGroupName());


            addgroupTv.setEnabled(false);

            alarmIv.setEnabled(false);
            // Only 0 shows the off image; any other stored alarm state shows on. This branch does
            // not copy the value into alarmState, since nothing is saved in this mode.
            if (lookMember.getAlarmState() == 0) {
                alarmIv.setBackgroundResource(R.drawable.off);
            } else {
                alarmIv.setBackgroundResource(R.drawable.on);
            }


            manageOnIv.setEnabled(false);
            // A manager's permissions are shown in the panel, with every box disabled by
            // setUpAuthority(1) and checked from the member's menu list.
            if (lookMember.getIsManager() == 1) {
                manageOnIv.setBackgroundResource(R.drawable.on);
                authorityRl.setVisibility(View.VISIBLE);
                setUpAuthority(pageType);
            } else {
                manageOnIv.setBackgroundResource(R.drawable.off);
                authorityRl.setVisibility(View.GONE);
            }

            // View mode has no save action, so the button is both disabled and removed from the
            // layout.
            saveTv.setEnabled(false);
            saveTv.setVisibility(View.GONE);
        } else if (pageType == 2) {//编辑用户
            // Edit mode shows each picture's close icon only when the member already has that
            // picture, so an empty slot cannot be "deleted".
            if (lookMember.getShowPic() != null && lookMember.getShowPic().length() > 0) {
                Glide.with(getContext())
                        .load(Constants.HTTP_URL_IMAGESERVER + lookMember.getShowPic())
                        .placeholder(R.drawable.device_location)
                        .error(R.drawable.device_location)
                        .centerCrop()
                        .into(mShowPicIv);
                mShowPicCloseIv.setVisibility(View.VISIBLE);
            } else {
                mShowPicCloseIv.setVisibility(View.GONE);
            }

            mShowPicIv.setEnabled(true);
            if (lookMember.getComparisonPic() != null && lookMember.getComparisonPic().length() > 0) {
                Glide.with(getContext())
                        .load(Constants.HTTP_URL_IMAGESERVER + lookMember.getComparisonPic())
                        .placeholder(R.drawable.device_location)
                        .error(R.drawable.device_location)
                        .centerCrop()
                        .into(mRecognitionIv);
                mRecognitionCloseIv.setVisibility(View.VISIBLE);
            } else {
                mRecognitionCloseIv.setVisibility(View.GONE);
            }
            // Copying the server path here lets checkAttribute pass when the comparison picture is
            // left unchanged. The save handler then reuses lookMember's path instead of uploading.
            comparisonPic = lookMember.getComparisonPic();

            mRecognitionIv.setEnabled(true);

            nameEt.setEnabled(true);
            nameEt.setText(lookMember.getName());

            genderTv.setEnabled(true);
            genderTv.setText(lookMember.getSex() == 1 ? "男" : "女");
            // Copying the stored gender means an untouched gender is sent back as it was, and the
            // dialog opens with that entry marked.
            sex = lookMember.getSex();
            for (GenderSelectSth gd : genderList) {
                if (gd.getId() == sex)
                    gd.setSelected(true);
            }

            genderTv.setOnClickListener(this);

            idCardEt.setEnabled(true);
            if (lookMember.getIdCrad() != null && lookMember.getIdCrad().length() > 0)
                idCardEt.setText(lookMember.getIdCrad());

            nationalityEt.setEnabled(true);
            if (lookMember.getNationality() != null && lookMember.getNationality().length() > 0)
            nationalityEt.setText(lookMember.getNationality());

            jobvalTv.setEnabled(true);
            // Matches the member's job id against memberJobList by equals and marks that job
            // checked, so the job dialog opens with it selected. This only finds a match if the
            // list is already populated at this moment. Otherwise selectedJob stays null until the
            // user confirms a job in the dialog.
            if (lookMember.getJobName() != null && lookMember.getJobName().length() > 0) {
                jobvalTv.setText(lookMember.getJobName());
                if (memberJobList != null && memberJobList.size() > 0) {
                    for (int i = 0; i < memberJobList.size(); i++) {
                        if (memberJobList.get(i).getId().equals(lookMember.getJobId())) {
                            selectedJob = memberJobList.get(i);
                            memberJobList.get(i).setChecked(true);
                            break;
                        }
                    }
                }
            }


            phonenumEt.setEnabled(true);
            if (lookMember.getPhone() != null && lookMember.getPhone().length() > 0)
            phonenumEt.setText(lookMember.getPhone());
            mNoteEditTv.setText(lookMember.getNote());

            groupvalTv.setEnabled(true);
            // The member stores its groups as two parallel ";"-separated strings. For example, a
            // uuid string of "a;b" with names "X;Y" yields the groups (a,X) and (b,Y). The name
            // string must have at least as many parts as the uuid string, because the same index
            // is used for both arrays.
            if (lookMember.getGroupName() != null && lookMember.getGroupName().length() > 0) {
                groupvalTv.setText(lookMember.getGroupName());
                String groupUuid = lookMember.getGroupUuid();
                String groupName = lookMember.getGroupName();
                String[] groupUuidArray = groupUuid.split(";");
                String[] groupNameArray = groupName.split(";");
                mChoooseGooupList.clear();
                for (int i = 0; i < groupUuidArray.length; i++) {
                    String gpUuid = groupUuidArray[i];
                    String gpName = groupNameArray[i];
                    ConsumerGroup gp = new ConsumerGroup(gpUuid, gpName);
                    mChoooseGooupList.add(gp);
                }
            }


            addgroupTv.setEnabled(true);

            alarmIv.setEnabled(true);
            // The stored state is copied into alarmState so that the toggle starts from the saved
            // value and an untouched switch is sent back unchanged.
            if (lookMember.getAlarmState() == 0) {
                alarmIv.setBackgroundResource(R.drawable.off);
                alarmState = 0;
            } else {
                alarmIv.setBackgroundResource(R.drawable.on);
                alarmState = 1;
            }
            manageOnIv.setEnabled(true);
            // Copied so the iv_manage_on toggle and the save request start from the stored manager
            // flag.
            this.isManager = lookMember.getIsManager();
            if (isManager == 1) {
                manageOnIv.setBackgroundResource(R.drawable.on);
                authorityRl.setVisibility(View.VISIBLE);
                setUpAuthority(pageType);
            } else {
                manageOnIv.setBackgroundResource(R.drawable.off);
                authorityRl.setVisibility(View.GONE);
            }

            // The same save handler runs for edit mode; only the label changes. onClick chooses
            // the update path from pageType == 2.
            saveTv.setText("更新");
            saveTv.setEnabled(true);
        }
    }

    /**
     * Ids 1 and 2 are the same values the sex field uses, so entries are matched by id when
     * marking the selection. Clearing first keeps the list at two entries if the method runs
     * again.
     */
    private void initGenderList() {
        genderList.clear();
        GenderSelectSth male = new GenderSelectSth();
        male.setId(1);
        male.setName("男");
        GenderSelectSth female = new GenderSelectSth();
        female.setId(2);
        female.setName("女");
        genderList.add(male);
        genderList.add(female);
    }

    /**
     * Fills the permission panel from lookMember's menu list. pageType 1 disables every box and
     * pageType 2 enables them; any other value leaves the enabled state as it is. Each of the six
     * parent groups is then looked up by its parent UUID. A found parent is checked and its
     * children are checked by the group-specific helper; a missing parent unchecks the parent and
     * all its children.
     */
    public void setUpAuthority(int pageType) {//编辑权限
        if (pageType == 1) {
            sbglCb.setEnabled(false);
            xjsbCb.setEnabled(false);
            cksbCb.setEnabled(false);
            bjsbCb.setEnabled(false);
            scsbCb.setEnabled(false);
            sbsbCb.setEnabled(false);

            yhglCb.setEnabled(false);
            xjyhCb.setEnabled(false);
            ckyhCb.setEnabled(false);
            bjyhCb.setEnabled(false);
            scyhCb.setEnabled(false);
            xwjlCb.setEnabled(false);

            tzglCb.setEnabled(false);
            xjtzCb.setEnabled(false);
            cktzCb.setEnabled(false);
            bjtzCb.setEnabled(false);
            sctzCb.setEnabled(false);
            cfjlCb.setEnabled(false);

            zdxtCb.setEnabled(false);
            xjzdCb.setEnabled(false);
            ckzdCb.setEnabled(false);
            bjzdCb.setEnabled(false);
            sczdCb.setEnabled(false);

            sjtjCb.setEnabled(false);
            xjsjCb.setEnabled(false);

            pzglCb.setEnabled(false);
            sppzCb.setEnabled(false);
        } else if (pageType == 2) {
            sbglCb.setEnabled(true);
            xjsbCb.setEnabled(true);
            cksbCb.setEnabled(true);
            bjsbCb.setEnabled(true);
            scsbCb.setEnabled(true);
            sbsbCb.setEnabled(true);

            yhglCb.setEnabled(true);
            xjyhCb.setEnabled(true);
            ckyhCb.setEnabled(true);
            bjyhCb.setEnabled(true);
            scyhCb.setEnabled(true);
            xwjlCb.setEnabled(true);

            tzglCb.setEnabled(true);
            xjtzCb.setEnabled(true);
            cktzCb.setEnabled(true);
            bjtzCb.setEnabled(true);
            sctzCb.setEnabled(true);
            cfjlCb.setEnabled(true);

            zdxtCb.setEnabled(true);
            xjzdCb.setEnabled(true);
            ckzdCb.setEnabled(true);
            bjzdCb.setEnabled(true);
            sczdCb.setEnabled(true);

            sjtjCb.setEnabled(true);
            xjsjCb.setEnabled(true);
            pzglCb.setEnabled(true);
            sppzCb.setEnabled(true);
        }
        // The loop runs i from 0 to 5, and each value selects one group branch exactly once. It is
        // simply a way to visit the six groups in a fixed order.
        for (int i = 0; i < 6; i++) {
            if (i == 0) {//设备管理的父节点
                boolean hasSBGL = false;
                int index = 0;
                // A null menu list leaves the found flag false, so the group is treated as not
                // granted and all its boxes are cleared.
                if (lookMember.getMemberMenu() != null) {
                    for (int j = 0; j < lookMember.getMemberMenu().size(); j++) {
                        // Compares against the parent UUID and stops at the first match, keeping
                        // its index so the matching MenuResponse can be handed to
                        // setUpDeviceAuthority.
                        if ("998e68af-f366-4861-a73e-3c42025d9a45".equals(lookMember.getMemberMenu().get(j).getUuid())) {
                            index = j;
                            hasSBGL = true;
                            break;
                        }
                    }
                }


                if (hasSBGL) {
                    sbglCb.setChecked(true);
                    // The found parent's child list decides which of the five children are
                    // checked.
                    setUpDeviceAuthority(lookMember.getMemberMenu().get(index));
                } else {
                    sbglCb.setChecked(false);
                    xjsbCb.setChecked(false);
                    cksbCb.setChecked(false);
                    bjsbCb.setChecked(false);
                    scsbCb.setChecked(false);
                    sbsbCb.setChecked(false);
                }

            } else if (i == 1) {//员工管理的父节点
                boolean hasYGGL = false;
                int index = 0;
                if (lookMember.getMemberMenu() != null) {
                    for (int j = 0; j < lookMember.getMemberMenu().size(); j++) {
                        if ("8b5d0946-0fc1-435f-8c45-46e7c20d4bce".equals(lookMember.getMemberMenu().get(j).getUuid())) {
                            index = j;
                            hasYGGL = true;
                            break;
                        }
                    }
                }
                if (hasYGGL) {
                    yhglCb.setChecked(true);
                    setUpConsumerAuthority(lookMember.getMemberMenu().get(index));
                } else {
                    yhglCb.setChecked(false);
                    xjyhCb.setChecked(false);
                    ckyhCb.setChecked(false);
                    bjyhCb.setChecked(false);
                    scyhCb.setChecked(false);
                    xwjlCb.setChecked(false);
                }
            } else if (i == 2) {//通知管理父节点
                boolean hasTZGL = false;
                int index = 0;
                if (lookMember.getMemberMenu() != null) {
                    for (int j = 0; j < lookMember.getMemberMenu().size(); j++) {
                        if ("37916255-26a1-498d-9df4-5651a7f6a131".equals(lookMember.getMemberMenu().get(j).getUuid())) {
                            hasTZGL = true;
                            index = j;
                            break;
                        }
                    }
                }
                if (hasTZGL) {
                    tzglCb.setChecked(true);
                    setUpNoticeAuthority(lookMember.getMemberMenu().get(index));
                } else {
                    tzglCb.setChecked(false);
                    xjtzCb.setChecked(false);
                    cktzCb.setChecked(false);
                    bjtzCb.setChecked(false);
                    sctzCb.setChecked(false);
                    cfjlCb.setChecked(false);
                }

            } else if (i == 3) {//设置系统的父节点
                boolean hasZDXT = false;
                int index = 0;
                if (lookMember.getMemberMenu() != null) {
                    for (int j = 0; j < lookMember.getMemberMenu().size(); j++) {
                        if ("cec3e136-e8b5-42df-bc9a-de15fe45aa6e".equals(lookMember.getMemberMenu().get(j).getUuid())) {
                            hasZDXT = true;
                            index = j;
                            break;
                        }
                    }
                }
                if (hasZDXT) {
                    zdxtCb.setChecked(true);
                    setUpSystemAuthority(lookMember.getMemberMenu().get(index));
                } else {
                    zdxtCb.setChecked(false);
                    xjzdCb.setChecked(false);
                    ckzdCb.setChecked(false);
                    bjzdCb.setChecked(false);
                    sczdCb.setChecked(false);
                }
            } else if (i == 4) {// 数据统计父节点
                boolean hasSJTJ = false;
                if (lookMember.getMemberMenu() != null) {
                    for (int j = 0; j < lookMember.getMemberMenu().size(); j++) {
                        if ("ac0b3c1a-c29c-4c26-b0a4-08add5365a1c".equals(lookMember.getMemberMenu().get(j).getUuid())) {
                            hasSJTJ = true;
                            break;
                        }
                    }
                }
                // This group has a single child, so the parent's presence alone checks both boxes.
                // Its children in the menu list are not inspected.
                if (hasSJTJ) {
                    sjtjCb.setChecked(true);
                    xjsjCb.setChecked(true);
                } else {
                    sjtjCb.setChecked(false);
                    xjsjCb.setChecked(false);
                }
            } else if (i == 5) {//品质管理父节点
                boolean hasPZGL = false;
                if (lookMember.getMemberMenu() != null) {
                    for (int j = 0; j < lookMember.getMemberMenu().size(); j++) {
                        if ("9945bd9f-cb6f-4d4b-859e-f0e46cd0122e".equals(lookMember.getMemberMenu().get(j).getUuid())) {
                            hasPZGL = true;
                            break;
                        }
                    }
                }
                // Same single-child rule as the group above: the parent's presence checks both
                // pzglCb and sppzCb together.
                if (hasPZGL) {
                    pzglCb.setChecked(true);
                    sppzCb.setChecked(true);
                } else {
                    pzglCb.setChecked(false);
                    sppzCb.setChecked(false);
                }
            }
        }
    }

    /**
     * Sets each of the five child boxes to whether its UUID appears anywhere in the parent's
     * childMenu. The inner scans do not stop early, so duplicates or order in the list make no
     * difference. childMenu must be non-null, because its size is read without a check.
     */
    public void setUpDeviceAuthority(MenuResponse mp) {//编辑设备权限
        sbglCb.setChecked(true);
        ArrayList<MemunEntity> childList = mp.getChildMenu();
        // i runs from 0 to 4, and each value handles one child box once; it is the same
        // fixed-order pattern used in setUpAuthority.
        for (int i = 0; i < 5; i++) {
            if (i == 0) {
                boolean hasXJSB = false;
                for (int j = 0; j < childList.size(); j++) {
                    if ("0e9457cf-d713-4121-a39a-b4a825be3167".equals(childList.get(j).getUuid())) {
                        hasXJSB = true;
                    }
                }
                xjsbCb.setChecked(hasXJSB);
            } else if (i == 1) {
                boolean hasCKSB = false;
                for (int j = 0; j < childList.size(); j++) {
                    if ("81165d61-0430-4574-b3ca-c4af90c1a8d4".equals(childList.get(j).getUuid())) {
                        hasCKSB = true;
                    }
                }
                cksbCb.setChecked(hasCKSB);
            } else if (i == 2) {
                boolean hasBJSB = false;
                for (int j = 0; j < childList.size(); j++) {
                    if ("8f2a6d4d-2004-4720-a470-403dc9bbb9f8".equals(childList.get(j).getUuid())) {
                        hasBJSB = true;
                    }
                }
                bjsbCb.setChecked(hasBJSB);
            } else if (i == 3) {
                boolean hasSCSB = false;
                for (int j = 0; j < childList.size(); j++) {
                    if ("ee63a254-58db-48c9-b6a1-b7e407a839c9".equals(childList.get(j).getUuid())) {
                        hasSCSB = true;
                    }
                }
                scsbCb.setChecked(hasSCSB);
            } else if (i == 4) {
                boolean hasSBJL = false;
                for (int j = 0; j < childList.size(); j++) {
                    if ("25fb3dd8-8256-4f4a-bb4a-751bce7f536b".equals(childList.get(j).getUuid())) {
                        hasSBJL = true;
                    }
                }
                sbsbCb.setChecked(hasSBJL);
            }
        }
    }

    /**
     * Uses the same pattern as setUpDeviceAuthority for the yhglCb group. Each of xjyhCb, ckyhCb,
     * bjyhCb, scyhCb and xwjlCb is checked exactly when its UUID occurs in mp's child list.
     */
    public void setUpConsumerAuthority(MenuResponse mp) {//编辑用户权限
        yhglCb.setChecked(true);
        ArrayList<MemunEntity> childList = mp.getChildMenu();
        for (int i = 0; i < 5; i++) {
            if (i == 0) {
                boolean hasXJYH = false;
                for (int j = 0; j < childList.size(); j++) {
                    if ("d6906851-3255-4c47-b07b-24406bd4d58a".equals(childList.get(j).getUuid())) {
                        hasXJYH = true;
                    }
                }
                xjyhCb.setChecked(hasXJYH);
            } else if (i == 1) {
                boolean hasCKYH = false;
                for (int j = 0; j < childList.size(); j++) {
                    if ("57fbccfc-2939-4a99-85a2-a3c6a62663ec".equals(childList.get(j).getUuid())) {
                        hasCKYH = true;
                    }
                }
                ckyhCb.setChecked(hasCKYH);
            } else if (i == 2) {
                boolean hasBJYH = false;
                for (int j = 0; j < childList.size(); j++) {
                    if ("776ac118-b24a-49e5-84d1-b4d752b9b3a0".equals(childList.get(j).getUuid())) {
                        hasBJYH = true;
                    }
                }
                bjyhCb.setChecked(hasBJYH);
            } else if (i == 3) {
                boolean hasSCYH = false;
                for (int j = 0; j < childList.size(); j++) {
                    if ("51df5061-9a68-410b-98fc-530392796deb".equals(childList.get(j).getUuid())) {
                        hasSCYH = true;
                    }
                }
                scyhCb.setChecked(hasSCYH);
            } else if (i == 4) {
                boolean hasXWJL = false;
                for (int j = 0; j < childList.size(); j++) {
                    if ("f6b2c2c3-bce2-408d-9d45-bcb793b2569f".equals(childList.get(j).getUuid())) {
                        hasXWJL = true;
                    }
                }
                xwjlCb.setChecked(hasXWJL);
            }
        }
    }

    /**
     * Uses the same pattern for the tzglCb group. Each child box mirrors the presence of its UUID
     * in mp's child list, and a missing UUID leaves that box unchecked.
     */
    public void setUpNoticeAuthority(MenuResponse mp) {//编辑通知权限
        tzglCb.setChecked(true);
        ArrayList<MemunEntity> childList = mp.getChildMenu();
        for (int i = 0; i < 5; i++) {
            if (i == 0) {
                boolean hasXJTZ = false;
                for (int j = 0; j < childList.size(); j++) {
                    if ("3f6d3ddc-3dbd-4659-8936-feeb3a087e70".equals(childList.get(j).getUuid())) {
                        hasXJTZ = true;
                    }
                }
                xjtzCb.setChecked(hasXJTZ);
            } else if (i == 1) {
                boolean hasCKTZ = false;
                for (int j = 0; j < childList.size(); j++) {
                    if ("788f5937-28bd-4afd-b357-1198155ab3ed".equals(childList.get(j).getUuid())) {
                        hasCKTZ = true;
                    }
                }
                cktzCb.setChecked(hasCKTZ);
            } else if (i == 2) {
                boolean hasBJTZ = false;
                for (int j = 0; j < childList.size(); j++) {
                    if ("19ad41d2-c3c2-4827-b4e1-e9a27c1a5e8c".equals(childList.get(j).getUuid())) {
                        hasBJTZ = true;
                    }
                }
                bjtzCb.setChecked(hasBJTZ);
            } else if (i == 3) {
                boolean hasSCTZ = false;
                for (int j = 0; j < childList.size(); j++) {
                    if ("890eff7b-64fd-4d1f-b60c-0f79d2c16344".equals(childList.get(j).getUuid())) {
                        hasSCTZ = true;
                    }
                }
                sctzCb.setChecked(hasSCTZ);
            } else if (i == 4) {
                boolean hasCFJL = false;
                for (int j = 0; j < childList.size(); j++) {
                    if ("1c29bd7c-6b50-464a-9b7d-94750da682ba".equals(childList.get(j).getUuid())) {
                        hasCFJL = true;
                    }
                }
                cfjlCb.setChecked(hasCFJL);
            }
        }
    }

    /**
     * Uses the same pattern for the zdxtCb group, which has four children, so the loop bound is 4
     * rather than 5.
     */
    public void setUpSystemAuthority(MenuResponse mp) {//编辑系统权限
        zdxtCb.setChecked(true);
        ArrayList<MemunEntity> childList = mp.getChildMenu();
        for (int i = 0; i < 4; i++) {
            if (i == 0) {
                boolean hasXJZD = false;
                for (int j = 0; j < childList.size(); j++) {
                    if ("e8639136-9b1a-414e-99d8-1b18a789df3f".equals(childList.get(j).getUuid())) {
                        hasXJZD = true;
                    }
                }
                xjzdCb.setChecked(hasXJZD);
            } else if (i == 1) {
                boolean hasCKZD = false;
                for (int j = 0; j < childList.size(); j++) {
                    if ("b1b0be08-2083-43e7-bab4-48981742423a".equals(childList.get(j).getUuid())) {
                        hasCKZD = true;
                    }
                }
                ckzdCb.setChecked(hasCKZD);
            } else if (i == 2) {
                boolean hasBJZD = false;
                for (int j = 0; j < childList.size(); j++) {
                    if ("53de87ce-ec5e-473b-b3e4-ded1e0423526".equals(childList.get(j).getUuid())) {
                        hasBJZD = true;
                    }
                }
                bjzdCb.setChecked(hasBJZD);
            } else if (i == 3) {
                boolean hasSCZD = false;
                for (int j = 0; j < childList.size(); j++) {
                    if ("1e23c32f-0ea9-45d6-8ea6-6cef906bf4c9".equals(childList.get(j).getUuid())) {
                        hasSCZD = true;
                    }
                }
                sczdCb.setChecked(hasSCZD);
            }
        }
    }


    /**
     * Sends the stored auth token under the "Authorization" key. The presenter answers
     * asynchronously through getMemberJobListSuccess, or through onError on failure.
     */
    private void getMermberJobList() {
        String authtoken = SharedPreferencesUtils.getSharedPreferences("authToken", getContext());
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("Authorization", authtoken);
        mMemberJobPresenter.getMemberJobList(params);
    }

    /**
     * Builds the same token-only request for the menu tree, which arrives in
     * getMemberMenuListSuccess and becomes the full list that extractConsumerAuthority later
     * prunes.
     */
    private void getMermberMenuList() {
        String authtoken = SharedPreferencesUtils.getSharedPreferences("authToken", getContext());
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("Authorization", authtoken);
        mMemberMenuListPresenter.getMemberMenuList(params);
    }


    public void initData() {

    }

    public void getStates() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Receives the cropped photo from the picker. The request code decides the slot: REQUEST_CODE1
     * updates showPic and the show picture, and REQUEST_CODE2 updates comparisonPic and the
     * recognition picture. A cancelled result or null data changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);//回调结果
        if (requestCode == REQUEST_CODE1) {//大头照
            if (resultCode == Activity.RESULT_OK && data != null) {
                List<String> pathList = data.getStringArrayListExtra(EXTRA_RESULT);
                // The "-1" entry is dropped before the list is used, so a result holding only "-1"
                // is treated as empty and takes the else branch.
                if (pathList != null && pathList.contains("-1")) {
                    pathList.remove("-1");
                }
                if (pathList != null && pathList.size() > 0) {
                    // The flag tells the edit-mode save to upload this file instead of reusing the
                    // member's server picture.
                    isEditShowPic = true;
                    showPic = pathList.get(0);
                    // Glide is given the application context, so the load is tied to the
                    // application's lifecycle rather than to this fragment's.
                    Glide.with(getActivity().getApplication()).load(pathList.get(0))
                            .placeholder(R.drawable.device_location)
                            .error(R.drawable.device_location)
                            .centerCrop()
                            .into(mShowPicIv);
                    mShowPicCloseIv.setVisibility(View.VISIBLE);
                } else {
                    // An empty pick hides the close icon even if a picture was shown before. The
                    // stored path is left untouched.
                    mShowPicCloseIv.setVisibility(View.GONE);
                }
            }


        } else if (requestCode == REQUEST_CODE2) {//对照图
            if (resultCode == Activity.RESULT_OK && data != null) {
                List<String> pathList = data.getStringArrayListExtra(EXTRA_RESULT);
                if (pathList != null && pathList.contains("-1")) {
                    pathList.remove("-1");
                }
                if (pathList != null && pathList.size() > 0) {
                    comparisonPic = pathList.get(0);
                    isEditComparisonPic = true;
                    Glide.with(getActivity().getApplication()).load(pathList.get(0))
                            .placeholder(R.drawable.device_location)
                            .error(R.drawable.device_location)
                            .centerCrop()
                            .into(mRecognitionIv);
                    mRecognitionCloseIv.setVisibility(View.VISIBLE);
                } else {
                   mRecognitionCloseIv.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * Takes focus so the fragment's root view receives hardware key events, then installs a
     * listener that handles the back key. It runs again on every resume and replaces the previous
     * listener.
     */
    @Override
    public void onResume() {//响应按返回键的操作
        super.onResume();
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of BACK is consumed. The key-down returns false, so the pair
                // acts once per press.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    // The list fragment must already be in the manager under tag "2".
                    // saveConsumerSuccess adds it with that same tag when it replaces the
                    // container.
                    ConsumerListFragment clf = (ConsumerListFragment) getFragmentManager().findFragmentByTag("2");
                    getFragmentManager().beginTransaction().hide(AddConsumerFragment.this).show(clf).commit();//回到消费者用户的列表界面
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Routes taps on the form's own views. Photo taps open a camera-or-album chooser, job and
     * group taps open pickers, the switch images toggle state, and the save button runs validation
     * and then the upload-and-save chain.
     */
    @Override
    public void onClick(View view) {
        // Taps that ClickTimeSpanUtil reports as a fast double click are ignored, so one tap
        // cannot open two dialogs or start two save chains.
        if (ClickTimeSpanUtil.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            // These cases match the layout ids and reuse the same chooser flow as
            // ShowPicClickListener and RecognizepicClickListener. The first option goes to the
            // camera and the second to the album, each tagged with that slot's request code.
            case R.id.consumer_showpic_img://大图头像框
                mOperationDialog = new OperationDialog(getContext());//拍照还是使用相册的选择dialog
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
                        openCamera(REQUEST_CODE1);//相机
                        mOperationDialog.dismiss();
                    }
                });
                mOperationDialog.setSecondOptListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(getContext(), "相册选取", Toast.LENGTH_SHORT).show();
                        openThumb(REQUEST_CODE1);
                        mOperationDialog.dismiss();
                    }
                });
                mOperationDialog.show();
                mOperationDialog.setCancelable(false);
                break;
            case R.id.consumer_recognitionpic_img:
                mOperationDialog = new OperationDialog(getContext());//拍照还是使用相册的选择dialog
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
                        openCamera(REQUEST_CODE2);//相机
                        mOperationDialog.dismiss();
                    }
                });
                mOperationDialog.setSecondOptListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(getContext(), "相册选取", Toast.LENGTH_SHORT).show();
                        openThumb(REQUEST_CODE2);
                        mOperationDialog.dismiss();
                    }
                });
                mOperationDialog.show();
                mOperationDialog.setCancelable(false);
                break;
            // The picker opens only once the job list has loaded. Before that, tapping the field
            // does nothing.
            case R.id.consumer_jobval_et://职业
                if (memberJobList != null && memberJobList.size() > 0) {
                    mChooseConsumerJobDialog = new ChooseConsumerJobDialog(getContext(), memberJobList);
                    mChooseConsumerJobDialog.setComfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //确定读取选择的职业，赋值给一条指定的对象
                            for (int i = 0; i < memberJobList.size(); i++) {
                                // The first checked job wins. If none is checked, selectedJob
                                // keeps its earlier value and the field text is left as it was.
                                if (memberJobList.get(i).isChecked()) {
                                    selectedJob = memberJobList.get(i);
                                    break;
                                }
                            }
                            if (selectedJob != null) {
                                jobvalTv.setText(selectedJob.getName());
                            }
                            mChooseConsumerJobDialog.dismiss();
                        }
                    });
                    mChooseConsumerJobDialog.setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mChooseConsumerJobDialog.dismiss();
                        }
                    });
                    mChooseConsumerJobDialog.setTitleMsg("职业");
                    mChooseConsumerJobDialog.show();
                    mChooseConsumerJobDialog.setCancelable(false);
                }


                break;
            // The relative-phone field behaves per mode. Create mode keeps the number locally for
            // saveConsumer, view mode shows the stored number, and edit mode sends the number to
            // the server at once.
            case R.id.consumer_addrelativephone_tv://关联手机号码框
                switch (pageType) {
                    case 0:
                        mAddrelphoneDialog = new AddRelPhoneDialog(getContext());
                        mAddrelphoneDialog.setTitleMsg("关联号码");
                        // The dialog is prefilled only when a number was entered earlier in this
                        // session.
                        if (!TextUtils.isEmpty(mRelPhone))
                            mAddrelphoneDialog.setEditContent(mRelPhone);
                        mAddrelphoneDialog.setComfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                // Calling showSoftInput and then hiding through addgroupTv's
                                // window token closes the keyboard before the dialog is dismissed.
                                imm.showSoftInput(addgroupTv, InputMethodManager.SHOW_FORCED);
                                imm.hideSoftInputFromWindow(addgroupTv.getWindowToken(), 0);
                                String phone = mAddrelphoneDialog.getEditData();
                                // Nothing is sent here. The number travels later as relPhone in
                                // saveConsumer.
                                mRelPhone = phone;
                                mAddrelphoneDialog.dismiss();
                            }
                        });
                        mAddrelphoneDialog.setCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mAddrelphoneDialog.dismiss();
                            }
                        });
                        mAddrelphoneDialog.show();
                        mAddrelphoneDialog.setCancelable(false);
                        break;
                    case 1:
                        mRelPhoneDialog = new RelPhoneDialog(getContext());
                        mRelPhoneDialog.setTitleMsg("已关联号码");
                        // View mode shows the member's stored number in a dialog whose only button
                        // closes it.
                        mRelPhoneDialog.setMessageContent(lookMember.getRelPhone());
                        mRelPhoneDialog.setComfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mRelPhoneDialog.dismiss();
                            }
                        });
                        mRelPhoneDialog.show();
                        break;
                    case 2:
                        mAddrelphoneDialog = new AddRelPhoneDialog(getContext());
                        mAddrelphoneDialog.setTitleMsg("关联号码");
                        // A null or empty stored number is shown as an empty edit field.
                        mAddrelphoneDialog.setEditContent(TextUtils.isEmpty(lookMember.getRelPhone()) ? "" : lookMember.getRelPhone());
                        mAddrelphoneDialog.setComfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.showSoftInput(addgroupTv, InputMethodManager.SHOW_FORCED);
                                imm.hideSoftInputFromWindow(addgroupTv.getWindowToken(), 0);
                                String phone = mAddrelphoneDialog.getEditData();
                                mRelPhone = phone;

                                String authtoken = SharedPreferencesUtils.getSharedPreferences("authToken", getContext());
                                HashMap<String, Object> params = new HashMap<String, Object>();
                                params.put("Authorization", authtoken);
                                params.put("relPhone", phone);
                                params.put("uuid", lookMember.getUuid());
                                // The dialog stays open after sending. addRelPhoneSuccess or
                                // addRelPhoneFailed dismisses it and shows the outcome, and a
                                // failure restores mRelPhone from lookMember.
                                mAddRelPhonePresenter.addRelPhone(params);
                            }
                        });
                        mAddrelphoneDialog.setCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mAddrelphoneDialog.dismiss();
                            }
                        });
                        mAddrelphoneDialog.show();
                        mAddrelphoneDialog.setCancelable(false);
                        break;
                }
                break;
            case R.id.consumer_groupval_tv://分组
                // Create and edit modes fetch the group list first; the selection dialog is built
                // in getGroupListSuccess once the list arrives. View mode only displays the stored
                // names.
                if (pageType != 1) {
                    getGroupListRequest();
                } else {
                    // In view mode a member without groups gets no dialog at all.
                    if (!TextUtils.isEmpty(lookMember.getGroupName())) {
                        final TipsDialog showDialog = new TipsDialog(getContext());
                        showDialog.setTitleMsg("用户所选分组");
                        showDialog.setMsgHint(lookMember.getGroupName());
                        showDialog.setCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showDialog.dismiss();
                            }
                        });
                        showDialog.setComfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showDialog.dismiss();
                            }
                        });
                        showDialog.show();
                    }
                }

                break;
            case R.id.consumer_addgroup_tv:
                //添加分组
                mEditDialog = new EditDialog(getContext(), 10);
                // Opens a dialog for a new group name; the group is created on the server through
                // addGroupRequest.
                mEditDialog.setTitleMsg("创建分组");
                mEditDialog.setComfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //添加的方法
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(addgroupTv, InputMethodManager.SHOW_FORCED);
                        imm.hideSoftInputFromWindow(addgroupTv.getWindowToken(), 0);    //强制隐藏键盘
                        // The check uses the trimmed text, but the untrimmed text is sent. A blank
                        // name shows a toast and keeps the dialog open. A created group is not
                        // added to mChoooseGooupList; it has to be picked from the refreshed list.
                        if (mEditDialog.getEditData().trim().length() > 0) {
                            String groupName = mEditDialog.getEditData();
                            addGroupRequest(groupName);
                            mEditDialog.dismiss();
                        } else {
                            Toast.makeText(getContext(), "请输入分租名称", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                //添加分组取消按钮的点击事件
                mEditDialog.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditDialog.dismiss();
                    }
                });
                mEditDialog.show();
                mEditDialog.setCancelable(false);
                break;
            case R.id.iv_alarm://判断报警开关
                // Flips alarmState between 0 and 1 and swaps the switch image to match. Any other
                // value is left unchanged.
                if (alarmState == 0) {
                    alarmState = 1;
                    alarmIv.setBackgroundResource(R.drawable.on);
                } else if (alarmState == 1) {
                    alarmState = 0;
                    alarmIv.setBackgroundResource(R.drawable.off);

                }
                break;
            case R.id.iv_manage_on://是否管理权限的开关
                // Turning the manager flag on only reveals the panel. The checkboxes keep their
                // current state, which in create mode is all unchecked until the user ticks them.
                if (isManager != 1) {
                    isManager = 1;
                    manageOnIv.setBackgroundResource(R.drawable.on);
                    authorityRl.setVisibility(View.VISIBLE);
                } else if (isManager == 1) {
                    isManager = 0;
                    manageOnIv.setBackgroundResource(R.drawable.off);
                    authorityRl.setVisibility(View.GONE);
                }
                break;
            case R.id.addconsumer_save_tv:
                // checkAttribute returns 0 when the form can be saved, or a code that picks the
                // toast shown to the user; see checkAttribute for the order of the checks.
                int result = checkAttribute();
                if (result != 0) {
                    if (result == 1) {
                        Toast.makeText(getContext(), "用户名不能为空", Toast.LENGTH_SHORT).show();
                    } else if (result == 2) {
                        Toast.makeText(getContext(), "手机号不能为空", Toast.LENGTH_SHORT).show();
                    } else if (result == 3) {
                        Toast.makeText(getContext(), "请先上传识别头像", Toast.LENGTH_SHORT).show();
                    } else if (result == 4) {
                        Toast.makeText(getContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Create mode: when a show picture was picked it is uploaded first, and
                    // onshowImgUploadSuccess continues with the comparison picture and then
                    // saveConsumer. Otherwise the comparison picture is uploaded directly, and
                    // oncomparisonImgUploadSuccess calls saveConsumer.
                    if (pageType == 0) {//添加联系人
                        if (showPic != null && showPic.length() > 0) {
                            String path = showPic;
                            HashMap<String, Object> params = new HashMap<String, Object>();
                            // BitmapFactory.decodeFile returns null when the file cannot be
                            // decoded, and that null is passed to the presenter as is. The
                            // decoding runs on the UI thread.
                            Bitmap toShowBitmap = BitmapFactory.decodeFile(path);
                            mUploadShowPresenter.start(toShowBitmap);
                        } else {
                            String path = comparisonPic;
                            HashMap<String, Object> params = new HashMap<String, Object>();
                            Bitmap toShowBitmap = BitmapFactory.decodeFile(path);
                            mUploadComparisoPresenter.start(toShowBitmap);
                        }
                    } else if (pageType == 2) {//编辑联系人
                        // Edit mode uploads a new show picture only when one was picked and its
                        // path is non-empty. onshowImgUploadSuccess then handles the comparison
                        // picture and the update.
                        if (isEditShowPic && showPic != null && showPic.length() > 0) {
                            if (showPic != null && showPic.length() > 0) {
                                String path = showPic;
                                HashMap<String, Object> params = new HashMap<String, Object>();
                                Bitmap toShowBitmap = BitmapFactory.decodeFile(path);
                                mUploadShowPresenter.start(toShowBitmap);
                            }
                        } else {
                            // With no new show picture, the member's existing server path is
                            // reused, if it has one. After a delete, lookMember's path is empty,
                            // so serverShowPic keeps any earlier value.
                            if (lookMember.getShowPic() != null && lookMember.getShowPic().length() > 0) {
                                serverShowPic = lookMember.getShowPic();
                            }
                            // A newly picked comparison picture is uploaded and the update follows
                            // in oncomparisonImgUploadSuccess. Otherwise the stored server path is
                            // reused and the update is sent right away.
                            if (isEditComparisonPic) {
                                if (comparisonPic != null && comparisonPic.length() > 0) {
                                    String path = comparisonPic;
                                    HashMap<String, Object> params = new HashMap<String, Object>();
                                    Bitmap toShowBitmap = BitmapFactory.decodeFile(path);
                                    mUploadComparisoPresenter.start(toShowBitmap);
                                }
                            } else {
                                serverComparisonPic = lookMember.getComparisonPic();
                                updateConsumer();
                            }
                        }
                    }
                }
                break;
            // The selected flags are re-synced from sex each time, so the dialog always opens
            // marking the current gender. The choice comes back through myListener.refreshData.
            case R.id.gender_tx:
                for (GenderSelectSth gd : genderList) {
                    if (gd.getId() == sex)
                        gd.setSelected(true);
                    else
                        gd.setSelected(false);
                }
                mConsumerGenderSelectSthDialog = new ConsumerGenderSelectSthDialog(getContext(), genderList, myListener);
                mConsumerGenderSelectSthDialog.setTitleMsg("选择性别");
                mConsumerGenderSelectSthDialog.show();
                break;
            // Uses the same navigation as the back key in onResume: hide this fragment and show
            // the list fragment tagged "2".
            case R.id.addconsumer_back://返回
                ConsumerListFragment consumerListFragment = (ConsumerListFragment) getFragmentManager().findFragmentByTag("2");
                getFragmentManager().beginTransaction().hide(AddConsumerFragment.this).show(consumerListFragment).commit();//回到消费者用户的列表界面
                break;
        }
    }


    /**
     * Opens the picker straight into the camera, with a single selection, the 1:1 800-pixel crop
     * and the given request code. The result returns through onActivityResult under the
     * EXTRA_RESULT key.
     */
    private void openCamera(int request_code) {
        ImageConfig imageConfig
                = new ImageConfig.Builder(
                new GlideLoader())
                .steepToolBarColor(getResources().getColor(R.color.white))
                .titleBgColor(getResources().getColor(R.color.white))
                .titleSubmitTextColor(getResources().getColor(R.color.backgroud_color))
                .titleTextColor(getResources().getColor(R.color.backgroud_color))
                .singleSelect()
                .mutiSelectMaxSize(1)
                .crop(mAspectX, mAspectY, mImageWidth, mImageHeight) // 配置裁剪功能的参数
                .directTakePicture()

                .filePath("/intelcamera/picture")//自定义图片路径
                .requestCode(request_code)     //设置请求码
                .build();
        ImageSelector.open(mFragment, imageConfig);

    }

    /**
     * Same picker configuration as openCamera, but opening the album instead of the camera and
     * also handing mPathList to the builder.
     */
    private void openThumb(int request_code) {
        ImageConfig imageConfig
                = new ImageConfig.Builder(
                new GlideLoader())
                .steepToolBarColor(getResources().getColor(R.color.white))
                .titleBgColor(getResources().getColor(R.color.white))
                .titleSubmitTextColor(getResources().getColor(R.color.backgroud_color))
                .titleTextColor(getResources().getColor(R.color.backgroud_color))
                .singleSelect()
                .mutiSelectMaxSize(1)
                .pathList(mPathList)
                .crop(mAspectX, mAspectY, mImageWidth, mImageHeight) // 配置裁剪功能的参数


                .filePath("/intelcamera/picture")//自定义图片路径
                .requestCode(request_code)     //设置请求码
                .build();
        ImageSelector.open(mFragment, imageConfig);

    }

    /**
     * Builds the create request from the form fields and the uploaded server paths. It runs only
     * from oncomparisonImgUploadSuccess, after the comparison upload has set serverComparisonPic.
     */
    private void saveConsumer() {
        // The pruning has to run before memberMenuList is put into the params, so the request
        // carries only the permissions whose boxes are checked.
        extractConsumerAuthority();
        Log.i("###用户的权限", String.valueOf(memberMenuList.size()));
        String authtoken = SharedPreferencesUtils.getSharedPreferences("authToken", getContext());
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("Authorization", authtoken);
        params.put("name", nameEt.getText().toString());
        params.put("phone", phonenumEt.getText().toString());
        params.put("idCard", idCardEt.getText().toString());
        //筛选性别
        params.put("sex", String.valueOf(sex));
        // The text fields are sent exactly as typed, untrimmed, including empty strings for fields
        // left blank.
        params.put("nationality", nationalityEt.getText().toString());
        params.put("note", mNoteEditTv.getText().toString());
        // jobId is present only when a job was chosen, or matched in edit mode; otherwise the key
        // is left out.
        if (selectedJob != null) {
            params.put("jobId", selectedJob.getId());
        }
        params.put("alarmState", alarmState);
        //对比图
        params.put("comparisonPic", serverComparisonPic);
        //小头像，选填
        if (serverShowPic != null && serverShowPic.length() > 0)
            params.put("showPic", serverShowPic);
        //报警开关
        params.put("alarmState", alarmState);
        //分组（选填）
        if (groupvalTv.getText().toString().length() > 0) {
            // Joins the selected group UUIDs with ";", for example two groups "a" and "b" give
            // "a;b". The parameter is only added when the group field shows text, and an empty
            // selection list still adds an empty string in that case.
            StringBuffer sb = new StringBuffer();
            if (mChoooseGooupList != null && mChoooseGooupList.size() > 0) {
                for (int index = 0; index < mChoooseGooupList.size(); index++) {
                    sb.append(mChoooseGooupList.get(index).getUuid());
                    if (index < mChoooseGooupList.size() - 1)
                        sb.append(";");
                }
            }
            params.put("groupUuid", sb.toString());
        }
        //是否有管理权限为1
        if (isManager == 1) {
            // Managers also get isManager as a string, a fixed password value and the pruned menu
            // list. Non-managers send none of these three keys.
            params.put("isManager", String.valueOf(isManager));
            params.put("password", "123456");
            params.put("memberMenu", memberMenuList);
        }
        //关联号码
        params.put("relPhone", mRelPhone);
        // A pageType of 0 makes this a create request. A successful reply comes back through
        // saveConsumerSuccess.
        mSaveConsumerPresenter.saveConsumer(params, pageType);//pageType 0--保存   2--更新
    }

    /**
     * Builds the same request as saveConsumer plus the member's uuid, and without relPhone,
     * because in edit mode the phone is sent on its own through AddRelPhonePresenter. It is
     * reached from the save handler or from either upload callback in edit mode.
     */
    private void updateConsumer() {
        extractConsumerAuthority();
        Log.i("###用户的权限", String.valueOf(memberMenuList.size()));
        String authtoken = SharedPreferencesUtils.getSharedPreferences("authToken", getContext());
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("Authorization", authtoken);
        // The uuid marks this as an update of an existing member.
        params.put("uuid", lookMember.getUuid());
        params.put("name", nameEt.getText().toString());
        params.put("phone", phonenumEt.getText().toString());
        params.put("idCard", idCardEt.getText().toString());
        //筛选性别
        params.put("sex", String.valueOf(sex));
        params.put("nationality", nationalityEt.getText().toString());
        params.put("note", mNoteEditTv.getText().toString());
        if (selectedJob != null) {
            params.put("jobId", selectedJob.getId());
        }


        //对比图
        params.put("comparisonPic", serverComparisonPic);
        //小头像，选填
        if (serverShowPic != null && serverShowPic.length() > 0)
            params.put("showPic", serverShowPic);
        //报警开关
        params.put("alarmState", alarmState);
        //分组（选填）
        if (groupvalTv.getText().toString().length() > 0) {
            StringBuffer sb = new StringBuffer();
            if (mChoooseGooupList != null && mChoooseGooupList.size() > 0) {
                for (int index = 0; index < mChoooseGooupList.size(); index++) {
                    sb.append(mChoooseGooupList.get(index).getUuid());
                    if (index < mChoooseGooupList.size() - 1)
                        sb.append(";");
                }
            }
            params.put("groupUuid", sb.toString());
        }
        //是否有管理权限为1
        if (isManager == 1) {
            params.put("isManager", String.valueOf(isManager));
            params.put("password", "123456");
            params.put("memberMenu", memberMenuList);
        }
        // Passing pageType 2 selects the update request, but the reply still arrives in
        // saveConsumerSuccess.
        mSaveConsumerPresenter.saveConsumer(params, pageType);//pageType 0--保存   2--更新
    }

    /**
     * Removes unchecked permissions from memberMenuList in place. An unchecked parent drops its
     * whole entry, matched by the parent UUID. A checked parent keeps its entry, and each
     * unchecked child UUID is removed from the child lists. Every element needs a non-null
     * childMenu, since the child scans read its size directly.
     */
    public void extractConsumerAuthority() {
        //判断用户的权限，整理一下
        //设备管理的父节点，
        if (!sbglCb.isChecked()) {
            // Removes the first parent entry whose UUID matches and stops; the break also avoids
            // skipping an element after the removal shifts the list.
            for (int i = 0; i < memberMenuList.size(); i++) {
                if ("998e68af-f366-4861-a73e-3c42025d9a45".equals(memberMenuList.get(i).getUuid())) {
                    memberMenuList.remove(memberMenuList.get(i));
                    break;
                }
            }
        } else {//判断孙子节点
            // The child search runs through every parent's child list, not only this group's, and
            // removes at most the first match in each list before moving to the next parent.
            if (!xjsbCb.isChecked()) {
                for (int i = 0; i < memberMenuList.size(); i++) {
                    for (int j = 0; j < memberMenuList.get(i).getChildMenu().size(); j++) {
                        if ("0e9457cf-d713-4121-a39a-b4a825be3167".equals(memberMenuList.get(i).getChildMenu().get(j).getUuid())) {
                            memberMenuList.get(i).getChildMenu().remove(memberMenuList.get(i).getChildMenu().get(j));
                            break;
                        }
                    }
                }
            }
            if (!cksbCb.isChecked()) {
                for (int i = 0; i < memberMenuList.size(); i++) {
                    for (int j = 0; j < memberMenuList.get(i).getChildMenu().size(); j++) {
                        if ("81165d61-0430-4574-b3ca-c4af90c1a8d4".equals(memberMenuList.get(i).getChildMenu().get(j).getUuid())) {
                            memberMenuList.get(i).getChildMenu().remove(memberMenuList.get(i).getChildMenu().get(j));
                            break;
                        }
                    }
                }
            }
            if (!bjsbCb.isChecked()) {
                for (int i = 0; i < memberMenuList.size(); i++) {
                    for (int j = 0; j < memberMenuList.get(i).getChildMenu().size(); j++) {
                        if ("8f2a6d4d-2004-4720-a470-403dc9bbb9f8".equals(memberMenuList.get(i).getChildMenu().get(j).getUuid())) {
                            memberMenuList.get(i).getChildMenu().remove(memberMenuList.get(i).getChildMenu().get(j));
                            break;
                        }
                    }
                }
            }
            if (!scsbCb.isChecked()) {
                for (int i = 0; i < memberMenuList.size(); i++) {
                    for (int j = 0; j < memberMenuList.get(i).getChildMenu().size(); j++) {
                        if ("ee63a254-58db-48c9-b6a1-b7e407a839c9".equals(memberMenuList.get(i).getChildMenu().get(j).getUuid())) {
                            memberMenuList.get(i).getChildMenu().remove(memberMenuList.get(i).getChildMenu().get(j));
                            break;
                        }
                    }
                }
            }
            if (!sbsbCb.isChecked()) {
                for (int i = 0; i < memberMenuList.size(); i++) {
                    for (int j = 0; j < memberMenuList.get(i).getChildMenu().size(); j++) {
                        if ("25fb3dd8-8256-4f4a-bb4a-751bce7f536b".equals(memberMenuList.get(i).getChildMenu().get(j).getUuid())) {
                            memberMenuList.get(i).getChildMenu().remove(memberMenuList.get(i).getChildMenu().get(j));
                            break;
                        }
                    }
                }
            }
        }

        //员工管理下的父节点
        if (!yhglCb.isChecked()) {
            for (int i = 0; i < memberMenuList.size(); i++) {
                if ("8b5d0946-0fc1-435f-8c45-46e7c20d4bce".equals(memberMenuList.get(i).getUuid())) {
                    memberMenuList.remove(memberMenuList.get(i));
                    break;
                }
            }
        } else {
            if (!xjyhCb.isChecked()) {
                for (int i = 0; i < memberMenuList.size(); i++) {
                    for (int j = 0; j < memberMenuList.get(i).getChildMenu().size(); j++) {
                        if ("d6906851-3255-4c47-b07b-24406bd4d58a".equals(memberMenuList.get(i).getChildMenu().get(j).getUuid())) {
                            memberMenuList.get(i).getChildMenu().remove(memberMenuList.get(i).getChildMenu().get(j));
                            break;
                        }
                    }
                }
            }
            if (!ckyhCb.isChecked()) {
                for (int i = 0; i < memberMenuList.size(); i++) {
                    for (int j = 0; j < memberMenuList.get(i).getChildMenu().size(); j++) {
                        if ("57fbccfc-2939-4a99-85a2-a3c6a62663ec".equals(memberMenuList.get(i).getChildMenu().get(j).getUuid())) {
                            memberMenuList.get(i).getChildMenu().remove(memberMenuList.get(i).getChildMenu().get(j));
                            break;
                        }
                    }
                }
            }
            if (!bjyhCb.isChecked()) {
                for (int i = 0; i < memberMenuList.size(); i++) {
                    for (int j = 0; j < memberMenuList.get(i).getChildMenu().size(); j++) {
                        if ("776ac118-b24a-49e5-84d1-b4d752b9b3a0".equals(memberMenuList.get(i).getChildMenu().get(j).getUuid())) {
                            memberMenuList.get(i).getChildMenu().remove(memberMenuList.get(i).getChildMenu().get(j));
                            break;
                        }
                    }
                }
            }
            if (!scyhCb.isChecked()) {
                for (int i = 0; i < memberMenuList.size(); i++) {
                    for (int j = 0; j < memberMenuList.get(i).getChildMenu().size(); j++) {
                        if ("51df5061-9a68-410b-98fc-530392796deb".equals(memberMenuList.get(i).getChildMenu().get(j).getUuid())) {
                            memberMenuList.get(i).getChildMenu().remove(memberMenuList.get(i).getChildMenu().get(j));
                            break;
                        }
                    }
                }
            }
            if (!xwjlCb.isChecked()) {
                for (int i = 0; i < memberMenuList.size(); i++) {
                    for (int j = 0; j < memberMenuList.get(i).getChildMenu().size(); j++) {
                        if ("f6b2c2c3-bce2-408d-9d45-bcb793b2569f".equals(memberMenuList.get(i).getChildMenu().get(j).getUuid())) {
                            memberMenuList.get(i).getChildMenu().remove(memberMenuList.get(i).getChildMenu().get(j));
                            break;
                        }
                    }
                }
            }
        }
        //通知管理下的父节点
        if (!tzglCb.isChecked()) {
            for (int i = 0; i < memberMenuList.size(); i++) {
                if ("37916255-26a1-498d-9df4-5651a7f6a131".equals(memberMenuList.get(i).getUuid())) {
                    memberMenuList.remove(memberMenuList.get(i));
                    break;
                }
            }
        } else {
            if (!xjtzCb.isChecked()) {
                for (int i = 0; i < memberMenuList.size(); i++) {
                    for (int j = 0; j < memberMenuList.get(i).getChildMenu().size(); j++) {
                        if ("3f6d3ddc-3dbd-4659-8936-feeb3a087e70".equals(memberMenuList.get(i).getChildMenu().get(j).getUuid())) {
                            memberMenuList.get(i).getChildMenu().remove(memberMenuList.get(i).getChildMenu().get(j));
                            break;
                        }
                    }
                }
            }
            if (!cktzCb.isChecked()) {
                for (int i = 0; i < memberMenuList.size(); i++) {
                    for (int j = 0; j < memberMenuList.get(i).getChildMenu().size(); j++) {
                        if ("788f5937-28bd-4afd-b357-1198155ab3ed".equals(memberMenuList.get(i).getChildMenu().get(j).getUuid())) {
                            memberMenuList.get(i).getChildMenu().remove(memberMenuList.get(i).getChildMenu().get(j));
                            break;
                        }
                    }
                }
            }
            if (!bjtzCb.isChecked()) {
                for (int i = 0; i < memberMenuList.size(); i++) {
                    for (int j = 0; j < memberMenuList.get(i).getChildMenu().size(); j++) {
                        if ("19ad41d2-c3c2-4827-b4e1-e9a27c1a5e8c".equals(memberMenuList.get(i).getChildMenu().get(j).getUuid())) {
                            memberMenuList.get(i).getChildMenu().remove(memberMenuList.get(i).getChildMenu().get(j));
                            break;
                        }
                    }
                }
            }
            if (!sctzCb.isChecked()) {
                for (int i = 0; i < memberMenuList.size(); i++) {
                    for (int j = 0; j < memberMenuList.get(i).getChildMenu().size(); j++) {
                        if ("890eff7b-64fd-4d1f-b60c-0f79d2c16344".equals(memberMenuList.get(i).getChildMenu().get(j).getUuid())) {
                            memberMenuList.get(i).getChildMenu().remove(memberMenuList.get(i).getChildMenu().get(j));
                            break;
                        }
                    }
                }
            }
            if (!cfjlCb.isChecked()) {
                for (int i = 0; i < memberMenuList.size(); i++) {
                    for (int j = 0; j < memberMenuList.get(i).getChildMenu().size(); j++) {
                        if ("1c29bd7c-6b50-464a-9b7d-94750da682ba".equals(memberMenuList.get(i).getChildMenu().get(j).getUuid())) {
                            memberMenuList.get(i).getChildMenu().remove(memberMenuList.get(i).getChildMenu().get(j));
                            break;
                        }
                    }
                }
            }
        }

        //系统设置下的父节点
        if (!zdxtCb.isChecked()) {
            for (int i = 0; i < memberMenuList.size(); i++) {
                if ("cec3e136-e8b5-42df-bc9a-de15fe45aa6e".equals(memberMenuList.get(i).getUuid())) {
                    memberMenuList.remove(memberMenuList.get(i));
                    break;
                }
            }
        } else {
            if (!xjzdCb.isChecked()) {
                for (int i = 0; i < memberMenuList.size(); i++) {
                    for (int j = 0; j < memberMenuList.get(i).getChildMenu().size(); j++) {
                        if ("e8639136-9b1a-414e-99d8-1b18a789df3f".equals(memberMenuList.get(i).getChildMenu().get(j).getUuid())) {
                            memberMenuList.get(i).getChildMenu().remove(memberMenuList.get(i).getChildMenu().get(j));
                            break;
                        }
                    }
                }
            }
            if (!ckzdCb.isChecked()) {
                for (int i = 0; i < memberMenuList.size(); i++) {
                    for (int j = 0; j < memberMenuList.get(i).getChildMenu().size(); j++) {
                        if ("b1b0be08-2083-43e7-bab4-48981742423a".equals(memberMenuList.get(i).getChildMenu().get(j).getUuid())) {
                            memberMenuList.get(i).getChildMenu().remove(memberMenuList.get(i).getChildMenu().get(j));
                            break;
                        }
                    }
                }
            }
            if (!bjzdCb.isChecked()) {
                for (int i = 0; i < memberMenuList.size(); i++) {
                    for (int j = 0; j < memberMenuList.get(i).getChildMenu().size(); j++) {
                        if ("53de87ce-ec5e-473b-b3e4-ded1e0423526".equals(memberMenuList.get(i).getChildMenu().get(j).getUuid())) {
                            memberMenuList.get(i).getChildMenu().remove(memberMenuList.get(i).getChildMenu().get(j));
                            break;
                        }
                    }
                }
            }
            if (!sczdCb.isChecked()) {
                for (int i = 0; i < memberMenuList.size(); i++) {
                    for (int j = 0; j < memberMenuList.get(i).getChildMenu().size(); j++) {
                        if ("1e23c32f-0ea9-45d6-8ea6-6cef906bf4c9".equals(memberMenuList.get(i).getChildMenu().get(j).getUuid())) {
                            memberMenuList.get(i).getChildMenu().remove(memberMenuList.get(i).getChildMenu().get(j));
                            break;
                        }
                    }
                }
            }
        }

        //数据统计父节点
        if (!sjtjCb.isChecked()) {
            // The single-child groups are pruned only at the parent level. An unchecked sjtjCb
            // drops the whole entry, and its child box is not consulted on its own, since
            // itemclick keeps the two in step.
            for (int i = 0; i < memberMenuList.size(); i++) {
                if ("ac0b3c1a-c29c-4c26-b0a4-08add5365a1c".equals(memberMenuList.get(i).getUuid())) {
                    memberMenuList.remove(memberMenuList.get(i));
                    break;
                }
            }
        }

        //品质管理父节点
        if (!pzglCb.isChecked()) {
            // Same parent-only pruning for pzglCb.
            for (int i = 0; i < memberMenuList.size(); i++) {
                if ("9945bd9f-cb6f-4d4b-859e-f0e46cd0122e".equals(memberMenuList.get(i).getUuid())) {
                    memberMenuList.remove(memberMenuList.get(i));
                    break;
                }
            }
        }

    }


    /**
     * Checks run in a fixed order, and the first failure decides the code: an empty name gives 1,
     * an empty phone 2, a phone whose trimmed length is not 11 gives 4, and an empty comparisonPic
     * gives 3. For example, a filled name with a 10-character phone returns 4, even when no photo
     * was picked.
     */
    public int checkAttribute() {
        if (nameEt.getText().toString().trim().length() == 0) {
            return 1;
        } else if (phonenumEt.getText().toString().trim().length() == 0) {
            return 2;
        } else if (phonenumEt.getText().toString().trim().length() != 11) {
            return 4;
        } else if (TextUtils.isEmpty(comparisonPic)) {
            return 3;
        } else {
            return 0;
        }
    }


    /**
     * Sends the group name under "name" with the auth token; success comes back through
     * addGroupSuccess.
     */
    private void addGroupRequest(String groupName) {
        String authtoken = SharedPreferencesUtils.getSharedPreferences("authToken", getContext());
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("Authorization", authtoken);
        params.put("name", groupName);
        mAddGroupPresenter.addGroup(params);
    }

    /**
     * Starts the group list request. The result builds the selection dialog in
     * getGroupListSuccess.
     */
    public void getGroupListRequest() {
        String authtoken = SharedPreferencesUtils.getSharedPreferences("authToken", getContext());
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("Authorization", authtoken);
        mGroupListPresenter.getGoupList(params);
    }


    @Override
    public void setPresenter(BasePresenter tp) {

    }


    @Override
    public void onProgress() {

    }

    @Override
    public void onSuccess(Object obj) {

    }

    /**
     * Shows the presenter's error text as a toast on the UI thread. obj must be a String, because
     * it is cast without a check; a null obj shows nothing, and a detached fragment skips the
     * toast.
     */
    @Override
    public void onError(final Object obj) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (obj != null) {
                        String message = (String) obj;
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override
    public void onNetFailed() {

    }

    /**
     * Only confirms with a toast. The created group reaches the form the next time the group list
     * is fetched.
     */
    @Override
    public void addGroupSuccess(Object obj) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (obj != null) {
                        Toast.makeText(getContext(), "添加分组成功", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Receives the group list, marks every group whose uuid is already in mChoooseGooupList, and
     * opens the multi-select dialog on the UI thread. obj must be an ArrayList of ConsumerGroup.
     * The uuids are compared with equals, so two entries with the same uuid are both marked.
     */
    @Override
    public void getGroupListSuccess(Object obj) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (obj != null) {
                        mConsumerGooupList = (ArrayList<ConsumerGroup>) obj;
                        for (int i = 0; i < mConsumerGooupList.size(); i++) {
                            ConsumerGroup gp = mConsumerGooupList.get(i);
                            for (int j = 0; j < mChoooseGooupList.size(); j++) {
                                if (gp.uuid.equals(mChoooseGooupList.get(j).uuid)) {
                                    gp.setChecked(true);
                                }
                            }
                        }
                        mChooseConsumerGroupDialog = new ChooseConsumerGroupDialog(getContext(), mConsumerGooupList);
                        mChooseConsumerGroupDialog.setComfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The confirm rebuilds the selection from the checked flags that
                                // the dialog set on mConsumerGooupList's objects. The field then
                                // shows the names joined by ";", or an empty string when nothing
                                // is checked, which also keeps groupUuid out of the next request.
                                mChoooseGooupList.clear();
                                for (int i = 0; i < mConsumerGooupList.size(); i++) {
                                    if (mConsumerGooupList.get(i).isChecked())
                                        mChoooseGooupList.add(mConsumerGooupList.get(i));
                                }
                                StringBuffer sb = new StringBuffer();
                                sb.toString();
                                if (mChoooseGooupList != null && mChoooseGooupList.size() > 0) {
                                    for (int i = 0; i < mChoooseGooupList.size(); i++) {
                                        sb.append(mChoooseGooupList.get(i).getName());
                                        if (i < mChoooseGooupList.size() - 1)
                                            sb.append(";");
                                    }
                                    groupvalTv.setText(sb.toString());
                                } else {
                                    groupvalTv.setText("");
                                }

                                mChooseConsumerGroupDialog.dismiss();
                            }
                        });
                        mChooseConsumerGroupDialog.setCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mChooseConsumerGroupDialog.dismiss();
                            }
                        });
                        mChooseConsumerGroupDialog.show();
                        mChooseConsumerGroupDialog.setCancelable(false);
                    }
                }
            });
        }
    }


    /**
     * Replaces the full menu tree. A null result leaves memberMenuList empty, and then
     * extractConsumerAuthority has nothing to prune and managers send an empty menu list.
     */
    @Override
    public void getMemberMenuListSuccess(Object obj) {
        memberMenuList.clear();
        ArrayList<MenuResponse> list = (ArrayList<MenuResponse>) obj;
        if (list != null) {
            memberMenuList.addAll(list);
        }

    }

    /**
     * Replaces the job list the picker works on. A null result leaves it empty, and the job field
     * then stops opening a dialog.
     */
    @Override
    public void getMemberJobListSuccess(Object obj) {
        memberJobList.clear();
        ArrayList<MemberJob> list = (ArrayList<MemberJob>) obj;
        if (list != null) {
            memberJobList.addAll(list);
        }

    }

    /**
     * Called after the show picture upload; imgpath is the server path that becomes serverShowPic.
     * In create mode the comparison picture is uploaded next, so saving waits for that callback.
     * In edit mode the next step depends on whether the comparison picture was also changed.
     */
    @Override
    public void onshowImgUploadSuccess(String imgpath) {
        if (pageType == 0) {//新建用户的时候大头像上传成功的时候，走下面这步
            serverShowPic = imgpath;

            String path = comparisonPic;
            Log.v(Constants.TAG, "==============================>" + path);
            HashMap<String, Object> params = new HashMap<String, Object>();
            // In create mode comparisonPic has already passed checkAttribute, so a local path is
            // present to decode here.
            Bitmap toShowBitmap = BitmapFactory.decodeFile(path);
            mUploadComparisoPresenter.start(toShowBitmap);
        } else if (pageType == 2) {//编辑用户
            serverShowPic = imgpath;
            if (isEditComparisonPic) {//如果说重新弄了一张图
                if (comparisonPic != null && comparisonPic.length() > 0) {
                    String path = comparisonPic;
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    Bitmap toShowBitmap = BitmapFactory.decodeFile(path);
                    mUploadComparisoPresenter.start(toShowBitmap);
                }
            } else {
                //用户的对比图那个就不变了
                serverComparisonPic = lookMember.getComparisonPic();
                updateConsumer();
            }
        }
    }

    /**
     * Ends the upload chain. It stores the comparison server path and sends the create or update
     * request, according to the mode.
     */
    @Override
    public void oncomparisonImgUploadSuccess(String imgpath) {
        serverComparisonPic = imgpath;
        if (pageType == 0) {//添加用户的时候上传
            saveConsumer();
        } else if (pageType == 2) {//编辑消费者的时候上传更新图片
            updateConsumer();
        }

    }

    /**
     * Shows a toast and replaces the container with a fresh ConsumerListFragment built from the
     * arguments this fragment received. The same path runs after an update. A detached fragment
     * skips everything.
     */
    @Override
    public void saveConsumerSuccess(Object obj) {
        String s1 = (String) obj;
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(), "添加成功", Toast.LENGTH_SHORT).show();

                    ConsumerListFragment clf = new ConsumerListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("starttime", starttime);
                    bundle.putString("endtime", endtime);
                    bundle.putSerializable("mSelectedGroupEntity", mSelectedGroupEntity);
                    bundle.putInt("isManager", transmitIsManager);
                    bundle.putString("condition", condition);
                    bundle.putInt("mType", mType);
                    clf.setArguments(bundle);
                    // The tag "2" is what the back handlers look up. commitAllowingStateLoss lets
                    // the commit go through even if the activity has already saved its state.
                    getFragmentManager().beginTransaction().replace(R.id.reight_fl, clf, "2").commitAllowingStateLoss();
                }
            });
        }

    }

    @Override
    public void getConsumserListSuccess(Object obj) {

    }

    @Override
    public void deleteConsumerGroupSuccess(Object obj) {

    }

    @Override
    public void getRelGroupListSuccess(Object obj) {

    }

    @Override
    public void getRelGroupMemberListSuccess(Object obj) {

    }

    @Override
    public void deleteConsumerSuccess(Object obj) {

    }

    @Override
    public void addRelGroupSuccuss(Object obj) {

    }

    /**
     * Any exception thrown while dismissing the dialog is swallowed, so the success toast still
     * appears.
     */
    @Override
    public void addRelPhoneSuccess(Object obj) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mAddrelphoneDialog.dismiss();
                } catch (Exception e) {

                }

                Toast.makeText(getActivity(), "关联成功", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Restores mRelPhone to the member's stored number, so a failed change does not prefill the
     * dialog next time.
     */
    @Override
    public void addRelPhoneFailed(Object obj) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mAddrelphoneDialog.dismiss();
                } catch (Exception e) {

                }

                Toast.makeText(getActivity(), "关联失败", Toast.LENGTH_SHORT).show();
                mRelPhone = lookMember.getRelPhone();
            }
        });
    }

    /**
     * Binds the image and close icon inside one picture slot and loads its initial image. Type 0
     * uses the passed layout for the show picture; type 1 looks its views up inside
     * mRecognitionRl, so that field must be set before the call. An empty slot loads the bare
     * image-server base with no path appended, and falls back to the device_location drawable.
     */
    private void initImageView(RelativeLayout rl, int type) {
        switch (type) {
            case 0:
                mShowPicIv = (ImageView) rl.findViewById(R.id.content_img);
                mShowPicCloseIv = (ImageView) rl.findViewById(R.id.close_img);
                mShowPicIv.setOnClickListener(mShowClickListener);
                mShowPicCloseIv.setOnClickListener(mShowClickListener);
                switch (pageType) {
                    case 0:
                        mShowPicCloseIv.setVisibility(View.GONE);
                        Glide.with(getActivity().getApplication())
                                .load(Constants.HTTP_URL_IMAGESERVER)
                                .placeholder(R.drawable.device_location)
                                .error(R.drawable.device_location)
                                .fitCenter()
                                .into(mShowPicIv);
                        break;
                    case 1:
                        if (lookMember != null) {
                            // In view mode the close icon is made visible here when a picture
                            // exists, but the pageType 1 branch of onActivityCreated runs later
                            // and hides both close icons again.
                            if (!TextUtils.isEmpty(lookMember.getShowPic())) {
                                mShowPicCloseIv.setVisibility(View.VISIBLE);
                                Glide.with(getActivity().getApplication())
                                        .load(Constants.HTTP_URL_IMAGESERVER + lookMember.getShowPic())
                                        .placeholder(R.drawable.device_location)
                                        .error(R.drawable.device_location)
                                        .fitCenter()
                                        .into(mShowPicIv);
                            } else {
                                mShowPicCloseIv.setVisibility(View.GONE);
                                Glide.with(getActivity().getApplication())
                                        .load(Constants.HTTP_URL_IMAGESERVER)
                                        .placeholder(R.drawable.device_location)
                                        .error(R.drawable.device_location)
                                        .fitCenter()
                                        .into(mShowPicIv);
                            }
                        } else {
                            mShowPicCloseIv.setVisibility(View.GONE);
                            Glide.with(getActivity().getApplication())
                                    .load(Constants.HTTP_URL_IMAGESERVER)
                                    .placeholder(R.drawable.device_location)
                                    .error(R.drawable.device_location)
                                    .fitCenter()
                                    .into(mShowPicIv);
                        }

                        break;
                    case 2:
                        // In edit mode the icon starts hidden; the pageType 2 branch in
                        // onActivityCreated later shows it when the member has a picture.
                        mShowPicCloseIv.setVisibility(View.GONE);
                        if (lookMember != null) {
                            if (!TextUtils.isEmpty(lookMember.getShowPic())) {
                                Glide.with(getActivity().getApplication())
                                        .load(Constants.HTTP_URL_IMAGESERVER + lookMember.getShowPic())
                                        .placeholder(R.drawable.device_location)
                                        .error(R.drawable.device_location)
                                        .fitCenter()
                                        .into(mShowPicIv);
                            } else {
                                Glide.with(getActivity().getApplication())
                                        .load(Constants.HTTP_URL_IMAGESERVER)
                                        .placeholder(R.drawable.device_location)
                                        .error(R.drawable.device_location)
                                        .fitCenter()
                                        .into(mShowPicIv);
                            }
                        } else {
                            Glide.with(getActivity().getApplication())
                                    .load(Constants.HTTP_URL_IMAGESERVER)
                                    .placeholder(R.drawable.device_location)
                                    .error(R.drawable.device_location)
                                    .fitCenter()
                                    .into(mShowPicIv);
                        }
                        break;
                }
                break;
            case 1:
                mRecognitionIv = (ImageView) mRecognitionRl.findViewById(R.id.content_img);
                mRecognitionCloseIv = (ImageView) mRecognitionRl.findViewById(R.id.close_img);
                mRecognitionIv.setOnClickListener(mReconizepicClickListener);
                mRecognitionCloseIv.setOnClickListener(mReconizepicClickListener);
                switch (pageType) {
                    case 0:
                        mRecognitionCloseIv.setVisibility(View.GONE);
                        Glide.with(getActivity().getApplication())
                                .load(Constants.HTTP_URL_IMAGESERVER)
                                .placeholder(R.drawable.device_location)
                                .error(R.drawable.device_location)
                                .fitCenter()
                                .into(mRecognitionIv);
                        break;
                    case 1:
                        if (lookMember != null) {
                            if (!TextUtils.isEmpty(lookMember.getComparisonPic())) {
                                mRecognitionCloseIv.setVisibility(View.VISIBLE);
                                Glide.with(getActivity().getApplication())
                                        .load(Constants.HTTP_URL_IMAGESERVER + lookMember.getComparisonPic())
                                        .placeholder(R.drawable.device_location)
                                        .error(R.drawable.device_location)
                                        .fitCenter()
                                        .into(mRecognitionIv);
                            } else {
                                mRecognitionCloseIv.setVisibility(View.GONE);
                                Glide.with(getActivity().getApplication())
                                        .load(Constants.HTTP_URL_IMAGESERVER)
                                        .placeholder(R.drawable.device_location)
                                        .error(R.drawable.device_location)
                                        .fitCenter()
                                        .into(mRecognitionIv);
                            }
                        } else {
                            mRecognitionCloseIv.setVisibility(View.GONE);
                            Glide.with(getActivity().getApplication())
                                    .load(Constants.HTTP_URL_IMAGESERVER)
                                    .placeholder(R.drawable.device_location)
                                    .error(R.drawable.device_location)
                                    .fitCenter()
                                    .into(mRecognitionIv);
                        }

                        break;
                    case 2:
                        mRecognitionCloseIv.setVisibility(View.GONE);
                        if (lookMember != null) {
                            if (!TextUtils.isEmpty(lookMember.getComparisonPic())) {
                                Glide.with(getActivity().getApplication())
                                        .load(Constants.HTTP_URL_IMAGESERVER + lookMember.getComparisonPic())
                                        .placeholder(R.drawable.device_location)
                                        .error(R.drawable.device_location)
                                        .fitCenter()
                                        .into(mRecognitionIv);
                            } else {
                                Glide.with(getActivity().getApplication())
                                        .load(Constants.HTTP_URL_IMAGESERVER)
                                        .placeholder(R.drawable.device_location)
                                        .error(R.drawable.device_location)
                                        .fitCenter()
                                        .into(mRecognitionIv);
                            }
                        } else {
                            Glide.with(getActivity().getApplication())
                                    .load(Constants.HTTP_URL_IMAGESERVER)
                                    .placeholder(R.drawable.device_location)
                                    .error(R.drawable.device_location)
                                    .fitCenter()
                                    .into(mRecognitionIv);
                        }
                        break;
                }
                break;
        }

    }

    /**
     * Counts UTF-16 chars, so a character outside the Basic Multilingual Plane counts as 2 toward
     * the 200 limit.
     */
    private long calculateLength(CharSequence c) {
        return c.length();
    }

    //备注字数限制
    private TextWatcher mTextWatcher = new TextWatcher() {
        // These hold the cursor range captured at the start of each afterTextChanged, used to trim
        // the text just typed.
        private int editStart;
        private int editEnd;

        // Trims text beyond 200 chars by deleting the character just before the cursor, one at a
        // time. For example, 201 chars with the cursor at 201 deletes the range 200 to 201 and
        // leaves 200 with the cursor at 200. The listener is removed during setText, which would
        // otherwise call this method again and recurse.
        public void afterTextChanged(Editable s) {
            editStart = mNoteEditTv.getSelectionStart();
            editEnd = mNoteEditTv.getSelectionEnd();
            // 先去掉监听器，否则会出现栈溢出
            mNoteEditTv.removeTextChangedListener(mTextWatcher);

            // 注意这里只能每次都对整个EditText的内容求长度，不能对删除的单个字符求长度
            while (calculateLength(s.toString()) > 200) {
                // Each pass deletes one char before the cursor and steps both ends back, so a
                // pasted overflow is removed from its end. This needs editStart to be at least 1
                // while the text is still too long.
                s.delete(editStart - 1, editEnd);
                editStart--;
                editEnd--;
            }
            mNoteEditTv.setText(s);
            // Puts the cursor back where the trimming left it; setText would otherwise move it.
            mNoteEditTv.setSelection(editStart);

            // 恢复监听器
            mNoteEditTv.addTextChangedListener(mTextWatcher);

            setLeftCount();
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }
    };

    /**
     * Shows the current count in the title, for example "备注（37/200）" for a 37-character note.
     */
    private void setLeftCount() {
        mNoteTitleTv.setText("备注（" + String.valueOf((getInputCount())) + "/200）");
    }

    /**
     * Returns 200 if reading the text throws, so the counter then shows the limit.
     */
    private long getInputCount() {
        try {
            return calculateLength(mNoteEditTv.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 200;
    }

    /**
     * Handles the show-picture slot. The image opens the camera-or-album chooser for
     * REQUEST_CODE1, and the close icon asks for confirmation before clearing the picture.
     */
    private class ShowPicClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.content_img:
                    mOperationDialog = new OperationDialog(getContext());//拍照还是使用相册的选择dialog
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
                            openCamera(REQUEST_CODE1);//相机
                            mOperationDialog.dismiss();
                        }
                    });
                    mOperationDialog.setSecondOptListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(getContext(), "相册选取", Toast.LENGTH_SHORT).show();
                            openThumb(REQUEST_CODE1);
                            mOperationDialog.dismiss();
                        }
                    });
                    mOperationDialog.show();
                    mOperationDialog.setCancelable(false);
                    break;
                case R.id.close_img://删除照片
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
                            // Clearing lookMember's path means an edit without a new pick does not
                            // copy it into serverShowPic.
                            if (lookMember != null) {
                                lookMember.setShowPic("");
                            }
                            showPic = "";
                            Glide.with(getActivity().getApplication())
                                    .load(Constants.HTTP_URL_IMAGESERVER)
                                    .placeholder(R.drawable.device_location)
                                    .error(R.drawable.device_location)
                                    .fitCenter()
                                    .into(mShowPicIv);
                            mShowPicCloseIv.setVisibility(View.GONE);
                            deleteDialog.dismiss();
                        }

                    });
                    deleteDialog.show();
                    break;
            }
        }
    }

    /**
     * Mirrors ShowPicClickListener for the recognition slot, using REQUEST_CODE2 and the
     * comparison path fields.
     */
    private class RecognizepicClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.content_img:
                    mOperationDialog = new OperationDialog(getContext());//拍照还是使用相册的选择dialog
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
                            openCamera(REQUEST_CODE2);//相机
                            mOperationDialog.dismiss();
                        }
                    });
                    mOperationDialog.setSecondOptListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(getContext(), "相册选取", Toast.LENGTH_SHORT).show();
                            openThumb(REQUEST_CODE2);
                            mOperationDialog.dismiss();
                        }
                    });
                    mOperationDialog.show();
                    mOperationDialog.setCancelable(false);
                    break;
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
                            if (lookMember != null) {
                                lookMember.setComparisonPic("");
                            }
                            // With comparisonPic empty, checkAttribute returns 3 until a new
                            // comparison picture is picked.
                            comparisonPic = "";
                            Glide.with(getActivity().getApplication())
                                    .load(Constants.HTTP_URL_IMAGESERVER)
                                    .placeholder(R.drawable.device_location)
                                    .error(R.drawable.device_location)
                                    .fitCenter()
                                    .into(mRecognitionIv);
                            mRecognitionCloseIv.setVisibility(View.GONE);
                            deleteDialog.dismiss();
                        }
                    });
                    deleteDialog.show();
                    break;
            }
        }

    }

    /**
     * These are created during field initialization, before onActivityCreated, so they exist when
     * initImageView attaches them.
     */
    private ShowPicClickListener mShowClickListener = new ShowPicClickListener();
    private RecognizepicClickListener mReconizepicClickListener = new RecognizepicClickListener();

    /**
     * Keeps each group's parent box consistent with its children. Ticking a parent sets all its
     * children to the parent's state. Ticking a child on checks the parent. Turning a child off
     * unchecks the parent only when all its siblings are also off; for example, unticking xjsbCb
     * while cksbCb is still on leaves sbglCb checked.
     */
    private View.OnClickListener itemclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cb_sbgl:
                    if (sbglCb.isChecked()) {
                        xjsbCb.setChecked(true);
                        cksbCb.setChecked(true);
                        bjsbCb.setChecked(true);
                        scsbCb.setChecked(true);
                        sbsbCb.setChecked(true);
                    } else {
                        xjsbCb.setChecked(false);
                        cksbCb.setChecked(false);
                        bjsbCb.setChecked(false);
                        scsbCb.setChecked(false);
                        sbsbCb.setChecked(false);
                    }
                    break;
                case R.id.cb_xjsb:
                    if (xjsbCb.isChecked())
                        sbglCb.setChecked(true);
                    else if (!cksbCb.isChecked() && !bjsbCb.isChecked() && !scsbCb.isChecked() && !sbsbCb.isChecked())
                        sbglCb.setChecked(false);
                    else sbglCb.setChecked(true);
                    break;
                case R.id.cb_cksb:
                    if (cksbCb.isChecked())
                        sbglCb.setChecked(true);
                    else if (!xjsbCb.isChecked() && !bjsbCb.isChecked() && !scsbCb.isChecked() && !sbsbCb.isChecked())
                        sbglCb.setChecked(false);
                    else sbglCb.setChecked(true);
                    break;
                case R.id.cb_bjsb:
                    if (bjsbCb.isChecked())
                        sbglCb.setChecked(true);
                    else if (!xjsbCb.isChecked() && !cksbCb.isChecked() && !scsbCb.isChecked() && !sbsbCb.isChecked())
                        sbglCb.setChecked(false);
                    else sbglCb.setChecked(true);
                    break;
                case R.id.cb_scsb:
                    if (scsbCb.isChecked())
                        sbglCb.setChecked(true);
                    else if (!xjsbCb.isChecked() && !cksbCb.isChecked() && !bjsbCb.isChecked() && !sbsbCb.isChecked())
                        sbglCb.setChecked(false);
                    else sbglCb.setChecked(true);
                    break;
                case R.id.cb_sbsb:
                    if (sbsbCb.isChecked())
                        sbglCb.setChecked(true);
                    else if (!xjsbCb.isChecked() && !cksbCb.isChecked() && !bjsbCb.isChecked() && !scsbCb.isChecked())
                        sbglCb.setChecked(false);
                    else sbglCb.setChecked(true);
                    break;


                case R.id.cb_yhgl:
                    if (yhglCb.isChecked()) {
                        xjyhCb.setChecked(true);
                        ckyhCb.setChecked(true);
                        bjyhCb.setChecked(true);
                        scyhCb.setChecked(true);
                        xwjlCb.setChecked(true);
                    } else {
                        xjyhCb.setChecked(false);
                        ckyhCb.setChecked(false);
                        bjyhCb.setChecked(false);
                        scyhCb.setChecked(false);
                        xwjlCb.setChecked(false);
                    }
                    break;
                case R.id.cb_xjyh:
                    if (xjyhCb.isChecked())
                        yhglCb.setChecked(true);
                    else if (!ckyhCb.isChecked() && !bjyhCb.isChecked() && !scyhCb.isChecked() && !xwjlCb.isChecked())
                        yhglCb.setChecked(false);
                    else yhglCb.setChecked(true);
                    break;
                case R.id.cb_ckyh:
                    if (ckyhCb.isChecked())
                        yhglCb.setChecked(true);
                    else if (!xjyhCb.isChecked() && !bjyhCb.isChecked() && !scyhCb.isChecked() && !xwjlCb.isChecked())
                        yhglCb.setChecked(false);
                    else yhglCb.setChecked(true);
                    break;
                case R.id.cb_bjyh:
                    if (bjyhCb.isChecked())
                        yhglCb.setChecked(true);
                    else if (!xjyhCb.isChecked() && !ckyhCb.isChecked() && !scyhCb.isChecked() && !xwjlCb.isChecked())
                        yhglCb.setChecked(false);
                    else yhglCb.setChecked(true);
                    break;
                case R.id.cb_scyh:
                    if (scyhCb.isChecked())
                        yhglCb.setChecked(true);
                    else if (!xjyhCb.isChecked() && !ckyhCb.isChecked() && !bjyhCb.isChecked() && !xwjlCb.isChecked())
                        yhglCb.setChecked(false);
                    else yhglCb.setChecked(true);
                    break;
                case R.id.cb_xwjl:
                    if (xwjlCb.isChecked())
                        yhglCb.setChecked(true);
                    else if (!xjyhCb.isChecked() && !ckyhCb.isChecked() && !bjyhCb.isChecked() && !scyhCb.isChecked())
                        yhglCb.setChecked(false);
                    else yhglCb.setChecked(true);
                    break;

                case R.id.cb_tzgl:
                    if (tzglCb.isChecked()) {
                        xjtzCb.setChecked(true);
                        cktzCb.setChecked(true);
                        bjtzCb.setChecked(true);
                        sctzCb.setChecked(true);
                        cfjlCb.setChecked(true);
                    } else {
                        xjtzCb.setChecked(false);
                        cktzCb.setChecked(false);
                        bjtzCb.setChecked(false);
                        sctzCb.setChecked(false);
                        cfjlCb.setChecked(false);
                    }
                    break;
                case R.id.cb_xjtz:
                    if (xjtzCb.isChecked())
                        tzglCb.setChecked(true);
                    else if (!cktzCb.isChecked() && !bjtzCb.isChecked() && !sctzCb.isChecked() && !cfjlCb.isChecked())
                        tzglCb.setChecked(false);
                    else tzglCb.setChecked(true);
                    break;

                case R.id.cb_cktz:
                    if (cktzCb.isChecked())
                        tzglCb.setChecked(true);
                    else if (!xjtzCb.isChecked() && !bjtzCb.isChecked() && !sctzCb.isChecked() && !cfjlCb.isChecked())
                        tzglCb.setChecked(false);
                    else tzglCb.setChecked(true);
                    break;
                case R.id.cb_bjtz:
                    if (bjtzCb.isChecked())
                        tzglCb.setChecked(true);
                    else if (!xjtzCb.isChecked() && !cktzCb.isChecked() && !sctzCb.isChecked() && !cfjlCb.isChecked())
                        tzglCb.setChecked(false);
                    else tzglCb.setChecked(true);
                    break;
                case R.id.cb_sctz:
                    if (sctzCb.isChecked())
                        tzglCb.setChecked(true);
                    else if (!xjtzCb.isChecked() && !cktzCb.isChecked() && !bjtzCb.isChecked() && !cfjlCb.isChecked())
                        tzglCb.setChecked(false);
                    else tzglCb.setChecked(true);
                    break;
                case R.id.cb_cfjl:
                    if (cfjlCb.isChecked())
                        tzglCb.setChecked(true);
                    else if (!xjtzCb.isChecked() && !cktzCb.isChecked() && !bjtzCb.isChecked() && !sctzCb.isChecked())
                        tzglCb.setChecked(false);
                    else tzglCb.setChecked(true);
                    break;


                case R.id.cb_zdxt:
                    if (zdxtCb.isChecked()) {
                        xjzdCb.setChecked(true);
                        ckzdCb.setChecked(true);
                        bjzdCb.setChecked(true);
                        sczdCb.setChecked(true);
                    } else {
                        xjzdCb.setChecked(false);
                        ckzdCb.setChecked(false);
                        bjzdCb.setChecked(false);
                        sczdCb.setChecked(false);
                    }
                    break;
                case R.id.cb_xjzd:
                    if (xjzdCb.isChecked())
                        zdxtCb.setChecked(true);
                    else if (!ckzdCb.isChecked() && !bjzdCb.isChecked() && !sczdCb.isChecked())
                        zdxtCb.setChecked(false);
                    else zdxtCb.setChecked(true);
                    break;
                case R.id.cb_ckzd:
                    if (ckzdCb.isChecked())
                        zdxtCb.setChecked(true);
                    else if (!xjzdCb.isChecked() && !bjzdCb.isChecked() && !sczdCb.isChecked())
                        zdxtCb.setChecked(false);
                    else zdxtCb.setChecked(true);
                    break;
                case R.id.cb_bjzd:
                    if (bjzdCb.isChecked())
                        zdxtCb.setChecked(true);
                    else if (!xjzdCb.isChecked() && !ckzdCb.isChecked() && !sczdCb.isChecked())
                        zdxtCb.setChecked(false);
                    else zdxtCb.setChecked(true);
                    break;
                case R.id.cb_sczd:
                    if (sczdCb.isChecked())
                        zdxtCb.setChecked(true);
                    else if (!xjzdCb.isChecked() && !ckzdCb.isChecked() && !bjzdCb.isChecked())
                        zdxtCb.setChecked(false);
                    else zdxtCb.setChecked(true);
                    break;


                // For the single-child groups the two boxes simply mirror each other in both
                // directions.
                case R.id.cb_sjtj:
                    if (sjtjCb.isChecked())
                        xjsjCb.setChecked(true);
                    else
                        xjsjCb.setChecked(false);
                    break;
                case R.id.cb_xjsj:
                    if (xjsjCb.isChecked())
                        sjtjCb.setChecked(true);
                    else
                        sjtjCb.setChecked(false);
                    break;
                case R.id.cb_pzgl:
                    if (pzglCb.isChecked())
                        sppzCb.setChecked(true);
                    else
                        sppzCb.setChecked(false);
                    break;
                case R.id.cb_sppz:
                    if (sppzCb.isChecked())
                        pzglCb.setChecked(true);
                    else
                        pzglCb.setChecked(false);
                    break;
            }
        }
    };


    /**
     * Receives the gender dialog's choice on the UI thread. refreshData sets sex from the returned
     * text and updates the label; refreshCancelData posts an empty task.
     */
    private MyNoticeListener myListener = new MyNoticeListener() {
        @Override
        public void refreshData(String text) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the text "1" selects 1. Any other value, including unexpected ones,
                        // becomes 2.
                        if(text.equals("1")){sex=1;}else{sex=2;}
                        genderTv.setText(sex == 1 ? "男" : "女");
                    }
                });
            }


        }

        @Override
        public void refreshCancelData(String text) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        }
    };
}
