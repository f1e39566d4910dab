/*
 * Registers a person whose details (name, gender, tag, note, ID card and a local header image
 * path) arrive as intent extras. The details are shown in editable fields, and the image is loaded
 * with Glide. Saving is a two-step chain. The save button shows the progress bar and uploadImg
 * hands the decoded header Bitmap to UploadConsumerShowPicPresenter. onshowImgUploadSuccess then
 * stores the returned server path and calls saveConsumer, which sends the edited fields through
 * SaveConsumerPresenter. onError and saveConsumerSuccess hide the progress bar on the UI thread,
 * and success also closes the screen. Most other AddConsumerContact.View callbacks do nothing
 * here.
 */
package com.elreza.intelligencecameralightapp.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.elreza.intelligencecameralightapp.BaseActivity;
import com.elreza.intelligencecameralightapp.BasePresenter;
import com.elreza.intelligencecameralightapp.Consumer.AddConsumerContact;
import com.elreza.intelligencecameralightapp.Consumer.presenter.SaveConsumerPresenter;
import com.elreza.intelligencecameralightapp.Consumer.presenter.UploadConsumerShowPicPresenter;
import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.utils.SharedPreferencesUtils;
import com.elreza.intelligencecameralightapp.utils.glideutils.GlideCircleTransform;

import java.util.HashMap;
import java.util.Random;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, AddConsumerContact.View {

    private String idName;
    private String idGender;
    private String idPeople;
    private String idPhone;
    private String idCard;
    private String idHeaderPath;
    private String idNote;
    /**
     * Set only by onshowImgUploadSuccess and sent as comparisonPic, so saveConsumer depends on the
     * upload having finished first.
     */
    private String serverImgpath;

    private ImageView headerIv;
    private EditText nameEdt;
    private EditText genderEdt;
    private EditText phoneEdt;
    private EditText tagEdt;
    private EditText noteEdt;
    private EditText idcardEdt;
    private Button saveBtn;
    private ProgressBar progressbar;

    private SaveConsumerPresenter mSaveConsumerPresenter;
    private UploadConsumerShowPicPresenter mUploadShowPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        idName = this.getIntent().getStringExtra("idname");
        idGender = this.getIntent().getStringExtra("idgender");
        idPeople = this.getIntent().getStringExtra("idpeople");
        // The fallback phone is generated on every launch, whether or not the phone field is later
        // left empty.
        initIdphone();
        idCard = this.getIntent().getStringExtra("idcard");
        idNote = this.getIntent().getStringExtra("idnote");
        idHeaderPath = this.getIntent().getStringExtra("idheader");
        initview();
        initdata();
    }

    private void initview() {
        this.setContentView(R.layout.activity_registerconsumerbyid);
        headerIv = (ImageView) findViewById(R.id.member_header_iv);
        nameEdt = (EditText) findViewById(R.id.edt_nameval);
        genderEdt = (EditText) findViewById(R.id.edt_genderval);
        phoneEdt = (EditText) findViewById(R.id.edt_phoneval);
        tagEdt = (EditText) findViewById(R.id.edt_tagval);
        noteEdt = (EditText) findViewById(R.id.edt_noteval);
        idcardEdt = (EditText) findViewById(R.id.edt_idcardval);
        progressbar = (ProgressBar) findViewById(R.id.loading_progress);
        nameEdt.setText(idName);
        genderEdt.setText(idGender);
        tagEdt.setText(idPeople);
        noteEdt.setText(idNote);
        idcardEdt.setText(idCard);
        saveBtn = (Button) findViewById(R.id.save_btn);
        saveBtn.setOnClickListener(this);
        // Draws the header through GlideCircleTransform and shows R.drawable.msr if the path
        // cannot be loaded.
        Glide.with(this).load(idHeaderPath).error(R.drawable.msr).fitCenter()
                .transform(new BitmapTransformation[]{new GlideCircleTransform(this)}).into(headerIv);
    }

    private void initdata()
    {

    }

    // Fallback phone number used when the user leaves the phone field empty
    private void initIdphone()
    {
        Random random = new Random();
        // The result is always 12 characters: "8", then a value 0 to 999999999 padded to 9 digits,
        // then a value 0 to 9 padded to 2 digits. For example, 12345 and 7 give "8" + "000012345"
        // + "07" = "800001234507".
        idPhone = "8" + String.format("%09d", random.nextInt(1000000000)) + String.format("%02d", random.nextInt(10));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_btn:
                // The bar stays visible until onError, saveConsumerSuccess or the catch below
                // hides it.
                progressbar.setVisibility(View.VISIBLE);
                uploadImg();
                break;
        }
    }

    private void uploadImg() {
        //上传图片
        try {
            mUploadShowPresenter = new UploadConsumerShowPicPresenter(this, this);
            // decodeFile returns null rather than throwing when the path is null or the file
            // cannot be decoded, so that case reaches the presenter and is not caught here.
            Bitmap toShowBitmap = BitmapFactory.decodeFile(idHeaderPath);
            mUploadShowPresenter.start(toShowBitmap);
        } catch (Exception e) {
            progressbar.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    private void saveConsumer() {
        mSaveConsumerPresenter = new SaveConsumerPresenter(this, this);
        // Exact matches only: "男" gives "1", "女" gives "2", and anything else, including empty
        // text or text with spaces, stays "0".
        String gendervalue = "0";
        String gender = genderEdt.getText().toString();
        if ("男".equals(gender)) {
            gendervalue = "1";
        } else if ("女".equals(gender)) {
            gendervalue = "2";
        }
        String authtoken = SharedPreferencesUtils.getSharedPreferences("authToken", this);
        HashMap<String, Object> params = new HashMap<>();
        params.put("Authorization", authtoken);
        params.put("name", nameEdt.getText().toString());
        // An empty phone field falls back to the random idPhone made in onCreate.
        if (TextUtils.isEmpty(phoneEdt.getText().toString()))
            params.put("phone", idPhone);
        else
            params.put("phone", phoneEdt.getText().toString());
        params.put("idCard", idcardEdt.getText().toString());
        params.put("sex", gendervalue);
        params.put("labels", tagEdt.getText().toString());
        params.put("alarmState", "0");
        params.put("comparisonPic", serverImgpath);
        params.put("note", noteEdt.getText().toString());
        // Unlike alarmState, which is sent as the string "0", isStranger is put in the map as an
        // Integer.
        params.put("isStranger", 0);
        mSaveConsumerPresenter.saveConsumer(params, 0);
    }

    @Override
    public void setPresenter(BasePresenter tp) {

    }

    @Override
    public void onProgress() {

    }

    @Override
    public void onSuccess(Object obj) {

    }

    @Override
    public void onError(final Object obj) {
        // Presenter callbacks may arrive off the main thread, so the bar and the Toast are updated
        // through runOnUiThread. A null error shows a generic message and anything else is cast to
        // String.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressbar.setVisibility(View.GONE);
                if (obj == null)
                    Toast.makeText(RegisterActivity.this, "未知异常", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(RegisterActivity.this, (String) obj, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onNetFailed() {

    }

    @Override
    public void addGroupSuccess(Object obj) {

    }

    @Override
    public void getGroupListSuccess(Object obj) {

    }

    @Override
    public void getMemberMenuListSuccess(Object obj) {

    }

    @Override
    public void getMemberJobListSuccess(Object obj) {

    }

    @Override
    public void onshowImgUploadSuccess(String imgpath) {
        // The save step runs only when the upload returned a non-empty path, so a person is never
        // saved without a comparison picture.
        serverImgpath = imgpath;
        if (!TextUtils.isEmpty(serverImgpath))
            saveConsumer();
    }

    @Override
    public void oncomparisonImgUploadSuccess(String imgpath) {

    }

    @Override
    public void saveConsumerSuccess(Object obj) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressbar.setVisibility(View.GONE);
                Toast.makeText(RegisterActivity.this,"登记成功",Toast.LENGTH_SHORT).show();
                // The screen closes only after the server confirms the save, so a failure leaves
                // the entered data in place for a retry.
                RegisterActivity.this.finish();
            }
        });
    }

    @Override
    public void getConsumserListSuccess(Object obj) {

    }

    @Override
    public void deleteConsumerGroupSuccess(Object obj) {

    }

    @Override
    public void getRelGroupListSuccess(Object obj) {

    }

    @Override
    public void getRelGroupMemberListSuccess(Object obj) {

    }

    @Override
    public void deleteConsumerSuccess(Object obj) {

    }

    @Override
    public void addRelGroupSuccuss(Object obj) {

    }

    @Override
    public void addRelPhoneSuccess(Object obj) {

    }

    @Override
    public void addRelPhoneFailed(Object obj) {

    }
}
