/*
 * Holds direct references to the child views of one member row, so binding need not search the
 * layout each time. The type passed in picks which set of fields gets filled: type 0 fills the
 * list fields and any other value fills the grid fields. The set not chosen stays null, so a
 * holder must be bound with the same type it was built with. Further accessors report the holder's
 * positions shifted down by two, and pass through its item id and view type unchanged.
 */
package com.elreza.intelligencecameralightapp.Consumer.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elreza.intelligencecameralightapp.R;

public class MemberViewHolder extends RecyclerView.ViewHolder {
        /**
         * 会员列表视图
         */
        public TextView mMemberlistTimetv;
        public ImageView mMemberlistshowheaderiv;
        public ImageView mMemberlistrecognitionheaderiv;
        public TextView mMemberlistNametv;
        public TextView mMemberlistGerdertv;
        public TextView mMemberlistMobiletv;
        public TextView mMemberlistGrouptv;
        /**
         * Declared as ImageView even though its name ends in tv, matching the cast in the
         * constructor; the grid counterpart below is a TextView.
         */
        public ImageView mMemberlistRecordtv;
        public TextView mMemberlistlooktv;
        public TextView mMemberlistedittv;
        public TextView mMemberlistdeletetv;
        /**
         * 会员网格视图
         */
        public LinearLayout mMembergridHeaderLL;
        public ImageView mMembergridHeaderiv;
        public TextView mMembergridNametv;
        public TextView mMembergridgerdertv;
        public TextView mMembergridMobiletv;
        public TextView mMembergridGrouptv;
        public TextView mMembergridRecordtv;
        public TextView mMembergridlooktv;
        public TextView mMerbergridedittv;
        public TextView mMembergriddeletetv;
        /**
         * Alarm badge, which the adapter shows or hides for each member.
         */
        public TextView mMembergridalarmtv;

        public MemberViewHolder(View itemView, int type) {
            super(itemView);
            // type 0 is the list layout, anything else the grid layout
            if (type == 0) {
                // Each cast expects that id to exist in the list layout with this view class; a
                // missing id gives null, and a different class throws ClassCastException.
                mMemberlistshowheaderiv = (ImageView) itemView.findViewById(R.id.member_list_item_showheader_iv);
                mMemberlistrecognitionheaderiv = (ImageView) itemView.findViewById(R.id.member_list_item_recognitionheader_iv);
                mMemberlistNametv = (TextView) itemView.findViewById(R.id.member_list_name_tv);
                mMemberlistGerdertv = (TextView) itemView.findViewById(R.id.member_list_gerder_tv);
                mMemberlistMobiletv = (TextView) itemView.findViewById(R.id.member_list_mobile_tv);
                mMemberlistGrouptv = (TextView) itemView.findViewById(R.id.member_list_devicegroup_tv);
                mMemberlistRecordtv = (ImageView) itemView.findViewById(R.id.member_list_record_tv);
                mMemberlistlooktv = (TextView) itemView.findViewById(R.id.member_list_devicelook_tv);
                mMemberlistedittv = (TextView) itemView.findViewById(R.id.member_list_deviceedit_tv);
                mMemberlistdeletetv = (TextView) itemView.findViewById(R.id.member_list_devicedelete_tv);
            } else {
                // These ids belong to the grid layout; the list fields above stay null for a grid
                // holder.
                mMembergridHeaderLL = (LinearLayout) itemView.findViewById(R.id.member_grid_item_header_layout);
                mMembergridHeaderiv = (ImageView) itemView.findViewById(R.id.member_grid_item_header_iv);
                mMembergridNametv = (TextView) itemView.findViewById(R.id.member_grid_item_name_tv);
                mMembergridgerdertv = (TextView) itemView.findViewById(R.id.member_grid_gender_tv);
                mMembergridMobiletv = (TextView) itemView.findViewById(R.id.member_grid_mobile_tv);
                mMembergridGrouptv = (TextView) itemView.findViewById(R.id.member_grid_devicegroup_tv);
                mMembergridRecordtv = (TextView) itemView.findViewById(R.id.member_grid_item_record_tv);
                mMembergridlooktv = (TextView) itemView.findViewById(R.id.member_grid_item_look_tv);
                mMerbergridedittv = (TextView) itemView.findViewById(R.id.member_grid_item_edit_tv);
                mMembergriddeletetv = (TextView) itemView.findViewById(R.id.member_grid_item_delete_tv);
                mMembergridalarmtv = (TextView) itemView.findViewById(R.id.member_grid_alarm_tv);
            }
        }
    /**
     * Assigns no view fields, so all of them stay null; only the two-argument constructor builds a
     * holder that ConsumerListAdapter can bind.
     */
    public MemberViewHolder(View itemView) {
    super(itemView);
}


    /**
     * Returns getPosition() - 2.
     *
     * @return getPosition() - 2
     * @deprecated Please use {@link #getIAdapterPosition} instead.
     */
    @Deprecated
    public final int getIPosition() {
        // getPosition is RecyclerView's deprecated alias for the layout position; for example, a
        // position of 5 gives 3.
        return getPosition() - 2;
    }

    /**
     * Returns the layout position of this ViewHolder, offset by 2.
     *
     * @return getLayoutPosition() - 2
     * @see #getIAdapterPosition()
     */
    public final int getILayoutPosition() {
        // A holder laid out at position 2 returns 0, so layout positions 0 and 1 come out as
        // negative values.
        return getLayoutPosition() - 2;
    }

    /**
     * Returns the adapter position of this ViewHolder, offset by 2.
     *
     * @return getAdapterPosition() - 2
     * @see #getILayoutPosition()
     */
    public final int getIAdapterPosition() {
        // When RecyclerView has no adapter position it reports NO_POSITION (-1), which this
        // returns as -3, so callers must compare against -3 to detect that case.
        return getAdapterPosition() - 2;
    }

    /**
     * Returns the old adapter position of this ViewHolder, offset by 2.
     *
     * @return getOldPosition() - 2
     */
    public final int getIOldPosition() {
        // When no old position is recorded, getOldPosition gives -1, which comes out here as -3.
        return getOldPosition() - 2;
    }

    /**
     * @return The id of the ViewHolder when it is bound to an item in the Adapter.
     */
    public final long getIItemId() {
        // A plain pass-through with no offset, unlike the position accessors; RecyclerView leaves
        // the id as NO_ID (-1) unless the adapter has stable ids.
        return getItemId();
    }

    /**
     * @return The type of this ViewHolder.
     */
    public final int getIItemViewType() {
        // Also unshifted. ConsumerListAdapter does not override getItemViewType, so its holders
        // report the default view type 0, whatever layout type was passed to the constructor.
        return getItemViewType();
    }

}
