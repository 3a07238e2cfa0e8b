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


import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * What a player does with the user-centre screens in the tests: open, tap, read.
 */
public final class Screens {
    private Screens() {
    }

    /** The game's own activity with the SDK inited as a game inits it. */
    public static Activity game() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The screen the game (or a screen) just started, created and shown. */
    public static <T extends Activity> ActivityController<T> started(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent it returns. Each start can be taken only once,
        // and a second call for the same start fails the null check.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** Lets the main looper run its frames so lists lay out their rows. */
    public static void frames() {
        // 100 ms of main-looper time lets pending layout passes and posted callbacks run before
        // rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Row at that position of the list, laid out. */
    public static View row(AbsListView list, int position) {
        frames();
        // getChildAt counts only the rows on screen, so the first visible position is subtracted.
        // A row scrolled out of view gives null and fails the assert.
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
        // Returns the resource id the drawable was made from, for comparison with R.drawable ids.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    public static void tap(View root, int id) {
        root.findViewById(id).performClick();
    }
}
