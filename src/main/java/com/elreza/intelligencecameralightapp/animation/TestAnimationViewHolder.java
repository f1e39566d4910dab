/*
 * Holds a RecyclerView item whose root view is itself an ImageView, cast once so binding sets
 * images directly.
 */
package com.elreza.intelligencecameralightapp.animation;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

public class TestAnimationViewHolder extends RecyclerView.ViewHolder{
	public ImageView im;
	public TestAnimationViewHolder(View itemView) {
		super(itemView);		
		im = (ImageView)itemView;		
	}

}
