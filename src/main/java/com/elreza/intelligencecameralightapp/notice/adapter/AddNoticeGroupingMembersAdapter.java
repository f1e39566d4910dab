package com.elreza.intelligencecameralightapp.notice.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elreza.intelligencecameralightapp.Entity.MemberChild;
import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.notice.entity.NoticeGroup;
import com.elreza.intelligencecameralightapp.utils.Constants;
import com.elreza.intelligencecameralightapp.utils.glideutils.GlideCircleTransform;

import java.util.ArrayList;

public class AddNoticeGroupingMembersAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    /**
     * Replaced by the constructor or setData, and possibly with null. The count methods guard
     * against null, but getChild and the view methods index it directly.
     */
    private ArrayList<NoticeGroup> flist = new ArrayList<>();
    private View.OnClickListener clickListener;

    public AddNoticeGroupingMembersAdapter(Context mContext, ArrayList<NoticeGroup> flist,
                                           View.OnClickListener clickListener) {
        this.mContext = mContext;
        this.flist = flist;
        this.clickListener = clickListener;
    }

    /**
     * Only swaps the reference and does not notify the list view, so the new data appears once the
     * caller triggers a refresh, for example with notifyDataSetChanged.
     */
    public void setData(ArrayList<NoticeGroup> flist) {
        this.flist = flist;
    }

    public int getGroupCount() {
        return flist != null ? flist.size() : 0;
    }

    public int getChildrenCount(int groupPosition) {
        // Returns 0 when the list, the group or its member list is null, so such a group expands
        // to nothing.
        return (flist != null && flist.get(groupPosition) != null && flist.get(groupPosition).getMemberList() != null) ?
                flist.get(groupPosition).getMemberList().size() : 0;
    }

    public Object getGroup(int groupPosition) {
        // When the list is null or empty this returns the Integer 0 rather than a NoticeGroup.
        return flist != null && flist.size() > 0 ? flist.get(groupPosition) : 0;
    }

    public Object getChild(int groupPosition, int childPosition) {
        return flist.get(groupPosition).getMemberList().get(childPosition);
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Child ids are positions only, so they repeat in every group: member 0 of any group has id 0.
     */
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    // 获取稳定的id
    public boolean hasStableIds() {
        return true;
    }

    /**
     * The group holder has no row view reference; only the group checkbox is made clickable.
     */
    public class ParentViewHolder {
        private CheckBox checkBox;
        private ImageView stateIv;
        private TextView nameTv;
    }

    public class ChildViewHolder {
        private CheckBox checkBox;
        private TextView nameTv;
        private ImageView headIv;
        private RelativeLayout mainView;
    }

    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        ParentViewHolder parentViewHolder;
        if (convertView == null) {
            // With a null parent, the root layout params of parent_group_item are not applied.
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.parent_group_item, null);
            parentViewHolder = new ParentViewHolder();
            parentViewHolder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.pater_selectall_cb);
            parentViewHolder.nameTv = (TextView) convertView
                    .findViewById(R.id.pater_name_tv);
            parentViewHolder.stateIv = (ImageView) convertView
                    .findViewById(R.id.pater_state_iv);
            convertView.setTag(parentViewHolder);
        } else {
            parentViewHolder = (ParentViewHolder) convertView.getTag();
        }

        // Rewired on every bind because a recycled group row may now stand for another group. The
        // tag is the Integer group position.
        parentViewHolder.checkBox.setOnClickListener(clickListener);
        parentViewHolder.checkBox.setTag(groupPosition);

        NoticeGroup gp = flist.get(groupPosition);
        // Only the value 1 marks the whole group as selected.
        if (gp.getIsSelected() == 1) {
            parentViewHolder.checkBox.setSelected(true);
        } else {
            parentViewHolder.checkBox.setSelected(false);
        }

        parentViewHolder.nameTv.setText(gp.getName());
        if (isExpanded)// 展开Group
            parentViewHolder.stateIv.setImageResource(R.drawable.open);
        else
            // 收缩
            parentViewHolder.stateIv.setImageResource(R.drawable.close);

        return convertView;
    }

    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.child_member_item, null);
            childViewHolder = new ChildViewHolder();
            childViewHolder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.child_selectall_cb);
            childViewHolder.nameTv = (TextView) convertView
                    .findViewById(R.id.child_member_name);
            childViewHolder.headIv = (ImageView) convertView
                    .findViewById(R.id.child_head_iv);
            childViewHolder.mainView = (RelativeLayout) convertView.
                    findViewById(R.id.member_addgroup_subitem_rl);
            convertView.setTag(childViewHolder);

        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        // The child row uses an underscore in its tag, so group 2 member 5 gives "2_5", unlike the
        // "-" used by the device adapters.
        childViewHolder.mainView.setOnClickListener(clickListener);
        childViewHolder.mainView.setTag(groupPosition + "_" + childPosition);

        MemberChild md = flist.get(groupPosition)
                .getMemberList().get(childPosition);
        // Prefers showPic, and falls back to comparisonPic when showPic is null or empty. The
        // fallback path is appended as it is. The placeholder is shown while loading, and a failed
        // load shows mr_head through error(). Loading into the same ImageView replaces an earlier
        // request for a recycled row.
        if (!TextUtils.isEmpty(md.getShowPic())){
            Glide.with(mContext)
                .load(Constants.HTTP_URL_IMAGESERVER + md.getShowPic())
                .placeholder(R.drawable.mr_head)
                .error(R.drawable.mr_head)
                .fitCenter()
                .transform(new GlideCircleTransform(mContext))
                .into(childViewHolder.headIv);
        }else {
            Glide.with(mContext)
                .load(Constants.HTTP_URL_IMAGESERVER + md.getComparisonPic())
                .placeholder(R.drawable.mr_head)
                .error(R.drawable.mr_head)
                .fitCenter()
                .transform(new GlideCircleTransform(mContext))
                .into(childViewHolder.headIv);
        }

        // Only the value 1 marks the member as selected; the look is applied through setSelected.
        if (md.getIsSelected() == 1) {
            childViewHolder.checkBox.setSelected(true);
        } else {
            childViewHolder.checkBox.setSelected(false);
        }

        childViewHolder.nameTv.setText(md.getName());

        return convertView;
    }

    // 子项是否可以选中，需要设置为true
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
