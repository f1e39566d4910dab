/*
 * Lists DeviceSelectSth options, each with a checkbox and a name, as a selection list. The
 * checkbox state is drawn from each item's isSelected flag, and its tag holds the row position so
 * the RecyclerItemClick handler given to the view holder can find the tapped item. Selection
 * changes reach the screen only when the data flags are updated and the adapter is notified.
 */
package com.elreza.intelligencecameralightapp.Device.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elreza.intelligencecameralightapp.Device.RecyclerItemClick;
import com.elreza.intelligencecameralightapp.Device.entity.DeviceSelectSth;
import com.elreza.intelligencecameralightapp.Device.viewholder.DeviceSelectSthViewHolder;
import com.elreza.intelligencecameralightapp.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceSelectSthAdapter extends RecyclerView.Adapter<DeviceSelectSthViewHolder> {
    private Context mContext;
    private List<DeviceSelectSth> mData=new ArrayList<>();
    /**
     * Read only when a holder is created, because each holder keeps the handler it was built with.
     */
    public RecyclerItemClick mItemCheck;

    public DeviceSelectSthAdapter(Context context, List<DeviceSelectSth> data, RecyclerItemClick itemCheck) {
        this.mContext = context;
        this.mData = data;
        this.mItemCheck = itemCheck;
    }

    @Override
    public DeviceSelectSthViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.child_device_group_item, parent, false);
        DeviceSelectSthViewHolder viewHolder = new DeviceSelectSthViewHolder(view, mItemCheck);
        return viewHolder;
    }

    /**
     * Replacing the handler affects only holders created after this call; holders that already
     * exist keep the earlier one.
     */
    public void setOnclickListener(RecyclerItemClick click){
        this.mItemCheck = click;
    }

    @Override
    public void onBindViewHolder(DeviceSelectSthViewHolder holder, int position) {
        // Both states are set explicitly because a recycled holder still carries the selection of
        // its previous row.
        if (mData.get(position).isSelected()){
            holder.mCheckbox.setSelected(true);
        }else {
            holder.mCheckbox.setSelected(false);
        }
        // The position tag is refreshed on each bind so a click always maps to the row now shown.
        holder.mCheckbox.setTag(position);
        // A null or empty name is shown as "不限".
        holder.nameTv.setText(TextUtils.isEmpty(mData.get(position).getName()) ? "不限" : mData.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
