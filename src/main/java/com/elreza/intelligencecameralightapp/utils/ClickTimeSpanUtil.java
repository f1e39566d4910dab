/*
 * Throttles repeated clicks by measuring the time since the last accepted click. Three of the
 * methods read and write one static timestamp, so a click accepted by any of them restarts the
 * window for all three. isFastWakeClick keeps no state and only compares the two times it is
 * given.
 */
package com.elreza.intelligencecameralightapp.utils;

public class ClickTimeSpanUtil {
    /**
     * Milliseconds of the last click that was let through. It starts at 0, so the first call
     * always counts as slow.
     */
    private static long lastClickTime;


    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Only accepted clicks move the timestamp, so rejected taps don't extend the window.
        // Example: accepted at 1000, a tap at 1500 gives true and the timestamp stays 1000; a tap
        // at 1700 gives 700, which is not below 700, so it is accepted. A zero or negative gap
        // counts as slow.
        if (0 < timeD && timeD < 700) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static boolean isFastDoubleClick(long intervalTime) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < intervalTime) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /*
    * 判断两个时间的间隔是否小于intervalTime
    * */
    public static boolean isFastWakeClick(long lastWakeClickTime,long currentClickTime,long intervalTime) {
        // The result is true only when the current time is strictly after the last one and less
        // than intervalTime later.
        long timeD =  currentClickTime - lastWakeClickTime;
        if (0 < timeD && timeD < intervalTime) {
            return true;
        }
        return false;
    }

    public static boolean isFastDoubleClickForAlbum(long intervalTime) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < intervalTime) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
