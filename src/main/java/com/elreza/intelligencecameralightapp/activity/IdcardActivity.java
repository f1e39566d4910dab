/*
 * Reads an ID card through a bound OTG reader service and passes the result to registration. Each
 * onResume sends CARD_CONN, which binds the service. Once connected, a timer retries init every 2
 * s until it returns 1. After that, CARD_AUTH checks the interface, and DEVICE_AUTH starts a
 * second 2 s timer that retries Authenticate until it returns 1, which then triggers CARD_READ.
 * Timer threads only post messages, so every device call runs on mhandler's thread. A successful
 * read copies the card fields, writes the photo to a file under intelcamera/idimg and starts
 * RegisterActivity; onPause unbinds and cancels the timers.
 */
package com.elreza.intelligencecameralightapp.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.huashi.otg.sdk.HSInterface;
import com.huashi.otg.sdk.HsOtgService;
import com.elreza.intelligencecameralightapp.BaseActivity;
import com.elreza.intelligencecameralightapp.R;
import com.elreza.intelligencecameralightapp.utils.Constants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.TimerTask;

public class IdcardActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Message codes for mhandler: CARD_CONN comes from onResume, DEVICE_INIT and DEVICE_READ come
     * from timer threads, and the rest are posted from within the handler's own steps.
     */
    private static final int CARD_CONN = 0;
    private static final int CARD_AUTH = 1;
    private static final int CARD_READ = 2;
    private static final int DEVICE_INIT = 3;
    private static final int DEVICE_AUTH = 4;
    private static final int DEVICE_READ = 5;
    private ImageView backIv;

    MyConn conn;
    Intent service;
    String name ;

    String gender;

    String birthday ;

    String address ;

    String idcard ;

    String department ;

    String startdate ;

    String enddate ;

    String people;

    /**
     * cardRead decodes zp.bmp from this folder after Unpack returns 0.
     */
    String localbmpPath;

    String localjpgPath;

    HSInterface HSinterface;

    Timer initTimer;

    Timer authTimer;

    int init = 10;

    int auth = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initview();
        initdata();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because onPause unbinds, every resume rebinds and the whole init, authenticate and read
        // chain starts over.
        mhandler.sendEmptyMessage(CARD_CONN);
    }



    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Releases the service connection and stops both retry timers so neither keeps posting
            // messages while paused; any exception is only printed.
            unbindService(conn);
            if (authTimer != null) {
                authTimer.cancel();
                authTimer = null;
            }
            if (initTimer != null) {
                initTimer.cancel();
                initTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initview() {
        setContentView(R.layout.activity_idcard);
        backIv = (ImageView) findViewById(R.id.iv_close);
        backIv.setOnClickListener(this);
    }

    private void initdata() {
        localbmpPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/wltlib";
        service = new Intent(this, HsOtgService.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 信息处理Handler
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CARD_CONN: {
                    Log.e(Constants.TAG, "CARD_CONN");
                    cardConn();
                    break;
                }
                case CARD_AUTH: {
                    cardAuth();
                    break;
                }
                case CARD_READ: {
                    cardRead();
                    break;
                }
                // Any earlier auth timer is cancelled first, so only one timer posts DEVICE_READ;
                // the first attempt comes after 2000 ms and then one every 2000 ms.
                case DEVICE_AUTH: {
                    if (authTimer != null) {
                        authTimer.cancel();
                        authTimer = null;
                    }
                    authTimer = new Timer();
                    authTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            mhandler.sendEmptyMessage(DEVICE_READ);
                        }
                    }, 2000, 2000);
                    break;
                }
                case DEVICE_READ: {
                    // Only a result of 1 moves on to CARD_READ and stops the timer; any other
                    // value leaves the timer running, so Authenticate is tried again on the next
                    // tick.
                    int ret = HSinterface.Authenticate();
                    if (ret ==1) {
                        mhandler.sendEmptyMessage(CARD_READ);
                        if (authTimer != null) {
                            authTimer.cancel();
                            authTimer = null;
                        }
                    }
                    break;
                }
                case DEVICE_INIT: {
                    // Same retry rule as DEVICE_READ: a result of 1 chains to CARD_AUTH and stops
                    // the init timer, and anything else waits for the next 2 s tick.
                    int ret = HSinterface.init();
                    if (ret ==1) {
                        mhandler.sendEmptyMessage(CARD_AUTH);
                        if (initTimer != null) {
                            initTimer.cancel();
                            initTimer = null;
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    class MyConn implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast directly to HSInterface, so the service's binder must implement
            // it; polling then starts with the same cancel-then-schedule pattern used for
            // authentication.
            HSinterface = (HSInterface) service;
            Log.e(Constants.TAG, "mhandler.sendEmptyMessage(DEVICE_INIT)");
            if (initTimer != null) {
                initTimer.cancel();
                initTimer = null;
            }
            initTimer = new Timer();
            initTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mhandler.sendEmptyMessage(DEVICE_INIT);
                }
            }, 2000, 2000);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // With both cleared, cardAuth shows its failure toast and cardRead returns at once
            // until the service connects again.
            conn = null;
            HSinterface = null;
        }
    }

    private void cardConn() {
        // A new connection object on each resume, stored in conn so that onPause unbinds this same
        // instance.
        conn = new IdcardActivity.MyConn();
        // 绑定服务，未运行时自动创建
        bindService(service, conn, Context.BIND_AUTO_CREATE);
    }

    private void cardAuth() {
        if (HSinterface == null) {
            Toast.makeText(this, "卡认证失败", Toast.LENGTH_SHORT).show();
        } else {
            mhandler.sendEmptyMessage(DEVICE_AUTH);
        }
    }

    private void cardRead() {
        if (HSinterface == null) {
            return;
        }
        // A result of 1 means the card data is available through the static HsOtgService.ic; the
        // birthday is formatted like 1990年01月02日.
        int ret = HSinterface.ReadCard();
        if (ret == 1) {
            SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日");
            name = HsOtgService.ic.getPeopleName();
            gender = HsOtgService.ic.getSex();
            people = HsOtgService.ic.getPeople();
            birthday = df.format(HsOtgService.ic.getBirthDay());
            address = HsOtgService.ic.getAddr();
            idcard = HsOtgService.ic.getIDCard();
            department = HsOtgService.ic.getDepartment();
            startdate = HsOtgService.ic.getStrartDate();
            enddate = HsOtgService.ic.getEndDate();
            try {
                // Only a return of 0 goes on to the photo; any other value returns with no
                // message, but the outer finally still clears ic.
                int iRet = HSinterface.Unpack();
                if (iRet != 0) {
                    return;
                }
                FileOutputStream fos = null;
                try {
                    FileInputStream fis = new FileInputStream(localbmpPath + "/zp.bmp");
                    Bitmap bmp = BitmapFactory.decodeStream(fis);
                    fis.close();

                    // The file is named after the cardholder's name, and this path is passed to
                    // RegisterActivity as idheader; the bitmap is encoded as PNG at quality 100
                    // into memory and then written in one call.
                    localjpgPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/intelcamera/idimg/"+name+".jpg";

                    File headerbmp = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/intelcamera/idimg", name+".jpg");

                    if (!headerbmp.getParentFile().exists()) {
                        headerbmp.getParentFile().mkdirs();
                    }
                    headerbmp.createNewFile();

                    fos = new FileOutputStream(headerbmp);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    byte[] bmpbyte = baos.toByteArray();
                    fos.write(bmpbyte, 0, bmpbyte.length);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    fos.flush();
                    fos.close();
                }
                toNext();
            } catch (FileNotFoundException e) {
                Toast.makeText(this, "头像不存在", Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                Toast.makeText(this, "头像读取错误", Toast.LENGTH_SHORT).show();
                return;
            } catch (Exception e) {
                Toast.makeText(this, "头像解码失败", Toast.LENGTH_SHORT).show();
                return;
            } finally {
                // Runs on every exit from the block above, including early returns, so the
                // service's static card record is cleared after each successful ReadCard.
                HsOtgService.ic = null;
            }
        } else {
            Toast.makeText(this, "读卡失败", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Passes the card fields as extras; address, issuing authority and validity are merged into
     * one multi-line idnote, e.g. "住址: A\n签发机关: B\n有效期限: S-E".
     */
    private void toNext() {

        Intent intent = new Intent(this, RegisterActivity.class);
        intent.putExtra("idname",name);
        intent.putExtra("idgender",gender);
        intent.putExtra("idpeople",people);
        intent.putExtra("idheader",localjpgPath);
        intent.putExtra("idcard",idcard);
        intent.putExtra("idnote","住址: "+address+"\n"+"签发机关: "+department+"\n"+"有效期限: "+startdate+"-"+enddate);
        startActivity(intent);

    }

}
