/*
 * Static helpers for screen size, date strings, string checks and URL escaping, app version
 * reading and comparison, device state, bitmap shrinking, file cleanup, waking the screen and
 * short alert sounds. Most methods stand alone. HaveNewVersion chains getCurrentVersion into
 * loadClientVersion on both sides, and playSound uses its own local players rather than the static
 * media field.
 */
package com.elreza.intelligencecameralightapp.utils;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.elreza.intelligencecameralightapp.Entity.MenuEntity;
import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.login.entity.MenuResponse;
import com.elreza.intelligencecameralightapp.login.entity.User;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class CommonUtils {

    /**
     * The width is half the screen, and the height is scaled to keep the aspect ratio. The
     * multiplication is done first in int arithmetic. Example: a 1080 px screen gives 540; with
     * originW 1000 and originH 750 this is 750*540/1000 = 405. An originW of 0 throws
     * ArithmeticException.
     */
    public static int getPic1Height(Context activity, int originW, int originH) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        int picWidth = dm.widthPixels / 2;
        int picHeight = originH * picWidth / originW;
        return picHeight;
    }

    public static int getPic1Width(Context activity) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        int picWidth = dm.widthPixels / 2;
        return picWidth;
    }

    public static int getScreenWidth(Context activity) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context activity) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public static boolean idIsCorrect(String str) {
        // The whole string must be 15 or 18 characters: 14 or 17 digits and one final character
        // from the class. That class also admits '(', ')' and '|' besides digits and X/x.
        String regx = "(\\d{14}[(0-9)|X|x])|(\\d{17}[(0-9)|X|x])";
        return Pattern.matches(regx, str);
    }

    /*
        * 提取字符串中的url
        */
    public static String getHttpUrl(String allmsg) {
        String regex = "http://[\\w\\.\\-/:?=]+";

        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(allmsg);

        // Each match is followed by CRLF, and trim drops the last one. No match gives "".
        StringBuffer bf = new StringBuffer();
        while (matcher.find()) {
            bf.append(matcher.group()).append("\r\n");
        }
        return bf.toString().trim();
    }

    public static String getDateStr(Long longtime) {
        // A new formatter is built on each call, so no instance is shared between threads. The
        // default time zone applies, and a null Long fails on unboxing.
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");
        String datestr = format2.format(new Date(longtime));
        return datestr;
    }

    public static String getDateTimeStr(Long longtime) {
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String datestr = format2.format(new Date(longtime));
        return datestr;
    }

    public static String getDateTimeSecondStr(Long longtime) {
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String datestr = format2.format(new Date(longtime));
        return datestr;
    }

    public static String getHourTimeStr(Long longtime) {
        SimpleDateFormat format2 = new SimpleDateFormat("HH:mm");
        String datestr = format2.format(new Date(longtime));
        return datestr;
    }


    public static String getVersionName(Context ctx) {
        // Starting from "" makes a lookup failure return an empty string. A null versionName comes
        // back as the text "null".
        String verison = "";
        PackageManager manager = ctx.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(ctx.getPackageName(), 0);
            verison = verison + info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verison;
    }

    /**
     * XOR of all bytes, each taken as 0-255. The hex round trip yields b & 0xff. Example: 0x12 ^
     * 0x34 = 0x26.
     */
    static private int yihuo(byte[] data) {
        int CRC = 0x00;
        char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        for (byte b : data) {

            char[] H = {HEX_DIGITS[(b >> 4) & 0x0f], HEX_DIGITS[b & 0x0f]};
            String result = "" + H[0] + H[1];
            CRC ^= Integer.parseInt(result, 16);
        }
        return CRC;
    }

    private static String hexRandom() {
        Random rand = new Random();
        int hexBase = 256;
        int num = rand.nextInt(hexBase);
        String hexRandom = Integer.toHexString(num);
        // Pads to two lowercase hex digits. Example: 10 gives "a", then "0a".
        if (hexRandom.length() == 1) {
            hexRandom = "0" + hexRandom;
        }
        return hexRandom;
    }

    public static boolean isZiMu(String str) {
        // Only the first character is checked, and only ASCII A-Z counts. An empty string throws
        // StringIndexOutOfBoundsException.
        char strChar = str.charAt(0);
        if (strChar >= 'A' && strChar <= 'Z') {
            return true;
        } else {
            return false;
        }
    }

    public static String stringFilter(String str) throws PatternSyntaxException {
        // 清除掉所有特殊字符
        String regEx = "[·/\\:*?<>|\"\n\t]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }

    /**
     * 获取手机的唯一标示符imei
     *
     * @return
     */
    public static String getDeviceId(Context context) {
        TelephonyManager TelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The caller needs phone-state permission, and the value can be null on devices without
        // telephony.
        String deviceid = TelephonyMgr.getDeviceId();
        return deviceid;
    }


    public static boolean isAppOnForeground(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // Only the top task is inspected. Any exception, such as a missing permission, is
            // reported as not in the foreground.
            List<ActivityManager.RunningTaskInfo> tasks = activityManager
                    .getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty()) {
                ComponentName topActivity = tasks.get(0).topActivity;
                if (topActivity.getPackageName().equals(context.getPackageName())) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isNotLockScreen(Context context) {
        try {
            KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            boolean flag = mKeyguardManager.inKeyguardRestrictedInputMode();
            // The keyguard flag is inverted. Errors return false, so the screen is treated as
            // locked.
            if (!flag) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    public static Bitmap resizeBitmap(Bitmap bmp) {
        Bitmap mbitmap = null;
        int bmpszie;
        // Before API 11, getByteCount is unavailable, so the size is computed as row bytes times
        // height.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            bmpszie = bmp.getRowBytes() * bmp.getHeight();
        } else {
            bmpszie = bmp.getByteCount();
        }
        // A bitmap at or under 100 KB in memory is returned as the same object.
        if (bmpszie / 1024 <= 100) {
            return bmp;
        } else {
            int originWidth = bmp.getWidth();
            int originHeight = bmp.getHeight();
            // Scales to a height of 750 px with the same aspect ratio. Example: 2000x1500 gives
            // goalWidth 2000*750/1500 = 1000.
            int goalWidth = (int) (originWidth * 750d / originHeight);

            mbitmap = ThumbnailUtils.extractThumbnail(bmp, goalWidth, 750);

            int bitmapCountSize;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                bitmapCountSize = mbitmap.getRowBytes() * mbitmap.getHeight();
            } else {
                bitmapCountSize = mbitmap.getByteCount();
            }
            if (bitmapCountSize / 1024 > 100) {
                ByteArrayOutputStream baos = null;
                try {
                    baos = new ByteArrayOutputStream();
                    int quality = 100;
                    mbitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                    // 逐步降低JPEG质量，直到不超过100KB或质量降到10
                    while (baos.toByteArray().length / 1024 > 100) {
                        if (quality <= 10) break;
                        baos.reset();
                        quality -= 10;
                        mbitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                    }

                    // If compression or decoding throws, control falls through to the outer return
                    // of the thumbnail.
                    mbitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);
                    return mbitmap;
                } catch (Exception e) {
                } finally {
                    try {
                        baos.flush();
                        baos.close();
                    } catch (IOException e) {
                    }
                }
            }
            return mbitmap;
        }
    }

    public static String getDecimalFormat(float result) {
        // Rounds to one decimal. A whole value gets ".0" only when it is one character long.
        // Example: 3 gives "3.0", 3.14 gives "3.1", and 12 stays "12".
        DecimalFormat df = new DecimalFormat("#.#");
        String s = df.format(result);
        if (s.length() != 3) {
            if (s.length() == 1) {
                s = s + ".0";
            }
            return s;
        }
        return s;
    }

    /**
     * 检测当前手机网络是否连接
     *
     * @param context
     * @return
     */
    public static boolean isNetWorkAvliable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
            if (networkInfo != null && networkInfo.length > 0) {
                for (int i = 0; i < networkInfo.length; i++) {

                    // Returns true as soon as any network reports CONNECTED. A null manager or an
                    // empty list gives false.
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }

            }
        }
        return false;
    }

    public static boolean isNumbericOrCharactor(String str) {

        // Only the first character is tested, against ASCII digits and letters. An empty string
        // throws.
        char strChar = str.charAt(0);
        if ((strChar >= '0') && (strChar <= '9')) {
            return true;
        } else if ((strChar >= 'a') && (strChar <= 'z')) {

            return true;
        } else if ((strChar >= 'A') && (strChar <= 'Z')) {
            return true;
        } else {
            return false;
        }
    }

    public static String encodeUrlParams(String urlStr) {
        // "%" must be escaped first, otherwise the "%" in the later escapes would be encoded
        // again. Example: "a b%" becomes "a b%25", then "a%20b%25".
        if (urlStr.contains("%")) {
            urlStr = urlStr.replace("%", "%25");
        }
        if (urlStr.contains("+")) {
            urlStr = urlStr.replace("+", "%2B");
        }

        if (urlStr.contains(" ")) {
            urlStr = urlStr.replace(" ", "%20");
        }

        if (urlStr.contains("/")) {
            urlStr = urlStr.replace("/", "%2F");
        }

        if (urlStr.contains("?")) {
            urlStr = urlStr.replace("?", "%3F");
        }

        if (urlStr.contains("#")) {
            urlStr = urlStr.replace("#", "%23");
        }

        if (urlStr.contains("&")) {
            urlStr = urlStr.replace("&", "%26");
        }

        if (urlStr.contains("=")) {
            urlStr = urlStr.replace("=", "%3D");
        }
        return urlStr;
    }

    /**
     * Returns 1 when DATE1 is later, -1 when earlier, and 0 when equal. A parse failure is caught
     * and also returns 0.
     */
    public static int compare_date(String DATE1, String DATE2) {
        int result = 0;
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date dt1 = df.parse(DATE1);
            Date dt2 = df.parse(DATE2);
            if (dt1.getTime() > dt2.getTime()) {
                System.out.println("dt1 在dt2前");
                result = 1;
            } else if (dt1.getTime() < dt2.getTime()) {
                System.out.println("dt1在dt2后");
                result = -1;
            } else {
                return result;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return result;
    }

    public static MediaPlayer media;

    /**
     * 判断当前用户是否拥有该权限
     *
     * @param u
     * @return
     */
    public static boolean exitAuthority(User u, String uuid) {
        boolean isExist = false;
        List<MenuResponse> menulist = u.getMemberMenu();
        if (menulist != null && menulist.size() > 0) {
            // Only child menus are searched, not the top-level entries. The break leaves just the
            // inner loop, but once found, isExist stays true.
            for (MenuResponse mp : menulist) {
                if (mp.getChildMenu() != null) {
                    for (MenuEntity me : mp.getChildMenu()) {
                        if (uuid.equals(me.getUuid())) {
                            isExist = true;
                            break;
                        }
                    }
                }
            }
        }
        return isExist;
    }

    /**
     * 加载版本号 据此得到版本号为0.1.0.4这样类型的版本号
     *
     * @return
     */
    public static long loadClientVersion(String version) {
        String[] numbers = version.split("\\.");
        long ret = 0;

        for (int i = 0; i < numbers.length; i++) {
            ret += Long.parseLong(numbers[i]) << (16 * (3 - i));
        }

        return ret;
    }


    public static String getLocVersionName(Context ctx) {
        String version = null;
        try {

            PackageManager manager = ctx.getPackageManager();
            PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
            // Lookup failure leaves this null instead of "" as in getVersionName.
            version = info.versionName;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }


    /**
     * 和本地版本进行比较 是否可以进行下载的判断
     *
     * @return
     */
    public static boolean HaveNewVersion(Context context, String version) {
        // A null current version makes split throw inside loadClientVersion. Equal versions return
        // false.
        long Uversion = loadClientVersion(version);
        long Cversion = loadClientVersion(getCurrentVersion(context));
        return Uversion > Cversion;
    }

    /**
     * 获取当前版本号
     *
     * @return
     */
    public static String getCurrentVersion(Context ctx) {
        String version = null;

        try {

            PackageManager manager = ctx.getPackageManager();
            PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
            version = info.versionName;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }


    /**
     * 从路径中得到文件名称
     *
     * @param path
     * @return
     */
    public static String getFileName(String path) {
        int separatorIndex = path.lastIndexOf("/");
        // A path ending in "/" gives "". A path without "/" is returned whole.
        return (separatorIndex >= 0) ? path.substring(separatorIndex + 1, path.length()) : path;
    }

    public static void deleteAllUnusePackage(String filedir) {
        File file = new File(filedir);
        if (file.exists() && file.isDirectory()) {
            // Clears one directory level deep. A subfolder that still holds a non-empty folder
            // can't be deleted, because File.delete fails on non-empty directories.
            for (File fileorfolder : file.listFiles()) {
                if (fileorfolder.isDirectory()) {
                    for (File fileinSub : fileorfolder.listFiles()) {
                        fileinSub.delete();
                    }
                    fileorfolder.delete();
                } else {
                    fileorfolder.delete();
                }
            }
        }
    }

    /*唤醒手机并且屏幕解锁*/
    public static void wakeAndUnlock(Context mContext) {
        //获取电源管理器对象
        PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);

        // ACQUIRE_CAUSES_WAKEUP makes acquiring the lock switch the screen on. The lock is
        // released right after the keyguard is disabled.
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
        //点亮屏幕
        wl.acquire();
        //得到键盘锁管理器
        KeyguardManager km = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
        KeyguardManager.KeyguardLock kl = km.newKeyguardLock("unLock");

        kl.disableKeyguard();//解锁
        wl.release();
    }


    public static void playSound(final Context mContext, int status) {
        Log.i("sound","****playSound*******"+status);
        // Statuses 0, 1 and 2 pick the danger, normal and stranger sounds. Any other value plays
        // nothing.
        switch (status) {
            case 0:
                final MediaPlayer media = MediaPlayer.create(mContext, R.raw.danger);
                media.start();
                final Timer closePlay = new Timer();
                //结束播放音乐
                closePlay.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        media.stop();
                        media.release();
                        closePlay.cancel();
                    }
                }, 1900, 1900);
                break;
            case 1:
                final MediaPlayer normalmedia = MediaPlayer.create(mContext, R.raw.normal);
                normalmedia.start();

                final Timer closePlay1 = new Timer();
                //结束播放音乐
                closePlay1.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        normalmedia.stop();
                        normalmedia.release();
                        closePlay1.cancel();
                    }
                }, 1900, 1900);

                break;
            case 2:
                final MediaPlayer strangermedia = MediaPlayer.create(mContext, R.raw.stranger);
                strangermedia.start();

                final Timer closePlay2 = new Timer();
                //结束播放音乐
                closePlay2.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        strangermedia.stop();
                        strangermedia.release();
                        closePlay2.cancel();
                    }
                }, 1900, 1900);
                break;
        }
    }


}
