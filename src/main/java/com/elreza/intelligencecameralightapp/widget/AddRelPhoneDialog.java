/*
 * Shows a centered dialog with a title, one text field and cancel/confirm labels. Callers attach
 * their own click listeners and read the typed text through getEditData, so the dialog itself
 * takes no action on the input.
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
import android.widget.EditText;
import android.widget.TextView;

import com.elreza.intelligencecameralightapp.R;

public class AddRelPhoneDialog extends Dialog {

    private TextView titleName;
    private TextView cancelTxt;
    private TextView confirmTxt;
    private EditText messgaeEt;
    private Context context;

    public AddRelPhoneDialog(Context context) {
        super(context, R.style.alert_dialog);
        this.context = context;
        ViewGroup mRoot = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_addrelphone, null);
        mRoot.bringToFront();
        titleName = (TextView) mRoot.findViewById(R.id.tv_title_name);
        cancelTxt = (TextView) mRoot.findViewById(R.id.cancel_txt);
        confirmTxt = (TextView) mRoot.findViewById(R.id.confirm_txt);
        messgaeEt = (EditText) mRoot.findViewById(R.id.tv_message);
        // The field starts with a default hint; setMsgHint can replace it.
        messgaeEt.setHint("请输入家长手机号");
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        onWindowAttributesChanged(layoutParams);
        setContentView(mRoot);
    }

    /**
     * Returns the field's current text, which is empty rather than null when nothing was typed. It
     * returns null only when the field view was not found.
     */
    public String getEditData() {
        String data = null;
        if (messgaeEt != null) {
            data = messgaeEt.getText().toString();
        }
        return data;
    }

    /**
     * Sets the window width to the dp_354 dimension and leaves the height to the layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = getContext().getResources().getDimensionPixelSize(R.dimen.dp_354);
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);

    }

    public void setEditContent(String msg) {
        if (messgaeEt != null) {
            messgaeEt.setText(msg);
        }
    }

    public void setTitleMsg(String msg) {
        if (titleName != null) {
            titleName.setText(msg);
        }
    }

    /**
     * A null argument leaves the label text from the layout unchanged; the other setters below
     * follow the same rule.
     */
    public void setCancleText(String msg) {
        if (msg != null) {
            cancelTxt.setText(msg);
        }
    }

    public void setConfirmText(String msg) {
        if (msg != null) {
            confirmTxt.setText(msg);
        }
    }

    public void setMsgHint(String msg) {
        if (msg != null) {
            messgaeEt.setHint(msg);
        }
    }

    /**
     * The listener is set as given, so dismissing the dialog after confirm is up to the caller.
     */
    public void setComfirmListener(View.OnClickListener okListener) {
        if (confirmTxt != null) {
            confirmTxt.setOnClickListener(okListener);
        }

    }

    public void setCancelListener(View.OnClickListener okListener) {
        if (cancelTxt != null) {
            cancelTxt.setOnClickListener(okListener);
        }

    }
}
