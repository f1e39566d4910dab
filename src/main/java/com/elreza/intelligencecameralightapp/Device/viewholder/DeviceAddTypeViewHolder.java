/*
 * Caches a device-type row's icon and check box once, when the row is created, so the adapter can
 * set them on each bind without searching the view tree again.
 */
package com.elreza.intelligencecameralightapp.Device.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.elreza.intelligencecameralightapp.R;

public class DeviceAddTypeViewHolder extends RecyclerView.ViewHolder {
    public ImageView mDeviceTypeIv;
    public CheckBox mDeviceTypeCb;
    public DeviceAddTypeViewHolder(final View itemView) {
        super(itemView);
        mDeviceTypeIv = itemView.findViewById(R.id.item_devicetype_iv);
        mDeviceTypeCb = itemView.findViewById(R.id.item_devicetype_cb);
    }
}
