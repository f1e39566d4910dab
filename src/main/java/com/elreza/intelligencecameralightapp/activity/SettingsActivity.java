/*
 * Settings menu for the logged-in user. It offers a sound switch and links to change password,
 * about us and add-by-ID-card, plus a quit option. The sound state is stored in SharedPreferences
 * as "0" or "1" under the stored user's phone number, so each account keeps its own value.
 * getSoundState loads the user and the value, and initView seeds "1" when nothing is stored.
 * onClick routes every row tap through one switch. Quit opens a TipsDialog whose confirm clears
 * the saved user, token and password, sends the quit-app broadcast and closes this screen.
 */
package com.elreza.intelligencecameralightapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elreza.intelligencecameralightapp.BaseActivity;
import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.login.entity.User;
import com.elreza.intelligencecameralightapp.utils.SharedPreferencesUtils;
import com.elreza.intelligencecameralightapp.widget.TipsDialog;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backIv;
    private TextView cancelTxt;
    private TextView confirmTxt;
    private Context context;
    private Handler mHandler = new Handler();
    private RelativeLayout aboutUsRl;
    private RelativeLayout modifypwdRl;
    private RelativeLayout quitRl;
    private RelativeLayout addbyidRl;
    private ImageView switchIv;
    private String soundState;
    private User user;
    private TipsDialog deleteDialog = null;
    private TextView mGetValidateCodeTv;
    private TextView titleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        context = this;
        soundState = getSoundState();
        initView();
    }

    /**
     * Also fills the user field that initView and onClick read, so it has to run before them, as
     * onCreate does. Returns null when no user is stored.
     */
    public String getSoundState() {
        user = SharedPreferencesUtils.getUserSharedPreferences(this);
        if (user != null) {

            return SharedPreferencesUtils.getSharedPreferences(user.getPhone(), this);
        }
        return null;
    }

    private void initView() {
        titleName = (TextView) findViewById(R.id.tv_middle);
        titleName.setText("设置");
        backIv = (ImageView) findViewById(R.id.iv_left);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        switchIv = (ImageView) findViewById(R.id.iv_opensound);
        switchIv.setOnClickListener(this);
        // A missing or empty state is shown as on, but "1" is stored only when a user exists. Any
        // value other than "", "0" or "1" leaves the layout's own background.
        if (soundState == null || "".equals(soundState)) {
            if (user != null) {
                SharedPreferencesUtils.setSharedPreferences(user.getPhone(), "1", this);
                soundState = "1";
            }
            switchIv.setBackgroundResource(R.drawable.on);
        } else if ("0".equals(soundState))
            switchIv.setBackgroundResource(R.drawable.off);
        else if ("1".equals(soundState))
            switchIv.setBackgroundResource(R.drawable.on);
        modifypwdRl = (RelativeLayout) findViewById(R.id.rl_modifypwd);
        modifypwdRl.setOnClickListener(this);
        aboutUsRl = (RelativeLayout) findViewById(R.id.rl_aboutus);
        aboutUsRl.setOnClickListener(this);
        quitRl = (RelativeLayout) findViewById(R.id.rl_quit);
        quitRl.setOnClickListener(this);
        addbyidRl = (RelativeLayout) findViewById(R.id.rl_add);
        addbyidRl.setOnClickListener(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_add:
                Intent idcardintent = new Intent(SettingsActivity.this, IdcardActivity.class);
                startActivity(idcardintent);
                break;
            case R.id.iv_opensound:
                // Only "0" and "1" are flipped; any other value makes the tap do nothing. The new
                // value is saved at once under the same phone key.
                if ("0".equals(soundState)) {
                    soundState = "1";
                    switchIv.setBackgroundResource(R.drawable.on);
                    SharedPreferencesUtils.setSharedPreferences(user.getPhone(), "1", this);
                } else if ("1".equals(soundState)) {
                    soundState = "0";
                    switchIv.setBackgroundResource(R.drawable.off);
                    SharedPreferencesUtils.setSharedPreferences(user.getPhone(), "0", this);
                }

                break;
            case R.id.rl_modifypwd://修改密码
                Intent modifyPwdIntent = new Intent(context, ModifyPwdActivity.class);
                startActivity(modifyPwdIntent);
                break;
            case R.id.rl_aboutus://关于我们
                Intent aboutUsIntent = new Intent(context, AboutUsActivity.class);
                startActivity(aboutUsIntent);
                break;
            case R.id.rl_quit:
                // A new dialog is built on each tap and kept in the field so the listeners below
                // can dismiss it.
                deleteDialog = new TipsDialog(context);
                deleteDialog.setTitleMsg("退出应用");
                deleteDialog.setMsgHint("确定要退出应用吗？");
                deleteDialog.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                    }
                });
                deleteDialog.setComfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                        // The same clearing steps as ModifyPwdActivity's success path: the stored
                        // user, token and password are all emptied before the quit-app broadcast
                        // is sent.
                        SharedPreferencesUtils.setUserSharedPreferences(null, context);
                        SharedPreferencesUtils.setSharedPreferences("authToken", "", context);
                        SharedPreferencesUtils.setSharedPreferences("password", "", context);
                        Intent intent = new Intent("com.elreza.intelligencecamera.quitapp");
                        sendBroadcast(intent);
                        // This screen is closed after the broadcast has been sent.
                        finish();
                    }
                });
                deleteDialog.show();
                break;
            default:
                break;
        }

    }
}
