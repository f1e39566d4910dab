/*
 * Shows recognition pushes one at a time on a full-screen cover and falls back to a home image and
 * banner when idle. onCreate loads the user and auth token, starts the background service,
 * registers the push receiver and asks the presenters for the home configuration and version info.
 * Incoming pushes are queued in mRealDataList, whose real entries sit before a fixed tail of
 * placeholders. A Timer advances mGlobalPos every four seconds, and mHandler updates the views for
 * each step. Once no unseen entry is left, a delayed clear message resets the list, the timer and
 * the cover.
 */
package com.elreza.intelligencecameralightapp.homepage;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.elreza.intelligencecameralightapp.BaseActivity;
import com.elreza.intelligencecameralightapp.BasePresenter;
import com.elreza.intelligencecameralightapp.Entity.PushEntity;
import com.elreza.intelligencecameralightapp.IntelCameraApplication;
import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.activity.CaptureDetailsActivity;
import com.elreza.intelligencecameralightapp.activity.SettingsActivity;
import com.elreza.intelligencecameralightapp.configure.entity.HomePageConfigure;
import com.elreza.intelligencecameralightapp.homepage.cover.CustomAdapter;
import com.elreza.intelligencecameralightapp.homepage.layoutmanager.SubTestLayoutManager;
import com.elreza.intelligencecameralightapp.homepage.presenter.DownloadNewPackagePresenter;
import com.elreza.intelligencecameralightapp.homepage.presenter.GetFirstScreenPresenter;
import com.elreza.intelligencecameralightapp.homepage.presenter.GetNewVersionPresenter;
import com.elreza.intelligencecameralightapp.homepage.update.UpdateEntity;
import com.elreza.intelligencecameralightapp.login.entity.MenuResponse;
import com.elreza.intelligencecameralightapp.login.entity.User;
import com.elreza.intelligencecameralightapp.place.PlaceInfoListActivity;
import com.elreza.intelligencecameralightapp.service.IntelligenceBackService;
import com.elreza.intelligencecameralightapp.utils.CommonUtils;
import com.elreza.intelligencecameralightapp.utils.Constants;
import com.elreza.intelligencecameralightapp.utils.SharedPreferencesUtils;
import com.elreza.intelligencecameralightapp.utils.glideutils.GlideCircleTransform;
import com.elreza.intelligencecameralightapp.widget.TipsDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Acts as the view for two presenter contracts and as the click listener for the settings button
 * and the cover's header image; presenter callbacks are moved onto the UI thread before they touch
 * views.
 */
public class HomePageForShowActivity extends BaseActivity implements HomePageDetailContact.View,View.OnClickListener,HomePageDetailContact.GetFirstScreenView
{

    /**
     * Fetches the home-screen configuration; its result comes back through getFirstScreenuccess.
     */
    private GetFirstScreenPresenter mGetFirstScreenPresenter;

    private Context context;
    /**
     * Assigned nowhere in this class.
     */
    private String defaultOpenMenuUuid;
    private DownloadNewPackagePresenter downloadPresenter;
    private int ivWidth;
    private int tvWidth;
    private IntelCameraApplication mIntelCameraApplication;
    private HomePageDetailContact.Presenter mPresenter;


    /**
     * Message codes for the two handlers; SHOW goes to mExchangeHandler, the others to mHandler.
     */
    private final int SHOW_COVERLAYOUT_ACTION=20;
    private final int RECYCLERVIEW_SCOLLER_ACTION=15;
    private final int REFRESH_COVERLAYOUT_ACTION=13;
    private final int CLEAR_COVERLAYOUT_ACTION=14;
    private final int SCROLLER_END_ACTION=16;

    /**
     * Request codes that onRequestPermissionsResult uses to chain the storage prompt into the
     * camera prompt.
     */
    final int WRITE_READ_STORAGE_PERMISSION_REQUEST=11;
    final int CAMERA_PERMISSION_REQUEST=12;

    private User user;
    private RelativeLayout mCoverLayout;
    
    /**
     * Slides the view down from one of its own heights above its place to its resting position.
     */
    TranslateAnimation inAnimation = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
            -1, Animation.RELATIVE_TO_SELF, 0);
    /**
     * Reverse of inAnimation: slides the view up by its own height.
     */
    TranslateAnimation outAnimation = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
            0, Animation.RELATIVE_TO_SELF, -1);
    /**
     * Slides in horizontally from one own-width to the right; the handler sets its duration and
     * fill-after before a push is shown on a hidden cover.
     */
    TranslateAnimation rightinAnimation = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0,
            Animation.RELATIVE_TO_SELF,  0, Animation.RELATIVE_TO_SELF, 0);

    /**
     * Slides up from one parent-height below to the resting position.
     */
    TranslateAnimation btninAnimation = new TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT,
            1, Animation.RELATIVE_TO_PARENT, 0);

    /**
     * Slides down from the resting position to one parent-height below.
     */
    TranslateAnimation btnoutAnimation = new TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT,
            0, Animation.RELATIVE_TO_PARENT, 1);
    private int dp20Value;
    private List<PushEntity> pushEntityList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen from dimming while this activity is in front, so the cover stays
        // visible between pushes.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_homepageforshow);
        context = this;
        // Only starts the permission prompts; the rest of onCreate runs without waiting for the
        // user's answer.
        requestPermission();
        mIntelCameraApplication= (IntelCameraApplication) getApplication();
        mGetFirstScreenPresenter = new GetFirstScreenPresenter(this,this);
        mGetNewVersionPresenter = new GetNewVersionPresenter(this, this);
        user = SharedPreferencesUtils.getUserSharedPreferences(this);
        // Must be read before getFirstScreen and check4Update, which both put this token into
        // their Authorization parameter.
        mAuthtoken = SharedPreferencesUtils.getSharedPreferences("authToken", this);
        // Binds the cover views and builds mAdapter, which must exist before any push reaches the
        // receiver.
        initView();

        // Registered after initView because the receiver writes to mAdapter and mHandler, which
        // drive the bound views.
        initDateReceiver();

        startBackService();
        
        getFirstScreen();
        check4Update();
        
    }
    /**
     * Re-reads the sound preference each time the activity comes back, so a change made in another
     * screen such as settings applies to the next push.
     */
    @Override
    protected void onResume(){
        super.onResume();
        soundState = getSoundState();
    }

    /**
     * Holds "1" when push sounds are on; every delayed playSound call checks it at the moment it
     * fires.
     */
    private String soundState;
    /**
     * Reads the per-user sound flag stored under the user's phone number and defaults to "1". For
     * example, a first launch finds no value, stores "1" for that phone and returns "1". With no
     * logged-in user nothing is read or saved, and "1" is returned.
     */
    public String getSoundState(){
        String s =null;
        if(user!=null){
            s = SharedPreferencesUtils.getSharedPreferences(user.getPhone(), this);
        }
        if(s==null||"".equals(s)){
            s="1";
            if(user!=null){
                SharedPreferencesUtils.setSharedPreferences(user.getPhone(),"1", this);
            }
        }
        return s;
    }

    /**
     * Listens for the push action plus four app-specific actions; only the push action and quitapp
     * have bodies in PushEntityReceiver.
     */
    private void initDateReceiver() {
        IntentFilter intenfilter=new IntentFilter();
        intenfilter.addAction(Constants.PUSH_ACTION);
        intenfilter.addAction("com.elreza.intelligencecamera.addmembernote");
        intenfilter.addAction("com.elreza.intelligencecamera.addnewmember");
        intenfilter.addAction("com.elreza.intelligencecamera.watchmemberdetail");
        intenfilter.addAction("com.elreza.intelligencecamera.quitapp");

        // Passing Constants.PUSH_PERMISSION as the broadcast permission means only senders that
        // hold it can deliver to this receiver.
        registerReceiver(receiver,intenfilter,Constants.PUSH_PERMISSION,null);

    }

    private Intent mServiceIntent;

    /**
     * The intent is kept so onDestroy can stop the same service.
     */
    public void startBackService(){
        mServiceIntent = new Intent(this,IntelligenceBackService.class);
        startService(mServiceIntent);
    }

    /**
     * Index in mRealDataList of the entry now on the cover; the timer task moves it forward and
     * the clear step sets it back to 0.
     */
    private int mGlobalPos=0;

    /**
     * Non-null only while the cover is cycling through entries; the clear step cancels it and sets
     * it to null so the next push can start a new one.
     */
    private Timer mGlobalTimer;

    /**
     * Received pushes followed by showNumber-1 placeholder entries (alarm state 3). The receiver
     * inserts each new push before that tail, so real entries stay in arrival order.
     */
    private ArrayList<PushEntity> mRealDataList=new ArrayList<>();
    
    /**
     * Number of slots the list keeps past the current entry; four of the five are placeholders.
     */
    private int showNumber=5;
    private boolean flyByFinger=false;
    /**
     * Creates the timer only when none is running, so extra pushes do not stack timers. The task
     * runs on the Timer's own thread and reaches the UI only through mHandler messages.
     */
    private void startScroller() {
        if (mGlobalTimer==null){
            mGlobalTimer=new Timer();
            mGlobalTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // True when no real entry lies past mGlobalPos. For example, one push makes
                    // the list size 5: 5-1 <= 0+5-1, so a clear is queued 15 s ahead. A second
                    // push makes it 6; the next tick sees 5 > 4, cancels the clear and shows index
                    // 1.
                    if (mRealDataList.size()-1<=mGlobalPos+showNumber-1){
                        // Checks for a pending clear first, so repeated idle ticks keep the first
                        // 15-second deadline instead of pushing it back.
                        if (!mHandler.hasMessages(CLEAR_COVERLAYOUT_ACTION)){
                            mHandler.sendEmptyMessageDelayed(CLEAR_COVERLAYOUT_ACTION, 15*1000);
                        }
                    }else{
                        // A new entry is about to be shown, so any pending reset is dropped and
                        // the idle countdown starts again once this entry becomes the last.
                        mHandler.removeMessages(CLEAR_COVERLAYOUT_ACTION);
                        Message msg=mHandler.obtainMessage();
                        msg.what=REFRESH_COVERLAYOUT_ACTION;
                        mGlobalPos=mGlobalPos+1;
                        msg.obj=mGlobalPos;
                        mHandler.sendMessage(msg);
                    }
                }
            },  4 * 1000,4 * 1000);
        }
    }

    boolean isExit;
    /**
     * Runs two seconds after the first back press and clears isExit, which closes the double-press
     * window.
     */
    Handler mHandlerExit = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back goes to the double-press exit; every other key returns true and is consumed here.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            exit();
            return false;
        }
        return true;
    }

    /**
     * The first press shows a toast and arms isExit for two seconds; a second press in that window
     * finishes the activity.
     */
    public void exit() {

        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            mHandlerExit.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();

        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the service started in onCreate, so it does not outlive this screen.
        if (mServiceIntent!=null){
            stopService(mServiceIntent);
            mServiceIntent=null;
        }
        if(receiver!=null){
            // Undoes the registration from initDateReceiver.
            unregisterReceiver(receiver);
        }
    }

    private String mAuthtoken;

    /**
     * initAnimation binds the views and creates the adapter; dp20Value is read from resources
     * here.
     */
    private void initView() {
        if(user!=null){
        }

        
        initAnimation();

        hiddenNoticeTip();

        dispatchHeaderIvTouchEvent();



        View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        dp20Value = getResources().getDimensionPixelSize(R.dimen.dp_20);

    }
    
    /**
     * Returns true when any menu of the current user has the given uuid. An empty or null menu
     * list gives false. Needs a non-null user and uuid.
     */
    public  boolean specifyAuthorityexist(String uuid){

        boolean exist=false;
        List<MenuResponse> menulist=user.getMemberMenu();
        if(menulist!=null&&menulist.size()>0)
        for(MenuResponse mp:menulist){
            if(uuid.equals(mp.getUuid())){
                exist=true;
            }
        }
        return exist;
    }
    /**
     * Sends the auth token to the presenter; a non-null result arrives later in
     * getFirstScreenuccess.
     */
    public void getFirstScreen(){
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("Authorization", mAuthtoken);
        mGetFirstScreenPresenter.start(params);
        
    }

    private GetNewVersionPresenter mGetNewVersionPresenter;

    /**
     * The presenter's answer comes back through getUpdateVersionSuccess or getUpdateVersionFailed.
     */
    private void check4Update() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("Authorization", mAuthtoken);
        mGetNewVersionPresenter.start(params);
        
    }

    /**
     * Handles only SHOW_COVERLAYOUT_ACTION, which makes the cover visible and fills it from the
     * stored home configuration.
     */
    public Handler mExchangeHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
              
                case SHOW_COVERLAYOUT_ACTION:
                    mCoverLayout.setVisibility(View.VISIBLE);
                    refreshCustomView();
                    break;
            }
        }
    };
    
    /**
     * Goes through the handler rather than touching views directly, so the cover is shown in a
     * later pass of the main loop.
     */
    public void setFirstScreen(){
        
        mExchangeHandler.sendEmptyMessage(SHOW_COVERLAYOUT_ACTION);
        
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showError(Object errorObj) {

    }

    @Override
    public void getFirstScreenuccess(Object data) {
        // The cast assumes the presenter delivers a HomePageConfigure; null leaves the cover
        // hidden.
        HomePageConfigure hp= (HomePageConfigure) data;
        if(hp!=null){
            // Stored on the application, where the idle cover and the clear step read the index
            // picture and banner.
            mIntelCameraApplication.mHomePageConfigure=hp;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setFirstScreen();
                }
            });
        }
    }

    @Override
    public void showSuccess(Object data) {

    }

    @Override
    public void getUpdateVersionSuccess(Object data) {
        final UpdateEntity ue=(UpdateEntity)data;

        if(ue != null){
            // Offers the update only when the server version is strictly newer than the installed
            // version name, as compared through loadClientVersion.
            if (CommonUtils.loadClientVersion(ue.getVersion())>CommonUtils.loadClientVersion(CommonUtils.getVersionName(this))){
                // Kept in Constants so other screens can reach the pending update.
                Constants.ue = ue;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final TipsDialog installDialog = new TipsDialog(HomePageForShowActivity.this);
                        installDialog.setTitleMsg("新版本安装");
                        installDialog.setMsgHint("你有最新版本" + ue.getVersion() + ",确定要安装新版本吗?");
                        installDialog.setCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                installDialog.dismiss();

                            }
                        });
                        installDialog.setComfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                // Opens the download URL with whatever app handles ACTION_VIEW for
                                // it, usually a browser, instead of downloading inside the app.
                                intent.setData(Uri.parse(ue.getDownloadUrl()));
                                startActivity(intent);
                                installDialog.dismiss();
                            }
                        });
                        installDialog.show();
                    }
                });
            }
        }
    }

    @Override
    public void getUpdateVersionFailed(final Object error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The cast assumes the presenter reports the failure as a String.
                Toast.makeText(HomePageForShowActivity.this,(String)error,Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void downLoadNewVersionSuccess(final Object data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final TipsDialog installDialog = new TipsDialog(HomePageForShowActivity.this);
                installDialog.setTitleMsg("新版本安装");
                installDialog.setMsgHint("确定要安装新版本吗？");
                installDialog.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        installDialog.dismiss();

                    }
                });
                installDialog.setComfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(new File((String) data)),
                                "application/vnd.android.package-archive");
                        startActivity(intent);
                        installDialog.dismiss();
                    }
                });
                installDialog.show();
            }
        });

    }

    @Override
    public void downLoadNewVersionFailed(Object error) {

    }

    @Override
    public void getMemberDetailSuccess(Object data) {

    }

    @Override
    public void getMemberDetailFailed(Object data) {

    }

    private TextView mCoverContentsTv;
    private TextView mCoverUserNameTv;
    private ImageView mCoverHeaderIv;
    private ImageView mHingIv;

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Taps do nothing when no push is queued. Otherwise the entry at mGlobalPos, the one
            // on the cover, is used. A stranger only gets a toast; a known member opens
            // CaptureDetailsActivity with its member uuid.
            case R.id.mainview_header_bg_iv:
                if (mRealDataList!=null && mRealDataList.size()>0){
                    // Access depends on CommonUtils.exitAuthority for this user and this fixed
                    // uuid; without it a toast is shown instead.
                    if (CommonUtils.exitAuthority(user,"57fbccfc-2939-4a99-85a2-a3c6a62663ec")){
                        PushEntity pushEntity=mRealDataList.get(mGlobalPos);
                        if(pushEntity.getIsStranger()==1){
                            Toast.makeText(context,"该用户尚未登记~",Toast.LENGTH_SHORT).show();
                        }else{
                            Intent intent= new Intent(context,CaptureDetailsActivity.class);
                            intent.putExtra("uuid",pushEntity.getMemberUuid());
                            startActivity(intent);
                        }
                    }else{
                        Toast.makeText(context,"您未获得授权，无法查看用户资料~",Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            case R.id.setting_rl:
                startActivity(new Intent(context, SettingsActivity.class));
                break;
        }
    }


    private RelativeLayout setIv;
    private ImageView mStatusIv;
    private ImageView mCoverHeaderStatusIv;

    /**
     * Binds the cover views and click listeners, and builds the layout manager and an adapter that
     * shares mRealDataList with the rest of this class.
     */
    private void initAnimation() {
        setIv = (RelativeLayout) findViewById(R.id.setting_rl);
        setIv.setOnClickListener(this);

        mCoverLayout = (RelativeLayout) findViewById(R.id.coverlayout);
        mCoverContentsTv = (TextView) findViewById(R.id.mainview_content_tips_tv);
        mCoverUserNameTv = (TextView) findViewById(R.id.mainview_content_name_tv);
        mCoverHeaderIv= (ImageView) findViewById(R.id.mainview_header_bg_iv);
        mCoverHeaderIv.setOnClickListener(this);
        mHingIv= (ImageView) findViewById(R.id.mainview_ring_iv);
        mCoverHeaderStatusIv = (ImageView) findViewById(R.id.mainview_headerstatus_iv);
        mStatusIv= (ImageView) findViewById(R.id.mainview_content_status_iv);

        mLayoutManager = new SubTestLayoutManager(this);
        mAdapter = new CustomAdapter(this,mRealDataList);
    }

    private SubTestLayoutManager mLayoutManager;
    private CustomAdapter mAdapter;
    private PushEntityReceiver receiver=new PushEntityReceiver();

    /**
     * Assigned nowhere in this class.
     */
    private boolean isOpen=true;
    /**
     * Queues incoming pushes and handles the quit broadcast; it runs on the main thread, the same
     * thread as mHandler.
     */
    public class PushEntityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(Constants.PUSH_ACTION)){
                if (intent!=null){

                    // Wakes and unlocks the device through CommonUtils when the screen is locked,
                    // so the new push is seen.
                    if (!CommonUtils.isNotLockScreen(context)){
                        CommonUtils.wakeAndUnlock(context);
                    }
                    PushEntity pe=(PushEntity)intent.getExtras().getSerializable("pushEntity");
                    // The first push of a cycle seeds the list and is shown at once at index 0
                    // instead of waiting for the timer.
                    if (mRealDataList.isEmpty()){
                        mRealDataList.add(pe);
                        // pad the list with placeholder entries
                        for (int i=0;i<showNumber-1;i++){
                            PushEntity blank=new PushEntity();
                            blank.setAlarmState(3);
                            blank.setMemberUuid("");
                            mRealDataList.add(blank);
                        }
                        mAdapter.notifyDataSetChanged();
                        Message msg=mHandler.obtainMessage();
                        msg.obj=0;
                        msg.what=REFRESH_COVERLAYOUT_ACTION;
                        mHandler.sendMessage(msg);
                    }else{
                        // Inserts before the placeholder tail. For example, size 7 (two real
                        // entries) gives 7-5+1 = 3, so the push lands at index 2, after the
                        // existing real entries.
                        int insertpos=mRealDataList.size()-showNumber+1;
                        mRealDataList.add(insertpos,pe);
                        mAdapter.notifyDataSetChanged();
                    }
                    // Called for every push; it only creates a timer when none is running.
                    startScroller();
                }
            }else if("com.elreza.intelligencecamera.addmembernote".equals(intent.getAction())){
            }else if("com.elreza.intelligencecamera.addnewmember".equals(intent.getAction())){

            }else if("com.elreza.intelligencecamera.watchmemberdetail".equals(intent.getAction())){
            }else if("com.elreza.intelligencecamera.quitapp".equals(intent.getAction())){
                // Opens the place list and closes this screen.
                startActivity(new Intent(context,PlaceInfoListActivity.class));
                finish();
            }
        }
    }

    @Override
    public void setPresenter(BasePresenter tp) {

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so the app's custom fonts apply to this
        // activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void requestPermission() {

        // Runtime prompts exist only from API 23. Storage is asked first; camera is asked here
        // only when storage is already granted, otherwise after the storage answer.
        if (Build.VERSION.SDK_INT >= 23) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            WRITE_READ_STORAGE_PERMISSION_REQUEST);
                }else{
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                                CAMERA_PERMISSION_REQUEST);
                    }
                }

        }
    }
    //判断是否有系统写权限
    @TargetApi(23)
    public void checkPermission() {

        // Opens the system screen for this package's "modify system settings" access when it is
        // not yet granted.
        if (!Settings.System.canWrite(this)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
           startActivityForResult(intent, 0);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case WRITE_READ_STORAGE_PERMISSION_REQUEST:

                // Asks for camera after the storage prompt closes, whatever the user chose, so the
                // two prompts never overlap.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                            CAMERA_PERMISSION_REQUEST);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }



    /**
     * Updates the cover on the main thread. REFRESH shows the entry whose index is in msg.obj with
     * colour, image and a delayed sound; SCROLLER_END shows an entry without sound; CLEAR returns
     * to the idle home screen.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case REFRESH_COVERLAYOUT_ACTION:
                  // msg.obj holds an index boxed as Integer by the receiver or the timer task.
                  int showpos=(int)msg.obj;
                    if(!mRealDataList.isEmpty()&&mRealDataList.size()>=showpos){
                        PushEntity pe= mRealDataList.get(showpos);
                        // alarm state 3 marks a placeholder entry
                        if (pe.getAlarmState()!=3){
                            // A hidden cover marks the first entry shown since the cover was last
                            // idle, so the slide-in is prepared and a sound is queued.
                            if (mCoverLayout.getVisibility() ==View.GONE) {
                                showNoticeTip();
                                rightinAnimation.setDuration(1000);
                                rightinAnimation.setFillAfter(true);
                                if(pe.getIsStranger()==1){
                                    // Sounds wait 700 ms and check soundState when they fire.
                                    // Strangers get sound code 2; known members get code 1 for
                                    // alarm state 0 and 0 for alarm state 1.
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if("1".equals(soundState)){
                                                CommonUtils.playSound(HomePageForShowActivity.this,2);
                                            }
                                        }
                                    },700);
                                }else{
                                    switch (pe.getAlarmState()){
                                        case 0:
                                            mHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if("1".equals(soundState)){
                                                        CommonUtils.playSound(HomePageForShowActivity.this,1);
                                                    }
                                                }
                                            },700);
                                            break;
                                        case 1:
                                            mHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if("1".equals(soundState)){
                                                        CommonUtils.playSound(HomePageForShowActivity.this,0);
                                                    }
                                                }
                                            },700);
                                            break;
                                    }
                                }
                            }

                            mStatusIv.setVisibility(View.VISIBLE);
                            // Strangers get a fixed label, the push content or "Stranger!", the
                            // unknown icon and ring 3. Known members get their name and content,
                            // with alarm state 0 giving the normal icon and ring 1, and 1 the
                            // danger icon and ring 2.
                            if (pe.getIsStranger()==1){
                                mCoverUserNameTv.setText("未登记");
                                mCoverContentsTv.setText(TextUtils.isEmpty(pe.getContent())?"Stranger!":pe.getContent());
                                mStatusIv.setImageResource(R.drawable.status_unkonw);
                                mHingIv.setBackgroundResource(R.drawable.imageview_ring3);
                                // The image URL is the image server prefix plus the push's
                                // relative path; the default header is shown while loading and on
                                // error, cut into a circle.
                                Glide.with(getApplicationContext())
                                        .load(Constants.HTTP_URL_IMAGESERVER+pe.getPicUrl())
                                        .placeholder(R.drawable.mainview_default_header)
                                        .error(R.drawable.mainview_default_header).centerCrop()
                                        .transform(new GlideCircleTransform(context))
                                        .into(mCoverHeaderIv);
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if("1".equals(soundState)){
                                            CommonUtils.playSound(HomePageForShowActivity.this,2);
                                        }
                                    }
                                },700);
                            }else{
                                // Alarm states other than 0 and 1 set only the name and content
                                // and keep the previous icon, ring and image.
                                mCoverUserNameTv.setText(pe.getName());
                                mCoverContentsTv.setText(pe.getContent());
                                switch (pe.getAlarmState()){
                                    case 0:
                                        mStatusIv.setImageResource(R.drawable.status_normal);
                                        mHingIv.setBackgroundResource(R.drawable.imageview_ring1);
                                        Glide.with(getApplicationContext())
                                                .load(Constants.HTTP_URL_IMAGESERVER+pe.getPicUrl())
                                                .placeholder(R.drawable.mainview_default_header)
                                                .error(R.drawable.mainview_default_header).centerCrop()
                                                .transform(new GlideCircleTransform(context))
                                                .into(mCoverHeaderIv);
                                        mHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if("1".equals(soundState)){
                                                    CommonUtils.playSound(HomePageForShowActivity.this,1);
                                                }
                                            }
                                        },700);
                                        break;
                                    case 1:
                                        mStatusIv.setImageResource(R.drawable.status_danger);
                                        mHingIv.setBackgroundResource(R.drawable.imageview_ring2);
                                        Glide.with(getApplicationContext())
                                                .load(Constants.HTTP_URL_IMAGESERVER+pe.getPicUrl())
                                                .placeholder(R.drawable.mainview_default_header)
                                                .error(R.drawable.mainview_default_header).centerCrop()
                                                .transform(new GlideCircleTransform(context))
                                                .into(mCoverHeaderIv);
                                        mHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if("1".equals(soundState)){
                                                    CommonUtils.playSound(HomePageForShowActivity.this,0);
                                                }
                                            }
                                        },700);
                                        break;
                                }
                            }
                        }

                        sendEmptyMessage(RECYCLERVIEW_SCOLLER_ACTION);
                    }
                    break;
                // Same display as REFRESH but without sound, and strangers are detected by an
                // empty name instead of the stranger flag.
                case SCROLLER_END_ACTION:
                    int stoppos=(int)msg.obj;
                    if(!mRealDataList.isEmpty()&&mRealDataList.size()>=stoppos){
                        PushEntity pushEntity= mRealDataList.get(stoppos);
                        // Placeholders leave the cover as it is.
                        if (pushEntity.getAlarmState()==3){
                            break;
                        }
                        if (mCoverLayout.getVisibility() ==View.GONE){
                            showNoticeTip();
                            rightinAnimation.setDuration(1000);
                            rightinAnimation.setFillAfter(true);
                            if (TextUtils.isEmpty(pushEntity.getName())){
                                switch (pushEntity.getAlarmState()){
                                    case 0:
                                        break;
                                    case 1:
                                        break;
                                }
                            }else{
                                switch (pushEntity.getAlarmState()){
                                    case 0:
                                        break;
                                    case 1:
                                        break;
                                }
                            }
                        }

                        mStatusIv.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(pushEntity.getName())){
                            mCoverUserNameTv.setText("未识别的身份");
                            mCoverContentsTv.setText(TextUtils.isEmpty(pushEntity.getContent())?"Stranger!":pushEntity.getContent());
                            mStatusIv.setImageResource(R.drawable.status_unkonw);
                            mHingIv.setBackgroundResource(R.drawable.imageview_ring3);
                            Glide.with(getApplicationContext())
                                    .load(Constants.HTTP_URL_IMAGESERVER+pushEntity.getPicUrl())
                                    .placeholder(R.drawable.mainview_default_header)
                                    .error(R.drawable.mainview_default_header).centerCrop()
                                    .transform(new GlideCircleTransform(context))
                                    .into(mCoverHeaderIv);
                        }else{
                            mCoverUserNameTv.setText(pushEntity.getName());
                            mCoverContentsTv.setText(pushEntity.getContent());
                            switch (pushEntity.getAlarmState()){
                                case 0:
                                    mStatusIv.setImageResource(R.drawable.status_normal);
                                    mHingIv.setBackgroundResource(R.drawable.imageview_ring1);
                                    Glide.with(getApplicationContext())
                                            .load(Constants.HTTP_URL_IMAGESERVER+pushEntity.getPicUrl())
                                            .placeholder(R.drawable.mainview_default_header)
                                            .error(R.drawable.mainview_default_header).centerCrop()
                                            .transform(new GlideCircleTransform(context))
                                            .into(mCoverHeaderIv);
                                    break;
                                case 1:
                                    mStatusIv.setImageResource(R.drawable.status_danger);
                                    mHingIv.setBackgroundResource(R.drawable.imageview_ring2);
                                    Glide.with(getApplicationContext())
                                            .load(Constants.HTTP_URL_IMAGESERVER+pushEntity.getPicUrl())
                                            .placeholder(R.drawable.mainview_default_header)
                                            .error(R.drawable.mainview_default_header).centerCrop()
                                            .transform(new GlideCircleTransform(context))
                                            .into(mCoverHeaderIv);
                                    break;
                            }
                        }
                    }
                    break;
                // Returns to the idle screen: home picture and banner from the stored
                // configuration, user name, normal icon; then it empties the queue, stops the
                // timer and resets the index, so the next push starts a fresh cycle. It needs
                // mHomePageConfigure to have been set by getFirstScreenuccess.
                case CLEAR_COVERLAYOUT_ACTION:
                    mHingIv.setBackgroundResource(R.drawable.imageview_ring1);
                    Glide.with(getApplicationContext()) .load(Constants.HTTP_URL_IMAGESERVER+mIntelCameraApplication.mHomePageConfigure.getIndexPic())
                            .placeholder(R.drawable.mainview_default_header)
                            .error(R.drawable.mainview_default_header).centerCrop()
                            .transform(new GlideCircleTransform(context))
                            .into(mCoverHeaderIv);
                    mStatusIv.setImageResource(R.drawable.status_normal);
                    mCoverUserNameTv.setText(user.getName());
                    mCoverContentsTv.setText(mIntelCameraApplication.mHomePageConfigure.getIndexBanner());
                    // Clearing the list makes the next push take the seeding branch in the
                    // receiver.
                    mRealDataList.clear();
                    mAdapter.notifyDataSetChanged();
                    if (mGlobalTimer!=null){
                        mGlobalTimer.cancel();
                        mGlobalTimer=null;
                    }
                    mGlobalPos=0;
                    hiddenNoticeTip();
                    break;
            }

        }
    };

    /**
     * With no queued pushes, fills the cover with the home picture (only when its path is
     * non-empty), banner, user name and normal icon; otherwise it only shows the status icon and
     * leaves the current push on screen.
     */
    private void refreshCustomView() {
        if (mRealDataList.isEmpty()){
            if (!TextUtils.isEmpty(mIntelCameraApplication.mHomePageConfigure.getIndexPic())){
                Glide.with(this) .load(Constants.HTTP_URL_IMAGESERVER+mIntelCameraApplication.mHomePageConfigure.getIndexPic())
                        .placeholder(R.drawable.mainview_default_header)
                        .error(R.drawable.mainview_default_header).centerCrop()
                        .transform(new GlideCircleTransform(context))
                        .into(mCoverHeaderIv);
                mHingIv.setBackgroundResource(R.drawable.imageview_ring1);

            }

            // Any exception while reading the banner leaves the text empty instead of crashing the
            // first display.
            try{
                mCoverContentsTv.setText(mIntelCameraApplication.mHomePageConfigure.getIndexBanner());
            }catch (Exception e){
                mCoverContentsTv.setText("");
            }
            mCoverUserNameTv.setText(user.getName());
            mStatusIv.setImageResource(R.drawable.status_normal);
        }else{
            mStatusIv.setVisibility(View.VISIBLE);
        }
    }

    private void dispatchHeaderIvTouchEvent(){
    }

    private void showNoticeTip() {
    }

    private void hiddenNoticeTip() {
    }


    /**
     * Returns 110% of three quarters of the screen width. For example, 1080 px gives 810, then
     * 891.
     */
    private int getRecycleViewWidth() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display dis = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        dis.getMetrics(metrics);
        int originWidth=(int) (metrics.widthPixels*0.75);
        return (int) (originWidth*1.1);
    }
}
