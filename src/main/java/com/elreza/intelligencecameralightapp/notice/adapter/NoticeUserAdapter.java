/*
 * Binds each notified-person record from the caller's list to a list row, filling five text fields
 * and two images. onCreateViewHolder inflates the row and passes the type given at construction to
 * the holder. onBindViewHolder fills a row only when that type is 0; for any other type, rows keep
 * whatever the inflated layout or an earlier bind left in them.
 */
package com.elreza.intelligencecameralightapp.notice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.notice.entity.NoticeUserList;
import com.elreza.intelligencecameralightapp.utils.Constants;
import com.elreza.intelligencecameralightapp.utils.glideutils.GlideCircleTransform;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:设备关联 接收通知类型用户RecyclerView 适配器
 */
public class NoticeUserAdapter extends RecyclerView.Adapter<NoticeUsreListViewHolder> {

    private Context mContext;
    /**
     * Handed to every holder. Binding fills rows only when it is 0.
     */
    private int mType;
    /**
     * The constructor replaces this empty list with the caller's list itself, not a copy, so
     * changes the caller makes show up once RecyclerView is notified.
     */
    private List<NoticeUserList> data = new ArrayList<NoticeUserList>();

    public NoticeUserAdapter(Context mContext,int type,List<NoticeUserList> dt) {
        this.mContext = mContext;
        this.mType=type;
        this.data=dt;
    }
    @Override
    public NoticeUsreListViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notice_member_list_item, parent, false);
        NoticeUsreListViewHolder cv = new NoticeUsreListViewHolder(view, mType);
        return cv;
    }

    @Override
    public void onBindViewHolder(final NoticeUsreListViewHolder holder, final int position) {
        NoticeUserList userinfo =data.get(position);

        if (this.mType==0) {//通知人员RecyclerView
            // A uuid of "0" marks a person not on record. Both images use the msr drawable, the
            // name reads 未登记人员, and the other fields are cleared, which also removes text left in
            // a reused holder.
            if (!"0".equals(userinfo.getUuid())) {
                holder.mNoticeMemberNametv.setText(userinfo.getName());
                // Sex 1 shows 男 and any other value shows 女. Alarm state 0 shows 正常 and any other
                // value shows 告警.
                holder.mNoticeMembergerdertv.setText(userinfo.getSex() == 1 ? "男" : "女");
                holder.mNoticeMembermobiletv.setText(userinfo.getPhone());
                holder.mNoticeMemberGrouptv.setText(userinfo.getGroupName());
                holder.mNoticeMemberStatetv.setText(userinfo.getAlarmState() == 0 ? "正常" : "告警");
                // Image paths are relative, so they get the image server prefix. The first image
                // is shown fitted and the second is cropped to a circle. Both show mr_head while
                // loading or when loading fails.
                Glide.with(mContext).load(Constants.HTTP_URL_IMAGESERVER + data.get(position).getShowPic()).placeholder(R.drawable.mr_head).error(R.drawable.mr_head).fitCenter().into(holder.mNoticeMemberhead1iv);
                Glide.with(mContext).load(Constants.HTTP_URL_IMAGESERVER + data.get(position).getComparisonPic()).placeholder(R.drawable.mr_head).error(R.drawable.mr_head).transform(new GlideCircleTransform(mContext)).fitCenter().into(holder.mNoticeMemberhead2iv);
            } else {
                Glide.with(mContext).load(R.drawable.msr).placeholder(R.drawable.msr).error(R.drawable.msr).fitCenter().into(holder.mNoticeMemberhead1iv);
                Glide.with(mContext).load(R.drawable.msr).placeholder(R.drawable.msr).error(R.drawable.msr).fitCenter().into(holder.mNoticeMemberhead2iv);
                holder.mNoticeMemberNametv.setText("未登记人员");
                holder.mNoticeMembergerdertv.setText("");
                holder.mNoticeMembermobiletv.setText("");
                holder.mNoticeMemberGrouptv.setText("");
                holder.mNoticeMemberStatetv.setText("");
            }

        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

}
