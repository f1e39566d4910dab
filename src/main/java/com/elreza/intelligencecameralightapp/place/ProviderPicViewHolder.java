/*
 * Binds the three views of one place picture grid cell: the container layout, the image and the
 * place name. The views are looked up once per holder so the RecyclerView adapter can set them on
 * each bind.
 */
package com.elreza.intelligencecameralightapp.place;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elreza.intelligencecameralightapp.R;

/**
 * 场所图片格子(placeinfo_grid_item)
 */
public class ProviderPicViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout topImageRl;
    public ImageView topImageIv;
    public TextView topPlaceNameTv;

    public ProviderPicViewHolder(View itemView) {
        super(itemView);
        // Each lookup gives null if the inflated layout lacks that ID, so the item layout must
        // keep all three IDs.
        topImageRl = (RelativeLayout) itemView.findViewById(R.id.top_image_rl);
        topImageIv = (ImageView) itemView.findViewById(R.id.top_image_iv);
        topPlaceNameTv = (TextView) itemView.findViewById(R.id.top_place_name_tv);
    }
}
