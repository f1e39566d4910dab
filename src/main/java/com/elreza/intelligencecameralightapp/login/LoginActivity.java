/*
 * Signs a user in to the cloud account before place backup or restore. onCreate loads the server
 * address into Constants, builds a LoginPresenter of type 1 and wires the clicks, and login checks
 * the inputs before passing phone and password to the presenter. The presenter answers through
 * showProgress, showSuccess or showError, and each one moves to the UI thread. On success the
 * account name is stored in Constants.ICLOUD_NAME and CloudOperateActivity opens in place of this
 * screen.
 */
package com.elreza.intelligencecameralightapp.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elreza.intelligencecameralightapp.BaseActivity;
import com.elreza.intelligencecameralightapp.BasePresenter;
import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.activity.GetBackPwdActivity;
import com.elreza.intelligencecameralightapp.activity.SettingParamActivity;
import com.elreza.intelligencecameralightapp.icloud.CloudOperateActivity;
import com.elreza.intelligencecameralightapp.login.entity.User;
import com.elreza.intelligencecameralightapp.utils.Constants;
import com.elreza.intelligencecameralightapp.utils.SharedPreferencesUtils;

import java.util.HashMap;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 云账号登录（场所备份/恢复前登录云服务中心）
 */
public class LoginActivity extends BaseActivity implements LoginDetailContact.View, View.OnClickListener {

    private Context mContext;
    private EditText mPhoneEt;
    private EditText mPasswordEt;
    private Button mLoginBtn;
    private TextView mBackTv;
    private TextView mSettingTv;
    private TextView mForgetPwdTv;
    private View mProgressView;

    private LoginPresenter mPresenter;
    //本次登录的手机号
    private String mPhoneStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mContext = this;
        // Must run before any login, because login refuses to send while Constants.SERVER_IP or
        // SERVER_PORT is empty.
        loadServerParam();
        // Type 1 makes LoginPresenter post to cloud/login rather than member/login.
        mPresenter = new LoginPresenter(this, this, 1);
        initView();
    }

    /**
     * 读取保存的服务器参数（与SettingParamActivity相同）
     */
    private void loadServerParam() {
        String ip = SharedPreferencesUtils.getSharedPreferences("SERVER_IP", this);
        String port = SharedPreferencesUtils.getSharedPreferences("SERVER_PORT", this);
        // IP and port fall back on their own, so a saved IP with no saved port yields that IP with
        // the default port.
        if (TextUtils.isEmpty(ip)) {
            ip = Constants.DEFAULT_SERVER_IP;
        }
        if (TextUtils.isEmpty(port)) {
            port = Constants.DEFAULT_SERVER_PORT;
        }
        Constants.SERVER_IP = ip;
        Constants.SERVER_PORT = port;
        // Called only after both fields are assigned, so the refresh sees the new IP and port
        // together.
        Constants.refreshIP();
    }

    private void initView() {
        mPhoneEt = (EditText) findViewById(R.id.login_phone);
        mPasswordEt = (EditText) findViewById(R.id.login_password);
        mLoginBtn = (Button) findViewById(R.id.login_button);
        mBackTv = (TextView) findViewById(R.id.login_back);
        mSettingTv = (TextView) findViewById(R.id.login_setting);
        mForgetPwdTv = (TextView) findViewById(R.id.login_forget_pwd);
        mProgressView = findViewById(R.id.login_progress);

        mLoginBtn.setOnClickListener(this);
        mBackTv.setOnClickListener(this);
        mSettingTv.setOnClickListener(this);
        mForgetPwdTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_back:
                finish();
                break;
            case R.id.login_setting:
                Intent intent = new Intent(this, SettingParamActivity.class);
                intent.putExtra("isFromLoginActivity", true);
                startActivity(intent);
                break;
            case R.id.login_forget_pwd:
                startActivity(new Intent(this, GetBackPwdActivity.class));
                break;
            case R.id.login_button:
                login();
                break;
            default:
                break;
        }
    }

    private void login() {
        // The phone is trimmed but the password is not, so spaces around the password are sent as
        // typed.
        mPhoneStr = mPhoneEt.getText().toString().trim();
        String password = mPasswordEt.getText().toString();
        // Checks run in order and only the first failing one shows a toast; nothing is sent until
        // all three pass.
        if (TextUtils.isEmpty(Constants.SERVER_IP) || TextUtils.isEmpty(Constants.SERVER_PORT)) {
            Toast.makeText(mContext, "请先配置服务器参数", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mPhoneStr)) {
            Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(mContext, "请输入密码", Toast.LENGTH_SHORT).show();
        } else {
            HashMap<String, Object> params = new HashMap<>();
            params.put("phone", mPhoneStr);
            params.put("password", password);
            mPresenter.start(params);
        }
    }

    @Override
    public void showProgress() {
        // Wrapped in runOnUiThread so the presenter may call it from any thread; disabling the
        // button blocks a second submit while the request is pending.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressView.setVisibility(View.VISIBLE);
                mLoginBtn.setEnabled(false);
            }
        });
    }

    @Override
    public void showSuccess(final Object data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressView.setVisibility(View.GONE);
                mLoginBtn.setEnabled(true);
                // A null result is allowed: with no User or an empty phone, the trimmed input is
                // stored instead, so typing " 123 " stores "123".
                User user = (User) data;
                if (user != null && !TextUtils.isEmpty(user.getPhone())) {
                    Constants.ICLOUD_NAME = user.getPhone();
                } else {
                    Constants.ICLOUD_NAME = mPhoneStr;
                }
                Toast.makeText(mContext, "成功登录", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(mContext, CloudOperateActivity.class));
                // Finishing here means going back from CloudOperateActivity does not return to the
                // login form.
                finish();
            }
        });
    }

    @Override
    public void showError(final Object errorObj) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressView.setVisibility(View.GONE);
                mLoginBtn.setEnabled(true);
                if (errorObj != null) {
                    // The cast requires a String; LoginPresenter passes the server's error object
                    // through unchanged and sends a String for network failures.
                    Toast.makeText(mContext, (String) errorObj, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(mContext, "登录失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void setPresenter(BasePresenter presenter) {

    }

    /**
     * 字体替换
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy can apply its font replacement to this screen's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
