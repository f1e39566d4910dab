/*
 * Feeds an Android expandable list with groups of members: each group row is a ConsumerGroup and
 * its children are the MemberChild entries of its member list. Row views are inflated once and
 * then reused through view holders kept in each view's tag. Clicks on a group checkbox or on a
 * child row all go to the one listener passed to the constructor, which tells rows apart by the
 * tag set during binding. Selection is only read here from the entities' flags, so a change shows
 * only after those flags change and the rows are bound again.
 */
package com.elreza.intelligencecameralightapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elreza.intelligencecameralightapp.Consumer.entity.ConsumerGroup;
import com.elreza.intelligencecameralightapp.Entity.MemberChild;
import com.elreza.intelligencecameralightapp.R;

import java.util.ArrayList;

public class AddGroupingMembersAdapter extends BaseExpandableListAdapter{
	private ArrayList<ConsumerGroup> flist=new ArrayList<ConsumerGroup>();
    private View.OnClickListener clickListener;
	private Context mContext;
	public AddGroupingMembersAdapter(Context mContext,ArrayList<ConsumerGroup> gplist,View.OnClickListener clickListener) {
		this.mContext=mContext;	
		// The list is kept by reference, not copied, so later changes the caller makes to it
		// appear on the next rebind.
		this.flist=gplist;
		this.clickListener=clickListener;		
	}
	
	/**
	 * Only swaps the list; the view redraws only after the caller calls notifyDataSetChanged.
	 */
	public void setData(ArrayList<ConsumerGroup> flist){
		this.flist=flist;
	}
	
	@Override
	public int getGroupCount() {
		return flist!=null?flist.size():0;
	}
	@Override
	public int getChildrenCount(int groupPosition) {
		// A null list, a null group or a null member list all count as zero children, so such a
		// group expands empty.
		return flist!=null&&flist.get(groupPosition)!=null && flist.get(groupPosition).getMemberList()!=null?flist.get(groupPosition).getMemberList().size():0;
	}
	@Override
	public Object getGroup(int groupPosition) {
		return flist!=null&&flist.size()>0?flist.get(groupPosition):0;
	}
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Has no null checks; the list only asks for positions below getChildrenCount, which is
		// nonzero only when every level is present.
		return flist.get(groupPosition).getMemberList().get(childPosition);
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
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ParentViewHolder parentViewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.parent_group_item, null);
			parentViewHolder = new ParentViewHolder();
			parentViewHolder.checkBox = (CheckBox) convertView
					.findViewById(R.id.pater_selectall_cb);
			parentViewHolder.nameTv = (TextView) convertView
					.findViewById(R.id.pater_name_tv);
			convertView.setTag(parentViewHolder);
		} else {
			parentViewHolder = (ParentViewHolder) convertView.getTag();
		}	
		// The listener and tag are set on every bind because a recycled row may now show a
		// different group, and the tag must report the current group position as an Integer.
		parentViewHolder.checkBox.setOnClickListener(clickListener);
		parentViewHolder.checkBox.setTag(groupPosition);
		ConsumerGroup gp = flist.get(groupPosition);		
		// The checked flag drives the view's selected state rather than its checked state.
		if(gp.isChecked()){
			parentViewHolder.checkBox.setSelected(true);
		}else{
			parentViewHolder.checkBox.setSelected(false);
		}
		parentViewHolder.nameTv.setText(gp.getName());		
		return convertView;
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder childViewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.child_member_item, null);
			childViewHolder = new ChildViewHolder();
			childViewHolder.checkBox = (CheckBox) convertView
					.findViewById(R.id.child_selectall_cb);
			childViewHolder.nameTv = (TextView) convertView
					.findViewById(R.id.child_member_name);
			childViewHolder.mainView=(RelativeLayout)convertView.findViewById(R.id.member_addgroup_subitem_rl);
			convertView.setTag(childViewHolder);
		} else
			childViewHolder = (ChildViewHolder) convertView.getTag();	
		
		// The whole child row is the click target; its tag joins both positions, so group 1, child
		// 3 gives "1_3", which the listener can split on the underscore.
		childViewHolder.mainView.setOnClickListener(clickListener);
		childViewHolder.mainView.setTag(groupPosition+"_"+childPosition);
		MemberChild md = flist.get(groupPosition).getMemberList().get(childPosition);
		if(md.getIsSelected()==1){
			childViewHolder.checkBox.setSelected(true);
		}else{
			childViewHolder.checkBox.setSelected(false);
		}		
		childViewHolder.nameTv.setText(md.getName());			
		return convertView;
	}
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Holds the looked-up views of one row so reuse skips findViewById; stateIv is never assigned.
	 */
	public class ParentViewHolder {
		private CheckBox checkBox;
		private TextView nameTv;
		@SuppressWarnings("unused")
		private ImageView stateIv;
	}

	public class ChildViewHolder {
		private CheckBox checkBox;
		private TextView nameTv;
		private  RelativeLayout mainView;
	}

}
