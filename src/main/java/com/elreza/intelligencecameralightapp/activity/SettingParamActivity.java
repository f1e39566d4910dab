/*
 * Lets the user set the server IP and port. On creation it loads the saved values from
 * SharedPreferences, falls back to the Constants defaults for any that are empty, applies them to
 * Constants, calls refreshIP, and shows them in the fields. The set button requires both fields to
 * be non-empty. It then writes them into Constants, refreshes, saves both to SharedPreferences and
 * closes the screen.
 */
package com.elreza.intelligencecameralightapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.utils.Constants;
import com.elreza.intelligencecameralightapp.utils.SharedPreferencesUtils;

public class SettingParamActivity extends Activity implements View.OnClickListener {

    private EditText mIPET;
    private EditText mPORTET;
    private TextView mSetBtn;
    private ImageView backIv;
    private boolean isFromLoginActivity;
    private TextView titleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settingparam);
        titleName = (TextView) findViewById(R.id.tv_middle);
        titleName.setText("服务器参数设置");
        backIv = (ImageView) findViewById(R.id.iv_left);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("isFromLoginActivity")) {
            isFromLoginActivity = intent.getBooleanExtra("isFromLoginActivity", false);
        }

        mIPET = (EditText) findViewById(R.id.ip_input);
        mPORTET = (EditText) findViewById(R.id.port_input);

        mSetBtn = (TextView) findViewById(R.id.set_url);
        mSetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isEmpty only checks for zero length, so a field holding only spaces counts as
                // filled and is saved as is.
                if (!TextUtils.isEmpty(mIPET.getText()) && !TextUtils.isEmpty(mPORTET.getText())) {
                    Constants.SERVER_IP = mIPET.getText().toString();
                    Constants.SERVER_PORT = mPORTET.getText().toString();
                    // refreshIP is called only after both SERVER_IP and SERVER_PORT hold the new
                    // values.
                    Constants.refreshIP();
                    SharedPreferencesUtils.setSharedPreferences("SERVER_IP", Constants.SERVER_IP, SettingParamActivity.this);
                    SharedPreferencesUtils.setSharedPreferences("SERVER_PORT", Constants.SERVER_PORT, SettingParamActivity.this);
                    finish();

                } else {
                    // The two checks are independent, so leaving both fields empty shows two
                    // Toasts, one after the other.
                    if (TextUtils.isEmpty(mIPET.getText()))
                        Toast.makeText(SettingParamActivity.this, "请输入IP地址", Toast.LENGTH_SHORT).show();
                    if (TextUtils.isEmpty(mPORTET.getText()))
                        Toast.makeText(SettingParamActivity.this, "请输入端口号", Toast.LENGTH_SHORT).show();
                }
            }
        });
        String ip = SharedPreferencesUtils.getSharedPreferences("SERVER_IP",this);
        String port = SharedPreferencesUtils.getSharedPreferences("SERVER_PORT",this);

        if (TextUtils.isEmpty(ip)) {
            ip = Constants.DEFAULT_SERVER_IP;
        }
        if (TextUtils.isEmpty(port)) {
            port = Constants.DEFAULT_SERVER_PORT;
        }

        // Opening the screen already applies the saved or default pair to Constants, even if the
        // user leaves without pressing set.
        Constants.SERVER_IP = ip;
        Constants.SERVER_PORT = port;
        Constants.refreshIP();

        mIPET.setText(ip);
        mPORTET.setText(port);
    }

    @Override
    public void onClick(View v) {

    }
}
