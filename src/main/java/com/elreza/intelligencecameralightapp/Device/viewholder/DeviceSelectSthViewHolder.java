/*
 * Holds a selectable name row. Both the whole row and its check box forward clicks, with the row's
 * current adapter position, to the RecyclerItemClick passed in. One handler therefore serves both
 * and can tell them apart by the clicked view.
 */
package com.elreza.intelligencecameralightapp.Device.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elreza.intelligencecameralightapp.Device.RecyclerItemClick;
import com.elreza.intelligencecameralightapp.R;

public class DeviceSelectSthViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    public TextView nameTv;
    public CheckBox mCheckbox;
    public View itemRl;
    private RecyclerItemClick mItemClick;
    public DeviceSelectSthViewHolder(final View itemView, RecyclerItemClick recyclerItemClick) {
         super(itemView);
         nameTv = (TextView) itemView.findViewById(R.id.child_device_name);
        mCheckbox=itemView.findViewById(R.id.child_selectall_cb);
        mItemClick=recyclerItemClick;
        // The check box needs its own listener because, as a clickable child, it consumes its own
        // touches and the row's listener would not fire for them.
        mCheckbox.setOnClickListener(this);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // getAdapterPosition returns NO_POSITION (-1) while the adapter has pending changes, so
        // the handler may receive -1.
        mItemClick.onItemClick(view,getAdapterPosition());
    }
}
