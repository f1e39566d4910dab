/*
 * A static "about us" screen that shows the application label and the installed version name, both
 * read from PackageManager, with a back button that closes the activity.
 */
package com.elreza.intelligencecameralightapp.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elreza.intelligencecameralightapp.BaseActivity;
import com.elreza.intelligencecameralightapp.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 关于我们:显示应用名称和版本号
 */
public class AboutUsActivity extends BaseActivity {
    private ImageView backIv;
    private TextView titleTv;
    private TextView appNameTv;
    private TextView versionTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        initView();
    }

    private void initView() {
        backIv = (ImageView) findViewById(R.id.iv_left);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleTv = (TextView) findViewById(R.id.tv_middle);
        titleTv.setText("关于我们");
        appNameTv = (TextView) findViewById(R.id.aboutus_appname_tv);
        versionTv = (TextView) findViewById(R.id.aboutus_version_tv);

        PackageManager pm = getPackageManager();
        // getApplicationLabel resolves the label from this app's ApplicationInfo, so the text
        // follows the manifest label and needs no separate string.
        appNameTv.setText(pm.getApplicationLabel(getApplicationInfo()));
        // Starts as null so that a failed lookup falls through to the "未知" text below instead of
        // leaving the label unset.
        String versionName = null;
        try {
            // Asking for this app's own package normally succeeds. The catch only logs the error,
            // and the version label then shows "未知".
            versionName = pm.getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionTv.setText("版本号：" + (versionName == null ? "未知" : versionName));
    }

    /**
     * 字体替换
     *
     * @param newBase
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context so the Calligraphy library applies the custom font to this screen.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
