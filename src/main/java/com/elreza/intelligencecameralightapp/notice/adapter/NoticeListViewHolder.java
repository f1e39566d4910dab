/*
 * Holds the child views of one notice row for a RecyclerView, in one of two layouts chosen by the
 * item type passed to the constructor. Type 0 looks up the list-style views, and any other type
 * looks up the grid-style views. The grid views include three avatar containers for one, two or
 * three heads and an overdue marker. Fields that belong to the other layout stay null. The
 * position helpers shift RecyclerView positions down by two, so they can index the underlying data
 * directly.
 */
package com.elreza.intelligencecameralightapp.notice.adapter;

import com.elreza.intelligencecameralightapp.R;

public class NoticeListViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder {

    /**
     * Among these, mNoticelistRecordtv is an ImageView despite its name, and only the list layout
     * fills it.
     */
    public android.widget.ImageView mNoticelistsbdx1iv,
            mNoticelistsbdx2iv,
            mNoticeOverdueIv,
            mNoticegridSingleheaderiv,
            mNoticegriDoubleheader1iv,
            mNoticegriDoubleheader2iv,
            mNoticegriThreeheader1iv,
            mNoticegriThreeheader2iv,
            mNoticegriThreeheader3iv,
            mNoticelistRecordtv;
    /**
     * Fields prefixed mNoticelist are set only for type 0, and those prefixed mNoticegrid or
     * mMerbergrid only for other types, so binding code must check the type before touching them.
     */
    public android.widget.TextView mNoticelistsbsbtv,
            mNoticelisttznrtv,
            mNoticelistGrouptv,
            mNoticelistlooktv,
            mNoticelistedittv,
            mMerbergridedittv,
            mNoticelistdeletetv,
            mNoticegridsbdxtv,
            mNoticegridtimestv,
            mNoticegridsbsbtv,
            mNoticegridtznrtv,
            mNoticegridGrouptv,
            mNoticegridlooktv,
            mNoticegriddeletetv,
            mNoticelistcopytv,
            mNoticegridcopytv,
            mNoticegridRecordtv;
    /**
     * Set only for non-zero item types, where they hold the single, double and triple avatar
     * arrangements.
     */
    public android.widget.LinearLayout singleHeadLL;
    public android.widget.RelativeLayout doubleHeadLL;
    public android.widget.RelativeLayout threeHeadLL;

    public NoticeListViewHolder(android.view.View itemView, int itemType) {
        super(itemView);
        // Any value other than 0, including negatives, falls to the grid branch.
        if (itemType == 0) {
            mNoticelistsbdx1iv = (android.widget.ImageView) itemView.findViewById(R.id.notice_list_item_sbdx1_iv);
            mNoticelistsbdx2iv = (android.widget.ImageView) itemView.findViewById(R.id.notice_list_item_sbdx2_iv);
            mNoticelistsbsbtv = (android.widget.TextView) itemView.findViewById(R.id.notice_list_sbsb_tv);
            mNoticelisttznrtv = (android.widget.TextView) itemView.findViewById(R.id.notice_list_tznr_tv);
            mNoticelistGrouptv = (android.widget.TextView) itemView.findViewById(R.id.notice_list_noticegroup_tv);
            mNoticelistRecordtv = (android.widget.ImageView) itemView.findViewById(R.id.notice_list_record_tv);
            mNoticelistlooktv = (android.widget.TextView) itemView.findViewById(R.id.notice_list_item_look_tv);
            mNoticelistedittv = (android.widget.TextView) itemView.findViewById(R.id.notice_list_item_edit_tv);
            mNoticelistdeletetv = (android.widget.TextView) itemView.findViewById(R.id.notice_list_item_delete_tv);
            mNoticelistcopytv = (android.widget.TextView) itemView.findViewById(R.id.notice_list_item_copy_tv);
        } else {
            singleHeadLL = (android.widget.LinearLayout) itemView.findViewById(R.id.single_head_ll);
            mNoticegridSingleheaderiv = (android.widget.ImageView) itemView.findViewById(R.id.notice_grid_item_singleheader_iv);
            doubleHeadLL = (android.widget.RelativeLayout) itemView.findViewById(R.id.double_head_ll);
            mNoticegriDoubleheader1iv = (android.widget.ImageView) itemView.findViewById(R.id.notice_grid_item_doubleheader1_iv);
            mNoticegriDoubleheader2iv = (android.widget.ImageView) itemView.findViewById(R.id.notice_grid_item_doubleheader2_iv);
            threeHeadLL = (android.widget.RelativeLayout) itemView.findViewById(R.id.three_head_ll);
            mNoticegriThreeheader1iv = (android.widget.ImageView) itemView.findViewById(R.id.notice_grid_item_threeheader1_iv);
            mNoticegriThreeheader2iv = (android.widget.ImageView) itemView.findViewById(R.id.notice_grid_item_threeheader2_iv);
            mNoticegriThreeheader3iv = (android.widget.ImageView) itemView.findViewById(R.id.notice_grid_item_threeheader3_iv);
            mNoticegridsbdxtv = (android.widget.TextView) itemView.findViewById(R.id.notice_grid_sbdx_tv);
            mNoticegridtimestv = (android.widget.TextView) itemView.findViewById(R.id.notice_grid_times_tv);
            mNoticegridsbsbtv = (android.widget.TextView) itemView.findViewById(R.id.notice_grid_sbsb_tv);
            mNoticegridtznrtv = (android.widget.TextView) itemView.findViewById(R.id.notice_grid_tznr_tv);
            mNoticegridGrouptv = (android.widget.TextView) itemView.findViewById(R.id.notice_grid_noticegroup_tv);
            mNoticegridRecordtv = (android.widget.TextView) itemView.findViewById(R.id.notice_grid_item_record_tv);
            mNoticegridlooktv = (android.widget.TextView) itemView.findViewById(R.id.notice_grid_item_look_tv);
            mMerbergridedittv = (android.widget.TextView) itemView.findViewById(R.id.notice_grid_item_edit_tv);
            mNoticegriddeletetv = (android.widget.TextView) itemView.findViewById(R.id.notice_grid_item_delete_tv);
            mNoticegridcopytv = (android.widget.TextView) itemView.findViewById(R.id.notice_grid_item_copy_tv);
            mNoticeOverdueIv = (android.widget.ImageView) itemView.findViewById(R.id.notice_overdue_iv);
        }
    }

    /**
     * Looks up no views, so every field stays null; it suits only rows whose binding needs nothing
     * beyond itemView.
     */
    public NoticeListViewHolder(android.view.View itemView) {
        super(itemView);
    }

    // The positions below leave out the first two items of the list.
    @Deprecated
    public final int getIPosition() {
        // Wraps the deprecated getPosition with the same offset, e.g. position 2 becomes data
        // index 0.
        return getPosition() - 2;
    }

    public final int getILayoutPosition() {
        // Positions 0 and 1 give -2 and -1, so callers must reject negative results before
        // indexing data.
        return getLayoutPosition() - 2;
    }

    public final int getIAdapterPosition() {
        // When the holder is not bound, getAdapterPosition returns NO_POSITION (-1), which this
        // turns into -3, so any negative result means there is no data item.
        return getAdapterPosition() - 2;
    }

    public final int getIOldPosition() {
        // Applies the same offset to the position before the last layout pass, e.g. old position 4
        // gives index 2.
        return getOldPosition() - 2;
    }

    public final long getIItemId() {
        // Unlike the position helpers, this passes the id through with no offset.
        return getItemId();
    }

    public final int getIItemViewType() {
        // Passes the view type through unchanged.
        return getItemViewType();
    }
}
