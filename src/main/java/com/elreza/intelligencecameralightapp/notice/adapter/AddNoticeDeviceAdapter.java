/*
 * Shows a list of DeviceInList entries in notice_device_list_item rows through
 * NoticeDeviceViewHolder. A type code chosen at construction is handed to every holder and also
 * decides whether binding fills the text. Rows are inflated with their parent but with
 * attachToRoot false, as RecyclerView needs, so the parent's layout params apply.
 */
package com.elreza.intelligencecameralightapp.notice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elreza.intelligencecameralightapp.Device.entity.DeviceInList;
import com.elreza.intelligencecameralightapp.R;

import java.util.ArrayList;
import java.util.List;

public class AddNoticeDeviceAdapter extends RecyclerView.Adapter<NoticeDeviceViewHolder> {

    private Context mContext;
    /**
     * Set once in the constructor. onBindViewHolder fills the texts only when it is 0, so for
     * other values rows keep whatever text the layout or an earlier bind left in them.
     */
    private int mType = 0;
    private List<DeviceInList> data = new ArrayList<>();
    public AddNoticeDeviceAdapter(Context context, int type, List<DeviceInList> datas){
        mContext = context;
        mType = type;
        // Kept by reference and must not be null, since getItemCount and onBindViewHolder call it
        // directly.
        data = datas;
    }
    @Override
    public NoticeDeviceViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.notice_device_list_item, viewGroup, false);
        NoticeDeviceViewHolder cv = new NoticeDeviceViewHolder(view, mType);
        return cv;
    }

    @Override
    public void onBindViewHolder(NoticeDeviceViewHolder noticeDeviceViewHolder, int position) {
        DeviceInList device = data.get(position);
        // only type 0 fills in the device fields
        if(mType == 0){
            noticeDeviceViewHolder.mDevicenumtv.setText(device.getDeviceUnique());
            noticeDeviceViewHolder.mDevicemodeltv.setText(device.getDeviceName());
            noticeDeviceViewHolder.mDevicelistaddresstv.setText(device.getLocationName());
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
