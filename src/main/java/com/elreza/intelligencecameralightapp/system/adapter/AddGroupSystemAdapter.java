/*
 * Feeds an ExpandableListView two levels of rows from one list of SystemRlGroup, each group
 * holding a list of SystemRlGroupDetail children. Group rows show the name, a selection box and an
 * open or closed arrow, and child rows show mac and location name joined by a slash. Both row
 * types send clicks to the single listener passed in. The group checkbox is tagged with an Integer
 * group index and the child row with a "group-child" String, so the listener can tell them apart
 * by tag type. Selection flags are only read here, so changes made elsewhere show only when rows
 * are bound again.
 */
package com.elreza.intelligencecameralightapp.system.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.system.entity.SystemRlGroup;
import com.elreza.intelligencecameralightapp.system.entity.SystemRlGroupDetail;

import java.util.ArrayList;

public class AddGroupSystemAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    /**
     * Holds the caller's own list rather than a copy, so edits the caller makes to it appear once
     * rows are rebound; the empty list here is replaced by the constructor.
     */
    private ArrayList<SystemRlGroup> flist=new ArrayList<>();
    private View.OnClickListener mitemClickListener;
    public AddGroupSystemAdapter(Context mContext, ArrayList<SystemRlGroup> list, View.OnClickListener listener) {
        this.mContext = mContext;
        mitemClickListener=listener;
        flist = list;
    }

    @Override
    public int getGroupCount() {
        return flist!=null?flist.size():0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Reports 0 when the list, the group or its child list is null, so a group without
        // children simply shows no child rows.
        return flist!=null&&flist.get(groupPosition)!=null&&flist.get(groupPosition).getChilddata()!=null?flist.get(groupPosition).getChilddata().size():0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return flist!=null&&flist.size()>0?flist.get(groupPosition):0;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Positions come from the counts above, which report no children for a null child list, so
        // the list view does not ask for one here.
        return flist.get(groupPosition).getChilddata().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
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
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ParentViewHolder parent_holder = null;
        // Views are looked up once when a row is first inflated and kept in a holder in the row's
        // tag; recycled rows reuse that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.parent_device_group_item, null);
            parent_holder = new ParentViewHolder();
            parent_holder.checkBox = (CheckBox) convertView.findViewById(R.id.parent_selectall_cb);
            parent_holder.nameTv = (TextView) convertView.findViewById(R.id.pater_name_tv);
            parent_holder.mainView = (RelativeLayout) convertView.findViewById(R.id.device_addgroup_item_rl);
            parent_holder.stateIv = (ImageView) convertView.findViewById(R.id.pater_state_iv);
            convertView.setTag(parent_holder);
        }
        else{
            parent_holder = (AddGroupSystemAdapter.ParentViewHolder) convertView.getTag();
        }
        // Listener and tag are reset on every bind because a recycled row may still carry another
        // group's index; the listener reads this Integer tag to find the tapped group.
        parent_holder.checkBox.setOnClickListener(mitemClickListener);
        parent_holder.checkBox.setTag(groupPosition);
        SystemRlGroup gp = flist.get(groupPosition);
        // The group's flag is mirrored in the checkbox's selected state rather than its checked
        // state.
        if (gp.isSelected()) {
            parent_holder.checkBox.setSelected(true);
        } else {
            parent_holder.checkBox.setSelected(false);
        }
        // The arrow image follows the expanded state that the list view passes in for this group.
        if (isExpanded) {
            parent_holder.stateIv.setImageResource(R.drawable.open);
        } else {
            parent_holder.stateIv.setImageResource(R.drawable.close);
        }
        parent_holder.nameTv.setText(gp.getName());
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder child_holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.child_device_group_item, null);
            child_holder = new ChildViewHolder();
            child_holder.checkBox = (CheckBox) convertView.findViewById(R.id.child_selectall_cb);
            child_holder.nameTv = (TextView) convertView.findViewById(R.id.child_device_name);
            child_holder.mainView = (RelativeLayout) convertView.findViewById(R.id.device_addgroup_subitem_rl);
            convertView.setTag(child_holder);
        } else {
            child_holder = (AddGroupSystemAdapter.ChildViewHolder) convertView.getTag();
        }

        // The whole child row, not its checkbox, takes the click; its tag is a String such as
        // "2-5" for group 2, child 5, so the listener must split it on the dash to find the
        // detail.
        child_holder.mainView.setOnClickListener(mitemClickListener);
        child_holder.mainView.setTag(groupPosition + "-" + childPosition);
        SystemRlGroupDetail md = flist.get(groupPosition).getChilddata().get(childPosition);
        // Only an isSelected of exactly 1 marks the box selected; 0 or any other value clears it.
        if (md.getIsSelected() == 1) {
            child_holder.checkBox.setSelected(true);
        } else {
            child_holder.checkBox.setSelected(false);
        }
        // Text is the mac, a slash, then the location, e.g. "AA:BB/Hall"; a null field is printed
        // as "null" by string concatenation.
        child_holder.nameTv.setText(md.getMac() + "/" + md.getDeviceLocationName());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list view select child rows and deliver item clicks for them.
        return true;

    }

    /**
     * Holds the group row's subviews, found once at inflation and stored in the row's tag.
     */
    public class ParentViewHolder {
        private CheckBox checkBox;
        private TextView nameTv;
        private ImageView stateIv;
        private RelativeLayout mainView;
    }

    /**
     * Holds the child row's subviews, found once at inflation and stored in the row's tag.
     */
    public class ChildViewHolder {
        private CheckBox checkBox;
        private TextView nameTv;
        private RelativeLayout mainView;
    }

}
