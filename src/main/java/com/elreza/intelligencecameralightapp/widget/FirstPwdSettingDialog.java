/*
 * Shows a modal dialog in which a signed-in user changes their password by typing the old password
 * and the new one twice. The constructor reads the stored auth token, inflates the layout and
 * wires the buttons. A confirm tap reads the three fields, checks them with isStyleCorrect, and
 * only then starts a ModifyPwdPresenter with the token and both passwords. The presenter answers
 * through showError or updatePwdSuccess, and both post their work to mHandler. On success the
 * stored session is cleared, the login screen opens and the host activity is finished, so the
 * dialog must be shown from a HomePageActivity.
 */
package com.elreza.intelligencecameralightapp.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elreza.intelligencecameralightapp.BasePresenter;
import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.homepage.HomePageActivity;
import com.elreza.intelligencecameralightapp.login.LoginActivity;
import com.elreza.intelligencecameralightapp.login.LoginDetailContact;
import com.elreza.intelligencecameralightapp.login.presenter.ModifyPwdPresenter;
import com.elreza.intelligencecameralightapp.utils.CommonUtils;
import com.elreza.intelligencecameralightapp.utils.SharedPreferencesUtils;

import java.util.HashMap;

public class FirstPwdSettingDialog extends Dialog implements LoginDetailContact.ModifyPwdView {
    private RelativeLayout mModifyRl;
    private TextView cancelTxt;
    private TextView confirmTxt;
    private TextView titleName;
    private ModifyPwdPresenter mUpdatePwdPresenter;
    private Context context;
    private EditText mOlderEt;
    private EditText mNewPwdEt;
    private EditText mReNewPwdEt;
    private String mOlderStr;
    private String mNewPwdStr;
    private String mReNewPwdStr;
    /**
     * Read once in the constructor, so every confirm tap sends the token that was stored when the
     * dialog was built.
     */
    private String mAuthtoken;

    /**
     * Bound to the looper of the thread that constructs the dialog, normally the UI thread, so
     * presenter callbacks posted here can touch views and show toasts.
     */
    private Handler mHandler = new Handler();
    /**
     * One map is reused for every submission and handed to the presenter, so its contents belong
     * to the latest request.
     */
    HashMap<String, Object> mParams = new HashMap<String, Object>();

    public FirstPwdSettingDialog(Context context) {
        super(context, R.style.alert_dialog);
        this.context = context;
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_firstpwdsetting, null);
        contentView.bringToFront();

        mAuthtoken = SharedPreferencesUtils.getSharedPreferences("authToken", getContext());
        titleName = (TextView) contentView.findViewById(R.id.tv_title_name);
        mModifyRl = (RelativeLayout) contentView.findViewById(R.id.rl_setcontent);
        cancelTxt = (TextView) contentView.findViewById(R.id.cancel_txt);
        confirmTxt = (TextView) contentView.findViewById(R.id.confirm_txt);
        mOlderEt = (EditText) contentView.findViewById(R.id.et_oldpwd);
        mNewPwdEt = (EditText) contentView.findViewById(R.id.et_validatecode);
        mReNewPwdEt = (EditText) contentView.findViewById(R.id.et_resetnewpwd);
        cancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirmTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three fields are read again on each tap, so edits made after an earlier
                // failed attempt are picked up.
                mOlderStr = mOlderEt.getEditableText().toString();
                mNewPwdStr = mNewPwdEt.getEditableText().toString();
                mReNewPwdStr = mReNewPwdEt.getEditableText().toString();
                if (isStyleCorrect()) {
                    // A fresh presenter is built for each valid tap with this dialog as its view,
                    // which routes the result back to showError or updatePwdSuccess.
                    mUpdatePwdPresenter = new ModifyPwdPresenter(getContext(), FirstPwdSettingDialog.this);
                    // Clearing first makes the request carry exactly these three keys.
                    mParams.clear();
                    mParams.put("Authorization", mAuthtoken);
                    mParams.put("oldPassword", mOlderStr);
                    mParams.put("password", mNewPwdStr);
                    mUpdatePwdPresenter.start(mParams);
                }
            }
        });

        setCanceledOnTouchOutside(false);
        // Only gravity is set here; onCreate later sets the final width and height before the
        // window is shown.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        onWindowAttributesChanged(lp);
        setContentView(contentView);
    }

    public void setDialogTitle(String name) {
        titleName.setText(name);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = getContext().getResources().getDimensionPixelSize(R.dimen.dp_550);// 设置宽度
        // The height is a fraction of the screen height, so a 1920-pixel-tall screen gives a
        // 1536-pixel dialog.
        lp.height = (int) (CommonUtils.getScreenHeight(getContext()) * 0.8f);
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
    }

    /**
     * Applies three rules in order and toasts only the first one that fails: all fields non-empty,
     * both new entries at least 6 characters, then both new entries equal. For example, an old
     * password of "abc" with "12345" typed twice fails the length rule, because the old password
     * itself is never length-checked.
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
                // The error object is cast to String, so the presenter must report errors as
                // strings or this posted task throws.
                Toast.makeText(context, (String) errorObj, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void updatePwdSuccess(Object data) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, "密码重置成功！请用新密码进行登录", Toast.LENGTH_SHORT).show();
                // The stored user, token and password are blanked before the login screen starts,
                // and the dialog is dismissed before its host activity is finished.
                SharedPreferencesUtils.setUserSharedPreferences(null, getContext());
                SharedPreferencesUtils.setSharedPreferences("authToken", "", getContext());
                SharedPreferencesUtils.setSharedPreferences("password", "", getContext());
                dismiss();
                context.startActivity(new Intent(context, LoginActivity.class));
                ((HomePageActivity) context).finish();
            }
        });
    }
}
