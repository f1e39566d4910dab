/*
 * Resets a password through phone verification: the user enters a phone number, requests a code,
 * and then enters the code and a new password twice. The get-code button checks only that the
 * phone field is non-empty before starting GetValidatecodePresenter. A successful request starts a
 * 60-second TimeCount that disables the button and shows the seconds left, and the button is
 * re-enabled when the count ends. Confirm validates all four fields and starts UpdatePwdPresenter
 * with the phone, code and password. Both presenters share one parameter map, and every DialogView
 * callback posts to mHandler so that views are touched on the constructing thread.
 */
package com.elreza.intelligencecameralightapp.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elreza.intelligencecameralightapp.BasePresenter;
import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.login.LoginDetailContact;
import com.elreza.intelligencecameralightapp.login.presenter.GetValidatecodePresenter;
import com.elreza.intelligencecameralightapp.login.presenter.UpdatePwdPresenter;
import com.elreza.intelligencecameralightapp.utils.CommonUtils;

import java.util.HashMap;

public class ModifyPwdDialog extends Dialog implements LoginDetailContact.DialogView {
    private TextView cancelTxt;
    private TextView confirmTxt;
    private TextView mGetValidateCodeTv;
    private TextView titleName;
    private EditText mPhoneEt;
    private EditText mValidateCodeEt;
    private EditText mNewPwdEt;
    private EditText mReNewPwdEt;
    private GetValidatecodePresenter mGetValidatecodePresenter;
    private UpdatePwdPresenter mUpdatePwdPresenter;
    private TimeCount mTimeCount;
    private Context context;
    private String mPhoneStr;
    private String mValidateCodeStr;
    private String mNewPwdStr;
    private String mReNewPwdStr;

    /**
     * Created with the dialog, so it runs posted work on the looper of the thread that built it,
     * normally the UI thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Shared by both requests and cleared before each one, so a code request never carries
     * password keys and the reverse.
     */
    HashMap<String, Object> mParams = new HashMap<String, Object>();

    public ModifyPwdDialog(Context context) {
        super(context, R.style.alert_dialog);
        this.context = context;
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_modifypwd, null);
        contentView.bringToFront();
        titleName = (TextView) contentView.findViewById(R.id.tv_title_name);
        cancelTxt = (TextView) contentView.findViewById(R.id.cancel_txt);
        confirmTxt = (TextView) contentView.findViewById(R.id.confirm_txt);
        mGetValidateCodeTv = (TextView) contentView.findViewById(R.id.tv_getvalidatecode);
        mPhoneEt = (EditText) contentView.findViewById(R.id.et_oldpwd);
        mValidateCodeEt = (EditText) contentView.findViewById(R.id.et_validatecode);
        mNewPwdEt = (EditText) contentView.findViewById(R.id.et_newpwd);
        mReNewPwdEt = (EditText) contentView.findViewById(R.id.et_renewpwd);

        mGetValidateCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPhoneStr = mPhoneEt.getText().toString();
                // Only emptiness is checked here; the number's format is left for the server to
                // judge.
                if (TextUtils.isEmpty(mPhoneStr)) {
                    Toast.makeText(context, "手机号请输入完整", Toast.LENGTH_SHORT).show();
                } else {
                    // A new presenter is built per tap with this dialog as its view, so the answer
                    // arrives through getValidateSucess or getValidateFailed.
                    mGetValidatecodePresenter = new GetValidatecodePresenter(getContext(), ModifyPwdDialog.this);
                    mParams.clear();
                    mParams.put("phone", mPhoneStr);
                    mParams.put("flag", "1");
                    mGetValidatecodePresenter.start(mParams);
                }
            }
        });

        cancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirmTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is read again here rather than reusing the value from the code
                // request, so the number sent is whatever the field holds at confirm time.
                mPhoneStr = mPhoneEt.getText().toString();
                mValidateCodeStr = mValidateCodeEt.getText().toString();
                mNewPwdStr = mNewPwdEt.getText().toString();
                mReNewPwdStr = mReNewPwdEt.getText().toString();
                if (isStyleCorrect()) {
                    // Runs only after isStyleCorrect passes and reports back through
                    // updatePwdSuccess or showError.
                    mUpdatePwdPresenter = new UpdatePwdPresenter(getContext(), ModifyPwdDialog.this);
                    mParams.clear();
                    mParams.put("phone", mPhoneStr);
                    mParams.put("verify", mValidateCodeStr);
                    mParams.put("password", mNewPwdStr);
                    mUpdatePwdPresenter.start(mParams);
                }
            }
        });

        setCanceledOnTouchOutside(false);
        setContentView(contentView);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = getContext().getResources().getDimensionPixelSize(R.dimen.dp_450);// 设置宽度
        // The height is taken from the screen height, so a 1920-pixel-tall screen gives a
        // 1152-pixel dialog; the width comes from a fixed dimension resource.
        lp.height = (int) (CommonUtils.getScreenHeight(getContext()) * 0.6f);
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
    }

    /**
     * A countdown that drives the get-code button. Ticks keep it unclickable and show whole
     * seconds remaining, and finishing restores its label and clickability.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        //计时完毕时触发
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

        //计时过程显示
        @Override
        public void onTick(final long millisUntilFinished) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mGetValidateCodeTv.setClickable(false);
                    // Integer division drops the fraction, so 45300 ms left shows 45 seconds.
                    mGetValidateCodeTv.setText(millisUntilFinished / 1000 + "秒");
                }
            });
        }
    }

    /**
     * Checks in order and toasts only the first failure: all four fields non-empty, both new
     * entries at least 6 characters, then the two entries equal. The verification code's length or
     * content is not checked here.
     */
    private boolean isStyleCorrect() {
        boolean flag = false;
        if (TextUtils.isEmpty(mPhoneStr) || TextUtils.isEmpty(mValidateCodeStr) || TextUtils.isEmpty(mNewPwdStr) || TextUtils.isEmpty(mReNewPwdStr)) {
            Toast.makeText(context, "手机号，验证码，密码，确认密码请输入完整", Toast.LENGTH_SHORT).show();
        } else if (mNewPwdStr.length() < 6 || mReNewPwdStr.length() < 6) {
            Toast.makeText(context, "新密码长度必须大于等于6位", Toast.LENGTH_SHORT).show();
        } else if (!mNewPwdStr.equals(mReNewPwdStr)){
            Toast.makeText(context, "密码，确认密码输入不一致", Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
        }
        return flag;
    }

    @Override
    public void setPresenter(BasePresenter presenter) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showError(final Object errorObj) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, (String) errorObj, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void getValidateSucess(Object data) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The countdown runs 60000 ms with a tick every 1000 ms, which is the wait before
                // another code can be requested.
                mTimeCount = new TimeCount(1000 * 60, 1000);
                mTimeCount.start();
            }
        });
    }

    @Override
    public void getValidateFailed(final String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void updatePwdSuccess(Object data) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only a toast and dismissal follow; no stored login data is touched.
                Toast.makeText(context, "密码重置成功！请用新密码进行登录", Toast.LENGTH_SHORT).show();
                dismiss();
            }
        });
    }
}
