/*
 * Shows a centred list of consumer groups where each tap toggles the checked flag of one
 * ConsumerGroup, so any number can be checked at once. The constructor inflates the layout, hands
 * the caller's own list to the adapter and installs the tap handler; onCreate then sizes the
 * window before the dialog is first shown. Because mList and the adapter both hold the list that
 * was passed in, the checked flags are written on the caller's objects and can be read back from
 * that list. Confirm and cancel actions come only from listeners the caller supplies.
 */
package com.elreza.intelligencecameralightapp.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elreza.intelligencecameralightapp.Consumer.entity.ConsumerGroup;
import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.utils.CommonUtils;

import java.util.ArrayList;

public class ChooseConsumerGroupDialog extends Dialog {

    private Context context;
    private TextView okTxt;
    private TextView cancelTxt;
    private TextView titleName;
    private ListView mListView;
    private ChooseConsumerGroupAdater mAdapter;
    /**
     * Same reference the caller passed in, so every tap writes its checked flag straight into the
     * caller's entries.
     */
    private ArrayList<ConsumerGroup> mList;

    public ChooseConsumerGroupDialog(Context context, ArrayList<ConsumerGroup> mConsumerGooupList) {
        super(context, R.style.alert_dialog);
        this.context = context;
        mList = mConsumerGooupList;
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_chooseconsumergroup, null);
        contentView.bringToFront();
        cancelTxt = (TextView) contentView.findViewById(R.id.cancel_txt);
        okTxt = (TextView) contentView.findViewById(R.id.confirm_txt);
        titleName = (TextView) contentView.findViewById(R.id.tv_title_name);
        cancelTxt = (TextView) contentView.findViewById(R.id.cancel_txt);
        mListView = (ListView) contentView.findViewById(R.id.group_listview);

        mAdapter = new ChooseConsumerGroupAdater(context, mConsumerGooupList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Flips only the tapped entry: a checked entry at position 2 becomes unchecked and
                // no other entry changes. The adapter is then told to redraw so the row icons
                // follow the flags.
                if (mList.get(position).isChecked()) {
                    mList.get(position).setChecked(false);
                } else {
                    mList.get(position).setChecked(true);
                }
                mAdapter.notifyDataSetChanged();
            }
        });

        // A tap outside the window does not close the dialog.
        this.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        onWindowAttributesChanged(lp);
        this.setContentView(contentView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs once when the dialog is first created, after the constructor. Width comes from the
        // dp_480 dimension and height is 90% of CommonUtils.getScreenHeight, truncated by the int
        // cast, so 1920 gives 1728.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = getContext().getResources().getDimensionPixelSize(R.dimen.dp_480);
        lp.gravity = Gravity.CENTER;
        lp.height = (int) (CommonUtils.getScreenHeight(getContext()) * 0.9f);
        getWindow().setAttributes(lp);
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
        // A null text leaves the label text from the layout in place.
        if (text != null) {
            cancelTxt.setText(text);
        }
    }

    /**
     * set comfirm button listener
     */
    public void setComfirmListener(View.OnClickListener okListener) {
        if (okTxt != null) {
            okTxt.setOnClickListener(okListener);
        }
    }

    /**
     * set cancel button listener
     */
    public void setCancelListener(View.OnClickListener okListener) {
        if (cancelTxt != null) {
            cancelTxt.setOnClickListener(okListener);
        }
    }

}
