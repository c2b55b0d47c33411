/*
 * Shows one type of challenge, rapidite or reflexion, as pages of up to 20 items in a grid with
 * arrows between pages. createMaPage loads the challenge list, overlays stars and unlock flags
 * saved as JSON in the preferences, and marks the first locked challenge after each unlocked one
 * with -1 stars. It then splits the list into pages, jumps to the page of the saved progress and
 * draws it through createGrid. listDeList and numeroPage are shared by createGrid and the arrow
 * listeners. Tapping a -1 challenge while online opens a dialog and remembers that challenge, so
 * that a completed rewarded video unlocks it in onRewarded and the page is rebuilt.
 */
package com.ixdevan.masterrubismind.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixdevan.masterrubismind.Fragments.FragmentDialogHint;
import com.ixdevan.masterrubismind.Fragments.FragmentDialogMessage;
import com.ixdevan.masterrubismind.Models.Challenge;
import com.ixdevan.masterrubismind.Models.SauvegardeChallenge;
import com.ixdevan.masterrubismind.Models.SkinMenu;
import com.ixdevan.masterrubismind.R;
import com.ixdevan.masterrubismind.Utils.ChallengeAdapter;
import com.ixdevan.masterrubismind.Utils.Constants;
import com.ixdevan.masterrubismind.Utils.MyRewardedVideo;
import com.ixdevan.masterrubismind.Utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class TableauChallenges extends AppCompatActivity implements RewardedVideoAdListener {

    private MediaPlayer son_bouton, son_bouton2;
    private RelativeLayout planche;
    /**
     * Replaced in initSound by the stored volume; 1 is full volume.
     */
    private float volume = 1;
    /**
     * Context used for the connectivity check inside the grid click listener.
     */
    private Context c = this;
    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity again as the listener whenever it returns to the front, so the
        // ad callbacks below reach it.
        initRewardedVideo();
    }

    /**
     * Pages of at most 20 challenges; numeroPage is the zero-based index of the page on screen.
     */
    List<List<Challenge>> listDeList;
    int numeroPage = 0;
    Context context = this;
    GridView gridView;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    ImageButton suivant, precedant;
    FragmentDialogMessage fragmentDialogMessage;
    /**
     * Set when the unlock dialog opens and read by onRewarded, so it names the last -1 challenge
     * that was tapped.
     */
    private Challenge challengeToUnlock;
    FragmentManager fm = getSupportFragmentManager();
    /**
     * Constants.RAPIDITE or the other type, read from the launching intent in createMaPage and
     * used for titles and save keys.
     */
    int challengeType;
    Button retour;

    TextView titre;
    TextView sousTitre;
    RelativeLayout layoutTitre;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main11);
        initRewardedVideo();
        // The preferences must be loaded before initSound and createMaPage, since both read them.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();
        planche = findViewById(R.id.titre_layout);
        initSound();
        createMaPage();

        //Initialisation des skins
        Constants.nbSkinDefault = preferences.getInt("skin", 0);
        if (preferences.getInt("skin", 0) != 0) {
            // Runs after createMaPage because changeSkin sets the background of retour, which
            // createMaPage looks up.
            changeSkin();
        }


    }

    private void createMaPage() {

        // Without the extra the board shows rapidite challenges.
        challengeType = getIntent().getIntExtra("challenge_type", Constants.RAPIDITE);

        gridView = findViewById(R.id.grid);

        titre = findViewById(R.id.titre);
        sousTitre = findViewById(R.id.sous_titre);
        layoutTitre = findViewById(R.id.titre_layout);
        suivant = findViewById(R.id.fleche);
        precedant = findViewById(R.id.fleche_gauche);
        retour = findViewById(R.id.button_retour);


        List<Challenge> liste;
        // The saved stars and unlock flags are applied first, so the unlock pass below works on
        // the player's real progress.
        liste = addInfoStarsAndDeblock(Utils.getList(challengeType, getApplication()));

        //On vérifie quel challenge est débloqué (si il y a un 0 et que l'élément precedant a 1 ou 2 étoiles (Debloqué) = Il faut le mettre en -1 pour le rendre disponible au challenge avec les étoiles)

        for (int i = 0; i < liste.size() - 1; i++) {//Ce - 1 permet d'enlever l'indexOutOfBoundsException quand les challenges sont tous complétés
            if (liste.get(i).isDeblocked()) {//Si l'element est debloqué:
                if (liste.get(i).getLevel() < liste.size()) {
                    if (!liste.get(i + 1).isDeblocked()) {//Et que l'élément d'après n'est pas débloqué :
                        if (liste.get(i).isDeblocked()) {//Et que l'élément actuel est debloqué
                            liste.get(i + 1).setStars(-1);//Et bien on le rend déblocable !
                        }
                    }
                }
            }
        }

        //On attribue le challenge à la bonne liste
        listDeList = new ArrayList<List<Challenge>>();
        List<Challenge> list = new ArrayList<Challenge>();

        for (int i = 0; i < liste.size(); i++) {

            // Page split: a new list starts at indexes 20, 40, ..., and a list is added to the
            // pages when its index 19, 39, ... item or the last item is reached. With 45
            // challenges, items 0 to 19, 20 to 39 and 40 to 44 form pages 0, 1 and 2.
            if (i % 20 == 0 && i != 0) {
                list = new ArrayList<Challenge>();
            }
            if (i % 20 == 19 || i == liste.size() - 1) {
                listDeList.add(list);
            }
            list.add(liste.get(i));
        }

        // The start page must be chosen before createGrid draws it; createGrid pulls numeroPage
        // back to the last page if the saved level points past it.
        placementALaBonnePage();
        createGrid();
        gridView.setVisibility(View.VISIBLE);
        // The left arrow is hidden on the first page and the right arrow on the last one; with a
        // single page, both are hidden.
        precedant.setVisibility(numeroPage == 0 ? View.INVISIBLE : View.VISIBLE);
        suivant.setVisibility(numeroPage + 1 == listDeList.size() ? View.INVISIBLE : View.VISIBLE);

        suivant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                son_bouton.start();
                // The bound check keeps numeroPage on an existing page even if the arrow is tapped
                // while on the last page.
                if (numeroPage + 1 < listDeList.size()) {
                    numeroPage++;
                    createGrid();
                    if (numeroPage + 1 == listDeList.size()) {
                        suivant.setVisibility(View.INVISIBLE);
                    }
                }
                precedant.setVisibility(numeroPage == 0 ? View.INVISIBLE : View.VISIBLE);
                suivant.setVisibility(numeroPage + 1 != listDeList.size() ? View.VISIBLE : View.INVISIBLE);
            }

        });

        precedant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                son_bouton.start();
                // The left arrow is invisible on page 0, and invisible views get no clicks, so the
                // decrement does not go below 0.
                numeroPage--;
                createGrid();
                if (numeroPage - 1 == 0) precedant.setVisibility(View.INVISIBLE);
                precedant.setVisibility(numeroPage == 0 ? View.INVISIBLE : View.VISIBLE);
                suivant.setVisibility(numeroPage + 1 != listDeList.size() ? View.VISIBLE : View.INVISIBLE);
            }

        });

        retour.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                son_bouton2.start();

                Intent i = new Intent(TableauChallenges.this, ChoixTypeChallenge.class);

                startActivity(i);
            }
        });
    }

    private void initRewardedVideo() {
        MyRewardedVideo.getInstance(this).setRewardedVideoAdListener(this);
        // A new load starts only when no ad is ready yet, so an ad that is already loaded is kept.
        if (!MyRewardedVideo.getInstance(this).getmRewardedVideoAd().isLoaded()) {
            MyRewardedVideo.getInstance(this).loadRewardedVideoAd();
        }
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // Once an ad is ready, the unlock dialog's button is enabled, if a dialog has been opened.
        if (fragmentDialogMessage != null) {
            fragmentDialogMessage.setEnableButton(true);
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Loads the next ad so that a later unlock has one ready, then closes the unlock dialog.
        MyRewardedVideo.getInstance(this).loadRewardedVideoAd();
        fragmentDialogMessage.dismiss();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Unlocks the remembered challenge and rebuilds the whole page, so stars, -1 markers and
        // pages are worked out again from the new save.
        Utils.unlockChallenge(challengeToUnlock, getApplication());
        createMaPage();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // Retries the load so an ad can still become ready for the dialog.
        MyRewardedVideo.getInstance(this).loadRewardedVideoAd();
    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    @Override
    public void onBackPressed() {
        // Back always starts the challenge type screen as a new activity.
        Intent intent = new Intent(this, ChoixTypeChallenge.class);
        startActivity(intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // The sizes below come from measured view sizes, which are set once the window has focus.
        if (hasFocus) {

            //Les titres:
            if (challengeType == Constants.RAPIDITE) {
                titre.setText(R.string.rapidite);
                sousTitre.setText(R.string.rapidite_exp);
            } else {
                titre.setText(R.string.reflexion);
                sousTitre.setText(R.string.reflexion_exp);
            }


            // Text sizes follow the title bar height: with a 200 px bar, the title is 50 px and
            // the subtitle 34 px.
            titre.setTextSize(TypedValue.COMPLEX_UNIT_PX, planche.getHeight() * 0.25F);
            sousTitre.setTextSize(TypedValue.COMPLEX_UNIT_PX, planche.getHeight() * 0.17F);

            // Checks whether five rows of cells, each 0.2275 of the grid width high, leave at
            // least 16 px. Example: width 1000 and height 1100 gives 1100 - 1137.5 < 16, so 0.1825
            // cells are used, with horizontal spacing 90 and vertical (int)(187.5 / 4) - 1 = 45.
            // Height 1200 takes the other branch, with spacing 30 and 15 - 1 = 14. A result that
            // is not positive falls back to 5.
            if (gridView.getHeight() - gridView.getWidth() * 0.2275 * 5 < 16) {
                gridView.setHorizontalSpacing((int) (gridView.getWidth() * 0.09));
                gridView.setVerticalSpacing((int) ((gridView.getHeight() - (gridView.getWidth() * 0.1825) * 5)/4) - 1 > 0 ? ((int)((gridView.getHeight() - (gridView.getWidth() * 0.1825) * 5)/4) - 1) : 5);

            }else {
                gridView.setHorizontalSpacing((int) (gridView.getWidth() * 0.03));
                gridView.setVerticalSpacing((int) ((gridView.getHeight() - (gridView.getWidth() * 0.2275) * 5) / 4) - 1 > 0 ? ((int) ((gridView.getHeight() - (gridView.getWidth() * 0.2275) * 5) / 4) - 1) : 5);
            }
            gridView.setVisibility(View.VISIBLE);
        }

    }

    public void createGrid() {

        // Keeps numeroPage on an existing page, for example when the saved level lies past the
        // last page.
        if (numeroPage >= listDeList.size()) {
            numeroPage = listDeList.size() - 1;
        }
        ChallengeAdapter adapter = new ChallengeAdapter(context, listDeList.get(numeroPage));
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Challenge challengeToCheck = (Challenge) parent.getItemAtPosition(position);
                // An unlocked challenge opens Jeu, with its colour count as NBGUESS, when a game
                // is saved under "Save_" plus the type name plus the level. Otherwise it opens
                // InfosChallenges. Both intents carry the challenge.
                if (challengeToCheck.isDeblocked()) {
                    son_bouton.start();
                    String typeChallenge = challengeToCheck.getConstraintType() == Constants.REFLEXION? "reflexion" : "rapidite";
                    Intent intent;
                    //Si une partie est sauvegardée pour ce niveau
                    if (!preferences.getString("Save_"+typeChallenge+challengeToCheck.getLevel(), "").equals("")) {
                        if (challengeToCheck.getNbColors() == 4 || challengeToCheck.getNbColors() == 5) {
                            intent = new Intent(TableauChallenges.this, Jeu.class);
                        } else {
                            intent = new Intent(TableauChallenges.this, Jeu.class);
                        }
                        intent.putExtra("NBGUESS", challengeToCheck.getNbColors());
                    } else {
                        intent = new Intent(TableauChallenges.this, InfosChallenges.class);
                    }
                    intent.putExtra("challenge", challengeToCheck);
                    startActivity(intent);
                }
                // -1 stars marks the next challenge that can be unlocked. The dialog is opened
                // only when online, and otherwise a hint dialog is shown.
                if (challengeToCheck.getStars() == -1) {
                    if (Utils.isConnected(c)) {
                        challengeToUnlock = challengeToCheck;
                        son_bouton.start();
                        fragmentDialogMessage = new FragmentDialogMessage("BONJOUR LES AMIS !", "SALUT !");
                        fragmentDialogMessage.show(fm, null);
                        //refresh de la grille

                        createMaPage();
                    } else {
                        FragmentManager fm = getSupportFragmentManager();
                        FragmentDialogHint df = new FragmentDialogHint();
                        df.show(fm, getResources().getString(R.string.challenge_internet));
                    }
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the players created in initSound.
        son_bouton.release();
        son_bouton2.release();
    }

    public void initSound() {
        // Reads the preferences, so it must be called after they are assigned in onCreate.
        volume = preferences.getFloat("volume", 1);
        son_bouton = MediaPlayer.create(this, R.raw.interupteur_on);
        son_bouton2 = MediaPlayer.create(this, R.raw.interupteur_off);
        son_bouton.setVolume(volume, volume);
        son_bouton2.setVolume(volume, volume);
    }

    //On change les étoiles

    public List<Challenge> addInfoStarsAndDeblock(List<Challenge> liste) {

        // Only the save string of the current type is read; the other stays empty, so the test
        // below passes only when the current type has saved progress.
        String liste_sauvegarde_challenge_rapidite = "";
        String liste_sauvegarde_challenge_reflexion = "";
        if (challengeType == Constants.RAPIDITE) {
            liste_sauvegarde_challenge_rapidite = preferences.getString("list_sauvegarde_challenge_rapidite", "");
        } else {
            liste_sauvegarde_challenge_reflexion = preferences.getString("list_sauvegarde_challenge_reflexion", "");
        }


        if (!liste_sauvegarde_challenge_rapidite.equals("") || !liste_sauvegarde_challenge_reflexion.equals("")) {
            //Pour chaque challenge chargé dans la listre
            Gson gson = new Gson();

            if (challengeType == Constants.RAPIDITE) {
                //Si on est dans les challenge rapidité
                List<SauvegardeChallenge> list;
                list = gson.fromJson(liste_sauvegarde_challenge_rapidite, new TypeToken<ArrayList<SauvegardeChallenge>>() {
                }.getType());
                for (SauvegardeChallenge saveChallenge : list) {
                    int level = saveChallenge.getLevel();
                    // A restored progression may name the level after the last one.
                    if (level > liste.size()) continue;
                    // Saved levels are 1-based, so level 3 updates list index 2.
                    Challenge actuelChallenge = liste.get(level - 1);
                    actuelChallenge.setStars(saveChallenge.getStars());
                    actuelChallenge.setDeblocked(saveChallenge.isDeblocked());
                    liste.set(saveChallenge.getLevel() - 1, actuelChallenge);
                }
            } else {
                //Sinon c'est qu'on est dans les challenges reflexion
                List<SauvegardeChallenge> list;
                list = gson.fromJson(liste_sauvegarde_challenge_reflexion, new TypeToken<ArrayList<SauvegardeChallenge>>() {
                }.getType());
                for (SauvegardeChallenge saveChallenge : list) {
                    int level = saveChallenge.getLevel();
                    // A restored progression may name the level after the last one.
                    if (level > liste.size()) continue;
                    Challenge actuelChallenge = liste.get(level - 1);
                    actuelChallenge.setStars(saveChallenge.getStars());
                    actuelChallenge.setDeblocked(saveChallenge.isDeblocked());
                    liste.set(saveChallenge.getLevel() - 1, actuelChallenge);
                }
            }
        }
        return liste;
    }

    /**
     * Place automatiquement le client au bon challenges
     */
    public void placementALaBonnePage() {

        // The same single-type read as in addInfoStarsAndDeblock: only the current type's save can
        // be non-empty.
        String liste_sauvegarde_challenge_rapidite = "";
        String liste_sauvegarde_challenge_reflexion = "";
        if (challengeType == Constants.RAPIDITE) {
            liste_sauvegarde_challenge_rapidite = preferences.getString("list_sauvegarde_challenge_rapidite", "");
        } else {
            liste_sauvegarde_challenge_reflexion = preferences.getString("list_sauvegarde_challenge_reflexion", "");
        }
        if (!liste_sauvegarde_challenge_rapidite.isEmpty() || !liste_sauvegarde_challenge_reflexion.isEmpty()) {


            String liste_sauvegarde_challenge = challengeType == Constants.RAPIDITE ? liste_sauvegarde_challenge_rapidite : liste_sauvegarde_challenge_reflexion;
            //Pour chaque challenge chargé dans la liste
            Gson gson = new Gson();
            List<SauvegardeChallenge> list;
            list = gson.fromJson(liste_sauvegarde_challenge, new TypeToken<ArrayList<SauvegardeChallenge>>() {
            }.getType());

            // Uses the level of the second-to-last saved entry, or of the only entry, divided by
            // 20. Example: saved levels 1 to 25 give level 24, and 24 / 20 = 1 in integer
            // division, so page 1, the items at indexes 20 to 39.
            numeroPage = (list.get(Math.max(list.size() - 2, 0)).getLevel() / 20);
        }
    }

    /**
     * Needs retour, which createMaPage looks up, so it is called after createMaPage.
     */
    private void changeSkin() {
        SkinMenu skinsMenu = Utils.getSkinsMenu(Constants.nbSkinDefault);
        RelativeLayout titre_layout = findViewById(R.id.titre_layout);
        ConstraintLayout menu = findViewById(R.id.menu);
        menu.setBackground(getResources().getDrawable(skinsMenu.getBackground()));
        titre_layout.setBackground(getResources().getDrawable(skinsMenu.getBandeauBois()));
        retour.setBackground(getResources().getDrawable(skinsMenu.getRetour()));
    }
}
