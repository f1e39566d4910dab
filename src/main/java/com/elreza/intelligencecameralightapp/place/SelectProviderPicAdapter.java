/*
 * Adapts a list of ProviderPic entries to a RecyclerView that uses ProviderPicViewHolder rows. The
 * constructor keeps the caller's list and click listener, and the item count follows that list's
 * size.
 */
package com.elreza.intelligencecameralightapp.place;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.elreza.intelligencecameralightapp.place.entity.ProviderPic;

import java.util.ArrayList;
import java.util.List;

public class SelectProviderPicAdapter extends RecyclerView.Adapter<ProviderPicViewHolder> {

    private Context mContext;
    private int mType;
    private List<ProviderPic> data = new ArrayList<ProviderPic>();
    private View.OnClickListener listener;

    public SelectProviderPicAdapter(Context context, List<ProviderPic> mb, View.OnClickListener listener){
        mContext =context;
        // The caller's list replaces the empty initial one, so later changes the caller makes to
        // it change what this adapter reports.
        data=mb;
        this.listener = listener;
    }

    @Override
    public ProviderPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ProviderPicViewHolder cv=new ProviderPicViewHolder(null);
        return cv;

    }


    @Override
    public void onBindViewHolder(ProviderPicViewHolder holder, int position) {
        ProviderPic pic=data.get(position);

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

}
