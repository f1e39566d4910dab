/*
 * Caches the two image views and five text views of a notice member row so the adapter can bind
 * them directly. Lookups happen once, when the holder is created. A missing id in the inflated
 * layout leaves its field null, and any later binding to it fails.
 */
package com.elreza.intelligencecameralightapp.notice.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elreza.intelligencecameralightapp.R;

/**
 * 识别对象(通知人员)列表的一行(notice_member_list_item)(itemType: 列表类型，同一布局)
 */
public class NoticeUsreListViewHolder extends RecyclerView.ViewHolder {

    /**
     * Bound to the head1 and head2 image views of the row.
     */
    public ImageView mNoticeMemberhead1iv, mNoticeMemberhead2iv;
    public TextView mNoticeMemberNametv,
            mNoticeMembergerdertv,
            mNoticeMembermobiletv,
            mNoticeMemberGrouptv,
            mNoticeMemberStatetv;

    public NoticeUsreListViewHolder(View itemView, int itemType) {
        super(itemView);
        mNoticeMemberhead1iv = (ImageView) itemView.findViewById(R.id.notice_member_head1_iv);
        mNoticeMemberhead2iv = (ImageView) itemView.findViewById(R.id.notice_member_head2_iv);
        mNoticeMemberNametv = (TextView) itemView.findViewById(R.id.notice_member_name_tv);
        // The gerder field is bound to the gender text view.
        mNoticeMembergerdertv = (TextView) itemView.findViewById(R.id.notice_member_gender_tv);
        mNoticeMembermobiletv = (TextView) itemView.findViewById(R.id.notice_member_mobile_tv);
        mNoticeMemberGrouptv = (TextView) itemView.findViewById(R.id.notice_member_group_tv);
        mNoticeMemberStatetv = (TextView) itemView.findViewById(R.id.notice_member_state_tv);
    }
}
