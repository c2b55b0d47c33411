/*
 * Checks the challenge list kept as Gson JSON under `listChallenges`. Opening `Accueil` asks the
 * server for challenges. New ones are appended to the 200 built-in challenges, and one the app
 * already has is not added again. When the server's reset flag is set, the whole list is replaced
 * by the server's catalogue. The answers arrive on the main looper, so each check waits with
 * `waitFor` until the stored list changes.
 */
package com.ixdevan.masterrubismind;

import android.content.Intent;
import android.widget.GridView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixdevan.masterrubismind.Activity.Accueil;
import com.ixdevan.masterrubismind.Activity.TableauChallenges;
import com.ixdevan.masterrubismind.Models.Challenge;
import com.ixdevan.masterrubismind.Utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The challenge catalogue: built-in challenges, then the server's newer ones at each start. */
public class ChallengeSyncTest extends AppTest {

    /**
     * Decodes the stored JSON into a list of `Challenge`, each time from the current preference
     * value.
     */
    private List<Challenge> stored() {
        return new Gson().fromJson(prefs.getString("listChallenges", ""), new TypeToken<List<Challenge>>() {
        }.getType());
    }

    /**
     * The challenge is serialised with Gson so the server gets the same field names the app reads
     * back.
     */
    private static void serve(Challenge challenge) {
        server.addChallenge(new Gson().toJsonTree(challenge).getAsJsonObject());
    }

    @Test
    public void newerServerChallengesAppendedAndResetReplacesAll() throws Exception {
        // The server holds one challenge the app already has (id 150) and one newer (id 201).
        serve(new Challenge(150, 1, 0, false, 4, true, Constants.RAPIDITE, 60, "", "", 0));
        // This challenge has id 201 and level 101, the first thinking level after the built-in
        // ones.
        serve(new Challenge(201, 101, 3, true, 5, false, Constants.REFLEXION, 8, "0:1:2:3:4", "", 0));
        // Building `Accueil` starts the sync, whose reply comes through the main looper.
        Robolectric.buildActivity(Accueil.class).setup();
        // There are 200 built-in challenges, so any size above 200 means the append has happened.
        waitFor(() -> stored().size() > 200);
        List<Challenge> list = stored();
        // The list grew by one: id 150 was already there and was not added again.
        assertEquals(201, list.size());
        // The local copy of id 150 is kept at index 149, still level 50, and not overwritten by
        // the server's level 1.
        assertEquals(50, list.get(149).getLevel());
        // The appended challenge is placed after all the built-in ones, at index 200.
        Challenge added = list.get(200);
        assertEquals(201, added.getIdChallenge());
        assertEquals("0:1:2:3:4", added.getSolution());
        // The appended challenge starts locked with 0 stars.
        assertFalse(added.isDeblocked());
        assertEquals(0, added.getStars());

        // 101 thinking challenges: a sixth page holds the last one.
        TableauChallenges board = Robolectric.buildActivity(TableauChallenges.class,
                new Intent(context, TableauChallenges.class).putExtra("challenge_type", Constants.REFLEXION)).setup().get();
        // Each arrow click moves one page on, so five clicks go from page 1 to page 6: 101 levels
        // at 20 per page.
        for (int page = 0; page < 5; page++) board.findViewById(R.id.fleche).performClick();
        GridView grid = board.findViewById(R.id.grid);
        // The sixth page holds only level 101.
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(101, ((Challenge) grid.getAdapter().getItem(0)).getLevel());

        // The server is shared by every test, so `finally` clears the flag even if the wait fails.
        server.setResetAll(true);
        try {
            Robolectric.buildActivity(Accueil.class).setup();
            // Dropping below 200 shows that the built-in list was replaced and not appended to.
            waitFor(() -> stored().size() < 200);
        } finally {
            server.setResetAll(false);
        }
        // The list is now the server's whole catalogue (other tests may have added to it).
        for (Challenge challenge : stored()) {
            // Each served id is checked where it is found, because the replaced list need not keep
            // the earlier positions.
            if (challenge.getIdChallenge() == 150) assertTrue(challenge.isDeblocked());
            if (challenge.getIdChallenge() == 201) assertFalse(challenge.isDeblocked());
        }
        // Each of the two ids appears exactly once, so the earlier append left no duplicate.
        assertEquals(2, stored().stream().filter(c -> c.getIdChallenge() == 150 || c.getIdChallenge() == 201).count());
    }
}
