/*
 * Lists NoticeGroup items as checkable rows, reusing the child_device_group_item layout and
 * DeviceSelectSthViewHolder. The RecyclerItemClick callback is passed to each holder when it is
 * created. Each bind sets the checkbox's selected look from the group's isSelected flag and tags
 * the checkbox with its Integer adapter position, for use when it is clicked.
 */
package com.elreza.intelligencecameralightapp.notice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elreza.intelligencecameralightapp.Device.RecyclerItemClick;
import com.elreza.intelligencecameralightapp.Device.viewholder.DeviceSelectSthViewHolder;
import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.notice.entity.NoticeGroup;

import java.util.ArrayList;
import java.util.List;

public class AddNoticeGroupAdapter extends RecyclerView.Adapter<DeviceSelectSthViewHolder> {
    private List<NoticeGroup> mData = new ArrayList<>();
    private Context mContext;
    /**
     * Read in onCreateViewHolder, so its value at the time each holder is built is the one that
     * holder receives.
     */
    public RecyclerItemClick mItemCheck;

    public AddNoticeGroupAdapter(Context context, List<NoticeGroup> data, RecyclerItemClick itemCheck){
        mContext = context;
        mData = data;
        mItemCheck = itemCheck;
    }

    @Override
    public DeviceSelectSthViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.child_device_group_item, viewGroup, false);
        DeviceSelectSthViewHolder viewHolder = new DeviceSelectSthViewHolder(view, mItemCheck);
        return viewHolder;
    }

    /**
     * The new callback is passed only to holders created after this call.
     */
    public void setOnclickListener(RecyclerItemClick click){
        this.mItemCheck = click;
    }

    @Override
    public void onBindViewHolder(DeviceSelectSthViewHolder deviceSelectSthViewHolder, int position) {
        // Only the value 1 shows the row as selected.
        if(mData.get(position).getIsSelected() == 1){
            deviceSelectSthViewHolder.mCheckbox.setSelected(true);
        }else{
            deviceSelectSthViewHolder.mCheckbox.setSelected(false);
        }
        // The tag is set on every bind because a recycled holder can move to a different position.
        deviceSelectSthViewHolder.mCheckbox.setTag(position);
        // A null or empty group name is shown as the fixed label "不限" rather than as a blank row.
        deviceSelectSthViewHolder.nameTv.setText(TextUtils.isEmpty(mData.get(position).getName()) ? "不限":mData.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
