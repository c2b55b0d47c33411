/*
 * Runs one code-breaking game. The player drags coloured rubies from a reserve into nbGuess holes,
 * submits the row, and gets black and white pins until the row matches the hidden code. The touch
 * handlers keep the shared presence, lastPos and coordinate arrays in step. comparer scores a full
 * row, creationDeBarre draws it into the scrolling history, and sauvegarde appends it to
 * SharedPreferences so a restart can replay it. On the first window focus the view positions are
 * measured, then a saved game is replayed or a new code is generated; onPause and onResume carry
 * the elapsed time across. Challenge mode adds a countdown or a row counter, stars and unlocking
 * of the next level.
 */
package com.ixdevan.masterrubismind.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ixdevan.masterrubismind.Fragments.FragmentDialogBuy;
import com.ixdevan.masterrubismind.Fragments.FragmentDialogHint;
import com.ixdevan.masterrubismind.Fragments.FragmentRate;
import com.ixdevan.masterrubismind.Models.Challenge;
import com.ixdevan.masterrubismind.Models.GameStat;
import com.ixdevan.masterrubismind.Models.SauvegardeChallenge;
import com.ixdevan.masterrubismind.Models.Skin;
import com.ixdevan.masterrubismind.Models.User;
import com.ixdevan.masterrubismind.R;
import com.ixdevan.masterrubismind.Utils.Constants;
import com.ixdevan.masterrubismind.Utils.CustomAnimation;
import com.ixdevan.masterrubismind.Utils.MyRewardedVideo;
import com.ixdevan.masterrubismind.Utils.Utils;
import com.ixdevan.masterrubismind.WebService.IWsResponseListener;
import com.ixdevan.masterrubismind.WebService.WebServiceManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Implements RewardedVideoAdListener so that a watched rewarded video can grant a hint through
 * onRewarded.
 */
public class Jeu extends AppCompatActivity implements RewardedVideoAdListener {

    /**
     * Code length. onCreate sets it to 4, 5 or 6 from the intent, and it then picks the layout and
     * sizes every per-hole array.
     */
    private int nbGuess = 6;
    /**
     * Number of distinct colours: 8 when the code has 6 holes and 6 otherwise, as onCreate
     * decides.
     */
    private int nbColors = 8;

    private ImageButton finish;
    Button reset;
    Button hint;

    private ScrollView scroll;
    private Handler myHandler;

    private RelativeLayout rela;
    private ConstraintLayout constraint;

    /**
     * Screen position of each hole, with x in [0] and y in [1], indexed by hole. onCreate rebuilds
     * it once nbGuess is known, and the first window focus fills it.
     */
    private float[][] coordTrou = new float[2][nbGuess];
    /**
     * Reserve spot of each colour, with x in [0] and y in [1], captured on the first window focus.
     * A button goes back here when it leaves a hole.
     */
    private float[][] coordPlaceIni = new float[2][nbColors];
    /**
     * Last resting position of each button, indexed by button id, used to snap a button back when
     * a drop lands nowhere near a slot. In hard mode onCreate widens it to two buttons per colour.
     */
    private float[][] lastPosCoord = new float[2][nbColors];

    /**
     * Time and position of the last ACTION_DOWN. On ACTION_UP they tell a quick tap from a drag.
     */
    private long t0;
    private float xIni;
    private float yIni;

    /**
     * Height of one history bar, read from enigme1 on the first focus and reused by
     * creationDeBarre2.
     */
    int height;
    /**
     * Horizontal offset of the scroll content on screen. Subtracting it turns a hole's screen x
     * into an x inside a history row.
     */
    float xMarge;

    private Chronometer time;
    private Chronometer timeChallenge;
    private TextView centragePins;
    private TextView txt_vide_scroll;
    private TextView txt_vide_scroll_copie;

    /**
     * Hole views in hole order; their positions fill coordTrou.
     */
    private List<ImageView> listTrou = new ArrayList<>();
    /**
     * Reserve buttons in id order, so a list index equals the idRubis that each touch listener
     * passes in.
     */
    private ArrayList<ImageButton> listImageRubis = new ArrayList<>();

    /**
     * Empty reserve-slot images, restyled by changeSkin.
     */
    private List<ImageView> listTrouRangeRubis = new ArrayList<>();

    /**
     * Hidden code as colour indexes in 0..nbColors-1, one per hole.
     */
    private ArrayList<Integer> solution = new ArrayList<Integer>();
    /**
     * Content of each hole: the id of the button sitting in it, or -1 when the hole is empty. Its
     * size stays nbGuess.
     */
    private ArrayList<Integer> presence = new ArrayList<>();

    private ImageButton rubis1;
    private ImageButton rubis2;
    private ImageButton rubis3;
    private ImageButton rubis4;
    private ImageButton rubis5;
    private ImageButton rubis6;
    private ImageButton rubis7;
    private ImageButton rubis8;
    private ImageButton rubis9;
    private ImageButton rubis10;
    private ImageButton rubis11;
    private ImageButton rubis12;
    private ImageButton rubis13;
    private ImageButton rubis14;
    private ImageButton rubis15;
    private ImageButton rubis16;


    private MediaPlayer son_rubis;
    private MediaPlayer son_rubis2;
    MediaPlayer son_bouton;

    private ImageView bandeau;


    private TextView vide;
    private Button invisible;

    private Button replay;
    private Button menu;
    private Button show;
    private Button invisible2;
    private Button invisibleChallenge;

    private TextView numero0;
    private ImageView enigme1;
    private TextView numero;
    private TextView texteVictoire;
    private TextView texteRounds;
    private TextView textePoints;
    private ImageView fondGagne;
    private ImageView coupe;
    private ImageView pins1;
    private Drawable finish_clair;
    private Drawable finish_fonce;

    /**
     * Tick counters shared by the posted animation runnables. animationDebutBis sets k to 100 so
     * that any earlier runnable still counting with k stops on its next tick.
     */
    int k;
    int k2;
    /**
     * Top row of slots that hide the code. They show blank rubies, hints that have been revealed,
     * or the full code at the end of a game.
     */
    private ImageView[] listeRubisBlanc = new ImageView[nbGuess];


    /**
     * True until the first window focus has set the game up. onResume also reads it to tell the
     * first start from a later resume.
     */
    boolean boo = true;
    /**
     * Number of rows submitted in the current game.
     */
    private int compt = 0;


    Context context = this;

    private Animation animation;
    private Animation zoom;
    /**
     * Only the very first intro animation waits 650 ms; later ones start after 50 ms.
     */
    private boolean anim_debut = true;

    private boolean isRubisColor;

    private int skin;

    /**
     * Maximum number of buttons, two per colour. Half of it equals nbColors, and comparer uses
     * that half as the colour modulus.
     */
    private int nbTotalRubis = nbColors * 2;

    /**
     * Flips on each release to alternate between the two players of the ruby sound.
     */
    private boolean son = true;

    private float volume = 1f;

    private InterstitialAd mInterstitialAd;
    private int nbPub = 1;
    private int nbRate = 16;
    /**
     * Whether the end-of-game panel is visible. The show button flips it.
     */
    private boolean isShown = true;

    /**
     * True once a row has been submitted since the last hint. A hint is granted only while it is
     * true, so the player gets at most one hint per submitted row.
     */
    private boolean isFauxPasAbuser = false;
    /**
     * Score of the finished game, shown on the victory panel.
     */
    private int points = 50;

    /**
     * Saved challenge progress (level, stars, unlocked). It is loaded from preferences as JSON and
     * written back the same way.
     */
    List<SauvegardeChallenge> lsc;

    private boolean isChallenge = false;
    private boolean isWin = false;

    /**
     * Set when a hint is used during a challenge. A win then scores zero points and zero stars.
     */
    private boolean hintAskedChallenge = false;

    boolean removeAds;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private int idChallenge;
    /**
     * Challenge kind, compared with Constants.REFLEXION and Constants.RAPIDITE.
     */
    private int constraintType;
    String type;
    /**
     * Limit read from the challenge's getConstraintLevel. resetJeu puts it back as the row
     * counter, and calculEtoiles measures what was used against it.
     */
    private int constraintNumber;
    private Challenge challenge;

    private TextView challengeType;
    private TextView level;
    private TextView levelVictoire;
    private ConstraintLayout layoutVictoireChallenge;
    private TextView pointsChallenge;
    private TextView pointsChallengeReussi;
    private TextView pointsChallengeEtoiles;
    private ImageView etoile1;
    private ImageView etoile2;
    private ImageView etoile3;
    private TextView textVictoireChallenge;
    private TextView textRoundsAndTime;
    private Button continuerChallenge;
    private Button retourChallenge;
    private ConstraintLayout layoutEtoiles;

    private static final int HARD = 2;
    private static final int EASY = 1;

    /**
     * Colour table from Utils.melangeur, used to convert a challenge's stored solution and
     * attempts. The generators set it, and afficheChallengeAvecTentatives reuses it.
     */
    int[] listCodage;

    private boolean easy;

    /**
     * Starts with an empty progress list and the default skin. onCreate later replaces the skin
     * with the stored one or the challenge's.
     */
    public Jeu() {

        lsc = new ArrayList<>();
        skin = Constants.nbSkinDefault;

    }

    /**
     * Sets up the game from the intent: code length and mode, an optional challenge, views, touch
     * handlers and buttons. View positions are not known yet, so measuring and filling the game
     * are left to onWindowFocusChanged.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        // Easy mode has one button per colour and a code without repeated colours. Hard mode has
        // two buttons per colour.
        easy = intent.getBooleanExtra("NIVEAU", true);
        nbGuess = intent.getIntExtra("NBGUESS", 4);


        // Each code length has its own layout; a value other than 4, 5 or 6 sets no content view.
        switch (nbGuess) {
            case 4:
                setContentView(R.layout.activity_main6);
                break;
            case 5:
                setContentView(R.layout.activity_main7);
                break;
            case 6:
                setContentView(R.layout.activity_main9);
                break;
        }

        if (nbGuess != 6) {
            nbColors = 6;
        }


        // Recomputed because the field initializer used the default of 8 colours.
        nbTotalRubis = nbColors * 2;


        // Arrays sized from the field defaults are rebuilt now that nbGuess and nbColors are fixed
        // for this game.
        coordTrou = new float[2][nbGuess];
        presence = new ArrayList<>();
        coordPlaceIni = new float[2][nbColors];
        lastPosCoord = new float[2][nbColors];
        isRevealed = new boolean[nbGuess];
        for (int u = 0; u < nbGuess; u++) {
            isRevealed[u] = false;
        }

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();

        skin = preferences.getInt("skin", 0);


        removeAds = Constants.removeAds;

        initSound();

        // A challenge extra overrides the mode and skin given by the intent. A challenge skin of 0
        // falls back to the player's saved skin.
        if (intent.getParcelableExtra("challenge") != null) {
            isChallenge = true;
            challenge = intent.getParcelableExtra("challenge");
            easy = challenge.isEasy();
            constraintType = challenge.getConstraintType();
            idChallenge = challenge.getIdChallenge();
            constraintNumber = challenge.getConstraintLevel();
            // type is part of the preference keys for this challenge's save, elapsed time,
            // solution and progress list.
            type = constraintType == Constants.REFLEXION ? "reflexion" : "rapidite";
            skin = challenge.getSkin() == 0 ? preferences.getInt("skin", 0) : challenge.getSkin();
        }

        // Every hole starts empty.
        while (presence.size() < nbGuess) {
            presence.add(-1);
        }


        rubis1 = findViewById(R.id.rubis1);
        rubis2 = findViewById(R.id.rubis2);
        rubis3 = findViewById(R.id.rubis3);
        rubis4 = findViewById(R.id.rubis4);
        rubis5 = findViewById(R.id.rubis5);
        rubis6 = findViewById(R.id.rubis6);
        finish = findViewById(R.id.finish);
        reset = findViewById(R.id.reset);
        hint = findViewById(R.id.hint);
        scroll = findViewById(R.id.scroll0);
        rela = findViewById(R.id.scroll_conteur);
        constraint = findViewById(R.id.constraint_scroll);
        time = findViewById(R.id.time);
        invisible = findViewById(R.id.bouton_invisible);
        invisible2 = findViewById(R.id.bouton_invisible2);
        numero0 = findViewById(R.id.numero0);
        enigme1 = findViewById(R.id.enigme1);
        numero = findViewById(R.id.numero);
        centragePins = findViewById(R.id.text_test);
        pins1 = findViewById(R.id.pins1);
        fondGagne = findViewById(R.id.fond_victoire);
        menu = findViewById(R.id.retour_menu);
        replay = findViewById(R.id.rejouer);
        show = findViewById(R.id.show_game);
        coupe = findViewById(R.id.coupe);
        texteVictoire = findViewById(R.id.texte_victoire);
        texteRounds = findViewById(R.id.texte_round);
        textePoints = findViewById(R.id.texte_points);
        bandeau = findViewById(R.id.bandeau_rubis);

        // Easy mode: button ids 0..nbColors-1 each stand for their own colour, and every button is
        // routed to deplacement.
        if (easy) {
            lastPos = new boolean[nbColors];
            for (int y = 0; y < nbColors; y++) {
                lastPos[y] = false;
                // With 8 colours, buttons 7 and 8 are shown here. The layout leaves them hidden by
                // default.
                if (nbColors > 6) {
                    rubis7 = findViewById(R.id.rubis7);
                    rubis7.setVisibility(View.VISIBLE);
                    rubis8 = findViewById(R.id.rubis8);
                    rubis8.setVisibility(View.VISIBLE);
                }
            }


            rubis1.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return deplacement(view, motionEvent, 0);
                }
            });
            rubis2.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return deplacement(view, motionEvent, 1);
                }
            });
            rubis3.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return deplacement(view, motionEvent, 2);
                }
            });
            rubis4.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return deplacement(view, motionEvent, 3);
                }
            });
            rubis5.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return deplacement(view, motionEvent, 4);
                }
            });
            rubis6.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return deplacement(view, motionEvent, 5);
                }
            });
            if (nbColors > 6) {
                rubis7.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        return deplacement(view, motionEvent, 6);
                    }
                });
                rubis8.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        return deplacement(view, motionEvent, 7);
                    }
                });
            }

        } else {
            // Hard mode: there are 2*nbColors buttons, and id nbColors and above is the second
            // copy of colour id % nbColors. Every button is routed to deplacementHard.
            lastPos = new boolean[nbColors * 2];
            for (int y = 0; y < nbColors * 2; y++) {
                lastPos[y] = false;
            }
            // lastPosCoord needs one entry per button, which is twice the number of colours.
            lastPosCoord = new float[2][nbColors * 2];

            rubis7 = findViewById(R.id.rubis7);
            rubis7.setVisibility(View.VISIBLE);
            rubis8 = findViewById(R.id.rubis8);
            rubis8.setVisibility(View.VISIBLE);
            rubis9 = findViewById(R.id.rubis9);
            rubis9.setVisibility(View.VISIBLE);
            rubis10 = findViewById(R.id.rubis10);
            rubis10.setVisibility(View.VISIBLE);
            rubis11 = findViewById(R.id.rubis11);
            rubis11.setVisibility(View.VISIBLE);
            rubis12 = findViewById(R.id.rubis12);
            rubis12.setVisibility(View.VISIBLE);
            if (nbColors > 6) {
                rubis13 = findViewById(R.id.rubis13);
                rubis13.setVisibility(View.VISIBLE);
                rubis14 = findViewById(R.id.rubis14);
                rubis14.setVisibility(View.VISIBLE);
                rubis15 = findViewById(R.id.rubis15);
                rubis15.setVisibility(View.VISIBLE);
                rubis16 = findViewById(R.id.rubis16);
                rubis16.setVisibility(View.VISIBLE);
            }

            rubis1.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return deplacementHard(view, motionEvent, 0);
                }
            });
            rubis2.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return deplacementHard(view, motionEvent, 1);
                }
            });
            rubis3.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return deplacementHard(view, motionEvent, 2);
                }
            });
            rubis4.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return deplacementHard(view, motionEvent, 3);
                }
            });
            rubis5.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return deplacementHard(view, motionEvent, 4);
                }
            });
            rubis6.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return deplacementHard(view, motionEvent, 5);
                }
            });
            rubis7.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return deplacementHard(view, motionEvent, 6);
                }
            });
            rubis8.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return deplacementHard(view, motionEvent, 7);
                }
            });
            rubis9.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return deplacementHard(view, motionEvent, 8);
                }
            });
            rubis10.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return deplacementHard(view, motionEvent, 9);
                }
            });
            rubis11.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return deplacementHard(view, motionEvent, 10);
                }
            });
            rubis12.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return deplacementHard(view, motionEvent, 11);
                }
            });
            if (nbColors > 6) {
                if (rubis13 != null) {

                    rubis13.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            return deplacementHard(view, motionEvent, 12);
                        }
                    });
                    rubis14.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            return deplacementHard(view, motionEvent, 13);
                        }
                    });
                    rubis15.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            return deplacementHard(view, motionEvent, 14);
                        }
                    });
                    rubis16.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            return deplacementHard(view, motionEvent, 15);
                        }
                    });
                }


            }
        }

        // Reset starts a new game and may then show the rate dialog, the purchase dialog or an
        // interstitial through affichePub.
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                resetJeu();
                son_bouton.start();
                affichePub();

            }
        });
        hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                son_bouton.start();
                animationHint();
            }

        });
        // Replay fades the victory panel out, then starts a new game the same way as reset.
        replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                son_bouton.start();
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.transp_anim);
                coupe.startAnimation(animation);
                texteVictoire.startAnimation(animation);
                texteRounds.startAnimation(animation);
                textePoints.startAnimation(animation);
                menu.startAnimation(animation);
                replay.startAnimation(animation);
                fondGagne.startAnimation(animation);
                show.startAnimation(animation);

                resetJeu();
                affichePub();
            }
        });

        // Toggles the end panel. The button background shows the action available next.
        show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isShown) {
                    animationHide(isShown);
                    show.setBackground(getDrawable(R.drawable.bouton_hide));

                    isShown = false;

                } else {
                    animationHide(isShown);
                    show.setBackground(getDrawable(R.drawable.bouton_show));

                    isShown = true;

                }
            }
        });

        // The finish button uses a touch listener so that the press can darken it and the release
        // can submit.
        finish.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

                    Log.d("SOLUTIONNNN", "" + solution.toString());
                    {
                        finish.setBackground(finish_clair);
                        // A row is scored only when no hole is empty. The press has already shown
                        // a toast about empty holes.
                        if (!presence.contains(-1)) {


                            ArrayList<Integer> resultats = comparer();


                            // compt counts submitted rows. Setting isFauxPasAbuser allows the next
                            // hint.
                            compt++;
                            isFauxPasAbuser = true;

                            // Every fifth submitted row bounces the hint button.
                            if (compt % 5 == 0) {
                                CustomAnimation.bounce(hint);
                            }
                            // Win: every entry of the sorted result is 2.
                            if (verifier(resultats) == true) {


                                son_victoire.start();
                                time.stop();
                                // The hint marks are cleared, and animationFin then shows the
                                // whole code in the top row.
                                for (int r = 0; r < nbGuess; r++) {
                                    isRevealed[r] = false;
                                }
                                // The chronometer text is "HH:MM:SS" followed by two spaces.
                                // Splitting on a space and taking the first part gives the time
                                // alone.
                                stockageDonnees(compt, time.getText().toString().split(" ")[0]);
                                int tempsEnSec = Utils.convertionTime(time.getText().toString().split(" ")[0]);
                                animationFin();
                                creationDeBarre(resultats);
                                numero0.setText("");
                                invisible.setVisibility(View.VISIBLE);
                                invisible2.setVisibility(View.VISIBLE);

                                if (isChallenge) {
                                    isWin = true;
                                    timeChallenge.stop();
                                    int nbEtoiles = calculEtoiles();
                                    // Points depend on the row count, the seconds and the number
                                    // of hints stored for this mode and code length.
                                    points = Utils.calculPoints(compt, tempsEnSec, easy ? preferences.getInt("gameStat_hints_E" + nbGuess, 0) : preferences.getInt("gameStat_hints_H" + nbGuess, 0), easy, nbGuess);

                                    if (hintAskedChallenge == true) {
                                        points = 0;
                                        nbEtoiles = 0;
                                    }
                                    hintAskedChallenge = false;

                                    // The challenge total adds the success bonus and a bonus per
                                    // star. With two stars, for example, it sends points +
                                    // POINTS_REUSSI + 2 * POINTS_ETOILE.
                                    Utils.sendGameStatChallenge(compt, tempsEnSec, points + Constants.POINTS_REUSSI + (Constants.POINTS_ETOILE * nbEtoiles), easy, nbGuess, idChallenge, nbEtoiles, Jeu.this);
                                    animationVictoireChallenge(nbEtoiles);
                                    invisible.setVisibility(View.INVISIBLE);
                                    // In the row-counting kind, the winning row also takes one off
                                    // the counter shown.
                                    if (constraintType == Constants.REFLEXION) {
                                        int tempstimeChallenge = (Integer.valueOf(timeChallenge.getText().toString())) - 1;
                                        timeChallenge.setText(String.valueOf(tempstimeChallenge));

                                    }

                                    // A won challenge no longer needs its saved rows or its row
                                    // counter.
                                    editor.remove("Save_" + type + challenge.getLevel());
                                    editor.apply();


                                    if (constraintType == Constants.REFLEXION) {
                                        editor.remove("reflexion" + challenge.getLevel());
                                        editor.apply();
                                    }

                                } else {
                                    points = Utils.calculPoints(compt, tempsEnSec, easy ? preferences.getInt("gameStat_hints_E" + nbGuess, 0) : preferences.getInt("gameStat_hints_H" + nbGuess, 0), easy, nbGuess);


                                    // A classic game records the stat locally and sends it when
                                    // online.
                                    sendGameStat(compt, tempsEnSec, points);

                                    animationVictoire();
                                    // Removing the save makes the next launch of this mode and
                                    // size start fresh.
                                    if (easy) {
                                        editor.remove("Save_E" + nbGuess);
                                        editor.apply();
                                    } else {
                                        editor.remove("Save_H" + nbGuess);
                                        editor.apply();
                                    }

                                }


                                // Hint records are kept per mode and code length, and they are
                                // dropped once the code is found.
                                if (easy) {
                                    editor.remove("save_hints_E" + nbGuess);
                                    editor.remove("gameStat_hints_E" + nbGuess);
                                    editor.apply();
                                } else {
                                    editor.remove("save_hints_H" + nbGuess);
                                    editor.remove("gameStat_hints_H" + nbGuess);
                                    editor.apply();
                                }


                            } else {
                                // Wrong row: it is appended to the save before it is drawn, so a
                                // restart replays it.
                                son_bulle.start();
                                sauvegarde();
                                creationDeBarre(resultats);
                                // The label shows the number of the next row.
                                numero0.setText(Integer.toString(compt + 1));
                                // In the row-counting challenge each wrong row lowers the counter.
                                // At 1 the counter turns red with the default skin, and at 0 the
                                // loss panel opens, since isWin is still false.
                                if (isChallenge == true && constraintType == Constants.REFLEXION) {

                                    int tempstimeChallenge = (Integer.valueOf(timeChallenge.getText().toString())) - 1;
                                    timeChallenge.setText(String.valueOf(tempstimeChallenge));
                                    if (tempstimeChallenge == 1 && skin == 0) {
                                        timeChallenge.setBackground(getResources().getDrawable(R.drawable.bouton_menu_rouge));
                                    }
                                    if (tempstimeChallenge <= 0) {
                                        animationVictoireChallenge(0);

                                    }

                                }


                            }

                        }


                    }
                } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // The pressed state darkens the button. Pressing with an empty hole only shows
                    // a toast, because the release will not submit.
                    finish.setBackground(finish_fonce);

                    if (presence.contains(-1)) {

                        Toast toast = Toast.makeText(context, R.string.toast_finish, Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }

                return true;
            }

        });


        // Going back to the menu discards the save and at once generates and stores a new code for
        // this mode and size.
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                son_bouton.start();
                if (easy) {
                    editor.remove("Save_E" + nbGuess);
                    editor.apply();
                    solution = generateur();
                } else {
                    editor.remove("Save_H" + nbGuess);
                    editor.apply();
                    solution = generateurHard();
                }

                Intent intent = new Intent(Jeu.this, ChoixLevel.class);
                startActivity(intent);
                // mInterstitialAd is created only when ads are enabled, so removeAds is checked
                // first.
                if (!Constants.removeAds && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    FirebaseAnalytics.getInstance(Jeu.this).logEvent("ad_view", null);

                }
            }
        });

        // txt_vide_scroll_copie starts non-null, so the first row is anchored under the enigme
        // bar. resetJeu nulls it so that creationDeBarre adds a spacer first.
        txt_vide_scroll = findViewById(R.id.positio_enigme);
        txt_vide_scroll_copie = new TextView(constraint.getContext());
        txt_vide_scroll_copie.setText("");


        // Ad objects are created only when ads are not removed, and the other ad calls check the
        // same flag.
        if (!Constants.removeAds) {
            adInit();
            MyRewardedVideo.getInstance(this).setRewardedVideoAdListener(this);
            MyRewardedVideo.getInstance(this).loadRewardedVideoAd();
        }


        // Challenge views are bound before changeSkin runs, because changeSkin styles them.
        initChallenge();
        initListsTrousEtRubis();

        // The skin is applied now that listImageRubis and the hole lists are filled.
        changeSkin(skin);
    }

    //Au premier lancement (boolean "boo", inversé dans onWindowFocusChanged), les chronos sont réinitialisés ; le temps sauvegardé est ensuite repris.
    @Override
    protected void onResume() {
        super.onResume();
        MyRewardedVideo.getInstance(this).setRewardedVideoAdListener(this);
        // razTime installs the HH:MM:SS tick listener. The countdown listener is needed only for
        // the timed challenge.
        if (boo == true) {
            razTime();
            if (isChallenge == true && constraintType == Constants.RAPIDITE) {
                razTimeChallenge();
            }

        }

        // Saved elapsed times are kept per challenge kind and level.
        if (isChallenge) {
            long chronoSauvegarde = 0;
            // Saved elapsed time is reused on a later resume of this game, or when a saved
            // position exists for this challenge level. Otherwise the clock starts from zero.
            if (!boo || !preferences.getString("Save_" + type + challenge.getLevel(), "").equals("")) {
                chronoSauvegarde = preferences.getLong("chrono_" + type + challenge.getLevel(), 0);
                editor.remove("chrono_" + type + challenge.getLevel());
                editor.apply();
            }
            // Setting the base to now minus the saved elapsed time makes the chronometer go on
            // from where it was. For example, 90000 ms saved shows 00:01:30.
            time.setBase(SystemClock.elapsedRealtime() - chronoSauvegarde);
            time.start();
            if (constraintType == Constants.RAPIDITE) {
                timeChallenge.setBase(SystemClock.elapsedRealtime() - chronoSauvegarde);
                timeChallenge.start();

            }
            // The row counter is stored under "reflexion" + level. A stored 0 counts as absent, so
            // the counter restarts at the challenge limit, and that value is stored for onPause to
            // update.
            if (constraintType == Constants.REFLEXION) {
                if (preferences.getInt("reflexion" + challenge.getLevel(), 0) != 0) {
                    int saveReflexion = preferences.getInt("reflexion" + challenge.getLevel(), challenge.getConstraintLevel());
                    timeChallenge.setText(String.valueOf(saveReflexion));
                } else {
                    int tempstimeChallenge = challenge.getConstraintLevel();
                    editor.putInt("reflexion" + challenge.getLevel(), tempstimeChallenge);
                    editor.apply();
                    timeChallenge.setText(String.valueOf(tempstimeChallenge));
                }
            }
        } else {
            if (easy) {
                // A first start with no saved rows begins at zero. Otherwise the stored elapsed
                // time is used and then removed, so it cannot be applied twice.
                if (boo && preferences.getString("Save_E" + nbGuess, "").equals("")) {
                    time.setBase(SystemClock.elapsedRealtime() - 0);

                } else {
                    time.setBase(SystemClock.elapsedRealtime() - (preferences.getLong("chrono_E" + nbGuess, 0)));
                    editor.remove("chrono_E" + nbGuess);
                    editor.apply();
                }

            } else {
                if (boo && preferences.getString("Save_H" + nbGuess, "").equals("")) {
                    time.setBase(SystemClock.elapsedRealtime() - 0);
                } else {
                    time.setBase(SystemClock.elapsedRealtime() - (preferences.getLong("chrono_H" + nbGuess, 0)));
                    editor.remove("chrono_H" + nbGuess);
                    editor.apply();
                }

            }
            time.start();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The elapsed time (now minus base) is stored so that onResume can rebuild the base.
        time.stop();
        if (isChallenge) {
            if (constraintType == Constants.RAPIDITE) {
                timeChallenge.stop();
            }

            if (constraintType == Constants.REFLEXION) {
                // The counter is saved only while its key holds a nonzero value, which onResume
                // writes.
                if (preferences.getInt("reflexion" + challenge.getLevel(), 0) != 0) {
                    editor.putInt("reflexion" + challenge.getLevel(), Integer.valueOf(timeChallenge.getText().toString()));
                    editor.apply();

                }
            }
            editor.putLong("chrono_" + type + challenge.getLevel(), SystemClock.elapsedRealtime() - time.getBase());
            editor.apply();

        } else {
            if (easy) {
                editor.putLong("chrono_E" + nbGuess, SystemClock.elapsedRealtime() - time.getBase());
                editor.apply();
            } else {
                editor.putLong("chrono_H" + nbGuess, SystemClock.elapsedRealtime() - time.getBase());
                editor.apply();
            }
        }
    }

    /**
     * In a challenge, back opens the challenge table for this kind instead of the previous screen.
     * affichePub runs in both cases.
     */
    @Override
    public void onBackPressed() {
        affichePub();
        if (isChallenge == true) {
            Intent intent = new Intent(Jeu.this, TableauChallenges.class);
            intent.putExtra("challenge_type", constraintType);
            startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Does its work once, on the first focus, because view positions and heights are known only
     * after layout.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (boo) {
            // Records the reserve spot of each colour. The loop runs nbColors times, over the
            // first button of each colour.
            for (int k = 0; k < coordPlaceIni[0].length; k++) {
                coordPlaceIni[0][k] = listImageRubis.get(k).getX();
                coordPlaceIni[1][k] = listImageRubis.get(k).getY();
                lastPosCoord[0][k] = listImageRubis.get(k).getX();
                lastPosCoord[1][k] = listImageRubis.get(k).getY();
                // In hard mode the second button of colour k, with id k + nbColors, starts at the
                // same reserve spot as the first.
                if (!easy) {
                    lastPosCoord[0][k + nbTotalRubis / 2] = coordPlaceIni[0][k];
                    lastPosCoord[1][k + nbTotalRubis / 2] = coordPlaceIni[1][k];
                }

            }


            for (int j = 0; j < coordTrou[0].length; j++) {
                if (j < nbGuess) {
                    coordTrou[0][j] = listTrou.get(j).getX();
                    coordTrou[1][j] = listTrou.get(j).getY();
                }
            }


            // The scroll view plus its inner container give the offset between screen x and row x.
            xMarge = scroll.getX() + rela.getX();

            height = enigme1.getHeight();

            //Lance les animations de début: anim de remplissage
            animationDebut(4);

            finish_clair = getResources().getDrawable(R.drawable.finish_clair);
            finish_fonce = getResources().getDrawable(R.drawable.finish_fonce);


            //Lance les animations de début: anim d'apparition des bandeaux
            animationBandeau();

            // Text sizes are set in pixels as fractions of measured view heights, so they scale
            // with the layout.
            time.setTextSize(TypedValue.COMPLEX_UNIT_PX, time.getHeight() * 0.66f);
            texteVictoire.setTextSize(TypedValue.COMPLEX_UNIT_PX, fondGagne.getHeight() * 0.062f);
            texteRounds.setTextSize(TypedValue.COMPLEX_UNIT_PX, fondGagne.getHeight() * 0.049f);
            textePoints.setTextSize(TypedValue.COMPLEX_UNIT_PX, fondGagne.getHeight() * 0.057f);
            menu.setTextSize(TypedValue.COMPLEX_UNIT_PX, menu.getHeight() * 0.4f);
            replay.setTextSize(TypedValue.COMPLEX_UNIT_PX, replay.getHeight() * 0.4f);
            show.setTextSize(TypedValue.COMPLEX_UNIT_PX, replay.getHeight() * 0.4f);
            String rockBoldFont = "fonts/rockb.ttf";
            String rockFont = "fonts/ROCK.TTF";
            Typeface font = Typeface.createFromAsset(getAssets(), rockBoldFont);
            Typeface fontRock = Typeface.createFromAsset(getAssets(), rockFont);
            final int Blanc_gris = getResources().getColor(R.color.blanc_gris);
            final int rouge_victoire = getResources().getColor(R.color.victoire);
            final int blanc = getResources().getColor(R.color.blanc);
            texteVictoire.setTypeface(font);
            texteVictoire.setTextColor(rouge_victoire);
            texteRounds.setTypeface(fontRock);
            texteRounds.setTextColor(Blanc_gris);
            textePoints.setTypeface(font);
            textePoints.setTextColor(blanc);

            // The saved rows for this game decide how it starts.
            final String levelSolution;
            if (isChallenge) {
                levelSolution = preferences.getString("Save_" + type + challenge.getLevel(), "");
                textVictoireChallenge.setTextSize(TypedValue.COMPLEX_UNIT_PX, fondGagne.getHeight() * 0.052f);
                pointsChallenge.setTextSize(TypedValue.COMPLEX_UNIT_PX, fondGagne.getHeight() * 0.054f);
                textRoundsAndTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, fondGagne.getHeight() * 0.048f);
                pointsChallengeReussi.setTextSize(TypedValue.COMPLEX_UNIT_PX, fondGagne.getHeight() * 0.035f);
                pointsChallengeEtoiles.setTextSize(TypedValue.COMPLEX_UNIT_PX, fondGagne.getHeight() * 0.035f);
                challengeType.setTextSize(TypedValue.COMPLEX_UNIT_PX, challengeType.getHeight() * 0.6f);
                timeChallenge.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeChallenge.getHeight() * 0.6f);
                level.setTextSize(TypedValue.COMPLEX_UNIT_PX, level.getHeight() * 0.5f);
                levelVictoire.setTextSize(TypedValue.COMPLEX_UNIT_PX, fondGagne.getHeight() * 0.05f);
                continuerChallenge.setTextSize(TypedValue.COMPLEX_UNIT_PX, replay.getHeight() * 0.38f);
                retourChallenge.setTextSize(TypedValue.COMPLEX_UNIT_PX, replay.getHeight() * 0.38f);
                textVictoireChallenge.setTypeface(font);
                textRoundsAndTime.setTypeface(fontRock);
                textRoundsAndTime.setTextColor(Blanc_gris);
                pointsChallenge.setTypeface(font);
                pointsChallenge.setTextColor(blanc);
                challengeType.setTextColor(blanc);
                level.setTextColor(blanc);

            } else if (easy) {
                levelSolution = preferences.getString("Save_E" + nbGuess, "");
            } else {
                levelSolution = preferences.getString("Save_H" + nbGuess, "");
            }

            // A saved game: the stored code is loaded first, because addAttemptsPlayed scores each
            // replayed row against it.
            if (!levelSolution.equals("")) {
                addSolution();
                addAttemptsPlayed(levelSolution);
            } else if (levelSolution.equals("") && isChallenge == true && challenge.getAttempts() != null && !challenge.getAttempts().isEmpty()) {
                afficheChallengeAvecTentatives(levelSolution);
            } else {
                // A fresh game: a new code is generated and stored. solution is filled here,
                // before any tick posted by animationDebut above reads it.
                generateSolution();
            }

            boo = false;
        }


    }


    /**
     * Drag handler for easy mode. idRubis is the button index, which is also the colour index. The
     * method returns true so that MOVE and UP events keep arriving.
     */
    public boolean deplacement(final View view, final MotionEvent motionEvent, final int idRubis) {


        ImageButton bouton = (ImageButton) view;
        float rawX = motionEvent.getRawX();
        // The button is centred horizontally on the finger, with its bottom edge at the finger, so
        // it is drawn above the finger.
        float xWitdh = rawX - (bouton.getWidth() / 2f);
        float rawY = motionEvent.getRawY();
        float yHeight = rawY - bouton.getHeight();
        // The button width is the distance unit. A tap must move less than one width, and a drop
        // must land within 0.9 of a width from a slot.
        float diag = bouton.getWidth();


        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {

            bouton.setX(xWitdh);
            bouton.setY(yHeight);

            bouton.bringToFront();
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {


            // Two players of the same sound take turns on each release.
            if (son == true) {
                son_rubis.start();
            } else {
                son_rubis2.start();
            }
            son = !son;
            float distance = distance(xIni, yIni, xWitdh, yHeight);

            // Hole that holds this button now, or -1 when the button is in the reserve.
            int indexRubis = presence.indexOf(idRubis);


            // A tap is a move of less than one button width within 400 ms.
            if (distance < diag && System.currentTimeMillis() - t0 < 400) {

                bouton.bringToFront();
                // Tapping a placed button sends it back to its reserve spot and frees its hole.
                // Tapping a reserve button fills the empty hole with the lowest index. When every
                // hole is full, the button returns to where it was.
                if (lastPos[idRubis]) {
                    presence.set(indexRubis, -1);
                    lastPos[idRubis] = false;
                    placement(idRubis, coordPlaceIni[0][idRubis], coordPlaceIni[1][idRubis]);
                } else if (presence.contains(-1)) {
                    int index = presence.indexOf(-1);
                    placement(idRubis, coordTrou[0][index], coordTrou[1][index]);
                    presence.set(index, idRubis);
                    lastPos[idRubis] = true;
                } else {
                    placement(idRubis, lastPosCoord[0][idRubis], lastPosCoord[1][idRubis]);
                }

            } else {

                // A drag looks for the slot nearest the drop point. t is nbColors + hole for a
                // hole, a value below nbColors for the reserve, or -1 when every slot is too far.
                int t = distanceTrou(idRubis, xWitdh, yHeight, diag);
                if (t >= 0) {
                    // For a hole, r is the hole index; for example, 6 colours and t = 9 give hole
                    // 3. For the reserve, r is the button's own colour spot.
                    int r = t % nbColors;
                    if (t > nbColors - 1) {

                        // The hole is taken by button k. If the dragged button came from another
                        // hole, the two swap: button 1 in hole 0 dragged onto hole 2, which holds
                        // button 4, turns presence [1,x,4,y] into [4,x,1,y]. Otherwise k goes back
                        // to its reserve spot.
                        if (presence.get(r) > -1) {

                            int k = presence.get(r);


                            if (lastPos[idRubis]) {
                                placement(k, lastPosCoord[0][idRubis], lastPosCoord[1][idRubis]);
                                presence.set(indexRubis, k);

                            } else {
                                placement(k, coordPlaceIni[0][k % nbColors], coordPlaceIni[1][k % nbColors]);
                                lastPos[k] = false;
                                lastPos[idRubis] = true;
                            }
                            placement(idRubis, coordTrou[0][r], coordTrou[1][r]);
                            presence.set(r, idRubis);

                        } else if (presence.get(r) == -1) {
                            // Empty hole: a button that was already placed moves there and frees
                            // its old hole, and a reserve button becomes placed.
                            if (lastPos[idRubis]) {
                                placement(idRubis, coordTrou[0][r], coordTrou[1][r]);
                                presence.set(indexRubis, -1);
                                presence.set(r, idRubis);

                            } else {
                                lastPos[idRubis] = true;
                                placement(idRubis, coordTrou[0][r], coordTrou[1][r]);
                                presence.set(r, idRubis);
                            }

                        }
                    } else {
                        // Dropped nearest the reserve: the button frees its hole if it had one and
                        // goes back to its colour spot.
                        if (lastPos[idRubis]) {
                            presence.set(indexRubis, -1);
                        }
                        lastPos[idRubis] = false;
                        placement(idRubis, coordPlaceIni[0][r], coordPlaceIni[1][r]);

                    }

                } else {
                    // Nothing within reach: the button snaps back to its last position.
                    placement(idRubis, lastPosCoord[0][idRubis], lastPosCoord[1][idRubis]);
                }
            }

        } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            t0 = System.currentTimeMillis();
            xIni = xWitdh;
            yIni = yHeight;
        }
        return true;
    }

    /**
     * Moves button id to (dx, dy) at once and plays a 200 ms slide from its old spot. The
     * animation starts offset by old minus new and ends at zero, so moving from x = 100 to 300
     * starts at -200 and slides right. The target is stored in lastPosCoord as the button's
     * resting position.
     */
    public void placement(int id, float dx, float dy) {

        ImageButton image = listImageRubis.get(id);
        TranslateAnimation antranslation = new TranslateAnimation(-dx + image.getX(), 0, -dy + image.getY(), 0);
        antranslation.setDuration(200);
        antranslation.setFillAfter(false);
        image.startAnimation(antranslation);
        image.setX(dx);
        image.setY(dy);

        lastPosCoord[0][id] = dx;
        lastPosCoord[1][id] = dy;
    }

    /**
     * Returns each button that sits in a hole to its colour's reserve spot and empties every hole.
     * In hard mode, id % nbColors maps a second copy to the spot of its colour.
     */
    public void razRubis() {
        for (int i = 0; i < presence.size(); i++) {
            int num = presence.get(i);
            if (num > -1) {
                placement(num, coordPlaceIni[0][num % nbColors], coordPlaceIni[1][num % nbColors]);
                presence.set(i, -1);
                lastPos[num] = false;
            }

        }
    }

    /**
     * Finds the slot nearest the drop point. Any reserve spot counts as the button's own colour
     * spot, returned as idRubis % nbColors, and hole j is returned as j + nbColors. The loop runs
     * over the colours and also checks hole j while j < nbGuess, which covers all holes because
     * nbGuess is at most nbColors.
     */
    public int distanceTrou(final int idRubis, float xWitdh, float yHeight, float diag) {
        int key = 0;
        float min = Float.POSITIVE_INFINITY;
        int trouducul = coordTrou[0].length;

        for (int j = 0; j < coordPlaceIni[0].length; j++) {
            float test = distance(coordPlaceIni[0][j], coordPlaceIni[1][j], xWitdh, yHeight);
            if (min > test) {
                min = test;
                key = idRubis % nbColors;
            }

            if (j < trouducul) {
                float test2 = distance(coordTrou[0][j], coordTrou[1][j], xWitdh, yHeight);
                if (min > test2) {
                    min = test2;
                    key = j + nbColors;
                }

            }

        }

        // A nearest slot farther than 0.9 of a button width means no target. With a 100 px button,
        // a slot 95 px away returns -1.
        if (min > 0.9 * diag) {
            key = -1;
        }

        return key;
    }

    /**
     * Euclidean distance between two points, in screen pixels.
     */
    public float distance(float xTrou, float yTrou, float xEnd, float yEnd) {

        float subx = xTrou - xEnd;
        float suby = yTrou - yEnd;
        return (float) Math.sqrt((subx * subx) + (suby * suby));
    }

    /**
     * Builds and stores the hard-mode code. A challenge with a predefined solution is converted
     * through listCodage; otherwise genereSolution(HARD) lets a colour appear twice. The code is
     * saved as colour indexes joined by ':' with a trailing ':', so [3,0,3,1] gives "3:0:3:1:".
     * commit writes it before the method returns.
     */
    public ArrayList<Integer> generateurHard() {
        ArrayList<Integer> solution = new ArrayList<>();
        solution.clear();

        String solutionSerialisee = "";
        if (isChallenge == true && challenge.getSolution() != null && !challenge.getSolution().isEmpty()) {

            listCodage = Utils.melangeur(nbColors);
            solution = Utils.convertisseurSolution(challenge.getSolution(), listCodage);
            for (int couleur : solution) {
                solutionSerialisee = solutionSerialisee + couleur + ":";
            }
            editor.putString("solution_" + type + challenge.getLevel(), solutionSerialisee);
            editor.commit();

        } else {
            solution = genereSolution(HARD);

            for (int couleur : solution) {
                solutionSerialisee = solutionSerialisee + (couleur) + ":";
            }

            if (isChallenge == false) {
                editor.putString("solution_H" + nbGuess, solutionSerialisee);
                editor.commit();
            } else {
                editor.putString("solution_" + type + challenge.getLevel(), solutionSerialisee);
                editor.commit();
            }
        }

        return solution;
    }

    /**
     * Builds a random code by shuffling a pool of colours and taking the first nbGuess. In HARD
     * mode each colour is in the pool twice, so a colour repeats at most twice. Otherwise all colours
     * in the code differ. Example: 6 colours and 4 holes in easy mode give 4 distinct colours out
     * of 6.
     */
    public ArrayList<Integer> genereSolution(int mode) {

        ArrayList<Integer> solution = new ArrayList<>();
        ArrayList<Integer> tableau = new ArrayList<>();

        for (int i = 0; i < nbColors; i++) {
            tableau.add(i);
            if (mode == HARD) {
                tableau.add(i);
            }

        }

        // Only the first nbGuess entries of the shuffled pool are used. nbGuess is at most
        // nbColors, so the pool is always long enough.
        Collections.shuffle(tableau);
        for (int j = 0; j < nbGuess; j++) {
            solution.add(tableau.get(j));

        }
        return solution;
    }

    /**
     * Easy-mode counterpart of generateurHard. It uses genereSolution(EASY), so no colour repeats,
     * and stores the code under solution_E + nbGuess outside challenges.
     */
    public ArrayList<Integer> generateur() {
        ArrayList<Integer> solution = new ArrayList<>();
        solution.clear();
        String solutionSerialisee = "";
        if (isChallenge == true && challenge.getSolution() != null && !challenge.getSolution().isEmpty()) {

            listCodage = Utils.melangeur(nbColors);
            solution = Utils.convertisseurSolution(challenge.getSolution(), listCodage);
            for (int couleur : solution) {
                solutionSerialisee = solutionSerialisee + couleur + ":";
            }
            editor.putString("solution_" + type + challenge.getLevel(), solutionSerialisee);
            editor.commit();

        } else {
            solution = genereSolution(EASY);

            for (int couleur : solution) {
                solutionSerialisee = solutionSerialisee + (couleur) + ":";
            }

            if (isChallenge == false) {
                editor.putString("solution_E" + nbGuess, solutionSerialisee);
                editor.commit();
            } else {
                editor.putString("solution_" + type + challenge.getLevel(), solutionSerialisee);
                editor.commit();
            }
        }
        return solution;
    }


    /**
     * Scores the current row against solution, one entry per hole: 2 for the right colour in the
     * right hole, 1 for a colour of the code in the wrong hole, 0 otherwise. presence holds button
     * ids, and % (nbTotalRubis / 2), which equals % nbColors, turns each id into a colour.
     */
    public ArrayList<Integer> comparer() {
        ArrayList<Integer> list = new ArrayList<>();

        for (int i = 0; i < solution.size(); i++) {
            if (solution.get(i).equals(presence.get(i) % (nbTotalRubis / 2))) {
                list.add(2);
            } else if (solution.contains(presence.get(i) % (nbTotalRubis / 2))) {

                // A colour that appears once in the code scores 1 when misplaced only if no
                // earlier hole repeats that colour and no later hole has it exactly placed, so
                // that single occurrence is counted once. For example, code [1,2,3,4] against
                // colours [1,1,5,6] gives 2 for hole 0 and 0 for hole 1.
                if (!isDuplicate(presence.get(i))) {
                    boolean test = false;
                    for (int y = 0; y < i; y++) {
                        if (presence.get(y) % nbColors == presence.get(i) % nbColors) {
                            test = true;
                        }

                    }

                    for (int y = i + 1; y < solution.size(); y++) {
                        if (presence.get(y) % nbColors == presence.get(i) % nbColors) {
                            if (solution.get(y).equals(presence.get(y) % (nbTotalRubis / 2))) {
                                test = true;

                            }
                        }

                    }


                    if (test == false) {

                        list.add(1);
                    } else {

                        list.add(0);
                    }
                } else {
                    // A colour that appears more than once in the code always scores 1 when
                    // misplaced.
                    list.add(1);
                }
            } else {
                list.add(0);
            }
        }
        // Sorted in descending order, so the pins show counts only and not which hole each belongs
        // to. For example, [0,2,1,2] becomes [2,2,1,0].
        Collections.sort(list, Collections.<Integer>reverseOrder());

        return list;

    }


    /**
     * True when every entry is 2, meaning the row matches the code.
     */
    public boolean verifier(ArrayList<Integer> tableau) {
        boolean test = true;
        for (int z : tableau) {
            if (z != 2)
                test = false;
        }

        return test;
    }


    /**
     * Drawable for the colour of a value in the current skin. The id of a hard-mode second copy
     * maps to its colour through % nbColors.
     */
    public int getImageRubis(int solution) {

        Skin skinObjet = Utils.getSkins(skin, nbColors, this);


        return skinObjet.getListRubis().get(solution % nbColors);


    }


    /**
     * Appends the submitted row to the history. It adds a bar below the previous one, the row
     * number, the chosen colours at the holes' x positions and the pins for tableau. It then
     * scrolls down and empties the holes for the next row. enigme1 moves to the new bar so that
     * the next row stacks under it.
     */
    public void creationDeBarre(ArrayList<Integer> tableau) {
        int img = R.drawable.barre_enigme;
        float bias = 0.925F;

        // Horizontal bias that places the pin box near the right end of the bar for each code
        // length.
        switch (nbGuess) {
            case 4:
                bias = 0.925F;
                break;
            case 5:
                bias = .933F;
                break;
            case 6:

                bias = .955F;
                break;
        }
        int x = enigme1.getId();
        if (txt_vide_scroll_copie == null) {

            //Code lorsque le scroll est vide
            ConstraintLayout.LayoutParams params1 = new ConstraintLayout.LayoutParams(txt_vide_scroll.getWidth(), (int) (txt_vide_scroll.getHeight() * 1.3));
            // The spacer is 1.3 times the height of txt_vide_scroll and anchored at enigme1's top.
            // The new bar is then placed below the spacer instead of below a row.
            txt_vide_scroll_copie = new TextView(constraint.getContext());
            txt_vide_scroll_copie.setTextSize(80);
            params1.topToTop = x;
            txt_vide_scroll_copie.setId(View.generateViewId());
            constraint.addView(txt_vide_scroll_copie, params1);
            x = txt_vide_scroll_copie.getId();

        }

        ImageView poutre = new ImageView(constraint.getContext());

        //Différence selon si on a un skin ou non, au moment de creer la barre de proposition
        if (skin == 0) {
            poutre.setImageResource(img);
        } else {
            poutre.setImageResource(Utils.getSkins(skin, nbColors, this).getBarreProposition());
        }

        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, enigme1.getHeight());
        params.topToBottom = x;
        poutre.setId(View.generateViewId());
        constraint.addView(poutre, params);

        enigme1 = poutre;
        // Divisor for the row-number text size, a little larger for 4 holes.
        double numDiv = 7.6;
        if (nbGuess == 4) {
            numDiv = 7.7;
        }

        //numero_barre
        TextView numero_barre = new TextView(constraint.getContext());
        numero_barre.setText(Integer.toString(compt));
        numero_barre.setTextSize((float) (findViewById(R.id.enigme).getHeight() / numDiv));
        numero_barre.setGravity(Gravity.CENTER);
        ConstraintLayout.LayoutParams params0 = new ConstraintLayout.LayoutParams(numero.getWidth(), numero.getHeight());
        params0.topToTop = enigme1.getId();
        params0.leftToLeft = numero.getId();
        params0.bottomToBottom = enigme1.getId();
        numero_barre.setId(View.generateViewId());
        constraint.addView(numero_barre, params0);
        numero_barre.bringToFront();


        //Placement des rubis sur la barre apres une proposition
        for (int j = 0; j < presence.size(); j++) {
            ImageView rub = new ImageView(constraint.getContext());
            ConstraintLayout.LayoutParams params2 = new ConstraintLayout.LayoutParams(rubis1.getWidth(), rubis1.getHeight());
            params2.topToTop = enigme1.getId();
            params2.bottomToBottom = enigme1.getId();
            // The hole's screen x minus xMarge lines each small ruby up with its hole.
            rub.setX(coordTrou[0][j] - xMarge);
            rub.setImageResource(getImageRubis(presence.get(j)));
            numero_barre.setId(View.generateViewId());
            constraint.addView(rub, params2);
            rub.bringToFront();


        }

        //Ajout du slot pour l'affichage des pins
        TextView centrage = new TextView(constraint.getContext());
        ConstraintLayout.LayoutParams params3 = new ConstraintLayout.LayoutParams(centragePins.getWidth(), centragePins.getHeight());
        params3.topToTop = enigme1.getId();
        params3.bottomToBottom = enigme1.getId();
        params3.rightToRight = enigme1.getId();
        params3.leftToLeft = enigme1.getId();

        params3.horizontalBias = bias;
        centrage.setId(View.generateViewId());
        constraint.addView(centrage, params3);


        ImageView pins = new ImageView(constraint.getContext());
        ConstraintLayout.LayoutParams params4 = new ConstraintLayout.LayoutParams(pins1.getWidth(), pins1.getHeight());
        params4.topToTop = centrage.getId();
        params4.leftToLeft = centrage.getId();
        pins.setId(View.generateViewId());
        // Pins read the sorted result in the order 0, 2, 1, (4), 3, (5). With the constraints
        // below, 4 holes show results 0 and 1 on the top row and 2 and 3 on the bottom row. 6
        // holes show 0 to 2 on top and 3 to 5 below.
        pins.setImageResource(getImagePins(tableau.get(0)));
        constraint.addView(pins, params4);

        ImageView pins2 = new ImageView(constraint.getContext());
        ConstraintLayout.LayoutParams params5 = new ConstraintLayout.LayoutParams(pins1.getWidth(), pins1.getHeight());
        if (nbGuess == 4) {
            params5.bottomToBottom = centrage.getId();
            params5.leftToLeft = centrage.getId();
        }
        if (nbGuess == 6) {
            params5.topToTop = centrage.getId();
            params5.rightToRight = centrage.getId();
        }
        if (nbGuess == 5) {
            params5.topToTop = centrage.getId();
            params5.rightToRight = centrage.getId();
            params5.leftToLeft = centrage.getId();
        }
        pins2.setId(View.generateViewId());
        pins2.setImageResource(getImagePins(tableau.get(2)));
        constraint.addView(pins2, params5);

        ImageView pins3 = new ImageView(constraint.getContext());
        ConstraintLayout.LayoutParams params6 = new ConstraintLayout.LayoutParams(pins1.getWidth(), pins1.getHeight());
        if (nbGuess != 5) {
            params6.topToTop = centrage.getId();
            params6.rightToRight = centrage.getId();
        }
        if (nbGuess == 6) {
            params6.leftToLeft = centrage.getId();
        }
        if (nbGuess == 5) {
            params6.bottomToBottom = centrage.getId();
            params6.leftToLeft = pins3.getId();
            params6.rightToLeft = pins2.getId();
        }

        pins3.setId(View.generateViewId());
        pins3.setImageResource(getImagePins(tableau.get(1)));
        constraint.addView(pins3, params6);
        int idPins5 = 0;
        if (nbGuess > 4) {


            ImageView pins5 = new ImageView(constraint.getContext());
            ConstraintLayout.LayoutParams params8 = new ConstraintLayout.LayoutParams(pins1.getWidth(), pins1.getHeight());
            if (nbGuess == 6) {
                params8.bottomToBottom = centrage.getId();
                params8.leftToLeft = pins3.getId();
            }
            if (nbGuess == 5) {
                params8.topToTop = centrage.getId();
                params8.rightToRight = centrage.getId();
            }
            pins5.setId(View.generateViewId());
            pins5.setImageResource(getImagePins(tableau.get(4)));
            constraint.addView(pins5, params8);

            idPins5 = pins5.getId();


        }

        ImageView pins4 = new ImageView(constraint.getContext());
        ConstraintLayout.LayoutParams params7 = new ConstraintLayout.LayoutParams(pins1.getWidth(), pins1.getHeight());
        params7.bottomToBottom = centrage.getId();
        if (nbGuess == 4) {
            params7.rightToRight = centrage.getId();
        }
        if (nbGuess == 6) {
            params7.leftToLeft = pins.getId();
        }
        if (nbGuess == 5) {
            params7.leftToRight = pins2.getId();

            params7.rightToLeft = idPins5;
        }

        pins4.setId(View.generateViewId());
        pins4.setImageResource(getImagePins(tableau.get(3)));
        constraint.addView(pins4, params7);
        if (nbGuess > 5) {


            ImageView pins6 = new ImageView(constraint.getContext());
            ConstraintLayout.LayoutParams params9 = new ConstraintLayout.LayoutParams(pins1.getWidth(), pins1.getHeight());
            params9.bottomToBottom = centrage.getId();
            params9.leftToLeft = pins2.getId();
            pins6.setId(View.generateViewId());
            pins6.setImageResource(getImagePins(tableau.get(5)));
            constraint.addView(pins6, params9);


        }


        // Posted so that the scroll runs after the new views are laid out.
        scroll.post(new Runnable() {
            public void run() {
                scroll.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
        // The holes are emptied for the next row.
        razRubis();


    }

    /**
     * Pin image for one result: 0 gives trou_pins, 1 gives trou_pins_blanc, and any other value,
     * which is 2 here, gives trou_pins_noir.
     */
    public int getImagePins(int x) {
        int imagePin = R.drawable.trou_pins_noir;

        if (x == 0) {
            imagePin = R.drawable.trou_pins;
        }

        if (x == 1) {
            imagePin = R.drawable.trou_pins_blanc;
        }

        return imagePin;

    }


    /**
     * Draws one replayed row when a saved game or a challenge's predefined attempts are restored.
     * It builds the same bar, rubies and pins as creationDeBarre, but uses the measured height and
     * skips the spacer, the scroll and the emptying of holes, which addAttemptsPlayed handles.
     * Setting isFauxPasAbuser lets the player ask for a hint right after a restore.
     */
    public void creationDeBarre2(ArrayList<Integer> tableau) {
        isFauxPasAbuser = true;

        int x = enigme1.getId();
        float bias = 0.955F;
        switch (nbGuess) {
            case 4:
                bias = 0.925F;
                break;
            case 5:
                bias = .933F;
                break;
            case 6:

                bias = .955F;
                break;
        }

        ImageView poutre = new ImageView(constraint.getContext());

        if (skin == 0) {
            poutre.setImageResource(R.drawable.barre_enigme);
        } else {
            poutre.setImageResource(Utils.getSkins(skin, nbColors, this).getBarreProposition());
        }

        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, height);
        params.topToBottom = x;
        poutre.setId(View.generateViewId());
        constraint.addView(poutre, params);

        enigme1 = poutre;


        //numero_barre
        double numDiv = 7.7;
        TextView numero_barre = new TextView(constraint.getContext());
        numero_barre.setText(Integer.toString(compt));
        numero_barre.setTextSize((float) (findViewById(R.id.enigme).getHeight() / numDiv));
        numero_barre.setGravity(Gravity.CENTER);
        ConstraintLayout.LayoutParams params0 = new ConstraintLayout.LayoutParams(numero.getWidth(), numero.getHeight());
        params0.topToTop = enigme1.getId();
        params0.leftToLeft = numero.getId();
        params0.bottomToBottom = enigme1.getId();
        numero_barre.setId(View.generateViewId());
        constraint.addView(numero_barre, params0);
        numero_barre.bringToFront();


        //Placement des rubis sur la barre apres une proposition
        for (int j = 0; j < presence.size(); j++) {
            ImageView rub = new ImageView(constraint.getContext());
            ConstraintLayout.LayoutParams params2 = new ConstraintLayout.LayoutParams(rubis1.getWidth(), rubis1.getHeight());
            params2.topToTop = enigme1.getId();
            params2.bottomToBottom = enigme1.getId();
            rub.setX(coordTrou[0][j] - xMarge);
            rub.setImageResource(getImageRubis(presence.get(j)));
            numero_barre.setId(View.generateViewId());
            constraint.addView(rub, params2);
            rub.bringToFront();


        }

        //Ajout du slot pour l'affichage des pins
        TextView centrage = new TextView(constraint.getContext());
        ConstraintLayout.LayoutParams params3 = new ConstraintLayout.LayoutParams(centragePins.getWidth(), centragePins.getHeight());
        params3.topToTop = enigme1.getId();
        params3.bottomToBottom = enigme1.getId();
        params3.rightToRight = enigme1.getId();
        params3.leftToLeft = enigme1.getId();

        params3.horizontalBias = bias;
        centrage.setId(View.generateViewId());
        constraint.addView(centrage, params3);


        ImageView pins = new ImageView(constraint.getContext());
        ConstraintLayout.LayoutParams params4 = new ConstraintLayout.LayoutParams(pins1.getWidth(), pins1.getHeight());
        params4.topToTop = centrage.getId();
        params4.leftToLeft = centrage.getId();
        pins.setId(View.generateViewId());

        pins.setImageResource(getImagePins(tableau.get(0)));
        constraint.addView(pins, params4);

        ImageView pins2 = new ImageView(constraint.getContext());
        ConstraintLayout.LayoutParams params5 = new ConstraintLayout.LayoutParams(pins1.getWidth(), pins1.getHeight());
        if (nbGuess == 4) {
            params5.bottomToBottom = centrage.getId();
            params5.leftToLeft = centrage.getId();
        }
        if (nbGuess == 6) {
            params5.topToTop = centrage.getId();
            params5.rightToRight = centrage.getId();
        }
        if (nbGuess == 5) {
            params5.topToTop = centrage.getId();
            params5.rightToRight = centrage.getId();
            params5.leftToLeft = centrage.getId();
        }
        pins2.setId(View.generateViewId());
        pins2.setImageResource(getImagePins(tableau.get(2)));
        constraint.addView(pins2, params5);

        ImageView pins3 = new ImageView(constraint.getContext());
        ConstraintLayout.LayoutParams params6 = new ConstraintLayout.LayoutParams(pins1.getWidth(), pins1.getHeight());
        if (nbGuess != 5) {
            params6.topToTop = centrage.getId();
            params6.rightToRight = centrage.getId();
        }
        if (nbGuess == 6) {
            params6.leftToLeft = centrage.getId();
        }
        if (nbGuess == 5) {
            params6.bottomToBottom = centrage.getId();
            params6.leftToLeft = pins3.getId();
            params6.rightToLeft = pins2.getId();
        }

        pins3.setId(View.generateViewId());
        pins3.setImageResource(getImagePins(tableau.get(1)));
        constraint.addView(pins3, params6);
        int idPins5 = 0;
        if (nbGuess > 4) {


            ImageView pins5 = new ImageView(constraint.getContext());
            ConstraintLayout.LayoutParams params8 = new ConstraintLayout.LayoutParams(pins1.getWidth(), pins1.getHeight());
            if (nbGuess == 6) {
                params8.bottomToBottom = centrage.getId();
                params8.leftToLeft = pins3.getId();
            }
            if (nbGuess == 5) {
                params8.topToTop = centrage.getId();
                params8.rightToRight = centrage.getId();
            }
            pins5.setId(View.generateViewId());
            pins5.setImageResource(getImagePins(tableau.get(4)));
            constraint.addView(pins5, params8);

            idPins5 = pins5.getId();


        }

        ImageView pins4 = new ImageView(constraint.getContext());
        ConstraintLayout.LayoutParams params7 = new ConstraintLayout.LayoutParams(pins1.getWidth(), pins1.getHeight());
        params7.bottomToBottom = centrage.getId();
        if (nbGuess == 4) {
            params7.rightToRight = centrage.getId();
        }
        if (nbGuess == 6) {
            params7.leftToLeft = pins.getId();
        }
        if (nbGuess == 5) {
            params7.leftToRight = pins2.getId();

            params7.rightToLeft = idPins5;
        }

        pins4.setId(View.generateViewId());
        pins4.setImageResource(getImagePins(tableau.get(3)));
        constraint.addView(pins4, params7);
        if (nbGuess > 5) {


            ImageView pins6 = new ImageView(constraint.getContext());
            ConstraintLayout.LayoutParams params9 = new ConstraintLayout.LayoutParams(pins1.getWidth(), pins1.getHeight());
            params9.bottomToBottom = centrage.getId();
            params9.leftToLeft = pins2.getId();
            pins6.setId(View.generateViewId());
            pins6.setImageResource(getImagePins(tableau.get(5)));
            constraint.addView(pins6, params9);


        }

    }


    //Animation de remplissage de la barre
    public void animationDebut(final int repet) {
        // Cycles colours through the hidden slots, then settles each slot on a blank ruby, or on
        // its code colour if that slot index is among the saved hints. With repet = 4 and 4 holes,
        // 16 ticks of 80 ms show colour k % nbColors, then 4 ticks of 250 ms settle slots 0 to 3.
        myHandler = new Handler();
        k = 0;
        final int nbRubis = nbGuess;
        String saved_hints;
        // Challenges do not restore hints. Classic games read the ':'-separated slot indexes that
        // showNewIndice stored.
        if (!isChallenge) {
            if (easy) {
                saved_hints = preferences.getString("save_hints_E" + nbGuess, "");
            } else {
                saved_hints = preferences.getString("save_hints_H" + nbGuess, "");
            }
        } else {
            saved_hints = "";
        }


        final ArrayList<Integer> tab_Int = new ArrayList<>();

        if (!saved_hints.equals("")) {
            String[] hint_solution = saved_hints.split(":");
            for (int t = 0; t < hint_solution.length; t++) {

                tab_Int.add(Integer.parseInt(hint_solution[t]));
            }
        }

        Runnable maRunnable = new Runnable() {
            @Override
            public void run() {
                if (k < repet * nbRubis) {

                    listeRubisBlanc[k % nbRubis].setImageResource(getImageRubis(k % nbColors));
                    listeRubisBlanc[k % nbRubis].setVisibility(View.VISIBLE);
                    myHandler.postDelayed(this, 80);
                } else if (k < repet * nbRubis + nbRubis) {

                    int img = R.drawable.rubis_blanc;
                    if (skin != 0) {
                        Skin skinRubisBlanc = Utils.getSkins(skin, nbGuess, Jeu.this);
                        img = skinRubisBlanc.getRubisBlanc();
                    }


                    // A restored hint shows the code colour and marks the slot as revealed, so
                    // testHint skips it.
                    if (tab_Int.contains(k % nbRubis)) {
                        img = getImageRubis(solution.get(k % nbRubis));
                        isRevealed[k % nbRubis] = true;
                    }

                    listeRubisBlanc[k % nbRubis].setImageResource(img);
                    myHandler.postDelayed(this, 250);

                } else {
                    myHandler.removeCallbacks(this);
                }
                k++;
            }


        };

        if (anim_debut == true) {
            myHandler.postDelayed(maRunnable, 650);
            anim_debut = false;
        } else {
            myHandler.postDelayed(maRunnable, 50);
        }

    }


    /**
     * Intro animation used on reset. It runs the same colour cycle at 100 ms and settles at 300
     * ms, always ending on blank rubies and then clearing isRevealed. It counts with k2 and sets k
     * to 100, which is past the end of any runnable counting with k (at most 4 × 6 + 6 = 30
     * ticks), so those stop on their next tick.
     */
    public void animationDebutBis(final int repet) {
        myHandler = new Handler();
        k2 = 0;
        k = 100;
        Runnable maRunnable = new Runnable() {
            @Override
            public void run() {

                if (k2 < repet * nbGuess) {

                    listeRubisBlanc[k2 % nbGuess].setImageResource(getImageRubis(k2 % nbColors));
                    listeRubisBlanc[k2 % nbGuess].setVisibility(View.VISIBLE);
                    myHandler.postDelayed(this, 100);
                } else if (k2 < repet * nbGuess + nbGuess) {

                    int img = R.drawable.rubis_blanc;
                    if (skin != 0) {
                        Skin skinRubisBlanc = Utils.getSkins(skin, nbGuess, Jeu.this);
                        img = skinRubisBlanc.getRubisBlanc();
                    }
                    listeRubisBlanc[k2 % nbGuess].setImageResource(img);
                    myHandler.postDelayed(this, 300);

                } else {
                    myHandler.removeCallbacks(this);

                    for (int y = 0; y < nbGuess; y++) {
                        isRevealed[y] = false;
                    }
                }
                k2++;
            }


        };

        if (anim_debut == true) {
            myHandler.postDelayed(maRunnable, 650);
            anim_debut = false;
        } else {
            myHandler.postDelayed(maRunnable, 50);
        }

    }


    /**
     * After 500 ms, shows the code colours in the hidden slots one by one, 300 ms apart.
     */
    public void animationFin() {

        myHandler = new Handler();
        k = 0;
        final int nbRubis = nbGuess;

        Runnable maRunnable = new Runnable() {
            @Override
            public void run() {
                if (k < nbRubis) {

                    listeRubisBlanc[k % nbRubis].setImageResource(getImageRubis(solution.get(k)));
                    myHandler.postDelayed(this, 300);
                } else {
                    myHandler.removeCallbacks(this);
                }
                k++;
            }
        };

        myHandler.postDelayed(maRunnable, 500);


    }

    /**
     * Installs a tick listener that formats the elapsed time as HH:MM:SS followed by two spaces,
     * then resets the chronometer to zero. For example, 3723500 ms gives h = 1, m = 2, s = 3 and
     * "01:02:03  ".
     */
    public void razTime() {
        time.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

            @Override
            public void onChronometerTick(Chronometer chronometer) {

                long temps = SystemClock.elapsedRealtime() - time.getBase();
                int h = (int) (temps / 3600000);
                long temps2 = temps - h * 3600000;
                int m = (int) temps2 / 60000;
                temps2 = temps2 - m * 60000;
                int s = (int) temps2 / 1000;

                String Sh, Sm, Ss;

                if (h < 10) {
                    Sh = "0" + h;
                } else {
                    Sh = h + "";
                }

                if (m < 10) {
                    Sm = "0" + m;
                } else {
                    Sm = m + "";
                }


                if (s < 10) {
                    Ss = "0" + s;
                } else {
                    Ss = s + "";
                }

                chronometer.setText(Sh + ":" + Sm + ":" + Ss + "  ");

            }
        });

        time.setBase(SystemClock.elapsedRealtime());
        time.setText("00:00:00");
    }

    /**
     * Turns timeChallenge into a countdown from the challenge limit in seconds, shown as MM:SS. A
     * 120 s limit after 45 s leaves 75000 ms, shown as "01:15".
     */
    public void razTimeChallenge() {
        timeChallenge.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

            @Override
            public void onChronometerTick(Chronometer chronometer) {

                long temps = (challenge.getConstraintLevel() * 1000) - (SystemClock.elapsedRealtime() - timeChallenge.getBase());
                int m = (int) temps / 60000;
                long resteSecondes = temps - (m * 60000);
                int s = (int) resteSecondes / 1000;

                String Sm, Ss;

                if (m < 10) {
                    Sm = "0" + m;
                } else {
                    Sm = m + "";
                }


                if (s < 10) {
                    Ss = "0" + s;
                } else {
                    Ss = s + "";
                }

                chronometer.setText(Sm + ":" + Ss);
                // Time is up: the countdown stops and the loss panel opens, since isWin is false.
                if (temps <= 0) {

                    timeChallenge.stop();
                    animationVictoireChallenge(0);
                }

                // With under ten seconds left, the default skin turns the counter red.
                if (temps <= 10000 && skin == 0) {
                    timeChallenge.setBackground(getResources().getDrawable(R.drawable.bouton_menu_rouge));
                }
            }


        });

        timeChallenge.setBase(SystemClock.elapsedRealtime());
        timeChallenge.setText("00:00");
    }

    /**
     * Starts a new game on the same screen. It clears the history views, returns the rubies,
     * replays the intro, restarts the chronometer and makes a new code.
     */
    public void resetJeu() {

        constraint.removeAllViews();
        compt = 0;
        numero0.setText("1");
        razRubis();

        for (int i = 0; i < nbGuess; i++) {
            isRevealed[i] = false;
        }

        isFauxPasAbuser = false;
        animationDebutBis(3);


        time.stop();
        razTime();
        time.start();

        // In a challenge, the countdown restarts or the row counter goes back to the limit. The
        // end panel is hidden and the save is removed.
        if (isChallenge) {
            if (constraintType == Constants.RAPIDITE) {

                timeChallenge.stop();
                razTimeChallenge();
                timeChallenge.start();
            } else {
                timeChallenge.setText(String.valueOf(constraintNumber));
            }

            timeChallenge.setBackground(getResources().getDrawable(R.drawable.bouton_challenge));
            layoutVictoireChallenge.setVisibility(View.GONE);
            invisibleChallenge.setVisibility(View.GONE);
            editor.remove("Save_" + type + challenge.getLevel());
            editor.apply();

            if (challenge.getAttempts() != null && !challenge.getAttempts().isEmpty()) {
                generateSolution();
                afficheChallengeAvecTentatives("");
            } else {
                generateSolution();
            }


        } else {
            // saveGame removes the save and the hint records, so the new game starts clean.
            saveGame();
            generateSolution();


            // Nulled so that the next creationDeBarre first adds a spacer to anchor rows in the
            // emptied layout.
            txt_vide_scroll_copie = null;
        }

        invisible.setVisibility(View.INVISIBLE);
        invisible2.setVisibility(View.INVISIBLE);
        finish.setEnabled(true);


        menu.setVisibility(View.INVISIBLE);
        replay.setVisibility(View.INVISIBLE);
        show.setVisibility(View.INVISIBLE);
        coupe.setVisibility(View.INVISIBLE);
        texteVictoire.setVisibility(View.INVISIBLE);
        texteRounds.setVisibility(View.INVISIBLE);
        textePoints.setVisibility(View.INVISIBLE);
        fondGagne.setVisibility(View.INVISIBLE);


    }

    /**
     * Shows the victory panel in three stages, 1400, 1800 and 2100 ms after the win. The row
     * count, time and points texts are set at once.
     */
    public void animationVictoire() {
        animation = AnimationUtils.loadAnimation(context, R.anim.transparent_anim);
        zoom = AnimationUtils.loadAnimation(context, R.anim.gros_anim);


        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                fondGagne.startAnimation(animation);
                coupe.startAnimation(zoom);
                texteVictoire.startAnimation(animation);

                coupe.setVisibility(View.VISIBLE);
                fondGagne.setVisibility(View.VISIBLE);
                texteVictoire.setVisibility(View.VISIBLE);

            }
        }, 1400);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                Animation animation = AnimationUtils.loadAnimation(context, R.anim.transparent_anim);

                texteRounds.startAnimation(animation);
                texteRounds.setVisibility(View.VISIBLE);
                textePoints.startAnimation(animation);
                textePoints.setVisibility(View.VISIBLE);

            }
        }, 1800);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                Animation animation = AnimationUtils.loadAnimation(context, R.anim.transparent_anim);

                menu.startAnimation(animation);
                replay.startAnimation(animation);
                show.startAnimation(animation);

                menu.setVisibility(View.VISIBLE);
                replay.setVisibility(View.VISIBLE);
                show.setVisibility(View.VISIBLE);

            }
        }, 2100);


        String rounds = getResources().getString(R.string.rounds, compt, time.getText());
        texteRounds.setText(rounds);
        String victoirePoint = getResources().getString(R.string.points, points);
        textePoints.setText(victoirePoint);
    }


    /**
     * Shows or hides the end-of-game panel.
     */
    public void animationHide(boolean isShown) {
        Animation animationAnim;
        int visibilite = View.VISIBLE;
        // Hiding uses transp_anim and showing uses transparent_anim. Challenges toggle their own
        // panel; classic games toggle the cup, texts, buttons and background.
        if (isShown) {
            visibilite = View.INVISIBLE;
            animationAnim = AnimationUtils.loadAnimation(context, R.anim.transp_anim);
        } else {
            visibilite = View.VISIBLE;
            animationAnim = AnimationUtils.loadAnimation(context, R.anim.transparent_anim);
        }

        if (isChallenge) {
            layoutVictoireChallenge.startAnimation(animationAnim);
            layoutVictoireChallenge.setVisibility(visibilite);
        } else {
            menu.startAnimation(animationAnim);
            replay.startAnimation(animationAnim);

            coupe.startAnimation(animationAnim);

            texteVictoire.startAnimation(animationAnim);
            texteRounds.startAnimation(animationAnim);
            textePoints.startAnimation(animationAnim);

            fondGagne.startAnimation(animationAnim);

            menu.setVisibility(visibilite);
            replay.setVisibility(visibilite);
            coupe.setVisibility(visibilite);
            texteVictoire.setVisibility(visibilite);
            texteRounds.setVisibility(visibilite);
            textePoints.setVisibility(visibilite);

            fondGagne.setVisibility(visibilite);

        }
    }


    /**
     * In hard mode, swaps in the hard banner, or the skin's banner. It then slides the banner down
     * from one banner height above over 600 ms with a bounce. It needs the measured height, so it
     * runs from onWindowFocusChanged.
     */
    public void animationBandeau() {

        if (!easy) {
            if (skin == 0) {
                Drawable bandeau_rubis = getResources().getDrawable(R.drawable.bandeau_hard6);
                bandeau.setBackground(bandeau_rubis);
            } else {
                int bandeauObjet = Utils.getSkins(skin, nbColors, this).getBandeau(nbColors, easy);
                bandeau.setBackground(getResources().getDrawable(bandeauObjet));
            }
        }

        bandeau.setVisibility(View.VISIBLE);
        TranslateAnimation translation = new TranslateAnimation(0, 0, -bandeau.getHeight(), 0);
        translation.setDuration(600);
        translation.setInterpolator(new BounceInterpolator());
        translation.setFillAfter(false);
        bandeau.startAnimation(translation);


    }


    /**
     * Drag handler for hard mode. It works like deplacement, but idRubis goes up to 2*nbColors-1, and
     * reserve slots are indexed by idRubis % nbColors.
     */
    public boolean deplacementHard(final View v, final MotionEvent motionEvent, final int idRubis) {
        final ImageButton bouton = (ImageButton) v;
        float rawX = motionEvent.getRawX();
        float xWitdh = rawX - (bouton.getWidth() / 2f);
        float rawY = motionEvent.getRawY();
        float yHeight = rawY - bouton.getHeight();
        float diag = bouton.getWidth();


        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {

            bouton.setX(xWitdh);
            bouton.setY(yHeight);

            bouton.bringToFront();
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            float distance = distance(xIni, yIni, xWitdh, yHeight);
            if (son == true) {
                son_rubis.start();
            } else {
                son_rubis2.start();
            }
            son = !son;
            int nbCouleurs = nbColors;

            // Same tap rule as deplacement: less than one button width in under 400 ms.
            if (distance < diag && System.currentTimeMillis() - t0 < 400) {

                bouton.bringToFront();
                if (lastPos[idRubis]) {
                    presence.set(presence.indexOf(idRubis), -1);
                    lastPos[idRubis] = false;

                    // Reserve spots exist per colour, so the button id is reduced with %
                    // nbCouleurs.
                    placement(idRubis, coordPlaceIni[0][idRubis % nbCouleurs], coordPlaceIni[1][idRubis % nbCouleurs]);

                } else if (presence.contains(-1)) {
                    int index = presence.indexOf(-1);

                    placement(idRubis, coordTrou[0][index], coordTrou[1][index]);

                    presence.set(index, idRubis);
                    lastPos[idRubis] = true;
                } else {

                    placement(idRubis, lastPosCoord[0][idRubis], lastPosCoord[1][idRubis]);
                }

            } else {
                // t is nbCouleurs + hole for a hole, the colour spot for the reserve, or -1 when
                // nothing is in reach.
                int t = distanceTrou(idRubis, xWitdh, yHeight, diag);
                if (t >= 0) {
                    // For a hole, r is the hole index. For the reserve, r is this button's colour
                    // spot.
                    int r = t % nbCouleurs;
                    if (t > nbCouleurs - 1) {
                        //Cas où le trou est occupé
                        if (presence.get(r) > -1) {
                            //On récupère l'indice du rubis qui occupe le trou
                            int k = presence.get(r);
                            //Cas où le rubis déplacé occupait déjà un trou : les deux rubis échangent leurs places
                            if (lastPos[idRubis]) {

                                placement(k, lastPosCoord[0][idRubis], lastPosCoord[1][idRubis]);
                                presence.set(presence.indexOf(idRubis), k);
                            }
                            //Cas où le rubis déplacé vient de la réserve : le rubis délogé y retourne
                            else {
                                placement(k, coordPlaceIni[0][k % nbCouleurs], coordPlaceIni[1][k % nbCouleurs]);
                                lastPos[k] = false;

                                lastPos[idRubis] = true;

                            }
                            placement(idRubis, coordTrou[0][r], coordTrou[1][r]);
                            presence.set(r, idRubis);
                        }
                        //Pas de rubis au trou concerné
                        else if (presence.get(r) == -1) {
                            //Cas où le rubis est déjà placé, il passe d'une case a l'autre
                            if (lastPos[idRubis]) {
                                placement(idRubis, coordTrou[0][r], coordTrou[1][r]);
                                presence.set(presence.indexOf(idRubis), -1);
                                presence.set(r, idRubis);
                            }
                            //Cas où le rubis n'est pas encore placé. Il vient prendre une place fixe
                            else {
                                lastPos[idRubis] = true;
                                placement(idRubis, coordTrou[0][r], coordTrou[1][r]);
                                presence.set(r, idRubis);

                            }


                        }
                    }
                    //La place la plus proche est une place de la réserve
                    else {
                        //Cas où le rubis déplacé occupait un trou
                        if (lastPos[idRubis]) {
                            presence.set(presence.indexOf(idRubis), -1);
                        }

                        lastPos[idRubis] = false;
                        placement(idRubis, coordPlaceIni[0][r], coordPlaceIni[1][r]);
                    }
                } else {
                    placement(idRubis, lastPosCoord[0][idRubis], lastPosCoord[1][idRubis]);
                }
            }


        } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            t0 = System.currentTimeMillis();
            xIni = xWitdh;
            yIni = yHeight;
        }
        return true;
    }


    /**
     * True when the colour of x, that is x % nbColors, appears more than once in the code, which
     * only hard mode allows. For example, code [2,5,2,0] and x = 8 with 6 colours give colour 2,
     * which is counted twice.
     */
    public boolean isDuplicate(int x) {
        int aide = 0;
        boolean test = false;
        for (int i = 0; i < solution.size(); i++) {
            if (solution.get(i) == x % nbColors) {
                aide++;
            }
        }
        if (aide > 1) {
            test = true;
        }

        return test;

    }


    /**
     * Updates the running stats for this mode and code length: games played, average rows, best
     * rows, average time and best time. Missing keys read as -1 or "x" and start at zero. The
     * sentinels 999 rows and 99:59:59 let the first game set the best values. Averages are updated
     * step by step: 3 games averaging 5 rows plus a 9-row game give (5 × 3 + 9) / 4 = 6.
     */
    public void stockageDonnees(int compt, String time) {
        if (easy) {
            int nbPartie = preferences.getInt("nbParties_E" + nbGuess, -1);

            float nbTenta = preferences.getFloat("nbTenta_E" + nbGuess, -1);
            int nbTentaBest = preferences.getInt("bestTenta_E" + nbGuess, -1);
            String tempsMoyen = preferences.getString("time_E" + nbGuess, "x");
            String bestTime = preferences.getString("bestTime_E" + nbGuess, "x");

            if (nbPartie == -1) {
                editor.putInt("nbParties_E" + nbGuess, 0);
                editor.commit();
                nbPartie = 0;
            }
            if (nbTenta == -1) {
                editor.putFloat("nbTenta_E" + nbGuess, 0);
                editor.commit();
                nbTenta = 0;
            }
            if (nbTentaBest == -1) {
                editor.putInt("bestTenta_E" + nbGuess, 0);
                editor.commit();
                nbTentaBest = 999;
            }
            if (tempsMoyen.equals("x")) {
                //temps dans le sens moyenne de tous les temps
                editor.putString("time_E" + nbGuess, "00:00:00");
                editor.commit();
            }
            if (bestTime.equals("x")) {
                editor.putString("bestTime_E" + nbGuess, "00:00:00");
                editor.commit();
                bestTime = "99:59:59";
            }

            editor.putInt("nbParties_E" + nbGuess, nbPartie + 1);
            editor.putFloat("nbTenta_E" + nbGuess, (nbTenta * nbPartie + compt) / (nbPartie + 1));
            // Keeps the smaller row count.
            editor.putInt("bestTenta_E" + nbGuess, compt >= nbTentaBest ? nbTentaBest : compt);
            editor.putString("time_E" + nbGuess, moyenneTime(time, nbPartie));
            editor.putString("bestTime_E" + nbGuess, bestTime(time, bestTime));
            editor.commit();
        } else {
            int nbPartie = preferences.getInt("nbParties_H" + nbGuess, -1);
            float nbTenta = preferences.getFloat("nbTenta_H" + nbGuess, -1);
            int nbTentaBest = preferences.getInt("bestTenta_H" + nbGuess, -1);
            String tempsMoyen = preferences.getString("time_H" + nbGuess, "x");
            String bestTime = preferences.getString("bestTime_H" + nbGuess, "x");

            if (nbPartie == -1) {
                editor.putInt("nbParties_H" + nbGuess, 0);
                editor.commit();
                nbPartie = 0;
            }
            if (nbTenta == -1) {
                editor.putFloat("nbTenta_H" + nbGuess, 0);
                editor.commit();
                nbTenta = 0;
            }
            if (nbTentaBest == -1) {
                editor.putInt("bestTenta_H" + nbGuess, 0);
                editor.commit();
                nbTentaBest = 999;
            }


            if (tempsMoyen.equals("x")) {
                //temps dans le sens moyenne de tous les temps
                editor.putString("time_H" + nbGuess, "00:00:00");
                editor.commit();
            }


            if (bestTime.equals("x")) {
                editor.putString("bestTime_" + "H" + nbGuess, "99:59:59");
                editor.commit();
                bestTime = "99:59:59";
            }

            editor.putInt("nbParties_H" + nbGuess, nbPartie + 1);
            editor.putFloat("nbTenta_H" + nbGuess, (nbTenta * nbPartie + compt) / (nbPartie + 1));
            editor.putInt("bestTenta_H" + nbGuess, compt >= nbTentaBest ? nbTentaBest : compt);
            editor.putString("time_H" + nbGuess, moyenneTime(time, nbPartie));
            editor.putString("bestTime_H" + nbGuess, bestTime(time, bestTime));
            editor.commit();
        }
    }

    /**
     * Returns the new average time as HH:MM:SS after adding time to nbPartie earlier games. The
     * unrounded average in seconds is kept under the _precis key so that rounding the string does
     * not drift; if that key is missing, the stored string is parsed instead. A 100 s average over
     * 2 games plus a 130 s game gives (130 + 200) / 3 = 110 s, shown as "00:01:50".
     */
    public String moyenneTime(String time, int nbPartie) {

        float moyenneEnSec = 0;
        String[] temps1 = time.split(":");
        int tempsEnSec = (Integer.parseInt(temps1[0])) * 3600 + (Integer.parseInt(temps1[1])) * 60 + Integer.parseInt(temps1[2]);

        String[] tempsMoyenTab;
        if (easy) {
            tempsMoyenTab = preferences.getString("time_E" + nbGuess, "00:00:00").split(":");

            float ancienneMoyenne = preferences.getFloat("time_E" + nbGuess + "_precis", (Integer.parseInt(tempsMoyenTab[0])) * 3600 + (Integer.parseInt(tempsMoyenTab[1])) * 60 + Integer.parseInt(tempsMoyenTab[2]));
            moyenneEnSec = (tempsEnSec + ancienneMoyenne * nbPartie) / (nbPartie + 1);
            editor.putFloat("time_E" + nbGuess + "_precis", moyenneEnSec);
            editor.apply();
        } else {
            tempsMoyenTab = preferences.getString("time_H" + nbGuess, "00:00:00").split(":");

            float ancienneMoyenne = preferences.getFloat("time_H" + nbGuess + "_precis", (Integer.parseInt(tempsMoyenTab[0])) * 3600 + (Integer.parseInt(tempsMoyenTab[1])) * 60 + Integer.parseInt(tempsMoyenTab[2]));
            moyenneEnSec = (tempsEnSec + ancienneMoyenne * nbPartie) / (nbPartie + 1);

            editor.putFloat("time_H" + nbGuess + "_precis", moyenneEnSec);
            editor.apply();
        }

        int m = Math.round(moyenneEnSec);
        int h = m / 3600;
        m = m % 3600;
        m = m / 60;
        m = m % 60;
        int s1 = Math.round(moyenneEnSec);
        s1 = s1 % 60;
        String Sh;
        String Sm;
        String Ss;
        if (h < 10) {
            Sh = "0" + h;
        } else {
            Sh = "" + h;
        }
        if (m < 10) {
            Sm = "0" + m;
        } else {
            Sm = "" + m;
        }
        if (s1 < 10) {
            Ss = "0" + s1;
        } else {
            Ss = "" + s1;
        }


        return Sh + ":" + Sm + ":" + Ss;

    }

    /**
     * Returns the shorter of two HH:MM:SS times. On a tie the new time is returned.
     */
    public String bestTime(String time, String time0) {
        String[] temps = time.split(":");
        int tempsEnSec = ((Integer.parseInt(temps[0])) * 3600 + (Integer.parseInt(temps[1])) * 60 + (Integer.parseInt(temps[2])));
        String[] temps0 = time0.split(":");
        int tempsDejaRegistre = ((Integer.parseInt(temps0[0])) * 3600 + (Integer.parseInt(temps0[1])) * 60 + (Integer.parseInt(temps0[2])));
        if (tempsEnSec > tempsDejaRegistre) {
            return time0;
        } else {
            return time;
        }

    }


    /**
     * Appends the submitted row to the saved game as button ids separated by ':'. For example,
     * presence [2,0,5,1] adds "2:0:5:1:". The save therefore holds nbGuess entries per row, and
     * addAttemptsPlayed replays them.
     */
    public void sauvegarde() {
        if (isChallenge == true) {
            String save = preferences.getString("Save_" + type + challenge.getLevel(), "");
            for (int b : presence) {
                save = save + b + ":";
            }
            editor.putString("Save_" + type + challenge.getLevel(), save);
            editor.commit();
        } else {
            if (easy) {

                String save = preferences.getString("Save_E" + nbGuess, "");

                for (int b : presence) {
                    save = save + b + ":";
                }

                editor.putString("Save_E" + nbGuess, save);
                editor.commit();
            } else {

                String save = preferences.getString("Save_H" + nbGuess, "");
                for (int b : presence) {
                    save = save + b + ":";
                }

                editor.putString("Save_H" + nbGuess, save);
                editor.commit();
            }
        }

    }

    /**
     * For each hidden slot, whether a hint has shown its colour.
     */
    private boolean[] isRevealed;
    /**
     * For each button id, whether the button sits in a hole.
     */
    private boolean[] lastPos;

    /**
     * Grants a hint when a slot is still hidden and a row has been submitted since the last hint.
     * Otherwise a toast explains why, with a different text before the first row.
     */
    public void animationHint() {


        boolean hasUnrevealed = false;
        for (boolean x : isRevealed) {
            if (!x) {
                hasUnrevealed = true;
            }
        }

        if (isFauxPasAbuser == false) {
            if (compt == 0) {
                Toast toast = Toast.makeText(context, R.string.toast_premier_indice, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                Toast toast = Toast.makeText(context, R.string.toast_indice, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }


        }

        // With ads enabled a connection is needed. A loaded rewarded video is shown and onRewarded
        // grants the hint; if none is loaded, the hint is given at once. Offline, a dialog is
        // shown instead. Without ads the hint is immediate.
        if (hasUnrevealed && isFauxPasAbuser) {
            if (!Constants.removeAds) {
                if (Utils.isConnected(context)) {

                    CustomAnimation.exitReveal(hint);

                    if (MyRewardedVideo.getInstance(this).getmRewardedVideoAd().isLoaded()) {

                        MyRewardedVideo.getInstance(this).getmRewardedVideoAd().show();
                    } else {

                        showNewIndice();
                    }
                    CustomAnimation.enterReveal(hint);
                } else {
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentDialogHint dialogHint = new FragmentDialogHint();

                    dialogHint.show(fm, getResources().getString(R.string.hint_internet));
                }

            } else {
                showNewIndice();
            }

        }


    }

    /**
     * Reveals one hidden slot chosen at random and records it: the total hint count, the slot
     * index in save_hints so that animationDebut can show it again after a restart, and
     * gameStat_hints for the points. Clearing isFauxPasAbuser blocks another hint until the next
     * row. In a challenge it also zeroes the score of a later win.
     */
    private void showNewIndice() {
        int rand = (int) (Math.random() * (nbGuess));

        int i = testHint(rand);
        listeRubisBlanc[i].setImageResource(getImageRubis(solution.get(i)));
        CustomAnimation.enterReveal(listeRubisBlanc[i]);
        CustomAnimation.bounce(listeRubisBlanc[i]);
        isFauxPasAbuser = false;
        if (isChallenge) {
            hintAskedChallenge = true;
        }

        if (easy) {
            String hint_solution = preferences.getString("save_hints_E" + nbGuess, "");


            editor.putInt("hints_E" + nbGuess, preferences.getInt("hints_E" + nbGuess, 0) + 1);
            editor.putString("save_hints_E" + nbGuess, hint_solution + i + ":");
            editor.apply();

            int hintEasy = preferences.getInt("gameStat_hints_E" + nbGuess, 0);
            editor.putInt("gameStat_hints_E" + nbGuess, hintEasy + 1);
            editor.apply();
        } else {
            String hint_solution = preferences.getString("save_hints_H" + nbGuess, "");

            editor.putInt("hints_H" + nbGuess, preferences.getInt("hints_H" + nbGuess, 0) + 1);
            editor.putString("save_hints_H" + nbGuess, hint_solution + i + ":");
            editor.apply();


            int hintHard = preferences.getInt("gameStat_hints_H" + nbGuess, 0);
            editor.putInt("gameStat_hints_H" + nbGuess, hintHard + 1);
            editor.apply();
        }
    }

    /**
     * Requests a new interstitial. The builder also registers a test device.
     */
    public void loadAdd() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("469805AB57B2F71A00D120CECB0C77CE")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Walks forward from i, wrapping at nbGuess, to the first slot not yet revealed, then marks it
     * and returns it. With isRevealed [F,T,T,F] and i = 1 it returns 3. At least one slot must be
     * unrevealed, which animationHint checks before any hint.
     */
    public int testHint(int i) {
        if (isRevealed[i] == true) {
            i++;
            i = testHint(i % nbGuess);
        }
        isRevealed[i] = true;

        return i;
    }


    /**
     * Creates the interstitial and reloads it after a failed load or after it closes, so the next
     * show can find a loaded ad.
     */
    public void adInit() {

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.pub_id));
        loadAdd();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
                loadAdd();
            }


            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                loadAdd();
            }


        });
    }


    /**
     * Appends a GameStat for the finished game to the JSON list under listGameStat. It uses the
     * current user read from preferences and a timestamp formatted in a fixed time zone. gameType
     * encodes size and mode: 4 holes give 1 easy and 3 hard, 5 holes give 2 and 4, 6 holes give 5
     * and 6.
     */
    public void sauvegardeGameStat(int compt, int tempsEnSecondes, int points) {

        Gson gson = new GsonBuilder().setDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss").create();

        User user = gson.fromJson(preferences.getString("user", ""), User.class);

        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("Europe/Paris"));
        String sqlDate = sdf.format(cal.getTime());

        List<GameStat> listGameStat = gson.fromJson(preferences.getString("listGameStat", ""), List.class);

        if(listGameStat == null)
        {

            listGameStat = new ArrayList<>();
        }


        int gameType = 0;
        if (nbGuess == 6) {

            if (easy) {
                gameType = 5;
            } else {
                gameType = 6;
            }

        } else if (nbGuess == 5) {
            if (easy) {
                gameType = 2;
            } else {
                gameType = 4;

            }
        } else {
            if (easy) {
                gameType = 1;
            } else {
                gameType = 3;

            }
        }

        GameStat gameStat = new GameStat(tempsEnSecondes, compt, gameType, points, sqlDate, user);
        listGameStat.add(gameStat);
        editor.putString("listGameStat", gson.toJson(listGameStat));
        editor.apply();
    }


    /**
     * Stores the stat locally and, when online, sends the whole stored list. A player still named
     * "factice" is first replaced by a new server-side user.
     */
    public void sendGameStat(int compt, int tempsEnSecondes, int points) {
        sauvegardeGameStat(compt, tempsEnSecondes, points);

        if (Utils.isConnected(this)) {
            if (preferences.getString("pseudo", "").equals("factice")) {
                changeFacticeUserName();
            } else {
                Utils.gameStatRequete(getListStat(), this);
            }
        }
    }

    /**
     * Reads the stored stats list as GameStat objects. Gson returns null when nothing is stored.
     */
    public ArrayList getListStat() {
        Gson gson = new Gson();
        return gson.fromJson(preferences.getString("listGameStat", ""), new TypeToken<ArrayList<GameStat>>() {
        }.getType());
    }

    /**
     * Removes the local user and asks the web service for a new one. On success it stores the new
     * name and user JSON, assigns the user to every stored stat and sends the stats. On failure
     * only a log line is written.
     */
    public void changeFacticeUserName() {

        editor.remove("user");
        editor.remove("pseudo");
        editor.apply();
        WebServiceManager.getInstance().createUser(new IWsResponseListener<User>() {
            @Override
            public void onSuccess(User nouvelUtilisateur) {

                Log.d("USER : createUser", nouvelUtilisateur.getIdUser() + "  " + nouvelUtilisateur.getUsername());

                editor.putString("pseudo", nouvelUtilisateur.getUsername());
                Gson gson = new Gson();
                String userToString = gson.toJson(nouvelUtilisateur);
                editor.putString("user", userToString);
                editor.apply();

                ArrayList<GameStat> listStat = getListStat();
                if (listStat != null) {
                    for (GameStat el : listStat) {
                        el.setIdUser(nouvelUtilisateur);
                    }

                    Utils.gameStatRequete(listStat, context);
                }
            }

            @Override
            public void onFailure() {
                Log.d("USER : createUser", "ça marche pas");

            }
        });
    }


    //GESTION DU SON !!!!

    @Override
    protected void onDestroy() {
        // Releases every MediaPlayer created in initSound.
        super.onDestroy();
        son_bouton.release();
        son_rubis.release();
        son_rubis2.release();
        son_victoire.release();
        son_bulle.release();
    }

    MediaPlayer son_bulle;
    MediaPlayer son_victoire;

    /**
     * Creates the sound players and scales them by the saved volume. Ruby sounds play at 0.4 ×
     * volume, the victory sound at 0.5 × volume, and the button and bubble sounds at full volume.
     */
    public void initSound() {

        volume = preferences.getFloat("volume", 1);

        son_bouton = MediaPlayer.create(this, R.raw.interupteur_off);
        son_rubis = MediaPlayer.create(this, R.raw.tampon);
        son_rubis2 = MediaPlayer.create(this, R.raw.tampon);
        son_victoire = MediaPlayer.create(this, R.raw.harpe);
        son_bulle = MediaPlayer.create(this, R.raw.bulle);

        son_rubis.setVolume(0.4f * volume, 0.4f * volume);
        son_rubis2.setVolume(0.4f * volume, 0.4f * volume);
        son_victoire.setVolume(0.5f * volume, 0.5f * volume);
        son_bouton.setVolume(volume, volume);
        son_bulle.setVolume(volume, volume);

    }


    /**
     * Binds the challenge views and hides the classic chronometer by making it transparent; it
     * keeps counting the elapsed time. It then shows the challenge kind, the level, and either the
     * allowed row count or an empty countdown, and loads the saved progress.
     */
    public void initChallenge() {
        if (isChallenge) {
            timeChallenge = findViewById(R.id.time_challenge);
            layoutVictoireChallenge = findViewById(R.id.victoire_challenge);
            etoile1 = findViewById(R.id.etoile_jaune1);
            etoile2 = findViewById(R.id.etoile_jaune2);
            etoile3 = findViewById(R.id.etoile_jaune3);
            challengeType = findViewById(R.id.type_challenge);
            level = findViewById(R.id.level_challange);
            levelVictoire = findViewById(R.id.level_victoire);
            textVictoireChallenge = findViewById(R.id.texte_victoire_challenge);
            textRoundsAndTime = findViewById(R.id.texte_round_challenge);
            pointsChallenge = findViewById(R.id.texte_points_challenge);
            pointsChallengeReussi = findViewById(R.id.texte_points_challenge_reussi);
            pointsChallengeEtoiles = findViewById(R.id.texte_points_challenge_etoiles);
            continuerChallenge = findViewById(R.id.continuer_challenge);
            retourChallenge = findViewById(R.id.retour_challenge);
            layoutEtoiles = findViewById(R.id.etoiles);
            vide = findViewById(R.id.vide_defaite);
            invisibleChallenge = findViewById(R.id.bouton_invisible_challenge);


            time.setBackground(getResources().getDrawable(R.color.transparent));
            time.setTextColor(getResources().getColor(R.color.transparent));
            challengeType.setVisibility(View.VISIBLE);
            level.setVisibility(View.VISIBLE);
            timeChallenge.setVisibility(View.VISIBLE);
            timeChallenge.setText(constraintType == Constants.REFLEXION ? String.valueOf(challenge.getConstraintLevel()) : "");

            challengeType.setText(constraintType == Constants.RAPIDITE ? getResources().getString(R.string.rapidite) : getResources().getString(R.string.reflexion));
            level.setText(String.valueOf(challenge.getLevel()));
            // Progress is stored as one JSON list per challenge kind. A missing entry gives null,
            // which is replaced by an empty list.
            Gson gson = new Gson();
            String sauvegardeToString = preferences.getString("list_sauvegarde_challenge_" + type, "");
            lsc = gson.fromJson(sauvegardeToString, new TypeToken<ArrayList<SauvegardeChallenge>>() {
            }.getType());
            if (lsc == null) {
                lsc = new ArrayList<SauvegardeChallenge>();
            }


            retourChallenge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    son_bouton.start();
                    Intent intent = new Intent(Jeu.this, TableauChallenges.class);
                    intent.putExtra("challenge_type", constraintType);
                    startActivity(intent);
                }
            });

            continuerChallenge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    son_bouton.start();
                    // After a win, continue opens the info screen of the next challenge.
                    // get(level) reads the next entry when levels count from one, which the
                    // list-size check below also assumes. After a loss, continue restarts this
                    // challenge.
                    if (isWin) {
                        List<Challenge> listChallenge = Utils.getList(constraintType, getApplication());
                        Challenge currentChallenge = listChallenge.get(challenge.getLevel());
                        Intent intent = new Intent(Jeu.this, InfosChallenges.class);
                        intent.putExtra("challenge", currentChallenge);
                        startActivity(intent);
                    } else {
                        resetJeu();
                    }
                    if (!Constants.removeAds && mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                        FirebaseAnalytics.getInstance(Jeu.this).logEvent("ad_view", null);

                    }

                }
            });

            // The last challenge has no next one, so continue is hidden.
            if (challenge.getLevel() == Utils.getList(challenge.getConstraintType(), this).size()) {
                continuerChallenge.setVisibility(View.GONE);

            }

        }
    }

    /**
     * Ends a challenge: as a win when isWin is set, and as a loss otherwise (time up or no rows
     * left). It reveals the code, blocks further input and fills the panel texts. On a win it also
     * animates the stars and updates the saved progress.
     */
    public void animationVictoireChallenge(final int nbEtoiles) {

        zoom = AnimationUtils.loadAnimation(context, R.anim.gros_anim);
        zoom.setDuration(400);
        animationFin();
        invisibleChallenge.setVisibility(View.VISIBLE);
        finish.setEnabled(false);
        invisible2.setVisibility(View.VISIBLE);
        int temps = 0;
        razRubis();

        // After a win the panel appears after 900 ms; after a loss it appears at once. The stars
        // follow 900, 1200 and 1500 ms after that delay.
        if (isWin) {
            temps = 900;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                Animation animation = AnimationUtils.loadAnimation(context, R.anim.transparent_anim);
                animation.setDuration(900);
                layoutVictoireChallenge.startAnimation(animation);
                layoutVictoireChallenge.setVisibility(View.VISIBLE);
                show.startAnimation(animation);
                show.setVisibility(View.VISIBLE);

            }
        }, temps);

        if (isWin) {
            vide.setVisibility(View.GONE);
            layoutEtoiles.setVisibility(View.VISIBLE);
            pointsChallengeReussi.setVisibility(View.VISIBLE);
            pointsChallengeEtoiles.setVisibility(View.VISIBLE);
            textVictoireChallenge.setText(getResources().getString(R.string.textChallengeVictory));
            continuerChallenge.setText(getResources().getString(R.string.continuer));

            if (nbEtoiles >= 1) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        etoile1.startAnimation(zoom);
                        etoile1.setVisibility(View.VISIBLE);

                    }
                }, 900 + temps);


            }

            if (nbEtoiles >= 2) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Animation zoom = AnimationUtils.loadAnimation(context, R.anim.gros_anim);
                        zoom.setDuration(0);
                        etoile2.startAnimation(zoom);
                        etoile2.setVisibility(View.VISIBLE);

                    }
                }, 1200 + temps);


            }

            if (nbEtoiles == 3) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Animation zoom = AnimationUtils.loadAnimation(context, R.anim.gros_anim);
                        zoom.setDuration(0);
                        etoile3.startAnimation(zoom);
                        etoile3.setVisibility(View.VISIBLE);

                    }
                }, 1500 + temps);


            }
        } else {
            // Loss: the stats still count the game. 50 points are sent if at least one row was
            // played, and nothing is sent otherwise.
            textVictoireChallenge.setText(getResources().getString(R.string.perdu));
            continuerChallenge.setText(getResources().getString(R.string.replay));
            vide.setVisibility(View.VISIBLE);

            layoutEtoiles.setVisibility(View.GONE);
            pointsChallengeReussi.setVisibility(View.GONE);
            pointsChallengeEtoiles.setVisibility(View.GONE);

            for (int i = 0; i < nbGuess; i++) {
                isRevealed[i] = false;
            }

            stockageDonnees(compt, time.getText().toString().split(" ")[0]);
            time.stop();
            timeChallenge.stop();

            if (compt < 1) {
                points = 0;
            } else {
                points = 50;
            }

            if (points > 0) {
                int tempsEnSec = Utils.convertionTime(time.getText().toString().split(" ")[0]);
                Utils.sendGameStatChallenge(compt, tempsEnSec, points, easy, nbGuess, idChallenge, 0, getApplication());
            }
        }
        if (isChallenge) {
            editor.remove("Save_" + type + challenge.getLevel());
            editor.apply();
        } else {
            if (easy) {
                editor.remove("Save_E4");
                editor.apply();
            } else {
                editor.remove("Save_H4");
                editor.apply();
            }
        }

        // The row counter of a finished row-counting challenge is dropped, so the next try starts
        // at the limit.
        if (challenge.getConstraintType() == Constants.REFLEXION) {
            editor.remove("reflexion" + challenge.getLevel());
            editor.apply();
        }

        String rounds = getResources().getString(R.string.rounds, compt, time.getText());
        textRoundsAndTime.setText(rounds);
        String victoirePoint = getResources().getString(R.string.points, points);
        pointsChallenge.setText(victoirePoint);
        levelVictoire.setText(String.valueOf(challenge.getLevel()));
        String réussi = getResources().getString(R.string.pointsReussi, (Constants.POINTS_REUSSI));
        pointsChallengeReussi.setText(réussi);
        String etoiles = getResources().getString(R.string.pointsEtoiles, (Constants.POINTS_ETOILE * nbEtoiles), nbEtoiles);
        // "s" makes the star label plural when more than one star is shown.
        pointsChallengeEtoiles.setText(nbEtoiles > 1 ? etoiles + "s )" : etoiles + " )");

        // Applies the progress result from checkIfExist. 0 means neither this level nor the next
        // is saved, so both are added, with the next unlocked at 0 stars. 1 means only this level
        // is saved, so the next is unlocked. 3 means only the next is saved, so this level is
        // added. 2 means checkIfExist has already written the list. The last level has no next
        // level to unlock.
        if (isWin) {
            Gson gson = new Gson();

            if (challenge.getLevel() == Utils.getList(challenge.getConstraintType(), this).size()) {
                int retour = checkIfExist(nbEtoiles);
                if (retour == 0) {
                    lsc.add(new SauvegardeChallenge(challenge.getLevel(), nbEtoiles, true));
                    editor.putString("list_sauvegarde_challenge_" + type, gson.toJson(lsc));
                    editor.apply();
                } else {
                    editor.putString("list_sauvegarde_challenge_" + type, gson.toJson(lsc));
                    editor.apply();
                }
            } else {
                int retour = checkIfExist(nbEtoiles);

                if (retour == 0) {
                    lsc.add(new SauvegardeChallenge(challenge.getLevel(), nbEtoiles, true));
                    lsc.add(new SauvegardeChallenge(challenge.getLevel() + 1, 0, true));
                    editor.putString("list_sauvegarde_challenge_" + type, gson.toJson(lsc));
                    editor.apply();

                } else if (retour == 1) {
                    lsc.add(new SauvegardeChallenge(challenge.getLevel() + 1, 0, true));
                    editor.putString("list_sauvegarde_challenge_" + type, gson.toJson(lsc));
                    editor.apply();

                } else if (retour == 3) {
                    lsc.add(new SauvegardeChallenge(challenge.getLevel(), nbEtoiles, true));
                    editor.putString("list_sauvegarde_challenge_" + type, gson.toJson(lsc));
                    editor.apply();
                }
            }

        }
    }


    /**
     * Reads what is left of the limit: the remaining seconds of the countdown, where "MM:SS" gets
     * a "00:" prefix so Utils.convertionTime can parse it, or the row counter shown. It passes
     * constraintNumber - left - 1 as the amount used; a limit of 10 with 7 left gives 2.
     */
    public int calculEtoiles() {
        int resteCompteur;
        if (constraintType == Constants.RAPIDITE) {
            resteCompteur = Utils.convertionTime("00:" + timeChallenge.getText().toString());
        } else {
            resteCompteur = Integer.valueOf(timeChallenge.getText().toString());
        }
        return Utils.getEtoilesNumber(constraintType, constraintNumber, constraintNumber - resteCompteur - 1);

    }


    /**
     * Removes the saved rows and the hint records of this mode and code length.
     */
    public void saveGame() {
        if (easy) {
            editor.remove("Save_E" + nbGuess);
            editor.remove("save_hints_E" + nbGuess);
            editor.remove("gameStat_hints_E" + nbGuess);
            editor.apply();
        } else {
            editor.remove("Save_H" + nbGuess);
            editor.remove("save_hints_H" + nbGuess);
            editor.remove("gameStat_hints_H" + nbGuess);
            editor.apply();
        }


    }

    /**
     * Builds, stores and keeps the code for the current mode.
     */
    public void generateSolution() {
        if (easy) {
            solution = generateur();
        } else {
            solution = generateurHard();
        }
    }

    /**
     * Replays saved rows. Entries fill hole u % nbGuess, and after every nbGuess entries one row
     * is scored and drawn with creationDeBarre2. With 4 holes, "1:2:3:4:0:5:2:1:" draws two rows,
     * so compt is 2 and the label shows 3. solution must be loaded before this runs.
     */
    public void addAttemptsPlayed(String levelSolution) {
        compt = 0;
        String[] levelSolutionArray = levelSolution.split(":");
        for (int u = 0; u < levelSolutionArray.length; u++) {

            presence.set(u % nbGuess, Integer.parseInt(levelSolutionArray[u]));

            if (u % nbGuess == nbGuess - 1) {
                compt++;
                creationDeBarre2(comparer());
            }

        }
        numero0.setText(Integer.toString(compt + 1));
        // Empties the holes used as a buffer during the replay; holes 4 and 5 exist only for
        // longer codes.
        presence.set(0, -1);
        presence.set(1, -1);
        presence.set(2, -1);
        presence.set(3, -1);
        if (nbGuess > 4) {
            presence.set(4, -1);
        }
        if (nbGuess > 5) {
            presence.set(5, -1);
        }


        scroll.post(new Runnable() {
            public void run() {
                scroll.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    /**
     * Loads the stored code for this game, colour indexes separated by ':', into solution.
     * String.split drops the trailing empty part, and the first nbGuess values are used.
     */
    public void addSolution() {
        String one_solution;
        if (!isChallenge) {
            if (easy) {
                one_solution = preferences.getString("solution_E" + nbGuess, "");
            } else {
                one_solution = preferences.getString("solution_H" + nbGuess, "");
            }
        } else {
            one_solution = preferences.getString("solution_" + type + challenge.getLevel(), "");
        }
        String[] tab_solution = one_solution.split(":");

        if (one_solution == "") {
            generateSolution();
        } else {
            Log.d("test", "" + nbGuess);
            for (int y = 0; y < nbGuess; y++) {
                solution.add(Integer.parseInt(tab_solution[y]));
            }
        }
    }

    /**
     * Generates the code, which also sets listCodage, and converts the challenge's predefined
     * attempts with that table. It appends them to levelSolution in the save format, stores the
     * result as this challenge's save and replays the attempts as rows already played.
     */
    public void afficheChallengeAvecTentatives(String levelSolution) {
        generateSolution();
        List<Integer> listTentatives = Utils.convertisseurSolution(challenge.getAttempts(), listCodage);
        for (int b : listTentatives) {
            levelSolution = levelSolution + b + ":";
        }

        editor.putString("Save_" + type + challenge.getLevel(), levelSolution);
        editor.apply();
        addAttemptsPlayed(levelSolution);
    }


    /**
     * Looks up this level and the next in the progress list, and raises this level's stars when
     * nbEtoiles is higher. Returns 0 when neither is present, 1 when only this level is, 3 when
     * only the next is, and 2 when both are; in that last case the list is saved here.
     */
    public int checkIfExist(int nbEtoiles) {

        boolean isActuelIn = false;
        boolean isSuivantIn = false;

        if (lsc != null) {
            for (int i = 0; i < lsc.size(); i++) {
                if (lsc.get(i).getLevel() == challenge.getLevel()) {
                    SauvegardeChallenge sauv = lsc.get(i);

                    if (sauv.getStars() < nbEtoiles) {
                        sauv.setStars(nbEtoiles);
                        lsc.set(i, sauv);
                    }

                    isActuelIn = true;
                }

                if (lsc.get(i).getLevel() == challenge.getLevel() + 1) {
                    isSuivantIn = true;

                }


            }
        }


        int retour = 0;

        if (isActuelIn && isSuivantIn) {
            retour = 2;
            Gson gson = new Gson();
            editor.putString("list_sauvegarde_challenge_" + type, gson.toJson(lsc));
            editor.apply();
        } else if (isActuelIn && !isSuivantIn) {
            retour = 1;
        } else if (!isActuelIn && isSuivantIn) {
            retour = 3;
        }
        return retour;

    }


    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewarded(RewardItem rewardItem) {

        // The rewarded video was watched, so the hint is granted.
        showNewIndice();

    }

    @Override
    public void onRewardedVideoAdClosed() {

        // A new rewarded video is loaded after each close, so the next hint can show one.
        MyRewardedVideo.getInstance(this).loadRewardedVideoAd();

    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

        // A failed load is retried right away.
        MyRewardedVideo.getInstance(this).loadRewardedVideoAd();

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    /**
     * Counts games in preferences and, when online, shows at most one prompt. Every 5th game shows
     * the rate dialog while isRateOk holds. Otherwise, with ads, every 16th game shows the
     * purchase dialog, and any other game shows a loaded interstitial. Counts 15, 16 and 17 give
     * the rate dialog, the purchase dialog and an interstitial; at 80 the rate dialog wins.
     */
    public void affichePub() {
        int compteurJeu = preferences.getInt("compt_game", 0);
        editor.putInt("compt_game", compteurJeu + 1);
        editor.apply();
        compteurJeu = preferences.getInt("compt_game", 0);
        System.out.printf("compteurJeu : " + compteurJeu);

        if (!Utils.isConnected(context)) {
            return;
        }

        if (preferences.getBoolean("isRateOk", true) && compteurJeu % 5 == 0 && compteurJeu != 0) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentRate fragmentRate = new FragmentRate();
            fragmentRate.show(fm, "");

        } else if (!Constants.removeAds) {
            if (compteurJeu % 16 == 0 && compteurJeu != 0) {

                FragmentManager fm = getSupportFragmentManager();
                FragmentDialogBuy bought = new FragmentDialogBuy();
                bought.show(fm, "");

            } else {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    FirebaseAnalytics.getInstance(Jeu.this).logEvent("ad_view", null);

                }
            }
        }

    }

    /**
     * Applies a skin to the reserve buttons, where i % nbColors gives both hard-mode copies of a
     * colour the same image, and to the holes. A non-zero theme also restyles the hidden slots,
     * the background, tray, bar, banners and reset button, and the timer views of the current
     * mode.
     */
    public void changeSkin(int theme) {
        System.out.println("lol1 " + theme);
        Skin skinEncour = Utils.getSkins(theme, nbColors, this);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        isRubisColor = preferences.getBoolean("isRubisColor", true);

        for (int i = 0; i < listImageRubis.size(); i++) {
            listImageRubis.get(i).setBackground(getResources().getDrawable(skinEncour.getListRubis().get(i % nbColors)));
            System.out.println("lol2 " + listImageRubis.size());
        }

        for (int i = 0; i < listTrou.size(); i++) {

            listTrou.get(i).setBackground(getResources().getDrawable(skinEncour.getTrou()));
        }

        for (int i = 0; i < listTrouRangeRubis.size(); i++) {

            listTrouRangeRubis.get(i).setBackground(getResources().getDrawable(skinEncour.getTrou()));
        }

        System.out.println("lol3 " + theme);

        if (theme != 0) {
            for (int e = 0; e < nbGuess; e++) {
                listeRubisBlanc[e].setImageResource(skinEncour.getRubisBlanc());
            }

            ConstraintLayout layout = findViewById(R.id.jeu);
            layout.setBackground(getResources().getDrawable(skinEncour.getBackground()));

            ImageView range = findViewById(R.id.range_rubis);
            range.setBackground(getResources().getDrawable(skinEncour.getRangeRubis()));

            ImageView barreProposition = findViewById(R.id.enigme);
            barreProposition.setBackground(getResources().getDrawable(skinEncour.getBarreProposition()));

            ImageView bandeauDroite = findViewById(R.id.bandeau);
            bandeauDroite.setBackground(getResources().getDrawable(skinEncour.getBandeau()));

            bandeau.setBackground(getResources().getDrawable(skinEncour.getBandeau(nbGuess, easy)));

            reset.setBackground(getResources().getDrawable(skinEncour.getReset()));

            if (isChallenge) {
                timeChallenge.setBackground(getResources().getDrawable(skinEncour.getTimeChallenge()));
                challengeType.setBackground(getResources().getDrawable(skinEncour.getTypeChallenge()));
                level.setBackground(getResources().getDrawable(skinEncour.getLevelChallenge()));
            } else {

                time.setBackground(getResources().getDrawable(skinEncour.getTimeClassic()));
            }

        }


    }

    /**
     * Fills the view lists in button-id order: 6 buttons, or 8 for 6-hole codes, plus the same
     * number of second copies in hard mode. It then collects the hidden slots and hole views for
     * nbGuess holes and the 6 or 8 reserve holes.
     */
    public void initListsTrousEtRubis() {
        if (nbGuess != 6) {

            listImageRubis.add(rubis1);
            listImageRubis.add(rubis2);
            listImageRubis.add(rubis3);
            listImageRubis.add(rubis4);
            listImageRubis.add(rubis5);
            listImageRubis.add(rubis6);
            if (!easy) {
                listImageRubis.add(rubis7);
                listImageRubis.add(rubis8);
                listImageRubis.add(rubis9);
                listImageRubis.add(rubis10);
                listImageRubis.add(rubis11);
                listImageRubis.add(rubis12);
            }
        }

        if (nbGuess == 6) {
            listImageRubis.add(rubis1);
            listImageRubis.add(rubis2);
            listImageRubis.add(rubis3);
            listImageRubis.add(rubis4);
            listImageRubis.add(rubis5);
            listImageRubis.add(rubis6);
            listImageRubis.add(rubis7);
            listImageRubis.add(rubis8);
            if (!easy) {
                listImageRubis.add(rubis9);
                listImageRubis.add(rubis10);
                listImageRubis.add(rubis11);
                listImageRubis.add(rubis12);
                listImageRubis.add(rubis13);
                listImageRubis.add(rubis14);
                listImageRubis.add(rubis15);
                listImageRubis.add(rubis16);
            }
        }

        ImageView rubisBlanc1 = findViewById(R.id.rubisblanc1);
        ImageView rubisBlanc2 = findViewById(R.id.rubisblanc2);
        ImageView rubisBlanc3 = findViewById(R.id.rubisblanc3);
        ImageView rubisBlanc4 = findViewById(R.id.rubisblanc4);

        listeRubisBlanc[0] = rubisBlanc1;
        listeRubisBlanc[1] = rubisBlanc2;
        listeRubisBlanc[2] = rubisBlanc3;
        listeRubisBlanc[3] = rubisBlanc4;

        if (nbGuess > 4) {

            ImageView rubisBlanc5 = findViewById(R.id.rubisblanc5);
            listeRubisBlanc[4] = rubisBlanc5;
        }

        if (nbGuess > 5) {

            ImageView rubisBlanc6 = findViewById(R.id.rubisblanc6);
            listeRubisBlanc[5] = rubisBlanc6;
        }

        listTrou.add(findViewById(R.id.trou_scroll1));
        listTrou.add(findViewById(R.id.trou_scroll2));
        listTrou.add(findViewById(R.id.trou_scroll3));
        listTrou.add(findViewById(R.id.trou_scroll4));
        if (nbGuess > 4) {
            listTrou.add(findViewById(R.id.trou_scroll5));
            Log.d("IMAGEVIEW5TAG", String.valueOf(findViewById(R.id.trou_scroll5)));
        }
        if (nbGuess > 5) {
            listTrou.add(findViewById(R.id.trou_scroll6));
            Log.d("IMAGEVIEW6TAG", String.valueOf(findViewById(R.id.trou_scroll6)));
        }

        ImageView trou1 = findViewById(R.id.trou1);
        ImageView trou2 = findViewById(R.id.trou2);
        ImageView trou3 = findViewById(R.id.trou3);
        ImageView trou4 = findViewById(R.id.trou4);
        ImageView trou5 = findViewById(R.id.trou5);
        ImageView trou6 = findViewById(R.id.trou6);
        listTrouRangeRubis.add(trou1);
        listTrouRangeRubis.add(trou2);
        listTrouRangeRubis.add(trou3);
        listTrouRangeRubis.add(trou4);
        listTrouRangeRubis.add(trou5);
        listTrouRangeRubis.add(trou6);

        if (nbGuess == 6) {

            ImageView trou7 = findViewById(R.id.trou7);
            ImageView trou8 = findViewById(R.id.trou8);
            listTrouRangeRubis.add(trou7);
            listTrouRangeRubis.add(trou8);
        }
    }
}
