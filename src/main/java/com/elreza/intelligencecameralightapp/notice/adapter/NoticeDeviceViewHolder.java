/*
 * Caches the three text views of a notice device row, number, model and address, so the adapter
 * can set their text when it binds without looking them up again. Each id must exist in the
 * inflated layout, or its field is null and binding fails.
 */
package com.elreza.intelligencecameralightapp.notice.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elreza.intelligencecameralightapp.R;

/**
 * 通知识别设备列表的一行(notice_device_list_item)(itemType: 列表类型，同一布局)
 */
public class NoticeDeviceViewHolder extends RecyclerView.ViewHolder {

    public TextView mDevicenumtv, mDevicemodeltv, mDevicelistaddresstv;

    public NoticeDeviceViewHolder(View itemView, int itemType) {
        super(itemView);
        mDevicenumtv = (TextView) itemView.findViewById(R.id.notice_device_num_tv);
        mDevicemodeltv = (TextView) itemView.findViewById(R.id.notice_device_model_tv);
        mDevicelistaddresstv = (TextView) itemView.findViewById(R.id.notice_device_address_tv);
    }
}
