/*
 * Runs the main screen, which has a left menu that swaps list fragments into a right frame and a
 * full-screen cover that shows one pushed visitor record at a time above a strip of thumbnails.
 * PushEntityReceiver adds each pushed record to mRealDataList, which is shared with CustomAdapter,
 * and starts a Timer. Each tick posts to mHandler, which advances mGlobalPos, redraws the cover,
 * plays a sound and scrolls the strip. Once no record lies beyond the visible window, it queues a
 * reset to the configured default cover. mExchangeHandler slides the cover in and out, and the
 * animation listeners switch the fragment frame's visibility. onCreate must run initView before
 * the receiver and handlers can work, because they all read the views and adapter it sets up.
 */
package com.elreza.intelligencecameralightapp.homepage;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.elreza.intelligencecameralightapp.BaseActivity;
import com.elreza.intelligencecameralightapp.BasePresenter;
import com.elreza.intelligencecameralightapp.Consumer.fragment.ConsumerListFragment;
import com.elreza.intelligencecameralightapp.Device.fragment.DeviceListFragment;
import com.elreza.intelligencecameralightapp.Entity.PushEntity;
import com.elreza.intelligencecameralightapp.IntelCameraApplication;
import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.Statistics.fragment.StatisticsFragment;
import com.elreza.intelligencecameralightapp.configure.entity.HomePageConfigure;
import com.elreza.intelligencecameralightapp.configure.fragment.AddFirstScreenFragment;
import com.elreza.intelligencecameralightapp.homepage.cover.CustomAdapter;
import com.elreza.intelligencecameralightapp.homepage.layoutmanager.SubTestLayoutManager;
import com.elreza.intelligencecameralightapp.homepage.presenter.DownloadNewPackagePresenter;
import com.elreza.intelligencecameralightapp.homepage.presenter.GetFirstScreenPresenter;
import com.elreza.intelligencecameralightapp.homepage.presenter.GetNewVersionPresenter;
import com.elreza.intelligencecameralightapp.homepage.update.UpdateEntity;
import com.elreza.intelligencecameralightapp.login.entity.MenuResponse;
import com.elreza.intelligencecameralightapp.login.entity.User;
import com.elreza.intelligencecameralightapp.notice.fragment.NoticeListFragment;
import com.elreza.intelligencecameralightapp.service.IntelligenceBackService;
import com.elreza.intelligencecameralightapp.system.fragment.SystemListFragment;
import com.elreza.intelligencecameralightapp.utils.ClickTimeSpanUtil;
import com.elreza.intelligencecameralightapp.utils.CommonUtils;
import com.elreza.intelligencecameralightapp.utils.Constants;
import com.elreza.intelligencecameralightapp.utils.SharedPreferencesUtils;
import com.elreza.intelligencecameralightapp.utils.glideutils.GlideCircleHasBackgroudTransform;
import com.elreza.intelligencecameralightapp.utils.glideutils.GlideCircleTransform;
import com.elreza.intelligencecameralightapp.widget.FirstPwdSettingDialog;
import com.elreza.intelligencecameralightapp.widget.PwdSettingDialog;
import com.elreza.intelligencecameralightapp.widget.TipsDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Acts as the view for both presenters created in onCreate, so their replies come back through the
 * callbacks below. It also handles every click registered in initView through the single onClick.
 */
public class HomePageActivity extends BaseActivity implements HomePageDetailContact.View, View.OnClickListener, HomePageDetailContact.GetFirstScreenView {
    private FrameLayout mContentLayout;
    private RelativeLayout reightView;
    private View tophiddenVV;
    private View topshowVV;
    private View bottomhiddenVV;
    private View bottomshowVV;
    /**
     * Natural widths of the resend label and icon, measured in initView, plus a 20dp gap in
     * pixels. operationMenu adds these three to get the spacing step for the menu icons.
     */
    private int tvWidth;
    private int ivWidth;
    private int dp20Value;
    /**
     * Panel nudge shared by all left menu clicks; it is built once in initView.
     */
    private TranslateAnimation animation;
    private ImageView deviceIv;
    public FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private ImageView consumerIv;
    private ImageView statisticsIv;
    private ImageView systemIv;
    private ImageView noticeIv;
    private ImageView placeIv;
    private ImageView homesettingIv;
    private HomePageDetailContact.Presenter mPresenter;
    private RelativeLayout mDeviceDataRl;
    private RelativeLayout mConsumerDataRl;
    private RelativeLayout mNoticeDataRl;
    private RelativeLayout mSystemDataRl;
    private RelativeLayout mStatisticsDataRl;
    private RelativeLayout mPlaceDataRl;
    private DeviceListFragment mDeviceListFragment;
    private SystemListFragment mSystemListFragment;
    private ConsumerListFragment mConsumerListFragment;
    private StatisticsFragment mStatisticsFragment;
    private NoticeListFragment mNoticeListFragment;
    private AddFirstScreenFragment mAddFirstScreenFragment;
    private User user;
    private ImageView headIv;
    private TextView nameTv;
    private ImageView logoIv;
    private TextView sloganTv;
    private GetFirstScreenPresenter mGetFirstScreenPresenter;
    private GetNewVersionPresenter mGetNewVersionPresenter;
    /**
     * Holds mHomePageConfigure, written by getFirstScreenuccess and read when the cover shows its
     * default state.
     */
    private IntelCameraApplication mIntelCameraApplication;
    private RelativeLayout mCoverLayout;
    private ImageView mBottomClickView;
    private TextView mCoverAlphaLeftTv;
    private TextView mCoverAlphaRightTv;
    private TextView mCoverContentsTv; //提示或描述
    private TextView mCoverLocNameTv; //商家提示或描述
    private TextView mCoverUserNameTv;
    private ImageView mCoverHeaderBgIv;
    private ImageView mCoverHeaderIv;
    private ImageView mCoverHeaderStatusIv;
    private ImageView mStatusBgIv; //背景
    private ImageView mExchangeView; //查看顾客按钮
    private RelativeLayout mMainNoticeRl; //顾客到访内容
    private ImageView mMainNoticeHeaderIv; //顾客到访头像
    private ImageView mMainNoticeStatusIv; //顾客到访状态
    private TextView mMainNoticeNameTv; //顾客到访名字
    private ImageView mMainNoticeCloseIv; //顾客到访关闭按钮
    private Button mCoverLayoutUpBtn;
    private Button mCoverLayoutDownBtn;
    private ImageView mStatusIv; //状态
    private RecyclerView mCoverRecycleView;
    private SubTestLayoutManager mLayoutManager;
    private CustomAdapter mAdapter;
    private ImageView mMenuHomeIv;
    private TextView mMenuDetailTv;
    private TextView mMenuNoteTv;
    private TextView mMenuRegisterTv;
    private TextView mMenuResendTv;
    private ImageView mMenuDetailIv;
    private ImageView mMenuNoteIv;
    private ImageView mMenuRegisterIv;
    private ImageView mMenuResendIv;
    /**
     * Auto-advance timer. It is null whenever no auto-advance runs, and startScroller relies on
     * that to avoid creating a second timer.
     */
    private Timer mGlobalTimer;
    private Intent mServiceIntent;
    /**
     * what codes for the two handlers. mExchangeHandler handles the show/hide pair and mHandler
     * handles the other four, so each value must stay distinct within its handler.
     */
    private final int SHOW_COVERLAYOUT_ACTION = 20;
    private final int HIDDERN_COVERLAYOUT_ACTION = 21;
    private final int RECYCLERVIEW_SCOLLER_ACTION = 15;
    private final int REFRESH_COVERLAYOUT_ACTION = 13;
    private final int CLEAR_COVERLAYOUT_ACTION = 14;
    private final int SCROLLER_END_ACTION = 16;

    /**
     * Cover slide-in: Y starts at minus one of the cover's own height, so it drops in from above
     * to its laid-out place.
     */
    TranslateAnimation inAnimation = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, (float) 0,//横向伸展
            Animation.RELATIVE_TO_SELF, (float) 0,
            Animation.RELATIVE_TO_SELF, (float) -1,//纵向伸展
            Animation.RELATIVE_TO_SELF, (float) 0
    );

    /**
     * Cover slide-out, the reverse of inAnimation. It ends one height above, and its listener then
     * sets the cover GONE.
     */
    TranslateAnimation outAnimation = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, (float) 0,//横向伸展
            Animation.RELATIVE_TO_SELF, (float) 0,
            Animation.RELATIVE_TO_SELF, (float) 0,//纵向伸展
            Animation.RELATIVE_TO_SELF, (float) -1
    );

    /**
     * Notice popup slide-in from one own width to the right.
     */
    TranslateAnimation rightinAnimation = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, (float) 1,//横向伸展
            Animation.RELATIVE_TO_SELF, (float) 0,
            Animation.RELATIVE_TO_SELF, (float) 0,//纵向伸展
            Animation.RELATIVE_TO_SELF, (float) 0
    );

    /**
     * Exchange button slide-in from one parent height below back to its place.
     */
    TranslateAnimation btninAnimation = new TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, (float) 0,//横向伸展
            Animation.RELATIVE_TO_PARENT, (float) 0,
            Animation.RELATIVE_TO_PARENT, (float) 1,//纵向伸展
            Animation.RELATIVE_TO_PARENT, (float) 0
    );

    /**
     * Exchange button slide-out by one parent height downward; the fillAfter set in the handler
     * keeps it off-screen after it ends.
     */
    TranslateAnimation btnoutAnimation = new TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, (float) 0,//横向伸展
            Animation.RELATIVE_TO_PARENT, (float) 0,
            Animation.RELATIVE_TO_PARENT, (float) 0,//纵向伸展
            Animation.RELATIVE_TO_PARENT, (float) 1
    );

    private List<PushEntity> pushEntityList = new ArrayList<>();
    /**
     * Registered in initDateReceiver and unregistered in onDestroy.
     */
    private PushEntityReceiver receiver = new PushEntityReceiver();
    /**
     * Chooses the branch for the next operationMenu call. It starts true, so the call from
     * initView runs the shift-and-fade branch and flips the flag to false.
     */
    private boolean isOpen = true;
    /**
     * Created with the no-argument constructor during activity construction, so it is bound to the
     * main looper and its messages run on the UI thread. It handles only the show and hide codes.
     */
    public Handler mExchangeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The cover becomes VISIBLE at once so the slide-in can be seen. The fragment
                // frame underneath is hidden later by refreshCustomView, when inAnimation ends.
                case SHOW_COVERLAYOUT_ACTION:
                    inAnimation.setDuration(800);//设置动画持续时间
                    inAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                    btnoutAnimation.setDuration(800);
                    btnoutAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                    btnoutAnimation.setFillAfter(true);
                    mCoverLayout.startAnimation(inAnimation);
                    mExchangeView.startAnimation(btnoutAnimation);
                    mCoverLayout.setVisibility(View.VISIBLE);
                    break;
                // Only starts the slide-out and reveals the fragment frame. The cover stays
                // VISIBLE until outAnimation's listener sets it GONE.
                case HIDDERN_COVERLAYOUT_ACTION:
                    outAnimation.setDuration(800);//设置动画持续时间
                    outAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                    btninAnimation.setDuration(800);
                    btninAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                    btninAnimation.setFillAfter(true);
                    mCoverLayout.startAnimation(outAnimation);
                    mExchangeView.startAnimation(btninAnimation);
                    mContentLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };
    /**
     * Index in mRealDataList of the record currently shown. The timer pre-increments it, and a
     * finger scroll replaces it with the layout manager's current position.
     */
    private int mGlobalPos = 0;
    private DownloadNewPackagePresenter downloadPresenter;
    /**
     * Real records followed by showNumber minus one blank entries (alarm state 3) as padding. The
     * same list object is passed to CustomAdapter, and the code calls notifyDataSetChanged after
     * each change.
     */
    private ArrayList<PushEntity> mRealDataList = new ArrayList<>();
    /**
     * Slot count of the strip. The receiver pads with showNumber - 1 = 4 blanks, and startScroller
     * stops advancing when mGlobalPos + 4 reaches the last index.
     */
    private int showNumber = 5;
    /**
     * Set on a touch down on the strip and cleared when that scroll settles, so only user scrolls
     * lead to SCROLLER_END_ACTION.
     */
    private boolean flyByFinger = false; //记录是否是手动滑动
    /**
     * Sent under the key Authorization in both presenter requests.
     */
    private String mAuthtoken;
    /**
     * Also bound to the main looper. Timer ticks only post messages here, so all list and view
     * work of the auto-advance runs on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // obj holds the index to show. The timer sends the incremented mGlobalPos, and the
                // receiver sends 0 for the first record.
                case REFRESH_COVERLAYOUT_ACTION:
                    //显示顾客到访状态
                    int pos = (int) msg.obj;
                    // An empty list ends handling here, before the scroll message at the bottom is
                    // sent.
                    if (mRealDataList.isEmpty() || mRealDataList.size() < pos) {
                        return;
                    }
                    final PushEntity pe = mRealDataList.get(pos);
                    // Blank padding entries carry state 3 and skip all drawing, but the scroll
                    // message below is still sent for them, so the strip keeps moving through the
                    // padding.
                    if (pe.getAlarmState() != 3) {
                        // The small notice popup appears only while the cover is hidden, giving a
                        // cue over the fragment screens.
                        if (mCoverLayout.getVisibility() == View.GONE) {
                            showNoticeTip();
                            rightinAnimation.setDuration(1000);//设置动画持续时间
                            rightinAnimation.setFillAfter(true);
                            mMainNoticeRl.startAnimation(rightinAnimation);//开始动画
                            // No name means an unrecognised visitor, which gets sound index 0, the
                            // same as alarm state 1; state 0 gets index 1. Each sound is posted to
                            // play 700 ms later.
                            if (TextUtils.isEmpty(pe.getName())) {
                                mMainNoticeStatusIv.setImageResource(R.drawable.mainview_notice_unknow);
                                mMainNoticeNameTv.setText("未识别");
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        CommonUtils.playSound(HomePageActivity.this, 0);
                                    }
                                }, 700);
                            } else {
                                // Named records in states other than 0 and 1 leave the popup's
                                // name and icon as they were.
                                switch (pe.getAlarmState()) {
                                    case 1:
                                        mMainNoticeNameTv.setText(pe.getName());
                                        mMainNoticeStatusIv.setImageResource(R.drawable.mainview_notice_danger);
                                        //报警音
                                        mHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                CommonUtils.playSound(HomePageActivity.this, 0);
                                            }
                                        }, 700);
                                        break;
                                    case 0:
                                        mMainNoticeNameTv.setText(pe.getName());
                                        mMainNoticeStatusIv.setImageResource(R.drawable.mainview_notice_normal);
                                        //报警音
                                        mHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                CommonUtils.playSound(HomePageActivity.this, 1);
                                            }
                                        }, 700);
                                        break;
                                }
                            }
                            // The popup header uses a circle transform, with its own default
                            // picture as placeholder and on error.
                            Glide.with(HomePageActivity.this).load(Constants.HTTP_URL_IMAGESERVER + pe.getPicUrl())
                                    .placeholder(R.drawable.mainview_notice_defaultheader)
                                    .error(R.drawable.mainview_notice_defaultheader).fitCenter().transform(new GlideCircleTransform(HomePageActivity.this)).into(mMainNoticeHeaderIv);
                        }
                        // Inside this non-blank branch, the faint large background circle always
                        // gets the record's picture, whether or not the popup was shown.
                        Glide.with(getApplicationContext()).load(Constants.HTTP_URL_IMAGESERVER + pe.getPicUrl()).fitCenter().into(mCoverHeaderBgIv);
                        //根据顾客是否识别 进行不同显示
                        mStatusIv.setVisibility(View.VISIBLE);
                        // The cover branch posts its own delayed sound, separate from the popup
                        // branch above. With the cover hidden, both branches queue one.
                        if (TextUtils.isEmpty(pe.getName())) {
                            //未识别的
                            mCoverUserNameTv.setText("未识别的身份");
                            mCoverContentsTv.setText("Stranger!");
                            mStatusBgIv.setImageResource(R.drawable.frame_unknow_yellow);
                            mStatusIv.setImageResource(R.drawable.status_unkonw);
                            Glide.with(getApplicationContext()).load(Constants.HTTP_URL_IMAGESERVER + pe.getPicUrl())
                                    .placeholder(R.drawable.mainview_default_header)
                                    .error(R.drawable.mainview_default_header)
                                    .centerCrop()
                                    .transform(new GlideCircleHasBackgroudTransform(getApplicationContext(), 3))
                                    .into(mCoverHeaderIv);
                            mCoverHeaderStatusIv.setImageResource(R.drawable.yellow);
                            //报警音
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    CommonUtils.playSound(HomePageActivity.this, 0);
                                }
                            }, 700);
                        } else {
                            mCoverUserNameTv.setText(pe.getName());
                            mCoverContentsTv.setText(pe.getContent());
                            // For state 0, two loads target mCoverHeaderIv. Glide replaces an
                            // earlier request on the same target, so the circle-transformed load
                            // is the one that stays.
                            switch (pe.getAlarmState()) {
                                case 0:
                                    //正常
                                    mStatusBgIv.setImageResource(R.drawable.frame_normal_blue);
                                    mStatusIv.setImageResource(R.drawable.status_normal);
                                    mCoverHeaderStatusIv.setImageResource(R.drawable.blue);
                                    Glide.with(getApplicationContext()).load(Constants.HTTP_URL_IMAGESERVER + pe.getPicUrl())
                                            .into(mCoverHeaderIv);
                                    Glide.with(getApplicationContext()).load(Constants.HTTP_URL_IMAGESERVER + pe.getPicUrl())
                                            .placeholder(R.drawable.mainview_default_header)
                                            .error(R.drawable.mainview_default_header)
                                            .centerCrop()
                                            .transform(new GlideCircleHasBackgroudTransform(getApplicationContext(), 1))
                                            .into(mCoverHeaderIv);
                                    //报警音
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            CommonUtils.playSound(HomePageActivity.this, 1);
                                        }
                                    }, 700);
                                    break;
                                case 1:
                                    //危险
                                    mStatusBgIv.setImageResource(R.drawable.frame_danger_red);
                                    mStatusIv.setImageResource(R.drawable.status_danger);
                                    mCoverHeaderStatusIv.setImageResource(R.drawable.red);
                                    Glide.with(getApplicationContext()).load(Constants.HTTP_URL_IMAGESERVER + pe.getPicUrl())
                                            .placeholder(R.drawable.mainview_default_header)
                                            .error(R.drawable.mainview_default_header)
                                            .centerCrop()
                                            .transform(new GlideCircleHasBackgroudTransform(getApplicationContext(), 2))
                                            .into(mCoverHeaderIv);
                                    //报警音
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            CommonUtils.playSound(HomePageActivity.this, 0);
                                        }
                                    }, 700);
                                    break;
                            }
                        }
                        // Both side labels show the location name; CLEAR_COVERLAYOUT_ACTION and
                        // refreshCustomView blank them.
                        mCoverAlphaLeftTv.setText(pe.getLocationName());
                        mCoverAlphaRightTv.setText(pe.getLocationName());
                    }
                    // Goes through this same handler after every index that passed the empty
                    // check, moving the strip one step toward the record just drawn.
                    sendEmptyMessage(RECYCLERVIEW_SCOLLER_ACTION);
                    break;
                // Arrives 15 s after a tick finds no record beyond the visible window. It restores
                // the default cover from mHomePageConfigure, drops all records and the timer, and
                // hides the popup, so the next push starts a fresh list.
                case CLEAR_COVERLAYOUT_ACTION:
                    Glide.with(getApplicationContext()).load(Constants.HTTP_URL_IMAGESERVER + mIntelCameraApplication.mHomePageConfigure.getIndexPic())
                            .placeholder(R.drawable.mainview_default_header)
                            .error(R.drawable.mainview_default_header)
                            .centerCrop()
                            .transform(new GlideCircleHasBackgroudTransform(getApplicationContext(), 1))
                            .into(mCoverHeaderIv);
                    Glide.with(getApplicationContext()).load(Constants.HTTP_URL_IMAGESERVER + mIntelCameraApplication.mHomePageConfigure.getIndexPic()).fitCenter().into(mCoverHeaderBgIv);
                    mStatusBgIv.setImageResource(R.drawable.frame_normal_blue);
                    mStatusIv.setImageResource(R.drawable.status_normal);
                    mCoverHeaderStatusIv.setImageResource(R.drawable.blue);
                    mCoverUserNameTv.setText(user.getName());
                    mCoverContentsTv.setText(mIntelCameraApplication.mHomePageConfigure.getIndexBanner());
                    mCoverAlphaLeftTv.setText("");
                    mCoverAlphaRightTv.setText("");
                    mRealDataList.clear();
                    mAdapter.notifyDataSetChanged();
                    // Cancelling stops further ticks; the next push creates a new Timer through
                    // startScroller.
                    if (mGlobalTimer != null) {
                        mGlobalTimer.cancel();
                        mGlobalTimer = null;
                    }
                    // Reset to 0 so a new list starts at its first record; the scroll step is
                    // skipped while the index is 0.
                    mGlobalPos = 0;
                    hiddenNoticeTip();
                    break;
                // Moves the strip by a fifth of getRecycleViewWidth plus the offset the layout
                // manager reports. On a 1920 px wide display the base step is 1584 / 5 = 316 px.
                // Nothing moves at index 0, so the first record stays in place.
                case RECYCLERVIEW_SCOLLER_ACTION:
                    int pp = mLayoutManager.getOffsetCenterView();
                    if (mGlobalPos > 0) {
                        mCoverRecycleView.smoothScrollBy(getRecycleViewWidth() / 5 + pp, 0);
                    }
                    break;
                // Sent when a finger scroll settles, with the index the layout manager chose. It
                // draws like REFRESH_COVERLAYOUT_ACTION but plays no sound and sends no scroll,
                // because the user already placed the strip.
                case SCROLLER_END_ACTION:
                    int stoppos = (int) msg.obj;
                    if (mRealDataList.isEmpty() || mRealDataList.size() < stoppos) {
                        return;
                    }
                    PushEntity pushEntity = mRealDataList.get(stoppos);
                    if (pushEntity.getAlarmState() != 3) {
                        if (mCoverLayout.getVisibility() == View.GONE) {
                            showNoticeTip();
                            rightinAnimation.setDuration(1000);//设置动画持续时间
                            rightinAnimation.setFillAfter(true);
                            mMainNoticeRl.startAnimation(rightinAnimation);//开始动画
                            if (TextUtils.isEmpty(pushEntity.getName())) {
                                mMainNoticeStatusIv.setImageResource(R.drawable.mainview_notice_unknow);
                                mMainNoticeNameTv.setText("未识别");
                            } else {
                                switch (pushEntity.getAlarmState()) {
                                    case 1:
                                        mMainNoticeNameTv.setText(pushEntity.getName());
                                        mMainNoticeStatusIv.setImageResource(R.drawable.mainview_notice_danger);
                                        break;
                                    case 0:
                                        mMainNoticeNameTv.setText(pushEntity.getName());
                                        mMainNoticeStatusIv.setImageResource(R.drawable.mainview_notice_normal);
                                        break;
                                }
                            }
                            Glide.with(HomePageActivity.this).load(Constants.HTTP_URL_IMAGESERVER + pushEntity.getPicUrl())
                                    .placeholder(R.drawable.mainview_notice_defaultheader)
                                    .error(R.drawable.mainview_notice_defaultheader).fitCenter().transform(new GlideCircleTransform(HomePageActivity.this)).into(mMainNoticeHeaderIv);
                        }
                        //根据顾客是否识别 进行不同显示
                        mStatusIv.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(pushEntity.getName())) {
                            //未识别的
                            mCoverUserNameTv.setText("未识别的身份");
                            mCoverContentsTv.setText("Stranger!");
                            mStatusBgIv.setImageResource(R.drawable.frame_unknow_yellow);
                            mStatusIv.setImageResource(R.drawable.status_unkonw);
                            mCoverHeaderStatusIv.setImageResource(R.drawable.yellow);
                            Glide.with(getApplicationContext()).load(Constants.HTTP_URL_IMAGESERVER + pushEntity.getPicUrl())
                                    .placeholder(R.drawable.mainview_default_header)
                                    .error(R.drawable.mainview_default_header)
                                    .centerCrop()
                                    .transform(new GlideCircleHasBackgroudTransform(getApplicationContext(), 3))
                                    .into(mCoverHeaderIv);
                        } else {
                            mCoverUserNameTv.setText(pushEntity.getName());
                            mCoverContentsTv.setText(pushEntity.getContent());
                            switch (pushEntity.getAlarmState()) {
                                case 0:
                                    //正常
                                    mStatusBgIv.setImageResource(R.drawable.frame_normal_blue);
                                    mStatusIv.setImageResource(R.drawable.status_normal);
                                    mCoverHeaderStatusIv.setImageResource(R.drawable.blue);
                                    Glide.with(getApplicationContext()).load(Constants.HTTP_URL_IMAGESERVER + pushEntity.getPicUrl())
                                            .placeholder(R.drawable.mainview_default_header)
                                            .error(R.drawable.mainview_default_header)
                                            .centerCrop()
                                            .transform(new GlideCircleHasBackgroudTransform(getApplicationContext(), 1))
                                            .into(mCoverHeaderIv);
                                    break;
                                case 1:
                                    //危险
                                    mStatusBgIv.setImageResource(R.drawable.frame_danger_red);
                                    mStatusIv.setImageResource(R.drawable.status_danger);
                                    mCoverHeaderStatusIv.setImageResource(R.drawable.red);
                                    Glide.with(getApplicationContext()).load(Constants.HTTP_URL_IMAGESERVER + pushEntity.getPicUrl())
                                            .placeholder(R.drawable.mainview_default_header)
                                            .error(R.drawable.mainview_default_header)
                                            .centerCrop()
                                            .transform(new GlideCircleHasBackgroudTransform(getApplicationContext(), 2))
                                            .into(mCoverHeaderIv);
                                    break;
                            }
                        }
                        mCoverAlphaLeftTv.setText(pushEntity.getLocationName());
                        mCoverAlphaRightTv.setText(pushEntity.getLocationName());
                    }
                    break;
            }
        }
    };

    /**
     * The order matters. user and the token are read before initView, which uses user for names,
     * menus and cover labels. The receiver is registered only after the adapter and views exist,
     * because onReceive touches them. The cover slides in last, and its end listener hides the
     * fragment frame.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while this activity is in front, so the cover stays visible without
        // touch.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_homepage);
        // Returns at once; the answer arrives in onRequestPermissionsResult while onCreate carries
        // on.
        requestPermission();
        mIntelCameraApplication = (IntelCameraApplication) getApplication();
        mGetFirstScreenPresenter = new GetFirstScreenPresenter(HomePageActivity.this, this);
        mGetNewVersionPresenter = new GetNewVersionPresenter(HomePageActivity.this, this);
        user = SharedPreferencesUtils.getUserSharedPreferences(this);
        mAuthtoken = SharedPreferencesUtils.getSharedPreferences("authToken", this);
        initView();
        initDateReceiver();
        getFirstScreen();
        check4Update();
        startBackService();
        mExchangeHandler.sendEmptyMessage(SHOW_COVERLAYOUT_ACTION);
    }

    /**
     * Registers four actions, but onReceive acts only on the push action. Passing
     * Constants.PUSH_PERMISSION makes Android deliver only broadcasts whose sender holds that
     * permission.
     */
    private void initDateReceiver() {
        IntentFilter intenfilter = new IntentFilter();
        intenfilter.addAction(Constants.PUSH_ACTION);
        intenfilter.addAction("com.elreza.intelligencecamera.addmembernote");
        intenfilter.addAction("com.elreza.intelligencecamera.addnewmember");
        intenfilter.addAction("com.elreza.intelligencecamera.watchmemberdetail");
        registerReceiver(receiver, intenfilter, Constants.PUSH_PERMISSION, null);
    }

    //启动守护服务
    public void startBackService() {
        // The intent is kept so onDestroy can stop the same service.
        mServiceIntent = new Intent(this, IntelligenceBackService.class);
        startService(mServiceIntent);
    }

    /**
     * Starts auto-advance unless a timer already exists: the first tick comes after 4 s, then one
     * every 4 s. Each tick either posts the next index or, once no record lies past the window,
     * queues a delayed clear.
     */
    private void startScroller() {
        if (mGlobalTimer == null) {
            mGlobalTimer = new Timer();
            mGlobalTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Holds when size ≤ mGlobalPos + 5. Example: [A, B, 4 blanks] has size 6. With
                    // mGlobalPos at 0 the check fails and index 1 is posted. On the next tick 6 ≤
                    // 6 holds, and a clear is queued.
                    if ((mRealDataList.size() - 1) <= (mGlobalPos + showNumber - 1)) {
                        // A new delayed clear is queued on every tick that lands here, 4 s apart;
                        // only the else branch removes pending ones.
                        mHandler.sendEmptyMessageDelayed(CLEAR_COVERLAYOUT_ACTION, 15000);
                    } else {
                        // A record still waiting to be shown cancels any clear queued earlier, so
                        // the cover is not reset under it.
                        mHandler.removeMessages(CLEAR_COVERLAYOUT_ACTION);
                        Message msg = mHandler.obtainMessage();
                        msg.what = REFRESH_COVERLAYOUT_ACTION;
                        // The increment runs on the timer thread, and the new value is the index
                        // the handler draws.
                        msg.obj = ++mGlobalPos;
                        mHandler.sendMessage(msg);
                    }
                }
            }, 4000, 4000);
        }
    }

    /**
     * Stops the service started in onCreate and removes the receiver registered there.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mServiceIntent != null) {
            stopService(mServiceIntent);
            mServiceIntent = null;
        }

        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * Finds and wires every view. setLeftItemState must come after the six menu icons are found,
     * and setUpAuthorityMenu after the fragments and fragmentTransaction exist, because it commits
     * the opening fragment.
     */
    private void initView() {
        mContentLayout = (FrameLayout) findViewById(R.id.reight_fl);
        headIv = (ImageView) findViewById(R.id.iv_head);
        nameTv = (TextView) findViewById(R.id.name_tv);
        // A stored show picture takes priority; otherwise the comparison picture is loaded. Both
        // use default_head as placeholder and on error.
        if (user != null) {
            nameTv.setText(user.getMemberName());
            if (!TextUtils.isEmpty(user.getShowPic())) {
                Glide.with(this).load(Constants.HTTP_URL_IMAGESERVER + user.getShowPic())
                        .placeholder(R.mipmap.default_head)
                        .error(R.mipmap.default_head).fitCenter().transform(new GlideCircleTransform(this)).into(headIv);
            } else {
                Glide.with(this).load(Constants.HTTP_URL_IMAGESERVER + user.getComparisonPic())
                        .placeholder(R.mipmap.default_head)
                        .error(R.mipmap.default_head).fitCenter().transform(new GlideCircleTransform(this)).into(headIv);
            }
        }
        mDeviceDataRl = (RelativeLayout) findViewById(R.id.device_rl);
        mDeviceDataRl.setOnClickListener(this);
        mConsumerDataRl = (RelativeLayout) findViewById(R.id.consumer_rl);
        mConsumerDataRl.setOnClickListener(this);
        mSystemDataRl = (RelativeLayout) findViewById(R.id.system_rl);
        mSystemDataRl.setOnClickListener(this);
        mNoticeDataRl = (RelativeLayout) findViewById(R.id.notice_rl);
        mNoticeDataRl.setOnClickListener(this);
        mStatisticsDataRl = (RelativeLayout) findViewById(R.id.statistics_rl);
        mStatisticsDataRl.setOnClickListener(this);
        mPlaceDataRl = (RelativeLayout) findViewById(R.id.place_rl);
        mPlaceDataRl.setOnClickListener(this);
        homesettingIv = (ImageView) findViewById(R.id.iv_homesetting);
        homesettingIv.setOnClickListener(this);
        deviceIv = (ImageView) findViewById(R.id.iv_device);
        consumerIv = (ImageView) findViewById(R.id.iv_consumer);
        systemIv = (ImageView) findViewById(R.id.iv_system);
        noticeIv = (ImageView) findViewById(R.id.iv_notice);
        statisticsIv = (ImageView) findViewById(R.id.iv_statistics);
        placeIv = (ImageView) findViewById(R.id.iv_place);
        setLeftItemState(true, false, false, false, false, false);
        reightView = (RelativeLayout) findViewById(R.id.reight_rl);
        tophiddenVV = findViewById(R.id.top_hidden_vv);
        topshowVV = findViewById(R.id.top_show_vv);
        bottomhiddenVV = findViewById(R.id.bottom_hidden_vv);
        bottomshowVV = findViewById(R.id.bottom_show_vv);
        // Moves the right panel 250 px to the right over 650 ms. One REVERSE repeat then brings it
        // back, giving a 1.3 s nudge on each menu switch.
        animation = new TranslateAnimation(0, 250, 0, 0);
        animation.setDuration(650);
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        // While the nudge runs, the show views replace the hidden views; when it ends they swap
        // back.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                topshowVV.setVisibility(View.VISIBLE);
                bottomshowVV.setVisibility(View.VISIBLE);
                tophiddenVV.setVisibility(View.GONE);
                bottomhiddenVV.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                topshowVV.setVisibility(View.GONE);
                bottomshowVV.setVisibility(View.GONE);
                tophiddenVV.setVisibility(View.VISIBLE);
                bottomhiddenVV.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        logoIv = (ImageView) findViewById(R.id.merchant_logo_iv);
        sloganTv = (TextView) findViewById(R.id.merchant_data_tv);
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/PINGFANG-REGULAR.TTF");
        sloganTv.setTypeface(face);
        fragmentManager = getSupportFragmentManager();
        // Begun once here and committed only in setUpAuthorityMenu for the opening fragment;
        // onClick begins a new transaction for each switch.
        fragmentTransaction = fragmentManager.beginTransaction();
        mDeviceListFragment = new DeviceListFragment();
        mConsumerListFragment = new ConsumerListFragment();
        mSystemListFragment = new SystemListFragment();
        mNoticeListFragment = new NoticeListFragment();
        mStatisticsFragment = new StatisticsFragment();
        mAddFirstScreenFragment = new AddFirstScreenFragment();
        // Binds the cover views and the strip, which the handlers, refreshCustomView and the
        // receiver all use.
        initAnimation();
        mMainNoticeRl = (RelativeLayout) findViewById(R.id.mainview_notice_content_rl);
        mMainNoticeCloseIv = (ImageView) findViewById(R.id.mainview_notice_close_iv);
        mMainNoticeHeaderIv = (ImageView) findViewById(R.id.mainview_notice_header_iv);
        mMainNoticeStatusIv = (ImageView) findViewById(R.id.mainview_notice_bg_iv);
        mMainNoticeNameTv = (TextView) findViewById(R.id.mainview_notice_name_tv);
        mMainNoticeCloseIv.setOnClickListener(this);
        mMainNoticeRl.setOnClickListener(this);
        // The popup starts hidden; showNoticeTip reveals it for new records while the cover is
        // down.
        hiddenNoticeTip();
        setUpAuthorityMenu();
        mCoverLayoutDownBtn = (Button) findViewById(R.id.down_btn);
        mCoverLayoutUpBtn = (Button) findViewById(R.id.up_btn);
        mCoverLayoutDownBtn.setOnClickListener(this);
        mCoverLayoutUpBtn.setOnClickListener(this);
        // Lets swipes over the large header drive the strip.
        dispatchHeaderIvTouchEvent();
        mMenuHomeIv = (ImageView) findViewById(R.id.menu_home_iv);
        mMenuDetailTv = (TextView) findViewById(R.id.menu_detail_tv);
        mMenuNoteTv = (TextView) findViewById(R.id.menu_note_tv);
        mMenuRegisterTv = (TextView) findViewById(R.id.menu_register_tv);
        mMenuResendTv = (TextView) findViewById(R.id.menu_resend_tv);
        mMenuDetailIv = (ImageView) findViewById(R.id.menu_detail_iv);
        mMenuNoteIv = (ImageView) findViewById(R.id.menu_note_iv);
        mMenuRegisterIv = (ImageView) findViewById(R.id.menu_register_iv);
        mMenuResendIv = (ImageView) findViewById(R.id.menu_resend_iv);
        //测量菜单项宽度，用于计算展开位移
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // UNSPECIFIED with size 0 lets each view report its natural width before layout has
        // happened, which operationMenu needs for its offsets.
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mMenuResendTv.measure(width, height);
        tvWidth = mMenuResendTv.getMeasuredWidth();
        mMenuResendIv.measure(width, height);
        ivWidth = mMenuResendIv.getMeasuredWidth();
        dp20Value = getResources().getDimensionPixelSize(R.dimen.dp_20);
        mMenuDetailIv.setOnClickListener(this);
        mMenuDetailTv.setOnClickListener(this);
        mMenuResendIv.setOnClickListener(this);
        mMenuResendTv.setOnClickListener(this);
        mMenuNoteIv.setOnClickListener(this);
        mMenuNoteTv.setOnClickListener(this);
        mMenuRegisterIv.setOnClickListener(this);
        mMenuRegisterTv.setOnClickListener(this);
        mMenuHomeIv.setOnClickListener(this);
        // Runs once at start with isOpen true, so the menu items begin shifted and faded and the
        // home icon begins rotated by 45 degrees.
        operationMenu();
    }

    /**
     * Shows each left item only if its id is in the user's menu list. The first granted id,
     * checked in device, consumer, system, notice, statistics, place order, picks the fragment
     * committed at start. With no user nothing happens, and with no granted id nothing is
     * committed.
     */
    public void setUpAuthorityMenu() {
        if (user != null) {
            if (user.getName() != null) {
                sloganTv.setText(Constants.APP_NAME + user.getName());
            }
            if (user.getLogo() != null) {
                logoIv.setVisibility(View.VISIBLE);
                Glide.with(this).load(Constants.HTTP_URL_IMAGESERVER + user.getLogo()).placeholder(R.drawable.device_location)
                        .error(R.drawable.device_location).transform(new GlideCircleTransform(this)).fitCenter().into(logoIv);
            } else {
                logoIv.setVisibility(View.GONE);
            }
            if (specifyAuthorityexist("998e68af-f366-4861-a73e-3c42025d9a45")) {
                mDeviceDataRl.setVisibility(View.VISIBLE);
                defaultOpenMenuUuid = "998e68af-f366-4861-a73e-3c42025d9a45";
            } else {
                mDeviceDataRl.setVisibility(View.GONE);
            }
            if (specifyAuthorityexist("8b5d0946-0fc1-435f-8c45-46e7c20d4bce")) {
                mConsumerDataRl.setVisibility(View.VISIBLE);
                if (defaultOpenMenuUuid == null) {
                    defaultOpenMenuUuid = "8b5d0946-0fc1-435f-8c45-46e7c20d4bce";
                }
            } else {
                mConsumerDataRl.setVisibility(View.GONE);
            }
            if (specifyAuthorityexist("cec3e136-e8b5-42df-bc9a-de15fe45aa6e")) {
                mSystemDataRl.setVisibility(View.VISIBLE);
                if (defaultOpenMenuUuid == null) {
                    defaultOpenMenuUuid = "cec3e136-e8b5-42df-bc9a-de15fe45aa6e";
                }
            } else {
                mSystemDataRl.setVisibility(View.GONE);
            }
            if (specifyAuthorityexist("37916255-26a1-498d-9df4-5651a7f6a131")) {
                noticeIv.setVisibility(View.VISIBLE);
                if (defaultOpenMenuUuid == null) {
                    defaultOpenMenuUuid = "37916255-26a1-498d-9df4-5651a7f6a131";
                }
            } else {
                mNoticeDataRl.setVisibility(View.GONE);
            }
            if (specifyAuthorityexist("ac0b3c1a-c29c-4c26-b0a4-08add5365a1c")) {
                mStatisticsDataRl.setVisibility(View.VISIBLE);
                if (defaultOpenMenuUuid == null) {
                    defaultOpenMenuUuid = "ac0b3c1a-c29c-4c26-b0a4-08add5365a1c";
                }
            } else {
                mStatisticsDataRl.setVisibility(View.GONE);
            }
            if (specifyAuthorityexist("9945bd9f-cb6f-4d4b-859e-f0e46cd0122e")) {
                mPlaceDataRl.setVisibility(View.VISIBLE);
                if (defaultOpenMenuUuid == null) {
                    defaultOpenMenuUuid = "9945bd9f-cb6f-4d4b-859e-f0e46cd0122e";
                }
            } else {
                mPlaceDataRl.setVisibility(View.GONE);
            }
            // Tags 1 to 6 match the tags onClick uses when it installs the same fragments.
            if (!TextUtils.isEmpty(defaultOpenMenuUuid)) {
                if (defaultOpenMenuUuid.equals("998e68af-f366-4861-a73e-3c42025d9a45")) {
                    fragmentTransaction.replace(R.id.reight_fl, mDeviceListFragment, "1").commit();
                } else if (defaultOpenMenuUuid.equals("8b5d0946-0fc1-435f-8c45-46e7c20d4bce")) {
                    fragmentTransaction.replace(R.id.reight_fl, mConsumerListFragment, "2").commit();
                } else if (defaultOpenMenuUuid.equals("cec3e136-e8b5-42df-bc9a-de15fe45aa6e")) {
                    fragmentTransaction.replace(R.id.reight_fl, mSystemListFragment, "3").commit();
                } else if (defaultOpenMenuUuid.equals("37916255-26a1-498d-9df4-5651a7f6a131")) {
                    fragmentTransaction.replace(R.id.reight_fl, mNoticeListFragment, "4").commit();
                } else if (defaultOpenMenuUuid.equals("ac0b3c1a-c29c-4c26-b0a4-08add5365a1c")) {
                    fragmentTransaction.replace(R.id.reight_fl, mStatisticsFragment, "5").commit();
                } else if (defaultOpenMenuUuid.equals("9945bd9f-cb6f-4d4b-859e-f0e46cd0122e")) {
                    fragmentTransaction.replace(R.id.reight_fl, mAddFirstScreenFragment, "6").commit();
                }
            }
            // A value of 1 puts the first-login password dialog over the home screen.
            if (user.getFirstLogin() == 1) {
                FirstPwdSettingDialog pDialog = new FirstPwdSettingDialog(this);
                pDialog.setDialogTitle("为了您的账号安全，请先修改登录密码");
                pDialog.show();
            }
        }
    }

    /**
     * Null until setUpAuthorityMenu finds the first granted menu id; each later check fills it
     * only while it is still null.
     */
    private String defaultOpenMenuUuid;

    /**
     * Scans the user's menu list for an exact uuid match; a null or empty list gives false, and
     * duplicates make no difference. Needs user non-null, which the caller checks.
     */
    public boolean specifyAuthorityexist(String uuid) {
        boolean exist = false;
        List<MenuResponse> menulist = user.getMemberMenu();
        if (menulist != null && menulist.size() > 0) {
            for (MenuResponse mp : menulist) {
                if (uuid.equals(mp.getUuid())) {
                    exist = true;
                }
            }
        }
        return exist;
    }

    /**
     * Requests the home page configuration with the stored token; the reply arrives in
     * getFirstScreenuccess.
     */
    public void getFirstScreen() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("Authorization", mAuthtoken);
        mGetFirstScreenPresenter.start(params);
    }

    /**
     * Starts the version check; the reply arrives in getUpdateVersionSuccess or
     * getUpdateVersionFailed.
     */
    private void check4Update() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("Authorization", mAuthtoken);
        mGetNewVersionPresenter.start(params);
    }

    public void setFirstScreen() {
    }

    /**
     * Marks exactly the icons whose flags are true as selected; callers pass a single true for the
     * item they open.
     */
    public void setLeftItemState(boolean deviceState, boolean consumerState, boolean systemState, boolean notieState, boolean statisticsState, boolean placeState) {
        deviceIv.setSelected(deviceState);
        consumerIv.setSelected(consumerState);
        systemIv.setSelected(systemState);
        noticeIv.setSelected(notieState);
        statisticsIv.setSelected(statisticsState);
        placeIv.setSelected(placeState);
    }

    @Override
    public void setPresenter(BasePresenter tp) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showError(Object errorObj) {

    }

    /**
     * Stores the reply on the application object, where the cover's default state reads its
     * picture and banner. A null reply leaves the earlier configuration in place. The UI step goes
     * through runOnUiThread, so the presenter may call from any thread.
     */
    @Override
    public void getFirstScreenuccess(Object data) {
        final HomePageConfigure hp = (HomePageConfigure) data;
        if (hp != null) {
            mIntelCameraApplication.mHomePageConfigure = hp;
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

    /**
     * Compares the server version with the installed version name through
     * CommonUtils.loadClientVersion; only a strictly greater value counts as newer. A newer
     * package already on external storage is offered for install; otherwise old packages are
     * removed and a download starts. When the version is not newer, leftover packages are removed.
     */
    @Override
    public void getUpdateVersionSuccess(Object data) {
        if (data != null) {
            final UpdateEntity ue = (UpdateEntity) data;
            boolean needupdate = false;
            needupdate = (CommonUtils.loadClientVersion(ue.getVersion()) > CommonUtils.loadClientVersion(CommonUtils.getVersionName(this))) ? true : false;
            if (needupdate) {
                // The file name comes from the download URL, so a package downloaded earlier from
                // the same URL is found again.
                final File ff = new File(Environment.getExternalStorageDirectory() + "/intelcamera/package", CommonUtils.getFileName(ue.getDownloadUrl()));
                if (ff.exists()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            final TipsDialog installDialog = new TipsDialog(HomePageActivity.this);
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
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    // ACTION_VIEW with the package-archive MIME type hands the
                                    // file to the system installer.
                                    intent.setDataAndType(Uri.fromFile(ff), "application/vnd.android.package-archive");
                                    startActivity(intent);
                                    installDialog.dismiss();
                                }
                            });
                            installDialog.show();
                        }
                    });
                } else {
                    // Empties the package folder before downloading, so only the new package
                    // remains there.
                    CommonUtils.deleteAllUnusePackage(Environment.getExternalStorageDirectory() + "/intelcamera/package");
                    // The download presenter reports back through downLoadNewVersionSuccess with
                    // the saved path.
                    downloadPresenter = new DownloadNewPackagePresenter(this, this, ue.getDownloadUrl());
                    downloadPresenter.start();
                }
            } else {
                CommonUtils.deleteAllUnusePackage(Environment.getExternalStorageDirectory() + "/intelcamera/package");
            }
        }
    }

    /**
     * The error object is cast to String for the toast, so the presenter has to pass a message
     * string.
     */
    @Override
    public void getUpdateVersionFailed(final Object error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(HomePageActivity.this, (String) error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * data is the downloaded file path as a String; the install prompt is the same as the one for
     * a package already present.
     */
    @Override
    public void downLoadNewVersionSuccess(final Object data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final TipsDialog installDialog = new TipsDialog(HomePageActivity.this);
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
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(new File((String) data)), "application/vnd.android.package-archive");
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

    /**
     * Each left menu click ignores fast repeats, clears the back stack, installs its fragment and
     * plays the panel nudge. Every item except place builds a new fragment instance, so revisiting
     * one starts from a fresh screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.place_rl:
                if (!ClickTimeSpanUtil.isFastDoubleClick()) {
                    setLeftItemState(false, false, false, false, false, true);
                    // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, so screens
                    // pushed by the previous fragment are dropped before the replace.
                    fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    getSupportFragmentManager().beginTransaction().replace(R.id.reight_fl, mAddFirstScreenFragment, "6").commit();
                    reightView.setAnimation(animation);
                    animation.startNow();
                }
                break;
            case R.id.device_rl:
                if (!ClickTimeSpanUtil.isFastDoubleClick()) {
                    setLeftItemState(true, false, false, false, false, false);
                    fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    mDeviceListFragment = new DeviceListFragment();
                    fragmentManager.beginTransaction().replace(R.id.reight_fl, mDeviceListFragment, "1").commit();
                    reightView.setAnimation(animation);
                    animation.startNow();
                }
                break;
            case R.id.consumer_rl:
                if (!ClickTimeSpanUtil.isFastDoubleClick()) {
                    runToConsumerFragment(null);
                    reightView.setAnimation(animation);
                    animation.startNow();
                }
                break;
            case R.id.system_rl:
                if (!ClickTimeSpanUtil.isFastDoubleClick()) {
                    fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    setLeftItemState(false, false, true, false, false, false);
                    mSystemListFragment = new SystemListFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.reight_fl, mSystemListFragment, "3").commit();
                    reightView.setAnimation(animation);
                    animation.startNow();
                }
                break;
            case R.id.notice_rl:
                if (!ClickTimeSpanUtil.isFastDoubleClick()) {
                    setLeftItemState(false, false, false, true, false, false);
                    fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    mNoticeListFragment = new NoticeListFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.reight_fl, mNoticeListFragment, "4").commit();
                    reightView.setAnimation(animation);
                    animation.startNow();
                }
                break;
            case R.id.statistics_rl:
                if (!ClickTimeSpanUtil.isFastDoubleClick()) {
                    setLeftItemState(false, false, false, false, true, false);
                    fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    mStatisticsFragment = new StatisticsFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.reight_fl, mStatisticsFragment, "5").commit();
                    reightView.setAnimation(animation);
                    animation.startNow();
                }
                break;
            case R.id.iv_homesetting:
                if (!ClickTimeSpanUtil.isFastDoubleClick()) {
                    PwdSettingDialog pDialog = new PwdSettingDialog(this);
                    pDialog.setDialogTitle("设置");
                    pDialog.show();
                }
                break;
            // Closing only hides the popup; the cover state and the timer are untouched.
            case R.id.mainview_notice_close_iv:
                hiddenNoticeTip();
                break;
            // Tapping the popup brings the cover back only when it is fully hidden.
            case R.id.mainview_notice_content_rl:
                if (mCoverLayout.getVisibility() == View.GONE) {
                    mExchangeHandler.sendEmptyMessage(SHOW_COVERLAYOUT_ACTION);
                }
                break;
            case R.id.down_btn:
                if (mCoverLayout.getVisibility() == View.GONE) {
                    mExchangeHandler.sendEmptyMessage(SHOW_COVERLAYOUT_ACTION);
                }
                break;
            // Hides only while the cover is VISIBLE. The cover stays VISIBLE during the slide-out,
            // so a repeat tap in that window sends another hide.
            case R.id.up_btn:
                if (mCoverLayout.getVisibility() == View.VISIBLE) {
                    mExchangeHandler.sendEmptyMessage(HIDDERN_COVERLAYOUT_ACTION);
                }
                break;
            // Each tap toggles the menu through isOpen.
            case R.id.menu_home_iv:
                operationMenu();
                break;
        }
    }

    /**
     * Binds the cover views, sizes and fills the thumbnail strip, and attaches listeners. user
     * must be non-null, because the location label reads its name.
     */
    private void initAnimation() {
        mCoverLayout = (RelativeLayout) findViewById(R.id.coverlayout);
        mCoverAlphaLeftTv = (TextView) findViewById(R.id.mainview_content_locleft_tv);
        mCoverAlphaRightTv = (TextView) findViewById(R.id.mainview_content_locright_tv);
        mCoverContentsTv = (TextView) findViewById(R.id.mainview_content_tips_tv);
        mCoverLocNameTv = (TextView) findViewById(R.id.mainview_bottom_locname_tv);
        mCoverLocNameTv.setText(Constants.APP_NAME + user.getName());
        mCoverUserNameTv = (TextView) findViewById(R.id.mainview_content_name_tv);
        mCoverHeaderBgIv = (ImageView) findViewById(R.id.mainview_header_bg_alphaiv);
        mCoverHeaderIv = (ImageView) findViewById(R.id.mainview_header_bg_iv);
        mCoverHeaderStatusIv = (ImageView) findViewById(R.id.mainview_headerstatus_iv);
        mStatusBgIv = (ImageView) findViewById(R.id.mainview_content_bg_iv);
        mStatusIv = (ImageView) findViewById(R.id.mainview_content_status_iv);
        mCoverRecycleView = (RecyclerView) findViewById(R.id.mainview_bottom_recyclerview);
        mBottomClickView = (ImageView) findViewById(R.id.coverlayout_bottom_iv);
        // The strip is 82.5% of the display width and dp_100 tall, pinned to the bottom.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getRecycleViewWidth(), getResources().getDimensionPixelSize(R.dimen.dp_100));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mCoverRecycleView.setLayoutParams(params);

        mExchangeView = (ImageView) findViewById(R.id.btn);
        mLayoutManager = new SubTestLayoutManager(this);
        mCoverRecycleView.setLayoutManager(mLayoutManager);
        // The adapter reads the same list that the receiver and handlers change.
        mAdapter = new CustomAdapter(this, mRealDataList);
        mCoverRecycleView.setAdapter(mAdapter);
        // A finger on the strip stops auto-advance at once, and mScrollListener restarts it when
        // the scroll settles. Returning false leaves normal scrolling intact.
        mCoverRecycleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:  //用户手指按下到屏幕上
                        flyByFinger = true;
                        if (mGlobalTimer != null) {
                            mGlobalTimer.cancel();
                            mGlobalTimer = null;
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        // Reacts to the settle that follows a finger touch.
        mCoverRecycleView.addOnScrollListener(mScrollListener);

        //设置背景圆圈大小
        RelativeLayout.LayoutParams bgparams = new RelativeLayout.LayoutParams(getScreenHeight(), getScreenHeight());
        // A centred square with both sides set to getScreenHeight() holds the faint, 5% alpha copy
        // of the shown picture.
        bgparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mCoverHeaderBgIv.setAlpha(0.05f);
        mCoverHeaderBgIv.setLayoutParams(bgparams);
        initAnimationListener();
    }

    /**
     * Ties animation ends to visibility. The fragment frame is hidden only after the cover
     * finishes sliding in, and the cover is set GONE only after it has slid out. The two button
     * listeners do nothing.
     */
    private void initAnimationListener() {
        inAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                refreshCustomView();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mCoverLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        btnoutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        btninAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Runs when the cover finishes sliding in. With no records it shows the configured default
     * picture and banner and the user's name in the normal blue style. Otherwise it keeps the last
     * drawn record. In both cases the fragment frame under the cover is hidden.
     */
    private void refreshCustomView() {
        //一帧都没有时显示默认界面
        if (mRealDataList.isEmpty()) {
            Glide.with(this).load(Constants.HTTP_URL_IMAGESERVER + mIntelCameraApplication.mHomePageConfigure.getIndexPic())
                    .placeholder(R.drawable.mainview_default_header)
                    .error(R.drawable.mainview_default_header)
                    .centerCrop()
                    .transform(new GlideCircleHasBackgroudTransform(getApplicationContext(), 1))
                    .into(mCoverHeaderIv);
            Glide.with(this).load(Constants.HTTP_URL_IMAGESERVER + mIntelCameraApplication.mHomePageConfigure.getIndexPic()).fitCenter().into(mCoverHeaderBgIv);
            mCoverHeaderStatusIv.setImageResource(R.drawable.blue);
            mCoverAlphaLeftTv.setText("");
            mCoverAlphaRightTv.setText("");
            // If reading the banner throws, the text is left blank.
            try {
                mCoverContentsTv.setText(mIntelCameraApplication.mHomePageConfigure.getIndexBanner());
            } catch (Exception e) {
                mCoverContentsTv.setText("");
            }
            mCoverUserNameTv.setText(user.getName());
            mStatusBgIv.setImageResource(R.drawable.frame_normal_blue);
            mStatusIv.setImageResource(R.drawable.status_normal);
        } else {
            // With records present, only the status icon is made visible; the handler's last
            // drawing stays.
            mStatusIv.setVisibility(View.VISIBLE);
        }
        mContentLayout.setVisibility(View.GONE);
    }

    /**
     * Returns the default display's widthPixels; the value sizes the background circle.
     */
    private int getScreenHeight() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display dis = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        dis.getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * 注册日常数据接收器
     */
    public class PushEntityReceiver extends BroadcastReceiver {

        /**
         * Only the push action does work; the other three registered actions end in empty
         * branches.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Constants.PUSH_ACTION)) {
                if (intent != null) {
                    // A locked screen is woken and unlocked so the pushed record is seen.
                    if (!CommonUtils.isNotLockScreen(context)) {
                        CommonUtils.wakeAndUnlock(context);
                    }
                    // The extra must be a Serializable PushEntity stored under the key pushEntity.
                    PushEntity pe = (PushEntity) intent.getExtras().getSerializable("pushEntity");
                    // First record: the list becomes [pe, 4 blanks], and index 0 is drawn at once
                    // instead of waiting for the timer.
                    if (mRealDataList.isEmpty()) {
                        mRealDataList.add(pe);
                        for (int i = 0; i < showNumber - 1; i++) {
                            PushEntity blank = new PushEntity();
                            blank.setAlarmState(3);
                            mRealDataList.add(blank);
                        }
                        // The adapter sees all five entries before the handler draws index 0.
                        mAdapter.notifyDataSetChanged();
                        //默认定位于第一个item
                        Message msg = mHandler.obtainMessage();
                        // obj has to be an Integer, because the handler unboxes it with an int
                        // cast.
                        msg.obj = 0;
                        msg.what = REFRESH_COVERLAYOUT_ACTION;
                        mHandler.sendMessage(msg);
                    } else {
                        // Later records go just before the trailing blanks. Example: [A, 4 blanks]
                        // has size 5, so B goes to 5 - 5 + 1 = 1, giving [A, B, 4 blanks] and
                        // keeping the padding at the end.
                        int insertpos = (mRealDataList.size() - showNumber + 1);
                        mRealDataList.add(insertpos, pe);
                        mAdapter.notifyDataSetChanged();
                    }
                    // Has no effect while a timer runs; after a clear or a touch it creates a new
                    // one.
                    startScroller();
                }
            } else if ("com.elreza.intelligencecamera.addmembernote".equals(intent.getAction())) {
            } else if ("com.elreza.intelligencecamera.addnewmember".equals(intent.getAction())) {
            } else if ("com.elreza.intelligencecamera.watchmemberdetail".equals(intent.getAction())) {
            }
        }
    }

    /**
     * Wraps the base context with Calligraphy so its font handling applies to the views inflated
     * here.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * On API 23 and up, asks for one permission at a time. Storage comes first. Camera is asked
     * here only if storage is already granted; otherwise the camera request is chained from
     * onRequestPermissionsResult. Below API 23 nothing is asked at runtime.
     */
    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        WRITE_READ_STORAGE_PERMISSION_REQUEST);
            } else {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.CAMERA},
                            CAMERA_PERMISSION_REQUEST);
                }
            }
        }
    }

    /**
     * Request codes matched in onRequestPermissionsResult.
     */
    final int WRITE_READ_STORAGE_PERMISSION_REQUEST = 11;
    final int CAMERA_PERMISSION_REQUEST = 12;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case WRITE_READ_STORAGE_PERMISSION_REQUEST:
                // Camera is asked once the storage dialog closes, whatever the user chose there,
                // because only the camera grant is checked.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.CAMERA},
                            CAMERA_PERMISSION_REQUEST);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Shows the popup container and each of its children; hiddenNoticeTip undoes every one of
     * them.
     */
    private void showNoticeTip() {
        mMainNoticeRl.setVisibility(View.VISIBLE);
        mMainNoticeCloseIv.setVisibility(View.VISIBLE);
        mMainNoticeHeaderIv.setVisibility(View.VISIBLE);
        mMainNoticeStatusIv.setVisibility(View.VISIBLE);
        mMainNoticeNameTv.setVisibility(View.VISIBLE);
    }

    private void hiddenNoticeTip() {
        mMainNoticeRl.setVisibility(View.GONE);
        mMainNoticeCloseIv.setVisibility(View.GONE);
        mMainNoticeHeaderIv.setVisibility(View.GONE);
        mMainNoticeStatusIv.setVisibility(View.GONE);
        mMainNoticeNameTv.setVisibility(View.GONE);
    }

    /**
     * Width of the thumbnail strip: 75% of the display width, then scaled by 1.1, with each step
     * truncated to int.
     */
    private int getRecycleViewWidth() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display dis = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        dis.getMetrics(metrics);
        // Example: 1920 px gives 1440, then 1584; RECYCLERVIEW_SCOLLER_ACTION moves a fifth of
        // this.
        int originWidth = (int) (metrics.widthPixels * 0.75);
        return (int) (originWidth * 1.1);
    }

    private void dispatchHeaderIvTouchEvent() {
        mCoverHeaderIv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Forwards the raw event, including the ACTION_DOWN that stops the timer, to the
                // strip. Returning true consumes it, so the header gets no click of its own.
                mCoverRecycleView.dispatchTouchEvent(event);
                return true;
            }
        });
    }

    /**
     * Only a settle after a finger touch counts. The handler's smoothScrollBy also ends in IDLE,
     * but flyByFinger is false then, so no message is sent and the timer is not restarted.
     */
    RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    if (!mRealDataList.isEmpty()) {
                        if (flyByFinger == true) {
                            // The layout manager decides which item is centred, and auto-advance
                            // continues from that index.
                            mGlobalPos = mLayoutManager.getCurrentPosition(); //判断位置越靠近哪一个item居中就显示哪一个item
                            int first = mLayoutManager.getCurrentPosition();
                            int complete = mLayoutManager.findFirstVisibleItemPosition();
                            Message msg = mHandler.obtainMessage();
                            msg.what = SCROLLER_END_ACTION;
                            msg.obj = mGlobalPos;
                            mHandler.sendMessage(msg);
                            // Restarts auto-advance from the new mGlobalPos, with its first tick 4
                            // s later.
                            startScroller();
                            // Cleared so later programmatic scrolls are not taken for user
                            // scrolls.
                            flyByFinger = false;
                        }
                    } else {
                        return;
                    }
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING:
                    break;
                default:
                    break;
            }
            super.onScrollStateChanged(recyclerView, newState);
        }
    };

    /**
     * Clears the back stack, marks the consumer icon and builds a new consumer fragment. The
     * replace is committed only for a null argument, so a non-null argument leaves the frame
     * unchanged.
     */
    private void runToConsumerFragment(Object object) {
        fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        setLeftItemState(false, true, false, false, false, false);
        mConsumerListFragment = new ConsumerListFragment();
        if (object == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.reight_fl, mConsumerListFragment, "2").commit();
        }
    }

    /**
     * Animates the four menu icons and labels together for 500 ms and rotates the home icon. With
     * isOpen true, the icons slide right by multiples of one step, everything fades out, and home
     * turns from 0 to 45 degrees with an anticipating curve. With isOpen false, they return to 0,
     * fade in, and home turns back with an overshoot. The flag flips afterwards.
     */
    private void operationMenu() {
        // The step is icon + label + 20dp. Example: 40 + 80 + 20 = 140 px places detail at 560,
        // note at 420, register at 280 and resend at 140, so the icons spread to evenly spaced
        // slots.
        int detailX = (isOpen ? ((ivWidth + tvWidth + dp20Value) * 4) : 0);
        int noteX = (isOpen ? ((ivWidth + tvWidth + dp20Value) * 3) : 0);
        int registerX = (isOpen ? ((ivWidth + tvWidth + dp20Value) * 2) : 0);
        int resendX = (isOpen ? (tvWidth + ivWidth + dp20Value) : 0);
        // The labels change only through alpha, while the icons both move and fade.
        float from = isOpen ? 1f : 0f;
        float to = isOpen ? 0f : 1f;
        ObjectAnimator resendanimator = ObjectAnimator.ofFloat(mMenuResendIv, View.TRANSLATION_X, resendX);
        ObjectAnimator detailanimator = ObjectAnimator.ofFloat(mMenuDetailIv, View.TRANSLATION_X, detailX);
        ObjectAnimator noteanimator = ObjectAnimator.ofFloat(mMenuNoteIv, View.TRANSLATION_X, noteX);
        ObjectAnimator registeranimator = ObjectAnimator.ofFloat(mMenuRegisterIv, View.TRANSLATION_X, registerX);
        ObjectAnimator resendanimatorA = ObjectAnimator.ofFloat(mMenuResendTv, View.ALPHA, from, to);
        ObjectAnimator detailanimatorA = ObjectAnimator.ofFloat(mMenuDetailTv, View.ALPHA, from, to);
        ObjectAnimator noteanimatorA = ObjectAnimator.ofFloat(mMenuNoteTv, View.ALPHA, from, to);
        ObjectAnimator registeranimatorA = ObjectAnimator.ofFloat(mMenuRegisterTv, View.ALPHA, from, to);
        ObjectAnimator resendanimatorB = ObjectAnimator.ofFloat(mMenuResendIv, View.ALPHA, from, to);
        ObjectAnimator detailanimatorB = ObjectAnimator.ofFloat(mMenuDetailIv, View.ALPHA, from, to);
        ObjectAnimator noteanimatorB = ObjectAnimator.ofFloat(mMenuNoteIv, View.ALPHA, from, to);
        ObjectAnimator registeranimatorB = ObjectAnimator.ofFloat(mMenuRegisterIv, View.ALPHA, from, to);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(500);
        ObjectAnimator homeanimator;
        if (isOpen) {
            set.setInterpolator(new AnticipateInterpolator());
            homeanimator = ObjectAnimator.ofFloat(mMenuHomeIv, View.ROTATION, 0, 45);
        } else {
            set.setInterpolator(new OvershootInterpolator());
            homeanimator = ObjectAnimator.ofFloat(mMenuHomeIv, View.ROTATION, 45, 0);
        }
        // playTogether starts all thirteen animators at once, using the set's duration and
        // interpolator.
        set.playTogether(registeranimator, noteanimator, detailanimator, resendanimator, resendanimatorA, detailanimatorA, noteanimatorA, registeranimatorA, resendanimatorB, detailanimatorB, noteanimatorB, registeranimatorB, homeanimator);
        set.start();

        if (isOpen) {
            isOpen = false;
        } else {
            isOpen = true;
        }
    }
}
