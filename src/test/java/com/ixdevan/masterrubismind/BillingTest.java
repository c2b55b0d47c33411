package com.ixdevan.masterrubismind;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.ixdevan.masterrubismind.Activity.Accueil;
import com.ixdevan.masterrubismind.Activity.ChoixLevel;
import com.ixdevan.masterrubismind.Activity.Jeu;
import com.ixdevan.masterrubismind.Utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Ad removal (J22): unpaid by default, bought in the store, then no buy button and no interstitial. */
public class BillingTest extends AppTest {

    /** Number of logged lines of the tag that contain the text. */
    private static long logged(String tag, String text) {
        // Matched with contains, so a message may carry more text around the searched one.
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.contains(text)).count();
    }

    /** The payment button of a freshly opened screen, once its billing connection is set up. */
    private static View payment(Class<? extends Activity> screen) {
        View payment = Robolectric.buildActivity(screen).setup().get().findViewById(R.id.payment);
        // Runs what setup already posted, such as the billing connection's answer, before the
        // button is read.
        idleFor(0);
        return payment;
    }

    /** Opens an easy 4-hole game and restarts it: the end of a game, where an interstitial may show. */
    private void playAndReset() {
        Intent intent = new Intent(context, Jeu.class)
                .putExtra("NIVEAU", true).putExtra("NBGUESS", 4);
        Jeu jeu = Robolectric.buildActivity(Jeu.class, intent).setup().windowFocusChanged(true).get();
        // Lets the game's delayed posts run before and after the restart.
        idleFor(100);
        jeu.findViewById(R.id.reset).performClick();
        idleFor(100);
    }

    @Test
    public void unpaidKeepsBuyButtonsAndAds() {
        // An unbought purchase flow ends as user-cancelled, so each click should add exactly one
        // such line.
        String cancelled = "mastermind_without_ads ended with code " + BillingClient.BillingResponseCode.USER_CANCELED;
        for (Class<? extends Activity> screen : Arrays.asList(Accueil.class, ChoixLevel.class)) {
            View payment = payment(screen);
            assertEquals(View.VISIBLE, payment.getVisibility());
            // Counted before the click, so the check is relative to lines already logged.
            long flows = logged("BillingClient", cancelled);
            payment.performClick();
            idleFor(0);
            assertEquals(flows + 1, logged("BillingClient", cancelled));
            assertFalse(Constants.removeAds);
            assertEquals(View.VISIBLE, payment.getVisibility());
        }
        playAndReset();
        // One ad_view across the game and its restart: the interstitial showed once.
        assertEquals(1, logged("FirebaseAnalytics", "ad_view"));
    }

    @Test
    public void purchaseRemovesBuyButtonsAndAds() {
        View payment = payment(Accueil.class);
        // Recorded after the screen opened, so the button is still visible and the click must find
        // the purchase.
        BillingClient.recordPurchaseForTest("mastermind_without_ads"); // paid in the store
        payment.performClick();
        idleFor(0);
        assertTrue(Constants.removeAds);
        assertEquals(View.GONE, payment.getVisibility());

        // Next start of the app: the store's purchases say so again
        Constants.removeAds = false;
        assertEquals(View.GONE, payment(ChoixLevel.class).getVisibility());
        assertTrue(Constants.removeAds);
        playAndReset();
        assertEquals(0, logged("FirebaseAnalytics", "ad_view"));
    }
}
