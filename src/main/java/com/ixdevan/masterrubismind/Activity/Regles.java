/*
 * Shows the game rules as an image in French or English, chosen from the device display language.
 * One button opens an external web page in the browser, and the other returns to ChoixLevel after
 * playing a click sound. Both click sounds use the volume stored in the default preferences. If a
 * non-zero skin is stored, the background, banner and buttons take that skin's drawables instead
 * of the layout's own. The sound players are created in onCreate and released in onDestroy.
 */
package com.ixdevan.masterrubismind.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixdevan.masterrubismind.Models.SkinMenu;
import com.ixdevan.masterrubismind.R;
import com.ixdevan.masterrubismind.Utils.Constants;
import com.ixdevan.masterrubismind.Utils.Utils;

import java.util.Locale;

public class Regles extends AppCompatActivity {

    Button condition;
    Button retour;
    MediaPlayer son_bouton, son_bouton2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        retour = findViewById(R.id.button_retour);
        condition = findViewById(R.id.bouton_condition_general);

        ImageView regleFr = findViewById(R.id.regle_fr);
        ImageView regleEn = findViewById(R.id.regle_en);

        // The display language name is given in that language itself, so only a French display
        // language shows the French rules; every other locale falls to the English image.
        if (Locale.getDefault().getDisplayLanguage().equals("français")) {
            regleFr.setVisibility(View.VISIBLE);
            regleEn.setVisibility(View.INVISIBLE);
        } else {
            regleFr.setVisibility(View.INVISIBLE);
            regleEn.setVisibility(View.VISIBLE);
        }

        //Pour accéder à la page web
        condition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uriUrl = Uri.parse("https://rules-site.example/");
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                startActivity(launchBrowser);
            }
        });

        //Réglage du son
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        // A volume that was never saved defaults to 1, full volume, and the same value is applied
        // to both channels of both players.
        float volume = settings.getFloat("volume", 1);
        son_bouton = MediaPlayer.create(this, R.raw.interupteur_on);
        son_bouton2 = MediaPlayer.create(this, R.raw.interupteur_off);
        son_bouton.setVolume(volume, volume);
        son_bouton2.setVolume(volume, volume);

        //Bouton retour
        retour.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                son_bouton2.start();

                Intent i = new Intent(Regles.this, ChoixLevel.class);
                startActivity(i);
            }

        });

        // Stored in the shared Constants field because changeSkin reads the skin number from
        // there, not from the preferences. Skin 0 keeps the layout's own drawables.
        Constants.nbSkinDefault = settings.getInt("skin", 0);
        if (settings.getInt("skin", 0) != 0) {
            changeSkin();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the two players created in onCreate; they cannot be started again after this.
        son_bouton.release();
        son_bouton2.release();
    }

    /**
     * Must run after retour and condition are looked up in onCreate, since it replaces their
     * backgrounds. The banner uses the same language test as the rules images.
     */
    private void changeSkin() {
        SkinMenu skinsMenu = Utils.getSkinsMenu(Constants.nbSkinDefault);
        ImageView bandeau = findViewById(R.id.bandeau_regles);
        ConstraintLayout layout = findViewById(R.id.layout);
        layout.setBackground(getResources().getDrawable(skinsMenu.getBackground()));
        if (Locale.getDefault().getDisplayLanguage().equals("français")) {
            bandeau.setBackground(getResources().getDrawable(skinsMenu.getRulesFR()));
        } else {
            bandeau.setBackground(getResources().getDrawable(skinsMenu.getRulesEN()));
        }
        retour.setBackground(getResources().getDrawable(skinsMenu.getRetour()));
        condition.setBackground(getResources().getDrawable(skinsMenu.getRemoveAds()));
    }
}
