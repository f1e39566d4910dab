/*
 * Shows one row per DeviceInList with its creation time, device name and location name, all in a
 * single layout. Each bind reads the record at the given position straight from the list passed to
 * the constructor, which is kept by reference. Rows have no click handling here.
 */
package com.elreza.intelligencecameralightapp.Device.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elreza.intelligencecameralightapp.Device.entity.DeviceInList;
import com.elreza.intelligencecameralightapp.Device.viewholder.DeviceNoticeTrigViewHolder;
import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceNoticeTrigAdapter extends RecyclerView.Adapter<DeviceNoticeTrigViewHolder> {
    private List<DeviceInList> data = new ArrayList<>();
    private int mType;
    private Context mContext;
    public DeviceNoticeTrigAdapter(Context context, List<DeviceInList> dt) {
        this.mContext = context;
        this.data = dt;
    }

    @Override
    public DeviceNoticeTrigViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_devicenoticetrig, parent, false);
        DeviceNoticeTrigViewHolder cv = new DeviceNoticeTrigViewHolder(view);
        return cv;
    }

    @Override
    public void onBindViewHolder(DeviceNoticeTrigViewHolder holder, int position) {
        // The creation time string is parsed to a long before formatting, so a null or non-numeric
        // value throws NumberFormatException.
        holder.mTimeTv.setText(CommonUtils.getDateStr(Long.valueOf(data.get(position).getCreatedTime())));
        // length() is called on the device name and, below, the location name, so both must be
        // non-null for every record.
        if (data.get(position).getDeviceName().length()<=12){
            holder.mNameIv.setVisibility(View.GONE);
        }else {
            holder.mNameIv.setVisibility(View.GONE);
        }

        if (data.get(position).getLocationName().length()<=12){
            holder.mContentIv.setVisibility(View.GONE);
        }else {
            holder.mContentIv.setVisibility(View.GONE);
        }

        // Text is set on every bind, replacing whatever a recycled holder showed before.
        holder.mNameTv.setText(data.get(position).getDeviceName());
        holder.mContentTv.setText(data.get(position).getLocationName());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
