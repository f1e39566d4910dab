/*
 * Shows a settings dialog whose three panels swap in place: a selection panel, an about panel
 * showing the app version name, and a change-password form. The constructor wires every click
 * handler. Confirming the form validates the fields with isStyleCorrect and passes the old and new
 * password plus the stored auth token to a ModifyPwdPresenter, which answers through showError or
 * updatePwdSuccess. Both logout and a successful change wipe the stored credentials, open
 * LoginActivity and finish the hosting HomePageActivity.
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

public class PwdSettingDialog extends Dialog implements LoginDetailContact.ModifyPwdView {

    private TextView titleName, cancelTxt, confirmTxt, mExitTv, mCancelTv, mAboutCancelTv, mAboutTv, mModifyTv, mVersionTv;
    private Context context;
    private EditText mOlderEt, mNewPwdEt, mReNewPwdEt;
    private RelativeLayout mModifyRl, mAboutRl, mMainRl;
    private String mAuthtoken;
    private String mOlderStr;
    private String mNewPwdStr;
    private String mReNewPwdStr;
    private ModifyPwdPresenter mUpdatePwdPresenter;
    /**
     * Built with no arguments, so it is bound to the looper of the thread running the constructor.
     * The presenter callbacks post their toasts and view work through it, whatever thread calls
     * them.
     */
    private Handler mHandler = new Handler();
    /**
     * Reused for each request and cleared first, so no entry from an earlier attempt is sent
     * again.
     */
    HashMap<String, Object> mParams = new HashMap<String, Object>();

    public PwdSettingDialog(Context context) {
        super(context, com.elreza.intelligencecameralightapp.R.style.alert_dialog);
        this.context = context;
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(context).inflate(com.elreza.intelligencecameralightapp.R.layout.dialog_pwdsetting, null);
        contentView.bringToFront();
        // Read only once, so every submit sends the token stored when the dialog was built.
        mAuthtoken = SharedPreferencesUtils.getSharedPreferences("authToken", PwdSettingDialog.this.getContext());
        this.titleName = (TextView) contentView.findViewById(R.id.tv_title_name);

        mMainRl = (RelativeLayout) contentView.findViewById(R.id.rl_selectcontent);
        mExitTv = (TextView) contentView.findViewById(R.id.tv_exitchoice);
        mModifyTv = (TextView) contentView.findViewById(R.id.tv_modifychoice);
        mAboutTv = (TextView) contentView.findViewById(R.id.tv_aboutchoice);
        mCancelTv = (TextView) contentView.findViewById(R.id.tv_cancel);

        mAboutRl = (RelativeLayout) contentView.findViewById(R.id.rl_aboutcontent);
        mVersionTv = (TextView) contentView.findViewById(R.id.version_tv);
        mVersionTv.setText(CommonUtils.getVersionName(context));
        mAboutCancelTv = (TextView) contentView.findViewById(R.id.about_cancel_tv);

        mAboutCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAboutRl.setVisibility(View.GONE);
                mMainRl.setVisibility(View.VISIBLE);
                PwdSettingDialog.this.titleName.setText("设置");
            }
        });

        mAboutTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMainRl.setVisibility(View.GONE);
                mAboutRl.setVisibility(View.VISIBLE);
                PwdSettingDialog.this.titleName.setText("关于我们");
            }
        });

        mModifyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMainRl.setVisibility(View.GONE);
                // mModifyRl is assigned further down in this constructor. The field is read only
                // when this label is clicked, and the constructor has finished by then.
                mModifyRl.setVisibility(View.VISIBLE);
                PwdSettingDialog.this.titleName.setText("修改密码");
            }
        });

        mExitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout clears the saved user and blanks the token and password. The context must
                // be a HomePageActivity, because the cast that finishes the screen would otherwise
                // throw ClassCastException.
                SharedPreferencesUtils.setUserSharedPreferences(null, PwdSettingDialog.this.getContext());
                SharedPreferencesUtils.setSharedPreferences("authToken", "", PwdSettingDialog.this.getContext());
                SharedPreferencesUtils.setSharedPreferences("password", "", PwdSettingDialog.this.getContext());
                PwdSettingDialog.this.dismiss();
                context.startActivity(new Intent(context, LoginActivity.class));
                ((HomePageActivity) context).finish();
            }
        });

        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PwdSettingDialog.this.dismiss();
            }
        });
        mModifyRl = (RelativeLayout) contentView.findViewById(R.id.rl_setcontent);
        this.cancelTxt = (TextView) contentView.findViewById(R.id.cancel_txt);
        this.confirmTxt = (TextView) contentView.findViewById(R.id.confirm_txt);

        this.mOlderEt = (EditText) contentView.findViewById(R.id.et_oldpwd);
        this.mNewPwdEt = (EditText) contentView.findViewById(R.id.et_validatecode);
        this.mReNewPwdEt = (EditText) contentView.findViewById(R.id.et_resetnewpwd);

        cancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PwdSettingDialog.this.dismiss();

            }
        });


        confirmTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field texts are copied into members because isStyleCorrect checks the
                // members, not the EditTexts.
                mOlderStr =mOlderEt.getEditableText().toString();
                mNewPwdStr=mNewPwdEt.getEditableText().toString();
                mReNewPwdStr=mReNewPwdEt.getEditableText().toString();
                if(isStyleCorrect()){
                    // A new presenter is created on each valid submit. The re-entered password is
                    // used only for the local match check and is never sent.
                    mUpdatePwdPresenter = new ModifyPwdPresenter(getContext(), PwdSettingDialog.this);
                    mParams.clear();
                    mParams.put("Authorization", mAuthtoken);
                    mParams.put("oldPassword", mOlderStr);
                    mParams.put("password", mNewPwdStr);
                    mUpdatePwdPresenter.start(mParams);
                }
            }
        });


        setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        onWindowAttributesChanged(layoutParams);
        this.setContentView(contentView);
    }

    public void setDialogTitle(String title) {
        titleName.setText(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = getContext().getResources().getDimensionPixelSize(R.dimen.dp_480);
        // The width comes from dp_480. The height is 80 percent of the screen height reported by
        // CommonUtils, truncated to an int: 1000 pixels gives 800.
        lp.height = (int) (CommonUtils.getScreenHeight(getContext())*0.8f);
        lp.gravity = Gravity.CENTER;
        this.getWindow().setAttributes(lp);

    }


    /**
     * The checks run in order and stop at the first failure, each showing one toast: an empty
     * field, then a new or re-entered password under 6 characters, then a mismatch. For example,
     * abc12 twice fails on length at 5 characters, while abc123 and abc124 pass that check but
     * fail the match. The old password has no length rule.
     */
    private boolean isStyleCorrect() {

        boolean state=false;
        if(TextUtils.isEmpty(mOlderStr)||TextUtils.isEmpty(mNewPwdStr)||TextUtils.isEmpty(mReNewPwdStr)){
            Toast.makeText(context, "原始密码，新密码，确认密码请输入完整", Toast.LENGTH_SHORT).show();
        }else if(mNewPwdStr.length()<6||mReNewPwdStr.length()<6){
            Toast.makeText(context, "新密码长度必须大于等于6位", Toast.LENGTH_SHORT).show();
        }else{
            if(!mNewPwdStr.equals(mReNewPwdStr)){
                Toast.makeText(context, "密码，确认密码输入不一致", Toast.LENGTH_SHORT).show();
            }else {
                state=true;
            }

        }
        return state;
    }


    @Override
    public void showProgress() {

    }

    @Override
    public void showError(final Object errorObj) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // errorObj must be a String, since it is cast directly to build the toast text.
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
                // Does the same cleanup as logout, so the user has to sign in again with the new
                // password.
                SharedPreferencesUtils.setUserSharedPreferences(null, PwdSettingDialog.this.getContext());
                SharedPreferencesUtils.setSharedPreferences("authToken", "", PwdSettingDialog.this.getContext());
                SharedPreferencesUtils.setSharedPreferences("password", "", PwdSettingDialog.this.getContext());
                PwdSettingDialog.this.dismiss();
                context.startActivity(new Intent(context, LoginActivity.class));
                ((HomePageActivity) context).finish();
            }
        });
    }

    @Override
    public void setPresenter(BasePresenter tp) {

    }
}
