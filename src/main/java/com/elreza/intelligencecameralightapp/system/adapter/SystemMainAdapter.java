/*
 * Binds a list of SystemInList entries to RecyclerView rows inflated from system_list_item,
 * filling one of two text layouts chosen by mSystemType. Each row's look, delete and edit views
 * share the click handler given by the list fragment and carry the row position as an Integer tag.
 * The handler therefore picks the action by view and the item by tag. The list is the caller's
 * own, not a copy.
 */
package com.elreza.intelligencecameralightapp.system.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.system.SystemContact;
import com.elreza.intelligencecameralightapp.system.entity.SystemInList;
import com.elreza.intelligencecameralightapp.system.fragment.SystemListFragment;
import com.elreza.intelligencecameralightapp.system.viewholder.SystemMainViewHolder;
import com.elreza.intelligencecameralightapp.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class SystemMainAdapter extends RecyclerView.Adapter<SystemMainViewHolder> {
    private Context mContext;
    private SystemContact.View mView;
    private SystemListFragment.itemClick mItemClick;
    private int mSystemType = 0;
    private List<SystemInList> data = new ArrayList<>();

    public SystemMainAdapter(SystemContact.View mView, Context mContext, List<SystemInList> dt,final SystemListFragment.itemClick itemClick) {
        this.mContext = mContext;
        data=dt;
        this.mView=mView;
        this.mItemClick=itemClick;
    }

    /**
     * Only rows bound after this call use the new mode; nothing here asks the RecyclerView to
     * rebind rows already on screen.
     */
    public void setmSystemType(int mSystemType) {
        this.mSystemType = mSystemType;
    }

    @Override
    public SystemMainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the item layout params from the
        // RecyclerView while leaving it to add the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.system_list_item, parent, false);
        SystemMainViewHolder cv = new SystemMainViewHolder(view);
        return cv;
    }

    //系统标识：0:按照摄像机接入； 1:按照推送接入
    @Override
    public void onBindViewHolder(SystemMainViewHolder holder, int position) {
        SystemInList system = data.get(position);
        // Mode 0 fills all five fields from camera data, with the creation time formatted by
        // CommonUtils.getDateStr. Mode 1 puts the terminal type name and notification API in the
        // first two fields and blanks the rest, which clears text left on a recycled holder. Any
        // other mode leaves the text views as they were.
        switch (mSystemType) {
            case 0:
                holder.mSystemlistTimetv.setText(CommonUtils.getDateStr(Long.valueOf(system.getCreatedTime())));
                holder.mSystemlistIptv.setText(system.getIp());
                holder.mSystemlistMactv.setText(system.getMac());
                holder.mSystemlistLoctv.setText(system.getDeviceLocationName());
                holder.mSystemlistGrouptv.setText(system.getGroupName());
                break;
            case 1:
                holder.mSystemlistTimetv.setText(system.getTerminalSystemTypeName());
                holder.mSystemlistIptv.setText(system.getNotificationApi());
                holder.mSystemlistMactv.setText("");
                holder.mSystemlistLoctv.setText("");
                holder.mSystemlistGrouptv.setText("");
                break;
        }
        // Tags and the listener are set on every bind so a recycled holder points at its current
        // position.
        holder.mSystemlistlooktv.setTag(position);
        holder.mSystemlistdeletetv.setTag(position);
        holder.mSystemlistedittv.setTag(position);

        holder.mSystemlistlooktv.setOnClickListener(mItemClick);
        holder.mSystemlistdeletetv.setOnClickListener(mItemClick);
        holder.mSystemlistedittv.setOnClickListener(mItemClick);

    }

    @Override
    public int getItemCount() {
        return data.size();
    }


}
