/*
 * RecyclerView adapter that shows each PushEntity's picture as a circular image in a fixed-size
 * cell. The cell width is computed once from the screen width, and every inflated item layout is
 * resized to it. Image loading goes through Glide, using the server base URL plus the entity's
 * relative picture path.
 */
package com.elreza.intelligencecameralightapp.homepage.cover;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.elreza.intelligencecameralightapp.Entity.PushEntity;
import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.utils.Constants;
import com.elreza.intelligencecameralightapp.utils.glideutils.GlideCircleTransform;

import java.util.ArrayList;

public class CustomAdapter extends RecyclerView.Adapter<CustomViewHolder> {

    private LayoutInflater mInflater;
    private Context mCtx;
    /**
     * The initial empty list is replaced by the constructor argument, so data must not be null or
     * getItemCount will throw.
     */
    private ArrayList<PushEntity> mData = new ArrayList<>();
    LinearLayoutManager linearLayoutManager;
    /**
     * Cell width in pixels, fixed at construction, so a later rotation does not change it.
     */
    private int mImageWidth;

    public CustomAdapter(Context ctx, ArrayList<PushEntity> data) {
        this.mCtx = ctx;
        mData = data;
        mInflater = LayoutInflater.from(this.mCtx);
        mImageWidth = getPerSize();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, final int position) {

        String url = mData.get(position).getPicUrl();
        if (!TextUtils.isEmpty(url)) {
            // Builds the full URL from the image-server base and the relative path, shows the
            // default head image while loading and on error, and crops the result into a circle.
            Glide.with(mCtx).load(Constants.HTTP_URL_IMAGESERVER + url).placeholder(R.mipmap.default_head).error(R.mipmap.default_head).fitCenter().transform(new GlideCircleTransform(mCtx)).into(customViewHolder.img);
        } else {
            // With no picture path, only the base URL is requested and no placeholder or error
            // image is set.
            Glide.with(mCtx).load(Constants.HTTP_URL_IMAGESERVER).fitCenter().transform(new GlideCircleTransform(mCtx)).into(customViewHolder.img);
        }
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_header_bottom, viewGroup, false);
        // Cell width is one fifth of 75% of the screen width; for a 1080px screen that is 810 / 5
        // = 162px. Height comes from the dp_100 dimension.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mImageWidth, mCtx.getResources().getDimensionPixelSize(R.dimen.dp_100));
        view.setLayoutParams(layoutParams);
        CustomViewHolder cv = new CustomViewHolder(view);
        return cv;
    }

    private int getScreenWidth() {
        WindowManager wm = (WindowManager) mCtx.getSystemService(Context.WINDOW_SERVICE);
        Display dis = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        dis.getMetrics(dm);
        // The cast truncates the fraction, for example 1079 * 0.75 = 809.25 gives 809.
        int widthMs = (int) (dm.widthPixels * 0.75);
        return widthMs;
    }

    private int getPerSize() {
        return getScreenWidth() / 5;
    }
}
