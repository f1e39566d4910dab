/*
 * Feeds a two-level ExpandableListView: each DeviceRlGroup is a group row, and each entry in its
 * childdata is a device row. One caller-supplied OnClickListener handles both levels. Group
 * checkboxes carry the group index as an Integer tag, and child rows carry a "group-child" string
 * tag, so the listener can find the data. Selection marks are read from the data objects on every
 * bind, so a row shows whatever flags the data holds at that moment.
 */
package com.elreza.intelligencecameralightapp.Device.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elreza.intelligencecameralightapp.Device.entity.DeviceRlGroup;
import com.elreza.intelligencecameralightapp.Device.entity.DeviceRlGroupDetail;
import com.elreza.intelligencecameralightapp.R;

import java.util.ArrayList;

/**
 * 添加设备到分组的二级列表Adapter
 */

public class AddGroupDeviceAdapter extends BaseExpandableListAdapter {
    /**
     * The constructor replaces this empty list with the caller's list, so the adapter shares that
     * list rather than holding its own copy.
     */
    private ArrayList<DeviceRlGroup> flist = new ArrayList<DeviceRlGroup>();
    private View.OnClickListener mitemClickListener;
    private Context mContext;

    public AddGroupDeviceAdapter(Context context, ArrayList<DeviceRlGroup> list,
                                 android.view.View.OnClickListener listener) {
        mContext = context;
        this.mitemClickListener = listener;
        this.flist = list;
    }

    @Override
    public int getGroupCount() {
        // A null list counts as zero groups.
        return flist != null ? flist.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // A null group, or a group whose childdata is null, reports zero children and so expands
        // to nothing.
        return flist != null
                && flist.get(groupPosition) != null
                && flist.get(groupPosition).getChilddata() != null ? flist
                .get(groupPosition).getChilddata().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // With a null or empty list this returns the boxed Integer 0, not a DeviceRlGroup, so
        // casting the result to DeviceRlGroup would throw.
        return flist != null && flist.size() > 0 ? flist.get(groupPosition)
                : 0;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        return flist.get(groupPosition).getChilddata().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions: group 2 has id 2, and child ids repeat from group to group.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        ParentViewHolder holder;
        // The row is inflated without a parent, and its views are cached in a ParentViewHolder on
        // the row tag, so a recycled row skips the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.parent_device_group_item, null);

            holder = new ParentViewHolder();
            holder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.parent_selectall_cb);

            holder.nameTv = (TextView) convertView
                    .findViewById(R.id.pater_name_tv);
            holder.mainView = (RelativeLayout) convertView.findViewById(R.id.device_addgroup_item_rl);
            holder.stateIv = (ImageView) convertView
                    .findViewById(R.id.pater_state_iv);

            convertView.setTag(holder);
        } else {
            holder = (ParentViewHolder) convertView.getTag();
        }

        // Listener and tag are reset on every bind because a recycled row may have shown a
        // different group before.
        holder.checkBox.setOnClickListener(mitemClickListener);
        holder.checkBox.setTag(groupPosition);
        DeviceRlGroup gp = flist.get(groupPosition);
        // The group flag drives the checkbox's selected state, not its checked state.
        if (gp.isSelected()) {
            holder.checkBox.setSelected(true);

        } else {
            holder.checkBox.setSelected(false);
        }
        // The arrow image follows the expanded state that the list view passes in.
        if (isExpanded) {
            holder.stateIv.setImageResource(R.drawable.open);
        } else {
            holder.stateIv.setImageResource(R.drawable.close);
        }

        holder.nameTv.setText(gp.getName());// 设置值
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.child_device_group_item, null);
            holder = new ChildViewHolder();
            holder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.child_selectall_cb);
            holder.nameTv = (TextView) convertView
                    .findViewById(R.id.child_device_name);
            holder.mainView = (RelativeLayout) convertView.findViewById(R.id.device_addgroup_subitem_rl);
            convertView.setTag(holder);

        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // Child clicks are taken on the whole row. A tag such as "1-3" lets the listener split out
        // group 1 and child 3.
        holder.mainView.setOnClickListener(mitemClickListener);
        holder.mainView.setTag(groupPosition + "-" + childPosition);
        DeviceRlGroupDetail md = flist.get(groupPosition).getChilddata()
                .get(childPosition);
        // Only an isSelected value of 1 shows as selected; any other value shows as unselected.
        if (md.getIsSelected() == 1) {
            holder.checkBox.setSelected(true);
        } else {
            holder.checkBox.setSelected(false);
        }

        // Row text is getDeviceUnique and the location name joined by a slash.
        holder.nameTv.setText(md.getDeviceUnique() + "/" + md.getLocationName());// 设置值

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public class ParentViewHolder {
        private TextView nameTv;

        private CheckBox checkBox;
        private RelativeLayout mainView;
        private ImageView stateIv;
    }

    public class ChildViewHolder {
        private CheckBox checkBox;
        private TextView nameTv;

        private RelativeLayout mainView;
    }

}
