/*
 * Runs the app's home menu. On creation it asks the server for a default skin, connects to Play
 * Billing to detect or sell the ad-removal item, registers a user when none is stored and
 * refreshes the challenge list, then wires the buttons to level choice, ranking, rules and a sound
 * toggle. State is shared through SharedPreferences keys ("pseudo", "user", "volume", "skin",
 * "listChallenges") and the static Constants.removeAds and Constants.nbSkinDefault fields. Async
 * callbacks write those values, and the UI reads them again in onResume. On first window focus it
 * plays a circular reveal and, 1.2 seconds later, opens the level chooser by itself.
 */
package com.ixdevan.masterrubismind.Activity;

import android.animation.Animator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixdevan.masterrubismind.Models.Challenge;
import com.ixdevan.masterrubismind.Models.SkinMenu;
import com.ixdevan.masterrubismind.Models.User;
import com.ixdevan.masterrubismind.Models.UserLanguages;
import com.ixdevan.masterrubismind.Models.UserToken;
import com.ixdevan.masterrubismind.R;
import com.ixdevan.masterrubismind.Utils.Constants;
import com.ixdevan.masterrubismind.Utils.MyRewardedVideo;
import com.ixdevan.masterrubismind.Utils.Utils;
import com.ixdevan.masterrubismind.WebService.IWsResponseListener;
import com.ixdevan.masterrubismind.WebService.WebServiceManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Registered as the billing client's listener, so every purchase result from the billing flow
 * arrives in onPurchasesUpdated; the consume callback only prints a message.
 */
public class Accueil extends AppCompatActivity implements PurchasesUpdatedListener, ConsumeResponseListener {

    Button play = null;
    Button ranking = null;
    Button rules = null;
    Button son = null;
    Button payment;
    ProgressBar progressBar;
    Drawable sans_son = null;
    Drawable avec_son = null;
    /**
     * True while sound is muted; set at startup when the stored "volume" is 0, and flipped by each
     * sound-button click.
     */
    Boolean isSansSon = false;
    /**
     * Stays true until the first window focus, so the reveal animation and the automatic jump to
     * ChoixLevel happen once per activity instance.
     */
    Boolean boo = true;
    float volume = 1;
    /**
     * Static, so the web-service callbacks write preferences through the editor of the latest
     * created instance.
     */
    static SharedPreferences.Editor editor;
    SharedPreferences preferences;
    BillingClient billingClient;
    String pseudo;
    /**
     * Gives anonymous listeners a reference to the activity, for launchBillingFlow and
     * Utils.checkUpdateList.
     */
    Accueil activity = this;
    /**
     * The "on" sound plays for play, ranking and payment clicks; the "off" sound plays for rules
     * and when unmuting.
     */
    MediaPlayer son_bouton, son_bouton2;
    // Set while the server is asked for a user, so the other calls of createUser ask no second one.
    boolean isUserRequested = false;

    // Called when the activity is first created.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_bis);

        // Asynchronous; when the server answers with a non-zero skin, the callback stores it and
        // reskins the menu.
        getDefaultSkin();
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();
        // Billing setup completes later, in onBillingSetupFinished, which may set
        // Constants.removeAds and hide the payment button.
        initBilling();
        updateLanguage();
        createUser();
        updateListChallenge();

        //rewarded ad
        MyRewardedVideo.getInstance(this);

        // The instance token fetched here is only logged; updateToken and updateLanguage fetch it
        // separately.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {
                String newToken = instanceIdResult.getToken();
                Log.e("newToken", newToken);
            }
        });

        MobileAds.initialize(this, getResources().getString(R.string.pub_id));
        MobileAds.initialize(this, getResources().getString(R.string.pub_id_clue));

        pseudo = preferences.getString("pseudo", null);

        // Defaults to full volume (1) when no value was ever saved.
        volume = preferences.getFloat("volume", 1);

        son_bouton = MediaPlayer.create(this, R.raw.interupteur_on);
        son_bouton2 = MediaPlayer.create(this, R.raw.interupteur_off);

        son_bouton.setVolume(volume, volume);
        son_bouton2.setVolume(volume, volume);

        this.play = findViewById(R.id.button_play);
        this.ranking = findViewById(R.id.button_ranking);
        this.rules = findViewById(R.id.button_rules);
        this.payment = findViewById(R.id.payment);
        this.son = findViewById(R.id.button_sound);
        this.sans_son = getResources().getDrawable(R.drawable.bouton_sans_son);
        this.avec_son = getResources().getDrawable(R.drawable.bouton_son);

        progressBar = findViewById(R.id.progressBarMain);
        progressBar.bringToFront();
        progressBar.setVisibility(View.GONE);


        // Restores the muted state: both players are silenced and the button shows the muted icon,
        // which matches what the sound toggle would have set.
        if(preferences.getFloat("volume", 1) == 0){
            isSansSon = true;
            son_bouton.setVolume(0,0);
            son_bouton2.setVolume(0, 0);
            son.setBackground(sans_son);
        }



        this.play.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                son_bouton.start();
                Intent intent = new Intent(Accueil.this, ChoixLevel.class);
                startActivity(intent);

            }
        });


        // The progress bar shown here stays visible until onStop hides it once Classement covers
        // this screen.
        ranking.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                son_bouton.start();
                progressBar.setVisibility(View.VISIBLE);
                Intent intent = new Intent(Accueil.this, Classement.class);
                startActivity(intent);
            }
        });

        son.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                // Unmuting saves volume 1 and restores both players. Muting saves 0 and silences
                // them, so the choice survives restarts through the "volume" key read in onCreate.
                if (isSansSon) {
                    son.setBackground(avec_son);
                    son_bouton2.start();
                    editor.putFloat("volume", 1);
                    editor.apply();
                    son_bouton.setVolume(1,1);
                    son_bouton2.setVolume(1, 1);
                } else {
                    son.setBackground(sans_son);
                    editor.putFloat("volume", 0);
                    editor.apply();
                    son_bouton.setVolume(0,0);
                    son_bouton2.setVolume(0, 0);
                }
                // Flipped after the branch, because the branch is chosen by the state before the
                // click.
                isSansSon = !isSansSon;

            }
        });

        rules.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                son_bouton2.start();
                Intent intent = new Intent(Accueil.this, Regles.class);
                startActivity(intent);
            }
        });

        // The ad-removal button is shown only while no ad-free purchase is known; onResume and the
        // billing callbacks repeat this check.
        if (Constants.removeAds){
            payment.setVisibility(View.GONE);

        }else{
            payment.setVisibility(View.VISIBLE);
            
        }

        payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                son_bouton.start();
                // Checked again at click time, because a purchase may have been confirmed after
                // the button was shown.
                if (Constants.removeAds) {
                    payment.setVisibility(View.GONE);
                } else {
                    payment();
                }
            }
        });

        // createUser runs a second time here; it only creates a user while no "pseudo" is stored
        // and no request is pending, so a later call does nothing once the first call has asked.
        createUser();

        // The stored skin is applied at once, so the menu does not wait for getDefaultSkin; if the
        // server later returns another non-zero skin, changeSkin runs again with that value.
        Constants.nbSkinDefault = preferences.getInt("skin", 0);


        if (preferences.getInt("skin", 0) != 0){
            changeSkin();
        }


    }

    private void startChoixLevel() {
        Intent intent = new Intent(Accueil.this, ChoixLevel.class);
        startActivity(intent);
    }

    /**
     * Fetches the full rapidity list only while the first-run flag is still at its default true,
     * then hands the stored list to Utils.checkUpdateList to compare against the server.
     */
    private void updateListChallenge() {
        if (preferences.getBoolean("getListForTheVeryFirstTimeYeahYeahYeah", true)) {
            Utils.getList(Constants.RAPIDITE, getApplication());
        }


        Gson gson = new Gson();
        Type listType = new TypeToken<ArrayList<Challenge>>() {
        }.getType();
        // Reads the JSON saved under "listChallenges" back into Challenge objects; the TypeToken
        // keeps the element type that Gson needs for a generic list.
        ArrayList<Challenge> list_challenge = gson.fromJson(preferences.getString("listChallenges", ""), listType);
        Utils.checkUpdateList(list_challenge, activity);
    }

    /**
     * Hides the progress bar that the ranking click showed, so it is gone when the user comes
     * back.
     */
    protected void onStop() {
        super.onStop();
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases both players; their native resources are not freed otherwise, and they must not
        // be started after this.
        son_bouton.release();
        son_bouton2.release();
    }

    /**
     * Re-evaluates the ad-removal flag on every return, since the billing callbacks may have
     * changed it while another screen was on top.
     */
    @Override
    protected void onResume() {
        super.onResume();
        son.setVisibility(View.VISIBLE);
        if (Constants.removeAds) {
            payment.setVisibility(View.GONE);

        } else {
            payment.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Runs only on the first focus gain. The reveal is centred in the menu and grows from
        // radius 0 to the larger side: a 1080x1920 view reveals from (540, 960) out to 1920.
        if (hasFocus && boo) {
            final View rootView = findViewById(R.id.menu);

            final Animator anim = ViewAnimationUtils.createCircularReveal(rootView, rootView.getWidth() / 2, rootView.getHeight() / 2, 0, Math.max(rootView.getWidth(), rootView.getHeight()));
            anim.setDuration(700);

            Handler handler = new Handler();
            // After 1200 ms the animation starts, createUser gets another chance (for instance if
            // connectivity returned) and ChoixLevel opens without any click.
            handler.postDelayed(new Runnable() {
                public void run() {
                    anim.start();
                    createUser();
                    startChoixLevel();
                }
            }, 1200);

            boo = false;
        }

        // Text size follows the laid-out button height, which is known once the window has focus:
        // a 100 px high play button gets 40 px text, the others 33 px.
        this.play.setTextSize(TypedValue.COMPLEX_UNIT_PX, play.getHeight() * 0.4F);
        this.ranking.setTextSize(TypedValue.COMPLEX_UNIT_PX, ranking.getHeight() * 0.33F);
        this.rules.setTextSize(TypedValue.COMPLEX_UNIT_PX, rules.getHeight() * 0.33F);
    }

    /**
     * Ensures a "pseudo" and a "user" JSON are stored. The server creates one when online;
     * otherwise a local User("factice", "0") is saved.
     */
    public void createUser() {
        // Read again on each call, because an earlier call's callback may have stored a pseudo
        // since.
        pseudo = preferences.getString("pseudo", null);
        if (isUserRequested) return;
        // The flag set below is never cleared, so at most one server request is made per activity
        // instance, whatever its outcome.
        if (pseudo == null && Utils.isConnected(this)) {
            isUserRequested = true;
            WebServiceManager.getInstance().createUser(new IWsResponseListener<User>() {

                @Override
                public void onSuccess(User user) {
                    String user_gson = new Gson().toJson(user);
                    Log.d("TAGCreateUserOnSucces",String.valueOf(user));
                    editor.putString("user", user_gson);
                    editor.putString("pseudo", user.getUsername());
                    editor.apply();
                }

                // On failure the same local user as in the offline branch is stored, so the app
                // still has a pseudo to show.
                @Override
                public void onFailure() {
                    Log.d("USER : createUser", "ça marche pas");
                    User user = new User("factice", "0");
                    String user_gson = new Gson().toJson(user);
                    editor.putString("user", user_gson);
                    editor.putString("pseudo", user.getUsername());
                    editor.apply();
                }
            });

        } else if (pseudo == null) {
            User user = new User("factice", "0");
            String user_gson = new Gson().toJson(user);
            editor.putString("user", user_gson);
            editor.putString("pseudo", user.getUsername());
            editor.apply();
        }
    }


    /* Billing */

    @Override
    public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String s) {
        System.out.println("ok c'est consommé !");
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // Only a successful result is processed; cancellations and other error codes change
        // nothing.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            if (purchases != null) {
                for (Purchase purchase : purchases) {
                    if (isRemoveAdsPurchase(purchase)) {
                        // Google Play refunds purchases left unacknowledged, so each new
                        // ad-removal purchase is acknowledged here.
                        if (!purchase.isAcknowledged()) {
                            final AcknowledgePurchaseParams acknowledgePurchaseParams =
                                    AcknowledgePurchaseParams.newBuilder()
                                            .setPurchaseToken(purchase.getPurchaseToken())
                                            .build();
                            billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
                        }

                        // Ads are treated as removed as soon as the purchase is PURCHASED, without
                        // waiting for the acknowledgement result.
                        Constants.removeAds = true;
                        payment.setVisibility(View.GONE);
                    }
                }
            }

        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
        } else {
        }
    }

    /**
     * Receives the acknowledgement outcome and ignores it.
     */
    AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener =
            new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                }
            };
    /**
     * Builds the client with this activity as purchase listener; enablePendingPurchases is
     * required by the billing library before build.
     */
    private void initBilling() {
        // Establish connection to billing client
        //check purchase status from google play store cache
        billingClient = BillingClient
                .newBuilder(this)
                .enablePendingPurchases()
                .setListener(this)
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    // Purchases are queried only after setup reports OK; if the connection fails,
                    // removeAds keeps its current value.
                    checkPurchase();
                    if(Constants.removeAds){
                        payment.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Does nothing beyond printing a message until the billing connection is ready.
     */
    public void payment() {
        if (billingClient.isReady()) {
            // Asks only for the one in-app product "mastermind_without_ads"; the first returned
            // detail opens the purchase screen.
            SkuDetailsParams params = SkuDetailsParams.newBuilder()
                    .setSkusList(Arrays.asList("mastermind_without_ads"))
                    .setType(BillingClient.SkuType.INAPP)
                    .build();
            billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(@NonNull BillingResult billingResult,
                                                 List<SkuDetails> skuDetailsList) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                            && skuDetailsList != null) {
                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                .setSkuDetails(skuDetailsList.get(0))
                                .build();

                        // The purchase outcome is not returned here; it arrives in
                        // onPurchasesUpdated.
                        billingClient.launchBillingFlow(activity, billingFlowParams);
                    }
                }
            });
        } else {
            System.out.println("ça marche pas");
        }
    }

    public void checkPurchase() {
        // Reads the purchases that Play already knows for in-app items, returning at once without
        // a network round trip.
        Purchase.PurchasesResult queryPurchase = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        List<Purchase> queryPurchases = queryPurchase.getPurchasesList();
        Log.d("Purchase", (queryPurchases != null) ? queryPurchases.toString() : "null");
        // Only sets removeAds to true; nothing here clears it, so it resets only when Constants
        // does.
        if (queryPurchases != null && queryPurchases.size() > 0) {
            for (Purchase purchase : queryPurchases) {
                if (isRemoveAdsPurchase(purchase)) {
                    Constants.removeAds = true;
                }
            }

        }
    }

    /**
     * True only for a non-null purchase in PURCHASED state, so pending purchases are excluded, and
     * only for the ad-removal product id.
     */
    private boolean isRemoveAdsPurchase(Purchase purchase) {
        return purchase != null
                && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                && "mastermind_without_ads".equals(purchase.getSku());
    }

    /**
     * Sends the stored user with the current instance token to the server. It does nothing if no
     * "user" JSON is stored yet, and ignores both server outcomes.
     */
    private void updateToken(){

        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        String newToken = instanceIdResult.getToken();
                        String user_gson = preferences.getString("user", "");
                        if (!user_gson.contentEquals("")) {
                            User user = new Gson().fromJson(user_gson, User.class);



                            UserToken userToken = new UserToken(user, newToken);
                            WebServiceManager.getInstance().updateToken(userToken, new IWsResponseListener<UserToken>() {

                                @Override
                                public void onSuccess(UserToken userToken) {

                                }

                                @Override
                                public void onFailure() {

                                }
                            });
                        }
                    }
                });
    }

    /**
     * Sends the stored user with the device language to the server once the instance ID task
     * succeeds; the token itself is not used.
     */
    private void updateLanguage(){

        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        // Gives the language name in the default locale, e.g. "français" on a
                        // French device, not a code such as "fr".
                        String language = Locale.getDefault().getDisplayLanguage();
                        String user_gson = preferences.getString("user", "");
                        // On a first launch, createUser's server call is asynchronous and may not
                        // have stored the user yet; the update is then skipped.
                        if (!user_gson.contentEquals("")) {
                            User user = new Gson().fromJson(user_gson, User.class);



                            UserLanguages userLanguages = new UserLanguages(user, language);
                            WebServiceManager.getInstance().updateLanguage(userLanguages, new IWsResponseListener<UserLanguages>() {

                                @Override
                                public void onSuccess(UserLanguages userLanguages) {

                                }

                                @Override
                                public void onFailure() {

                                }
                            });
                        }
                    }
                });
    }

    /**
     * Reskins the title, menu background and every button from the SkinMenu for
     * Constants.nbSkinDefault.
     */
    private void changeSkin(){

        SkinMenu skinMenu = Utils.getSkinsMenu(Constants.nbSkinDefault);

        ImageView titre = findViewById(R.id.titre);
        ConstraintLayout menu = findViewById(R.id.menu);

        menu.setBackground(getResources().getDrawable(skinMenu.getBackground()));

        titre.setImageDrawable(getResources().getDrawable(skinMenu.getTitreAccueil()));
        play.setBackground(getResources().getDrawable(skinMenu.getBoutonVert()));
        ranking.setBackground(getResources().getDrawable(skinMenu.getBoutonBleuFonce()));
        rules.setBackground(getResources().getDrawable(skinMenu.getBoutonBleuFonce()));
        // The sound button gets the skin's muted or unmuted icon according to the current mute
        // state.
        son.setBackground(getResources().getDrawable(isSansSon ? skinMenu.getSansSon() : skinMenu.getSon()));
        payment.setBackground(getResources().getDrawable(skinMenu.getRemoveAds()));

        // Replaces the cached sound icons, so later sound-button clicks keep this skin's icons
        // instead of the defaults.
        sans_son = getResources().getDrawable(skinMenu.getSansSon());
        avec_son = getResources().getDrawable(skinMenu.getSon());
    }

    private void getDefaultSkin(){

        // The server's skin number overwrites the stored "skin" and Constants.nbSkinDefault; 0
        // leaves the layout's own drawables in place.
        WebServiceManager.getInstance().getDefaultSkin(new IWsResponseListener<Integer>() {
            @Override
            public void onSuccess(Integer skin) {
                editor.putInt("skin", skin);
                editor.apply();
                Constants.nbSkinDefault = skin;
                if(skin != 0){
                    changeSkin();
                }
                Log.d("USER : getUser", "ça marche" + skin);
            }

            @Override
            public void onFailure() {
                Log.d("USER : getUser", "ça marche pas");
            }

        });
    }




}
