// Stand-in for the Huashi USB (OTG) ID-card reader SDK (com.huashi.otg.sdk.HsOtgService), written for this app from
// its caller (activity/IdcardActivity); not the vendor's code. The real service drives a USB reader, which is a
// device this build cannot have: this one reports "no reader" until a test puts a card on it with setCard(card).
// Manifest: <service android:name="com.huashi.otg.sdk.HsOtgService" android:exported="false" />
package com.huashi.otg.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 绑定后得到的 IBinder 实现 HSInterface（IdcardActivity 把它强转为 HSInterface）：
 * <ul>
 * <li>init() / Authenticate()：有卡（setCard 给过非 null 的卡）时返回 1，否则 0（没有读卡器/没有卡）；</li>
 * <li>ReadCard()：有卡时把卡信息放到 {@link #ic} 并返回 1，否则返回 0；</li>
 * <li>Unpack()：把卡上的照片写成 &lt;外部存储&gt;/wltlib/zp.bmp，成功返回 0。</li>
 * </ul>
 */
public class HsOtgService extends Service {

    /** 最近一次 ReadCard() 读到的卡信息（IdcardActivity 读完后置为 null） */
    public static HSIDCardInfo ic;

    /** 读卡器上的卡；null = 没有读卡器/没有卡 */
    private static volatile HSIDCardInfo sCard;

    /** 照片文件目录（外部存储下），IdcardActivity 从这里的 zp.bmp 读照片 */
    private static final String PHOTO_DIR = "wltlib";
    private static final String PHOTO_FILE = "zp.bmp";

    private final ReaderBinder mBinder = new ReaderBinder();

    /**
     * 测试用：把一张卡放到"读卡器"上（取得卡信息的唯一途径），null 表示拿走卡。
     * 卡一直留在读卡器上，直到再次调用 setCard。
     */
    public static void setCard(HSIDCardInfo card) {
        sCard = card;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    private static final class ReaderBinder extends Binder implements HSInterface {

        @Override
        public int init() {
            return sCard != null ? 1 : 0;
        }

        @Override
        public int Authenticate() {
            return sCard != null ? 1 : 0;
        }

        @Override
        public int ReadCard() {
            HSIDCardInfo card = sCard;
            if (card == null) {
                return 0;
            }
            ic = card;
            return 1;
        }

        @Override
        public int Unpack() {
            HSIDCardInfo card = ic != null ? ic : sCard;
            if (card == null) {
                return -1;
            }
            byte[] photo = card.getPhoto() != null ? card.getPhoto() : blankBmp(102, 126);
            File dir = new File(Environment.getExternalStorageDirectory(), PHOTO_DIR);
            if (!dir.exists() && !dir.mkdirs()) {
                return -1;
            }
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(new File(dir, PHOTO_FILE));
                out.write(photo);
                return 0;
            } catch (IOException e) {
                return -1;
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }

    /** 一张浅灰色的 24 位 BMP（卡上没给照片时用） */
    private static byte[] blankBmp(int width, int height) {
        int rowSize = (width * 3 + 3) & ~3;
        int imageSize = rowSize * height;
        byte[] bmp = new byte[54 + imageSize];
        bmp[0] = 'B';
        bmp[1] = 'M';
        putInt(bmp, 2, bmp.length);     // 文件大小
        putInt(bmp, 10, 54);            // 像素数据偏移
        putInt(bmp, 14, 40);            // BITMAPINFOHEADER 大小
        putInt(bmp, 18, width);
        putInt(bmp, 22, height);
        bmp[26] = 1;                    // planes
        bmp[28] = 24;                   // 每像素位数
        putInt(bmp, 34, imageSize);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width * 3; x++) {
                bmp[54 + y * rowSize + x] = (byte) 0xE0;
            }
        }
        return bmp;
    }

    private static void putInt(byte[] b, int offset, int value) {
        b[offset] = (byte) value;
        b[offset + 1] = (byte) (value >> 8);
        b[offset + 2] = (byte) (value >> 16);
        b[offset + 3] = (byte) (value >> 24);
    }
}
