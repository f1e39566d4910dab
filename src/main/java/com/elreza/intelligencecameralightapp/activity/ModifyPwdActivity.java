/*
 * Lets a logged-in user change their password. onCreate reads the stored auth token once. The
 * confirm click copies the three fields into string fields and checks them with isStyleCorrect,
 * and only after they pass does it build a new ModifyPwdPresenter and start it with a parameter
 * map. The presenter answers through showError or updatePwdSuccess, and both post their UI work
 * through mHandler. On success the saved user, token and password are cleared and the quit-app
 * broadcast is sent, so the old session cannot be reused.
 */
package com.elreza.intelligencecameralightapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elreza.intelligencecameralightapp.BaseActivity;
import com.elreza.intelligencecameralightapp.BasePresenter;
import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.login.LoginDetailContact;
import com.elreza.intelligencecameralightapp.login.presenter.ModifyPwdPresenter;
import com.elreza.intelligencecameralightapp.utils.SharedPreferencesUtils;

import java.util.HashMap;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ModifyPwdActivity extends BaseActivity implements LoginDetailContact.ModifyPwdView {
    private ImageView backIv;
    private TextView cancelTxt;
    private TextView confirmTxt;
    private EditText mOlderEt;
    private EditText mNewPwdEt;
    private EditText mReNewPwdEt;
    private String mOlderStr;
    private String mNewPwdStr;
    private String mReNewPwdStr;
    private Context context;
    private String mAuthtoken;
    private TextView titleName;
    private Handler mHandler = new Handler();
    /**
     * Shared across clicks and cleared before each fill, so no key from an earlier attempt is sent
     * again.
     */
    HashMap<String, Object> mParams = new HashMap<>();
    private ModifyPwdPresenter mUpdatePwdPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifypwd);
        context = this;
        // Read only here, so every request made from this screen carries the token that was stored
        // when the screen opened.
        mAuthtoken = SharedPreferencesUtils.getSharedPreferences("authToken", context);
        initView();
    }

    private void initView() {
        titleName = (TextView) findViewById(R.id.tv_middle);
        titleName.setText("修改密码");
        backIv = (ImageView) findViewById(R.id.iv_left);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        confirmTxt = (TextView) findViewById(R.id.confirm_txt);
        mOlderEt = (EditText) findViewById(R.id.et_oldpwd);
        mNewPwdEt = (EditText) findViewById(R.id.et_newpwd);
        mReNewPwdEt = (EditText) findViewById(R.id.et_renewpwd);
        confirmTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each field is copied fresh on every click, so isStyleCorrect always checks what
                // is shown now.
                mOlderStr = mOlderEt.getEditableText().toString();
                mNewPwdStr = mNewPwdEt.getEditableText().toString();
                mReNewPwdStr = mReNewPwdEt.getEditableText().toString();
                if (isStyleCorrect()) {
                    // A new presenter is created on each valid click and is handed this activity
                    // as its view.
                    mUpdatePwdPresenter = new ModifyPwdPresenter(context, ModifyPwdActivity.this);
                    mParams.clear();
                    mParams.put("Authorization", mAuthtoken);
                    // The re-entered password is not sent; it only feeds the local match check.
                    mParams.put("oldPassword", mOlderStr);
                    mParams.put("password", mNewPwdStr);
                    mUpdatePwdPresenter.start(mParams);
                }
            }
        });
    }

    @Override
    public void setPresenter(BasePresenter tp) {

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showError(final Object errorObj) {
        // Posting to a Handler created as an activity field runs the Toast on the main thread,
        // whatever thread the presenter calls back on.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The cast expects the presenter to pass a String; any other type throws
                // ClassCastException inside the posted Runnable.
                Toast.makeText(context, (String) errorObj, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void updatePwdSuccess(final Object data) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, "密码重置成功！请用新密码进行登录", Toast.LENGTH_SHORT).show();
                // Clearing the stored user, token and password together means the next launch has
                // no saved credentials. The screen itself is not finished here.
                SharedPreferencesUtils.setUserSharedPreferences(null, context);
                SharedPreferencesUtils.setSharedPreferences("authToken", "", context);
                SharedPreferencesUtils.setSharedPreferences("password", "", context);
                Intent intent = new Intent("com.elreza.intelligencecamera.quitapp");
                sendBroadcast(intent);

            }
        });
    }

    /**
     * The checks run in order and only the first failure shows its Toast. For example, new
     * passwords "abc"/"abc" fail on length, while "abcdef"/"abcdeg" pass the length check and fail
     * the match check. The old password is only checked for being non-empty.
     */
    private boolean isStyleCorrect() {
        boolean flag = false;
        if (TextUtils.isEmpty(mOlderStr) || TextUtils.isEmpty(mNewPwdStr) || TextUtils.isEmpty(mReNewPwdStr)) {
            Toast.makeText(context, "原始密码，新密码，确认密码请输入完整", Toast.LENGTH_SHORT).show();
        } else if (mNewPwdStr.length() < 6 || mReNewPwdStr.length() < 6) {
            Toast.makeText(context, "新密码长度必须大于等于6位", Toast.LENGTH_SHORT).show();
        } else if (!mNewPwdStr.equals(mReNewPwdStr)) {
            Toast.makeText(context, "密码，确认密码输入不一致", Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
        }
        return flag;
    }
}
