/*
 * Shows a list of DeviceInList records in a RecyclerView as either grid cards or list rows, chosen
 * once by the type passed to the constructor. onCreateViewHolder inflates the layout for that type
 * and hands the same type to the holder, and onBindViewHolder fills only the views of that mode,
 * so the type must stay fixed while holders exist. The four action views of every row carry the
 * row position as their tag and share one click listener, which reads the tag to find the tapped
 * record. The list is kept by reference, so the caller changes it and then notifies the adapter.
 */
package com.elreza.intelligencecameralightapp.Device.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.elreza.intelligencecameralightapp.Device.DeviceContact;
import com.elreza.intelligencecameralightapp.Device.entity.DeviceInList;
import com.elreza.intelligencecameralightapp.Device.fragment.DeviceListFragment;
import com.elreza.intelligencecameralightapp.Device.viewholder.DeviceMainViewHolder;
import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.utils.CommonUtils;
import com.elreza.intelligencecameralightapp.utils.Constants;
import com.elreza.intelligencecameralightapp.utils.glideutils.GlideCircleTransform;

import java.util.ArrayList;
import java.util.List;

public class DeviceMainAdapter extends RecyclerView.Adapter<DeviceMainViewHolder> {
    private Context mContext;
    /**
     * The empty initial list is always replaced by the constructor argument, so the list passed in
     * must not be null or getItemCount will throw.
     */
    private List<DeviceInList> data = new ArrayList<>();
    private int mType;
    private DeviceContact.View mView;
    /**
     * One listener instance is attached to every action view of every row; it receives the tapped
     * view, whose Integer tag holds the position.
     */
    private DeviceListFragment.itemClick mItemClick;

    public DeviceMainAdapter(DeviceContact.View view, Context context, int type, List<DeviceInList> dt, DeviceListFragment.itemClick itemClick) {
        this.mContext = context;
        this.mType = type;
        this.data = dt;
        this.mView = view;
        this.mItemClick = itemClick;
    }

    @Override
    public DeviceMainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // A type of 0 selects the grid layout; any other value selects the list layout.
        if (mType == 0) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.device_grid_item, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.device_list_item, parent, false);
        }
        DeviceMainViewHolder cv = new DeviceMainViewHolder(view, mType);

        return cv;
    }

    @Override
    public void onBindViewHolder(DeviceMainViewHolder holder, int position) {
        DeviceInList device = data.get(position);
        if (mType == 0) {
            holder.mDevicegridNotv.setText(device.getDeviceUnique());//unique为唯一标识
            String pic;
            // The location picture wins when present; TextUtils.isEmpty treats null and "" alike,
            // so a location with no picture falls back to the device picture.
            if (!TextUtils.isEmpty(device.getLocationPic())) {
                pic = device.getLocationPic();
            } else {
                pic = device.getDevicePic();
            }
            // The stored picture is a relative path appended to the image server base, then
            // cropped to a circle before being shown.
            Glide
                    .with(mContext)
                    .load(Constants.HTTP_URL_IMAGESERVER + pic)
                    .fitCenter()
                    .transform(new GlideCircleTransform(mContext))
                    .into(holder.mDevicegridHeaderiv);
            holder.mDevicegridNotv.setText(device.getDeviceUnique());
            holder.mDevicegridTypetv.setText(device.getDeviceType());
            holder.mDevicegridHeadertv.setText(device.getLocationName());
            // A null or empty group name is shown as "不限".
            holder.mDevicegridGrouptv.setText(TextUtils.isEmpty(device.getGroupName()) ? "不限" : device.getGroupName());
            // Tags are rewritten on every bind, so a recycled holder never reports the position of
            // the row it showed before.
            holder.mDevicegriddeletetv.setTag(position);
            holder.mDevicegridedittv.setTag(position);
            holder.mDevicegridlooktv.setTag(position);
            holder.mDevicegridRecordtv.setTag(position);
            holder.mDevicegriddeletetv.setOnClickListener(mItemClick);
            holder.mDevicegridedittv.setOnClickListener(mItemClick);
            holder.mDevicegridlooktv.setOnClickListener(mItemClick);
            holder.mDevicegridRecordtv.setOnClickListener(mItemClick);
        } else {
            // The creation time is a numeric string; Long.valueOf throws NumberFormatException if
            // it is null or not a number.
            holder.mDevicelistTimetv.setText(CommonUtils.getDateStr(Long.valueOf(device.getCreatedTime())));
            holder.mDevicelistNotv.setText(device.getDeviceUnique());
            holder.mDevicelistLocationtv.setText(device.getLocationName());
            holder.mDevicelistGrouptv.setText(TextUtils.isEmpty(device.getGroupName()) ? "不限" : device.getGroupName());
            holder.mDevicelistdeletetv.setTag(position);
            holder.mDevicelistedittv.setTag(position);
            holder.mDevicelistlooktv.setTag(position);
            holder.mDevicelistRecordtv.setTag(position);
            holder.mDevicelistlooktv.setOnClickListener(mItemClick);
            holder.mDevicelistdeletetv.setOnClickListener(mItemClick);
            holder.mDevicelistedittv.setOnClickListener(mItemClick);
            holder.mDevicelistRecordtv.setOnClickListener(mItemClick);
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list, so it changes as soon as the caller edits that list.
        return data.size();
    }
}
