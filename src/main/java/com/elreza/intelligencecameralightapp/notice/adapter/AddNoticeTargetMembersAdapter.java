/*
 * Feeds an expandable list in which each NoticeTargetRelGroup is a group row and each entry of its
 * getChilddata() list is a child member row. Both row kinds reuse view holders stored as the row's
 * tag, and every bind redraws the row from the data. One caller-supplied click listener serves
 * both the group checkbox and the child row. The group checkbox carries the group position as an
 * Integer tag and the child row carries a "group_child" String tag, so the listener can tell them
 * apart and find the clicked item. Selection is read from getIsSelected() == 1 and shown through
 * setSelected rather than the checked state.
 */
package com.elreza.intelligencecameralightapp.notice.adapter;

import android.widget.BaseExpandableListAdapter;

import com.bumptech.glide.Glide;
import com.elreza.intelligencecameralightapp.R;

import java.util.ArrayList;

public class AddNoticeTargetMembersAdapter extends BaseExpandableListAdapter {

    private android.content.Context mContext;
    /**
     * The constructor and setData replace this list as a whole, so it can become null; the count
     * methods treat null as no rows.
     */
    private ArrayList<com.elreza.intelligencecameralightapp.notice.entity.NoticeTargetRelGroup> flist = new ArrayList<>();
    private android.view.View.OnClickListener clickListener;

    public AddNoticeTargetMembersAdapter(android.content.Context mContext, ArrayList<com.elreza.intelligencecameralightapp.notice.entity.NoticeTargetRelGroup> gplist, android.view.View.OnClickListener clickListener) {

        this.mContext = mContext;
        flist = gplist;
        this.clickListener = clickListener;
    }

    /**
     * Only swaps the list reference and triggers no redraw, so the list view shows the new data
     * only after the adapter is notified of a change.
     */
    public void setData(ArrayList<com.elreza.intelligencecameralightapp.notice.entity.NoticeTargetRelGroup> flist) {
        this.flist = flist;
    }

    @Override
    public int getGroupCount() {
        return flist != null ? flist.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Yields 0 when the list, the group or its child list is null, so a group without a member
        // list shows no children.
        return flist != null && flist.get(groupPosition) != null && flist.get(groupPosition).getChilddata() != null ? flist.get(groupPosition).getChilddata().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // When the list is null or empty this returns a boxed Integer 0 rather than a group, so
        // callers cannot assume the result is a NoticeTargetRelGroup.
        return flist != null && flist.size() > 0 ? flist.get(groupPosition) : 0;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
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
    public android.view.View getGroupView(int groupPosition, boolean isExpanded, android.view.View convertView, android.view.ViewGroup parent) {

        ParentViewHolder parentViewHolder;
        if (convertView == null) {
            convertView = android.view.LayoutInflater.from(mContext).inflate(R.layout.parent_group_item, null);
            parentViewHolder = new ParentViewHolder();
            parentViewHolder.checkBox = (android.widget.CheckBox) convertView.findViewById(R.id.pater_selectall_cb);
            parentViewHolder.nameTv = (android.widget.TextView) convertView.findViewById(R.id.pater_name_tv);
            parentViewHolder.stateIv = (android.widget.ImageView) convertView.findViewById(R.id.pater_state_iv);
            convertView.setTag(parentViewHolder);
        } else {
            parentViewHolder = (ParentViewHolder) convertView.getTag();
        }
        // Set on every bind, not only on inflation, because a recycled row may have shown a
        // different group; the listener reads this Integer to know which group was toggled.
        parentViewHolder.checkBox.setTag(groupPosition);
        parentViewHolder.checkBox.setOnClickListener(clickListener);
        com.elreza.intelligencecameralightapp.notice.entity.NoticeTargetRelGroup gp = flist.get(groupPosition);
        if (gp.getIsSelected() == 1) {
            parentViewHolder.checkBox.setSelected(true);
        } else {
            parentViewHolder.checkBox.setSelected(false);
        }

        if (isExpanded) {
            parentViewHolder.stateIv.setImageResource(R.drawable.open);
        } else {
            parentViewHolder.stateIv.setImageResource(R.drawable.close);
        }
        parentViewHolder.nameTv.setText(gp.getName());

        return convertView;
    }

    public class ParentViewHolder {
        private android.widget.CheckBox checkBox;
        private android.widget.TextView nameTv;
        private android.widget.ImageView stateIv;
    }

    @Override
    public android.view.View getChildView(int groupPosition, int childPosition, boolean isLastChild, android.view.View convertView, android.view.ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = android.view.LayoutInflater.from(mContext).inflate(R.layout.child_member_item, null);
            childViewHolder = new ChildViewHolder();
            childViewHolder.checkBox = (android.widget.CheckBox) convertView.findViewById(R.id.child_selectall_cb);
            childViewHolder.nameTv = (android.widget.TextView) convertView.findViewById(R.id.child_member_name);
            childViewHolder.headIv = (android.widget.ImageView) convertView.findViewById(R.id.child_head_iv);
            childViewHolder.mainView = (android.widget.RelativeLayout) convertView.findViewById(R.id.member_addgroup_subitem_rl);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        childViewHolder.mainView.setOnClickListener(clickListener);
        // Encodes both indexes as one String, e.g. group 2 child 5 gives "2_5", and is refreshed
        // on each bind for the same recycling reason as the group checkbox tag.
        childViewHolder.mainView.setTag(groupPosition + "_" + childPosition);
        com.elreza.intelligencecameralightapp.notice.entity.SubNoticeTargetEntity md = flist.get(groupPosition).getChilddata().get(childPosition);
        if (md.getIsSelected() == 1) {
            childViewHolder.checkBox.setSelected(true);
        } else {
            childViewHolder.checkBox.setSelected(false);
        }
        // Shows the member as showName1 followed by showName2 in parentheses, e.g. "A(B)".
        childViewHolder.nameTv.setText(md.getShowName1() + "(" + md.getShowName2() + ")");

        // Loads the avatar from the image server base plus the member's relative picUrl. The
        // default head drawable shows while loading and stays if the load fails, which also
        // replaces any avatar left over from a recycled row.
        Glide.with(mContext)
                .load(com.elreza.intelligencecameralightapp.utils.Constants.HTTP_URL_IMAGESERVER + md.getPicUrl())
                .placeholder(R.drawable.mr_head)
                .error(R.drawable.mr_head).fitCenter()
                .into(childViewHolder.headIv);
        return convertView;
    }

    public class ChildViewHolder {
        private android.widget.CheckBox checkBox;
        private android.widget.TextView nameTv;
        private android.widget.ImageView headIv;
        private android.widget.RelativeLayout mainView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
