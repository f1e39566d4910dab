/*
 * Displays one saved place as a tappable card: the PlaceInfo passed to newInstance is read back in
 * onActivityCreated, its picture is loaded into the image view and its location is shown as text.
 * A short tap or a long press logs in through loginRequest. loginRequest writes the place's server
 * settings into the shared static fields of Constants and hands the login name and password to a
 * LoginPresenter. The fragment is also the presenter's view: showSuccess and showError hide the
 * host's progress bar, report the result and finish the host. The host must be a
 * PlaceInfoListActivity, because the fragment casts getActivity() to it for the progress bar and
 * the borrowed presenter.
 */
package com.elreza.intelligencecameralightapp.place;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.elreza.intelligencecameralightapp.BasePresenter;
import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.db.db_module.PlaceInfo;
import com.elreza.intelligencecameralightapp.homepage.HomePageForShowActivity;
import com.elreza.intelligencecameralightapp.login.LoginDetailContact;
import com.elreza.intelligencecameralightapp.login.LoginPresenter;
import com.elreza.intelligencecameralightapp.login.entity.User;
import com.elreza.intelligencecameralightapp.utils.Constants;
import com.elreza.intelligencecameralightapp.utils.SharedPreferencesUtils;

import java.util.HashMap;

public class PlaceFragment extends Fragment implements View.OnClickListener, LoginDetailContact.View {
    private LoginPresenter mPresenter;
    private RelativeLayout placeRl;
    private ImageView imageIv;
    private TextView placeIv;

    private PlaceInfo mPlaceInfo;

    /**
     * The place is stored in the arguments Bundle under "data", so it must be Serializable and is
     * restored along with the fragment's arguments when the framework recreates it.
     */
    public static PlaceFragment newInstance(PlaceInfo content) {
        PlaceFragment fragment = new PlaceFragment();
        Bundle b = new Bundle();
        b.putSerializable("data", content);
        fragment.setArguments(b);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainview = inflater.inflate(R.layout.fragment_placeinfo, null);
        // This presenter has this fragment as its view, so short-tap logins report back to
        // showSuccess and showError below.
        mPresenter = new LoginPresenter(getContext(),this,0);
        placeRl = (RelativeLayout) mainview.findViewById(R.id.image_rl);
        imageIv = (ImageView) mainview.findViewById(R.id.image_iv);
        placeIv = (TextView) mainview.findViewById(R.id.place_iv);
        return mainview;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mPlaceInfo = (PlaceInfo) args.getSerializable("data");
        }
        // Source 0 means the picture is bundled: the URL field holds a key from "P1" to "P8",
        // mapped to bg01 to bg08, so "P3" loads R.drawable.bg03; any other key leaves temp at 0.
        // Any other source value treats the field as a URL to download, with device_location as
        // the error image in both cases.
        if(mPlaceInfo.getPictureSource() == 0 ){
            int temp=0;
            if(mPlaceInfo.getPictureUrl().equals("P1")){
                temp =  R.drawable.bg01;
            } else if(mPlaceInfo.getPictureUrl().equals("P2")){
                temp =  R.drawable.bg02;
            } else if(mPlaceInfo.getPictureUrl().equals("P3")){
                temp =  R.drawable.bg03;
            } else if(mPlaceInfo.getPictureUrl().equals("P4")){
                temp =  R.drawable.bg04;
            } else if(mPlaceInfo.getPictureUrl().equals("P5")){
                temp =  R.drawable.bg05;
            } else if(mPlaceInfo.getPictureUrl().equals("P6")){
                temp =  R.drawable.bg06;
            } else if(mPlaceInfo.getPictureUrl().equals("P7")){
                temp =  R.drawable.bg07;
            } else if(mPlaceInfo.getPictureUrl().equals("P8")){
                temp =  R.drawable.bg08;
            }
            // 加载本地图片
            Glide.with(getContext())
                    .load(temp)
                    .error(R.drawable.device_location)
                    .centerCrop()
                    .into(imageIv);
        } else {
            //加载网络图片
            Glide.with(getContext())
                    .load(mPlaceInfo.getPictureUrl())
                    .error(R.drawable.device_location)
                    .centerCrop()
                    .into(imageIv);
        }
        // The text shows the place's location, not its name.
        placeIv.setText(mPlaceInfo.getLocation());
        //根据本地服务器请求账号密码登录
        placeRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginRequest(mPlaceInfo);
            }
        });
        //长按通过场所列表页的Presenter登录管理控制台
        placeRl.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The long press briefly swaps in the activity's presenter, whose view is the
                // activity rather than this fragment. It is restored as soon as start returns, so
                // later short taps use this fragment's own presenter again.
                LoginPresenter presenter = mPresenter;
                mPresenter = ((PlaceInfoListActivity) getActivity()).getPresenter();
                loginRequest(mPlaceInfo);
                mPresenter = presenter;
                return true;
            }
        });
    }

    public void loginRequest(PlaceInfo  placeInfo ){
        // The global server IP and port are overwritten before they are validated, so they hold
        // this place's values even when validation fails.
        Constants.SERVER_IP = placeInfo.getServerIp();
        Constants.SERVER_PORT = placeInfo.getServerPort();
        //有效性验证
        if(TextUtils.isEmpty(Constants.SERVER_IP)|| TextUtils.isEmpty(Constants.SERVER_PORT)){
            Toast.makeText(getContext(),"请先配置服务器参数", Toast.LENGTH_SHORT).show();
        } else {
            // refreshIP runs only after both global values are set and non-empty.
            Constants.refreshIP();
            //配置通知服务器参数
            Constants.NOTICE_SERVER_IP = placeInfo.getNoticServerIp();
            if(TextUtils.isEmpty(Constants.NOTICE_SERVER_IP )){
                Constants.NOTICE_SERVER_IP = Constants.SERVER_IP;
            }
            Constants.NOTICE_SERVER_PORT = placeInfo. getNoticeServerPort();
            if(TextUtils.isEmpty(Constants.NOTICE_SERVER_PORT )){
                Constants.NOTICE_SERVER_PORT = "5555";
            }

            // Login is attempted only when both the login name and the password are non-empty.
            if(TextUtils.isEmpty(placeInfo .getLoginName()) || TextUtils.isEmpty(placeInfo .getLoginPwd())){
                Toast.makeText(getContext(),"请先配置服务器参数", Toast.LENGTH_SHORT).show();
            } else if(TextUtils.isEmpty(placeInfo .getLoginName())){
                Toast.makeText(getContext(),"手机号码格式有误", Toast.LENGTH_SHORT).show();
            } else if(TextUtils.isEmpty(placeInfo .getLoginPwd())){
                Toast.makeText(getContext(),"请输入密码", Toast.LENGTH_SHORT).show();
            } else {
                ((PlaceInfoListActivity)getActivity()).showMyProgress();
                // The request uses the keys "phone" and "password", which carry the place's stored
                // login name and password.
                HashMap<String, Object> params = new HashMap<>();
                params.put("phone", placeInfo .getLoginName());
                params.put("password", placeInfo .getLoginPwd());
                // The host's progress bar is shown just before this call, and showSuccess or
                // showError hides it again.
                mPresenter.start(params);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showError(final Object errorObj) {
        // If the fragment is no longer attached, the result is dropped and nothing is shown.
        // Otherwise the work is posted with runOnUiThread so that the toasts and view changes run
        // on the main thread, whichever thread reports the result.
        if(getActivity() != null){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((PlaceInfoListActivity)getActivity()).disMyProgress();
                    if(errorObj!= null ){
                        // The cast assumes the error object is a String; a null error shows a
                        // generic login-failure toast instead.
                        Toast.makeText(getContext(),(String)errorObj,Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(getContext(),"登陆失败",Toast.LENGTH_LONG).show();
                    }

                }
            });
        }
    }

    @Override
    public void showSuccess(final Object data) {
        if(getActivity() != null){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((PlaceInfoListActivity)getActivity()).disMyProgress();
                    // A null user counts as a failed login, but the host activity is still
                    // finished below.
                    User user = (User)data;
                    if(user != null){
                        // The stored username comes from the place's login name, not from the
                        // returned User.
                        SharedPreferencesUtils.setUserSharedPreferences(user,getContext());
                        SharedPreferencesUtils.setSharedPreferences("authToken",user.getAuthtoken(),getContext());
                        SharedPreferencesUtils.setSharedPreferences("username",mPlaceInfo .getLoginName(),getContext());
                        Toast.makeText(getContext(),"成功登录",Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(getContext(),HomePageForShowActivity.class);
                        startActivity(intent);
                    }else{
                        Toast.makeText(getContext(),"登录失败",Toast.LENGTH_LONG).show();
                    }
                    // The host is finished after both success and failure, so the place list
                    // closes either way.
                    getActivity().finish();
                }
            });
        }
    }

    @Override
    public void setPresenter(BasePresenter tp) {

    }
}
