/*
 * A BaseAdapter that lists ConsumerGroup items, showing each name and marking checked ones through
 * the selected state of an icon. It reads isChecked on every bind and never changes it, so a
 * toggle must update the list element and then call notifyDataSetChanged. The list is held by
 * reference, so changes to the caller's list show up on the next refresh.
 */
package com.elreza.intelligencecameralightapp.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elreza.intelligencecameralightapp.Consumer.entity.ConsumerGroup;
import com.elreza.intelligencecameralightapp.R;

import java.util.ArrayList;

/**
 * 选择用户分组列表(ChooseConsumerGroupDialog)
 */
public class ChooseConsumerGroupAdater extends BaseAdapter {
    private Context mContext;
    private ArrayList<ConsumerGroup> list;

    public ChooseConsumerGroupAdater(Context context, ArrayList<ConsumerGroup> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give 0 rows, so the view renders empty instead of
        // throwing.
        return list != null && list.size() > 0 ? list.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // No null guard here. The list view asks only for positions below getCount.
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the layout params on the row's XML root are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.choose_consumergroup_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.group_name);
            holder.stateIv = (ImageView) convertView.findViewById(R.id.group_state_iv);
            // The holder is stored on the row, so a recycled row skips findViewById.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ConsumerGroup mCG = list.get(position);
        holder.name.setText(mCG.getName());
        // Both branches set the state explicitly, because a recycled row still carries the
        // previous item's selected state.
        if (mCG.isChecked()) {
            holder.stateIv.setSelected(true);
        } else {
            holder.stateIv.setSelected(false);
        }
        return convertView;
    }

    class ViewHolder {
        private TextView name;
        private ImageView stateIv;
    }
}
