/*
 * Shows a centred text-entry dialog with a title, a message field and cancel/confirm labels whose
 * text and click actions the caller sets. The constructor caps the input at the given length. A
 * confirm listener can read the entry with getEditData and prefill it with setEditData. onCreate
 * sizes the window to the dp_354 width once, before it is first shown.
 */
package com.elreza.intelligencecameralightapp.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.elreza.intelligencecameralightapp.R;

public class EditDialog extends Dialog {

    private Context context;
    private TextView confirmTxt;
    private TextView cancelTxt;
    private TextView titleName;
    private EditText messgaeEt;

    /**
     * length is the most characters the field accepts; with 20, typing stops after the twentieth
     * character.
     */
    public EditDialog(Context context,int length) {
        super(context, R.style.alert_dialog);
        this.context = context;
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_edit, null);
        contentView.bringToFront();
        titleName = (TextView) contentView.findViewById(R.id.tv_title_name);
        cancelTxt = (TextView) contentView.findViewById(R.id.cancel_txt);
        confirmTxt = (TextView) contentView.findViewById(R.id.confirm_txt);
        messgaeEt = (EditText) contentView.findViewById(R.id.tv_message);
        // setFilters replaces the field's whole filter array, so this length limit is the only
        // input filter left on the field.
        messgaeEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        // A tap outside the window does not close the dialog.
        this.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        onWindowAttributesChanged(lp);
        this.setContentView(contentView);
    }

    public String getEditData(){
        // Returns null only when the field was not found in the layout; otherwise it returns the
        // current text as a String.
        String str = null;
       if (messgaeEt != null){
           str = messgaeEt.getText().toString();
       }
       return str;
    }

    public void setEditData(String str){
        if (messgaeEt != null){
            messgaeEt.setText(str);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Width comes from the dp_354 dimension; height is left to the layout.
        lp.width = getContext().getResources().getDimensionPixelSize(R.dimen.dp_354);
        lp.gravity = Gravity.CENTER;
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
        if (text != null) {
            // A null text keeps the label text from the layout.
            cancelTxt.setText(text);
        }
    }

    /**
     * set Confirm button text
     */
    public void setConfirmText(String text) {
        if (text != null) {
            // A null text keeps the confirm label from the layout.
            confirmTxt.setText(text);
        }
    }

    /**
     * set message input hint
     */
    public void setMsgHint(String text) {
        // A null text keeps whatever hint the layout set.
        if (text != null) {
            messgaeEt.setHint(text);
        }
    }

    /**
     * set comfirm button listener
     */
    public void setComfirmListener(View.OnClickListener okListener) {
        if (confirmTxt != null) {
            confirmTxt.setOnClickListener(okListener);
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
