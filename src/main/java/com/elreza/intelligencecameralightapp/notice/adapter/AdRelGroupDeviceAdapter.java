/*
 * Feeds an expandable list in which each group is a NoticeDeviceRlGroup and each child is one of
 * its DeviceRlGroupDetail entries. Each row is inflated once, and its views are cached in a holder
 * stored as the row's tag for reuse on recycling. Every bind sets the shared click listener again,
 * along with a position tag, so the listener can tell which row was tapped. The group checkbox
 * carries an Integer group position, and the child row carries a "group-child" String. The
 * selected look comes only from each item's isSelected flag and is applied with setSelected, not
 * setChecked.
 */
package com.elreza.intelligencecameralightapp.notice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elreza.intelligencecameralightapp.Device.entity.DeviceRlGroupDetail;
import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.notice.entity.NoticeDeviceRlGroup;

import java.util.ArrayList;

public class AdRelGroupDeviceAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    /**
     * The constructor replaces this initial list with the caller's argument, which may be null.
     * The count methods guard against null, but getChild and the view methods index the list
     * directly, so they need it non-null.
     */
    private ArrayList<NoticeDeviceRlGroup> flist = new ArrayList<>();
    private View.OnClickListener mitemClickListener;

    /**
     * The caller's list is kept by reference, so changes the caller makes to it appear once the
     * list view rebinds.
     */
    public AdRelGroupDeviceAdapter(Context mContext, ArrayList<NoticeDeviceRlGroup> flist,
                                   View.OnClickListener mitemClickListener) {
        this.mContext = mContext;
        this.mitemClickListener = mitemClickListener;
        this.flist = flist;
    }

    public int getGroupCount() {
        return flist != null ? flist.size() : 0;
    }

    /**
     * Returns 0 when the list, the group entry or its child list is null, so such a group expands
     * to no rows.
     */
    public int getChildrenCount(int groupPosition) {
        return flist != null && flist.get(groupPosition) != null &&
                flist.get(groupPosition).getChilddata() != null ? flist.get(
                groupPosition).getChilddata().size() : 0;
    }

    public Object getGroup(int groupPosition) {
        // When the list is null or empty this returns the Integer 0, not a group, so a caller
        // casting to NoticeDeviceRlGroup must allow for that.
        return flist != null && flist.size() > 0 ? flist.get(groupPosition) : 0;
    }

    public Object getChild(int groupPosition, int childPosition) {
        return flist.get(groupPosition).getChilddata().get(childPosition);
    }

    /**
     * Ids are plain positions, so child ids repeat across groups: child 0 of group 2 and child 0
     * of group 5 both get id 0.
     */
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public boolean hasStableIds() {
        return true;
    }

    public class ParentViewHolder {
        private CheckBox checkBox;
        private ImageView stateIv;
        private TextView nameTv;
        private RelativeLayout mainView;
    }

    public class ChildViewHolder {
        private CheckBox checkBox;
        private TextView nameTv;
        private RelativeLayout mainView;
    }

    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        ParentViewHolder parentViewHolder;
        // Inflating with a null parent means the root layout params of the row layout are not
        // applied.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.parent_device_group_item, null);
            parentViewHolder = new ParentViewHolder();
            parentViewHolder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.parent_selectall_cb);
            parentViewHolder.nameTv = (TextView) convertView
                    .findViewById(R.id.pater_name_tv);
            parentViewHolder.mainView = (RelativeLayout) convertView.findViewById(R.id.device_addgroup_item_rl);
            parentViewHolder.stateIv = (ImageView) convertView
                    .findViewById(R.id.pater_state_iv);
            convertView.setTag(parentViewHolder);
        } else {
            parentViewHolder = (ParentViewHolder) convertView.getTag();
        }

        // These are set on every bind, not only after inflation, because a recycled row can now
        // stand for a different group.
        parentViewHolder.checkBox.setOnClickListener(mitemClickListener);
        parentViewHolder.checkBox.setTag(groupPosition);

        NoticeDeviceRlGroup gp = flist.get(groupPosition);
        // Only the value 1 marks the group as selected; 0, 2 or any other value clears the mark.
        if (gp.getIsSelected() == 1) {
            parentViewHolder.checkBox.setSelected(true);
        } else {
            parentViewHolder.checkBox.setSelected(false);
        }

        if (isExpanded)
            parentViewHolder.stateIv.setImageResource(R.drawable.open);
        else
            parentViewHolder.stateIv.setImageResource(R.drawable.close);
        parentViewHolder.nameTv.setText(gp.getName());
        return convertView;
    }

    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.child_device_group_item, null);
            childViewHolder = new ChildViewHolder();
            childViewHolder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.child_selectall_cb);
            childViewHolder.nameTv = (TextView) convertView
                    .findViewById(R.id.child_device_name);
            childViewHolder.mainView = (RelativeLayout) convertView.findViewById(R.id.device_addgroup_subitem_rl);
            convertView.setTag(childViewHolder);

        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        // The whole child row is the click target, not its checkbox. A tag such as "1-3" (group 1,
        // child 3) is a String, so it can be told apart from the group checkbox's Integer tag by
        // its type.
        childViewHolder.mainView.setOnClickListener(mitemClickListener);
        childViewHolder.mainView.setTag(groupPosition + "-" + childPosition);

        DeviceRlGroupDetail md = flist.get(
                groupPosition).getChilddata().get(childPosition);
        if (md.getIsSelected() == 1) {
            childViewHolder.checkBox.setSelected(true);
        } else {
            childViewHolder.checkBox.setSelected(false);
        }
        // Joins the device's unique value and location name with a slash; a null part is printed
        // as "null" by string concatenation.
        childViewHolder.nameTv.setText(md.getDeviceUnique() + "/" + md.getLocationName());
        return convertView;
    }

    /**
     * Returning true lets child rows be clicked and selected in the list.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
