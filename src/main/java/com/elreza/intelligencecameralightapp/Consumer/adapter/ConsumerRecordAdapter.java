/*
 * Shows each DistinguishRecord as one row of capture details: device and location, capture time, a
 * count, and a picture cropped to fill its view. Rows reuse StatistcsMainViewHolder with the
 * consumerrecord_list_item layout. Only the count view is clickable; it carries its row position
 * as a tag and reports clicks to the listener supplied by the caller.
 */
package com.elreza.intelligencecameralightapp.Consumer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.Statistics.StatisticsContact;
import com.elreza.intelligencecameralightapp.Statistics.entity.DistinguishRecord;
import com.elreza.intelligencecameralightapp.Statistics.viewholder.StatistcsMainViewHolder;
import com.elreza.intelligencecameralightapp.utils.CommonUtils;
import com.elreza.intelligencecameralightapp.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 消费者
 */
public class ConsumerRecordAdapter extends RecyclerView.Adapter<StatistcsMainViewHolder> {
    private Context mContext;
    private List<DistinguishRecord> data = new ArrayList<>();
    /**
     * Scratch reference to the row being bound; each onBindViewHolder call overwrites it and reads
     * it only within that call.
     */
    private DistinguishRecord record;
    private StatisticsContact.View mView;
    private View.OnClickListener mItemClick;

    public ConsumerRecordAdapter(StatisticsContact.View view, Context context, List<DistinguishRecord> dt, View.OnClickListener itemClick) {
        this.mContext = context;
        // The caller's list is kept by reference and not copied; it must not be null, because
        // getItemCount calls size on it.
        this.data = dt;
        this.mView = view;
        this.mItemClick = itemClick;
    }

    @Override
    public StatistcsMainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.consumerrecord_list_item, parent, false);
        StatistcsMainViewHolder cv = new StatistcsMainViewHolder(view);
        return cv;
    }

    @Override
    public void onBindViewHolder(StatistcsMainViewHolder holder, final int position) {
        record = data.get(position);
        // Device id and location name are joined with a slash; for example, "D01" and "Gate" give
        // "D01/Gate".
        holder.mCaptureDevicetv.setText(record.getDeviceUnique() + "/" + record.getLocationName());
        // The created time is turned into a Long and formatted by CommonUtils as a date-time with
        // seconds.
        holder.mCaptureTimetv.setText(CommonUtils.getDateTimeSecondStr(Long.valueOf(record.getCreatedTime())));
        holder.mTriggertv.setText(record.getNotificationCount());
        // The device_location drawable is shown both while the picture loads and if loading fails.
        Glide.with(mContext).load(Constants.HTTP_URL_IMAGESERVER + record.getPicUrl()).placeholder(R.drawable.device_location)
                .error(R.drawable.device_location).centerCrop().into(holder.mHeaderiv);

        // Rewritten on every bind because holders are recycled, so the listener always finds the
        // row that is shown now.
        holder.mTriggertv.setTag(position);
        holder.mTriggertv.setOnClickListener(mItemClick);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
