/*
 * Holds the widgets of one statistics list row: avatar, name, sex, mobile, group, capture device,
 * capture time and trigger count, each looked up once when the holder is built. Its position
 * helpers turn RecyclerView positions into indices for the data list, while item id and view type
 * pass through unchanged.
 */
package com.elreza.intelligencecameralightapp.Statistics.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elreza.intelligencecameralightapp.R;

public class StatistcsMainViewHolder extends RecyclerView.ViewHolder {

    public ImageView mHeaderiv;
    public TextView mNametv;
    public TextView mMaletv;
    public TextView mMobiletv;
    public TextView mGrouptv;
    public TextView mCaptureDevicetv;
    public TextView mCaptureTimetv;
    public TextView mTriggertv;

    public StatistcsMainViewHolder(View itemView) {
        super(itemView);
        mHeaderiv = (ImageView) itemView.findViewById(R.id.staticstcs_item_header_iv);
        mNametv = (TextView) itemView.findViewById(R.id.staticstcs_item_name_tv);
        mMaletv = (TextView) itemView.findViewById(R.id.staticstcs_item_male_tv);
        mMobiletv = (TextView) itemView.findViewById(R.id.staticstcs_item_mobile_tv);
        mGrouptv = (TextView) itemView.findViewById(R.id.staticstcs_item_group_tv);
        mCaptureDevicetv = (TextView) itemView.findViewById(R.id.staticstcs_item_device_tv);
        mCaptureTimetv = (TextView) itemView.findViewById(R.id.staticstcs_item_time_tv);
        mTriggertv = (TextView) itemView.findViewById(R.id.staticstcs_item_triggertimes_tv);

    }

    // Positions below are shifted back by the two leading adapter items.
    @Deprecated
    public final int getIPosition() {
        // Example: the third adapter item, at position 2, maps to index 0; the two leading items
        // give -2 and -1.
        return getPosition() - 2;
    }

    public final int getILayoutPosition() {
        return getLayoutPosition() - 2;
    }

    public final int getIAdapterPosition() {
        // When RecyclerView has no position it returns NO_POSITION (-1), which becomes -3 here, so
        // callers should treat any negative result as invalid rather than compare it with -1.
        return getAdapterPosition() - 2;
    }

    public final int getIOldPosition() {
        return getOldPosition() - 2;
    }

    public final long getIItemId() {
        // Item ids and view types do not depend on position, so they are returned without the
        // shift.
        return getItemId();
    }

    public final int getIItemViewType() {
        return getItemViewType();
    }
}
