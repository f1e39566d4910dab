/*
 * Builds a centred modal confirm dialog from dialog_tips, with a title, a message view and confirm
 * and cancel labels. The constructor wires the views and sets the content, and onCreate sets the
 * window width from dp_354 on first show. Callers set the texts and attach listeners, and can read
 * back the message view's current text with getEditData.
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

public class TipsDialog extends Dialog {
    // 控件
    private TextView titleName, messgaeEt, confirmTxt, cancelTxt;
    private Context context;

    public TipsDialog(Context context) {
        super(context, R.style.alert_dialog);
        this.context = context;
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_tips, null);
        contentView.bringToFront();
        this.titleName = (TextView) contentView.findViewById(R.id.tv_title_name);
        this.cancelTxt = (TextView) contentView.findViewById(R.id.cancel_txt);
        this.confirmTxt = (TextView) contentView.findViewById(R.id.confirm_txt);

        this.messgaeEt = (TextView) contentView.findViewById(R.id.tv_message);


        // Only outside taps are blocked. Neither label dismisses the dialog unless its listener
        // does.
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        onWindowAttributesChanged(layoutParams);
        this.setContentView(contentView);

    }

    /**
     * Returns whatever the message view currently shows, including text placed by setMsgHint. It
     * returns null only if tv_message was not found in the layout.
     */
    public String getEditData() {
        if(messgaeEt!=null){
      return     messgaeEt.getText().toString();
        }
        return null;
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

    public void setCancleText(String text) {
        if (text != null) {
            cancelTxt.setText(text);
        }
    }

    public void setConfirmText(String text) {
        if (text != null) {
            confirmTxt.setText(text);
        }
    }

    /**
     * This replaces the view's text, not its hint, so getEditData returns exactly this string
     * until the text changes. Null is ignored.
     */
    public void setMsgHint(String text) {
        if (text != null) {
            messgaeEt.setText(text);
        }
    }

    //    确定点击接口监听
    public void setComfirmListener(View.OnClickListener okListener) {
        if (confirmTxt != null) {
            confirmTxt.setOnClickListener(okListener);
        }
    }

    //    取消点击接口监听
    public void setCancelListener(View.OnClickListener okListener) {
        if (cancelTxt != null) {
            cancelTxt.setOnClickListener(okListener);
        }
    }

}
