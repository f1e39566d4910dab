/*
 * Binds a list of GenderSelectSth options into rows built with the device selection layout and
 * DeviceSelectSthViewHolder, which receives the click callback when each holder is created. Each
 * bind copies the option's selected flag onto the checkbox and tags the checkbox with its position
 * for the callback to use.
 */
package com.elreza.intelligencecameralightapp.notice.adapter;

import com.elreza.intelligencecameralightapp.Device.viewholder.DeviceSelectSthViewHolder;
import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.notice.entity.GenderSelectSth;

public class GenderSelectSthAdapter extends android.support.v7.widget.RecyclerView.Adapter<DeviceSelectSthViewHolder> {

    private android.content.Context mContext;
    private java.util.List<GenderSelectSth> mData = new java.util.ArrayList<>();
    public com.elreza.intelligencecameralightapp.Device.RecyclerItemClick mItemCheck;

    public GenderSelectSthAdapter(android.content.Context context, java.util.List<GenderSelectSth> data, com.elreza.intelligencecameralightapp.Device.RecyclerItemClick itemCheck) {
        mContext = context;
        mData = data;
        mItemCheck = itemCheck;
    }

    @Override
    public DeviceSelectSthViewHolder onCreateViewHolder(android.view.ViewGroup parent, int position) {
        android.view.View view = android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.child_device_group_item, parent, false);
        DeviceSelectSthViewHolder viewHolder = new DeviceSelectSthViewHolder(view, mItemCheck);
        return viewHolder;
    }

    /**
     * Holders made before this call keep the callback they were built with; only holders created
     * afterwards get the new one.
     */
    public void setOnclickListener(com.elreza.intelligencecameralightapp.Device.RecyclerItemClick click){
        this.mItemCheck = click;
    }

    @Override
    public void onBindViewHolder(DeviceSelectSthViewHolder holder, int position) {
        if (mData.get(position).isSelected()) {
            holder.mCheckbox.setSelected(true);
        } else {
            holder.mCheckbox.setSelected(false);
        }
        holder.mCheckbox.setTag(position);

        // A null or empty name shows the fixed label 不限 instead of a blank row.
        holder.nameTv.setText(android.text.TextUtils.isEmpty(mData.get(position).getName()) ? "不限" : mData.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
