/*
 * Checks the rules under the classic game. `Jeu.comparer` is compared with pins computed
 * independently for every pair of hard-mode codes, set through reflection on `solution` and
 * `presence`. `Utils.calculPoints` is checked at fixed points that cover the attempt and time
 * ceilings, the hint costs and the floor of 50. A full play checks that a placeholder pseudo is
 * replaced once the device is online, and that the stat kept while offline reaches the server
 * under the new user.
 */
package com.ixdevan.masterrubismind;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.ixdevan.masterrubismind.Activity.Jeu;
import com.ixdevan.masterrubismind.Models.User;
import com.ixdevan.masterrubismind.Utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.ixdevan.masterrubismind.ClassicGameTest.open;
import static com.ixdevan.masterrubismind.ClassicGameTest.serverPoints;
import static com.ixdevan.masterrubismind.ClassicGameTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** Rules the classic game rests on: pins, points, and the upgrade of the placeholder user. */
public class ClassicGameRulesTest extends AppTest {

    /** Every 4-hole code of 6 colours holding no colour more than twice (hard mode's codes). */
    private static List<int[]> codes() {
        // `n` runs over 6^4 = 1296 values, read as four base-6 digits with the lowest digit first;
        // for example, n = 7 gives {1,1,0,0}. Codes with a colour three or four times (126 of
        // them) are dropped, which leaves 1170.
        List<int[]> codes = new ArrayList<>();
        for (int n = 0; n < 1296; n++) {
            // No `% 6` is needed on the last digit, because n < 1296 gives n / 216 ≤ 5.
            int[] c = {n % 6, n / 6 % 6, n / 36 % 6, n / 216};
            int[] count = new int[6];
            boolean ok = true;
            // `&=` keeps `ok` false once any count passes 2, while `++` still counts every digit.
            for (int x : c) ok &= ++count[x] <= 2;
            if (ok) codes.add(c);
        }
        return codes;
    }

    @Test
    public void pinsFollowMastermindScoring() {
        // `NIVEAU` false opens hard mode, which allows a colour twice.
        Jeu jeu = Robolectric.buildActivity(Jeu.class, new Intent().putExtra("NIVEAU", false)).setup().get();
        // `presence` is the list the game fills with the button in each hole; the loop changes
        // this same list in place, so `comparer` sees each guess.
        List<Integer> presence = ReflectionHelpers.getField(jeu, "presence");
        List<int[]> codes = codes();
        for (int[] code : codes) {
            ArrayList<Integer> solution = new ArrayList<>();
            for (int c : code) solution.add(c);
            // The field is replaced for each code, so `comparer` scores against this code.
            ReflectionHelpers.setField(jeu, "solution", solution);
            for (int[] guess : codes) {
                // Black pegs are exact position matches, and `common` is the number of colours
                // shared regardless of position.
                int black = 0, common = 0;
                int[] inCode = new int[6], inGuess = new int[6];
                for (int i = 0; i < 4; i++) {
                    if (code[i] == guess[i]) black++;
                    inCode[code[i]]++;
                    // The second gem of a colour is its second button (colour + 6).
                    presence.set(i, guess[i] + (inGuess[guess[i]]++ == 0 ? 0 : 6));
                }
                // Each colour counts the smaller of its two counts; for example, code {0,0,1,2}
                // with guess {0,1,0,3} gives black 1 and common 2.
                for (int c = 0; c < 6; c++) common += Math.min(inCode[c], inGuess[c]);
                // Pins are listed as 2 for each black, then 1 for each misplaced colour, then 0;
                // that example gives [2,1,0,0].
                List<Integer> pins = new ArrayList<>(Collections.nCopies(black, 2));
                pins.addAll(Collections.nCopies(common - black, 1));
                pins.addAll(Collections.nCopies(4 - common, 0));
                // `comparer` must return the pins in this same order.
                assertEquals(pins, jeu.comparer());
            }
        }
    }

    @Test
    public void pointsByModeAttemptsTimeAndHints() {
        // Easy 4 holes at best; hard has a lower attempts ceiling and factor.
        assertEquals(1730, Utils.calculPoints(1, 0, 0, true, 4));
        // `false` selects hard mode, which gives 1490 against 1730 for easy with the same result.
        assertEquals(1490, Utils.calculPoints(1, 0, 0, false, 4));
        // Attempts at or over the ceiling (17 easy 4) and time over 6 min earn nothing of their part.
        assertEquals(890, Utils.calculPoints(17, 0, 0, true, 4));
        // Thirty attempts score the same as 17, so the attempt part is zero from the ceiling on.
        assertEquals(890, Utils.calculPoints(30, 0, 0, true, 4));
        // 361 s is past 6 minutes, so the time part adds nothing.
        assertEquals(427, Utils.calculPoints(5, 361, 0, true, 4));
        // A hint costs more before the quarter time (105 s) than after; past the table, flat 50.
        assertEquals(953, Utils.calculPoints(5, 60, 0, true, 4));
        assertEquals(638, Utils.calculPoints(5, 60, 1, true, 4));
        assertEquals(686, Utils.calculPoints(5, 105, 1, true, 4));
        // Four hints in a 4-hole game give the flat floor of 50.
        assertEquals(50, Utils.calculPoints(5, 105, 4, true, 4));
        // 5 holes: own ceilings, factors and hint table.
        assertEquals(919, Utils.calculPoints(6, 60, 1, true, 5));
        assertEquals(873, Utils.calculPoints(6, 105, 1, true, 5));
        assertEquals(861, Utils.calculPoints(6, 120, 0, false, 5));
        // 6 holes: 11 min ceiling, 25/21 attempts, hints up to 5.
        assertEquals(1084, Utils.calculPoints(8, 120, 0, true, 6));
        assertEquals(1047, Utils.calculPoints(8, 120, 0, false, 6));
        // Six hints in a 6-hole game are past the hint table, so the score is 50.
        assertEquals(50, Utils.calculPoints(8, 165, 6, true, 6));
        // Never under 50.
        assertEquals(50, Utils.calculPoints(22, 700, 0, false, 6));
    }

    /**
     * Plays the stored easy 4-hole solution in one row, waits 2.5 s for the score to appear, and
     * keeps only its digits.
     */
    private int win(Jeu jeu) {
        // The solution is stored as colours joined by ':'.
        int[] s = java.util.Arrays.stream(prefs.getString("solution_E4", "").split(":")).mapToInt(Integer::parseInt).toArray();
        ClassicGameTest.row(jeu, s);
        idleFor(2500);
        // `\D` removes every non-digit, so the text becomes a plain integer.
        return Integer.parseInt(text(jeu, R.id.texte_points).replaceAll("\\D", ""));
    }

    @Test
    public void placeholderUserIsReplacedAndPendingStatsSent() throws Exception {
        // A placeholder pseudo and user are set up before the game opens.
        prefs.edit().putString("pseudo", "factice").putString("user", new Gson().toJson(new User("factice", "0"))).apply();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be put back later.
        NetworkInfo network = cm.getActiveNetworkInfo();
        Jeu jeu = open(true).get();
        // While offline, the stat of the first win stays pending and the pseudo is not replaced.
        shadowOf(cm).setActiveNetworkInfo(null);
        int offlineWin = win(jeu);
        assertEquals("factice", prefs.getString("pseudo", ""));

        shadowOf(cm).setActiveNetworkInfo(network);
        // Replay starts a new game in the same activity.
        jeu.findViewById(R.id.rejouer).performClick();
        int onlineWin = win(jeu);
        // The wait ends once the pending stats have been sent and their key removed.
        waitFor(() -> !prefs.contains("listGameStat"));
        // Once online, the placeholder pseudo has been replaced.
        assertNotEquals("factice", prefs.getString("pseudo", "factice"));
        User user = new Gson().fromJson(prefs.getString("user", ""), User.class);
        // The stored user and the pseudo name the same account.
        assertEquals(prefs.getString("pseudo", ""), user.getUsername());
        // The server's total is both wins, so the stat kept while offline was sent under the new
        // user.
        assertEquals(offlineWin + onlineWin, serverPoints(user));
    }
}
