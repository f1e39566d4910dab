/*
 * Registers a person read from an ID card. readCard puts a filled HSIDCardInfo on HsOtgService,
 * binds that service, and walks from the wall through settings and IdcardActivity to
 * RegisterActivity. The tests check the fields the register screen fills from the card, save
 * through the save button, and query the server's member list to see what was stored. The card is
 * set statically on HsOtgService, so takeCardAway clears it after each test.
 */
package com.elreza.intelligencecameralightapp;

import android.app.Activity;
import android.content.ComponentName;
import android.view.View;

import com.elreza.intelligencecameralightapp.activity.IdcardActivity;
import com.elreza.intelligencecameralightapp.activity.RegisterActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.huashi.otg.sdk.HSIDCardInfo;
import com.huashi.otg.sdk.HsOtgService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registering a person from an ID card: wall, settings, the card reader, the register screen, the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class IdcardTest extends WallBase {

    @After
    public void takeCardAway() {
        // Without this reset, a card set by one test would still be there for the next.
        HsOtgService.setCard(null);
    }

    /** From the wall through settings to the reader with a card on it, on to the register screen. */
    RegisterActivity readCard() throws Exception {
        HSIDCardInfo card = new HSIDCardInfo();
        card.setPeopleName("王五");
        card.setSex("男");
        card.setPeople("汉");
        card.setBirthDay(new GregorianCalendar(1990, 0, 2).getTime());
        card.setAddr("北京市东城区一号");
        card.setIDCard("110101199001020011");
        card.setDepartment("东城分局");
        card.setStrartDate("20100101");
        card.setEndDate("20300101");
        HsOtgService.setCard(card);
        // A bind to HsOtgService now resolves to the binder of an HsOtgService built and created
        // here, so the reader can talk to a running service holding the card.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, HsOtgService.class),
                Robolectric.buildService(HsOtgService.class).create().get().onBind(null));

        Activity wall = wall();
        click(wall, R.id.setting_rl);
        Activity settings = next(wall);
        click(settings, R.id.rl_add);
        IdcardActivity reader = (IdcardActivity) next(settings);
        // Each next() returns the activity the one before it started; once the card is read, the
        // reader moves straight on to the register screen.
        return (RegisterActivity) next(reader);
    }

    JsonObject member(String name) throws Exception {
        // Searches members by name on the first page of up to ten. It returns the member only when
        // exactly one matches and null otherwise, so a missing or duplicate registration fails
        // when a field is read.
        JsonArray found = call("GET", "member", json("condition", name, "pageNum", 1, "pageSize", 10)).getAsJsonArray();
        return found.size() == 1 ? found.get(0).getAsJsonObject() : null;
    }

    String save(final RegisterActivity register) throws Exception {
        ShadowToast.reset();
        click(register, R.id.save_btn);
        // Waits for any toast, checks the spinner is hidden, and returns the toast text for the
        // caller to compare.
        waitFor(() -> toast() != null);
        assertEquals(View.GONE, register.findViewById(R.id.loading_progress).getVisibility());
        return toast();
    }

    @Test
    public void aReadCardIsSavedAsAMemberOnTheServer() throws Exception {
        RegisterActivity register = readCard();
        assertEquals("王五", text(register, R.id.edt_nameval));
        assertEquals("男", text(register, R.id.edt_genderval));
        assertEquals("汉", text(register, R.id.edt_tagval));
        assertEquals("110101199001020011", text(register, R.id.edt_idcardval));
        // The note starts with the card's address and issuing department on separate lines.
        assertTrue(text(register, R.id.edt_noteval).startsWith("住址: 北京市东城区一号\n签发机关: 东城分局"));
        // The card carries no phone number, so one is typed before saving.
        type(register.getWindow().getDecorView(), R.id.edt_phoneval, "13900000009");

        assertEquals("登记成功", save(register));
        assertTrue(register.isFinishing());
        JsonObject m = member("王五");
        assertEquals("13900000009", m.get("phone").getAsString());
        // "idCrad" is the key as the server's reply spells it.
        assertEquals("110101199001020011", m.get("idCrad").getAsString());
        // Sex "男" from the card is stored as 1.
        assertEquals(1, m.get("sex").getAsInt());
        assertEquals("汉", m.get("labels").getAsString());
        assertTrue(m.get("note").getAsString().contains("东城分局"));
        // the ID photo went up first and the member points at it
        URL photo = new URL("http://127.0.0.1:" + server.getHttpPort() + "/image/" + m.get("comparisonPic").getAsString());
        assertEquals(200, ((HttpURLConnection) photo.openConnection()).getResponseCode());
    }

    @Test
    public void anEmptyNameIsRefusedAnEmptyPhoneGetsAStandInNumber() throws Exception {
        RegisterActivity register = readCard();
        // An empty name is refused and the screen stays open. After the name is restored and the
        // phone is left empty, the stored phone must be "8" followed by eleven digits.
        type(register.getWindow().getDecorView(), R.id.edt_nameval, "");
        assertEquals("姓名不能为空", save(register));
        assertTrue(!register.isFinishing());

        type(register.getWindow().getDecorView(), R.id.edt_nameval, "王五");
        assertEquals("登记成功", save(register));
        assertTrue(member("王五").get("phone").getAsString().matches("8\\d{11}"));
    }
}
