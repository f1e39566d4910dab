/*
 * Shows the details of one captured person. onCreate reads a "uuid" extra and binds the views. It
 * then asks GetMemberDetailPresenter for that member using the stored auth token, or shows an
 * unregistered-person placeholder when the uuid is null or empty. The presenter reports back
 * through getMemberDetailSuccess, which fills the name, sex, phone, alarm label, group, note and
 * avatar on the UI thread. The other view callbacks are empty, so progress, errors and failures
 * change nothing on screen.
 */
package com.elreza.intelligencecameralightapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elreza.intelligencecameralightapp.BaseActivity;
import com.elreza.intelligencecameralightapp.BasePresenter;
import com.elreza.intelligencecameralightapp.Consumer.entity.Member;
import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.homepage.HomePageDetailContact;
import com.elreza.intelligencecameralightapp.homepage.presenter.GetMemberDetailPresenter;
import com.elreza.intelligencecameralightapp.utils.Constants;
import com.elreza.intelligencecameralightapp.utils.SharedPreferencesUtils;
import com.elreza.intelligencecameralightapp.utils.glideutils.GlideCircleTransform;

import java.util.HashMap;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CaptureDetailsActivity extends BaseActivity implements View.OnClickListener,HomePageDetailContact.View {

    private ImageView closeIv;
    private Context context;
    private GetMemberDetailPresenter mGetMemberDetailPresenter;
    private String uuid;
    private ImageView memberHeaderIv;
    private RelativeLayout groupRl;
    private RelativeLayout remarksRl;
    private TextView alarmTv;
    private TextView nameTv;
    private TextView sexTv;
    private TextView phoneTv;
    private TextView groupTv;
    private TextView noteTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capturedetails);
        context = this;
        // Created before initData because initData may call start on it at once; this is passed
        // twice, once as the context and once as the view that receives results.
        mGetMemberDetailPresenter = new GetMemberDetailPresenter(this,this);
        Intent intent = getIntent();
        if (intent != null){
            uuid = intent.getStringExtra("uuid");
        }
        // initView must run before initData, because the branch with no uuid writes straight into
        // nameTv and memberHeaderIv.
        initView();
        initData();
    }

    private void initData() {
        // A null uuid and an empty uuid are both treated as an unregistered person, and no request
        // is made.
        if (uuid != null && !"".equals(uuid)){
            // The token is read from shared preferences under "authToken" and sent in the same map
            // as the uuid.
            String authtoken = SharedPreferencesUtils.getSharedPreferences("authToken",this);
            HashMap<String, Object> params = new HashMap<>();
            params.put("Authorization", authtoken);
            params.put("uuid",uuid);
            mGetMemberDetailPresenter.start(params);
        }else {
            nameTv.setText("未登记人员");
            // The placeholder avatar comes from a local drawable, which is also the error image,
            // and is cropped to a circle.
            Glide.with(context).load(R.drawable.msr).error(R.drawable.msr)
                    .fitCenter().transform(new GlideCircleTransform(context)).into(memberHeaderIv);
        }
    }

    private void initView() {
        closeIv = (ImageView) findViewById(R.id.iv_close);
        closeIv.setOnClickListener(this);
        memberHeaderIv = (ImageView) findViewById(R.id.member_header_iv);
        alarmTv = (TextView) findViewById(R.id.member_alarm_tv);
        nameTv = (TextView) findViewById(R.id.tv_member_namecval);
        sexTv = (TextView) findViewById(R.id.tv_genderval);
        phoneTv = (TextView) findViewById(R.id.tv_phoneval);
        groupTv = (TextView) findViewById(R.id.tv_groupval);
        noteTv = (TextView) findViewById(R.id.tv_rl_remarksval);
        groupRl = (RelativeLayout) findViewById(R.id.rl_group);
        remarksRl = (RelativeLayout) findViewById(R.id.rl_remarks);
    }



    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy applies its configured fonts to this
        // activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onClick(View view) {
        // initView registers this listener only on the close icon, so that is the only id handled,
        // and it finishes the activity.
        switch (view.getId()){
            case R.id.iv_close:
                finish();
                break;
        }
    }

    /**
     * Left empty, as are the update-version callbacks below, so this screen shows no progress or
     * error state.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void showError(Object errorObj) {

    }

    @Override
    public void showSuccess(Object data) {

    }

    @Override
    public void getUpdateVersionSuccess(Object data) {

    }

    @Override
    public void getUpdateVersionFailed(Object error) {

    }

    @Override
    public void downLoadNewVersionSuccess(Object data) {

    }

    @Override
    public void downLoadNewVersionFailed(Object error) {

    }

    @Override
    public void getMemberDetailSuccess(Object data) {
        // When data is null, nothing on screen is updated and the layout defaults stay.
        final Member member = (Member) data;
        if (member != null){
        // Views are changed through runOnUiThread so the updates run on the main thread, whatever
        // thread delivers the result.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //名称
                if (member.getIsStranger() == 1){
                    nameTv.setText("未登记人员");
                }else {
                    nameTv.setText(member.getName());
                }
                //性别
                if (member.getSex() == 1){
                    sexTv.setText("男");
                }else if (member.getSex() == 2){
                    sexTv.setText("女");
                }
                // An alarmState of 0 hides the alarm label; any other value, such as 1, shows it.
                alarmTv.setVisibility( member.getAlarmState() == 0 ? View.GONE : View.VISIBLE );
                phoneTv.setText(member.getPhone());
                // An empty group or note hides its whole row rather than showing a blank value;
                // setting VISIBLE explicitly shows the row again whenever a value is present.
                if (TextUtils.isEmpty(member.getGroupName())){
                    groupRl.setVisibility(View.GONE);
                }else {
                    groupRl.setVisibility(View.VISIBLE);
                    groupTv.setText(member.getGroupName());
                }
                if (TextUtils.isEmpty(member.getNote())){
                    remarksRl.setVisibility(View.GONE);
                }else {
                    remarksRl.setVisibility(View.VISIBLE);
                    noteTv.setText(member.getNote());
                }

                // The avatar URL is the image-server prefix plus showPic; when showPic is empty it
                // falls back to comparisonPic, and a failed load shows mr_head, cropped to a
                // circle.
                if (!TextUtils.isEmpty(member.getShowPic())){
                    Glide.with(context)
                            .load(Constants.HTTP_URL_IMAGESERVER+member.getShowPic())
                            .error(R.drawable.mr_head)
                            .fitCenter()
                            .transform( new GlideCircleTransform(context))
                            .into(memberHeaderIv);
                }else {
                    Glide.with(context)
                            .load(Constants.HTTP_URL_IMAGESERVER+member.getComparisonPic())
                            .error(R.drawable.mr_head)
                            .fitCenter()
                            .transform( new GlideCircleTransform(context))
                            .into(memberHeaderIv);
                }



            }
        });
        }

    }

    /**
     * Left empty, so a failed lookup keeps whatever the layout shows by default.
     */
    @Override
    public void getMemberDetailFailed(Object data) {

    }

    /**
     * Ignored, because the presenter is already held in mGetMemberDetailPresenter from onCreate.
     */
    @Override
    public void setPresenter(BasePresenter tp) {

    }
}
