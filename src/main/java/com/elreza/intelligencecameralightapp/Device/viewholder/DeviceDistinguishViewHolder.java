/*
 * Caches six text views and one capture image from a recognition-record row, so binding code can
 * fill them directly on every bind.
 */
package com.elreza.intelligencecameralightapp.Device.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elreza.intelligencecameralightapp.R;

public class DeviceDistinguishViewHolder extends RecyclerView.ViewHolder {
    public TextView mNameTv, mMaleTv, mMobileTv, mGroupTv, mTimeTv, mTriggerTv;
    public ImageView mCatchIv;

    public DeviceDistinguishViewHolder(final View itemView) {
         super(itemView);
        mNameTv = (TextView) itemView.findViewById(R.id.device_distinguish_name_tv);
        mMaleTv = (TextView) itemView.findViewById(R.id.device_distinguish_male_tv);
        mMobileTv = (TextView)itemView. findViewById(R.id.device_distinguish_mobile_tv);
        mGroupTv = (TextView) itemView.findViewById(R.id.device_distinguish_group_tv);
        mTimeTv = (TextView) itemView.findViewById(R.id.device_distinguish_time_tv);
        mTriggerTv = (TextView) itemView.findViewById(R.id.device_distinguish_triggersum_tv);
        // The capture image is looked up by a notice-trigger id, so the row layout must contain a
        // view with that id; otherwise findViewById returns null and mCatchIv stays null.
        mCatchIv = (ImageView) itemView.findViewById(R.id.device_noticetrig_name_iv);
    }
}
