/*
 * Lets the user pick from a list of GenderSelectSth items and reports the choice through a
 * MyNoticeListener. The constructor binds a GenderSelectSthAdapter over the caller's list,
 * registers the dialog itself as the row click handler, and wires confirm and cancel internally,
 * so callers only pass the listener. Each tap goes to onItemClick, which updates the selected
 * flags and redraws. Confirm sends the id of the first selected item as a string, defaulting to 1,
 * and cancel sends an empty string; both then dismiss. Selection is single-choice unless
 * setIsSingleSelect(false) is called.
 */
package com.elreza.intelligencecameralightapp.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.elreza.intelligencecameralightapp.Device.RecyclerItemClick;
import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.notice.MyNoticeListener;
import com.elreza.intelligencecameralightapp.notice.adapter.GenderSelectSthAdapter;
import com.elreza.intelligencecameralightapp.notice.entity.GenderSelectSth;
import com.elreza.intelligencecameralightapp.utils.CommonUtils;

import java.util.ArrayList;

public class ConsumerGenderSelectSthDialog extends Dialog implements RecyclerItemClick {

    private Context context;
    private TextView confirmTxt;
    private TextView cancelTxt;
    private TextView titleName;
    private RecyclerView mRecyclerView;
    private GenderSelectSthAdapter mAdapter;
    /**
     * Replaced in the constructor by the caller's list, so the selected flags are written on the
     * caller's objects.
     */
    private ArrayList<GenderSelectSth> mList = new ArrayList<GenderSelectSth>();
    /**
     * Read on every tap, so changing it while the dialog is shown affects only later taps.
     */
    private boolean isSingleSelect = true;
    private int mPos = -1;
    public MyNoticeListener myListener;

    public ConsumerGenderSelectSthDialog(Context context, ArrayList<GenderSelectSth> datalist, MyNoticeListener myListener) {
        super(context, R.style.alert_dialog);
        this.context = context;
        mList = datalist;
        this.myListener = myListener;
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_deviceselect, null);
        contentView.bringToFront();
        cancelTxt = (TextView) contentView.findViewById(R.id.cancel_txt);
        confirmTxt = (TextView) contentView.findViewById(R.id.confirm_txt);
        titleName = (TextView) contentView.findViewById(R.id.tv_title_name);
        cancelTxt = (TextView) contentView.findViewById(R.id.cancel_txt);
        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.deviceselect_recyclerview);

        // The dialog is passed both to the adapter constructor and to setOnclickListener, which
        // routes row taps to onItemClick.
        mAdapter = new GenderSelectSthAdapter(getContext(), mList, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnclickListener(this);
        // Both buttons get their handlers here, so their public setters need no call from outside.
        setCancelListener();
        setComfirmListener();
        // Unlike the list dialogs above, a tap outside closes this one. That path runs neither
        // button handler, so myListener receives no callback.
        this.setCanceledOnTouchOutside(true);
        this.setContentView(contentView);
    }

    public void setIsSingleSelect(boolean flag) {
        this.isSingleSelect = flag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gravity is centre, width comes from dp_480 and height is 90% of screen height, so 2000
        // gives 1800. These are passed to onWindowAttributesChanged rather than setAttributes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = getContext().getResources().getDimensionPixelSize(R.dimen.dp_480);
        lp.height = (int) (CommonUtils.getScreenHeight(getContext()) * 0.9f);
        this.onWindowAttributesChanged(lp);
    }

    /**
     * set Title text text
     */
    public void setTitleMsg(String msg) {
        if (titleName != null) {
            titleName.setText(msg);
        }
    }

    /**
     * set Cancle button text
     */
    public void setCancleText(String text) {
        if (text != null) {
            cancelTxt.setText(text);
        }
    }

    /**
     * set comfirm button listener
     */
    public void setComfirmListener() {
        if (confirmTxt != null) {
            confirmTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Starts at 1, so confirming with nothing selected still reports 1. Otherwise
                    // the first selected item in list order wins: items with ids 1, 2 and 3 where
                    // only id 3 is selected report "3".
                    int id = 1;
                    for (GenderSelectSth gs : mList) {
                        if (gs.isSelected()) {
                            id = gs.getId();
                            break;
                        }
                    }
                    myListener.refreshData(String.valueOf(id));
                    dismiss();
                }
            });
        }
    }

    /**
     * set cancel button listener
     */
    public void setCancelListener() {
        if (cancelTxt != null) {
            cancelTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel reports an empty string before closing.
                    myListener.refreshCancelData("");
                    dismiss();
                }
            });
        }
    }

    @Override
    public void onItemClick(View view, int postion) {
        mPos = postion;
        // Single mode sets exactly the tapped row, so tapping the already selected row keeps it
        // selected. With four rows, tapping row 2 gives false, false, true, false.
        if (isSingleSelect) {
            for (int i = 0; i < mList.size(); i++) {
                if (postion == i) {
                    mList.get(i).setSelected(true);
                } else {
                    mList.get(i).setSelected(false);
                }
            }
        } else {
            // Multi mode flips only the tapped row's flag and leaves the others as they are.
            if (mList.get(postion).isSelected()) {
                mList.get(postion).setSelected(false);
            } else {
                mList.get(postion).setSelected(true);
            }
        }
        mAdapter.notifyDataSetChanged();
    }
}
