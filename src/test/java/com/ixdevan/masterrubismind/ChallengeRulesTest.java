/*
 * Checks the challenge rules that hold apart from a full play-through. These are the star bands of
 * `Utils.getEtoilesNumber`, the `compareTo` order and `Parcelable` round trip of `Challenge`, and
 * how `TableauChallenges` reads a saved progression that is not a plain prefix of levels. Boards
 * are opened fresh for each check through `cell`, so what they show comes only from what is in
 * preferences at that moment.
 */
package com.ixdevan.masterrubismind;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.GridView;

import com.google.gson.Gson;
import com.ixdevan.masterrubismind.Activity.Jeu;
import com.ixdevan.masterrubismind.Activity.TableauChallenges;
import com.ixdevan.masterrubismind.Models.Challenge;
import com.ixdevan.masterrubismind.Utils.Constants;
import com.ixdevan.masterrubismind.Utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** Rules of the challenge mode: stars, ordering, parcels, and the saved progression. */
public class ChallengeRulesTest extends ChallengePlay {

    /**
     * Opens a new board of the given type and returns the `Challenge` at `position` on the page
     * the board opens on, with the level and stars the board worked out from the saved
     * progression.
     */
    private Challenge cell(int type, int position) {
        TableauChallenges board = Robolectric.buildActivity(TableauChallenges.class,
                new Intent(context, TableauChallenges.class).putExtra("challenge_type", type)).setup().get();
        return (Challenge) ((GridView) board.findViewById(R.id.grid)).getAdapter().getItem(position);
    }

    @Test
    public void starsFromTheShareOfTheLimitUsed() {
        // A used value of −1 still gives the top band of 3 stars.
        assertEquals(3, Utils.getEtoilesNumber(Constants.RAPIDITE, 95, -1));
        // The 3-star band ends at 33 % (33 of 100); 34 % already gives 2.
        assertEquals(3, Utils.getEtoilesNumber(Constants.RAPIDITE, 100, 33));
        assertEquals(2, Utils.getEtoilesNumber(Constants.RAPIDITE, 100, 34));
        // 2 of 3 is 66 % once truncated: still 2 stars.
        assertEquals(2, Utils.getEtoilesNumber(Constants.REFLEXION, 3, 2));
        // At 67 % the result drops to 1 star.
        assertEquals(1, Utils.getEtoilesNumber(Constants.REFLEXION, 100, 67));
    }

    @Test
    public void challengesSortAndTravelInParcels() {
        // The variable names say where each challenge falls in the order below.
        Challenge hard4 = new Challenge(1, 1, 0, true, 4, false, 2, 9, "", "", 0);
        Challenge easy4Attempts = new Challenge(2, 2, 3, false, 4, true, 1, 60, "0:1:2:3", "0:1:2:4", 1);
        Challenge easy4 = new Challenge(3, 3, -1, false, 4, true, 2, 9, 0);
        Challenge hard5 = new Challenge(4, 4, 0, false, 5, false, 2, 9, "", "", 0);
        // Fewer holes first, then hard before easy, then preset attempts before none.
        Challenge[] ordered = {hard4, easy4Attempts, easy4, hard5};
        // Every pair is compared, including each challenge with itself, which must give 0. This
        // checks both the order and that swapping the two sides flips the sign.
        for (int i = 0; i < ordered.length; i++) {
            for (int j = 0; j < ordered.length; j++) {
                assertEquals(Integer.compare(i, j), Integer.signum(ordered[i].compareTo(ordered[j])));
            }
        }

        // Comparing Gson JSON checks every serialised field in a single comparison.
        Gson gson = new Gson();
        for (Challenge challenge : ordered) {
            Parcel parcel = Parcel.obtain();
            challenge.writeToParcel(parcel, 0);
            // The parcel is rewound to position 0; otherwise `createFromParcel` would start
            // reading after the written data.
            parcel.setDataPosition(0);
            assertEquals(gson.toJson(challenge), gson.toJson(Challenge.CREATOR.createFromParcel(parcel)));
            parcel.recycle();
        }
    }

    @Test
    public void boardOpensOnAnyStoredProgression() {
        // Level 100 of the speed challenges starts unlocked: winning it first stores it alone.
        Challenge last = Utils.getList(Constants.RAPIDITE, context).get(99);
        // Index 99 is the last speed challenge, level 100.
        Jeu jeu = jeu(last);
        // There is no level after 100, so Continue is hidden.
        assertEquals(View.GONE, jeu.findViewById(R.id.continuer_challenge).getVisibility());
        play(jeu, last, true);
        // A first-try win gives 3 stars, and no entry for a level 101 is added.
        assertEquals("[{\"level\":100,\"stars\":3,\"deblocked\":true}]", prefs.getString("list_sauvegarde_challenge_rapidite", ""));
        // Position 19 is level 100, so the board opened on the page of levels 81 to 100, the page
        // of the stored level.
        Challenge shown = cell(Constants.RAPIDITE, 19);
        assertEquals(100, shown.getLevel());
        assertEquals(3, shown.getStars());

        // A progression restored from the server may name the level after the last one.
        prefs.edit().putString("list_sauvegarde_challenge_reflexion",
                "[{\"level\":100,\"stars\":2,\"deblocked\":true},{\"level\":101,\"stars\":0,\"deblocked\":true}]").apply();
        // The stored level 101 is past the end of the list, yet the board still opens and shows
        // level 100 with its 2 stars.
        assertEquals(2, cell(Constants.REFLEXION, 19).getStars());
    }

    @Test
    public void winKeepsItsStarsWhenOnlyTheNextLevelIsStored() {
        // Only level 2 is stored, and level 1 has no entry.
        prefs.edit().putString("list_sauvegarde_challenge_reflexion", "[{\"level\":2,\"stars\":0,\"deblocked\":true}]").apply();
        Challenge first = Utils.getList(Constants.REFLEXION, context).get(0);
        // The solution is tapped in the first row, so the win is worth 3 stars.
        play(jeu(first), first, true);
        // The entry for level 1 is appended after the existing level 2 entry, and level 2 stays as
        // it was.
        assertEquals("[{\"level\":2,\"stars\":0,\"deblocked\":true},{\"level\":1,\"stars\":3,\"deblocked\":true}]",
                prefs.getString("list_sauvegarde_challenge_reflexion", ""));
        // The board finds stars by level, whatever the order of the entries.
        assertEquals(3, cell(Constants.REFLEXION, 0).getStars());
    }
}
