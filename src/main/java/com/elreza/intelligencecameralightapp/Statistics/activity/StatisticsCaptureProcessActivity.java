/*
 * Shows the details of one recognition record passed in the "dr" extra: name, sex, phone, group,
 * capturing device, capture time, notification count and the captured picture. onCreate must bind
 * the views in initView before showRecord runs, because showRecord writes straight into those
 * fields. With no record, the screen shows an empty message instead of the details.
 */
package com.elreza.intelligencecameralightapp.Statistics.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elreza.intelligencecameralightapp.BaseActivity;
import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.Statistics.entity.DistinguishRecord;
import com.elreza.intelligencecameralightapp.utils.CommonUtils;
import com.elreza.intelligencecameralightapp.utils.Constants;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 抓拍详情:显示传入的识别记录(extra "dr")
 */
public class StatisticsCaptureProcessActivity extends BaseActivity {
    private ImageView backIv;
    private TextView titleTv;
    private ImageView mHeaderIv;
    private TextView mNameTv, mMaleTv, mMobileTv, mGroupTv, mDeviceTv, mTimeTv, mTriggerTv, mEmptyTv;
    private View mContentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statisticscaptureprocess);
        initView();
        // getSerializableExtra returns null when the extra is missing, and showRecord handles that
        // by switching to the empty state, so starting this screen without "dr" does not crash
        // here.
        showRecord((DistinguishRecord) getIntent().getSerializableExtra("dr"));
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
        titleTv.setText("抓拍详情");
        mContentView = findViewById(R.id.capture_process_content_ll);
        mEmptyTv = (TextView) findViewById(R.id.capture_process_empty_tv);
        mHeaderIv = (ImageView) findViewById(R.id.capture_process_header_iv);
        mNameTv = (TextView) findViewById(R.id.capture_process_name_tv);
        mMaleTv = (TextView) findViewById(R.id.capture_process_male_tv);
        mMobileTv = (TextView) findViewById(R.id.capture_process_mobile_tv);
        mGroupTv = (TextView) findViewById(R.id.capture_process_group_tv);
        mDeviceTv = (TextView) findViewById(R.id.capture_process_device_tv);
        mTimeTv = (TextView) findViewById(R.id.capture_process_time_tv);
        mTriggerTv = (TextView) findViewById(R.id.capture_process_trigger_tv);
    }

    private void showRecord(DistinguishRecord record) {
        // The content block is hidden and the empty text shown. Returning early keeps the code
        // below from reading a null record.
        if (record == null) {
            mContentView.setVisibility(View.GONE);
            mEmptyTv.setVisibility(View.VISIBLE);
            mEmptyTv.setText("暂无识别记录");
            return;
        }
        // Both visibilities are set explicitly, so the screen is correct no matter what the
        // layout's default visibility is.
        mEmptyTv.setVisibility(View.GONE);
        mContentView.setVisibility(View.VISIBLE);
        // An empty or null name is shown as "未识别", so unrecognized faces still get a label.
        mNameTv.setText("姓名：" + (TextUtils.isEmpty(record.getName()) ? "未识别" : record.getName()));
        // Sex is compared as a string: "1" is male and "2" is female. Any other value, including
        // null, leaves a single space so the label keeps its layout.
        String sex = " ";
        if ("1".equals(record.getSex())) {
            sex = "男";
        } else if ("2".equals(record.getSex())) {
            sex = "女";
        }
        mMaleTv.setText("性别：" + sex);
        // A null phone or group becomes an empty string, so the text never shows the word "null".
        mMobileTv.setText("手机：" + (record.getPhone() == null ? "" : record.getPhone()));
        mGroupTv.setText("分组：" + (record.getGroupName() == null ? "" : record.getGroupName()));
        // Builds "deviceUnique/locationName"; unlike phone and group, these two values are not
        // null-checked.
        mDeviceTv.setText("抓拍设备：" + record.getDeviceUnique() + "/" + record.getLocationName());
        // createdTime must hold a decimal millisecond count, because Long.valueOf throws on
        // anything else. An empty or null value only skips formatting and leaves the label blank.
        if (!TextUtils.isEmpty(record.getCreatedTime())) {
            mTimeTv.setText("抓拍时间：" + CommonUtils.getDateTimeSecondStr(Long.valueOf(record.getCreatedTime())));
        } else {
            mTimeTv.setText("抓拍时间：");
        }
        // A null count is shown as "0", so the line always reads as a number followed by "次".
        mTriggerTv.setText("触发通知：" + (record.getNotificationCount() == null ? "0" : record.getNotificationCount()) + "次");
        // picUrl is a path relative to the image server, added to Constants.HTTP_URL_IMAGESERVER.
        // The location drawable is shown while loading and on failure, and fitCenter shows the
        // whole image without cropping.
        Glide.with(this).load(Constants.HTTP_URL_IMAGESERVER + record.getPicUrl())
                .placeholder(R.drawable.device_location).error(R.drawable.device_location).fitCenter()
                .into(mHeaderIv);
    }

    /**
     * 字体替换
     *
     * @param newBase
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so the Calligraphy library can swap in the app's custom font for
        // this activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
