package cn.veltefen.sdk.plugin.impl.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.veltefen.sdk.SdkTestSupport;
import cn.veltefen.sdk.Veltefen;
import cn.veltefen.sdk.entity.response.LoginResponse;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * What a player does with the user-centre screens in the tests: open, tap, read.
 */
public final class Screens {
    public static final String PASSWORD = "secret1";

    private Screens() {
    }

    /** The game's own activity with the SDK inited as a game inits it. */
    public static Activity game() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Registers, logs in and enters the real name of a new account; returns the account name. */
    public static String newPlayer() {
        String account = "u" + UUID.randomUUID().toString().substring(0, 8);
        List<LoginResponse> answers = new ArrayList<>();
        Veltefen.getInstance().setRegisterListener(answers::add);
        Veltefen.getInstance().register(account, PASSWORD);
        SdkTestSupport.await(() -> answers.size() == 1);
        List<Object> real = new ArrayList<>();
        Veltefen.getInstance().realName(answers.get(0).getAccountId(), "张三", "110101199003071233",
            (response, name, age, status) -> real.add(response));
        SdkTestSupport.await(() -> real.size() == 1);
        login(account);
        return account;
    }

    /** Logs the account in again: the server's answers are for the logged-in player. */
    public static void login(String account) {
        List<LoginResponse> answers = new ArrayList<>();
        Veltefen.getInstance().setLoginListener(answers::add);
        Veltefen.getInstance().login(account, PASSWORD);
        SdkTestSupport.await(() -> answers.size() == 1);
    }

    /** The screen the game (or a screen) just started, created and shown. */
    public static <T extends Activity> ActivityController<T> started(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** Lets the main looper run its frames so lists lay out their rows. */
    public static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Row at that position of the list, laid out. */
    public static View row(AbsListView list, int position) {
        frames();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertNotNull("no row " + position, row);
        return row;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    public static void tap(Activity screen, int id) {
        tap(screen.getWindow().getDecorView(), id);
    }

    public static int image(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    public static void tap(View root, int id) {
        root.findViewById(id).performClick();
    }

    public static String toast() {
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return text == null ? null : text.toString();
    }

    /** How many answers from that API path reached the SDK. */
    public static long answers(String path) {
        return ShadowLog.getLogsForTag("VeltefenSDK").stream()
            .filter(l -> l.msg.startsWith("response: url:") && l.msg.contains(path)).count();
    }
}
