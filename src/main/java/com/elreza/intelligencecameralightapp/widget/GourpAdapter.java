/*
 * Backs a list of GroupEntity rows in which each row shows the entity's name and a checkbox that
 * mirrors its checked flag. The caller supplies the data with setDataList, and getView reuses row
 * views through a ViewHolder. CheckedClickListener flips the checkbox and the entity flag together
 * and then refreshes the list, so the flag stays the source of truth.
 */
package com.elreza.intelligencecameralightapp.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elreza.intelligencecameralightapp.Entity.GroupEntity;
import com.elreza.intelligencecameralightapp.R;

import java.util.ArrayList;

class GourpAdapter extends BaseAdapter {
    private ArrayList<GroupEntity> list = new ArrayList<>();
    private Context context;

    public GourpAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself rather than a copy. The caller must call notifyDataSetChanged
     * afterwards, and passing null makes the next getCount throw.
     */
    public void setDataList(ArrayList<GroupEntity> entityInfos) {

        this.list = entityInfos;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public String getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated only when there is no view to reuse; otherwise the holder stored in
        // the view's tag supplies the child views.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.diglog_selectgroup_item, null);
            holder.nameTv = (TextView) view.findViewById(R.id.tv_name);

            holder.surveyorselectCheckBox = (CheckBox) view.findViewById(R.id.choose_checkbox);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.nameTv.setText(list.get(position).getName());
        /**
         * 根据数据来判断CheckBox初始化时应该处于什么状态。
         */
        if (list.get(position).isChecked()) {
            // Both branches set the checkbox explicitly because a recycled row still shows the
            // checked state of whichever entity used it before.
            holder.surveyorselectCheckBox.setChecked(true);
        } else {
            holder.surveyorselectCheckBox.setChecked(false);

        }

        return view;
    }

    public void chooseEntity() {
    }

    /**
     * Holds the row position and its checkbox. Each click inverts the entity's flag and the box
     * together, for example an unchecked entity becomes checked, and notifyDataSetChanged then
     * redraws rows from the flags.
     */
    private class CheckedClickListener implements View.OnClickListener {
        private int mPos;
        private CheckBox mCheckBox;

        private CheckedClickListener(CheckBox checkbox, int pos) {
            this.mCheckBox = checkbox;
            this.mPos = pos;
        }

        @Override
        public void onClick(View v) {
            if (list.get(mPos).isChecked()) {/*数据操作*/

                mCheckBox.setChecked(false);
                list.get(mPos).setChecked(false);/*数据操作*/

            } else {
                mCheckBox.setChecked(true);

                list.get(mPos).setChecked(true);
            }
            notifyDataSetChanged();
        }

    }

    class ViewHolder {
        private ImageView headIv;
        private TextView nameTv;
        CheckBox surveyorselectCheckBox;
    }
}
