/*
 * Caches three text views and two images from a notice-trigger row once at creation, so the bind
 * step can set time, name and content directly.
 */
package com.elreza.intelligencecameralightapp.Device.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elreza.intelligencecameralightapp.R;

public class DeviceNoticeTrigViewHolder extends RecyclerView.ViewHolder {
    public TextView mContentTv,mTimeTv,mNameTv;
    public ImageView mNameIv,mContentIv;
    public DeviceNoticeTrigViewHolder(final View itemView) {
         super(itemView);
        mTimeTv = (TextView) itemView.findViewById(R.id.device_noticetrig_time_tv);
        mNameTv = (TextView) itemView.findViewById(R.id.device_noticetrig_name_tv);
        mContentTv = (TextView) itemView.findViewById(R.id.device_noticetrig_content_tv);
        // DeviceDistinguishViewHolder looks up its capture image by this same id.
        mNameIv = (ImageView) itemView.findViewById(R.id.device_noticetrig_name_iv);
        mContentIv = (ImageView) itemView.findViewById(R.id.device_noticetrig_content_iv);
    }
}
