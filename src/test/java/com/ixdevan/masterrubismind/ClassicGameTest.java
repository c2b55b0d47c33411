/*
 * Drives the easy and hard four-hole games through their screens with Robolectric and checks the
 * results. It reads what the game writes to shared preferences, the pins it draws, its toasts and
 * dialogs, and the points the server reports. Each test opens a game with open, which clicks the
 * 4-colour button of a chooser and starts the game from the intent that click queued. Rows are
 * entered with row, which taps gem buttons and then finish. win reads the stored code back out of
 * preferences and replays it. The tests share preference keys with the game, such as solution_E4,
 * Save_E4 and the per-mode counters, and wait with waitFor or idleFor before checking work the
 * game does later.
 */
package com.ixdevan.masterrubismind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixdevan.masterrubismind.Activity.ChoixCouleurEasy;
import com.ixdevan.masterrubismind.Activity.ChoixCouleurHard;
import com.ixdevan.masterrubismind.Activity.Jeu;
import com.ixdevan.masterrubismind.Fragments.FragmentDialogBuy;
import com.ixdevan.masterrubismind.Fragments.FragmentDialogHint;
import com.ixdevan.masterrubismind.Fragments.FragmentRate;
import com.ixdevan.masterrubismind.Models.User;
import com.ixdevan.masterrubismind.Models.UserRanks;
import com.ixdevan.masterrubismind.Utils.Constants;
import com.ixdevan.masterrubismind.Utils.Utils;
import com.ixdevan.masterrubismind.WebService.IWsResponseListener;
import com.ixdevan.masterrubismind.WebService.WebServiceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Classic games (J3-J7): played by tapping the gems and pressing finish, as a player does. */
public class ClassicGameTest extends AppTest {

    /** Opens a 4-hole game from the colour chooser of the mode, as the player does. */
    static ActivityController<Jeu> open(boolean easy) {
        Class<? extends Activity> screen = easy ? ChoixCouleurEasy.class : ChoixCouleurHard.class;
        // setup() takes the chooser through create, start and resume so its buttons respond before
        // the click.
        Activity chooser = Robolectric.buildActivity(screen).setup().get();
        chooser.findViewById(R.id.button_color4).performClick();
        // In Robolectric the click only queues the start, so the game is then built by hand from
        // that same intent and gets the extras the chooser set (mode and hole count).
        Intent intent = shadowOf(chooser).getNextStartedActivity();
        // windowFocusChanged(true) gives the game window focus, as a screen shown to the player
        // would have.
        ActivityController<Jeu> jeu = Robolectric.buildActivity(Jeu.class, intent).setup().windowFocusChanged(true);
        showClocks(jeu.get().getWindow().getDecorView());
        return jeu;
    }

    /** Down and up on the view without moving: a tap. */
    /** Taps the gem buttons (0-based: rubis1 = 0) then finish. */
    static void row(Jeu jeu, int... gems) {
        for (int g : gems) {
            // Ids are looked up by name, so gem g taps the button with id rubis(g + 1); for
            // example g = 3 taps rubis4, and a repeated colour 2 shifted by win to 8 taps rubis9.
            tap(jeu.findViewById(jeu.getResources().getIdentifier("rubis" + (g + 1), "id", jeu.getPackageName())));
        }
        // Finish comes last so the submitted row holds every gem tapped before it.
        tap(jeu.findViewById(R.id.finish));
    }

    /** The stored code of the game in play ("solution_E4" / "solution_H4"). */
    int[] solution(String mode) {
        // The value is colour numbers separated by ':', and split drops trailing empty strings, so
        // "2:0:5:1:" also gives {2, 0, 5, 1}. With no stored code the default "" yields one empty
        // string and parseInt throws, so a game must be open first.
        return Arrays.stream(prefs.getString("solution_" + mode + "4", "").split(":")).mapToInt(Integer::parseInt).toArray();
    }

    /** Plays the stored code; a colour's second gem is its second button (colour + 6). */
    void win(Jeu jeu, String mode) {
        int[] s = solution(mode);
        for (int i = 0; i < 4; i++) {
            // Each later occurrence of a colour is compared with the entries before it and shifted
            // by 6; for example {1, 3, 1, 0} becomes {1, 3, 7, 0}.
            for (int j = 0; j < i; j++) {
                if (s[j] == s[i]) s[i] += 6;
            }
        }
        // The shifted array is a fresh copy from solution, so changing it leaves the stored code
        // untouched.
        row(jeu, s);
    }

    /** Number of pins of this drawable in the played rows. */
    static int pins(Jeu jeu, int drawable) {
        // Only direct children of constraint_scroll are visited, so pins inside nested groups are
        // not counted.
        ViewGroup rows = jeu.findViewById(R.id.constraint_scroll);
        int n = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            View v = rows.getChildAt(i);
            // Holes with no drawable are skipped before the shadow is asked which resource the
            // drawable was created from.
            if (v instanceof ImageView && ((ImageView) v).getDrawable() != null
                    && shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == drawable) n++;
        }
        return n;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static long dialogs(Jeu jeu, Class<?> type) {
        // Counts the attached fragments that are instances of the type, so a single shown dialog
        // gives 1.
        return jeu.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).count();
    }

    /** A server user stored as the app's start does. */
    User serverUser() throws InterruptedException {
        // A one-slot array lets the callback lambda store the answer. waitFor then polls until
        // onSuccess has filled it, and a failure leaves it null.
        User[] u = new User[1];
        WebServiceManager.getInstance().createUser(listener(x -> u[0] = x));
        waitFor(() -> u[0] != null);
        // The user goes in as JSON under user and its name under pseudo, so the game finds this
        // account as the player whose points are sent.
        prefs.edit().putString("user", new Gson().toJson(u[0])).putString("pseudo", u[0].getUsername()).apply();
        return u[0];
    }

    static <T> IWsResponseListener<T> listener(java.util.function.Consumer<T> onSuccess) {
        // Failures are swallowed, so callers that wait on the result depend on a success arriving.
        return new IWsResponseListener<T>() {
            public void onSuccess(T data) {
                onSuccess.accept(data);
            }

            public void onFailure() {
            }
        };
    }

    /** The user's points on the server (games/stats). */
    static int serverPoints(User user) throws InterruptedException {
        UserRanks[] r = new UserRanks[1];
        // Asks for the user's ranks and keeps only the global points once the answer arrives.
        WebServiceManager.getInstance().getUserRank(user, listener(x -> r[0] = x));
        waitFor(() -> r[0] != null);
        return r[0].getGlobalPoints();
    }

    void offline() {
        // Clearing the active network info in the connectivity shadow makes the app see no
        // connection for the rest of the test.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void easyGameWrongRowThenWin() throws Exception {
        // The server user is created before the game opens so the game's stats go to an existing
        // account.
        User user = serverUser();
        Jeu jeu = open(true).get();
        int[] s = solution("E");

        // Finishing with no gems placed only shows the finish toast and adds no row.
        tap(jeu.findViewById(R.id.finish));
        assertEquals(jeu.getString(R.string.toast_finish), ShadowToast.getTextOfLatestToast());

        // Reversing the code swaps holes 0 and 3, and 1 and 2. With four distinct colours, every
        // gem then sits out of its own hole, which gives four white pins.
        row(jeu, s[3], s[2], s[1], s[0]);
        assertEquals(4, pins(jeu, R.drawable.trou_pins_blanc));
        // The played row is saved as each colour followed by ':'.
        assertEquals(s[3] + ":" + s[2] + ":" + s[1] + ":" + s[0] + ":", prefs.getString("Save_E4", ""));
        // numero0 now shows the number of the next row.
        assertEquals("2", text(jeu, R.id.numero0));

        win(jeu, "E");
        idleFor(2500);
        assertEquals(4, pins(jeu, R.drawable.trou_pins_noir));
        assertFalse(prefs.contains("Save_E4"));
        assertEquals(1, prefs.getInt("nbParties_E4", 0));
        assertEquals(2, prefs.getInt("bestTenta_E4", 0));
        // The expected points are recomputed from the 2 rows played and the time the game stored,
        // so the check does not depend on how long the test ran.
        int points = Utils.calculPoints(2, Utils.convertionTime(prefs.getString("time_E4", "")), 0, true, 4);
        assertEquals(jeu.getString(R.string.points, points), text(jeu, R.id.texte_points));
        // The upload is asynchronous, so the test waits until listGameStat is gone before asking
        // the server for its total.
        waitFor(() -> !prefs.contains("listGameStat"));
        assertEquals(points, serverPoints(user));
    }

    @Test
    public void hardGamePlacesTwoGemsOfAColour() throws Exception {
        Jeu jeu = open(false).get();
        // Each new game draws a code; hard codes may hold a colour twice, never three times.
        for (int i = 0; i < 60 && Arrays.stream(solution("H")).distinct().count() == 4; i++) {
            jeu.findViewById(R.id.reset).performClick();
        }
        int[] s = solution("H");
        assertTrue(Arrays.stream(s).distinct().count() < 4);
        // Every colour of the code must occur at most twice.
        assertTrue(Arrays.stream(s).allMatch(c -> Arrays.stream(s).filter(d -> d == c).count() <= 2));
        win(jeu, "H");
        assertEquals(1, prefs.getInt("nbParties_H4", 0));
        // The code was played on the first row, so the best try count is 1.
        assertEquals(1, prefs.getInt("bestTenta_H4", 0));
    }

    @Test
    public void savedGameResumesRowsCounterAndClock() throws Exception {
        ActivityController<Jeu> first = open(true);
        int[] s = solution("E");
        row(first.get(), s[3], s[2], s[1], s[0]);
        // One wrong row, then 65 s of idle clock before the screen is torn down.
        idleFor(65000);
        first.pause().stop().destroy();
        // The elapsed time is stored in milliseconds when the screen goes away.
        assertTrue(prefs.getLong("chrono_E4", 0) >= 65000);

        Jeu jeu = open(true).get();
        assertEquals("2", text(jeu, R.id.numero0));
        assertEquals(4, pins(jeu, R.drawable.trou_pins_blanc));
        // Reopening restores the row and its counter and consumes chrono_E4.
        assertFalse(prefs.contains("chrono_E4"));
        win(jeu, "E");
        assertEquals(2, prefs.getInt("bestTenta_E4", 0));
        // convertionTime gives seconds here, so the total must include the 65 s of the first
        // session.
        assertTrue(Utils.convertionTime(prefs.getString("time_E4", "")) >= 65);
    }

    @Test
    public void hintNeedsNewRowThenVideoOrDialogOffline() throws Exception {
        Jeu jeu = open(true).get();
        int[] s = solution("E");
        View hint = jeu.findViewById(R.id.hint);
        hint.performClick();
        // With no row played yet, a hint is refused with a toast.
        assertEquals(jeu.getString(R.string.toast_premier_indice), ShadowToast.getTextOfLatestToast());

        row(jeu, s[3], s[2], s[1], s[0]);
        hint.performClick();
        // The hint count is written after a short delay rather than during the click, so it is
        // absent at once and 1 after 100 ms.
        assertFalse(prefs.contains("hints_E4"));
        idleFor(100);
        assertEquals(1, prefs.getInt("hints_E4", 0));
        assertEquals(1, prefs.getInt("gameStat_hints_E4", 0));
        // The saved hint is one hole index from 0 to 3 followed by ':'.
        assertTrue(prefs.getString("save_hints_E4", "").matches("[0-3]:"));
        hint.performClick();
        // A second hint on the same row is refused.
        assertEquals(jeu.getString(R.string.toast_indice), ShadowToast.getTextOfLatestToast());

        offline();
        row(jeu, s[1], s[2], s[3], s[0]);
        hint.performClick();
        idleFor(100);
        // Offline, the hint on a new row opens FragmentDialogHint under the hint_internet tag and
        // the count stays at 1.
        assertTrue(jeu.getSupportFragmentManager().findFragmentByTag(jeu.getString(R.string.hint_internet)) instanceof FragmentDialogHint);
        assertEquals(1, prefs.getInt("hints_E4", 0));

        win(jeu, "E");
        idleFor(2500);
        // Three rows and one hint enter the points, and the end of the game clears both hint keys.
        int points = Utils.calculPoints(3, Utils.convertionTime(prefs.getString("time_E4", "")), 1, true, 4);
        assertEquals(jeu.getString(R.string.points, points), text(jeu, R.id.texte_points));
        assertFalse(prefs.contains("gameStat_hints_E4"));
        assertFalse(prefs.contains("save_hints_E4"));
    }

    @Test
    public void endOfGamePromptsRateThenBuyNoneOffline() throws Exception {
        Jeu jeu = open(true).get();
        View reset = jeu.findViewById(R.id.reset);
        for (int game = 1; game <= 5; game++) {
            reset.performClick();
            idleFor(100);
            // Integer division gives 0 for games 1 to 4 and 1 at game 5, the only reset that adds
            // the rate dialog.
            assertEquals(game / 5, dialogs(jeu, FragmentRate.class));
        }
        // Setting compt_game to 15 makes the next reset the 16th game, which shows the buy dialog.
        prefs.edit().putInt("compt_game", 15).apply();
        reset.performClick();
        idleFor(100);
        assertEquals(1, dialogs(jeu, FragmentDialogBuy.class));
        assertEquals(16, prefs.getInt("compt_game", 0));

        // removeAds is a static flag, so it stays set for the rest of the run.
        Constants.removeAds = true;
        prefs.edit().putInt("compt_game", 31).apply();
        reset.performClick();
        offline();
        prefs.edit().putInt("compt_game", 4).apply();
        reset.performClick();
        idleFor(100);
        // Neither the game played with ads removed nor the fifth game played offline adds a
        // dialog, so each count stays at 1.
        assertEquals(1, dialogs(jeu, FragmentRate.class));
        assertEquals(1, dialogs(jeu, FragmentDialogBuy.class));
    }
}
