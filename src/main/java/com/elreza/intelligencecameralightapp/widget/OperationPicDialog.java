/*
 * Builds a centred modal dialog from the dialog_operationpic layout, with a title, a cancel label
 * and three option labels. The constructor inflates the layout, looks up the four labels and sets
 * the content view. onCreate, on first show, sets the window width. Each label does nothing until
 * a caller attaches a listener through its setter. The dialog never dismisses itself from those
 * labels, so closing it after a choice is up to the listener.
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

public class OperationPicDialog extends Dialog {
    private TextView titleName, cancelTxt, firstoptTv, secondoptTv, thirdoptTv;
    private Context context;

    public OperationPicDialog(Context context) {
        super(context, R.style.alert_dialog);
        this.context = context;
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_operationpic, null);
        contentView.bringToFront();
        this.titleName = (TextView) contentView.findViewById(R.id.tv_title_name);

        this.cancelTxt = (TextView) contentView.findViewById(R.id.cancel_txt);
        this.firstoptTv = (TextView) contentView.findViewById(R.id.tv_firstoptval);
        this.secondoptTv = (TextView) contentView.findViewById(R.id.tv_secondoptval);
        this.thirdoptTv = (TextView) contentView.findViewById(R.id.tv_thirdoptval);

        // Outside taps do not close the dialog, so only code or the back key can.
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
        // The dp_354 resource is turned into a pixel count for the device density. It is applied
        // here rather than in the constructor, so it takes effect once the window is being
        // created.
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
     * Ignores a null text so the label keeps its layout text.
     */
    public void setCancleText(String text) {
        if (text != null) {
            cancelTxt.setText(text);
        }
    }


    //    取消点击接口监听
    public void setCancelListener(View.OnClickListener okListener) {
        if (cancelTxt != null) {
            cancelTxt.setOnClickListener(okListener);
        }
    }

    //   第一选项
    public void setFirstOptListener(View.OnClickListener okListener) {
        if (firstoptTv != null) {
            firstoptTv.setOnClickListener(okListener);
        }
    }

    //第二选项
    public void setSecondOptListener(View.OnClickListener okListener) {
        if (secondoptTv != null) {
            secondoptTv.setOnClickListener(okListener);
        }
    }

    //第三选项
    public void setThirdOptListener(View.OnClickListener okListener) {
        // Works the same as the other option setters. Passing null removes any listener set
        // before.
        if (thirdoptTv != null) {
            thirdoptTv.setOnClickListener(okListener);
        }
    }
}
