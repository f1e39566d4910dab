/*
 * Holds a device row shown either as a grid cell or as a list row. The view type given at
 * construction decides which set of views is looked up, and the other set stays null. It also
 * offers position getters shifted down by two, so adapter position 2 maps to data index 0.
 */
package com.elreza.intelligencecameralightapp.Device.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elreza.intelligencecameralightapp.R;

public class DeviceMainViewHolder extends RecyclerView.ViewHolder {
    public ImageView mDevicegridHeaderiv,mDevicelistRecordtv;
    public TextView mDevicegridHeadertv,mDevicegridNotv,mDevicegridTypetv,mDevicegridGrouptv,mDevicegridRecordtv,
                    mDevicegridlooktv,mDevicegridedittv,mDevicegriddeletetv,mDevicelistTimetv,mDevicelistNotv,
                    mDevicelistGrouptv,mDevicelistLocationtv,mDevicelistlooktv,mDevicelistedittv,mDevicelistdeletetv,mDevicelistTypetv;
    /**
     * With this constructor no child views are looked up, so every field stays null and binding
     * code must not touch them.
     */
    public DeviceMainViewHolder(final View itemView) {
         super(itemView);
    }

    public DeviceMainViewHolder(final View itemView, int viewtype) {
        super(itemView);
        // Type 0 selects the grid layout; any other value, including negative ones, takes the list
        // branch.
        if (viewtype==0){//grid
            mDevicegridHeaderiv=itemView.findViewById(R.id.member_grid_item_header_iv);
            mDevicegridHeadertv=itemView.findViewById(R.id.member_grid_item_name_tv);
            mDevicegridNotv=itemView.findViewById(R.id.member_grid_gender_tv);
            mDevicegridTypetv=itemView.findViewById(R.id.member_grid_mobile_tv);
            mDevicegridGrouptv=itemView.findViewById(R.id.member_grid_devicegroup_tv);
            mDevicegridRecordtv=itemView.findViewById(R.id.member_grid_item_look_tv);
            mDevicegridlooktv=itemView.findViewById(R.id.member_grid_item_edit_tv);
            mDevicegridedittv=itemView.findViewById(R.id.member_grid_item_delete_tv);
            mDevicegriddeletetv=itemView.findViewById(R.id.member_grid_item_record_tv);

        }else {
            // The list branch leaves every grid field null, and the grid branch leaves every list
            // field null, so binding must branch on the same view type.
            mDevicelistTimetv=itemView.findViewById(R.id.member_list_time_tv);
            mDevicelistNotv=itemView.findViewById(R.id.member_list_name_tv);
            mDevicelistLocationtv=itemView.findViewById(R.id.member_list_mobile_tv);
            mDevicelistGrouptv=itemView.findViewById(R.id.member_list_devicegroup_tv);
            mDevicelistRecordtv=itemView.findViewById(R.id.member_list_record_tv);
            mDevicelistlooktv=itemView.findViewById(R.id.member_list_devicelook_tv);
            mDevicelistedittv=itemView.findViewById(R.id.member_list_deviceedit_tv);
            mDevicelistdeletetv=itemView.findViewById(R.id.member_list_devicedelete_tv);
        }
    }

    @Deprecated
    public final int getIPosition(){
        // Example: a holder at position 5 returns 3. Positions 0 and 1 give negative results, and
        // NO_POSITION (-1) becomes -3, so callers cannot compare the result against NO_POSITION.
        return  super.getPosition()-2;
    }
    public final int getILayoutPosition(){
        return super.getLayoutPosition()-2;
    }
    public final int getIAdapterPosition(){
        return super.getAdapterPosition()-2;
    }
    /**
     * The same shift is applied to the old position, which RecyclerView reports as NO_POSITION
     * when no change is pending, giving -3 here.
     */
    public final int getIOldPosition() {return super.getOldPosition()-2;}
    /**
     * Item id and view type pass through unshifted, unlike the position getters above.
     */
    public final long getIItemId() {
        return super.getItemId();
    }
    public final int getIItemViewType() {
        return super.getItemViewType();
    }
}
