/*
 * Holds the image view found by id in each inflated header item, so binding avoids looking it up
 * again.
 */
package com.elreza.intelligencecameralightapp.homepage.cover;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.elreza.intelligencecameralightapp.R;

public class CustomViewHolder extends RecyclerView.ViewHolder {
    public ImageView img;
    public CustomViewHolder(View view)  {
        super(view);
        this.img = (ImageView) view.findViewById(R.id.bottom_header_iv);
    }
}
