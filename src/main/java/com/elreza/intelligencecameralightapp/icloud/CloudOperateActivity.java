/*
 * Screen offering cloud backup and restore of place data. Backup reloads the local place list from
 * the database and opens CloudOperateShowActivity with page type 0 only if at least one place
 * exists. Restore asks CloudPresenter for the cloud place list and, once it arrives, opens the
 * same activity with page type 1 and that list. Each presenter callback posts its work through
 * runOnUiThread before touching views or starting activities. Leaving by the back arrow or the
 * back key broadcasts the same place refresh intent.
 */
package com.elreza.intelligencecameralightapp.icloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elreza.intelligencecameralightapp.BaseActivity;
import com.elreza.intelligencecameralightapp.BasePresenter;
import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.db.DBManager;
import com.elreza.intelligencecameralightapp.db.db_module.PlaceInfo;
import com.elreza.intelligencecameralightapp.icloud.entity.CloudPlaceEntity;
import com.elreza.intelligencecameralightapp.login.LoginDetailContact;
import com.elreza.intelligencecameralightapp.utils.ClickTimeSpanUtil;
import com.elreza.intelligencecameralightapp.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CloudOperateActivity extends BaseActivity implements LoginDetailContact.View, CloudDetailContact.GetCloudPlaceView, View.OnClickListener {
    private Context mContext;
    //返回键
    private ImageView backIv;
    //标题文本框
    private TextView middleTv;

    /**
     * 云备份和恢复View
     **/
    private TextView beifenTv, huifuTv;

    /**
     * Recreated on every restore click.
     */
    private CloudPresenter mGetPlacePresenter;

    //云服务中心的场所列表数据
    private ArrayList<CloudPlaceEntity> mCloudPlaceEntityList;
    //手机上的场所信息的列表
    private ArrayList<PlaceInfo> placeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloudoperate);
        mContext = this;
        // Must exist before any callback, since onGetCloudPlaceSuccess clears it without its own
        // null check.
        mCloudPlaceEntityList = new ArrayList<>();
        initView();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void onGetCloudPlaceSuccess(Object obj) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cleared first so a repeated restore shows only the latest response, not two
                // lists combined.
                mCloudPlaceEntityList.clear();
                ArrayList<CloudPlaceEntity> list = (ArrayList<CloudPlaceEntity>) obj;
                // A null response leaves the list empty, which falls through to the backup-first
                // toast.
                if (list != null) {
                    mCloudPlaceEntityList.addAll(list);
                }
                if (mCloudPlaceEntityList != null && mCloudPlaceEntityList.size() > 0) {
                    Intent intent = new Intent(CloudOperateActivity.this, CloudOperateShowActivity.class);
                    intent.putExtra("pagetype", 1);
                    // The list travels as a Parcelable extra, so CloudPlaceEntity must implement
                    // Parcelable.
                    intent.putParcelableArrayListExtra("mCloudPlaceEntityList", mCloudPlaceEntityList);
                    startActivity(intent);
                } else {
                    // An empty cloud list is reported as needing a backup first instead of opening
                    // an empty restore page.
                    Toast.makeText(mContext, "请先进行数据备份~", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onGetCloudPlaceFaild(String error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void showError(Object errorObj) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void showSuccess(Object data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Binds the title bar and the two action buttons; both buttons share this activity's onClick,
     * which dispatches by view id.
     */
    private void initView() {
        backIv = (ImageView) findViewById(R.id.iv_left);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Broadcasts the refresh before finishing, so place lists elsewhere can reload.
                sendBroadcast(new Intent("com.elreza.intelligencecamera.place.ref"));
                finish();
            }
        });
        middleTv = (TextView) findViewById(R.id.tv_middle);
        middleTv.setText("");//隐藏中间标题

        beifenTv = (TextView) findViewById(R.id.icloud_beifen);
        beifenTv.setOnClickListener(this);
        huifuTv = (TextView) findViewById(R.id.icloud_huifu);
        huifuTv.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sends the same refresh broadcast as the back arrow, so both exits notify receivers.
        sendBroadcast(new Intent("com.elreza.intelligencecamera.place.ref"));
    }

    public void hiddenProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
    }

    /**
     * 字体替换
     *
     * @param newBase
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onClick(View view) {
        //防止重复点击
        if (ClickTimeSpanUtil.isFastDoubleClick()) {
            return;
        }
        Intent intent;
        switch (view.getId()) {
            case R.id.icloud_beifen:
                // Reloads placeList from the database before the emptiness check below, so places
                // added since the last click count.
                getPlaceInfoList();
                //备份  直接列出个人场所列表选择需要备份的场所
                if (placeList != null && placeList.size()>0 ) {
                    // Only the page type goes with this intent; unlike restore, no list is
                    // attached.
                    intent = new Intent(this, CloudOperateShowActivity.class);
                    intent.putExtra("pagetype", 0);
                    startActivity(intent);
                }else{
                    Toast.makeText(this,"请先新建场所",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.icloud_huifu:

                // 先去云服务中心获取CloudPlace列表
                mGetPlacePresenter = new CloudPresenter(this, this, 1);
                // The cloud list is queried with the ICLOUD_NAME constant under the phone key.
                HashMap<String, Object> params = new HashMap<>();
                params.put("phone", Constants.ICLOUD_NAME);
                mGetPlacePresenter.getCloudPlaceList(params);
                break;
            default:
                break;
        }
    }


    /**
     * 从数据库中获取场所列表
     */
    public void getPlaceInfoList() {
        // Cleared first so each load starts from an empty list rather than adding to earlier
        // results.
        placeList.clear();
        DBManager.getInstance(mContext).getPlaceInfoRecordDEF(placeList, mContext);
    }


}
