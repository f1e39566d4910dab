/*
 * Binds each PlaceInfo to a card showing its picture and location name. When pictureSource is 0,
 * pictureUrl holds one of the codes P1 to P8, the same codes SelectProviderPicActivity returns,
 * and it is mapped to a bundled background drawable. Any other source passes pictureUrl straight
 * to Glide. Each card's click area carries its position as a tag plus the listener supplied by the
 * activity, which uses the tag to find the record.
 */
package com.elreza.intelligencecameralightapp.place;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.db.db_module.PlaceInfo;

import java.util.ArrayList;
import java.util.List;

public class PlaceInfoManagerPicAdapter extends RecyclerView.Adapter<ProviderPicViewHolder> {

    private Context mContext;
    private int mType;
    /**
     * The constructor replaces this empty list with the caller's list, so item count and binding
     * always follow that list and its changes appear after the caller notifies.
     */
    private List<PlaceInfo> data = new ArrayList<PlaceInfo>();
    private View.OnClickListener listener;

    public PlaceInfoManagerPicAdapter(Context context, List<PlaceInfo> mb, View.OnClickListener listener){
        mContext =context;
        data=mb;
        this.listener = listener;
    }

    @Override
    public ProviderPicViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The cast requires the root of placeinfo_grid_item to be a RelativeLayout; any other root
        // type throws ClassCastException.
        RelativeLayout view =(RelativeLayout) LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.placeinfo_grid_item, viewGroup, false);
        ProviderPicViewHolder cv=new ProviderPicViewHolder(view);
        return cv;

    }


    @Override
    public void onBindViewHolder(ProviderPicViewHolder holder, int position) {
        Log.i("###位置","pos位置"+position);
        PlaceInfo topInfo=data.get(position);
        //图片加载
        if(topInfo.getPictureSource()==0){
            // A code outside P1 to P8 leaves temp at 0, and 0 is passed to Glide unchanged.
            int temp =0;
            if(topInfo.getPictureUrl().equals("P1")){
               temp=R.drawable.bg01;
            }else if(topInfo.getPictureUrl().equals("P2")){
                temp=R.drawable.bg02;
            }else if(topInfo.getPictureUrl().equals("P3")){
                temp=R.drawable.bg03;
            }else if(topInfo.getPictureUrl().equals("P4")){
                temp=R.drawable.bg04;
            }else if(topInfo.getPictureUrl().equals("P5")){
                temp=R.drawable.bg05;
            }else if(topInfo.getPictureUrl().equals("P6")){
                temp=R.drawable.bg06;
            }else if(topInfo.getPictureUrl().equals("P7")){
                temp=R.drawable.bg07;
            }else if(topInfo.getPictureUrl().equals("P8")){
                temp=R.drawable.bg08;
            }
            // centerCrop fills the image view, and device_location is shown if the load fails.
            Glide.with(mContext).load(temp).error(R.drawable.device_location).centerCrop().into(holder.topImageIv);
        }else {
            Glide.with(mContext).load(topInfo.getPictureUrl()).error(R.drawable.device_location).centerCrop().into(holder.topImageIv);
        }

        // The position stored here, for example 3, is parsed back by the activity and used as
        // picList.get(3).
        holder.topImageRl.setTag(position);
        holder.topImageRl.setOnClickListener(listener);
        holder.topPlaceNameTv.setText(topInfo.getLocation());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Full width of the default display in pixels.
     */
    private  int getScreenWidth(){
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display dis = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        dis.getMetrics(dm);
        return dm.widthPixels;
    }
    private  int getPerSize(){
        // Half the screen width minus the dp_50 dimension: on a 1080 px screen where dp_50
        // resolves to 150 px, the result is 540 - 150 = 390.
        int spacingInPixels = mContext.getResources().getDimensionPixelSize(R.dimen.dp_50);
        return (getScreenWidth()/2-spacingInPixels);
    }
}
