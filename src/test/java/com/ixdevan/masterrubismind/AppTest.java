package com.ixdevan.masterrubismind;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;


import com.android.billingclient.api.BillingClient;
import com.ixdevan.masterrubismind.Utils.Constants;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import questserver.QuestServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Host set-up shared by the tests: the game-server stand-in runs in-process (unless
 * quest.server.url already names a running one), Retrofit and OkHttp see an Android VM so that
 * their callbacks come on the main looper as on a device, and Robolectric's media emulation knows
 * the app's sounds. Static state of the app is put back to a fresh start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static QuestServer server;

    protected Context context;
    protected SharedPreferences prefs;
    /** Every sound player the app has made in this test. */
    protected final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void startHost() throws Exception {
        // Set before any app code runs, so Retrofit and OkHttp see an Android VM from their first
        // use.
        System.setProperty("java.vm.name", "Dalvik");
        // Starts a server when no URL is given, or when the URL came from an in-process start
        // whose server this class no longer holds. A URL set from outside without the in-process
        // flag is used as it stands.
        if (server == null && (System.getProperty("quest.server.url") == null
                || System.getProperty("quest.server.inprocess") != null)) {
            server = QuestServer.start(0);
            // The URL is read back from the server, so the port given to start is never assumed.
            System.setProperty("quest.server.url", server.baseUrl());
            System.setProperty("quest.server.inprocess", "true");
        }
        if (server != null) {
            // Each test starts from default skin 0, whatever an earlier test set on the shared
            // server.
            server.setDefaultSkin(0);
        }
        // Every data source gets an empty MediaInfo, so preparing any app sound succeeds instead
        // of failing as unknown media.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Store purchases and the Constants flags are static and outlive a test, so they are reset
        // here.
        BillingClient.clearPurchasesForTest();
        Constants.removeAds = false;
        Constants.nbSkinDefault = 0;
        context = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** True when every sound player the app has made is released. */
    protected boolean soundsReleased() {
        // END is the state after release(). With no players this is true.
        return players.stream().allMatch(p -> shadowOf(p).getState() == ShadowMediaPlayer.State.END);
    }

    /** Runs the main looper, letting the server's answers arrive, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 10 s of wall-clock time; the loop fails the test instead of spinning forever.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            // Gives the server's threads time to answer before the looper is idled again.
            Thread.sleep(5);
        }
    }

    /**
     * Robolectric leaves a set-up activity's window GONE, so its Chronometers never run (Jeu then
     * reads "00:00" instead of "HH:MM:SS"); this tells them they are shown, as on a device.
     */
    protected static void showClocks(android.view.View view) {
        if (view instanceof android.widget.Chronometer) view.dispatchWindowVisibilityChanged(android.view.View.VISIBLE);
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            showClocks(((android.view.ViewGroup) view).getChildAt(i));
        }
    }

    /** A tap as a finger gives it: down then up on the view, without a move. */
    protected static void tap(android.view.View view) {
        long t = android.os.SystemClock.uptimeMillis();
        // Both events share one time at (1, 1) inside the view. With no ACTION_MOVE between them
        // it reads as a click, not a drag.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Lets delayed posts (splash, reveals, animations) of the main looper run. */
    protected static void idleFor(long millis) {
        // Advances the paused main looper's clock, so posts due within the delay run in order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
