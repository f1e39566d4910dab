/*
 * Binds notice record entries into RecyclerView rows that all use one layout. Each row shows the
 * formatted creation time, the device id and location joined by "/", the content text, and a
 * centre-cropped image from the image server. The target and content text views carry the row
 * position as their tag and share the caller's click listener, which decides what a click does.
 */
package com.elreza.intelligencecameralightapp.notice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.notice.NoticeRecordContact;
import com.elreza.intelligencecameralightapp.notice.entity.NoticeRecord;
import com.elreza.intelligencecameralightapp.utils.CommonUtils;
import com.elreza.intelligencecameralightapp.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:通知记录适配器
 */
public class NoticeRecordAdapter extends RecyclerView.Adapter<NoticeRecordMainViewHolder> {

    private Context mContext;
    private NoticeRecordContact.View mView;
    /**
     * Holds only the entry from the most recent bind; each onBindViewHolder call overwrites it, so
     * it does not belong to any one row.
     */
    private NoticeRecord record;
    private View.OnClickListener mItemClick;

    private List<NoticeRecord> data = new ArrayList<>();

    public NoticeRecordAdapter(NoticeRecordContact.View view, Context mContext, List<NoticeRecord> dt, View.OnClickListener itemClick) {
        this.mContext = mContext;
        this.data = dt;
        this.mView = view;
        this.mItemClick = itemClick;
    }

    @Override
    public NoticeRecordMainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //利用LayoutInflater获得View
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.noticerecord_list_item, parent, false);
        NoticeRecordMainViewHolder cv = new NoticeRecordMainViewHolder(view);
        return cv;
    }

    @Override
    public void onBindViewHolder(final NoticeRecordMainViewHolder holder, int position) {
        //将数据与界面进行绑定的操作
        record = data.get(position);
        // createdTime is parsed with Long.valueOf before formatting, so non-numeric text throws
        // NumberFormatException.
        holder.mTimetv.setText(CommonUtils.getDateTimeSecondStr(Long.valueOf(record.getCreatedTime())));
        // For example, device "D1" at location "Hall" is shown as "D1/Hall"; a null part is shown
        // as "null".
        holder.mDevicetv.setText(record.getDeviceUnique() + "/" + record.getLocationName());
        holder.mTZNRtv.setText(record.getContent());
        // setFlags replaces the paint's whole flag set with 8, which is why anti-aliasing is
        // switched back on right after.
        holder.mTZDXtv.getPaint().setFlags(8);
        holder.mTZDXtv.getPaint().setAntiAlias(true);
        // The position tag lets the shared listener find which record a click came from.
        holder.mTZDXtv.setTag(position);
        holder.mTZDXtv.setOnClickListener(mItemClick);

        holder.mTZNRtv.setTag(position);
        holder.mTZNRtv.setOnClickListener(mItemClick);

        // mr_head is shown while loading and if the image fails.
        Glide.with(mContext).load(Constants.HTTP_URL_IMAGESERVER + record.getPicUrl()).placeholder(R.drawable.mr_head).error(R.drawable.mr_head).centerCrop().
                into(holder.mHeaderiv);

    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
