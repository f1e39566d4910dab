/*
 * Screen for editing the home-page configuration, meaning one banner text and one picture. On
 * start, the current configuration is requested through ConfigurePresenter, and onSuccess fills
 * the text field and image preview. Tapping the image opens a dialog to take or pick a single
 * picture, and the chosen local path lands in mPathList. Saving goes one of two ways. If no new
 * picture was chosen, the stored server path (originPath) and the banner go straight to
 * AddConfigurePresenter. Otherwise the bitmap is uploaded first, and onImgUploadSuccess submits
 * the returned path. Presenter callbacks post their UI work to the activity's UI thread, and
 * onEditConfigureSuccess copies the saved values into the application-wide mHomePageConfigure.
 */
package com.elreza.intelligencecameralightapp.configure.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.elreza.intelligencecameralightapp.BaseFragment;
import com.elreza.intelligencecameralightapp.BasePresenter;
import com.elreza.intelligencecameralightapp.IntelCameraApplication;
import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.configure.ConfigureContact;
import com.elreza.intelligencecameralightapp.configure.ConfigurePresenter;
import com.elreza.intelligencecameralightapp.configure.UploadImgPresenter;
import com.elreza.intelligencecameralightapp.configure.entity.HomePageConfigure;
import com.elreza.intelligencecameralightapp.configure.presenter.AddConfigurePresenter;
import com.elreza.intelligencecameralightapp.utils.Constants;
import com.elreza.intelligencecameralightapp.utils.SharedPreferencesUtils;
import com.elreza.intelligencecameralightapp.utils.imageprocess.utils.GlideLoader;
import com.elreza.intelligencecameralightapp.utils.imageprocess.utils.ImageConfig;
import com.elreza.intelligencecameralightapp.utils.imageprocess.utils.ImageSelector;
import com.elreza.intelligencecameralightapp.widget.OperationDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as both the view and the callback, so ConfigurePresenter, AddConfigurePresenter and
 * UploadImgPresenter all report back into this fragment.
 */
public class AddFirstScreenFragment extends BaseFragment implements View.OnClickListener,ConfigureContact.View ,ConfigureContact.Callback{
    private View mMainView;
    private ConfigureContact.Presenter mPresenter;
    private TextView mTitleTv;
    private TextView mExchangeTv;
    private TextView mAddDeviceTv;
    private String mAuthtoken;
    private View mProgressView;
    private ImageView mIv;
    private EditText mEdt;
    private TextView mSaveTv;
    private OperationDialog mOperationDialog;
    /**
     * Holds the path the image selector returned, which is at most one because selection is
     * single. It is passed back to the selector as its preselected list, and it is cleared after
     * an upload so the next save reuses originPath.
     */
    private ArrayList<String> mPathList = new ArrayList<>();
    private UploadImgPresenter mUploadPresenter;
    /**
     * Server-side picture reference, taken from the loaded configuration or the last upload. It is
     * sent unchanged when no new picture is chosen, and it starts as "" so the "indexPic"
     * parameter is never null.
     */
    private String originPath = "";
    private AddConfigurePresenter addConfigurePresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_addfirstscreen, container, false);
        return mMainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The token must be read before initData, which puts it into the request parameters.
        mAuthtoken = SharedPreferencesUtils.getSharedPreferences("authToken",getActivity());
        mTitleTv= (TextView) mMainView.findViewById(R.id.header_title_tv);
        mTitleTv.setText("首屏配置");
        Typeface face = Typeface.createFromAsset(getActivity().getAssets(), "fonts/PINGFANG-REGULAR.TTF");
        mTitleTv.setTypeface(face);
        mExchangeTv = (TextView) mMainView.findViewById(R.id.header_exchange_tv);
        mExchangeTv.setVisibility(View.GONE);
        mAddDeviceTv = (TextView)mMainView.findViewById(R.id.header_add_tv);
        mAddDeviceTv.setVisibility(View.GONE);
        mEdt = (EditText)mMainView.findViewById(R.id.addfirstscreen_name_edt);
        mSaveTv = (TextView)mMainView.findViewById(R.id.addfirstscreen_comfirm_tv);
        mSaveTv.setOnClickListener(this);
        mIv = (ImageView)mMainView.findViewById(R.id.addfirstscreen_iv);
        mIv.setOnClickListener(this);
        mProgressView = mMainView.findViewById(R.id.loading_progress);
        // Runs after every view lookup because onSuccess writes into mEdt and mIv.
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.addfirstscreen_iv:
                // A new dialog is built on each tap and stored in the field, so the listeners
                // below dismiss the dialog currently shown.
                mOperationDialog = new OperationDialog(getContext());
                mOperationDialog.setTitleMsg("上传照片");
                mOperationDialog.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOperationDialog.dismiss();
                    }
                });
                mOperationDialog.setFirstOptListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openCamera();
                        mOperationDialog.dismiss();
                    }
                });
                mOperationDialog.setSecondOptListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(getContext(),"相册选取",Toast.LENGTH_SHORT).show();
                        openThumb();
                        mOperationDialog.dismiss();
                    }
                });
                mOperationDialog.show();
                // Not cancelable, so the dialog closes only through its cancel, camera or gallery
                // options.
                mOperationDialog.setCancelable(false);
                break;
            case R.id.addfirstscreen_comfirm_tv:
                // An empty path means no new picture was selected since the last upload.
                String path = "";
                if(!mPathList.isEmpty()){
                    path = mPathList.get(0);
                }
                // The progress view is shown before either branch. It is hidden again by
                // onEditConfigureSuccess or by one of the failure callbacks.
                onProgress();
                // With no new picture, the existing server path is resubmitted together with the
                // edited banner.
                if(TextUtils.isEmpty(path)){
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("Authorization",mAuthtoken);
                    params.put("indexPic",originPath);
                    try{
                        params.put("indexBanner",mEdt.getText().toString());
                    }catch (Exception e){
                        params.put("indexBanner","");
                        e.printStackTrace();
                    }

                    addConfigurePresenter.start(params);
                }else{
                    // Upload branch: the picked file is decoded to a bitmap and handed to the
                    // upload presenter, whose result comes back in onImgUploadSuccess.
                    mUploadPresenter = new UploadImgPresenter(getContext(), this);
                    HashMap<String, Object> params2 = new HashMap<>();
                    Bitmap toShowBitmap = BitmapFactory.decodeFile(path);
                    mUploadPresenter.start(toShowBitmap);
                }
                break;
        }
    }

    @Override
    public void initview() {

    }

    @Override
    public void initData() {
        // Requests the current configuration, which arrives in onSuccess. The save presenter is
        // created here, so it exists before the save button can be tapped.
        mPresenter = new ConfigurePresenter(getContext(), this);
        HashMap<String, Object> params = new HashMap<>();
        params.put("Authorization", mAuthtoken);
        mPresenter.start(params);
        addConfigurePresenter = new AddConfigurePresenter(getContext(),this);
    }

    /**
     * Opens the gallery picker for one image with cropping, storing results under
     * "/intelcamera/picture". The result returns to onActivityResult under REQUEST_CODE.
     */
    private void openThumb(){
        ImageConfig imageConfig
                = new ImageConfig.Builder(new GlideLoader())
                .steepToolBarColor(getResources().getColor(R.color.white))
                .titleBgColor(getResources().getColor(R.color.white))
                .titleSubmitTextColor(getResources().getColor(R.color.backgroud_color))
                .titleTextColor(getResources().getColor(R.color.backgroud_color))
                .singleSelect()
                .mutiSelectMaxSize(1)
                .pathList(mPathList)
                .crop()
                .filePath("/intelcamera/picture")
                .requestCode(REQUEST_CODE)
                .build();
        ImageSelector.open(AddFirstScreenFragment.this, imageConfig);
    }

    /*
   打开摄像头拍照
   */
    private void openCamera(){
        ImageConfig imageConfig
                = new ImageConfig.Builder(new GlideLoader())
                .steepToolBarColor(getResources().getColor(R.color.white))
                .titleBgColor(getResources().getColor(R.color.white))
                .titleSubmitTextColor(getResources().getColor(R.color.backgroud_color))
                .titleTextColor(getResources().getColor(R.color.backgroud_color))
                .singleSelect()
                .pathList(mPathList)
                /*
                最大选择图片数目
                 */
                .mutiSelectMaxSize(1)
                /*
                 是否需要对拍摄的照片裁剪
                 */
                .crop()
                /*
                 * 开启相机功能
                 */
                .showCamera()
                /*
                直接拍照
                 */
                .directTakePicture()
                /*
                图片路径
                 */
                .filePath("/intelcamera/picture")
                /*
                 请求码
                 */
                .requestCode(REQUEST_CODE)
                .build();
        ImageSelector.open(AddFirstScreenFragment.this, imageConfig);   // 开启图片选择器
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked, so any successful result that carries data is read as a
        // selector result.
        if (resultCode == Activity.RESULT_OK && data != null) {
            List<String> pathList = data.getStringArrayListExtra("select_result");
            // The first "-1" entry, if present, is removed so it is neither stored nor previewed.
            if (pathList.contains("-1")) {
                pathList.remove("-1");
            }

            // Replacing the contents rather than appending keeps only the latest selection, which
            // the save handler reads as element 0.
            mPathList.clear();
            mPathList.addAll(pathList);

            String aa = pathList.isEmpty()?"":pathList.get(0);
            // The local preview is loaded with the application context, centre-cropped, and uses
            // device_location as the placeholder and error image.
            Glide.with(getActivity().getApplication())
                    .load(aa)
                    .placeholder(R.drawable.device_location)
                    .error(R.drawable.device_location)
                    .centerCrop()
                    .into(mIv);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onServerFailed(final Object errorObj) {
        // Returns early if the fragment is no longer attached, since there is then no activity to
        // post to.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressView.setVisibility(View.GONE);
                Toast.makeText(getContext(), (String) errorObj, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onNetFailed() {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressView.setVisibility(View.GONE);
                Toast.makeText(getContext(), "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onProgress() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onError(final String str) {
        // Any exception raised while posting the error is swallowed, so the callback never throws.
        try{
            if (getActivity() == null) return;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mProgressView.setVisibility(View.GONE);
                    Toast.makeText(getContext(),str,Toast.LENGTH_SHORT).show();
                }
            });
        }catch (Exception e){

        }

    }

    @Override
    public void onSuccess(Object obj) {
        // A null result leaves the screen and originPath untouched.
        final HomePageConfigure mpcf = (HomePageConfigure)obj;
        if(mpcf!=null){
            if (getActivity() == null) return;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try{
                        mEdt.setText(mpcf.getIndexBanner());
                    }catch (Exception e){
                        mEdt.setText("");
                        e.printStackTrace();
                    }
                    // The preview URL is Constants.HTTP_URL_IMAGESERVER followed by the stored
                    // reference, e.g. an indexPic of "pic/1.jpg" is appended directly to that
                    // prefix.
                    Glide.with(getContext())
                            .load(Constants.HTTP_URL_IMAGESERVER+mpcf.getIndexPic())
                            .placeholder(R.drawable.device_location)
                            .error(R.drawable.device_location)
                            .centerCrop()
                            .into(mIv);
                }
            });
            // Set on the calling thread rather than inside the runnable. A null or empty indexPic
            // becomes "", which the no-new-picture save branch then sends.
            originPath = TextUtils.isEmpty(mpcf.getIndexPic())?"":mpcf.getIndexPic();
        }
    }
    @Override
    public void setPresenter(BasePresenter presenter) {

    }


    @Override
    public void onImgUploadSuccess(String imgpath) {
        // Submits the freshly uploaded path with the current banner text. The progress view stays
        // visible from the save tap until success or failure.
        HashMap<String,Object> params = new HashMap<>();
        params.put("Authorization",mAuthtoken);
        params.put("indexPic",imgpath);
        params.put("indexBanner",mEdt.getText().toString());
        // Recording the path and clearing mPathList means a later save without a new pick
        // resubmits this path instead of uploading again.
        originPath = imgpath;
        mPathList.clear();
        addConfigurePresenter.start(params);
    }

    @Override
    public void onAddCofigureSuccess() {
    }

    /**
     * Hides progress and updates the application-wide configuration. The banner is read from the
     * text field at callback time, not at submission time.
     */
    @Override
    public void onEditConfigureSuccess() {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressView.setVisibility(View.GONE);
                IntelCameraApplication ia = (IntelCameraApplication)getActivity().getApplication();
                ia.mHomePageConfigure.setIndexBanner(mEdt.getText().toString());
                ia.mHomePageConfigure.setIndexPic(originPath);
                Toast.makeText(getContext(),"更新成功",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Passed to both selector configurations as the request code for their results.
     */
    public int REQUEST_CODE = 1000;//选择图片顺便拍照的requestcode
}
