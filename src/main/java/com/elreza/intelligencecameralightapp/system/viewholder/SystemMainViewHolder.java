/*
 * Holds the eight text views of one system-list row and exposes RecyclerView position getters
 * shifted down by two. The views are looked up by id once, in the constructor, so binding code can
 * set text without repeated searches. The "I" getters give index 0 for the row at adapter position
 * 2, so positions 0 and 1 map to -2 and -1.
 */
package com.elreza.intelligencecameralightapp.system.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elreza.intelligencecameralightapp.R;

/**
 * Fields are public and set only in the constructor; a missing id in the inflated layout leaves
 * the matching field null.
 */
public class SystemMainViewHolder extends RecyclerView.ViewHolder {
    public TextView mSystemlistTimetv;
    public TextView mSystemlistIptv;
    public TextView mSystemlistMactv;
    public TextView mSystemlistLoctv;
    public TextView mSystemlistGrouptv;
    public TextView mSystemlistlooktv;
    public TextView mSystemlistedittv;
    public TextView mSystemlistdeletetv;

    public SystemMainViewHolder(View itemView) {
        super(itemView);

        mSystemlistTimetv = itemView.findViewById(R.id.system_list_time_tv);
        mSystemlistIptv = itemView.findViewById(R.id.system_list_ip_tv);
        mSystemlistMactv = itemView.findViewById(R.id.system_list_mac_tv);
        mSystemlistLoctv = itemView.findViewById(R.id.system_list_loc_tv);
        mSystemlistGrouptv = itemView.findViewById(R.id.system_list_group_tv);
        mSystemlistlooktv = itemView.findViewById(R.id.system_list_look_tv);
        mSystemlistedittv = itemView.findViewById(R.id.system_list_edit_tv);
        mSystemlistdeletetv = itemView.findViewById(R.id.system_list_delete_tv);
    }

    /**
     * 返回减去2之后的layoutPosition
     * @return  偏移后的layoutPosition
     */
    public final int getILayoutPosition(){
        // Example: layout position 5 becomes 5 - 2 = 3.
        return getLayoutPosition() - 2;
    }

    public final int getIAdapterPosition(){
        // A NO_POSITION result (-1) comes back as -3, so callers cannot test this value against
        // NO_POSITION.
        return getAdapterPosition() - 2;
    }

    public final int getIOldPosition(){
        return getOldPosition() - 2;
    }

    @Deprecated
    public final int getIPosition(){
        return getPosition() - 2;
    }

    /**
     * The id and view type need no shift, so these two methods return the base values unchanged.
     */
    public final long getIItemId(){
        return getItemId();
    }

    public final int getIItemViewType(){
        return getItemViewType();
    }




}
