/*
 * A RecyclerView adapter that draws each recognition record as one row with name, sex, phone,
 * group, device, capture time, notification count and a picture. It stores each row's position in
 * view tags and hands every header and count click to one shared listener supplied by the
 * fragment, which reads the position back from the tag. The adapter shows the caller's own list,
 * so the caller must notify the adapter after changing it.
 */
package com.elreza.intelligencecameralightapp.Statistics.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.Statistics.StatisticsContact;
import com.elreza.intelligencecameralightapp.Statistics.entity.DistinguishRecord;
import com.elreza.intelligencecameralightapp.Statistics.fragment.StatisticsFragment;
import com.elreza.intelligencecameralightapp.Statistics.viewholder.StatistcsMainViewHolder;
import com.elreza.intelligencecameralightapp.utils.CommonUtils;
import com.elreza.intelligencecameralightapp.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据统计(识别记录)列表
 */
public class StatistcsMainAdapter extends RecyclerView.Adapter<StatistcsMainViewHolder> {
    /**
     * Holds whichever record was bound last; it is reused on every bind and is not tied to any
     * particular row.
     */
    private DistinguishRecord record;
    private List<DistinguishRecord> data = new ArrayList<>();
    private Context mContext;
    private StatisticsContact.View mView;
    private StatisticsFragment.itemClick mItemClick;

    public StatistcsMainAdapter(StatisticsContact.View view, Context context, List<DistinguishRecord> dt, StatisticsFragment.itemClick itemClick) {
        mContext = context;
        // Replaces the default empty list with the caller's list object, so later changes the
        // caller makes to that list show up here after a notify call.
        data = dt;
        mView = view;
        mItemClick = itemClick;
    }

    @Override
    public StatistcsMainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so RecyclerView adds the row to the parent itself; the parent is
        // still passed so the row's layout parameters are resolved.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.devicedistinguish_list_item, parent, false);
        StatistcsMainViewHolder cv = new StatistcsMainViewHolder(view);
        return cv;
    }

    @Override
    public void onBindViewHolder(StatistcsMainViewHolder holder, int position) {
        record = data.get(position);
        holder.mNametv.setText(record.getName());
        // Empty or null sex, and any value other than "1" or "2", shows a single space. Because
        // views are recycled, every case must set the text, or the previous row's value would stay
        // visible.
        if (TextUtils.isEmpty(record.getSex())) {
            holder.mMaletv.setText(" ");
        } else if ("1".equals(record.getSex())) {
            holder.mMaletv.setText("男");
        } else if ("2".equals(record.getSex())) {
            holder.mMaletv.setText("女");
        } else {
            holder.mMaletv.setText(" ");
        }
        // Unlike the detail screen, phone and group are passed straight through, so a null value
        // shows an empty text view.
        holder.mMobiletv.setText(record.getPhone());
        holder.mGrouptv.setText(record.getGroupName());
        holder.mCaptureDevicetv.setText(record.getDeviceUnique() + "/" + record.getLocationName());
        // createdTime must be a numeric millisecond string here. There is no empty check as there
        // is in the detail activity, so an empty value makes Long.valueOf throw while the row is
        // bound.
        holder.mCaptureTimetv.setText(CommonUtils.getDateTimeSecondStr(Long.valueOf(record.getCreatedTime())));
        holder.mTriggertv.setText(record.getNotificationCount());
        Glide.with(mContext).load(Constants.HTTP_URL_IMAGESERVER + record.getPicUrl())
                .placeholder(R.drawable.device_location).error(R.drawable.device_location).centerCrop()
                .into(holder.mHeaderiv);
        // Glide 占用了图片的 setTag()，行号放在带 key 的 tag 里
        holder.mHeaderiv.setTag(R.id.staticstcs_item_header_iv, position);
        // The header image and the count text share one listener, which tells them apart by view
        // and reads the row from the matching tag: the keyed tag for the image and the plain tag
        // for the text.
        holder.mHeaderiv.setOnClickListener(mItemClick);
        // The count text is not a Glide target, so the plain setTag is free to hold the position.
        holder.mTriggertv.setTag(position);
        holder.mTriggertv.setOnClickListener(mItemClick);
    }

    /**
     * The row count comes from the caller's list, so the caller must notify after changing it or
     * RecyclerView gets out of sync.
     */
    @Override
    public int getItemCount() {
        return data.size();
    }
}
