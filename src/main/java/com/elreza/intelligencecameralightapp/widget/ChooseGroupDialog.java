/*
 * Shows a centred dialog with a list of groups and OK/cancel buttons whose actions the caller
 * supplies. The constructor fills the public ges list with two fixed GroupEntity entries, ids 1
 * and 2, and hands it to a GourpAdapter attached to the list view. No tap handler is installed on
 * the list. onCreate sets only width and gravity, leaving the height to the layout.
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
import android.widget.ListView;
import android.widget.TextView;

import com.elreza.intelligencecameralightapp.Entity.GroupEntity;
import com.elreza.intelligencecameralightapp.R;

import java.util.ArrayList;

public class ChooseGroupDialog extends Dialog {

    private Context ctx;
    private TextView okTxt;
    private TextView cancelTxt;
    /**
     * Public and filled in the constructor, so callers can read the entries once the dialog
     * exists.
     */
    public ArrayList<GroupEntity> ges=new ArrayList<>();
    private ListView mListView;
    private GourpAdapter gourpAdapter;
    public ChooseGroupDialog(Context context) {
        super(context, R.style.alert_dialog);
        ctx = context;
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_choosegroup, null);
        contentView.bringToFront();
        okTxt = (TextView) contentView.findViewById(R.id.dialog_ok);
        cancelTxt = (TextView) contentView.findViewById(R.id.dialog_cancel);
        mListView = (ListView) contentView.findViewById(R.id.lv_data);

        ges.add(new GroupEntity(1,"分组1"));
        ges.add(new GroupEntity(2,"分组2"));

        // The adapter is attached to the list view first and receives its data afterwards through
        // setDataList.
        gourpAdapter = new GourpAdapter(context);
        mListView.setAdapter(gourpAdapter);
        gourpAdapter.setDataList(ges);


        this.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        onWindowAttributesChanged(lp);
        this.setContentView(contentView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Width comes from the dp_480 dimension; height is not set here.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = getContext().getResources().getDimensionPixelSize(R.dimen.dp_480);
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
    }


    /**
     * set comfirm button listener
     */
    public void setOkBtnListener(View.OnClickListener okListener) {
        if (okTxt != null) {
            okTxt.setOnClickListener(okListener);
        }
    }

    /**
     * set cancel button listener
     */
    public void setCancleBtnListener(View.OnClickListener cancleListener) {
        if (cancelTxt != null) {
            cancelTxt.setOnClickListener(cancleListener);
        }
    }

}
