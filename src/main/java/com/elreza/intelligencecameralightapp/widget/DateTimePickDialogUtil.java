/*
 * Shows an AlertDialog with a DatePicker started from initDateTime and writes the chosen day to
 * the given TextView as "yyyy-MM-dd". "清空" empties the TextView, and "取消" leaves it as it was.
 * Each call builds a new picker and dialog and overwrites the datePicker and ad fields. The
 * positive button's listener reads the datePicker field when it is clicked.
 */
package com.elreza.intelligencecameralightapp.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择弹框:选中的日期以"yyyy-MM-dd"写入传入的TextView(列表筛选的startDate/endDate原样发给服务器)
 * "清空"把TextView置空(不按日期筛选)
 */
public class DateTimePickDialogUtil {
    public static final String DATE_FORMAT = "yyyy-MM-dd";

    private Activity activity;
    private String initDateTime;
    private DatePicker datePicker;
    private AlertDialog ad;

    /**
     * @param activity     调用的Activity
     * @param initDateTime 初始日期("yyyy-MM-dd"，为空或无法解析时取今天)
     */
    public DateTimePickDialogUtil(Activity activity, String initDateTime) {
        this.activity = activity;
        this.initDateTime = initDateTime;
    }

    /**
     * 弹出日期选择框
     *
     * @param inputDate 显示并接收日期的TextView
     */
    public AlertDialog dateTimePicKDialog(final TextView inputDate) {
        Calendar calendar = Calendar.getInstance();
        // Null or empty input leaves the calendar on the current date.
        if (!TextUtils.isEmpty(initDateTime)) {
            try {
                // SimpleDateFormat is lenient by default, so month 13 rolls into the next year
                // instead of falling back to today.
                calendar.setTime(new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).parse(initDateTime));
            } catch (ParseException e) {
                // setTime has not run when parse throws, so this only sets the current date again.
                calendar = Calendar.getInstance();
            }
        }
        datePicker = new DatePicker(activity);
        // Calendar.MONTH and DatePicker both count months from 0, so no adjustment by one is
        // needed.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), null);

        ad = new AlertDialog.Builder(activity)
                .setTitle("选择日期")
                .setView(datePicker)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Calendar c = Calendar.getInstance();
                        // Only year, month and day are set. The current time of day stays in c but
                        // is not formatted.
                        c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                        // Locale.CHINA is used here as well as when parsing, so the text written
                        // out reads back in the same format.
                        inputDate.setText(new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(c.getTime()));
                    }
                })
                .setNeutralButton("清空", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        inputDate.setText("");
                    }
                })
                .setNegativeButton("取消", null)
                .show();
        return ad;
    }
}
