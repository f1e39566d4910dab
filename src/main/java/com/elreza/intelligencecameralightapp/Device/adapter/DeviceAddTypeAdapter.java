/*
 * Shows DeviceType entries as checkboxes, each labelled with the type name and paired with an
 * image that Glide loads from the image server. Check changes go to the
 * AddDeviceFragment.itemCheck listener passed to the constructor. Each checkbox carries its
 * position as an Integer tag for that listener. An mType of 2 disables every checkbox for viewing
 * only; any other value leaves them enabled.
 */
package com.elreza.intelligencecameralightapp.Device.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.elreza.intelligencecameralightapp.Device.entity.DeviceType;
import com.elreza.intelligencecameralightapp.Device.fragment.AddDeviceFragment;
import com.elreza.intelligencecameralightapp.Device.viewholder.DeviceAddTypeViewHolder;
import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class DeviceAddTypeAdapter extends RecyclerView.Adapter<DeviceAddTypeViewHolder> {
    private List<DeviceType> mData = new ArrayList<>();
    private Context mContext;
    public AddDeviceFragment.itemCheck mItemCheck;
    private int mType = 0; // 标记是跳转 0  还是查看 2

    public DeviceAddTypeAdapter(Context context, List<DeviceType> data, AddDeviceFragment.itemCheck itemCheck, int type) {
        mContext = context;
        // The caller's list is kept by reference, so its changes show once the adapter is
        // notified.
        mData = data;
        mItemCheck = itemCheck;
        mType = type;
    }

    // 创建ViewHolder
    @Override
    public DeviceAddTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_type, parent, false);
        DeviceAddTypeViewHolder viewHolder = new DeviceAddTypeViewHolder(view);
        return viewHolder;
    }

    // 绑定ViewHolder
    @Override
    public void onBindViewHolder(DeviceAddTypeViewHolder holder, int position) {

        // The check state is set from the data on each bind, so a recycled holder does not keep
        // the previous item's state.
        if (mData.get(position).isChecked()) {
            holder.mDeviceTypeCb.setChecked(true);
        } else {
            holder.mDeviceTypeCb.setChecked(false);
        }
        holder.mDeviceTypeCb.setTag(position);

        holder.mDeviceTypeCb.setOnCheckedChangeListener(mItemCheck);
        holder.mDeviceTypeCb.setText(mData.get(position).getName());
        // The image URL is the image server base plus the item's picUrl. While the image loads, or
        // if the load fails, device_location is shown.
        Glide.with(mContext).load(Constants.HTTP_URL_IMAGESERVER + mData.get(position).getPicUrl())
                .placeholder(R.drawable.device_location).error(R.drawable.device_location).centerCrop()
                .into(holder.mDeviceTypeIv);
        if (mType == 2) { // 查看是不能更改的
            holder.mDeviceTypeCb.setEnabled(false);
        } else { // 修改是可以勾选
            holder.mDeviceTypeCb.setEnabled(true);
        }
    }

    //内容项数量
    @Override
    public int getItemCount() {
        return mData.size();
    }
}
