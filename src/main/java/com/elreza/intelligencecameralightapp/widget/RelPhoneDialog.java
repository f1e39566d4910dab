/*
 * Builds a centred modal message dialog from dialog_relphone, with a title, a message text and a
 * single confirm label. The constructor finds the three views and installs the layout. onCreate
 * sets the window width from dp_354 when the dialog is first shown. Callers fill in the texts and
 * attach the confirm listener. There is no cancel label and outside touches are ignored, so
 * whether confirming closes the dialog depends on the supplied listener.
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
import android.widget.TextView;

import com.elreza.intelligencecameralightapp.R;

public class RelPhoneDialog extends Dialog {
    private TextView titleName, messgaeEt, confirmTxt;
    private Context context;

    public RelPhoneDialog(Context context) {
        super(context, R.style.alert_dialog);
        this.context = context;
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_relphone, null);
        contentView.bringToFront();
        this.titleName = (TextView) contentView.findViewById(R.id.tv_title_name);

        this.confirmTxt = (TextView) contentView.findViewById(R.id.confirm_txt);

        this.messgaeEt = (TextView) contentView.findViewById(R.id.tv_message);

        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        onWindowAttributesChanged(layoutParams);
        this.setContentView(contentView);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = getContext().getResources().getDimensionPixelSize(R.dimen.dp_354);
        lp.gravity = Gravity.CENTER;
        this.getWindow().setAttributes(lp);
    }

    public void setTitleMsg(String msg) {
        if (titleName != null) {
            titleName.setText(msg);
        }
    }

    /**
     * A null text keeps the existing label, while an empty string clears it.
     */
    public void setConfirmText(String text) {
        if (text != null) {
            confirmTxt.setText(text);
        }
    }

    /**
     * Writes into tv_message. Null is ignored, so the layout's own text stays.
     */
    public void setMessageContent(String text) {
        if (text != null) {
            messgaeEt.setText(text);
        }
    }

    //    确定点击接口监听
    public void setComfirmListener(View.OnClickListener okListener) {
        // The listener replaces any earlier one on the confirm label.
        if (confirmTxt != null) {
            confirmTxt.setOnClickListener(okListener);
        }
    }


}
