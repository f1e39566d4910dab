/*
 * Wraps a DatePicker in a centered dialog that has cancel and OK buttons. Cancel falls back to
 * cancelling the dialog, while OK does nothing until the caller attaches a listener and,
 * optionally, a tag. The caller can preset the date and the allowed range, and later read the
 * picked day back as a string through TimeUtil with the time of day zeroed.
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
import android.widget.DatePicker;

import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.utils.TimeUtil;

import java.util.Calendar;
import java.util.Date;

public class MyDateTimePickerDialog extends Dialog {
    /**
     * 取消按钮
     */
    private View mCancleButton;
    /**
     * 确定按钮
     */
    private View mOKButton;
    /**
     * 日期选择器
     */
    private DatePicker mDP;
    /**
     * 取消按钮的默认执行
     */
    private View.OnClickListener defaultListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MyDateTimePickerDialog.this.cancel();
        }
    };

    public MyDateTimePickerDialog(Context context) {
        super(context, R.style.alert_dialog);
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.date_time_picker, null);
        mCancleButton = contentView.findViewById(R.id.cancel_btn);
        mOKButton = contentView.findViewById(R.id.ok_btn);
        mDP = (DatePicker) contentView.findViewById(R.id.date_picker);
        // Only the cancel button gets a default listener; OK depends on setOkBtnListener.
        mCancleButton.setOnClickListener(defaultListener);
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        onWindowAttributesChanged(lp);
        setContentView(contentView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;// 设置宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
    }

    /**
     * Replaces any earlier OK listener. The caller usually reads the result from getDateTimeString
     * or getYMDDateTimeString inside it.
     */
    public void setOkBtnListener(View.OnClickListener listener) {
        if (mOKButton != null)
            mOKButton.setOnClickListener(listener);
    }

    public void setOkBtnTag(Object object) {
        if (mOKButton != null)
            mOKButton.setTag(object);
    }

    /**
     * 设置日期选择器的默认时间
     */
    public void setDefaultDateTime(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar.MONTH is zero-based, which is also what DatePicker.updateDate expects, so the
        // month passes through without adjustment.
        mDP.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * 设置日期选择的最大最小值范围
     */
    public void setMaxAndMinValue(long maxDate, long minDate) {
        // Both bounds are milliseconds since the epoch, the unit DatePicker uses for its range.
        mDP.setMaxDate(maxDate);
        mDP.setMinDate(minDate);
    }

    /**
     * 获取选择完成的日期
     */
    public String getDateTimeString() {
        Calendar c = Calendar.getInstance();
        // Hours, minutes and seconds are set to zero so that the result depends only on the picked
        // year, month and day.
        c.set(mDP.getYear(), mDP.getMonth(), mDP.getDayOfMonth(), 0, 0, 0);
        return TimeUtil.getDateString(c.getTime());
    }
    /**
     * 获取选择完成的日期
     *
     * @return 精确到天的字符串
     */
    public String getYMDDateTimeString() {
        Calendar c = Calendar.getInstance();
        c.set(mDP.getYear(), mDP.getMonth(), mDP.getDayOfMonth(), 0, 0, 0);
        return TimeUtil.getYMDString(c.getTime());
    }
}
