/*
 * Feeds an array of drawable resource IDs to a list view, one image per row, and reuses row views
 * through a ViewHolder stored in the view tag.
 */
package com.elreza.intelligencecameralightapp.place;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elreza.intelligencecameralightapp.R;

/**
 * 内置背景图片列表(SelectProviderPicActivity)，每行一张图片
 */
public class ProviderListViewAdapter extends BaseAdapter {
    private Context mContext;
    private int[] picArray;

    public ProviderListViewAdapter(Context context, int[] picArray) {
        this.mContext = context;
        this.picArray = picArray;
    }

    @Override
    public int getCount() {
        // A null array gives an empty list instead of a crash.
        return picArray == null ? 0 : picArray.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns the boxed resource ID, so callers cast the item to Integer to get the drawable.
        return picArray[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // The first time, a row is inflated and its ImageView lookup is cached in the tag.
        // Recycled rows read the holder back and skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_providerpic, viewGroup, false);
            holder.picIv = (ImageView) convertView.findViewById(R.id.providerpic_item_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every bind sets the image again, because a recycled row still shows the previous
        // position's picture.
        holder.picIv.setImageResource(picArray[position]);
        return convertView;
    }

    class ViewHolder {
        private ImageView picIv;
    }
}
