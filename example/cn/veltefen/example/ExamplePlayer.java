package cn.veltefen.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.veltefen.sdk.plugin.impl.R;
import cn.veltefen.sdk.plugin.impl.account.LoginDialog;
import cn.veltefen.sdk.plugin.impl.account.RealDialog;
import cn.veltefen.sdk.plugin.impl.account.RegDialog;
import cn.veltefen.sdk.plugin.impl.third.ShareFriendActivity;
import cn.veltefen.sdk.plugin.impl.third.TryPlayActivity;
import cn.veltefen.sdk.plugin.impl.third.UserCenterActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays the example game under Robolectric as a player meets it (example/run.sh starts it, once per
 * launch, each launch its own JVM): typing into the dialogs, clicking their views, printing the game's
 * listener callbacks and saving a PNG of each screen and dialog. Not a test of the SDK.
 * The plugin package is instrumented so the ad's play-time check runs on Robolectric's clock.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = "cn.veltefen.sdk.plugin.impl")
public class ExamplePlayer {
    private static final String PASSWORD = "secret1";
    private static final String REAL_NAME = "张三";
    private static final String ID_NUMBER = "110101199003071233";

    private final String account = System.getProperty("example.account");
    private final File out = new File(System.getProperty("example.out", "target/example"));
    private int printed;
    private Activity game;

    /** First launch: a new player registers from the login dialog and enters a real name. */
    @Test
    public void newPlayer() {
        launch();
        LoginDialog login = awaitDialog(LoginDialog.class);
        shot("01-login", login);
        say("taps 注册 in the login dialog");
        login.findViewById(R.id.txt_register).performClick();
        RegDialog reg = awaitDialog(RegDialog.class);
        type(reg, R.id.edit_user, account);
        type(reg, R.id.edit_pwd, PASSWORD);
        shot("02-register", reg);
        reg.findViewById(R.id.btn_register).performClick();
        enterRealName("03-realname");
        awaitLog("onAccountListener");
        shot("04-game-registered", null);
    }

    /** Second launch: the player logs in, watches a rewarded video and opens the SDK's screens. */
    @Test
    public void returningPlayer() {
        launch();
        LoginDialog login = awaitDialog(LoginDialog.class);
        type(login, R.id.edit_user, account);
        type(login, R.id.edit_pwd, PASSWORD);
        shot("05-login", login);
        login.findViewById(R.id.btn_login).performClick();
        // each launch is a fresh Robolectric device with no saved idNumber, so init had the server drop
        // the real name: the player enters it again
        enterRealName("06-realname");
        awaitLog("onAccountListener");
        shot("07-game", null);

        awaitLog("onRewardAdLoadStateChanged " + ExampleGameActivity.REWARD_SLOT + " CACHED");
        // Robolectric's clock starts near 0, and the SDK does not count a video started within 14 s of
        // the last one (time 0 at first)
        say("plays the game for a minute");
        idle(Duration.ofSeconds(60));
        tap("看激励视频");
        Dialog video = ShadowDialog.getLatestDialog();
        awaitLog("PLAY_SUCCESS");
        shot("08-video", video);
        say("watches the video to its end");
        awaitLog("PLAY_END", Duration.ofSeconds(1));
        await("the video to close", () -> !video.isShowing(), Duration.ofSeconds(1));
        shot("09-game-after-video", null);

        tap("用户中心");
        screen(UserCenterActivity.class, "10-usercenter", R.id.txt_inviteCode, 0);
        tap("邀请好友");
        screen(ShareFriendActivity.class, "11-invite", R.id.list_share_task, 0);
        tap("试玩赚钱");
        screen(TryPlayActivity.class, "12-tryplay", R.id.list_try_play, R.id.img_logo);
    }

    private void launch() {
        out.mkdirs();
        String application = RuntimeEnvironment.getApplication().getClass().getSimpleName();
        say("launches the example game (application " + application + ")");
        game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
    }

    private void enterRealName(String png) {
        RealDialog real = awaitDialog(RealDialog.class);
        type(real, R.id.edit_user, REAL_NAME);
        type(real, R.id.edit_number, ID_NUMBER);
        shot(png, real);
        real.findViewById(R.id.btn_auth).performClick();
    }

    /**
     * Opens an SDK screen the game started, waits for its text or its list's rows (and the rows' logos, logoId
     * not 0, to fade in), saves it, goes back.
     */
    private void screen(Class<? extends Activity> cls, String png, int loadedId, int logoId) {
        Intent intent = shadowOf(game).getNextStartedActivity();
        if (intent == null || !cls.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("the game did not start " + cls.getSimpleName() + ": " + intent);
        }
        Activity screen = Robolectric.buildActivity(cls, intent).setup().get();
        View loaded = screen.findViewById(loadedId);
        await(cls.getSimpleName() + " to load", () -> loaded instanceof TextView ? ((TextView) loaded).length() > 0
                : ((AbsListView) loaded).getChildCount() > 0, Duration.ofMillis(100));
        if (logoId != 0) {
            await("the logos", () -> logosLoaded((AbsListView) loaded, logoId), Duration.ofMillis(100));
            // a logo fades in over the placeholder from its first draw, on the looper's clock
            View decor = screen.getWindow().getDecorView();
            decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        idle(Duration.ofSeconds(1));
        shot(png, screen, null);
        say("goes back from " + cls.getSimpleName());
        screen.onBackPressed();
        idle(Duration.ofMillis(100));
    }

    /** Whether no row's logo shows the placeholder any more. */
    private static boolean logosLoaded(AbsListView list, int logoId) {
        for (int i = 0; i < list.getChildCount(); i++) {
            Drawable logo = ((ImageView) list.getChildAt(i).findViewById(logoId)).getDrawable();
            if (logo == null || shadowOf(logo).getCreatedFromResId() == R.drawable.veltefen_img_default_head) {
                return false;
            }
        }
        return true;
    }

    private void tap(String text) {
        Button button = find(game.getWindow().getDecorView(), text);
        if (button == null) {
            throw new AssertionError("no button " + text);
        }
        say("taps " + text);
        button.performClick();
        idle(Duration.ZERO);
    }

    private static Button find(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void type(Dialog dialog, int id, String text) {
        EditText edit = dialog.findViewById(id);
        edit.requestFocus();
        edit.setText(text);
        say("types \"" + text + "\" into " + dialog.getClass().getSimpleName());
    }

    private <T extends Dialog> T awaitDialog(Class<T> cls) {
        await(cls.getSimpleName(), () -> showing(cls) != null, Duration.ofMillis(100));
        return showing(cls);
    }

    private static <T extends Dialog> T showing(Class<T> cls) {
        T found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.getClass() == cls && dialog.isShowing()) {
                found = cls.cast(dialog);
            }
        }
        return found;
    }

    private void awaitLog(String part) {
        awaitLog(part, Duration.ofMillis(100));
    }

    private void awaitLog(String part, Duration step) {
        await("\"" + part + "\"", () -> gameLog().stream().anyMatch(l -> l.msg.contains(part)), step);
    }

    private static List<ShadowLog.LogItem> gameLog() {
        return ShadowLog.getLogsForTag(ExampleGameActivity.TAG);
    }

    /** Runs the main looper, moving its clock by step each round, until cond holds; prints the game's log meanwhile. */
    private void await(String what, BooleanSupplier cond, Duration step) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            idle(step);
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                CharSequence toast = ShadowToast.getTextOfLatestToast();
                throw new AssertionError("waited in vain for " + what + (toast == null ? "" : "; last toast: " + toast));
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private void idle(Duration step) {
        shadowOf(Looper.getMainLooper()).idleFor(step);
        List<ShadowLog.LogItem> log = gameLog();
        for (; printed < log.size(); printed++) {
            System.out.println("[game] " + log.get(printed).msg);
        }
    }

    private void say(String line) {
        idle(Duration.ZERO);
        System.out.println("[player] " + line);
    }

    private void shot(String name, Dialog dialog) {
        shot(name, game, dialog);
    }

    /** The activity's window with the dialog's window drawn over it, as a PNG. */
    private void shot(String name, Activity activity, Dialog dialog) {
        idle(Duration.ZERO);
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (dialog != null) {
            View top = dialog.getWindow().getDecorView();
            canvas.save();
            canvas.translate((decor.getWidth() - top.getWidth()) / 2f, (decor.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
            canvas.restore();
        }
        File file = new File(out, name + ".png");
        try (OutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        System.out.println("[player] saved " + file.getPath());
    }
}
