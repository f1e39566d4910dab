/*
 * Caches the image view and four text views of a notice record row so the adapter can bind them
 * without repeated lookups. Every id must be present in the inflated row layout, or the matching
 * field is null.
 */
package com.elreza.intelligencecameralightapp.notice.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elreza.intelligencecameralightapp.R;

/**
 * 通知记录列表的一行(noticerecord_list_item)
 */
public class NoticeRecordMainViewHolder extends RecyclerView.ViewHolder {

    /**
     * Bound to the row's header image view.
     */
    public ImageView mHeaderiv;
    public TextView mTimetv;
    public TextView mDevicetv;
    public TextView mTZNRtv;
    public TextView mTZDXtv;

    public NoticeRecordMainViewHolder(View itemView) {
        super(itemView);
        mHeaderiv = (ImageView) itemView.findViewById(R.id.noticerecord_item_header_iv);
        mTimetv = (TextView) itemView.findViewById(R.id.noticerecord_item_time_tv);
        mDevicetv = (TextView) itemView.findViewById(R.id.noticerecord_item_device_tv);
        // mTZNRtv and mTZDXtv are bound to the tznr and tzdx text views of the row.
        mTZNRtv = (TextView) itemView.findViewById(R.id.noticerecord_item_tznr_tv);
        mTZDXtv = (TextView) itemView.findViewById(R.id.noticerecord_item_tzdx_tv);
    }
}
