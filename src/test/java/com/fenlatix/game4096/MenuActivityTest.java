/*
 * Robolectric tests for MenuActivity: the launcher entry, the game buttons, the press shade on the
 * hexagon buttons, the exit and about dialogs, and banner reloads with analytics reports. The ad
 * and analytics classes here report by writing to the log, so tests observe loads and shows by
 * counting log lines. The static helpers are package-visible, and MainActivityTest uses them too.
 */
package com.fenlatix.game4096;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    /**
     * Matches on the start of the message only, so the ad unit id appended after it does not
     * matter.
     */
    static int logCount(String tag, String messageStart) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(messageStart)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Idles the main looper so the dialog the click opens is showing. If the click opens none,
     * this returns the latest earlier dialog, or null.
     */
    static AlertDialog clickAndGetDialog(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    static void clickButton(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherOpensMenuAndStartsGames() {
        Activity app = Robolectric.setupActivity(Activity.class);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch intent the package manager gives for the app must open MenuActivity.
        assertEquals(MenuActivity.class.getName(), launch.getComponent().getClassName());
        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class, launch).setup().get();

        assertEquals("Infinity", ((TextView) activity.findViewById(R.id.infinityTextView)).getText().toString());
        assertEquals("Countdown", ((TextView) activity.findViewById(R.id.countdownTextView)).getText().toString());
        assertEquals("Exit", ((TextView) activity.findViewById(R.id.exitTextView)).getText().toString());
        assertEquals("About", ((TextView) activity.findViewById(R.id.aboutButton)).getText().toString());

        activity.findViewById(R.id.infinityTextView).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The mode travels under the same extra key that MainActivityTest.open uses.
        assertEquals(GameType.INFINITY, started.getSerializableExtra(GameType.class.getName()));

        activity.findViewById(R.id.countdownTextView).performClick();
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(GameType.COUNTDOWN, started.getSerializableExtra(GameType.class.getName()));
    }

    @Test
    public void pressShadeEndsWhenTheFingerLiftsOutsideTheHexagon() {
        MenuActivity activity = Robolectric.setupActivity(MenuActivity.class);
        HexagonTextView button = activity.findViewById(R.id.infinityTextView);
        List<Integer> fills = new ArrayList<>();
        Canvas canvas = new Canvas() {
            @Override
            public void drawPath(Path path, Paint paint) {
                fills.add(paint.getColor());
            }
        };
        long now = SystemClock.uptimeMillis();
        // Pressing at the centre makes the next draw fill a path with 0x33000000, a black with
        // alpha 0x33.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, button.getWidth() / 2f, button.getHeight() / 2f, 0));
        button.onDraw(canvas);
        assertTrue(fills.contains(0x33000000));

        fills.clear();
        // Lifting at (1, 1), a corner outside the hexagon, removes the shade and starts no
        // activity.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        button.onDraw(canvas);
        assertFalse(fills.contains(0x33000000));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void exitAndBackAskBeforeClosing() {
        MenuActivity activity = Robolectric.setupActivity(MenuActivity.class);

        AlertDialog dialog = clickAndGetDialog(activity, R.id.exitTextView);
        assertEquals("Exit", shadowOf(dialog).getTitle().toString());
        clickButton(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        // The neutral button shows one interstitial and leaves the menu open.
        clickButton(dialog, AlertDialog.BUTTON_NEUTRAL);
        assertEquals(1, logCount("InterstitialAd", "interstitial show"));
        assertFalse(activity.isFinishing());

        dialog = clickAndGetDialog(activity, R.id.exitTextView);
        // Only the positive button of the exit dialog finishes the activity.
        clickButton(dialog, AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutOnBothScreensShowsDialogAndDonateShowsInterstitial() {
        Activity[] screens = {
                Robolectric.setupActivity(MenuActivity.class),
                Robolectric.buildActivity(MainActivity.class, new Intent().putExtra(GameType.class.getName(), GameType.INFINITY)).setup().get()
        };
        int shown = 0;
        for (Activity activity : screens) {
            AlertDialog dialog = clickAndGetDialog(activity, R.id.aboutButton);
            assertEquals(activity.getString(R.string.about_dialog_title), shadowOf(dialog).getTitle().toString());
            assertEquals(activity.getString(R.string.about_dialog_content), shadowOf(dialog).getMessage().toString());
            clickButton(dialog, AlertDialog.BUTTON_POSITIVE);
            // The positive button of the about dialog shows one more interstitial on each screen.
            // The negative button shows none.
            assertEquals(++shown, logCount("InterstitialAd", "interstitial show"));

            dialog = clickAndGetDialog(activity, R.id.aboutButton);
            clickButton(dialog, AlertDialog.BUTTON_NEGATIVE);
            assertFalse(dialog.isShowing());
            assertEquals(shown, logCount("InterstitialAd", "interstitial show"));
        }
    }

    @Test
    public void bannerReloadsEveryMinuteAndAnalyticsSeesStartAndStop() {
        ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class).setup();
        FrameLayout adFrameLayout = controller.get().findViewById(R.id.adFrameLayout);
        assertEquals(1, adFrameLayout.getChildCount());
        assertTrue(adFrameLayout.getChildAt(0) instanceof AdView);
        // Starting the activity reports one analytics start.
        assertEquals(1, logCount("EasyTracker", "activityStart MenuActivity"));

        assertEquals(0, logCount("AdView", "banner load"));
        // No banner load is logged at setup. The first load comes only after 60 seconds, and the
        // next one at 120 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals(0, logCount("AdView", "banner load"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, logCount("AdView", "banner load"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(2, logCount("AdView", "banner load"));

        controller.pause().stop();
        assertEquals(1, logCount("EasyTracker", "activityStop MenuActivity"));
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        // After destroy, another 120 seconds logs no further loads.
        assertEquals(2, logCount("AdView", "banner load"));
    }
}
