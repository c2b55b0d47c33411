/*
 * Runs the daily rush screen, which lets the player start once per local calendar day unless ads
 * have been removed by an in-app purchase. The played state lives in the shared preference
 * "isDailyGamePlayed": changeScreenVisualDisable stores the current time there, greys the start
 * button and counts down to midnight, and changeScreenVisualAvailable stores "" and re-enables the
 * screen. Play Billing and a completed rewarded video both switch the screen back to available. A
 * daily broadcast alarm is set for 23:59:59, and the rush list is drawn at random from a pool of
 * speed and reflection challenges.
 */
package com.ixdevan.masterrubismind.Activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixdevan.masterrubismind.Fragments.FragmentDialogRush;
import com.ixdevan.masterrubismind.Models.Challenge;
import com.ixdevan.masterrubismind.R;
import com.ixdevan.masterrubismind.Utils.Constants;
import com.ixdevan.masterrubismind.Utils.MyRewardedVideo;
import com.ixdevan.masterrubismind.Utils.Utils;
import com.ixdevan.masterrubismind.notifications.AlarmReceiver;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Acts as its own purchase listener, passed to the billing builder with setListener(this), and as
 * its own rewarded-video listener, registered in initRewardedVideo.
 */
public class MenuRush extends AppCompatActivity implements PurchasesUpdatedListener, RewardedVideoAdListener {
    private BillingClient billingClient;
    /**
     * Decides what the start button does. onCreate recomputes it from preferences, and it is
     * flipped by the start click, the countdown's end, a finished video and a successful billing
     * setup.
     */
    private boolean isAvailable = true;
    private TextView titleObjectifs, titleRush, textRush, textObjectifs, titleTime, textTime;
    private RelativeLayout rela, relaTime;
    private Button commencer, voirClassement, retour, voirClassementDisable;
    /**
     * Only listChallengeRush is created here; the other two are assigned in onCreate before
     * getChallenge reads the pool.
     */
    private List<Challenge> listChallengeReflexion, listChallengeSpeed, listChallengeRush = new ArrayList<>();
    /**
     * The pool getChallenge draws from: speed challenges followed by reflection challenges, added
     * once in onCreate.
     */
    private List<Challenge> listAllChallenge = new ArrayList<>();
    Gson gson = new Gson();
    /**
     * Holds the list decoded from the JSON under "listChallenges" in isConnected, which is then
     * handed to Utils.checkUpdateList.
     */
    private List<Challenge> updateList;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private MyRewardedVideo myRewardedVideo;
    /**
     * A copy of Constants.removeAds taken in onCreate. It is set to true again once billing
     * confirms a purchase.
     */
    private boolean removeAds;
    private AlarmManager alarmMgr;
    private PendingIntent alarmIntent;
    FragmentDialogRush fragmentDialogRush;
    FragmentManager fm = getSupportFragmentManager();
    // The countdown to the next rush; a new one replaces it, and it stops with the screen.
    private CountDownTimer countDown;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_rush);

        //Définition du SharePref, pour lire et écrire
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();

        //Juger si l'événement est disponible
        isAvailable = gameAvailable();
        removeAds = Constants.removeAds;

        //Met en place la suite de la publicité
        initRewardedVideo();

        //Initialise tout les items visuels
        relaTime = findViewById(R.id.layout_temps_restant);
        titleTime = findViewById(R.id.titre_time);
        textTime = findViewById(R.id.temps_restant);
        voirClassementDisable = findViewById(R.id.button_ranks_disable);
        retour = findViewById(R.id.button_retour);
        commencer = findViewById(R.id.button_start);
        voirClassement = findViewById(R.id.button_ranks);
        rela = findViewById(R.id.titre_layout);
        titleRush = findViewById(R.id.titre);
        textRush = findViewById(R.id.sous_titre);
        titleObjectifs = findViewById(R.id.titre_objectifs);
        textObjectifs = findViewById(R.id.text);

        //Met en place l'affichage selon "isAvailable"
        if (removeAds || isAvailable) {
            changeScreenVisualAvailable();
        } else {
            changeScreenVisualDisable();
        }

        // The connection is asynchronous, so a purchase found here unlocks the screen after
        // onCreate has already drawn it.
        initBilling();//Met en place le billing
        configureAlarm();//Programme la remise à zéro quotidienne du rush

        listChallengeSpeed = Utils.getListChallenge(Constants.RAPIDITE, this);
        listChallengeReflexion = Utils.getListChallenge(Constants.REFLEXION, this);
        listAllChallenge.addAll(listChallengeSpeed);
        listAllChallenge.addAll(listChallengeReflexion);
        // Needs a non-empty pool; Random.nextInt throws for a bound of zero.
        getChallenge();//Initialise la liste


        myRewardedVideo = MyRewardedVideo.getInstance(this);

        //Quand clique sur retour
        retour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuRush.super.onBackPressed();
            }
        });


        //Quand clique sur commencer
        commencer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On an available screen without ad removal, a click marks today as played and
                // greys the screen. On an unavailable screen it opens the popup that offers the
                // rewarded video.
                if (isAvailable) {
                    if (removeAds) {
                    } else {
                        changeScreenVisualDisable();
                        isAvailable = false;
                    }
                } else {
                    configurePopup();
                }
            }
        });


        //Si l'événement n'est plus disponible, démarre le temps restant
        if (!isAvailable) {
            // startTime cancels any running countdown, so this start replaces the one just started
            // by changeScreenVisualDisable.
            startTime();
        }
    }

    //Appelé quand l'activité s'affiche
    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity again as the ad listener and loads an ad if none is loaded, so
        // the popup can offer one after the activity returns to the foreground.
        initRewardedVideo();//Met en place la suite de la publicité
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further minute ticks from writing into textTime after the screen is gone.
        if (countDown != null) countDown.cancel();
    }

    //Rend ce qui sera afficher de suite, quand l'événement sera faisable
    public void changeScreenVisualAvailable() {
        // isDailyGamePlayed treats "" as not played, so after this the next launch finds the rush
        // open.
        editor.putString("isDailyGamePlayed", ""); editor.apply();
        voirClassementDisable.setVisibility(View.INVISIBLE);
        voirClassement.setVisibility(View.VISIBLE);
        relaTime.setVisibility(View.INVISIBLE);

        commencer.setBackground(getResources().getDrawable(R.drawable.bouton_challenge));
    }

    //Rend ce qui sera afficher de suite, quand l'événement ne sera pas faisable
    public void changeScreenVisualDisable() {
        // Written with the same pattern that isDailyGamePlayed parses, so only its day, month and
        // year decide the lock.
        editor.putString("isDailyGamePlayed", convertDateToString(Calendar.getInstance().getTime())); editor.apply();
        voirClassementDisable.setVisibility(View.VISIBLE);
        voirClassement.setVisibility(View.INVISIBLE);
        relaTime.setVisibility(View.VISIBLE);

        commencer.setBackground(getResources().getDrawable(R.drawable.bouton_gris));
        startTime();
    }

    //Convertie la date en String
    public String convertDateToString(Date time) {
        SimpleDateFormat sdf;
        // The trailing 'Z' is literal text, and the time is formatted in the device's zone. It
        // round-trips through the identical pattern in isDailyGamePlayed in that same zone.
        sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        return sdf.format(time);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Heights are only known after layout, so text sizes are set here in pixels as
            // fractions of them. For example, a 100 px start button gets 32 px text.
            commencer.setTextSize(TypedValue.COMPLEX_UNIT_PX, commencer.getHeight() * 0.32f);
            voirClassement.setTextSize(TypedValue.COMPLEX_UNIT_PX, voirClassement.getHeight() * 0.30f);
            titleObjectifs.setTextSize(TypedValue.COMPLEX_UNIT_PX, voirClassement.getHeight() * 0.30f);
            titleRush.setTextSize(TypedValue.COMPLEX_UNIT_PX, rela.getHeight() * 0.25f);
            textRush.setTextSize(TypedValue.COMPLEX_UNIT_PX, rela.getHeight() * 0.17f);

            titleObjectifs.setTextSize(TypedValue.COMPLEX_UNIT_PX, rela.getHeight() * 0.25f);
            textObjectifs.setTextSize(TypedValue.COMPLEX_UNIT_PX, rela.getHeight() * 0.17f);

            titleTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, relaTime.getHeight() * 0.20f);
            textTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, relaTime.getHeight() * 0.25f);
            voirClassementDisable.setTextSize(TypedValue.COMPLEX_UNIT_PX, voirClassementDisable.getHeight() * 0.30f);
        }
    }

    /**
     * Both branches reload the speed and reflection lists and call getChallenge. Only the
     * connected branch first passes the stored list to Utils.checkUpdateList.
     */
    private void checkInternet() {
        if (Utils.isConnected(this)) {
            isConnected();
        } else { //Pas connecté à internet
            isNotConnected();
        }
    }

    private void isConnected() {
        // A TypeToken keeps the generic ArrayList<String> type, which erasure would otherwise
        // drop, so Gson can decode a list of strings.
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        String lastChallenges = preferences.getString("listChallenges", "");
        updateList = gson.fromJson(lastChallenges, type);
        Utils.checkUpdateList(updateList, this);

        listChallengeSpeed = Utils.getListChallenge(Constants.RAPIDITE, this);
        listChallengeReflexion = Utils.getListChallenge(Constants.REFLEXION, this);
        getChallenge();
    }

    private void isNotConnected() {
        listChallengeSpeed = Utils.getListChallenge(Constants.RAPIDITE, this);
        listChallengeReflexion = Utils.getListChallenge(Constants.REFLEXION, this);
        getChallenge();
    }

    private boolean gameAvailable() {
        // Purchasers are always let in; everyone else only when today is not yet marked as played.
        return Constants.removeAds || !isDailyGamePlayed();
    }

    /**
     * Compares the day, month and year of the stored timestamp with today's in the local calendar.
     * For example, a stored 23:50 of the previous day read at 00:10 gives different days, so the
     * key is cleared and false is returned. If parsing fails, the stored fields stay 0, which
     * never equals a DAY_OF_MONTH (it starts at 1), so that case also counts as not played and is
     * cleared.
     */
    private boolean isDailyGamePlayed() {
        boolean isPlayed = false;
        String lastUpdate = preferences.getString("isDailyGamePlayed", "");
        if (!lastUpdate.equals("")) {

            Date mTime;
            Calendar calendar;

            ///////////////////Date d'aujourd'hui ///////////////////
            mTime = Calendar.getInstance().getTime();
            calendar = Calendar.getInstance();
            calendar.setTime(mTime);

            int mDay = calendar.get(Calendar.DAY_OF_MONTH);
            int mMonth = calendar.get(Calendar.MONTH);
            int mYear = calendar.get(Calendar.YEAR);
            //////////////////////////////////////////////////////////////


            ////////////////Date de la derniere fois que le jeu du jour a été fait //////////////////////
            int mDayLastUpdate = 0;
            int mMonthLastUpdate = 0;
            int mYearLastUpdate = 0;

            Date lastUpdateDate;
            Calendar calendarLastUpdate;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            try {
                lastUpdateDate = sdf.parse(lastUpdate);

                calendarLastUpdate = Calendar.getInstance();
                calendarLastUpdate.setTime(lastUpdateDate);

                mDayLastUpdate = calendarLastUpdate.get(Calendar.DAY_OF_MONTH);
                mMonthLastUpdate = calendarLastUpdate.get(Calendar.MONTH);
                mYearLastUpdate = calendarLastUpdate.get(Calendar.YEAR);

            } catch (ParseException e) {
                e.printStackTrace();
            }

            System.out.println(calendar.get(Calendar.HOUR_OF_DAY) + ", " + calendar.get(Calendar.MINUTE) + ", " + calendar.get(Calendar.SECOND));
            if (mDayLastUpdate == mDay && mMonthLastUpdate == mMonth && mYearLastUpdate == mYear) {
                isPlayed = true;
            } else {
                // Clearing a stale date means later calls return false without parsing again.
                editor.putString("isDailyGamePlayed", ""); editor.apply();
            }

        }
        return isPlayed;
    }


    /**
     * Counts down from the milliseconds left until 23:59:59 and refreshes the label once per
     * minute. At the end it reopens the rush.
     */
    public void startTime() {
        if (countDown != null) countDown.cancel();
        countDown = new CountDownTimer(getTempsRestant(), 60000) {

            public void onTick(long millisUntilFinished) {
                // Worked example: 5,430,000 ms gives 1 hour, and the remaining 1,830,000 ms
                // divided by 60,000 truncates to 30, so the label reads "1 heures, 30 minutes".
                int heures = (int) (millisUntilFinished / 3600000);
                int minutes = (int) (millisUntilFinished - 3600000 * heures) / 60000;
                // Pads single-digit minutes, so 5 shows as "05".
                String minute = minutes < 10 ? "0" + minutes : "" + minutes;
                String result = heures + " heures, " + minute + " minutes";
                textTime.setText(result);
            }

            public void onFinish() {
                // Runs at midnight while the screen is open; it clears the stored date so the new
                // day's check sees the rush as unplayed.
                changeScreenVisualAvailable();
                isAvailable = true;
            }
        }.start();
    }

    /**
     * Computes the milliseconds from the current second to 23:59:59 today, ignoring the current
     * millisecond. At 22:30:15 it gives 1 h, 29 min and 44 s, so 3,600,000 + 1,740,000 + 44,000 =
     * 5,384,000. The largest result, at 00:00:00, is 86,399,000, which fits in an int.
     */
    private int getTempsRestant() {
        String lastDateFinish = preferences.getString("isDailyGamePlayed", "");

        Date mTime;
        Calendar calendar;
        //Date actuelle
        mTime = Calendar.getInstance().getTime();
        calendar = Calendar.getInstance();
        calendar.setTime(mTime);

        int mHeure = calendar.get(Calendar.HOUR_OF_DAY);
        int mMinute = calendar.get(Calendar.MINUTE);
        int mSeconde = calendar.get(Calendar.SECOND);

        int heureRestante = 23 - mHeure;
        int minuteRestante = 59 - mMinute;
        int secondeRestante = 59 - mSeconde;

        return ((heureRestante * 3600000) + (minuteRestante * 60000) + secondeRestante * 1000);
    }

    /**
     * Schedules an inexact, repeating, wake-up broadcast to AlarmReceiver, first at 23:59:59 today
     * and then about once a day. The fixed request code 0 with FLAG_UPDATE_CURRENT gives the same
     * PendingIntent on every onCreate, so AlarmManager replaces the earlier alarm instead of
     * adding another.
     */
    private void configureAlarm() {
        alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent alarmIntentInte = new Intent(this, AlarmReceiver.class);
        alarmIntentInte.setClass(this, AlarmReceiver.class);
        alarmIntent = PendingIntent.getBroadcast(this, 0, alarmIntentInte, PendingIntent.FLAG_UPDATE_CURRENT);

        Calendar installCal = Calendar.getInstance();
        installCal.setTimeInMillis(System.currentTimeMillis());
        installCal.set(Calendar.HOUR_OF_DAY, 23);
        installCal.set(Calendar.MINUTE, 59);
        installCal.set(Calendar.SECOND, 59);

        alarmMgr.setInexactRepeating(AlarmManager.RTC_WAKEUP, installCal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarmIntent);

    }


    private void configurePopup() {
        // A new dialog is made on every click and kept in the field so the ad callbacks can enable
        // its button or dismiss it.
        fragmentDialogRush = new FragmentDialogRush();
        fragmentDialogRush.show(fm, null);
    }


    //Met en place la liste des défis du rush, tirés au hasard
    private void getChallenge() {
        int id;
        Random random = new Random();
        for (int i = 0; i < 29; i++) {
            id = random.nextInt(listAllChallenge.size());
            listChallengeRush.add(listAllChallenge.get(id));
        }
        Collections.sort(listChallengeRush);
    }


    /**
     * Starts an ad load and installs a listener whose callbacks are all empty, replacing whichever
     * listener was set before.
     */
    private void configureRewardedVideo() {
        myRewardedVideo.loadRewardedVideoAd();
        myRewardedVideo.setRewardedVideoAdListener(new RewardedVideoAdListener() {

            @Override
            public void onRewardedVideoAdLoaded() {
            }

            @Override
            public void onRewardedVideoAdOpened() {
                // Code to be executed when the ad is displayed.
            }

            @Override
            public void onRewardedVideoStarted() {
            }


            @Override
            public void onRewardedVideoAdClosed() {
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {

            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {

            }

            @Override
            public void onRewardedVideoCompleted() {
            }
        });

    }


    //Met en place le billing
    private void initBilling() {
        // The listener set here is this activity, so completed purchase flows arrive in
        // onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();

        //On connecte le billing
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // checkPurchase runs synchronously here and may set Constants.removeAds, which
                    // the following check reads to unlock the screen.
                    checkPurchase();
                    if (Constants.removeAds) {
                        changeScreenVisualAvailable();
                        isAvailable = true;
                        removeAds = true;
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    //Ouvre l'activité de paiement
    public void payment() {
        // Looks up the in-app product "mastermind_without_ads" and launches the purchase flow with
        // the first details returned. If the client is not connected, it only prints a message.
        if (billingClient.isReady()) {
            SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(Arrays.asList(new String[]{"mastermind_without_ads"})).setType(BillingClient.SkuType.INAPP).build();
            billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(
                        BillingResult billingResult,
                        List<SkuDetails> skuDetailsList) {
                    // Process the result.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                .setSkuDetails(skuDetailsList.get(0))
                                .build();
                        billingClient.launchBillingFlow(MenuRush.this, flowParams);
                    }
                }
            });
        } else {
            System.out.println("ça marche pas");
        }
    }

    //Verifie si un achat à déjà été fait, dans le cas de la suppression de la pub
    public void checkPurchase() {
        // Reads the purchases known to the Play Store client. The flag is only ever set to true
        // here, never cleared.
        Purchase.PurchasesResult queryPurchase = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        List<Purchase> purchases = queryPurchase.getPurchasesList();
        Log.d("Purchase", purchases != null ? purchases.toString() : "null");
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    //Enable premium version as the user has purchased it
                    Constants.removeAds = true;
                }
            }
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> list) {
        // Each purchased item that is not yet acknowledged is acknowledged, and the global flag is
        // set. The screen itself is not redrawn here; other code reads Constants.removeAds in
        // onCreate and after billing setup.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            if (list != null) {
                for (Purchase purchase : list) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        if (!purchase.isAcknowledged()) {
                            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                            billingClient.acknowledgePurchase(acknowledgePurchaseParams,
                                    acknowledgePurchaseResponseListener);
                        }

                        Constants.removeAds = true;
                    }
                }
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
        }
    }

    /**
     * Receives the acknowledgement result, which is not acted on.
     */
    AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        }
    };


    //Met en place la pub
    private void initRewardedVideo() {
        // Registers this activity for ad callbacks and starts a load only when no ad is ready, so
        // the popup can show one.
        MyRewardedVideo.getInstance(this).setRewardedVideoAdListener(this);
        if(!MyRewardedVideo.getInstance(this).getmRewardedVideoAd().isLoaded()) {
            MyRewardedVideo.getInstance(this).loadRewardedVideoAd();
        }
    }


    //Métode en cas où la pub c'est chargé
    @Override
    public void onRewardedVideoAdLoaded() {
        // The ad may finish loading before any popup has been created, hence the null check.
        if(fragmentDialogRush != null) {
            fragmentDialogRush.setEnableButton(true);
        }
    }

    //Métode en cas où la pub c'est ouverte
    @Override
    public void onRewardedVideoAdOpened() {

    }

    //Métode en cas où la pub est lancé
    @Override
    public void onRewardedVideoStarted() {

    }

    //Métode en cas où la pub c'est fermé
    @Override
    public void onRewardedVideoAdClosed() {
        // Loads the next ad right away so a later popup has one ready, then closes the popup that
        // led to this ad.
        MyRewardedVideo.getInstance(this).loadRewardedVideoAd();
        fragmentDialogRush.dismiss();
    }

    //Métode appelé quand l'utilisateur à la récompense
    @Override
    public void onRewarded(RewardItem rewardItem) {

    }

    //Métode après que l'utilisateur ai quitté l'application
    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    //Métode quand la pub à échoué
    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // Retries the load immediately after a failure.
        MyRewardedVideo.getInstance(this).loadRewardedVideoAd();
    }

    //Métode quand la pub c'est terminé
    @Override
    public void onRewardedVideoCompleted() {
        // Finishing the video reopens the rush: the stored date is cleared and the start button
        // works again.
        changeScreenVisualAvailable();
        isAvailable = true;
    }

}
