package com.elreza.intelligencecameralightapp;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.TextView;

import com.elreza.intelligencecameralightapp.homepage.HomePageForShowActivity;
import com.elreza.intelligencecameralightapp.service.IntelligenceBackService;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The wall as the app reaches it: logged in from the place list, the push service connected to the stand-in. */
public abstract class WallBase extends AppTest {

    /** Every MediaPlayer the app creates (the wall's sounds). */
    protected final List<MediaPlayer> players = new ArrayList<>();
    protected ServiceController<IntelligenceBackService> service;
    protected String adminToken;
    private HomePageForShowActivity shown;

    @Before
    public void sounds() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /** The push service and the wall's strip timer (a thread of its own) stop with the test. */
    @After
    public void stopService() throws Exception {
        if (service != null) {
            service.destroy();
        }
        Field timer = HomePageForShowActivity.class.getDeclaredField("mGlobalTimer");
        timer.setAccessible(true);
        if (shown != null && timer.get(shown) != null) {
            ((Timer) timer.get(shown)).cancel();
        }
    }

    /** Logs in from the place list (tap), starts the push service the wall asked for, waits until it is connected. */
    protected HomePageForShowActivity wall() throws Exception {
        return wall(PHONE, PASSWORD);
    }

    protected HomePageForShowActivity wall(final String phone, String password) throws Exception {
        place("小区", phone, password);
        HomePageForShowActivity wall = (HomePageForShowActivity) login(false);
        shown = wall;
        Intent si = shadowOf(app).getNextStartedService();
        assertEquals(IntelligenceBackService.class.getName(), si.getComponent().getClassName());
        service = Robolectric.buildService(IntelligenceBackService.class, si).create().startCommand(0, 1);
        waitFor(() -> call("GET", "standin/pushClients", null).toString().contains(phone + "_"));
        return wall;
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** One call of the stand-in from the test (as the admin), the reply's data; fails on an error reply. */
    protected JsonElement call(String method, String path, JsonObject p) throws Exception {
        String url = "http://127.0.0.1:" + server.getHttpPort() + "/" + path;
        if ("GET".equals(method) && p != null) {
            StringBuilder q = new StringBuilder();
            for (Map.Entry<String, JsonElement> e : p.entrySet()) {
                q.append(q.length() == 0 ? "?" : "&").append(e.getKey()).append('=')
                        .append(URLEncoder.encode(e.getValue().getAsString(), "UTF-8"));
            }
            url += q;
        }
        JsonObject r = send(url, method, "GET".equals(method) || p == null ? null : p.toString().getBytes("UTF-8"));
        assertEquals(r.toString(), 0, r.get("errorCode").getAsInt());
        return r.get("data");
    }

    protected JsonObject send(String url, String method, byte[] body) throws Exception {
        if (adminToken == null && !url.endsWith("/member/login")) {
            adminToken = call("POST", "member/login", json("phone", PHONE, "password", PASSWORD))
                    .getAsJsonObject().get("authtoken").getAsString();
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (adminToken != null) {
            c.setRequestProperty("Authorization", adminToken);
        }
        if (body != null) {
            c.setDoOutput(true);
            OutputStream out = c.getOutputStream();
            out.write(body);
            out.close();
        }
        InputStream in = c.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int b; (b = in.read()) >= 0; ) {
            bytes.write(b);
        }
        return new JsonParser().parse(bytes.toString("UTF-8")).getAsJsonObject();
    }

    protected static JsonObject json(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty((String) kv[i], String.valueOf(kv[i + 1]));
        }
        return o;
    }

    /** A picture on the stand-in (a real JPEG), its stored name. */
    protected String picture() throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        return send("http://127.0.0.1:" + server.getHttpPort() + "/image/upload", "POST", jpeg.toByteArray())
                .get("data").getAsString();
    }

    /** The camera stand-in sees someone (a member's uuid, or "" for a stranger) at a new device; what it pushed. */
    protected JsonObject capture(String memberUuid, Object... device) throws Exception {
        JsonObject d = json(device);
        d.addProperty("deviceUnique", "CAM-" + System.nanoTime());
        String uuid = call("POST", "device", d).getAsString();
        return call("POST", "camera/capture", json("deviceUuid", uuid, "memberUuid", memberUuid, "picture", picture()))
                .getAsJsonObject().getAsJsonObject("pushEntity");
    }
}
