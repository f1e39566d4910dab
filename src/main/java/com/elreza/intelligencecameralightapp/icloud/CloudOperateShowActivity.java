/*
 * Lets the user tick places and then back them up to the cloud or restore them into the local
 * database, depending on the "pagetype" extra. For backup, ticked local PlaceInfo rows are copied
 * into CloudPlaceEntity objects, each local picture file is uploaded in turn through
 * CloudImgUploadPresenter, and the finished list is then sent by CloudPresenter. For restore,
 * ticked cloud entries are handled in turn: a picture is downloaded if needed, then savePlace
 * updates or inserts the local row and moves on to the next. mCheckedList runs parallel to
 * whichever list the page shows, and isWorking blocks taps while either chain is running.
 */
package com.elreza.intelligencecameralightapp.icloud;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elreza.intelligencecameralightapp.BaseActivity;
import com.elreza.intelligencecameralightapp.BaseCallBack;
import com.elreza.intelligencecameralightapp.BasePresenter;
import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.db.DBManager;
import com.elreza.intelligencecameralightapp.db.db_module.PlaceInfo;
import com.elreza.intelligencecameralightapp.icloud.entity.CloudPlaceEntity;
import com.elreza.intelligencecameralightapp.utils.ClickTimeSpanUtil;
import com.elreza.intelligencecameralightapp.utils.Constants;
import com.elreza.intelligencecameralightapp.utils.HttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 云备份/恢复的场所选择页
 * pagetype 0: 列出本地场所，勾选后上传(先上传场所图片，再备份场所信息)
 * pagetype 1: 列出云端场所(intent里的mCloudPlaceEntityList)，勾选后恢复到本地数据库
 */
public class CloudOperateShowActivity extends BaseActivity implements CloudDetailContact.UploadImgView,
        CloudDetailContact.UploadPlaceView, View.OnClickListener, AdapterView.OnItemClickListener {
    private Context mContext;
    //返回键
    private ImageView backIv;
    //标题文本框
    private TextView middleTv;
    //上传/恢复
    private TextView operateTv;
    private ListView mPlaceLv;
    private View mProgressView;

    //0 备份  1 恢复
    private int pagetype;
    //手机上的场所信息的列表(pagetype 0)
    private ArrayList<PlaceInfo> placeList = new ArrayList<>();
    //云服务中心的场所列表数据(pagetype 1)
    private ArrayList<CloudPlaceEntity> mCloudPlaceEntityList = new ArrayList<>();
    //每一行的勾选状态
    private ArrayList<Boolean> mCheckedList = new ArrayList<>();
    private CloudPlaceAdapter mAdapter;

    //要备份到云端的场所
    private ArrayList<CloudPlaceEntity> mBackupList = new ArrayList<>();
    //待上传图片的场所(mBackupList中的下标)及其本地图片路径
    private ArrayList<Integer> mUploadIndexList = new ArrayList<>();
    /**
     * Runs parallel to mUploadIndexList: entry k is the file whose uploaded name goes into
     * mBackupList at mUploadIndexList.get(k).
     */
    private ArrayList<String> mUploadPathList = new ArrayList<>();
    /**
     * The index into both upload lists of the picture now being uploaded. It only moves forward,
     * in uploadNextImg and in onImgUploadSuccess.
     */
    private int mUploadPos;
    private CloudPresenter mBackupPresenter;

    //要恢复到本地的场所
    private ArrayList<CloudPlaceEntity> mRestoreList = new ArrayList<>();
    /**
     * The index in mRestoreList of the place being restored. It moves forward only in savePlace,
     * which then calls restoreNext.
     */
    private int mRestorePos;
    /**
     * Set by showProgress and cleared by hiddenProgress. While true, the operate button and row
     * taps are ignored, so a second chain cannot start or the ticks change mid-run.
     */
    private boolean isWorking = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloudoperateshow);
        mContext = this;
        // A missing extra defaults to 0, which opens the page in backup mode.
        pagetype = getIntent().getIntExtra("pagetype", 0);
        initView();
        initData();
    }

    private void initView() {
        backIv = (ImageView) findViewById(R.id.iv_left);
        backIv.setOnClickListener(this);
        middleTv = (TextView) findViewById(R.id.tv_middle);
        operateTv = (TextView) findViewById(R.id.cloudshow_operate_tv);
        operateTv.setOnClickListener(this);
        mProgressView = findViewById(R.id.cloudshow_progress);
        mPlaceLv = (ListView) findViewById(R.id.cloudshow_place_lv);
        if (pagetype == 0) {
            middleTv.setText("选择需要备份的场所");
            operateTv.setText("上传");
        } else {
            middleTv.setText("选择需要恢复的场所");
            operateTv.setText("恢复");
        }
        // The adapter is attached before initData fills the lists; initData then calls
        // notifyDataSetChanged to show the rows.
        mAdapter = new CloudPlaceAdapter();
        mPlaceLv.setAdapter(mAdapter);
        mPlaceLv.setOnItemClickListener(this);
    }

    private void initData() {
        // Cleared together with the source list so both stay the same length, because getView
        // indexes both with the same position.
        mCheckedList.clear();
        if (pagetype == 0) {
            placeList.clear();
            // The DB manager fills the list passed in rather than returning a new one, which is
            // why placeList is cleared just before.
            DBManager.getInstance(mContext).getPlaceInfoRecordDEF(placeList, mContext);
            for (int i = 0; i < placeList.size(); i++) {
                mCheckedList.add(false);
            }
        } else {
            mCloudPlaceEntityList.clear();
            // The cloud list comes only from the Intent. When the extra is missing it is null, and
            // the page simply shows no rows.
            ArrayList<CloudPlaceEntity> list = getIntent().getParcelableArrayListExtra("mCloudPlaceEntityList");
            if (list != null) {
                mCloudPlaceEntityList.addAll(list);
            }
            for (int i = 0; i < mCloudPlaceEntityList.size(); i++) {
                mCheckedList.add(false);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.cloudshow_operate_tv:
                //防止重复点击
                if (ClickTimeSpanUtil.isFastDoubleClick() || isWorking) {
                    return;
                }
                // At least one row must be ticked, so each chain below always has at least one
                // place to process.
                if (!mCheckedList.contains(true)) {
                    Toast.makeText(mContext, pagetype == 0 ? "请选择需要备份的场所" : "请选择需要恢复的场所", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (pagetype == 0) {
                    uploadPlaces();
                } else {
                    restorePlaces();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        if (isWorking) {
            return;
        }
        // The row position is also the index into mCheckedList and the source list, because the
        // adapter's item ids are those positions. The checkbox is redrawn from this list, not
        // toggled directly.
        mCheckedList.set(position, !mCheckedList.get(position));
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 备份:先逐个上传勾选场所的本地图片，再把场所列表提交到云端
     */
    private void uploadPlaces() {
        // All three lists are rebuilt, so a retry after a failed upload starts from the current
        // ticks without leftovers from the earlier attempt.
        mBackupList.clear();
        mUploadIndexList.clear();
        mUploadPathList.clear();
        for (int i = 0; i < placeList.size(); i++) {
            if (!mCheckedList.get(i)) {
                continue;
            }
            PlaceInfo place = placeList.get(i);
            CloudPlaceEntity entity = new CloudPlaceEntity();
            entity.setLocation(place.getLocation());
            entity.setServerIp(place.getServerIp());
            entity.setServerPort(place.getServerPort());
            entity.setNoticServerIp(place.getNoticServerIp());
            entity.setNoticeServerPort(place.getNoticeServerPort());
            entity.setLoginName(place.getLoginName());
            entity.setLoginPwd(place.getLoginPwd());
            // There are three cases: a built-in picture name is copied as is; an existing local
            // file is queued for upload; a missing file falls back to source 0 with "P1".
            if (place.getPictureSource() == 0) {
                //内置图片 P1..P8 直接备份名称
                entity.setPictureSource(0);
                entity.setPictureUrl(place.getPictureUrl());
            } else if (!TextUtils.isEmpty(place.getPictureUrl()) && new File(place.getPictureUrl()).exists()) {
                //本地图片文件，上传后记录服务器上的图片名
                entity.setPictureSource(1);
                entity.setPictureUrl(place.getPictureUrl());
                // Taken before the add below, so this is the index the entity is about to get. For
                // example, if two ticked places are already in the list, a third place with a file
                // records index 2.
                mUploadIndexList.add(mBackupList.size());
                mUploadPathList.add(place.getPictureUrl());
            } else {
                //图片已不存在，使用默认背景
                entity.setPictureSource(0);
                entity.setPictureUrl("P1");
            }
            mBackupList.add(entity);
        }
        showProgress();
        mUploadPos = 0;
        // Starts the upload chain at the first queued picture. If no picture is queued,
        // uploadNextImg goes straight to backupPlaces.
        uploadNextImg();
    }

    private void uploadNextImg() {
        // Only one upload is in flight at a time: the loop returns as soon as one starts.
        // Unreadable files fall back to "P1" and are skipped, and once the queue is used up the
        // place list is sent.
        while (mUploadPos < mUploadIndexList.size()) {
            Bitmap bmp = decodeBitmap(mUploadPathList.get(mUploadPos));
            if (bmp != null) {
                // The index in mBackupList goes to the presenter, and onImgUploadSuccess parses it
                // back out of the "index_name" result to know which entity gets the server name.
                CloudImgUploadPresenter presenter = new CloudImgUploadPresenter(mContext, mUploadIndexList.get(mUploadPos), this);
                presenter.start(bmp);
                return;
            }
            //图片无法读取，使用默认背景
            CloudPlaceEntity entity = mBackupList.get(mUploadIndexList.get(mUploadPos));
            entity.setPictureSource(0);
            entity.setPictureUrl("P1");
            mUploadPos++;
        }
        backupPlaces();
    }

    /**
     * The first decode reads only the image size. The sample factor then doubles until both sides,
     * divided by it, are at most 1280. For example, 4000x3000 goes from 1 to 2 (2000) to 4
     * (1000x750), so the image is decoded at quarter size.
     */
    private Bitmap decodeBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / sample > 1280 || options.outHeight / sample > 1280) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // This may return null for a file that cannot be decoded, and uploadNextImg treats that as
        // unreadable.
        return BitmapFactory.decodeFile(path, options);
    }

    private void backupPlaces() {
        HashMap<String, Object> params = new HashMap<>();
        // The backup request carries the account value from Constants.ICLOUD_NAME and the whole
        // mBackupList, which by now holds server picture names for every uploaded file.
        params.put("phone", Constants.ICLOUD_NAME);
        params.put("placeList", mBackupList);
        mBackupPresenter = new CloudPresenter(mContext, this, 0);
        mBackupPresenter.start(params);
    }

    @Override
    public void onImgUploadSuccess(final String uploadpath) {
        // Upload callbacks can arrive off the main thread, and the work here touches lists that
        // the UI thread also uses and can show views, so it is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // uploadpath = 下标_服务器图片名
                int index = uploadpath.indexOf("_");
                int id = Integer.parseInt(uploadpath.substring(0, index));
                mBackupList.get(id).setPictureUrl(uploadpath.substring(index + 1));
                // Moves on to the next queued picture. The final success ends up in backupPlaces
                // through uploadNextImg.
                mUploadPos++;
                uploadNextImg();
            }
        });
    }

    @Override
    public void onImgUploadFaild(final String error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A failed upload ends the chain: no backup request is sent, and clearing
                // isWorking lets the user tap again, which rebuilds the queue from scratch.
                hiddenProgress();
                Toast.makeText(mContext, "场所图片上传失败:" + (error == null ? "" : error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onUploadPlaceSuccess(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A successful backup shows the server's message and closes the page.
                hiddenProgress();
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    @Override
    public void onUploadPlaceFaild(final String error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hiddenProgress();
                // The page stays open and isWorking is cleared, so the user can try the backup
                // again.
                Toast.makeText(mContext, "备份失败:" + error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 恢复:逐个下载勾选场所的图片，再保存到本地数据库
     */
    private void restorePlaces() {
        // Copies the ticked cloud entries in list order. mRestorePos walks this list one entry at
        // a time.
        mRestoreList.clear();
        for (int i = 0; i < mCloudPlaceEntityList.size(); i++) {
            if (mCheckedList.get(i)) {
                mRestoreList.add(mCloudPlaceEntityList.get(i));
            }
        }
        showProgress();
        mRestorePos = 0;
        // Starts the restore chain at the first ticked entry.
        restoreNext();
    }

    private void restoreNext() {
        // Every entry has been saved. The screen sends the place refresh broadcast for any
        // receiver of that action, then closes.
        if (mRestorePos >= mRestoreList.size()) {
            hiddenProgress();
            Toast.makeText(mContext, "恢复成功", Toast.LENGTH_SHORT).show();
            sendBroadcast(new Intent("com.elreza.intelligencecamera.place.ref"));
            finish();
            return;
        }
        final CloudPlaceEntity entity = mRestoreList.get(mRestorePos);
        // Only entries with a non-zero source and a picture name need a download. Others keep
        // their built-in name, or "P1" if the name is empty.
        if (entity.getPictureSource() != 0 && !TextUtils.isEmpty(entity.getPictureUrl())) {
            // Downloaded pictures go into a folder under the app's private files directory,
            // created on first use.
            File dir = new File(getFilesDir(), "intelcamera/place");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The image URL is the server base plus the stored picture name. The download result
            // is cast to String and saved as the local picture path with source 1.
            HttpUtils.HttpDownload_Asyn(Constants.HTTP_URL_IMAGESERVER + entity.getPictureUrl(), dir.getAbsolutePath(), new BaseCallBack() {
                @Override
                public void onSuccess(final Object result) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            savePlace(entity, 1, (String) result);
                        }
                    });
                }

                @Override
                public void onServerFailed(Object result) {
                    // Server and network failures both fall back to "P1" and still save the place,
                    // so one bad picture does not stop the rest of the restore.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //图片下载失败，使用默认背景
                            savePlace(entity, 0, "P1");
                        }
                    });
                }

                @Override
                public void onNetFailed() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            savePlace(entity, 0, "P1");
                        }
                    });
                }
            });
        } else {
            // The else branch also runs for a source-1 entry with no picture name, which is then
            // saved as source 0 "P1".
            savePlace(entity, 0, TextUtils.isEmpty(entity.getPictureUrl()) ? "P1" : entity.getPictureUrl());
        }
    }

    /**
     * 保存到本地数据库:同名同地址同账号的场所更新，否则新增
     */
    private void savePlace(CloudPlaceEntity entity, int pictureSource, String pictureUrl) {
        // Reads the local rows again for every place, so a row inserted earlier in the same
        // restore is found, and a duplicate cloud entry updates it instead of adding another row.
        ArrayList<PlaceInfo> localList = new ArrayList<>();
        DBManager.getInstance(mContext).getPlaceInfoRecordDEF(localList, mContext);
        PlaceInfo place = null;
        for (PlaceInfo p : localList) {
            // A place matches when location, server IP, port and login name are equal.
            // TextUtils.equals counts two nulls as equal, and the first matching row wins.
            if (TextUtils.equals(p.getLocation(), entity.getLocation())
                    && TextUtils.equals(p.getServerIp(), entity.getServerIp())
                    && TextUtils.equals(p.getServerPort(), entity.getServerPort())
                    && TextUtils.equals(p.getLoginName(), entity.getLoginName())) {
                place = p;
                break;
            }
        }
        boolean isNew = place == null;
        if (isNew) {
            place = new PlaceInfo();
        }
        // Every field, including the password and the picture, is overwritten from the cloud
        // entry. A matched row keeps its id, so updatePlaceInfo can target it.
        place.setLocation(entity.getLocation());
        place.setServerIp(entity.getServerIp());
        place.setServerPort(entity.getServerPort());
        place.setNoticServerIp(entity.getNoticServerIp());
        place.setNoticeServerPort(entity.getNoticeServerPort());
        place.setLoginName(entity.getLoginName());
        place.setLoginPwd(entity.getLoginPwd());
        place.setPictureSource(pictureSource);
        place.setPictureUrl(pictureUrl);
        if (isNew) {
            DBManager.getInstance(mContext).addPlaceInfo(place);
        } else {
            DBManager.getInstance(mContext).updatePlaceInfo(place);
        }
        // savePlace calls restoreNext directly, so places that need no download are saved one
        // after another in a single call stack. Places with a picture continue from the download
        // callback instead.
        mRestorePos++;
        restoreNext();
    }

    @Override
    public void showProgress() {
        // Raising isWorking here, together with the spinner, locks taps until one of the finish or
        // failure paths calls hiddenProgress.
        isWorking = true;
        mProgressView.setVisibility(View.VISIBLE);
    }

    public void hiddenProgress() {
        isWorking = false;
        mProgressView.setVisibility(View.GONE);
    }

    /**
     * Intentionally empty: the presenters in this screen are created and started locally, so none
     * has to be held here.
     */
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

    /**
     * Serves whichever list matches pagetype. The count comes from mCheckedList, which initData
     * keeps the same length as that list.
     */
    class CloudPlaceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mCheckedList.size();
        }

        @Override
        public Object getItem(int i) {
            return pagetype == 0 ? placeList.get(i) : mCloudPlaceEntityList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // A recycled row already holds its ViewHolder in the tag, so the child views are
            // looked up only when a row is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cloudoperateshow, viewGroup, false);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.cloudshow_item_cb);
                holder.nameTv = (TextView) convertView.findViewById(R.id.cloudshow_item_name_tv);
                holder.addressTv = (TextView) convertView.findViewById(R.id.cloudshow_item_address_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String name;
            String address;
            if (pagetype == 0) {
                PlaceInfo place = placeList.get(position);
                name = place.getLocation();
                // The second line shows "ip:port  loginName", the same three values, together with
                // the name, that savePlace uses to match rows.
                address = place.getServerIp() + ":" + place.getServerPort() + "  " + place.getLoginName();
            } else {
                CloudPlaceEntity entity = mCloudPlaceEntityList.get(position);
                name = entity.getLocation();
                address = entity.getServerIp() + ":" + entity.getServerPort() + "  " + entity.getLoginName();
            }
            holder.nameTv.setText(name);
            holder.addressTv.setText(address);
            // Every bind resets the checkbox from mCheckedList, so recycled rows never keep
            // another row's tick.
            holder.checkBox.setChecked(mCheckedList.get(position));
            return convertView;
        }

        class ViewHolder {
            private CheckBox checkBox;
            private TextView nameTv;
            private TextView addressTv;
        }
    }
}
