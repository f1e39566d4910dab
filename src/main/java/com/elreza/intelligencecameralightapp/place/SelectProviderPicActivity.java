/*
 * Offers a list of eight bundled background pictures and returns the one chosen to the calling
 * activity. Tapping row n finishes with RESULT_OK and puts the code "P" followed by n + 1 in the
 * "pos" extra. PlaceInfoManagerPicAdapter maps those codes back to the same drawables. The back
 * icon finishes without setting a result.
 */
package com.elreza.intelligencecameralightapp.place;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elreza.intelligencecameralightapp.BaseActivity;
import com.elreza.intelligencecameralightapp.R;

public class SelectProviderPicActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

    private Context mContext;
    private ImageView backIv;
    private TextView titleTv;
    private TextView rightTitleTv;
    private EditText mPhoneEdt;
    private EditText mPwdEdt;
    private TextView mForgetPwd;
    private View mProgressView;
    private ListView mPicListView;

    private ProviderListViewAdapter mAdapter;
    /**
     * The order must match the codes: index 0 is bg01, returned as "P1", and index 7 is bg08,
     * returned as "P8".
     */
    private int[] picArray ={R.drawable.bg01,R.drawable.bg02,R.drawable.bg03,R.drawable.bg04,
                            R.drawable.bg05,R.drawable.bg06,R.drawable.bg07,R.drawable.bg08};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectproviderpic);

        mContext = this;
        initView();
    }

    private void initView() {
        backIv = (ImageView) findViewById(R.id.iv_left);
        backIv.setOnClickListener(this);
        titleTv = (TextView) findViewById(R.id.tv_middle);
        titleTv.setText("选择背景照片");

        mPicListView=(ListView)findViewById(R.id.pic_image_lv);
        mAdapter =new ProviderListViewAdapter(mContext,picArray);
        mPicListView.setAdapter(mAdapter);
        mPicListView.setOnItemClickListener(this);
    }

    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left:
                // No setResult call here, so the caller receives RESULT_CANCELED and no "pos"
                // extra.
                finish();
                break;
        }
    }

    /**
     * setResult must come before finish so the caller sees RESULT_OK with the extra.
     */
    public void returnEdit(String pos){
        Intent data = new Intent();
        data.putExtra("pos", pos);
        setResult(RESULT_OK, data);
        finish();
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Example: a tap on the third row gives pos 2, which returns "P3", later shown as bg03;
        // positions above 7 return nothing and leave the screen open.
        switch (pos){
            case 0:
                returnEdit("P1");
                break;
            case 1:
                returnEdit("P2");
                break;
            case 2:
                returnEdit("P3");
                break;
            case 3:
                returnEdit("P4");
                break;
            case 4:
                returnEdit("P5");
                break;
            case 5:
                returnEdit("P6");
                break;
            case 6:
                returnEdit("P7");
                break;
            case 7:
                returnEdit("P8");
                break;
        }
    }
}
