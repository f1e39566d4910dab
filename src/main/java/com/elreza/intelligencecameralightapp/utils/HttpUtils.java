/*
 * Runs the app's HTTP calls on a shared cached thread pool and delivers results to BaseCallBack on
 * the main thread. GET and POST both set up the connection and the Authorization header through
 * openConnection. handleResponse then reads the reply envelope, turns a nonzero errorCode into
 * onServerFailed (plus a logout broadcast for 401), and parses data into the requested Type.
 * Upload uses the same response path with String.class, while download skips JSON and streams the
 * body to a file. IOExceptions become onNetFailed, and every callback is posted through
 * mMainHandler.
 */
package com.elreza.intelligencecameralightapp.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.elreza.intelligencecameralightapp.BaseCallBack;
import com.elreza.intelligencecameralightapp.IntelCameraApplication;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求工具类
 * 请求在后台线程执行（HttpURLConnection），结果通过BaseCallBack回调到主线程。
 * 服务器返回统一格式：{"errorCode":0,"errorMessage":"","data":...,"pages":{"totalCount":N}}
 */
public class HttpUtils {

    //token失效的错误码
    private static final int ERROR_CODE_TOKEN_INVALID = 401;
    //token失效时发送的退出登录广播
    private static final String ACTION_LOGOUT = "com.elreza.intelligencecamera.logout";
    /**
     * A params entry under this key is never sent as a query or body field. openConnection turns
     * it into a request header instead.
     */
    private static final String AUTHORIZATION = "Authorization";
    private static final String CHARSET = "UTF-8";
    /**
     * Timeouts are in milliseconds: 10 s to connect and 30 s to read.
     */
    private static final int CONNECT_TIMEOUT = 10 * 1000;
    private static final int READ_TIMEOUT = 30 * 1000;

    private static final Gson mGson = new Gson();
    private static final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * The cached pool adds threads as needed, so requests run at the same time and may complete in
     * a different order from the one they were issued in.
     */
    private static final ExecutorService mExecutor = Executors.newCachedThreadPool();

    /**
     * 异步GET请求，参数拼接为url的查询串
     *
     * @param url      接口路径（不以http开头时拼接在Constants.HTTP_URL之后）
     * @param params   参数，"Authorization"作为请求头发送
     * @param callBack 回调
     * @param type     data的解析类型，为null时回调整个返回字符串
     */
    public static void HttpGetRequest_Asyn(final String url, final HashMap<String, Object> params,
                                           final BaseCallBack callBack, final Type type) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    // For example, url "member/detail?" with params {uuid: "a b"} gives HTTP_URL +
                    // "member/detail?uuid=a+b". HashMap iteration gives no fixed parameter order.
                    String requestUrl = appendQuery(getFullUrl(url), params);
                    Log.i(Constants.TAG, "GET " + requestUrl);
                    conn = openConnection(requestUrl, "GET", params);
                    // The connection is actually made inside handleResponse, when it calls
                    // getResponseCode.
                    handleResponse(conn, callBack, type);
                } catch (IOException e) {
                    Log.e(Constants.TAG, "GET " + url + " failed: " + e);
                    postNetFailed(callBack);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    /**
     * 异步POST请求，参数以JSON对象作为请求体
     *
     * @param url      接口路径（不以http开头时拼接在Constants.HTTP_URL之后）
     * @param params   参数，"Authorization"作为请求头发送
     * @param callBack 回调
     * @param type     data的解析类型，为null时回调整个返回字符串
     * @param isForm   保留参数（调用方均传false），请求体始终为JSON
     */
    public static void HttpPostRequest_Asyn(final String url, final HashMap<String, Object> params,
                                            final BaseCallBack callBack, final Type type, boolean isForm) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    String requestUrl = getFullUrl(url);
                    // The body is a copy without the token, so the token travels only as a header.
                    // Null or empty params send "{}".
                    Map<String, Object> body = new HashMap<>();
                    if (params != null) {
                        for (Map.Entry<String, Object> entry : params.entrySet()) {
                            if (!AUTHORIZATION.equals(entry.getKey())) {
                                body.put(entry.getKey(), entry.getValue());
                            }
                        }
                    }
                    // The body is encoded before the connection opens, so its exact byte length is
                    // known for fixed-length streaming.
                    byte[] bytes = mGson.toJson(body).getBytes(CHARSET);
                    Log.i(Constants.TAG, "POST " + requestUrl);
                    conn = openConnection(requestUrl, "POST", params);
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                    // This must come before getOutputStream. The body is then streamed with a
                    // Content-Length header instead of being buffered by the connection.
                    conn.setFixedLengthStreamingMode(bytes.length);
                    OutputStream os = conn.getOutputStream();
                    os.write(bytes);
                    os.close();
                    handleResponse(conn, callBack, type);
                } catch (IOException e) {
                    Log.e(Constants.TAG, "POST " + url + " failed: " + e);
                    postNetFailed(callBack);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    /**
     * 异步上传图片：图片压缩为JPEG后作为请求体POST到image/upload，
     * 成功时回调服务器保存的图片相对路径（String）
     *
     * @param authtoken 登录token，可为null
     */
    public static void HttpImgUpload_Asyn(final String authtoken, final Bitmap bitmap, final BaseCallBack callBack) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // A null bitmap is reported as a server failure right away, with no network call.
                if (bitmap == null) {
                    postServerFailed(callBack, "图片为空");
                    return;
                }
                HttpURLConnection conn = null;
                try {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // JPEG at quality 90. The compressed bytes are the whole request body, not a
                    // multipart form.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
                    byte[] bytes = baos.toByteArray();
                    String requestUrl = getFullUrl("image/upload");
                    Log.i(Constants.TAG, "UPLOAD " + requestUrl + " " + bytes.length + " bytes");
                    // Null params mean no header from the map, so the token is added separately
                    // below when present.
                    conn = openConnection(requestUrl, "POST", null);
                    if (authtoken != null) {
                        conn.setRequestProperty(AUTHORIZATION, authtoken);
                    }
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "image/jpeg");
                    conn.setFixedLengthStreamingMode(bytes.length);
                    OutputStream os = conn.getOutputStream();
                    os.write(bytes);
                    os.close();
                    // String.class makes a string data value come back as is, and object or array
                    // data come back as its JSON text.
                    handleResponse(conn, callBack, String.class);
                } catch (IOException e) {
                    Log.e(Constants.TAG, "UPLOAD failed: " + e);
                    postNetFailed(callBack);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    /**
     * 异步下载文件，保存为 dir/url的最后一段，成功时回调本地文件路径（String）
     */
    public static void HttpDownload_Asyn(final String url, final String dir, final BaseCallBack callBack) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                File file = null;
                try {
                    String requestUrl = getFullUrl(url);
                    Log.i(Constants.TAG, "DOWNLOAD " + requestUrl);
                    conn = openConnection(requestUrl, "GET", null);
                    int code = conn.getResponseCode();
                    // Only 200 counts as success. For example, a 404 reports "下载失败(404)" and
                    // creates no file.
                    if (code != HttpURLConnection.HTTP_OK) {
                        postServerFailed(callBack, "下载失败(" + code + ")");
                        return;
                    }
                    File folder = new File(dir);
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                    // The file is named after the URL's last path segment, and an existing file
                    // with that name is overwritten.
                    file = new File(folder, getLastSegment(requestUrl));
                    InputStream is = conn.getInputStream();
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }
                    } finally {
                        fos.close();
                        is.close();
                    }
                    final String path = file.getAbsolutePath();
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(path);
                        }
                    });
                } catch (IOException e) {
                    Log.e(Constants.TAG, "DOWNLOAD " + url + " failed: " + e);
                    // The partial file is deleted, so a failed download does not leave a truncated
                    // file behind.
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                    postNetFailed(callBack);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    /**
     * 相对路径拼接在Constants.HTTP_URL之后
     */
    private static String getFullUrl(String url) {
        // A null url gives the base URL itself. The "http" prefix check also lets "https"
        // addresses through unchanged.
        if (url == null) {
            url = "";
        }
        if (url.startsWith("http")) {
            return url;
        }
        return Constants.HTTP_URL + url;
    }

    /**
     * GET参数URL编码后拼接到url之后（url可能已经以"?"结尾或已带参数）
     */
    private static String appendQuery(String url, HashMap<String, Object> params) throws IOException {
        StringBuilder query = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (AUTHORIZATION.equals(entry.getKey())) {
                    continue;
                }
                if (query.length() > 0) {
                    query.append("&");
                }
                Object value = entry.getValue();
                query.append(URLEncoder.encode(entry.getKey(), CHARSET))
                        .append("=")
                        .append(URLEncoder.encode(value == null ? "" : String.valueOf(value), CHARSET));
            }
        }
        if (query.length() == 0) {
            return url;
        }
        // There are three joins. "a" becomes "a?x=1", "a?" or "a?b=2&" just add "x=1", and "a?b=2"
        // becomes "a?b=2&x=1".
        if (!url.contains("?")) {
            return url + "?" + query;
        } else if (url.endsWith("?") || url.endsWith("&")) {
            return url + query;
        } else {
            return url + "&" + query;
        }
    }

    private static HttpURLConnection openConnection(String requestUrl, String method,
                                                    HashMap<String, Object> params) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(requestUrl).openConnection();
        conn.setRequestMethod(method);
        conn.setConnectTimeout(CONNECT_TIMEOUT);
        conn.setReadTimeout(READ_TIMEOUT);
        // Caches are off, so each call reaches the server.
        conn.setUseCaches(false);
        conn.setRequestProperty("Accept", "application/json");
        // The header is set only when the token value is non-null, and it is sent as its
        // String.valueOf text.
        if (params != null && params.get(AUTHORIZATION) != null) {
            conn.setRequestProperty(AUTHORIZATION, String.valueOf(params.get(AUTHORIZATION)));
        }
        return conn;
    }

    /**
     * 读取并解析返回的JSON，回调到主线程
     */
    private static void handleResponse(HttpURLConnection conn, final BaseCallBack callBack, final Type type)
            throws IOException {
        int code = conn.getResponseCode();
        // getInputStream throws for status 400 and above, so the error stream is read to get the
        // server's JSON error. That stream can be null, and then the body is "".
        InputStream is = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
        String body = is == null ? "" : readString(is);
        Log.i(Constants.TAG, "response " + code + ": " + body);

        JsonObject reply;
        try {
            // A body that is not a JSON object fails here. For example, an HTML page on a 500
            // reports "服务器异常(500)".
            reply = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            postServerFailed(callBack, "服务器异常(" + code + ")");
            return;
        }

        int errorCode = 0;
        // A missing or null errorCode counts as 0, so success depends on the envelope, not on the
        // HTTP status.
        if (reply.has("errorCode") && !reply.get("errorCode").isJsonNull()) {
            errorCode = reply.get("errorCode").getAsInt();
        }
        if (errorCode != 0) {
            String errorMessage = null;
            if (reply.has("errorMessage") && !reply.get("errorMessage").isJsonNull()) {
                errorMessage = reply.get("errorMessage").getAsString();
            }
            // It is the errorCode 401 in the body, not the HTTP status, that triggers logout. The
            // caller still gets onServerFailed afterwards, possibly with a null message.
            if (errorCode == ERROR_CODE_TOKEN_INVALID) {
                sendLogoutBroadcast(errorMessage);
            }
            postServerFailed(callBack, errorMessage);
            return;
        }

        final Object result;
        // With no Type, the whole raw body, envelope included, goes to onSuccess.
        if (type == null) {
            result = body;
        } else {
            JsonElement data = reply.get("data");
            // Missing or null data calls onSuccess(null), so callers must allow a null result.
            if (data == null || data.isJsonNull()) {
                result = null;
            } else if (type == String.class && !data.isJsonPrimitive()) {
                result = data.toString();
            } else {
                try {
                    result = mGson.fromJson(data, type);
                } catch (RuntimeException e) {
                    Log.e(Constants.TAG, "parse data failed: " + e);
                    postServerFailed(callBack, "数据解析异常");
                    return;
                }
            }
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(result);
            }
        });
    }

    /**
     * token失效：通知所有界面退出登录
     */
    private static void sendLogoutBroadcast(final String errorMessage) {
        // The broadcast is sent from the main thread. If the application instance is not set, it
        // is silently dropped.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                IntelCameraApplication app = IntelCameraApplication.mApplication;
                if (app != null) {
                    Intent intent = new Intent(ACTION_LOGOUT);
                    // setPackage limits delivery to this app's own receivers. The server message
                    // goes in the "errormsg" extra.
                    intent.setPackage(app.getPackageName());
                    intent.putExtra("errormsg", errorMessage);
                    app.sendBroadcast(intent);
                }
            }
        });
    }

    private static void postServerFailed(final BaseCallBack callBack, final String message) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onServerFailed(message);
            }
        });
    }

    private static void postNetFailed(final BaseCallBack callBack) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onNetFailed();
            }
        });
    }

    private static String readString(InputStream is) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
        } finally {
            is.close();
        }
        // Bytes are decoded only after all are read, so a UTF-8 character split across two
        // 4096-byte reads still decodes correctly.
        return baos.toString(CHARSET);
    }

    /**
     * The query is dropped and the text after the last '/' is kept. "…/files/app.apk?v=2" gives
     * "app.apk", and a URL ending in '/' gives "download".
     */
    private static String getLastSegment(String url) {
        String path = url;
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        int slash = path.lastIndexOf('/');
        String name = slash >= 0 ? path.substring(slash + 1) : path;
        return name.length() == 0 ? "download" : name;
    }
}
