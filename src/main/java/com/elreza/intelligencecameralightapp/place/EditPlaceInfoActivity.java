/*
 * Shows one place record in one of three modes chosen by the "pageType" extra: 0 adds a new
 * record, 1 edits the passed PlaceInfo, and 2 shows it read-only with a menu that can switch to
 * editing or delete it. onCreate calls initView, which reads the extras, binds the views, sets up
 * the mode and fills the fields and background image from the record. The background picture comes
 * from one of three launched screens. onActivityResult stores its kind in pictureSourc (0 provider
 * key, 1 camera path, 2 album path) and its key or path in pictureUrl, and both save paths copy
 * these two fields into the record. Saving runs checkAttribute first, then writes through
 * DBManager and finishes. When the "source" extra is 1, adding a record and pressing the back key
 * send a refresh broadcast.
 */
package com.elreza.intelligencecameralightapp.place;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.elreza.intelligencecameralightapp.BaseActivity;
import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.db.DBManager;
import com.elreza.intelligencecameralightapp.db.db_module.PlaceInfo;
import com.elreza.intelligencecameralightapp.utils.imageprocess.utils.GlideLoader;
import com.elreza.intelligencecameralightapp.utils.imageprocess.utils.ImageConfig;
import com.elreza.intelligencecameralightapp.utils.imageprocess.utils.ImageSelector;
import com.elreza.intelligencecameralightapp.widget.OperationPicDialog;
import com.elreza.intelligencecameralightapp.widget.TipsDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 位置编辑
 */
public class EditPlaceInfoActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private View mProgressView;

    private ImageView backIv,rightIv;
    private TextView sureTv,titleTv;

    private ImageView addBackIV;//背景图片
    private RelativeLayout imagePicRl;
    private LinearLayout mManagerLayout,optManagerLayout;

    private EditText placeEt;//位置
    private EditText serveripEt;//管理服务器IP
    private EditText serverportEt;//管理端口号
    private EditText noticeserveripEt;//通告服务器IP
    private EditText noticeserverportEt;//通告端口号
    private EditText loginnameEt;//登录账号
    private EditText loginpwdEt;//登陆密码

    //菜单按钮
    private TextView providerTv,photographTv,albumTv,cancelTv;
    private TextView editTv,delteTv,optcancelTv;

    private OperationPicDialog mOperationPicDialog;

    /**
     * Changed after start only by the edit menu item, which moves 2 to 1. The save button acts
     * only on 0 and 1.
     */
    private int pageType;//页面类型 0:添加  1:编辑  2:查看
    /**
     * Read from the "source" extra, with a default of 0. Only the value 1 triggers the refresh
     * broadcast, after adding a record or on back.
     */
    private int source;
    private List<PlaceInfo> placeList = new ArrayList<PlaceInfo>();
    /**
     * Set only when pageType is 1 or 2. updataPlace mutates and saves this same object, and the
     * delete action passes it to DBManager.
     */
    private PlaceInfo editPlace;//查看或编辑位置

    private ImageView rightIconIv;//布局右边箭头图片

    private EditText mPhoneEdt,mPwdEdt; //注册手机号码，密码
    private TextView mForgetPwd; //忘记密码跳转

    private ArrayList<String> mPathList = new ArrayList<>();//图片路径

    /**
     * Stays -1 until a picture is loaded or chosen. After that it is 0 for a provider key, 1 for a
     * camera path and 2 for an album path, matching the branches in initView that redraw a saved
     * record.
     */
    private int pictureSourc = -1;//照片来源
    /**
     * Holds either the provider key or the picked file path. checkAttribute rejects the form while
     * this is null or empty.
     */
    private String pictureUrl;//图片URL

    //启动相机相册页面请求码
    public int REQUEST_CODE1 = 1000;//调用摄像头
    public int REQUEST_CODE2 = 1001;//相册选择结果回调

    public int REQUEST_CODE_PRO=1005;//供应商图片选择结果回调

    private int mImageWidth;
    private int mImageHeight;
    private int mAspectX;
    private int mAspectY;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editplaceinfo);
        mContext = EditPlaceInfoActivity.this;

        // 设置图片宽高比
        mAspectX = 1;
        mAspectY = 1;

        // 设置宽高
        mImageWidth = 600;
        mImageHeight = 600;

        // initView must run after setContentView because it looks up every view by id. It reads
        // the intent before binding the views, so pageType is known when the title, buttons and
        // input state are set.
        initView();
        initData();
    }

    private void initView() {
        Intent intent = getIntent();
        if(intent != null){
            // A missing extra gives -1, which matches neither the add branch nor the edit branch.
            // The title then falls through to the view text, the more icon shows, and no record is
            // loaded into the fields.
            pageType = intent.getIntExtra("pageType",-1);
            source = intent.getIntExtra("source",0);
            //若是编辑或查看界面，则获取到传递过来的位置参数对象
            if(pageType == 1 || pageType == 2){
                // In modes 1 and 2 the echo block below reads this object's fields without a null
                // check, so those modes need the "placeInfo" extra to be present.
                editPlace = (PlaceInfo)intent.getSerializableExtra("placeInfo");
            }
        }

        backIv = (ImageView) findViewById(R.id.iv_left);
        backIv.setOnClickListener(this);
        rightIv=(ImageView) findViewById(R.id.iv_right);
        rightIv.setVisibility(View.VISIBLE);
        rightIv.setOnClickListener(this);

        titleTv = (TextView) findViewById(R.id.tv_middle);
        // Only view mode shows the right-side more icon, which opens the edit/delete menu. Add and
        // edit mode hide it.
        if(pageType == 0){
            titleTv.setText("添加场景");
            rightIv.setVisibility(View.GONE);
        }else if(pageType == 1){
            titleTv.setText("编辑场景");
            rightIv.setVisibility(View.GONE);
        }else{
            titleTv.setText("查看场景");
            rightIv.setImageResource(R.drawable.new_more);
            rightIv.setVisibility(View.VISIBLE);
        }

        placeEt  = (EditText)findViewById(R.id.place_et);
        serveripEt =(EditText) findViewById(R.id.serverip_et);
        serverportEt = (EditText)findViewById(R.id.serverport_et);
        noticeserveripEt = (EditText)findViewById(R.id.noticeserverip_et);
        noticeserverportEt = (EditText)findViewById(R.id.noticeserverport_et);
        loginnameEt = (EditText)findViewById(R.id.loginname_et);
        loginpwdEt = (EditText)findViewById(R.id.loginpwd_et);
        addBackIV=(ImageView)findViewById(R.id.add_back_iv);
        imagePicRl=(RelativeLayout)findViewById(R.id.add_image_rl);
        imagePicRl.setOnClickListener(this);


        sureTv = (TextView) findViewById(R.id.sure_tv);
        sureTv.setOnClickListener(this);

        mManagerLayout =(LinearLayout)findViewById(R.id.meun_manager_layout);
        providerTv = (TextView)findViewById(R.id.provider_txt);
        providerTv.setOnClickListener(this);
        photographTv=(TextView)findViewById(R.id.photograph_txt);
        photographTv.setOnClickListener(this);
        albumTv=(TextView)findViewById(R.id.album_txt);
        albumTv.setOnClickListener(this);
        cancelTv=(TextView)findViewById(R.id.cancel_txt);
        cancelTv.setOnClickListener(this);

        optManagerLayout = (LinearLayout)findViewById(R.id.opt_manager_layout);
        editTv = (TextView)findViewById(R.id.edit_txt);
        editTv.setOnClickListener(this);
        delteTv = (TextView)findViewById(R.id.delete_txt);
        delteTv.setOnClickListener(this);
        optcancelTv = (TextView) findViewById(R.id.opt_cancel_txt);
        optcancelTv.setOnClickListener(this);

        rightIconIv = (ImageView)findViewById(R.id.right_icon_iv);

        // Edit and view mode share the echo and picture code below and differ only in whether the
        // inputs are enabled and the save button is shown.
        if(pageType == 1 || pageType == 2){
            if(pageType == 1){//编辑
                //设置控件可用
                setWidgetEnable(true);
                sureTv.setVisibility(View.VISIBLE);
            }else if(pageType == 2){//查看
                //设置控件不可用
                setWidgetEnable(false);
                sureTv.setVisibility(View.GONE);
                // This must follow setWidgetEnable(false), because that method always makes the
                // arrow visible. Here view mode hides it again.
                rightIconIv.setVisibility(View.GONE);
            }

            //回显数据
            placeEt.setText(editPlace.getLocation());
            serveripEt.setText(editPlace.getServerIp());
            serverportEt.setText(editPlace.getServerPort());
            noticeserveripEt.setText(editPlace.getNoticServerIp());
            noticeserverportEt.setText(editPlace.getNoticeServerPort());
            loginnameEt.setText(editPlace.getLoginName());
            loginpwdEt.setText(editPlace.getLoginPwd());

            //设置图片
            if(editPlace.getPictureSource() == 0){
                pictureSourc = 0;
                pictureUrl = editPlace.getPictureUrl();

                int temp = 0;
                if(pictureUrl.equals("P1")){
                    temp = R.drawable.bg01;
                }else if(pictureUrl.equals("P2")){
                    temp = R.drawable.bg02;
                }else if(pictureUrl.equals("P3")){
                    temp = R.drawable.bg03;
                }else if(pictureUrl.equals("P4")){
                    temp = R.drawable.bg04;
                }else if(pictureUrl.equals("P5")){
                    temp = R.drawable.bg05;
                }else if(pictureUrl.equals("P6")){
                    temp = R.drawable.bg06;
                }else if(pictureUrl.equals("P7")){
                    temp = R.drawable.bg07;
                }else if(pictureUrl.equals("P8")){
                    temp = R.drawable.bg08;
                }

                // error() swaps in the device_location image if the load fails, and centerCrop
                // fills the image view.
                Glide.with(mContext)
                        .load(temp)
                        .error(R.drawable.device_location)
                        .centerCrop()
                        .into(addBackIV);
            }else if(editPlace.getPictureSource() == 1){
                pictureSourc = 1;
                pictureUrl = editPlace.getPictureUrl();
                Glide.with(mContext)
                        .load(editPlace.getPictureUrl())
                        .error(R.drawable.device_location)
                        .centerCrop()
                        .into(addBackIV);
            }else if(editPlace.getPictureSource() == 2){
                pictureSourc = 2;
                pictureUrl = editPlace.getPictureUrl();
                Glide.with(mContext)
                        .load(editPlace.getPictureUrl())
                        .error(R.drawable.device_location)
                        .centerCrop()
                        .into(addBackIV);
            }
        }else if(pageType == 0){//添加
            // Add mode enables the inputs but leaves the form empty and pictureSourc at -1, so a
            // picture must be picked before saving can pass checkAttribute.
            setWidgetEnable(true);
        }
    }

    /**
     * 设置输入控件是否可用
     * @param state 是否可用
     */
    public void setWidgetEnable(boolean state){
        placeEt.setEnabled(state);
        serveripEt.setEnabled(state);
        serverportEt.setEnabled(state);
        noticeserveripEt.setEnabled(state);
        noticeserverportEt.setEnabled(state);
        loginnameEt.setEnabled(state);
        loginpwdEt.setEnabled(state);
        imagePicRl.setEnabled(state);
        rightIconIv.setVisibility(View.VISIBLE);
    }

    public void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch accepts only RESULT_OK with non-null data. A cancelled picker leaves the
        // previous pictureSourc and pictureUrl untouched, and so does the current image.
        if (requestCode == REQUEST_CODE1) {// 相机
            if (resultCode == Activity.RESULT_OK && data != null) {
                // 图片路径list
                List<String> pathList = data.getStringArrayListExtra("select_result");
                if (pathList != null && pathList.size() > 0) {
                    pictureSourc = 1;
                    pictureUrl = pathList.get(0);
                    Log.i("###","###拍照图片路径" + pictureUrl);
                    Glide.with(mContext)
                            .load(pictureUrl)
                            .error(R.drawable.device_location)
                            .centerCrop()
                            .into(addBackIV);
                }
            }
        } else if (requestCode == REQUEST_CODE2) {// 相册
            if (resultCode == Activity.RESULT_OK && data != null) {
                List<String> pathList = data.getStringArrayListExtra("select_result");
                if (pathList != null && pathList.size() > 0) {
                    pictureSourc = 2;
                    pictureUrl = pathList.get(0);
                    Log.i("###","###相册选择图片路径" + pictureUrl);
                    Glide.with(mContext)
                            .load(pictureUrl)
                            .error(R.drawable.device_location)
                            .centerCrop()
                            .into(addBackIV);
                }
            }
        } else if(requestCode == REQUEST_CODE_PRO){//供应商图片


            // The provider screen returns its key under "pos". The key is stored as-is and then
            // mapped to a drawable the same way initView maps a saved source-0 record, so saving
            // and reloading show the same image.
            if (resultCode == Activity.RESULT_OK && data != null) {
                pictureSourc = 0;
                pictureUrl = data.getStringExtra("pos");

                int temp = 0;
                if(pictureUrl.equals("P1")){
                    temp = R.drawable.bg01;
                }else if(pictureUrl.equals("P2")){
                    temp = R.drawable.bg02;
                }else if(pictureUrl.equals("P3")){
                    temp = R.drawable.bg03;
                }else if(pictureUrl.equals("P4")){
                    temp = R.drawable.bg04;
                }else if(pictureUrl.equals("P5")){
                    temp = R.drawable.bg05;
                }else if(pictureUrl.equals("P6")){
                    temp = R.drawable.bg06;
                }else if(pictureUrl.equals("P7")){
                    temp = R.drawable.bg07;
                }else if(pictureUrl.equals("P8")){
                    temp = R.drawable.bg08;
                }

                Glide.with(mContext)
                        .load(temp)
                        .error(R.drawable.device_location)
                        .centerCrop()
                        .into(addBackIV);
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(final View view) {
        // All taps on this screen go through one dispatch: the picture menu, the more menu, save,
        // edit, delete and back.
        switch (view.getId()) {
            case R.id.cancel_txt://菜单布局 - 取消
                managerLayoutDismiss();
                break;
            case R.id.add_image_rl://显示菜单布局
                managerLayoutShow();
                break;
            // Does nothing in view mode (2). The save button is hidden there until the edit item
            // switches pageType to 1.
            case R.id.sure_tv://保存位置
                if(pageType == 0){//添加
                    savePlace();
                }else if(pageType ==1){//编辑
                    updataPlace();
                }
                break;
            case R.id.edit_txt:
                // Switches from view mode to edit mode in place, without reloading. After this,
                // the save button routes to updataPlace, which changes the same editPlace object.
                pageType = 1;
                titleTv.setText("编辑场景");
                rightIv.setVisibility(View.GONE);
                sureTv.setVisibility(View.VISIBLE);

                setWidgetEnable(true);
                optmanagerLayoutDismiss();
                break;
            case R.id.delete_txt://删除
                optmanagerLayoutDismiss();
                // The guard skips the dialog when no record was passed. On confirm the record is
                // deleted and the screen closes without sending the refresh broadcast.
                if(editPlace != null){
                    final TipsDialog deleteDialog = new TipsDialog(mContext);
                    deleteDialog.setTitleMsg("删除场景确认");
                    deleteDialog.setMsgHint("删除"+editPlace.getLocation()+"场景后不可恢复，确定要删除吗？");
                    deleteDialog.setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteDialog.dismiss();
                        }
                    });

                    deleteDialog.setComfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DBManager.getInstance(mContext).delPlaceInfo(editPlace);
                            finish();
                        }
                    });
                    deleteDialog.show();
                }
                break;
            case R.id.opt_cancel_txt:
                optmanagerLayoutDismiss();
                break;
            case R.id.provider_txt://供应商图片
                // The menu is dismissed right after the launch, so it is already hidden when the
                // result comes back.
                Intent intent = new Intent(this,SelectProviderPicActivity.class);
                startActivityForResult(intent, REQUEST_CODE_PRO);
                managerLayoutDismiss();
                break;
            case R.id.photograph_txt://拍照
                // Camera and album open the same picker with different request codes, and that is
                // what lets onActivityResult tell source 1 from source 2.
                openCameraGrid(REQUEST_CODE1);
                managerLayoutDismiss();
                break;
            case R.id.album_txt://相册
                openThumbGrid(REQUEST_CODE2);
                managerLayoutDismiss();
                break;
            // The top-left back icon calls finish directly, so unlike the back key it never sends
            // the refresh broadcast.
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_right:
                optmanagerLayoutShow();
                break;
        }
    }

    /**
     * 显示管理菜单
     */
    private void managerLayoutShow(){
        mManagerLayout.setVisibility(View.VISIBLE);
        // Slides the menu up from one own-height below its place to its resting position over 300
        // ms. The menu is made visible first so the animation is drawn.
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(300);
        mManagerLayout.startAnimation(animation);
    }

    /**
     * opt显示管理菜单
     */
    private void optmanagerLayoutShow(){
        optManagerLayout.setVisibility(View.VISIBLE);
        // Uses the same upward slide as managerLayoutShow, applied to the edit/delete menu that
        // the more icon opens in view mode.
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,0.0f,
                Animation.RELATIVE_TO_SELF,1.0f,Animation.RELATIVE_TO_SELF,0.0f
        );
        animation.setDuration(300);
        optManagerLayout.startAnimation(animation);
    }
    /**
     * 隐藏管理菜单
     */
    private void managerLayoutDismiss(){
        // Slides the menu down by its own height. Visibility is set to GONE in the same call that
        // starts the slide.
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        animation.setDuration(300);
        mManagerLayout.startAnimation(animation);
        mManagerLayout.setVisibility(View.GONE);
    }
    /**
     * 隐藏opt管理菜单
     */
    private void optmanagerLayoutDismiss(){
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        animation.setDuration(300);
        optManagerLayout.startAnimation(animation);
        optManagerLayout.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes the activity first. The broadcast with the same action as
        // in savePlace is then sent when source is 1, whether or not anything was saved.
        if(source == 1){
            Intent intent = new Intent("com.elreza.intelligencecamera.place.ref");
            sendBroadcast(intent);
        }
    }

    /**
     * 保存新添加位置
     */
    public void savePlace(){
        //检测属性
        int result = checkAttribute();
        if(result != 0){
            if(result == 1)
                Toast.makeText(mContext,"位置不能为空", Toast.LENGTH_SHORT).show();
            else if(result == 2)
                Toast.makeText(mContext,"请输入管理服务器地址", Toast.LENGTH_SHORT).show();
            else if(result == 3)
                Toast.makeText(mContext,"请输入管理端口号", Toast.LENGTH_SHORT).show();
            else if(result == 4)
                Toast.makeText(mContext,"请输入登录账号", Toast.LENGTH_SHORT).show();
            else if(result == 5)
                Toast.makeText(mContext,"请输入登录密码", Toast.LENGTH_SHORT).show();
            else if(result == 6)
                Toast.makeText(mContext,"请选择背景图片", Toast.LENGTH_SHORT).show();
            else if(result == 7)
                Toast.makeText(mContext,"登录密码不能少于6位", Toast.LENGTH_SHORT).show();
            return;
        }

        // The new PlaceInfo gets the trimmed text of all seven inputs plus the picture kind and
        // key. The notice server IP and port are not validated, so they may be saved empty.
        PlaceInfo pl = new PlaceInfo();
        pl.setLocation(placeEt.getText().toString().trim());
        pl.setServerIp(serveripEt.getText().toString().trim());
        pl.setServerPort(serverportEt.getText().toString().trim());
        pl.setNoticServerIp(noticeserveripEt.getText().toString().trim());
        pl.setNoticeServerPort(noticeserverportEt.getText().toString().trim());
        pl.setLoginName(loginnameEt.getText().toString().trim());
        pl.setLoginPwd(loginpwdEt.getText().toString().trim());
        pl.setPictureSource(pictureSourc);
        pl.setPictureUrl(pictureUrl);


        DBManager.getInstance(mContext).addPlaceInfo(pl);
        // Only the add path sends the refresh broadcast when source is 1. updataPlace finishes
        // without it.
        if(source == 1){
            Intent intent = new Intent("com.elreza.intelligencecamera.place.ref");
            sendBroadcast(intent);
        }
        finish();
    }

    /**
     * 更新位置
     */
    public void updataPlace(){
        //检测属性
        int result = checkAttribute();
        // Uses the same validation and the same toasts as savePlace, so an edit cannot store a
        // record that an add would reject.
        if(result != 0){
            if(result == 1)
                Toast.makeText(mContext,"位置不能为空", Toast.LENGTH_SHORT).show();
            else if(result == 2)
                Toast.makeText(mContext,"请输入管理服务器地址", Toast.LENGTH_SHORT).show();
            else if(result == 3)
                Toast.makeText(mContext,"请输入管理端口号", Toast.LENGTH_SHORT).show();
            else if(result == 4)
                Toast.makeText(mContext,"请输入登录账号", Toast.LENGTH_SHORT).show();
            else if(result == 5)
                Toast.makeText(mContext,"请输入登录密码", Toast.LENGTH_SHORT).show();
            else if(result == 6)
                Toast.makeText(mContext,"请选择背景图片", Toast.LENGTH_SHORT).show();
            else if(result == 7)
                Toast.makeText(mContext,"登录密码不能少于6位", Toast.LENGTH_SHORT).show();
            return;
        }

        // Writes into the same editPlace object received from the intent and then passes it to
        // updatePlaceInfo, so the record keeps whatever identity it arrived with.
        editPlace.setLocation(placeEt.getText().toString().trim());
        editPlace.setServerIp(serveripEt.getText().toString().trim());
        editPlace.setServerPort(serverportEt.getText().toString().trim());
        editPlace.setNoticServerIp(noticeserveripEt.getText().toString().trim());
        editPlace.setNoticeServerPort(noticeserverportEt.getText().toString().trim());
        editPlace.setLoginName(loginnameEt.getText().toString().trim());
        editPlace.setLoginPwd(loginpwdEt.getText().toString().trim());
        editPlace.setPictureSource(pictureSourc);
        editPlace.setPictureUrl(pictureUrl);


        DBManager.getInstance(mContext).updatePlaceInfo(editPlace);
        finish();
    }

    /**
     * 检测属性
     * @return 0表示通过，其他值为未通过的项
     */
    public int checkAttribute(){
        // Checks the fields in a fixed order and returns the first failure: place, server IP,
        // server port, login name, empty password, missing picture, then password length. For
        // example, the password "abc" with a picture chosen returns 7, but with no picture it
        // returns 6, because the picture check comes first. Length counts the trimmed text, so "
        // 12345 " has length 5 and fails.
        if(placeEt.getText().toString().trim().length() == 0){
            return 1;
        }else if(serveripEt.getText().toString().trim().length() == 0){
            return 2;
        }else if(serverportEt.getText().toString().trim().length() == 0){
            return 3;
        }else if(loginnameEt.getText().toString().trim().length() == 0){
            return 4;
        }else if(loginpwdEt.getText().toString().trim().length() == 0){
            return 5;
        }else if(TextUtils.isEmpty(pictureUrl)){
            return 6;
        }else if(loginpwdEt.getText().toString().trim().length() < 6){
            return 7;
        }
        return 0;
    }

    private void openCameraGrid(int request_code){
        // Builds a single-select picker config with GlideLoader as the image loader, a white
        // toolbar and title bar, and directTakePicture enabled. The chosen path comes back to
        // onActivityResult under the given request code.
        ImageConfig imageConfig
                = new ImageConfig.Builder(
                // GlideLoader 可用自己用的缓存库
                new GlideLoader())
                .steepToolBarColor(getResources().getColor(R.color.white))
                .titleBgColor(getResources().getColor(R.color.white))
                .titleSubmitTextColor(getResources().getColor(R.color.backgroud_color))
                .titleTextColor(getResources().getColor(R.color.backgroud_color))
                // 设置单选
                .singleSelect()
                // 设置选择的最大数
                .mutiSelectMaxSize(1)
                // 开启拍照
                .directTakePicture()
                .filePath("/intelcamera/picture")
                .requestCode(request_code)
                .build();

        ImageSelector.open(this, imageConfig);   // 开启图片选择器
    }

    private void openThumbGrid(int request_code){
        // Differs from openCameraGrid only in calling pathList2() instead of directTakePicture().
        // Both use the same filePath and return at most one path under "select_result".
        ImageConfig imageConfig
                = new ImageConfig.Builder(
                // GlideLoader 可用自己用的缓存库
                new GlideLoader())
                .steepToolBarColor(getResources().getColor(R.color.white))
                .titleBgColor(getResources().getColor(R.color.white))
                .titleSubmitTextColor(getResources().getColor(R.color.backgroud_color))
                .titleTextColor(getResources().getColor(R.color.backgroud_color))
                // 设置单选
                .singleSelect()
                // 设置选择的最大数
                .mutiSelectMaxSize(1)
                .pathList2()
                .filePath("/intelcamera/picture")
                .requestCode(request_code)
                .build();

        ImageSelector.open(this, imageConfig);   // 开启图片选择器
    }
}
