/*
 * Shows the places stored in the local database as pages of a ViewPager with a page indicator. The
 * list is backed by one ArrayList shared with PlaceListAdapter, and it switches between an empty
 * layout and a data layout. Loading is held back until storage permission is settled on API 23 and
 * above. The list is reloaded whenever a broadcast with the "place.ref" action arrives. The
 * activity is the view of its own LoginPresenter, which PlaceFragment borrows on a long press. It
 * also offers PlaceFragment the progress-bar methods, and the menu texts open the editor, the
 * picture manager and the ordinary login screen. On creation it offers any pending app update held
 * in Constants.ue.
 */
package com.elreza.intelligencecameralightapp.place;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elreza.intelligencecameralightapp.BaseActivity;
import com.elreza.intelligencecameralightapp.BasePresenter;
import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.db.DBManager;
import com.elreza.intelligencecameralightapp.db.db_module.PlaceInfo;
import com.elreza.intelligencecameralightapp.homepage.HomePageActivity;
import com.elreza.intelligencecameralightapp.login.LoginActivity;
import com.elreza.intelligencecameralightapp.login.LoginDetailContact;
import com.elreza.intelligencecameralightapp.login.LoginPresenter;
import com.elreza.intelligencecameralightapp.login.entity.User;
import com.elreza.intelligencecameralightapp.utils.Constants;
import com.elreza.intelligencecameralightapp.utils.SharedPreferencesUtils;
import com.elreza.intelligencecameralightapp.widget.PageIndicator;
import com.elreza.intelligencecameralightapp.widget.TipsDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 登陆展示界面
 */
public class PlaceInfoListActivity extends BaseActivity implements View.OnClickListener ,LoginDetailContact.View ,
        ViewPager.OnPageChangeListener{

    /**
     * Created with this activity as its view and exposed through getPresenter, so logins started
     * by a fragment's long press report to showSuccess and showError here.
     */
    private LoginPresenter mPresenter;
    private RelativeLayout emptyRl,dataRl;
    private TextView addTv,managerPlaceTv,managerPlaceTvl,mBackupsPlaceTv;
    private View mProgressView;

    private ViewPager viewPager;
    private PageIndicator pageIndicator;
	private PlaceListAdapter mAdapter;
    private List<ImageView> mDotimageList = new ArrayList<>();
    /**
     * Filled in place by the database and passed to the adapter once, so the list is cleared and
     * refilled rather than replaced.
     */
    private ArrayList<PlaceInfo> placeList = new ArrayList<>();
    /**
     * Permission request codes are matched in onRequestPermissionsResult; the camera code falls
     * through to the default branch.
     */
    final int WRITE_READ_STORAGE_PERMISSION_REQUEST = 11;
    final int CAMERA_PERMISSION_REQUEST = 12;
	private Context mContext;
    /**
     * Created at construction time, so the null check in onDestroy always finds it; it is
     * registered in onCreate and unregistered in onDestroy.
     */
    private PlaceEntityReceiver receiver = new PlaceEntityReceiver();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placeinfolist);
        mContext = this;
        mPresenter = new LoginPresenter(this,this,0);
        // initView must run before requestPermission, because initData uses the layouts, the
        // adapter and the pager that initView sets up.
        initView();

        initDateReceiver();
        requestPermission();
        checkVersion();

        /**
         * 获取屏幕的 width  和 height
         */
        DisplayMetrics metric = new DisplayMetrics();
        // The screen metrics are only printed to standard output and are not used anywhere else.
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;  // 屏幕宽度（像素）
        int height = metric.heightPixels;  // 屏幕高度（像素）
        float density = metric.density;  // 屏幕密度（0.75 / 1.0 / 1.5）
        int densityDpi = metric.densityDpi;  // 屏幕密度DPI（120 / 160 / 240）

        System.out.println("width:"+width+",height:"+height+",density:"+density+",densityDpi:"+densityDpi);
    }

    /**
     * The adapter receives placeList itself, and the indicator is attached after the pager's
     * adapter is set.
     */
    private void initView() {
        //progressBar等待
        mProgressView = findViewById(R.id.login_progress);
        emptyRl = (RelativeLayout)findViewById(R.id.empty_rl);
        dataRl = (RelativeLayout)findViewById(R.id.data_rl);
        viewPager = (ViewPager)findViewById(R.id.view_pager);
        pageIndicator = (PageIndicator)findViewById(R.id.indicator);
        managerPlaceTv = (TextView)findViewById(R.id.manager_place_tv);
        managerPlaceTv.setOnClickListener(this);
        addTv = (TextView)findViewById(R.id.add_placeinfo_tv);
        addTv.setOnClickListener(this);
        mAdapter = new PlaceListAdapter(getSupportFragmentManager(), mContext,placeList);
        mBackupsPlaceTv = (TextView)findViewById(R.id.backups_place_tv);
        mBackupsPlaceTv.setOnClickListener(this);
        viewPager.setAdapter(mAdapter);
        viewPager.addOnPageChangeListener(this);
        pageIndicator .setViewPager(viewPager);
    }

    /**
     * Does nothing unless Constants.ue holds an update. Both dialog buttons clear it, so the
     * prompt is not offered again the next time the activity is created.
     */
    public void checkVersion(){
        if(Constants.ue != null){
            final TipsDialog installDialog = new TipsDialog(this);
            installDialog.setTitleMsg("新版本安装");
            installDialog.setMsgHint("确定要安装新版本吗？");
            installDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //取消更新
                    Constants.ue = null ;
                    installDialog.dismiss();
                }
            });
            installDialog.setComfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The download URL is read before ue is cleared and opened with ACTION_VIEW,
                    // which hands it to whatever app handles the URI.
                    String url = Constants.ue.getDownloadUrl();
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    Constants.ue = null ;
                    installDialog.dismiss();
                }
            });
            installDialog.show();

        }
    }
    /**
     * Below API 23 the data loads at once. At API 23 and above, missing storage permission defers
     * initData to the permission callback; otherwise the data loads now and camera permission is
     * requested if it is still missing.
     */
    private void requestPermission(){
        if(Build.VERSION.SDK_INT >=23){
            if(ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                //申请权限
                ActivityCompat.requestPermissions(this,new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},WRITE_READ_STORAGE_PERMISSION_REQUEST);
            }else{
                initData();
                if(ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
                    //申请权限
                    ActivityCompat.requestPermissions(this,new String[]{android.Manifest.permission.CAMERA},CAMERA_PERMISSION_REQUEST);
                }
            }
        }else{
            initData();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            // initData runs whether or not storage was granted, and only then is camera permission
            // requested, so the two prompts come one after the other.
            case WRITE_READ_STORAGE_PERMISSION_REQUEST:
                initData();
                if(ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
                    //申请权限
                    ActivityCompat.requestPermissions(this,new String[]{android.Manifest.permission.CAMERA},CAMERA_PERMISSION_REQUEST);
                }
                break;
            // The camera result lands here and changes nothing.
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
    public void showType(){

    }
    /**
     * Reloads the list from the database, then shows either the pager, reset to the first page, or
     * the empty layout.
     */
    public void initData() {
        getPlaceInfoList();
        if(placeList != null&& placeList.size()>0){
            emptyRl.setVisibility(View.GONE);
            dataRl.setVisibility(View.VISIBLE);
            mAdapter.setData(placeList);
            viewPager.setCurrentItem(0);
        } else{
            emptyRl.setVisibility(View.VISIBLE);
            dataRl.setVisibility(View.GONE);
        }
    }
    /**
     * Clears the list first because getPlaceInfoRecord appends its results to the list it is
     * given.
     */
    public void getPlaceInfoList() {
        placeList.clear();
        DBManager.getInstance(mContext).getPlaceInfoRecord(placeList,mContext);
        Log.i("placeInfo", "#######查询到placeList表未上传数据库的个数#######" + placeList.size());
        if (placeList == null || placeList.size() <= 0) {
            Log.i("placeInfo", "#######没有查询到数据#######");
        }
    }

    /**
     * Posts the change to the main thread, so it can be called from any thread, unlike
     * disMyProgress.
     */
    public void hiddenProgress(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressView.setVisibility(View.GONE);
            }
        });
    }
    /**
     * The add screen is opened with source 1 and pageType 0; the other two texts open their
     * screens with no extras.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
            case R.id.add_placeinfo_tv:
                Intent intent1 = new Intent(this, EditPlaceInfoActivity.class);
                intent1.putExtra("source",1);
                intent1.putExtra("pageType",0);
                startActivity(intent1);
                break;
            case R.id.manager_place_tv:

                Intent intent = new Intent(this, PlaceInfoManagerPicActivity.class);
                startActivity(intent);
                break;
            case R.id.backups_place_tv:
                Intent intent2 = new Intent(this, LoginActivity.class);
                startActivity(intent2);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(receiver!=null){
            unregisterReceiver(receiver);
        }
    }



    @Override
    public void showProgress() {

    }

    /**
     * Reports a failed login started with this activity's presenter. The error object must be a
     * String, and a null error shows a generic failure toast.
     */
    @Override
    public void showError(final Object errorObj) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressView.setVisibility(View.GONE);
                if(errorObj!= null ){
                    Toast.makeText(PlaceInfoListActivity.this,(String)errorObj,Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(PlaceInfoListActivity.this,"登陆失败",Toast.LENGTH_LONG).show();
                }

            }
        });

    }
    /**
     * These two methods change the view directly, so they must be called on the main thread;
     * PlaceFragment calls them from click handlers and from its runOnUiThread blocks.
     */
    public void showMyProgress(){
        mProgressView.setVisibility(View.VISIBLE);
    }
    public void disMyProgress(){
        mProgressView.setVisibility(View.GONE);
    }
    /**
     * On success the user and its auth token are stored and HomePageActivity is opened; a null
     * user only shows a failure toast. The activity finishes in both cases.
     */
    @Override
    public void showSuccess(final Object data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressView.setVisibility(View.GONE);
                User user = (User)data;
                if(user != null){
                    SharedPreferencesUtils.setUserSharedPreferences(user,PlaceInfoListActivity.this);
                    SharedPreferencesUtils.setSharedPreferences("authToken",user.getAuthtoken(),PlaceInfoListActivity.this);
                    // Unlike PlaceFragment, this stores the name from the returned User, not the
                    // place's login name.
                    SharedPreferencesUtils.setSharedPreferences("username",user.getName(),PlaceInfoListActivity.this);
                    Toast.makeText(PlaceInfoListActivity.this,"成功登录",Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(PlaceInfoListActivity.this,HomePageActivity.class);
                    startActivity(intent);
                }else{
                    Toast.makeText(PlaceInfoListActivity.this,"登录失败",Toast.LENGTH_LONG).show();
                }
                PlaceInfoListActivity.this.finish();
            }
        });
    }

    /**
     * The action registered here must match the string checked in PlaceEntityReceiver.onReceive,
     * or refresh broadcasts are ignored.
     */
    private void initDateReceiver(){
        IntentFilter intenfilter=new IntentFilter();
        intenfilter.addAction("com.elreza.intelligencecamera.place.ref");
        registerReceiver(receiver,intenfilter);
    }

    /**
     * PlaceFragment calls this on a long press to run its login through this activity's presenter.
     */
    public LoginPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void setPresenter(BasePresenter tp) {

    }

    /**
     * Declared as an inner class so it can reach the list, the layouts and the adapter. It is
     * registered without a handler, so onReceive runs on the main thread and can update views
     * directly.
     */
    public class PlaceEntityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Repeats the reload-and-toggle steps of initData.
            if (intent.getAction().equals("com.elreza.intelligencecamera.place.ref")) {
                placeList.clear();
                getPlaceInfoList();
                if(placeList != null&& placeList.size()>0){
                    emptyRl.setVisibility(View.GONE);
                    dataRl.setVisibility(View.VISIBLE);
                    mAdapter.setData(placeList);
                    viewPager.setCurrentItem(0);
                } else{
                    emptyRl.setVisibility(View.VISIBLE);
                    dataRl.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    /**
     * Any change of swipe state hides the progress bar, so a pending login spinner disappears once
     * the user starts paging.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        mProgressView.setVisibility(View.GONE);
    }
}
