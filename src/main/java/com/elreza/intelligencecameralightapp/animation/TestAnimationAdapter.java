/*
 * Binds a list of bitmaps to a RecyclerView, one ImageView per item created in code without a
 * layout file. The list is kept by reference, so after changing it the caller must call the
 * adapter's notify methods.
 */
package com.elreza.intelligencecameralightapp.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class TestAnimationAdapter extends RecyclerView.Adapter<TestAnimationViewHolder> {
	private List<Bitmap> mdata = new ArrayList<Bitmap>();
	private Context mcontext;
	public TestAnimationAdapter(Context context,List<Bitmap> data){
		mcontext = context;
		mdata = data;
	}
	@Override
	public TestAnimationViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		// No layout params are set, so the RecyclerView's layout manager supplies its defaults.
		ImageView iv = new ImageView(mcontext);
		TestAnimationViewHolder tv = new TestAnimationViewHolder(iv);
		return tv;
	}

	@Override
	public void onBindViewHolder(TestAnimationViewHolder holder, int position) {		
		holder.im.setImageBitmap(mdata.get(position));
	}

	@Override
	public int getItemCount() {
		return mdata.size();
	}

}
