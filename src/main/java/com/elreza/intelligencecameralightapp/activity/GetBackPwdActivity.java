/*
 * Password-recovery screen: the user asks for a verification code for a phone number, then submits
 * the phone number, the code and a new password typed twice. Each request goes through a presenter
 * built fresh on each tap, and both share one parameter map that is cleared before it is filled.
 * Each presenter callback posts its UI work to mHandler, so views are touched on the thread that
 * created the activity even if the callback arrives on another thread. A successful code request
 * starts a 60-second countdown that locks the code button. A successful reset wipes the stored
 * user, token and password and closes the screen.
 */
package com.elreza.intelligencecameralightapp.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.elreza.intelligencecameralightapp.login.presenter.GetValidatecodePresenter;
import com.elreza.intelligencecameralightapp.login.presenter.UpdatePwdPresenter;
import com.elreza.intelligencecameralightapp.utils.SharedPreferencesUtils;

import java.util.HashMap;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class GetBackPwdActivity extends BaseActivity implements LoginDetailContact.DialogView {

    private Context context;

    private TextView titleName;
    private ImageView backIv;
    private TextView confirmTxt;
    private TextView mGetValidateCodeTv;
    private EditText mPhoneEt;
    private EditText mValidateCodeEt;
    private EditText mNewPwdEt;
    private EditText mReNewPwdEt;

    private String mPhoneStr;
    private String mValidateCodeStr;
    private String mNewPwdStr;
    private String mReNewPwdStr;

    /**
     * Created when the activity is constructed, so it is bound to the main looper; presenter
     * callbacks and countdown ticks all go through it.
     */
    private Handler mHandler = new Handler();
    private TimeCount mTimeCount;
    /**
     * One map serves both requests and is cleared each time, so the "verify" and "password"
     * entries from a reset never ride along on a later code request.
     */
    HashMap<String,Object> mParams = new HashMap<>();
    private GetValidatecodePresenter mGetValidatecodePresenter;
    private UpdatePwdPresenter mUpdatePwdPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getbackpwd);
        context = this;
        initView();
    }

    private void initView() {
        titleName = (TextView) findViewById(R.id.tv_middle);
        titleName.setText("找回密码");

        backIv = (ImageView) findViewById(R.id.iv_left);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        confirmTxt = (TextView) findViewById(R.id.confirm_txt);
        mGetValidateCodeTv = (TextView) findViewById(R.id.tv_getvalidatecode);
        mPhoneEt = (EditText) findViewById(R.id.et_oldpwd);
        mValidateCodeEt = (EditText) findViewById(R.id.et_validatecode);
        mNewPwdEt = (EditText) findViewById(R.id.et_newpwd);
        mReNewPwdEt = (EditText) findViewById(R.id.et_renewpwd);

        mGetValidateCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone number is read at tap time, so any edit since the last request is
                // used; an empty field only shows a toast and sends nothing.
                mPhoneStr = mPhoneEt.getText().toString();
                if (TextUtils.isEmpty(mPhoneStr)){
                    Toast.makeText(context,"手机号请输入完整",Toast.LENGTH_SHORT).show();
                }else{
                    // The activity is passed as the view, so the result comes back through
                    // getValidateSucess, getValidateFailed or showError.
                    mGetValidatecodePresenter = new GetValidatecodePresenter(context, GetBackPwdActivity.this);
                    mParams.clear();
                    mParams.put("phone",mPhoneStr);
                    mGetValidatecodePresenter.start(mParams);
                }
            }
        });
        confirmTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPhoneStr = mPhoneEt.getText().toString();
                mValidateCodeStr = mValidateCodeEt.getText().toString();
                mNewPwdStr = mNewPwdEt.getText().toString();
                mReNewPwdStr = mReNewPwdEt.getText().toString();
                // isStyleCorrect checks the four strings copied just above; only when it returns
                // true is a request sent. The repeated password is compared locally and is not
                // sent.
                if (isStyleCorrect()){
                    mUpdatePwdPresenter = new UpdatePwdPresenter(context,GetBackPwdActivity.this);
                    mParams.clear();
                    mParams.put("phone",mPhoneStr);
                    mParams.put("verify",mValidateCodeStr);
                    mParams.put("password",mNewPwdStr);
                    mUpdatePwdPresenter.start(mParams);
                }
            }
        });

    }

    @Override
    public void setPresenter(BasePresenter presenter) {

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the Calligraphy wrapper so the library's font handling
        // applies to this activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showError(final Object errorObj) {
        // errorObj is cast to String, so presenters must pass a String message here.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context,(String)errorObj,Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void getValidateSucess(Object data) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // 60000 ms in total with a 1000 ms tick: each onTick shows the whole seconds left
                // by integer division, e.g. 45300 ms shows "45秒", and onFinish restores the
                // button.
                mTimeCount = new TimeCount(60000, 1000);
                mTimeCount.start();
            }
        });

    }

    @Override
    public void getValidateFailed(String msg) {
        final String exceptionMsg = msg;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context,exceptionMsg,Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void updatePwdSuccess(Object data) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context,"密码重置成功！请用新密码进行登录",Toast.LENGTH_SHORT).show();
                // Clearing the stored user, auth token and saved password forces a fresh login
                // with the new password; finish then returns to the previous screen.
                SharedPreferencesUtils.setUserSharedPreferences(null,context);
                SharedPreferencesUtils.setSharedPreferences("authToken","",context);
                SharedPreferencesUtils.setSharedPreferences("password","",context);
                finish();
            }
        });

    }

    /**
     * Checks run in this order: all four fields non-empty, then both passwords at least 6
     * characters, then both equal. The first failing check shows one toast and returns false.
     * Example: "abc12"/"abc12" fails on length (5 < 6); "abc123"/"abc124" passes length but fails
     * equality.
     */
    private boolean isStyleCorrect(){
        boolean flag = false;
        if (!TextUtils.isEmpty(mPhoneStr)
                && !TextUtils.isEmpty(mValidateCodeStr)
                && !TextUtils.isEmpty(mNewPwdStr)
                && !TextUtils.isEmpty(mReNewPwdStr)){
            if (mNewPwdStr.length() < 6 || mReNewPwdStr.length() < 6){
                Toast.makeText(context, "新密码长度必须大于等于6位",Toast.LENGTH_SHORT).show();
            }else {
                if (!mNewPwdStr.equals(mReNewPwdStr)){
                    Toast.makeText(context,"密码，确认密码输入不一致",Toast.LENGTH_SHORT).show();
                }else {
                    flag = true;
                }
            }
        }else {
            Toast.makeText(context,"手机号，验证码，密码，确认密码请输入完整",Toast.LENGTH_SHORT).show();
        }
        return flag;
    }


    /**
     * Countdown that locks the get-code button: onTick disables it and shows the seconds left, and
     * onFinish puts back the original label and re-enables it so another code can be requested.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mGetValidateCodeTv.setText("获取验证码");
                    mGetValidateCodeTv.setClickable(true);
                }
            });
        }

        @Override
        public void onTick(final long millisUntilFinished) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mGetValidateCodeTv.setClickable(false);
                    mGetValidateCodeTv.setText(millisUntilFinished / 1000 + "秒");
                }
            });
        }
    }
}
