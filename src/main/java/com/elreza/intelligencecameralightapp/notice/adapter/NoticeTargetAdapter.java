/*
 * Feeds an ExpandableListView with groups of notice targets. Each group row shows the group name
 * and an open or close icon that follows its expanded state. A group's children are one option row
 * followed by one row per target, so child rows map onto the group's target list shifted by one.
 * The option row carries the group position as its tag and fires the caller's listener. Every
 * group and child view is inflated anew on each call.
 */
package com.elreza.intelligencecameralightapp.notice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.notice.entity.NoticeTopGroupEntity;
import com.elreza.intelligencecameralightapp.notice.entity.SubNoticeTargetEntity;
import com.elreza.intelligencecameralightapp.utils.Constants;

import java.util.ArrayList;

/**
 * 描述:选择目标
 */
public class NoticeTargetAdapter extends BaseExpandableListAdapter {

    /**
     * Replaced by the caller's list in the constructor and in setData.
     */
    private ArrayList<NoticeTopGroupEntity> flist = new ArrayList<>();
    private Context mContext;
    private View.OnClickListener onClickListener;

    public NoticeTargetAdapter(Context mContext, ArrayList<NoticeTopGroupEntity> flist, View.OnClickListener listener) {
        this.mContext = mContext;
        this.flist = flist;
        this.onClickListener = listener;
    }

    /**
     * Swaps the list reference only and makes no notify call, so the list view keeps showing old
     * rows until it is notified.
     */
    public void setData(ArrayList<NoticeTopGroupEntity> flist) {
        this.flist = flist;
    }

    @Override
    public int getGroupCount() {
        // A null or empty list gives zero groups.
        boolean b = flist != null && flist.size() > 0;
        return b ? flist.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // one extra child row at position 0 holds the option item
        return (flist == null || flist.get(groupPosition) == null ||
                flist.get(groupPosition).getSubNoticeTargetList() == null) ?
                1 : flist.get(groupPosition).getSubNoticeTargetList().size() + 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // For a null or empty list this returns the boxed Integer 0 instead of a group.
        return (flist != null && flist.size() > 0 ? flist.get(groupPosition) : 0);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return flist.get(groupPosition).getSubNoticeTargetList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child ids are plain positions.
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new layout is inflated on every call and convertView is not reused.
        RelativeLayout glayout = (RelativeLayout) (LayoutInflater.from(mContext)
                .inflate(R.layout.parent_noticetarget_item, null));
        ImageView stateIv = (ImageView) glayout.findViewById(R.id.pater_state_iv);
        TextView nameTv = (TextView) glayout.findViewById(R.id.pater_name_tv);
        NoticeTopGroupEntity gp = flist.get(groupPosition);
        nameTv.setText(gp.getGroupName());
        // The icon follows the expanded state passed in by the list view.
        if (isExpanded) {
            stateIv.setImageResource(R.drawable.open);
        } else {
            stateIv.setImageResource(R.drawable.close);
        }
        return glayout;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        RelativeLayout clayout = (RelativeLayout) (LayoutInflater.from(mContext).inflate(R.layout.child_noticetarget_item, null));
        ImageView headIv = (ImageView) clayout.findViewById(R.id.child_head_iv);
        TextView name = (TextView) clayout.findViewById(R.id.chil_member_name);
        TextView optItem = (TextView) clayout.findViewById(R.id.child_optitem_name);
        View itemline = clayout.findViewById(R.id.item_line_vv);

        // The option view is tagged with its group position on every child, so a click tells the
        // listener which group's option was chosen; it is only made visible on child 0.
        optItem.setTag(groupPosition);
        optItem.setOnClickListener(onClickListener);
        RelativeLayout dataRl = (RelativeLayout) clayout.findViewById(R.id.child_data_rl);
        // Child 0 is the option row: the option text is shown and the data block and divider are
        // hidden.
        if (childPosition == 0) {
            optItem.setVisibility(View.VISIBLE);
            dataRl.setVisibility(View.GONE);
            itemline.setVisibility(View.GONE);
        } else {
            optItem.setVisibility(View.GONE);
            dataRl.setVisibility(View.VISIBLE);
            itemline.setVisibility(View.VISIBLE);
            // Children are shifted by one: a group with 3 targets has 4 children, and child 3
            // reads target index 2.
            SubNoticeTargetEntity md = flist.get(groupPosition).getSubNoticeTargetList().get(childPosition - 1);
            // Shown as name1(name2), for example "A(B)"; a null part is shown as "null".
            name.setText(md.getShowName1() + "(" + md.getShowName2() + ")");
            // Target picture from the image server, with device_location shown while loading and
            // on error.
            Glide.with(mContext).load(Constants.HTTP_URL_IMAGESERVER + md.getPicUrl())
                    .placeholder(R.drawable.device_location).error(R.drawable.device_location).fitCenter()
                    .into(headIv);
        }
        return clayout;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
