/*
 * Binds DistinguishRecord entries to the same row layout as DeviceDistinguishAdapter, for the full
 * device view. It shows the sex value as stored, with no code mapping. It adds the capture device
 * as getDeviceUnique and location name joined by a slash. It formats the created time with
 * CommonUtils.getDateStr. A tap on the notification count goes to the caller's itemClick listener,
 * and the row position is on the view's tag.
 */
package com.elreza.intelligencecameralightapp.Device.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.elreza.intelligencecameralightapp.Device.DeviceContact;
import com.elreza.intelligencecameralightapp.Device.fragment.DeviceDistinguishFragment;
import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.Statistics.entity.DistinguishRecord;
import com.elreza.intelligencecameralightapp.Statistics.viewholder.StatistcsMainViewHolder;
import com.elreza.intelligencecameralightapp.utils.CommonUtils;
import com.elreza.intelligencecameralightapp.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class DeviceDistinguishMainAdapter extends RecyclerView.Adapter<StatistcsMainViewHolder> {
    private DistinguishRecord record;
    private List<DistinguishRecord> data = new ArrayList<>();
    private Context mContext;
    private DeviceContact.View mView;
    private DeviceDistinguishFragment.itemClick mItemClick;

    public DeviceDistinguishMainAdapter(DeviceContact.View view, Context context, List<DistinguishRecord> dt, DeviceDistinguishFragment.itemClick itemClick) {
        mContext = context;
        data = dt;
        mView = view;
        mItemClick = itemClick;
    }

    @Override
    public StatistcsMainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.devicedistinguish_list_item, parent, false);
        StatistcsMainViewHolder cv = new StatistcsMainViewHolder(view);
        return cv;
    }

    @Override
    public void onBindViewHolder(StatistcsMainViewHolder holder, int position) {
        // The shared record field is overwritten for each row, so it only holds the last bound
        // record.
        record = data.get(position);
        holder.mNametv.setText(record.getName());
        holder.mMaletv.setText(record.getSex());
        holder.mMobiletv.setText(record.getPhone());
        holder.mGrouptv.setText(record.getGroupName());
        holder.mCaptureDevicetv.setText(record.getDeviceUnique() + "/" + record.getLocationName());
        // createdTime has to parse as a long. getDateStr is used here, while the other adapter
        // uses getDateTimeSecondStr.
        holder.mCaptureTimetv.setText(CommonUtils.getDateStr(Long.valueOf(record.getCreatedTime())));
        holder.mTriggertv.setText(record.getNotificationCount());
        // Picture comes from the image server base plus picUrl; device_location covers loading and
        // failure.
        Glide.with(mContext).load(Constants.HTTP_URL_IMAGESERVER + record.getPicUrl())
                .placeholder(R.drawable.device_location).error(R.drawable.device_location).centerCrop()
                .into(holder.mHeaderiv);
        // The tag is refreshed on each bind so a recycled holder reports its new position.
        holder.mTriggertv.setTag(position);
        holder.mTriggertv.setOnClickListener(mItemClick);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
