/*
 * Keeps one TCP connection open to the notice server, keeps it alive and turns the JSON it pushes
 * into app broadcasts. onCreate starts InitSocketThread; initSocket then opens the socket, sends
 * an identity string, starts ReadThread, starts a one-second RequestTimerTask countdown and
 * schedules the heartbeat on the main-thread Handler. ReadThread resets the shared recLen
 * countdown each time the server sends "h". If recLen drops below zero, the timer task closes
 * everything and reconnects; a failed connect instead posts reConRunnable three minutes later.
 * mSocket, recLen, timer and mHandler are shared by the main, timer, reader and connect threads.
 */
package com.elreza.intelligencecameralightapp.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.elreza.intelligencecameralightapp.Entity.PushEntity;
import com.elreza.intelligencecameralightapp.utils.Constants;
import com.elreza.intelligencecameralightapp.utils.SharedPreferencesUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.Socket;
import java.net.SocketException;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONObject;

public class IntelligenceBackService extends Service {

    private static final String TAG = "IntelligenceBackService";
    /**
     * Bound clients reach this service instance through MyBinder.getService.
     */
    private MyBinder binder = new MyBinder(this);

    private LocalBroadcastManager mLocalBroadcastManager;
    private WeakReference<Socket> mSocket;
    private ReadThread mReadThread;
    private Handler mHandler;
    /**
     * Seconds of silence allowed before a reconnect; set to 35 on each connect and each "h" frame,
     * then decremented once a second. Starting from 35, the 36th tick without an "h" takes it to
     * -1 and triggers the reconnect.
     */
    private int recLen = 35;
    /**
     * Time of the last write that succeeded in sendMsg, which lets the heartbeat skip a beat when
     * other traffic was just sent; sendMobile does not update it.
     */
    private long sendTime = 0L;
    // 发送心跳包
    private Runnable heartBeatRunnable = new Runnable() {
        // Runs on mHandler's looper and reposts itself every HEART_BEAT_RATE until mHandler is
        // nulled or the callback is removed.
        @Override
        public void run() {
            if (mHandler != null) {
                long currentTime = System.currentTimeMillis();
                // Example: the last send was at t=0 and this runs at t=30000, so 30000 >= 30000
                // and "0" is sent; a send at t=10000 would skip this beat.
                if (currentTime - sendTime >= HEART_BEAT_RATE) {
                    sendMsg("0");
                }
                mHandler.postDelayed(this, HEART_BEAT_RATE);
            }
        }
    };
    //每3分钟重新连接一次
    private static final long RECONN_TIME=3*60*1000;
    // 设置3分钟重新连接一次
    private Runnable reConRunnable = new Runnable() {
        // Stops the current timeout timer, closes the old socket and opens a new connection on a
        // fresh thread.
        @Override
        public void run() {
            if (timer!=null){
                timer.cancel();
                timer.purge();
                timer = null;
            }
            Log.i(Constants.TAG, "###重新连接");
            // 释放旧线程
            releaseLastSocket(mSocket);
            new InitSocketThread().start();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // This Handler is created on the main thread, so the heartbeat and reconnect runnables run
        // on the main looper; sendMsg moves the actual write onto its own thread.
        mHandler = new Handler();
        // The Socket constructor blocks while connecting, so connecting happens off the main
        // thread.
        new InitSocketThread().start();
        mLocalBroadcastManager =LocalBroadcastManager.getInstance(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Teardown closes the socket, drops every pending handler runnable, stops the reader and
        // cancels the timer; with mHandler null, the timer task no longer reconnects.
        Log.e(Constants.TAG, "####BackService onDestroy");
        if (mSocket!=null){
            Socket sk = mSocket.get();
            if (sk!=null){
                if (!sk.isClosed()) {
                    try {
                        sk.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                mSocket = null;
            }
        }
        if (mHandler!=null){
            // A null token removes all pending callbacks, including heartbeat and reconnect
            // runnables.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mReadThread!=null){
            // release clears the reader's loop flag and closes its socket.
            mReadThread.release();
        }
        if (timer!=null){
            timer.cancel();
            timer = null;
        }
        Log.e(Constants.TAG, "####Socket关闭");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public static class MyBinder extends Binder {
        private IntelligenceBackService mService;

        public MyBinder(IntelligenceBackService service){
            mService = service;
        }

        public IntelligenceBackService getService(){
            return mService;
        }
    }

    /**
     * 发送消息到服务器
     * @param msg
     */
    public void sendMsg(final String msg) {
        // Each call starts a new thread that writes the raw bytes of msg with no delimiter; write
        // errors are only printed.
        Runnable downloadRun = new Runnable() {
            @Override
            public void run() {
                // 连接已释放时不发送
                if (mSocket == null || mSocket.get() == null) {
                    return;
                }
                Socket soc = mSocket.get();
                try {
                    if (!soc.isClosed() && !soc.isOutputShutdown()) {
                        OutputStream os = soc.getOutputStream();
                        os.write(msg.getBytes());
                        os.flush();
                        // Set only after the write and flush finish without an exception.
                        sendTime = System.currentTimeMillis();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        new Thread(downloadRun).start();
    }
    public static final String HEART_BEAT_ACTION = "org.feng.heart_beat_ACTION";
    public static final String MESSAGE_ACTION = "org.feng.message_ACTION";
    public static final int PORT = 5555;
    //设置30秒发送一次心跳包
    private static final long HEART_BEAT_RATE = 30 * 1000L;

    /**
     * Runs initSocket on a background thread because connecting blocks.
     */
    class InitSocketThread extends Thread {
        @Override
        public void run() {
            super.run();
            Log.i(Constants.TAG, "###初始化initSocket");
            initSocket();
        }
    }

    /**
     * 初始化Socket
     */
    private void initSocket(){
        try {
            // The countdown is reset before connecting so the new timer starts with the full 35
            // seconds.
            recLen = 35;
            Log.i(Constants.TAG, "###Socket初始化：" + Constants.NOTICE_SERVER_IP + "::" + Constants.NOTICE_SERVER_PORT);
            // A non-numeric port string throws NumberFormatException, which lands in the generic
            // catch and schedules a retry.
            Socket so = new Socket(Constants.NOTICE_SERVER_IP,Integer.parseInt(Constants.NOTICE_SERVER_PORT));
            mSocket = new WeakReference<>(so);
            // 初始化成功后，就准备发送用户信息到服务器
            sendMobile();
            // 初始化成功后，就准备启动行为接收线程
            mReadThread = new ReadThread(so);
            mReadThread.start();

            // Any earlier timer is cancelled first so only one countdown runs per connection.
            if (timer!=null){
                timer.cancel();
                timer.purge();
                timer = null;
            }
            timer = new Timer();
            // First tick after one second, then one tick each second.
            timer.schedule(new RequestTimerTask(),1000,1000);
            // 开启心跳包的发送线程
            if (mHandler!=null) {
                // The first heartbeat check comes 30 seconds after the connect.
                mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);
            }
        } catch (ConnectException e){
            if (timer!=null){
                timer.cancel();
                timer.purge();
                timer = null;
            }
            e.printStackTrace();
            // 3分钟连不上，就重新连接一次
            if (mHandler == null) {
                Looper.prepare();
                mHandler = new Handler();
                mHandler.postDelayed(reConRunnable, RECONN_TIME);
                Looper.loop();
            } else {
                mHandler.postDelayed(reConRunnable, RECONN_TIME);
            }
            Log.i(Constants.TAG, "###ConnectException异常");
        } catch (Exception e) {
            if (timer!=null){
                timer.cancel();
                timer.purge();
                timer = null;
            }
            e.printStackTrace();
            // 3分钟连不上，就重新连接一次
            if (mHandler == null) {
                Looper.prepare();
                mHandler = new Handler();
                mHandler.postDelayed(reConRunnable, RECONN_TIME);
                Looper.loop();
            } else {
                mHandler.postDelayed(reConRunnable, RECONN_TIME);
            }
            Log.i(Constants.TAG, "###Socket Exception链接异常");
        }
    }

    /*
     * 发送手机的基本信息
     */
    public void sendMobile() {
        if( mSocket == null || mSocket.get() == null) {
            return;
        }
        StringBuffer sb = new StringBuffer();
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        String mUserName = SharedPreferencesUtils.getSharedPreferences("username", this);
        sb.append(mUserName);
        sb.append("_");
        // UUID.toString gives 36 characters, and removing the four dashes leaves 32 hex digits.
        String uuid = UUID.randomUUID().toString().replace("-", "");
        sb.append(uuid);
        Socket soc = mSocket.get();
        try {
            if (!soc.isClosed() && !soc.isOutputShutdown()) {
                OutputStream os = soc.getOutputStream();
                os.write(sb.toString().getBytes());
                os.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Replaced for each connection and set to null once cancelled.
     */
    public Timer timer;

    /*
     * 超时定时器
     * */
    class RequestTimerTask extends TimerTask {

        @Override
        public void run(){
            recLen--;
            if(recLen<0) {
                // 结束
                timer.cancel();
                timer.purge();
                timer=null;
                Log.i(Constants.TAG, "###接收心跳异常");
                if (mHandler!=null){
                    // 移除心跳包
                    mHandler.removeCallbacks(heartBeatRunnable);
                    // 释放旧线程
                    releaseLastSocket(mSocket);
                    if (mReadThread!=null){
                        mReadThread.release();
                        mReadThread=null;
                    }
                    new InitSocketThread().start();
                }
            }

        }
    }

    /**
     * 释放Socket
     * @param mSocket
     */
    private void releaseLastSocket(WeakReference<Socket> mSocket){
        if (mSocket!=null){
            try {
                Socket sk = mSocket.get();
                if (sk!=null && !sk.isClosed()){
                    sk.close();
                }
                mSocket.clear();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    class ReadThread extends Thread{

        private WeakReference<Socket> mWeakSocket;
        /**
         * Cleared by release; a read that is blocked ends when release closes the socket, not when
         * the flag is checked.
         */
        private boolean isStart = true;

        public ReadThread(Socket socket){
            mWeakSocket = new WeakReference<Socket>(socket);
        }

        public void release(){
            isStart = false;
            releaseLastSocket(mWeakSocket);
        }

        @Override
        public void run() {
            super.run();
            Socket socket = mWeakSocket.get();
            if (null != socket){
                try {
                    InputStream is = socket.getInputStream();
                    // 4 KB buffer; each read() result is handled as one whole message.
                    byte[]  buffer  = new byte[1024*4];
                    int length ;
                    while( !socket.isClosed() && !socket.isInputShutdown()
                            && isStart && ((length=is.read(buffer))!=-1)) {
                        if (length > 0) {
                            // Decoded with the platform default charset and trimmed, so trailing
                            // newlines or spaces do not stop "h" from matching.
                            String message = new String(Arrays.copyOf(buffer, length)).trim();
                            Log.i(Constants.TAG, "####"+message);
                            // "h" is the server's liveness reply: it restores the 35-second
                            // countdown and is never parsed as JSON.
                            if (null!=message && "h".equals(message)){
                                Log.i(Constants.TAG, "####心跳包");
                                recLen = 35;
                                continue;
                            }
                            try {
                                // content, picUrl and locationName are read with getString, so a
                                // missing one throws and the empty catch drops the message; the
                                // other fields are optional.
                                JSONObject jsonobj = new JSONObject(message);
                                PushEntity pe = new PushEntity();
                                pe.setContent(jsonobj.getString("content"));
                                if(jsonobj.has("type")){
                                    pe.setType(jsonobj.getInt("type"));
                                }
                                if(jsonobj.has("time")){
                                    pe.setTime(jsonobj.getString("time"));
                                }
                                if(jsonobj.has("labels")){
                                    pe.setLabels(jsonobj.getString("labels"));
                                }
                                if(jsonobj.has("sex")){
                                    pe.setSex(jsonobj.getInt("sex"));
                                }
                                pe.setPicUrl(jsonobj.getString("picUrl"));
                                if(jsonobj.has("alarmState")){
                                    pe.setAlarmState(jsonobj.getInt("alarmState"));
                                }
                                if(jsonobj.has("name")){
                                    pe.setName(jsonobj.getString("name"));
                                }
                                if(jsonobj.has("memberUuid")){
                                    pe.setMemberUuid(jsonobj.getString("memberUuid"));
                                }
                                if(jsonobj.has("notificationUuid")){
                                    pe.setNotificationUuid(jsonobj.getString("notificationUuid"));
                                }
                                if(jsonobj.has("isStranger")){
                                    pe.setIsStranger(jsonobj.getInt("isStranger"));
                                }
                                pe.setLocationName(jsonobj.getString("locationName"));
                                // Only entities whose type is 0 are broadcast.
                                if (pe != null && pe.getType() == 0) {
                                    Intent intent = new Intent(Constants.PUSH_ACTION);
                                    // setPackage limits this global broadcast to receivers in this
                                    // app; mLocalBroadcastManager is not used here.
                                    intent.setPackage(getPackageName());
                                    Bundle bd = new Bundle();
                                    bd.putSerializable("pushEntity",pe);
                                    intent.putExtras(bd);
                                    sendBroadcast(intent);

                                }
                            }catch (Exception e) {

                            }
                        }
                    }
                } catch (SocketException e){
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
