/*
 * Pages through a list of places, building one PlaceFragment per position from the record at that
 * index. getItemPosition always returns POSITION_NONE, so each notifyDataSetChanged makes the
 * pager drop and rebuild every page. This rebuild is how a list passed to setData becomes visible.
 */
package com.elreza.intelligencecameralightapp.place;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

import com.elreza.intelligencecameralightapp.db.db_module.PlaceInfo;

import java.util.ArrayList;

public class PlaceListAdapter extends FragmentStatePagerAdapter {

    private Context context;
    private ArrayList<PlaceInfo> placeList=new ArrayList<PlaceInfo>();
    public PlaceListAdapter(FragmentManager fm, Context context,ArrayList<PlaceInfo> list) {
        super(fm);

        this.context = context;
        // Kept by reference, so later changes to the caller's list show up only after
        // notifyDataSetChanged.
        placeList = list;
    }

    @Override
    public PlaceFragment getItem(int position) {
        return PlaceFragment.newInstance(placeList.get(position));
    }

    public void setData(ArrayList<PlaceInfo> list) {
        this.placeList = list;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero pages instead of a NullPointerException.
        if (placeList != null && placeList.size() > 0) {
            return placeList.size();
        } else {
            return 0;
        }

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PlaceFragment fragment = (PlaceFragment)super.instantiateItem(container, position);
        return super.instantiateItem(container, position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Marking every page as gone trades page reuse for always showing the current list.
        return PagerAdapter.POSITION_NONE;
    }

}
