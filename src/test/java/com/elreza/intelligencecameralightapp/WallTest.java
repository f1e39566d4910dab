package com.elreza.intelligencecameralightapp;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.elreza.intelligencecameralightapp.Entity.PushEntity;
import com.elreza.intelligencecameralightapp.activity.CaptureDetailsActivity;
import com.elreza.intelligencecameralightapp.homepage.HomePageForShowActivity;
import com.elreza.intelligencecameralightapp.service.IntelligenceBackService;
import com.elreza.intelligencecameralightapp.utils.Constants;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The live recognition wall, capture details, and the push client under them. */
@RunWith(RobolectricTestRunner.class)
public class WallTest extends WallBase {

    static int res(Drawable d) {
        return shadowOf(d).getCreatedFromResId();
    }

    /** The picture came from the server (Glide cross-fades from the placeholder to the loaded picture). */
    static boolean loaded(ImageView v) {
        Drawable d = v.getDrawable();
        return (d instanceof TransitionDrawable ? ((TransitionDrawable) d).getDrawable(1) : d) instanceof GlideDrawable;
    }

    /** The sound the wall played last, after the 700 ms it waits. */
    int sound() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        return shadowOf(players.get(players.size() - 1)).getSourceResId();
    }

    List<PushEntity> pushes() {
        List<PushEntity> out = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (Constants.PUSH_ACTION.equals(i.getAction())) {
                out.add((PushEntity) i.getSerializableExtra("pushEntity"));
            }
        }
        return out;
    }

    @Test
    public void pushedCapturesOfAMemberAndOfAStrangerShowOnTheWall() throws Exception {
        final HomePageForShowActivity wall = wall();
        String zhang = call("POST", "member", json("name", "张三", "phone", "13900000001", "sex", 1, "alarmState", 1,
                "showPic", picture())).getAsString();
        capture(zhang);
        ImageView status = (ImageView) wall.findViewById(R.id.mainview_content_status_iv);
        ImageView ring = (ImageView) wall.findViewById(R.id.mainview_ring_iv);
        waitFor(() -> "张三".equals(text(wall, R.id.mainview_content_name_tv)));
        assertEquals("识别成功", text(wall, R.id.mainview_content_tips_tv));
        assertEquals(R.drawable.status_danger, res(status.getDrawable()));
        assertEquals(R.drawable.imageview_ring2, res(ring.getBackground()));
        waitFor(() -> loaded((ImageView) wall.findViewById(R.id.mainview_header_bg_iv)));
        assertEquals(R.raw.danger, sound());

        capture("");
        waitFor(() -> "未登记".equals(text(wall, R.id.mainview_content_name_tv)));
        assertEquals(R.drawable.status_unkonw, res(status.getDrawable()));
        assertEquals(R.drawable.imageview_ring3, res(ring.getBackground()));
        assertEquals(R.raw.stranger, sound());
        assertEquals(2, players.size());
        // a stranger has no details to open
        click(wall, R.id.mainview_header_bg_iv);
        assertEquals("该用户尚未登记~", toast());
        assertNull(shadowOf(wall).getNextStartedActivity());
    }

    @Test
    public void tappingTheMemberOnTheWallOpensTheirDetails() throws Exception {
        final HomePageForShowActivity wall = wall();
        String group = call("POST", "member/addGroup", json("name", "一号楼")).getAsString();
        String li = call("POST", "member", json("name", "李四", "phone", "13900000002", "sex", 2, "alarmState", 0,
                "note", "三单元", "groupUuid", group, "showPic", picture())).getAsString();
        capture(li);
        waitFor(() -> "李四".equals(text(wall, R.id.mainview_content_name_tv)));
        assertEquals(R.drawable.status_normal, res(((ImageView) wall.findViewById(R.id.mainview_content_status_iv)).getDrawable()));
        assertEquals(R.raw.normal, sound());

        click(wall, R.id.mainview_header_bg_iv);
        final CaptureDetailsActivity details = (CaptureDetailsActivity) next(wall);
        waitFor(() -> "李四".equals(text(details, R.id.tv_member_namecval)));
        assertEquals("女", text(details, R.id.tv_genderval));
        assertEquals("13900000002", text(details, R.id.tv_phoneval));
        assertEquals("一号楼", text(details, R.id.tv_groupval));
        assertEquals("三单元", text(details, R.id.tv_rl_remarksval));
        assertEquals(View.GONE, details.findViewById(R.id.member_alarm_tv).getVisibility());
        waitFor(() -> loaded((ImageView) details.findViewById(R.id.member_header_iv)));
    }

    @Test
    public void aUserWithoutTheViewUserRightCannotOpenDetails() throws Exception {
        call("POST", "member", json("name", "保安", "phone", "13900000003", "isManager", 1, "password", "guard123",
                "memberMenu", "[{\"uuid\":\"998e68af-f366-4861-a73e-3c42025d9a45\",\"childMenu\":"
                        + "[{\"uuid\":\"81165d61-0430-4574-b3ca-c4af90c1a8d4\"}]}]"));
        String zhang = call("POST", "member", json("name", "张三", "phone", "13900000001")).getAsString();
        final HomePageForShowActivity wall = wall("13900000003", "guard123");
        capture(zhang);
        waitFor(() -> "张三".equals(text(wall, R.id.mainview_content_name_tv)));
        click(wall, R.id.mainview_header_bg_iv);
        assertEquals("您未获得授权，无法查看用户资料~", toast());
        assertNull(shadowOf(wall).getNextStartedActivity());
    }

    @Test
    public void thePushClientTurnsAJsonLineIntoTheBroadcastEntity() throws Exception {
        wall();
        String gate = call("POST", "device/addLocation", json("name", "东门")).getAsString();
        String zhang = call("POST", "member", json("name", "张三", "phone", "13900000001", "sex", 1, "labels", "业主"))
                .getAsString();
        JsonObject pushed = capture(zhang, "deviceLocationUuid", gate);
        waitFor(() -> pushes().size() == 1);
        assertEquals("东门", pushes().get(0).getLocationName());
        assertEquals(pushed, new Gson().toJsonTree(pushes().get(0)));
    }

    @Test
    public void theHeartbeatAnswerKeepsTheConnection() throws Exception {
        wall();
        String clients = call("GET", "standin/pushClients", null).toString();
        final Field silence = IntelligenceBackService.class.getDeclaredField("recLen");
        silence.setAccessible(true);
        silence.setInt(service.get(), 5);
        // 30 s on: the client sends "0", the stand-in answers "h", the client's 35 s silence count starts over
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        waitFor(() -> silence.getInt(service.get()) > 5);
        assertEquals(clients, call("GET", "standin/pushClients", null).toString());
        assertEquals(0, pushes().size());
    }
}
