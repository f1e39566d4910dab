/*
 * Binds a list of Member records into RecyclerView rows. The type given at construction picks one
 * layout for the whole adapter: type 0 inflates the list row, and any other value inflates the
 * grid row. onCreateViewHolder passes the same type to MemberViewHolder, so the holder looks up
 * only that layout's views, and onBindViewHolder then fills only that set. Every action button is
 * tagged with its row position and wired to the one click listener passed in, so a single handler
 * serves all rows. Avatars are loaded with Glide from the image server base URL plus the member's
 * picture path, and cropped to a circle.
 */
package com.elreza.intelligencecameralightapp.Consumer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.elreza.intelligencecameralightapp.Consumer.entity.Member;
import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.utils.Constants;
import com.elreza.intelligencecameralightapp.utils.glideutils.GlideCircleTransform;

import java.util.ArrayList;
import java.util.List;

public class ConsumerListAdapter extends RecyclerView.Adapter<MemberViewHolder> {
    /**
     * The constructor replaces this with the caller's list, kept by reference and not copied; that
     * list must not be null, because getItemCount calls size on it.
     */
    private List<Member> data = new ArrayList<Member>();
    private Context mContext;
    /**
     * Layout mode for every row: 0 means list, and anything else means grid. It is fixed after
     * construction, so one adapter never mixes the two layouts.
     */
    private int mType;
    /**
     * One listener shared by every action button in every row; the clicked view it receives
     * carries the row position as its tag.
     */
    private View.OnClickListener listener;

    public ConsumerListAdapter(Context context, int type, List<Member> mb, View.OnClickListener mListener) {
        this.mContext = context;
        this.mType = type;
        this.data = mb;
        this.listener = mListener;
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Passing mType on to the holder keeps the views it looks up in step with the layout
        // inflated here.
        if (mType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.member_list_item, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.member_grid_item, parent, false);
        }
        MemberViewHolder cv = new MemberViewHolder(view, mType);
        return cv;
    }

    @Override
    public void onBindViewHolder(MemberViewHolder holder, final int position) {
        if (mType == 0) {
            holder.mMemberlistNametv.setText(data.get(position).getName());
            // Only sex 1 shows the male label; every other value, including 0 or an unknown code,
            // shows the female label.
            holder.mMemberlistGerdertv.setText(data.get(position).getSex() == 1 ? "男" : "女");
            holder.mMemberlistMobiletv.setText(data.get(position).getPhone());
            // A null group name shows the unrestricted label instead, while an empty string is
            // shown as it is.
            holder.mMemberlistGrouptv.setText(data.get(position).getGroupName() == null ? "不限" : data.get(position).getGroupName());
            // Tags are set again on every bind because holders are recycled; a stale tag would
            // point the listener at the row this holder showed before.
            holder.mMemberlistRecordtv.setTag(position);
            holder.mMemberlistlooktv.setTag(position);
            holder.mMemberlistedittv.setTag(position);
            holder.mMemberlistdeletetv.setTag(position);
            holder.mMemberlistRecordtv.setOnClickListener(listener);
            holder.mMemberlistlooktv.setOnClickListener(listener);
            holder.mMemberlistedittv.setOnClickListener(listener);
            holder.mMemberlistdeletetv.setOnClickListener(listener);
            // The picture path is appended to the base URL without an empty check; if the load
            // fails, the mr_head drawable is shown.
            Glide.with(mContext).load(Constants.HTTP_URL_IMAGESERVER + data.get(position).getShowPic()).error(R.drawable.mr_head)
                    .transform(new BitmapTransformation[]{new GlideCircleTransform(mContext)}).fitCenter().into(holder.mMemberlistshowheaderiv);
            Glide.with(mContext).load(Constants.HTTP_URL_IMAGESERVER + data.get(position).getComparisonPic()).error(R.drawable.mr_head)
                    .transform(new BitmapTransformation[]{new GlideCircleTransform(mContext)}).fitCenter().into(holder.mMemberlistrecognitionheaderiv);
        } else {
            // TextUtils.isEmpty is true for both null and "", so either case falls back to the
            // comparison picture; for example, a showPic of "" loads the base URL plus
            // comparisonPic.
            if (!TextUtils.isEmpty(data.get(position).getShowPic())) {
                Glide.with(mContext)
                        .load(Constants.HTTP_URL_IMAGESERVER + data.get(position).getShowPic())
                        .error(R.drawable.mr_head).fitCenter()
                        .transform(new BitmapTransformation[]{new GlideCircleTransform(mContext)})
                        .into(holder.mMembergridHeaderiv);
            } else {
                Glide.with(mContext)
                        .load(Constants.HTTP_URL_IMAGESERVER + data.get(position).getComparisonPic())
                        .error(R.drawable.mr_head).fitCenter()
                        .transform(new BitmapTransformation[]{new GlideCircleTransform(mContext)})
                        .into(holder.mMembergridHeaderiv);
            }
            // The alarm badge is visible only for alarm state 1, and GONE otherwise so that it
            // frees its space. It is set on every bind, so a recycled holder never keeps the
            // previous row's badge.
            holder.mMembergridalarmtv.setVisibility(data.get(position).getAlarmState()==1?View.VISIBLE:View.GONE);
            holder.mMembergridNametv.setText(data.get(position).getName());
            holder.mMembergridgerdertv.setText(data.get(position).getSex() == 1 ? "男" : "女");
            // The header colour follows the same sex test as the label above, so sex 1 gets the
            // male colour and every other value gets the alternative.
            if (data.get(position).getSex() == 1) {
                holder.mMembergridHeaderLL.setBackgroundResource(R.color.consumer_grid_item_male);
            } else {
                holder.mMembergridHeaderLL.setBackgroundResource(R.color.device_grid_item_header_bg_color1);
            }
            holder.mMembergridMobiletv.setText(data.get(position).getPhone());
            holder.mMembergridGrouptv.setText(data.get(position).getGroupName() == null ? "不限" : data.get(position).getGroupName());
            holder.mMembergridRecordtv.setTag(position);
            holder.mMembergridlooktv.setTag(position);
            holder.mMerbergridedittv.setTag(position);
            holder.mMembergriddeletetv.setTag(position);
            holder.mMembergridRecordtv.setOnClickListener(listener);
            holder.mMembergridlooktv.setOnClickListener(listener);
            holder.mMerbergridedittv.setOnClickListener(listener);
            holder.mMembergriddeletetv.setOnClickListener(listener);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
