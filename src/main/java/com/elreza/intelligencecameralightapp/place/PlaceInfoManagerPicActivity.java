/*
 * Shows the saved place records as a vertical card list and lets the user open each one for
 * editing or add a new one. picList is handed to the adapter by reference, so each resume empties
 * it, refills it from the database and notifies the adapter. Tapping a card sends its record to
 * EditPlaceInfoActivity with pageType 2, and the add icon opens the same screen with pageType 0.
 * Leaving by the back icon or the back key sends the same refresh broadcast so other screens
 * reload their places.
 */
package com.elreza.intelligencecameralightapp.place;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.elreza.intelligencecameralightapp.BaseActivity;
import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.db.DBManager;
import com.elreza.intelligencecameralightapp.db.db_module.PlaceInfo;
import com.elreza.intelligencecameralightapp.utils.ClickTimeSpanUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class PlaceInfoManagerPicActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private ImageView backIv;
    private TextView titleTv;
    private ImageView rightIv;
    private TextView rightTitleTv;
    private RecyclerView mRecyclerView;
    private int pageType;
    /**
     * Index into picList of the card last tapped, parsed back from the tag the adapter set on that
     * card.
     */
    private int currentOptIndex;

    private PlaceInfoManagerPicAdapter mAdapter;
    /**
     * The adapter holds this very list, not a copy, so it must be filled in place; assigning a new
     * list here would leave the adapter showing the old one.
     */
    private ArrayList<PlaceInfo> picList =new ArrayList<PlaceInfo> ();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placeinfomanager);

        mContext = this;
        // onCreate runs before the first onResume, so mAdapter already exists when initData
        // notifies it.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Emptied before each reload so the list holds only what the query that follows puts into
        // it, including after returning from the editor.
        picList.clear();
        initData();
    }

    private void initView() {
        backIv = (ImageView) findViewById(R.id.iv_left);
        backIv.setOnClickListener(this);
        titleTv = (TextView) findViewById(R.id.tv_middle);
        titleTv.setText("管理场景");
        rightIv = (ImageView) findViewById(R.id.iv_right);
        rightIv.setImageResource(R.drawable.new_add);
        rightIv.setVisibility(View.VISIBLE);
        rightIv.setOnClickListener(this);

        mRecyclerView=(RecyclerView)findViewById(R.id.place_irecyclerview);

        // itemclick is a field initializer, so it is already set when the adapter receives it
        // here.
        mAdapter = new PlaceInfoManagerPicAdapter(mContext,picList,itemclick);

        LinearLayoutManager lm = new LinearLayoutManager(mContext);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(lm);

        // 动态设置item上下间距
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.dp_20);
        // Every item gets the spacing below it, and every item but the first also gets it above.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
        mRecyclerView.setAdapter(mAdapter);
    }

    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;
        public SpaceItemDecoration(int space) {
            this.space = space;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Example: with space 20 px, item 0 has no top offset, and the gap between item 0 and
            // item 1 is 20 below plus 20 above, so 40 px.
            if (parent.getChildPosition(view) != 0)
                outRect.top = space;
            outRect.bottom = space;
        }
    }

    /**
     * 获取屏幕宽度
     */
    private int getRecycleViewWidth() {
        // Reads the full screen width in pixels from the default display's metrics.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display dis = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        dis.getMetrics(dm);
        int originWidth = dm.widthPixels;
        return originWidth * 1;
    }

    public void initData() {
        getPlaceInfoList();
    }

    private View.OnClickListener itemclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(!ClickTimeSpanUtil.isFastDoubleClick()){
                switch (v.getId()){
                    case R.id.top_image_rl:
                        // The tag is the Integer position stored in onBindViewHolder;
                        // String.valueOf followed by parseInt turns it back into an int index.
                        currentOptIndex =Integer.parseInt(String.valueOf(v.getTag()));
                        Intent intent = new Intent(PlaceInfoManagerPicActivity.this, EditPlaceInfoActivity.class);
                        // pageType 2 opens the editor on an existing record, and pageType 0 from
                        // the add icon opens it with no record.
                        intent.putExtra("pageType",2);
                        // The cast compiles for any object, so if PlaceInfo is not Serializable it
                        // fails at run time with ClassCastException.
                        intent.putExtra("placeInfo",(Serializable) picList.get(currentOptIndex));
                        startActivity(intent);
                        break;
                }
            }
        }
    };

    public void getPlaceInfoList() {
        //查询数据库
        DBManager.getInstance(mContext).getPlaceInfoRecord(picList,mContext);
        Log.i("###查选场景","###场景数量（含默认的）"+picList.size());
        // A full refresh is needed because the list was changed in place rather than replaced.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left:
                //通知场景刷新
                Intent intent = new Intent("com.elreza.intelligencecamera.place.ref");
                sendBroadcast(intent);
                finish();
                break;
            case R.id.iv_right:
                Intent intent2 = new Intent(this,EditPlaceInfoActivity.class);
                intent2.putExtra("pageType",0);
                startActivity(intent2);
                break;
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        //通知场景刷新
        Intent intent = new Intent("com.elreza.intelligencecamera.place.ref");
        sendBroadcast(intent);
    }
}
