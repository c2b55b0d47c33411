/*
 * Builds the main menu screen. It sets up the drawer menu, the click sounds, the skin and the
 * buttons that start the two difficulty modes, the challenges and the side screens. At start it
 * also syncs the device with a web service and with the billing library. onCreate runs in a set
 * order: the skin fetch and billing connection start first, then the navigation view is
 * configured, which must happen before the header rows are looked up. The preferences and the
 * static editor are then set, and the server syncs that write through them run after that. State
 * is shared through the default SharedPreferences and the static Constants fields removeAds and
 * nbSkinDefault, which the billing and skin callbacks update. Focus changes play a one-time reveal
 * that ends in the tutorial check, and they size the text from the measured views.
 */
package com.ixdevan.masterrubismind.Activity;

import android.animation.Animator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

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
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixdevan.masterrubismind.Fragments.FragmentDialogHowToPlay;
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
 * Is its own listener for navigation items, for purchase updates from the BillingClient built in
 * initBilling, and for consume responses.
 */
public class ChoixLevel extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, PurchasesUpdatedListener, ConsumeResponseListener {


    Button easy = null;
    Button hard = null;
    Button retour = null;
    /**
     * Set to true in onCreate when the stored volume is exactly 0.
     */
    Boolean isSansSon = false;
    /**
     * Read from the "volume" preference with a default of 1, and read again in onResume so a
     * volume changed on another screen takes effect on return.
     */
    float volume=1.0f;
    Context c = this;
    /**
     * Starts true and is cleared the first time the window gains focus, so the circular reveal is
     * scheduled once per instance of this screen.
     */
    Boolean boo=true;
    Button challenge;

    /**
     * Static and assigned in onCreate. The asynchronous server callbacks below write through it
     * after onCreate has returned.
     */
    static SharedPreferences.Editor editor;

    String pseudo;

    SharedPreferences preferences;

    Button payment;
    BillingClient billingClient;

    ImageView etoile1;
    ImageView etoile2;

    /**
     * Played on every button click. son_bouton2 only has its volume set and is released in
     * onDestroy.
     */
    MediaPlayer son_bouton;
    MediaPlayer son_bouton2;

    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private Button button_menu;
    /**
     * Header view at index 0 of the navigation view, assigned in configureNavigationView. All the
     * menu rows and their labels are found inside it.
     */
    View headerView;

    RelativeLayout menuClassement;
    RelativeLayout menuReglage;
    RelativeLayout menuStats;
    RelativeLayout menuRules;
    RelativeLayout menuShare;
    RelativeLayout menuNote;
    RelativeLayout menuSoutenir;
    RelativeLayout menuChangePseudo;

    TextView textMenuClassement;
    TextView textMenuReglage;
    TextView textMenuStats;
    TextView textMenuRules;
    TextView textMenuShare;
    TextView textMenuNote;
    TextView textMenuSoutenir;
    TextView textMenuChangePseudo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Starts an asynchronous request. On success it stores the server's skin number and, when
        // it is not 0, reskins the screen.
        getDefaultSkin();
        initBilling();
        // Must run before the header lookups below, because configureNavigationView assigns
        // headerView, which those lookups dereference.
        this.configureDrawerLayout();
        this.configureNavigationView();

        button_menu = findViewById(R.id.button_menu);
        payment = findViewById(R.id.payment);
        menuClassement = headerView.findViewById(R.id.classement);
        menuReglage = headerView.findViewById(R.id.settings);
        menuStats = headerView.findViewById(R.id.stats);
        menuRules = headerView.findViewById(R.id.rules);
        menuChangePseudo = headerView.findViewById(R.id.pseudo);
        menuNote = headerView.findViewById(R.id.rate);
        menuSoutenir = headerView.findViewById(R.id.donation);
        menuShare = headerView.findViewById(R.id.share);
        textMenuClassement = headerView.findViewById(R.id.text_classement);
        textMenuReglage = headerView.findViewById(R.id.text_reglage);
        textMenuStats = headerView.findViewById(R.id.text_stats);
        textMenuRules = headerView.findViewById(R.id.text_rules);
        textMenuChangePseudo = headerView.findViewById(R.id.text_pseudo);
        textMenuNote = headerView.findViewById(R.id.text_rate);
        textMenuSoutenir = headerView.findViewById(R.id.text_donation);
        textMenuShare = headerView.findViewById(R.id.text_share);

        // The listener is tied to this activity, so the Tasks API removes it when the activity
        // stops. It only logs that an instance id arrived.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(@NonNull InstanceIdResult instanceIdResult) {
                        // The token itself is not written to the log
                        Log.e("newToken", "token received");
                    }
                });

        // Ads are initialized twice, each time with a different app id string read from resources.
        MobileAds.initialize(this, getResources().getString(R.string.pub_id));
        MobileAds.initialize(this, getResources().getString(R.string.pub_id_clue));

        // The preferences and the static editor must be ready before the sync calls below, which
        // read preferences and write through the editor in their callbacks.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor= preferences.edit();
        updateToken();
        updateLanguage();
        this.createUser();
        updateListChallenge();
        // The rewarded video singleton is obtained with this activity, and the returned instance
        // is not kept.
        MyRewardedVideo.getInstance(ChoixLevel.this);

        // Read after createUser. When createUser took its offline path, apply() has already
        // updated the in-memory preferences, so the placeholder name is seen here.
        pseudo = preferences.getString("pseudo",null);
        volume=preferences.getFloat("volume",1f);

        son_bouton= MediaPlayer.create(ChoixLevel.this,R.raw.interupteur_on);
        son_bouton2= MediaPlayer.create(ChoixLevel.this,R.raw.interupteur_off);

        // Both players start at the stored volume. onResume sets them again on every return.
        son_bouton.setVolume(volume,volume);
        son_bouton2.setVolume(volume,volume);

        easy = findViewById(R.id.button_easy);
        hard = findViewById(R.id.button_hard);
        challenge = findViewById(R.id.button_challenge);
        etoile1 = findViewById(R.id.etoile1);
        etoile2 = findViewById(R.id.etoile2);
        retour = findViewById(R.id.button_retour);

        // A stored volume of exactly 0 marks the screen as muted.
        if(preferences.getFloat("volume",1f)==0){
            isSansSon=true;
            son_bouton.setVolume(0f,0f);
            son_bouton2.setVolume(0f,0f);
        }

        // The slide-out animation lasts 400 ms and the next screen is opened after 550 ms, so the
        // buttons have left before the switch. The window animation is turned off so the new
        // screen appears without a second transition.
        easy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                son_bouton.start();

                transition();
                final Handler handler = new Handler();

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent cl = new Intent(ChoixLevel.this, ChoixCouleurEasy.class);
                        startActivity(cl);
                        ChoixLevel.this.overridePendingTransition(0, 0);
                    }
                }, 550);
            }
        });

        // Toggles the drawer: it opens the drawer when it is closed and closes it otherwise.
        button_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                son_bouton.start();

                openDrawer();
            }
        });
        // Starts the purchase flow for the ad-removal product. The button is hidden once billing
        // reports a purchased item.
        payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                son_bouton.start();
                payment("mastermind_without_ads");
            }
        });
        menuClassement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                son_bouton.start();
                Intent entry = new Intent(ChoixLevel.this, Classement.class);
                startActivity(entry);
            }
        });
        menuReglage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                son_bouton.start();
                Intent entry = new Intent(ChoixLevel.this, Reglages.class);
                startActivity(entry);
            }
        });
        menuStats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                son_bouton.start();
                Intent entry = new Intent(ChoixLevel.this, Stats.class);
                startActivity(entry);
            }
        });
        menuRules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                son_bouton.start();
                Intent entry = new Intent(ChoixLevel.this, Regles.class);
                startActivity(entry);
            }
        });
        // Both branches open the ranking screen. The extra flag tells it whether a connection was
        // available when the row was tapped.
        menuChangePseudo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                son_bouton.start();
                Intent changePseudo = new Intent(ChoixLevel.this, Classement.class);
                if (Utils.isConnected(ChoixLevel.this)) {
                    changePseudo.putExtra("changePseudo", true);
                    startActivity(changePseudo);
                } else {
                    changePseudo.putExtra("noConnexion", true);
                    startActivity(changePseudo);
                }

            }
        });

        // Opens the store page of this app, falling back to a browser page when no app handles the
        // market link.
        menuNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                son_bouton.start();
                askFeedback();
            }
        });
        // Starts the purchase flow for the "coffee" product through the same payment path.
        menuSoutenir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                son_bouton.start();
                payment("coffee");

            }
        });
        menuShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                son_bouton.start();
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "MasterRubisMind");
                // getDisplayLanguage returns the language name in the default locale, so it equals
                // "français" only when the device runs in French. All other languages get the
                // English text.
                if(Locale.getDefault().getDisplayLanguage().equals("français")) sendIntent.putExtra(Intent.EXTRA_TEXT, "Viens jouer avec moi au MasterMind \uD83D\uDE00 : https://play.google.com/store/apps/details?id=com.ixdevan.masterrubismind ");
                else sendIntent.putExtra(Intent.EXTRA_TEXT, "Play with me at MasterMind \uD83D\uDE0A : https://play.google.com/store/apps/details?id=com.ixdevan.masterrubismind ");
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });


        // Same sequence as the easy button: a 400 ms slide-out, then after 550 ms the hard
        // colour-choice screen opens with no window animation.
        hard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                son_bouton.start();

                transition();
                final Handler handler = new Handler();

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent ch = new Intent(ChoixLevel.this, ChoixCouleurHard.class);
                        startActivity(ch);
                        ChoixLevel.this.overridePendingTransition(0,0);
                    }
                }, 550);
            }
        });

        // Opens the ranking screen. The button is hidden by transition() and shown again in
        // onResume.
        retour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                son_bouton.start();
                Intent launcherActivity = new Intent(ChoixLevel.this,Classement.class);
                startActivity(launcherActivity);

            }
        });

        // Removing the state list animator drops the default elevation and press animation of this
        // button.
        challenge.setStateListAnimator(null);

        challenge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                son_bouton.start();
                Intent listChallenges = new Intent(ChoixLevel.this,ChoixTypeChallenge.class);
                startActivity(listChallenges);
            }
        });
        // Applies the last known skin at once from preferences, without waiting for the server.
        // getDefaultSkin may later overwrite both the preference and the static field.
        Constants.nbSkinDefault = preferences.getInt("skin",0);

        // Skin 0 is the look built into the layout, so only a nonzero skin needs the drawables
        // swapped.
        if(preferences.getInt("skin",0)!=0) changeSkin();
    }

    private void initTuto(){
        // The tutorial shows only while the "initTuto" flag is still true and no game has been
        // counted yet. The flag is cleared straight away, so it is shown at most once, even if the
        // dialog is dismissed at once.
        // A screen already left (state saved) can't show the dialog; the flag stays for the next visit.
        if(preferences.getBoolean("initTuto",true) && preferences.getInt("compt_game",0)==0 && !getSupportFragmentManager().isStateSaved()){
            FragmentDialogHowToPlay fragmentDialogHowToPlay = new FragmentDialogHowToPlay(this);
            fragmentDialogHowToPlay.show(getSupportFragmentManager(), "");
            editor.putBoolean("initTuto",false);
            editor.apply();
        }
    }

    /**
     * Builds the billing client with pending purchases enabled and this activity as the purchase
     * listener, then connects asynchronously. A successful setup restores the ad-free state from
     * owned purchases. On disconnection nothing is done, and payment() then finds the client not
     * ready and only prints a message.
     */
    private void initBilling() {
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this)
                .build();


        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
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
     * Asks for the details of a single in-app SKU and launches the purchase flow with the first
     * detail returned. A non-OK response, a null list or an empty list ends here without any flow.
     * The purchase result arrives later in onPurchasesUpdated.
     */
    public void payment(String sku){

        if (billingClient.isReady()) {
            System.out.println("coucou");
            SkuDetailsParams params = SkuDetailsParams.newBuilder()
                    .setSkusList(Arrays.asList(sku))
                    .setType(BillingClient.SkuType.INAPP)
                    .build();
            billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {

                    // Details are needed because the billing flow is built from a SkuDetails
                    // object, not from the SKU string.
                    if ( billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null && !skuDetailsList.isEmpty()){
                        BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build();
                        billingClient.launchBillingFlow(ChoixLevel.this, params);
                    }

                }
            });
        }

        else {
            System.out.println("ça marche pas");
        }

    }

    /**
     * Runs synchronously on the cached purchases after setup. Each item in PURCHASED state is
     * acknowledged if it is not yet, and it sets Constants.removeAds. Pending items are skipped. A
     * null or empty list leaves the flag unchanged.
     */
    public void checkPurchase(){
        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        Log.d("Purchase", purchasesResult.getPurchasesList()!=null? purchasesResult.getPurchasesList().toString(): "null");
        if (purchasesResult.getPurchasesList()!=null && purchasesResult.getPurchasesList().size()>0){
            for (Purchase purchase : purchasesResult.getPurchasesList()) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    // The billing service refunds purchases that stay unacknowledged, so each
                    // start acknowledges any purchase still unconfirmed.
                    if (!purchase.isAcknowledged()) {
                        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                        billingClient.acknowledgePurchase(params,acknowledgePurchaseResponseListener);
                    }
                    Constants.removeAds = true;
                }
            }
        }


    }

    /**
     * Does nothing with the result. A purchase whose acknowledgement failed is still
     * unacknowledged the next time checkPurchase or onPurchasesUpdated sees it, so it is tried
     * again then.
     */
    AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {

        }
    };
    /**
     * The market: scheme opens the store app. The flags start it as a separate document task that
     * is not kept in the back stack. When no app can handle that scheme, ActivityNotFoundException
     * sends the user to the web version of the same page.
     */
    private void askFeedback(){
        Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
        }

    }



    public void openDrawer(){
        if(!this.drawerLayout.isDrawerOpen(Gravity.START)){
            this.drawerLayout.openDrawer(Gravity.START);
        }else{
            this.drawerLayout.closeDrawer(Gravity.START);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    /**
     * The menu rows live in the header view, which carries its own click listeners instead of menu
     * items.
     */
    private void configureNavigationView() {
        this.navigationView = findViewById(R.id.activity_main_nav_view);
        this.headerView = navigationView.getHeaderView(0);
        navigationView.setNavigationItemSelectedListener(this);
    }

    /**
     * The toggle is registered as a drawer listener and synced so its state matches the drawer's
     * current open or closed state.
     */
    private void configureDrawerLayout() {
        this.drawerLayout = findViewById(R.id.activity_main_drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
    }
    /**
     * Returning false leaves the item unselected. The rows the user taps are the header views
     * wired in onCreate.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        menuItem.getItemId();
        return false;
    }

    @Override
    protected void onStop() {
        super.onStop();


    }

    /**
     * Releases both players. After this they can't be started again, so no click handler may run
     * once the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        son_bouton.release();
        son_bouton2.release();
    }

    /**
     * Shows the back button again, which transition() hid, and applies any volume set while
     * another screen was open.
     */
    @Override
    protected void onResume() {
        super.onResume();
        retour.setVisibility(View.VISIBLE);

        volume = preferences.getFloat("volume",1f);
        son_bouton.setVolume(volume,volume);
        son_bouton2.setVolume(volume,volume);
    }



    /**
     * On the first focus gain the reveal is scheduled, and on every later gain the buttons hidden
     * by transition() are shown again. Text is resized on every call, gain or loss, because the
     * views are measured by the time the window has focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);
        if( hasFocus )
        {
            if(boo){
                findViewById(R.id.layout_main);

                View myView = findViewById(R.id.menu); // the View you want to circularly reveal (hidden currently)

                // The reveal grows from the view's centre, from radius 0 to the larger side. For a
                // 1080×1920 view the end radius is 1920, more than the half-diagonal of about
                // 1101, so the whole view is covered.
                final Animator anim = ViewAnimationUtils.createCircularReveal(myView, myView.getWidth()/2,  myView.getHeight()/2, 0, Math.max(myView.getWidth(), myView.getHeight()));
                anim.setDuration(700);

                final View finalMyView = myView;
                Handler handler = new Handler();
                // After a 1200 ms delay the hidden menu becomes visible and the reveal starts. The
                // listener is added right after start(), which is still before the end, so
                // onAnimationEnd fires and runs the tutorial check.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        finalMyView.setVisibility(View.VISIBLE);
                        anim.start();
                        anim.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                initTuto();
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        });

                    }
                }, 1200);

                // Cleared at once, not when the reveal ends, so a focus change during the 1200 ms
                // wait can't schedule a second reveal.
                boo = false;
            }
            easy.setVisibility(View.VISIBLE);
            hard.setVisibility(View.VISIBLE);
            challenge.setVisibility(View.VISIBLE);
            etoile1.setVisibility(View.VISIBLE);
            etoile2.setVisibility(View.VISIBLE);

        }

        // Text is 35% of the button height. For example, a 120 px tall button gets 42 px text, and
        // each star is 40% of the challenge button height, 48 px for the same height.
        easy.setTextSize(TypedValue.COMPLEX_UNIT_PX,easy.getHeight()*.35f);
        hard.setTextSize(TypedValue.COMPLEX_UNIT_PX,hard.getHeight()*.35f);
        challenge.setTextSize(TypedValue.COMPLEX_UNIT_PX,challenge.getHeight()*.35f);

        etoile1.getLayoutParams().height=(int)(challenge.getHeight()*.4);
        etoile1.getLayoutParams().width=(int)(challenge.getHeight()*.4);
        etoile2.getLayoutParams().height=(int)(challenge.getHeight()*.4);
        etoile2.getLayoutParams().width=(int)(challenge.getHeight()*.4);

        // All menu labels use 30% of the ranking row's height, so a 100 px row gives 30 px text on
        // every row.
        textMenuClassement.setTextSize(TypedValue.COMPLEX_UNIT_PX,menuClassement.getHeight()*.3f);
        textMenuReglage.setTextSize(TypedValue.COMPLEX_UNIT_PX,menuClassement.getHeight()*.3f);
        textMenuStats.setTextSize(TypedValue.COMPLEX_UNIT_PX,menuClassement.getHeight()*.3f);
        textMenuRules.setTextSize(TypedValue.COMPLEX_UNIT_PX,menuClassement.getHeight()*.3f);
        textMenuChangePseudo.setTextSize(TypedValue.COMPLEX_UNIT_PX,menuClassement.getHeight()*.3f);
        textMenuNote.setTextSize(TypedValue.COMPLEX_UNIT_PX,menuClassement.getHeight()*.3f);
        textMenuSoutenir.setTextSize(TypedValue.COMPLEX_UNIT_PX,menuClassement.getHeight()*.3f);
        textMenuShare.setTextSize(TypedValue.COMPLEX_UNIT_PX,menuClassement.getHeight()*.3f);

    }

    //Fonction qui gère les animations de transition (vert, rouge)
    public void transition(){

        //Gauche
        TranslateAnimation anim = new TranslateAnimation(0, -easy.getWidth()*1.5f, 0, 0);

        //Droite
        TranslateAnimation transitionHard = new TranslateAnimation(0, hard.getWidth()*1.5F, 0, 0);

        //Transition
        anim.setInterpolator(new AnticipateInterpolator());
        // The anticipate interpolator first pulls the views slightly back and then flings them off
        // screen. The easy button moves left by 1.5 times its width, for example −600 px for a 400
        // px button, and the hard button moves right by the same factor.
        transitionHard.setInterpolator(new AnticipateInterpolator());
        anim.setDuration(400);
        transitionHard.setDuration(400);

        easy.startAnimation(anim);
        hard.startAnimation(transitionHard);
        // The easy button's animation object is shared, so the challenge button and both stars
        // slide left by the easy button's distance at the same time.
        challenge.startAnimation(anim);
        etoile1.startAnimation(anim);
        etoile2.startAnimation(anim);

        // The views are made INVISIBLE right after their animations start. A running view
        // animation is still drawn, so they visibly slide out and then stay hidden until
        // onWindowFocusChanged shows them again.
        easy.setVisibility(View.INVISIBLE);
        hard.setVisibility(View.INVISIBLE);
        challenge.setVisibility(View.INVISIBLE);
        etoile1.setVisibility(View.INVISIBLE);
        etoile2.setVisibility(View.INVISIBLE);

        //Transition du bouton
        AlphaAnimation buttonRetourAnim = new AlphaAnimation(1.0f, 0.0f);
        AlphaAnimation buttonRetourAnim2 = new AlphaAnimation(1.0f, 0.0f);
        AlphaAnimation alpha = new AlphaAnimation(1.0F, 0.0F);

        buttonRetourAnim.setDuration(400);
        buttonRetourAnim2.setDuration(400);
        alpha.setDuration(400);

        // The back button fades out over 400 ms and then stays hidden until onResume.
        retour.startAnimation(buttonRetourAnim2);
        retour.setVisibility(View.INVISIBLE);


    }

    @Override
    public void onBackPressed(){
        // Closing the drawer consumes the back press; only a back press with the drawer closed
        // leaves the screen.
        if(drawerLayout.isDrawerOpen(Gravity.START))
        {
            drawerLayout.closeDrawer(Gravity.START);
            return;
        }

        super.onBackPressed();

    }
    /**
     * Reads the skin from the static Constants.nbSkinDefault, so each caller sets that field
     * first, as both callers here do. It then swaps the background, title, the three buttons and
     * both stars.
     */
    private void changeSkin(){
        SkinMenu skinsMenu = Utils.getSkinsMenu(Constants.nbSkinDefault);
        ImageView titre = findViewById(R.id.titre);

        ConstraintLayout layout = findViewById(R.id.menu);


        layout.setBackground(getResources().getDrawable(skinsMenu.getBackground()));
        titre.setImageDrawable(getResources().getDrawable(skinsMenu.getTitreAccueil()));

        easy.setBackground(getResources().getDrawable(skinsMenu.getBoutonVert()));
        hard.setBackground(getResources().getDrawable(skinsMenu.getBoutonRouge()));
        challenge.setBackground(getResources().getDrawable(skinsMenu.getBoutonBleu()));
        etoile1.setBackground(getResources().getDrawable(skinsMenu.getEtoile()));
        etoile2.setBackground(getResources().getDrawable(skinsMenu.getEtoile()));

    }

    /**
     * Only an OK result is handled, so a cancelled or failed purchase leaves the screen unchanged.
     * Each PURCHASED item is acknowledged when needed. When at least one purchased item is found,
     * the screen switches to ad-free and hides the ad-removal button. A list holding only pending
     * items changes nothing.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> list) {
        if(billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK){
            if (list != null) {
                boolean purchased = false;
                for (Purchase purchase : list) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        if (!purchase.isAcknowledged()) {
                            //Confirme l'achat avec le purchase token
                            AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                            billingClient.acknowledgePurchase(params,acknowledgePurchaseResponseListener);
                        }
                        purchased = true;
                    }
                }
                if (purchased) {
                    Constants.removeAds=true;
                    payment.setVisibility(View.GONE);
                }
            }
        }
        else{
            billingResult.getResponseCode();
        }
    }

    private void updateToken() {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        // A failed token fetch is dropped. The check runs again at the next
                        // onCreate.
                        if (!task.isSuccessful()) {
                            return;
                        }

                        // Get new FCM registration token
                        String token = preferences.getString("firebaseToken","");
                        String newToken = task.getResult();

                        // The token is sent to the server only when it differs from the stored
                        // one, which is the last token the server took. Sending it again is then
                        // avoided.
                        if (token.contentEquals(newToken)) {
                            return;
                        } else {
                            String userPref = preferences.getString("user","");
                            // An empty "user" preference means no user record has been stored yet.
                            // The token is then not stored, so it is sent at a later start.
                            if(!userPref.contentEquals("")) {
                                Gson gson = new Gson();
                                // The user stored as JSON by createUser is parsed back and sent
                                // along with the new token.
                                User user = gson.fromJson(userPref, User.class);
                                UserToken token_user = new UserToken(user, newToken);
                                WebServiceManager.getInstance().updateToken(token_user, new IWsResponseListener<UserToken>() {
                                    @Override
                                    public void onSuccess(UserToken user) {
                                        editor.putString("firebaseToken",newToken);
                                        editor.apply();
                                    }

                                    @Override
                                    public void onFailure() {

                                    }
                                });
                            }
                        }
                    }
                });
    }


    @Override
    public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String s) {

    }

    /**
     * Runs once an instance id is available. The display language name depends on the device
     * locale, so switching the device language changes the string, for example from "English" to
     * "français", and triggers a new update.
     */
    private void updateLanguage(){
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        String language = Locale.getDefault().getDisplayLanguage();
                        String languagePref = preferences.getString("userLanguage","");
                        // The same name as the last one the server accepted means there is nothing
                        // to send.
                        if(languagePref.contentEquals(language)) {
                            return;
                        } else {
                            String userPref = preferences.getString("user","");
                            // The language is stored once the server has taken it, so with no
                            // stored user, or a failed update, it is sent again at a later start.
                            if(!userPref.contentEquals("")){
                                Gson gson = new Gson();
                                User user = gson.fromJson(userPref, User.class);
                                UserLanguages userLanguageToChange = new UserLanguages(user,language);
                                WebServiceManager.getInstance().updateLanguage(userLanguageToChange, new IWsResponseListener<UserLanguages>() {
                                    @Override
                                    public void onSuccess(UserLanguages user) {
                                        editor.putString("userLanguage",language);
                                        editor.apply();
                                    }

                                    @Override
                                    public void onFailure() {
                                    }
                                });
                            }

                        }
                    }
                });
    }

    /**
     * Asks the server for the default skin on each start. On success the number is stored, copied
     * to Constants and applied when not 0. On failure the skin from preferences stays in use.
     */
    private void getDefaultSkin(){
        WebServiceManager.getInstance().getDefaultSkin(new IWsResponseListener<Integer>() {
            @Override
            public void onSuccess(Integer skin) {
                editor.putInt("skin",skin);
                editor.apply();
                Constants.nbSkinDefault = skin;
                if(skin!=0) {

                    changeSkin();

                }
                Log.d("USER : getUser","ça marche"+skin);
            }

            @Override
            public void onFailure() {
                Log.d("USER : getUser","ça marche pas" );
            }
        });
    }

    /**
     * While the first-run flag is unset (default true), the list for Constants.RAPIDITE is
     * fetched. The stored "listChallenges" JSON is then parsed into an ArrayList of Challenge and
     * handed to Utils.checkUpdateList. Gson returns null for the empty default string, so before
     * any list is stored that call receives null.
     */
    private void updateListChallenge(){
        if (preferences.getBoolean("getListForTheVeryFirstTimeYeahYeahYeah", true)){
            Utils.getList(Constants.RAPIDITE,getApplication());
        }

        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<Challenge>>(){}.getType();
        Utils.checkUpdateList(gson.fromJson(preferences.getString("listChallenges",""),type),c);
    }

    /**
     * Runs only when no pseudo is stored. When online, the server creates the user, and the user
     * is saved as JSON along with its username. If the request fails, or the device is offline, a
     * placeholder User("factice","0") is stored instead. Either way a pseudo is then stored, so
     * later starts skip server creation.
     */
    public void createUser(){

        pseudo = preferences.getString("pseudo",null);
        // The server request and its callback are asynchronous, so pseudo read right after
        // createUser in onCreate can still be null on this path.
        if(pseudo==null && Utils.isConnected(this)) {
            WebServiceManager.getInstance().createUser(new IWsResponseListener<User>() {
                @Override
                public void onSuccess(User user) {

                    Gson gson = new Gson();
                    String userString = gson.toJson(user);

                    Log.d("TAGCreateUserOnSucces",String.valueOf(user));
                    editor.putString("user",userString);
                    editor.putString("pseudo",user.getUsername());
                    editor.apply();
                }

                @Override
                public void onFailure() {
                    Log.d("USER : createUser","ça marche pas" );
                    User user = new User("factice","0");
                    Gson gson = new Gson();
                    String userString = gson.toJson(user);

                    editor.putString("user",userString);
                    editor.putString("pseudo",user.getUsername());
                    editor.apply();

                }
            });
        } else {
            // Offline with no stored pseudo: the placeholder user is saved synchronously, so the
            // token and language syncs find a non-empty "user" preference.
            if(pseudo == null){
                User user = new User("factice","0");
                Gson gson = new Gson();
                String userString = gson.toJson(user);

                editor.putString("user",userString);
                editor.putString("pseudo",user.getUsername());
                editor.apply();
            }
        }

    }

}
