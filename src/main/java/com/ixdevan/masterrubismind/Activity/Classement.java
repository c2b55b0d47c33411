/*
 * Shows a player's profile screen with two tabs: a summary of locally computed averages plus
 * server ranks and points, and a ranking view of daily, monthly and global leaderboards. It also
 * has panels for renaming the player and linking a Google account. Setup in onCreate runs in a
 * fixed order: initComponents loads the preferences, editor and stored User that later steps read,
 * then the sound players and the offline retry button are prepared before any network work starts.
 * Server requests are asynchronous, and their listeners fill lists, ranks and saved user data
 * through fields and SharedPreferences. Four overlapping layouts (summary, ranking, username, no
 * connection) are switched by visibility, with isSummary and isModif remembering where to return.
 */
package com.ixdevan.masterrubismind.Activity;

import android.accounts.AccountManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.common.AccountPicker;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixdevan.masterrubismind.Fragments.FragmentDialog;
import com.ixdevan.masterrubismind.Models.GameStat;
import com.ixdevan.masterrubismind.Models.RankingRow;
import com.ixdevan.masterrubismind.Models.Records;
import com.ixdevan.masterrubismind.Models.SauvegardeChallenge;
import com.ixdevan.masterrubismind.Models.SkinMenu;
import com.ixdevan.masterrubismind.Models.User;
import com.ixdevan.masterrubismind.Models.UserProgressionChallenge;
import com.ixdevan.masterrubismind.Models.UserRanks;
import com.ixdevan.masterrubismind.R;
import com.ixdevan.masterrubismind.Utils.ClassementAdapter;
import com.ixdevan.masterrubismind.Utils.Constants;
import com.ixdevan.masterrubismind.Utils.Utils;
import com.ixdevan.masterrubismind.WebService.IWsResponseListener;
import com.ixdevan.masterrubismind.WebService.WebServiceManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class Classement extends AppCompatActivity
{
    Button retour;
    Button stats;
    ImageView record_appcompat;
    private TextView title_record_classic;
    Button summary_button;
    Button ranking_button;
    ImageView bandeau;
    Drawable summary_bandeau;
    Drawable ranking_bandeau;
    MediaPlayer son_bouton;
    MediaPlayer son_bouton2;
    /**
     * Held as a field so anonymous listeners can reach the activity, since inside them this refers
     * to the listener object.
     */
    Context context = this;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    //SUMMARY
    RelativeLayout layout_summary;
    RelativeLayout layout_ranking;
    RelativeLayout layout_username;
    /**
     * Records which tab the user last chose; the retry button uses it to reopen that tab once the
     * connection is back. It is set even when the tab click finds no connection.
     */
    boolean isSummary=true;
    /**
     * Set after the first sendGameStat so later tab switches do not send the same statistics
     * again. It stays false when the screen opens offline, so the first tab click made while
     * online sends them.
     */
    boolean isGameStatSend=false;
    /**
     * True only while the username panel is open through connectionVisuel. The back button and
     * retour then close that panel and show the summary instead of leaving the screen.
     */
    boolean isModif=false;
    TextView username;
    TextView global_rank;
    TextView global_points;
    TextView monthly_rank;
    TextView monthly_score;
    TextView weekly_rank;
    TextView weekly_score;
    TextView daily_rank;
    TextView daily_score;
    TextView time;
    TextView attempts;
    Button modif_button;
    //RANKING
    TextView text_record_challenge;
    TextView text_record_classic;
    private TextView text_record_top;
    ListView listTop3;
    ListView listRanks;
    Drawable green;
    Drawable lightGreen;
    Button buttonDay;
    Button buttonMonth;
    Button buttonGlobal;
    TextView rankingText;

    //USER
    User user;
    //LISTVIEW RANKING
    List<RankingRow> listTop3Day = new ArrayList<>();
    /**
     * Each pair of top-three and rank lists caches one period's leaderboard. The Day, Month and
     * Global buttons can then swap adapters without new requests. Every list starts empty and is
     * replaced whole by its response.
     */
    List<RankingRow> listRanksDay = new ArrayList<>();
    List<RankingRow> listTop3Mounth = new ArrayList<>();
    List<RankingRow> listRanksMounth = new ArrayList<>();
    List<RankingRow> listTop3Global = new ArrayList<>();
    List<RankingRow> listRanksGlobal = new ArrayList<>();
    //RECORDS
    int recordChallenge;
    /**
     * Filled only by initRecord from the Records response for the chosen category, then formatted
     * into the record text views.
     */
    int recordClassic;
    String usernameChallange;
    String usernameClassic;
    //SAISIE USERNAME
    EditText edit_username;
    //PRESENCE DE CHARACTERS
    TextView characters;
    TextView characters2;
    TextView user_exist;
    TextView email;
    //BOUTONS RELATIFS
    Button cancel_button;
    Button apply_button;
    Button save_button;
    //NO CONNECTION LAYOUT
    ConstraintLayout layout_connection;
    Button retry_button;
    /**
     * Read from the launching intent at the end of onCreate; each one, when true, forces the
     * username panel or the offline panel to be the visible one.
     */
    boolean changePseudo=false;
    boolean noConexChangePseudo=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initComponents must come first because every later init step reads preferences, editor,
        // user or the layout fields it assigns. The network-dependent steps run only when a
        // connection is present; otherwise only the offline panel is shown.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main8);
        initComponents();
        initSound();
        initNoConnection();
        if(Utils.isConnected(this))
        {
            initSummary();
            initListViewTop3();
            initListViewRank();
            initChangeUsername();
            sendGameStat();
            // Marked as sent here so the tab listeners will not send the statistics again during
            // this screen's life.
            isGameStatSend=true;
            // The flag is written before the dialog is shown, so the popup appears only on the
            // first connected visit, even if the screen is closed while it is showing.
            if(preferences.getInt("flag_popup",0)==0){
                editor.putInt("flag_popup",1);
                editor.apply();
                affichePopUp();
            }
        }
        else
            noConnectionVisuel();
        // A stored skin index of 0 keeps the layout's default drawables; any other index restyles
        // the screen through changeSkin.
        Constants.nbSkinDefault = preferences.getInt("skin",0);
        if(preferences.getInt("skin",0)!=0){ changeSkin(); }
        Intent intent = getIntent();
        changePseudo=intent.getBooleanExtra("changePseudo",false);
        noConexChangePseudo=intent.getBooleanExtra("noConnexion",false);
        // These checks run after the connected or offline setup, so they override whichever panel
        // was shown. connectionVisuel does nothing when offline.
        if(changePseudo)
        {
            connectionVisuel();
        }
        if(noConexChangePseudo)
        {
            noConnectionVisuel();
        }
    }

    /**
     * Binds the shared views and drawables, and loads the preferences, the editor and the stored
     * User. It also wires the four buttons that are always present. Listeners attached here call
     * initSummary and initListViewRank again, so those methods must tolerate repeated calls.
     */
    public void initComponents()
    {
        summary_button = findViewById(R.id.button_summary);
        ranking_button = findViewById(R.id.button_ranking);
        stats = findViewById(R.id.bouton_stats);
        retour = findViewById(R.id.button_retour);
        bandeau = findViewById(R.id.bandeau);
        text_record_challenge = findViewById(R.id.text_record_challenge);
        text_record_classic = findViewById(R.id.text_record_classic);
        record_appcompat = findViewById(R.id.appcompat);
        title_record_classic = findViewById(R.id.textView3);
        text_record_top = findViewById(R.id.daily_record_top);
        summary_bandeau = getResources().getDrawable(R.drawable.bandeau_profil_summary);
        ranking_bandeau = getResources().getDrawable(R.drawable.bandeau_profil_ranking);
        listTop3 = findViewById(R.id.listview_top3);
        listRanks = findViewById(R.id.listview_rank);
        buttonDay = findViewById(R.id.button_day);
        buttonMonth = findViewById(R.id.button_month);
        buttonGlobal = findViewById(R.id.button_global);
        rankingText = findViewById(R.id.classement);
        layout_summary = findViewById(R.id.layout_summary);
        layout_ranking = findViewById(R.id.layout_ranking);
        layout_connection = findViewById(R.id.layout_no_connection);
        layout_username = findViewById(R.id.layout_username);
        preferences=PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();
        Gson gson = new Gson();
        // The User is kept as JSON under "user". An empty stored value makes Gson return null,
        // which later reaches the web service calls that take the user.
        user = gson.fromJson(preferences.getString("user", ""), User.class);
        summary_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                son_bouton.start();
                isModif=false;
                bandeau.setImageDrawable(summary_bandeau);
                // The keyboard is hidden before the panel switch because the username panel may
                // have left the soft keyboard open.
                hideKeyBoard(view);
                if(Utils.isConnected(context))
                {
                    layout_summary.setVisibility(View.VISIBLE);
                    layout_ranking.setVisibility(View.INVISIBLE);
                    layout_connection.setVisibility(View.INVISIBLE);
                    layout_username.setVisibility(View.INVISIBLE);
                    // Rebuilt on each click so ranks, points and averages are refetched and
                    // recomputed rather than left stale.
                    initSummary();
                    if(!isGameStatSend)
                    {
                        sendGameStat();
                        isGameStatSend=true;
                    }
                }
                else
                    noConnectionVisuel();
                // Set after the connectivity branch, so the chosen tab is remembered even when
                // only the offline panel could be shown.
                isSummary=true;
            }
        });

        ranking_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                son_bouton.start();
                isModif=false;
                bandeau.setImageDrawable(ranking_bandeau);
                if(Utils.isConnected(context))
                {
                    layout_summary.setVisibility(View.INVISIBLE);
                    layout_ranking.setVisibility(View.VISIBLE);
                    layout_connection.setVisibility(View.INVISIBLE);
                    layout_username.setVisibility(View.INVISIBLE);
                    // Both leaderboard loaders reset the view to the Day period once their
                    // responses arrive, whatever period was selected before.
                    initListViewRank();
                    initListViewTop3();
                    hideKeyBoard(view);
                    if(!isGameStatSend)
                    {
                        sendGameStat();
                        isGameStatSend=true;
                    }
                }
                else
                    noConnectionVisuel();
                isSummary=false;
            }
        });

        retour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                son_bouton2.start();
                // While the rename panel is open, this button acts as "close panel" and keeps the
                // activity. Otherwise it opens ChoixLevel.
                if(isModif)
                {
                    layout_summary.setVisibility(View.VISIBLE);
                    layout_ranking.setVisibility(View.INVISIBLE);
                    layout_username.setVisibility(View.INVISIBLE);
                    isModif=false;
                }
                else
                {
                    Intent intentRetour=new Intent(Classement.this,ChoixLevel.class);
                    startActivity(intentRetour);
                }
            }
        });

        stats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                son_bouton2.start();
                Intent intentStats=new Intent(Classement.this,Stats.class);
                startActivity(intentStats);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both players come from initSound in onCreate; after release they can no longer be
        // started.
        son_bouton.release();
        son_bouton2.release();
    }

    public void initSound()
    {
        // The volume is stored as a float with 1 as the default, and is applied equally to left
        // and right channels of both click sounds.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        pref.edit();
        float volume=pref.getFloat("volume",1);
        son_bouton = MediaPlayer.create(this, R.raw.interupteur_on);
        son_bouton2 = MediaPlayer.create(this, R.raw.interupteur_off);
        son_bouton.setVolume(volume,volume);
        son_bouton2.setVolume(volume,volume);
    }

    public void initSummary()
    {
        // Views are looked up again on every call; this is harmless because findViewById returns
        // the same views each time.
        username = findViewById(R.id.username);
        global_rank = findViewById(R.id.global_rank);
        global_points = findViewById(R.id.score);
        time = findViewById(R.id.time);
        attempts = findViewById(R.id.attempts);
        monthly_rank = findViewById(R.id.monthly_rank);
        monthly_score = findViewById(R.id.monthly_score);
        weekly_rank = findViewById(R.id.weekly_rank);
        weekly_score = findViewById(R.id.weekly_score);
        daily_rank = findViewById(R.id.daily_rank);
        daily_score = findViewById(R.id.daily_score);
        modif_button = findViewById(R.id.bouton_modif);
        username.setText(preferences.getString("pseudo",""));
        // Index 0 holds the averaged time string and index 1 the rounded average attempts float,
        // both turned into text by string concatenation.
        ArrayList arrayList=calculTimeAttempts();
        time.setText(arrayList.get(0)+"");
        attempts.setText(arrayList.get(1)+"");
        // Ranks and points arrive asynchronously, so these fields keep their previous text until
        // the response comes in.
        setRanksAndScores(user);
        modif_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                son_bouton2.start();
                if(Utils.isConnected(context))
                    connectionVisuel();
                else
                    noConnectionVisuel();
            }
        });
    }

    /**
     * Fetches the overall top three. The response is stored as listTop3Global for the Global
     * button, and a copy is shown immediately.
     */
    public void initListViewTop3() {
        //le listener gère la réussite ou non de la requete
        WebServiceManager.getInstance().getTop3(new IWsResponseListener<List<RankingRow>>() {
            @Override
            //On reçoit la liste de joueurs en cas de réussite
            public void onSuccess(List<RankingRow> response) {
                List<RankingRow> list = new ArrayList<>(); //on crée l'objet qui prendra la liste qu'on a reçu
                for (RankingRow r : response) { //on parcourt la liste recu et on la place dans notre liste
                    list.add(r);
                }
                ClassementAdapter adapter = new ClassementAdapter(Classement.this, list,false); //on donne la liste à l'adapter
                listTop3.setAdapter(adapter); //on set l'adapter sur la listview
                // displayDay then puts the daily lists back into both adapters, so the global copy
                // shown above is quickly replaced and only kept for the Global button.
                listTop3Global = response;
                displayDay();
            }

            @Override
            public void onFailure() {
                Log.d("GAME: getTop3","ça marche pas");
            }
        });
    }

    /**
     * Fetches the record holders and copies one category's challenge and classic records into the
     * fields. The category names checked are "Global", "Month" and "Day". The user is reloaded
     * from preferences first, so a renamed or newly linked account is picked up.
     */
    public void initRecord(String category)
    {
        Gson gson = new Gson();
        user = gson.fromJson(preferences.getString("user", ""), User.class);
        WebServiceManager.getInstance().getRecords(new IWsResponseListener<Records>() {
            @Override
            public void onSuccess(Records records) {
                Log.d("Request getRecords","request works "+records.toString());
                List<Integer> listRecord = new ArrayList<>();
                listRecord.add(records.getGlobalRecordChallenge());
                // Each branch copies both records together with their holders' usernames, so the
                // record and name shown on a line always come from the same category.
                if(category=="Global")
                {
                    recordChallenge=records.getGlobalRecordChallenge();
                    recordClassic=records.getGlobalRecordClassic();
                    usernameChallange=records.getIdUserGlobalChallenge().getUsername();
                    usernameClassic=records.getIdUserGlobalClassic().getUsername();
                }
                if(category=="Month")
                {
                    recordChallenge=records.getMonthlyRecordChallenge();
                    recordClassic=records.getMonthlyRecordClassic();
                    usernameChallange=records.getIdUserMonthlyChallenge().getUsername();
                    usernameClassic=records.getIdUserMonthlyClassic().getUsername();
                }
                if(category=="Day")
                {
                    recordChallenge=records.getDailyRecordChallenge();
                    recordClassic=records.getDailyRecordClassic();
                    usernameChallange=records.getIdUserDailyChallenge().getUsername();
                    usernameClassic=records.getIdUserDailyClassic().getUsername();
                }
                // A zero challenge record means there is nothing to show. The challenge line is
                // hidden and the image view is shrunk to 42 pixels, since LayoutParams heights are
                // in pixels.
                if(recordChallenge==0)
                {
                    text_record_challenge.setVisibility(View.INVISIBLE);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) record_appcompat.getLayoutParams();
                    layoutParams.height = 42;
                    record_appcompat.setLayoutParams(layoutParams);
                }
                // With no classic record, the classic line is reused to show the daily challenge
                // record and holder, and its title is changed to match. The challenge line is
                // hidden here as well.
                if(recordClassic==0)
                {
                    text_record_challenge.setVisibility(View.INVISIBLE);
                    recordClassic=records.getDailyRecordChallenge();
                    usernameClassic=records.getIdUserDailyChallenge().getUsername();
                    title_record_classic.setText("Mode Challenge");
                }
                // When both records are zero, this runs after the 42-pixel step above and shrinks
                // the image further to 24 pixels.
                if(recordClassic==0&&recordChallenge==0)
                {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) record_appcompat.getLayoutParams();
                    layoutParams.height = 24;
                    record_appcompat.setLayoutParams(layoutParams);
                }
                // Each line reads as the points, a space, the localized points_by string, a space
                // and the holder's name; a record of 1200 starts with "1200 ".
                String by=getResources().getString(R.string.points_by);
                text_record_challenge.setText(recordChallenge +" "+by+" "+usernameChallange);
                text_record_classic.setText(recordClassic +" "+by+" "+usernameClassic);
            }

            @Override
            public void onFailure() {
                Log.d("Request getRecords","request don't works");
            }
        });
    }

    /**
     * Sends five independent requests: the user's global rank list, the daily and monthly rank
     * lists, and the daily and monthly top three. The order of their responses is not fixed, so
     * each daily or global callback calls displayDay again to redraw with whatever has arrived.
     * The period buttons are wired here too, so their listeners are replaced on each call.
     */
    public void initListViewRank()
    {
        Gson gson = new Gson();
        // Reloaded so the ranking requests use the user as currently stored, after any rename or
        // account link.
        user = gson.fromJson(preferences.getString("user", ""), User.class);

        //LISTE GLOBAL
        WebServiceManager.getInstance().getRanking(user,new IWsResponseListener<List<RankingRow>>(){
            @Override
            public void onSuccess(List<RankingRow> response) {
                List<RankingRow> list = new ArrayList<>(); //on crée l'objet qui prendra la liste qu'on a reçu
                for (RankingRow r : response) { //on parcourt la liste recu et on la place dans notre liste
                    list.add(r);
                }
                ClassementAdapter adapter = new ClassementAdapter(Classement.this, list,false); //on donne la liste à l'adapter
                listRanks.setAdapter(adapter);
                listRanksGlobal=response;
                // Calling displayDay here replaces the global adapter just set, so the Day view is
                // shown until the Global button is pressed.
                displayDay();
            }

            @Override
            public void onFailure() {
                Log.d("GAME: getRanking","ça marche pas");
            }
        });

        //JOURNALIER
        WebServiceManager.getInstance().getRankingByPeriod(1,user,new IWsResponseListener<List<RankingRow>>(){
            @Override
            public void onSuccess(List<RankingRow> response) {
                // Period code 1 feeds the daily lists and code 2 the monthly ones, matching the
                // Day and Month buttons.
                listRanksDay=response;
                displayDay();
            }

            @Override
            public void onFailure() {
                Log.d("GAME: getRankingDay","ça marche pas");
            }
        });

        //MENSUEL
        WebServiceManager.getInstance().getRankingByPeriod(2,user,new IWsResponseListener<List<RankingRow>>(){
            @Override
            public void onSuccess(List<RankingRow> response) {
                // Monthly responses are only cached; nothing redraws until the Month button is
                // pressed.
                listRanksMounth=response;
            }

            @Override
            public void onFailure() {
                Log.d("GAME: getRankingMounth","ça marche pas");
            }
        });

        //JOURNALIER TOP
        WebServiceManager.getInstance().getTop3ByPeriod(1,new IWsResponseListener<List<RankingRow>>(){
            @Override
            public void onSuccess(List<RankingRow> response) {
                listTop3Day=response;
                displayDay();
            }

            @Override
            public void onFailure() {
                Log.d("GAME: getRankingDay","ça marche pas");
            }
        });

        //MENSUEL TOP
        WebServiceManager.getInstance().getTop3ByPeriod(2,new IWsResponseListener<List<RankingRow>>(){
            @Override
            public void onSuccess(List<RankingRow> response) {
                listTop3Mounth=response;
            }

            @Override
            public void onFailure() {
                Log.d("GAME: getRankingMounth","ça marche pas");
            }
        });

        //Jours
        buttonDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Day button reuses displayDay, which also restyles the three buttons and the
                // heading.
                displayDay();
            }
        });

        //Mois
        buttonMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // green and lightGreen are first assigned in displayDay, so these backgrounds
                // depend on a daily callback having run before the button is pressed.
                buttonDay.setBackground(lightGreen);
                buttonMonth.setBackground(green);
                buttonGlobal.setBackground(lightGreen);
                rankingText.setText(R.string.your_rank_month);
                // Adapters are built from the cached monthly lists, which are still empty if their
                // requests have not answered yet.
                ClassementAdapter adapter = new ClassementAdapter(Classement.this, listRanksMounth,false);
                listRanks.setAdapter(adapter);
                ClassementAdapter adapter2 = new ClassementAdapter(Classement.this, listTop3Mounth,false);
                listTop3.setAdapter(adapter2);
                text_record_top.setText(R.string.record_du_mois);
            }
        });

        //Global
        buttonGlobal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonDay.setBackground(lightGreen);
                buttonMonth.setBackground(lightGreen);
                buttonGlobal.setBackground(green);
                rankingText.setText(R.string.your_rank);
                ClassementAdapter adapter = new ClassementAdapter(Classement.this, listRanksGlobal,false);
                listRanks.setAdapter(adapter);
                ClassementAdapter adapter2 = new ClassementAdapter(Classement.this, listTop3Global,false);
                listTop3.setAdapter(adapter2);
                text_record_top.setText(R.string.Records_global);
            }
        });

    }

    /**
     * Highlights the Day button, and shows the daily rank and top-three lists with the daily
     * headings. Callbacks and the Day button call it whenever daily data may have changed.
     */
    private void displayDay()
    {
        // Both colour drawables are loaded here rather than at startup, and the Month and Global
        // listeners reuse these fields.
        green =getResources().getDrawable(R.color.green);
        lightGreen =getResources().getDrawable(R.color.light_green2);
        buttonDay.setBackground(green);
        buttonMonth.setBackground(lightGreen);
        buttonGlobal.setBackground(lightGreen);
        rankingText.setText(R.string.your_rank_day);
        ClassementAdapter adapter = new ClassementAdapter(Classement.this, listRanksDay,false);
        listRanks.setAdapter(adapter);
        ClassementAdapter adapter2 = new ClassementAdapter(Classement.this, listTop3Day,false);
        listTop3.setAdapter(adapter2);
        text_record_top.setText(R.string.Daily_record);
    }

    /**
     * Wires the retry button on the offline panel. While still offline a press only plays the
     * sound. Once online it repeats the connected setup from onCreate, except sending game
     * statistics, and reopens the tab recorded in isSummary.
     */
    public void initNoConnection()
    {
        retry_button = findViewById(R.id.bouton_refresh);
        retry_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                son_bouton2.start();
                if(Utils.isConnected(context))
                {
                    initSummary();
                    initListViewTop3();
                    initListViewRank();
                    initChangeUsername();
                    layout_connection.setVisibility(View.INVISIBLE);
                    if(isSummary)
                        layout_summary.setVisibility(View.VISIBLE);
                    else
                        layout_ranking.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Prepares the rename and account panel. It fills the field with the stored pseudo, shows any
     * linked email, and wires save, cancel, live validation and apply. A name is accepted only if
     * it has at most 12 characters, passes Utils.isAlphaNumeric and is reported available by the
     * server.
     */
    public void initChangeUsername()
    {
        edit_username = findViewById(R.id.username_to_change);
        cancel_button = findViewById(R.id.bouton_cancel);
        apply_button = findViewById(R.id.bouton_apply);
        save_button = findViewById(R.id.bouton_save);
        characters = findViewById(R.id.warning_text);
        characters2 = findViewById(R.id.warning_textbis);
        user_exist = findViewById(R.id.warning_text2);
        email = findViewById(R.id.deja_assoc);
        // An email is stored only after a successful account pick in onActivityResult, so an empty
        // value means no account has been linked yet.
        String emailString=preferences.getString("email","");
        if(!emailString.equals(""))
            afficheEmail(emailString);
        user_exist.setVisibility(View.INVISIBLE);
        edit_username.setText(preferences.getString("pseudo",""));
        save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                son_bouton2.start();
                // Offline presses are ignored here, unlike cancel and apply, which switch to the
                // offline panel.
                if(Utils.isConnected(context))
                    associateAccount();
            }
        });
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                son_bouton2.start();
                hideKeyBoard(v);
                isModif=false;
                if(Utils.isConnected(context))
                {
                    layout_username.setVisibility(View.INVISIBLE);
                    layout_summary.setVisibility(View.VISIBLE);
                }
                else
                    noConnectionVisuel();
            }
        });
        edit_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit recolours the two hints independently, red when broken and grey
                // otherwise. "abcdefghijklm" (13 letters) turns only the length hint red. The
                // "already taken" warning is cleared because it refers to an earlier name.
                String newUserName = edit_username.getText().toString();
                if(newUserName.length()>12)
                    characters.setTextColor(context.getResources().getColor(R.color.red));
                else
                    characters.setTextColor(context.getResources().getColor(R.color.grey));
                if(!Utils.isAlphaNumeric(newUserName))
                    characters2.setTextColor(context.getResources().getColor(R.color.red));
                else
                    characters2.setTextColor(context.getResources().getColor(R.color.grey));
                user_exist.setVisibility(View.INVISIBLE);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        apply_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                son_bouton2.start();
                if(Utils.isConnected(context))
                {
                    String newUserName = edit_username.getText().toString();
                    // The same two rules as the live hints are checked again, so a name can be
                    // sent only when both hints would be grey.
                    if(newUserName.length()>12||!Utils.isAlphaNumeric(newUserName))
                        Toast.makeText(context,R.string.toast_warning,Toast.LENGTH_SHORT).show();
                    else
                    {
                        WebServiceManager.getInstance().isUsernameAvailable(newUserName, new IWsResponseListener<Boolean>() {
                            @Override
                            public void onSuccess(Boolean response) {
                                // The server answers true when the name is free. Only then is the
                                // rename request sent and the summary reopened; otherwise the
                                // taken warning stays visible for this name.
                                if(response)
                                {
                                    setPseudoRequete(newUserName);
                                    layout_username.setVisibility(View.INVISIBLE);
                                    layout_summary.setVisibility(View.VISIBLE);
                                    hideKeyBoard(v);
                                    isModif=false;
                                }
                                else
                                {
                                    user_exist.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onFailure() {
                                Toast.makeText(context,R.string.error,Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
                else
                    noConnectionVisuel();
            }
        });
    }

    /**
     * Combines the per-mode statistics in preferences, where E/H and 5/4 keys give four groups of
     * a game count, an average attempt count and an average time. It returns the overall average
     * time and the average attempts. Averages are weighted by game counts, first within E and H,
     * then across both.
     */
    public ArrayList calculTimeAttempts()
    {
        int nbE5, nbE4, nbH5, nbH4, totalE, totalH, nbTotal;
        float nbTE5, nbTE4, nbTH5, nbTH4, nbTTotalE, nbTTotalH, nbTTotal;
        String timeE5, timeE4, timeH5, timeH4, timeE, timeH, timeTotal;
        nbE5=preferences.getInt("nbParties_E5",0);
        nbTE5= preferences.getFloat("nbTenta_E5",0);
        // Rounds to one decimal: the int from Math.round is cast to float before dividing, so 4.37
        // becomes 43.7, then 44, then 4.4.
        nbTE5=(float) Math.round(nbTE5*10)/10;
        timeE5=preferences.getString("time_E5","00:00:00");
        nbH5=preferences.getInt("nbParties_H5",0);
        nbTH5= preferences.getFloat("nbTenta_H5",0);
        nbTH5=(float) Math.round(nbTH5*10)/10;
        timeH5=preferences.getString("time_H5","00:00:00");
        nbE4=preferences.getInt("nbParties_E4",0);
        nbTE4=preferences.getFloat("nbTenta_E4",0);
        nbTE4=(float) Math.round(nbTE4*10)/10;
        timeE4=preferences.getString("time_E4","00:00:00");
        nbH4=preferences.getInt("nbParties_H4",0);
        nbTH4= preferences.getFloat("nbTenta_H4",0);
        nbTH4=(float) Math.round(nbTH4*10)/10;
        timeH4=preferences.getString("time_H4","00:00:00");
        totalE=nbE5+nbE4;
        // Weighted mean scaled by 10 for the one-decimal rounding. With 2 games averaging 5.0 and
        // 3 games averaging 4.0: (10 + 12) * 10 / 5 = 44, giving 4.4. If totalE is 0 the float
        // division yields NaN and Math.round(NaN) is 0, so the result is 0.0.
        nbTTotalE=((nbE5*nbTE5)+(nbE4*nbTE4))*10/totalE;
        nbTTotalE=(float) Math.round(nbTTotalE)/10;
        timeE=moyenneTime(timeE4,timeE5,nbE4,nbE5);
        totalH=nbH5+nbH4;
        nbTTotalH= (((nbH5*nbTH5)+(nbH4*nbTH4))*10)/totalH;
        nbTTotalH=(float) Math.round(nbTTotalH)/10;
        timeH=moyenneTime(timeH4,timeH5,nbH4,nbH5);
        // The overall mean reuses the already rounded E and H averages, weighted by their totals,
        // so it can differ slightly from a mean over the raw four groups.
        nbTTotal=(((totalE*nbTTotalE)+(totalH*nbTTotalH))*10)/(totalE+totalH);
        nbTTotal=(float) Math.round(nbTTotal)/10;
        timeTotal=moyenneTime(timeE,timeH,totalE,totalH);
        ArrayList arrayList= new ArrayList();
        arrayList.add(timeTotal);
        arrayList.add(nbTTotal);
        return arrayList;
    }

    /**
     * Returns the game-count-weighted mean of two "HH:MM:SS" times in the same format. If one side
     * has no games, the other side's time is returned unchanged. If neither has any, "00:00:00" is
     * returned.
     */
    public String moyenneTime(String timeE,String timeH,int nbE,int nbH)
    {
        String[] tabString;
        int[] tab = new int[3];
        int totalH;
        int totalE;
        if(nbE+nbH<1)
            return "00:00:00";
        if(nbE<1)
            return timeH;
        if(nbH<1)
            return timeE;
        tabString=timeE.split(":");
        // Times are converted to whole seconds. The split expects exactly hours, minutes and
        // seconds separated by colons.
        totalE=Integer.parseInt(tabString[0])*3600+Integer.parseInt(tabString[1])*60+Integer.parseInt(tabString[2]);
        tabString=timeH.split(":");
        totalH=Integer.parseInt(tabString[0])*3600+Integer.parseInt(tabString[1])*60+Integer.parseInt(tabString[2]);
        // moyenne pondérée en secondes
        int moyenne=(totalE*nbE+totalH*nbH)/(nbE+nbH);
        // Integer division truncates fractions of a second. "00:01:30" for 1 game and "00:03:00"
        // for 2 games gives (90 + 360) / 3 = 150 seconds, which prints as "00:02:30".
        tab[0]=moyenne/3600;
        tab[1]=moyenne%3600/60;
        tab[2]=moyenne%60;
        String finalString="";
        for (int i=0;i<tab.length;i++)
        {
            if(i<2)
                {
                // Appending the int 0 adds the character "0", padding single digits to two places.
                // Hours of 100 or more keep all their digits.
                if(tab[i]<10)
                    finalString+=0;
                finalString+=tab[i]+":";
                } else {
                    if(tab[i]<10)
                        finalString+=0;
                finalString+=tab[i];
                }
        }
        return finalString;
    }

    /**
     * Fills the four rank and points pairs from the server. The ranks get ordinal suffixes and the
     * points get grouping separators. On failure the views keep their previous text.
     */
    public void setRanksAndScores(User user)
    {
        WebServiceManager.getInstance().getUserRank(user, new IWsResponseListener<UserRanks>() {
            @Override
            public void onSuccess(UserRanks response) {
                // "#,###" groups thousands with the default locale's separator, so 1234567 prints
                // as 1,234,567 in English.
                DecimalFormat dfm = new DecimalFormat("#,###");
                global_rank.setText(getTextRank(response.getGlobalRank()));
                global_points.setText(dfm.format(response.getGlobalPoints())+" points");
                monthly_rank.setText(getTextRank(response.getMonthlyRank()));
                monthly_score.setText(dfm.format(response.getMonthlyPoints())+" points");
                weekly_rank.setText(getTextRank(response.getWeeklyRank()));
                weekly_score.setText(dfm.format(response.getWeeklyPoints())+" points");
                daily_rank.setText(getTextRank(response.getDailyRank()));
                daily_score.setText(dfm.format(response.getDailyPoints())+" points");
            }
            @Override
            public void onFailure() {
                Log.d("GAME : getUserRank","ça marche pas");
            }
        });
    }

    /**
     * Adds an ordinal suffix to a rank. The French display name of the default language selects
     * "er" for 1 and "ème" otherwise. Other languages use English suffixes, where the teens stay
     * "th": 1st, 2nd, 3rd, 11th, 12th, 13th, 21st, 112th.
     */
    public String getTextRank(int rank)
    {
        String letter="";
        // getDisplayLanguage names the language in the default locale itself, so this matches only
        // when the device language is French.
        if(Locale.getDefault().getDisplayLanguage().equals("français"))
        {
            if(rank==1)
                letter="er";
            else
                letter="ème";
            return rank+letter;
        }
        if(rank%10==1 && rank%100!=11)
            letter="st";
        else if(rank%10==2 && rank%100!=12)
            letter="nd";
        else if(rank%10==3 && rank%100!=13)
            letter="rd";
        else
            letter="th";
        return rank+letter;
    }

    /**
     * Leaves only the offline panel visible. The flags are not changed, so the retry button can
     * later reopen the tab recorded in isSummary.
     */
    public void noConnectionVisuel()
    {
        layout_summary.setVisibility(View.INVISIBLE);
        layout_ranking.setVisibility(View.INVISIBLE);
        layout_username.setVisibility(View.INVISIBLE);
        layout_connection.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the username panel and sets isModif, so back and retour return to the summary. When
     * offline it changes nothing.
     */
    public void connectionVisuel()
    {
        if(Utils.isConnected(context))
        {
            layout_summary.setVisibility(View.INVISIBLE);
            layout_ranking.setVisibility(View.INVISIBLE);
            layout_connection.setVisibility(View.INVISIBLE);
            layout_username.setVisibility(View.VISIBLE);
            isModif=true;
        }
    }

    /**
     * Renames the stored user on the server. On success the JSON user and the pseudo are rewritten
     * in preferences and the summary name is refreshed. On failure the field user gets the stored
     * pseudo back.
     */
    public void setPseudoRequete(String newUserName)
    {
        Gson gson = new Gson();
        // The user is reread from preferences so the change starts from the saved state, not from
        // whatever the field held.
        user = gson.fromJson(preferences.getString("user", ""), User.class);
        user.setUsername(newUserName);
        WebServiceManager.getInstance().updatePseudo(user, new IWsResponseListener<User>() {
            @Override
            public void onSuccess(User user) {
                //1. On enlève le pseudo
                editor.remove("pseudo");
                editor.remove("user");
                editor.apply();
                //2. On push l'user
                String jsonUser = gson.toJson(Classement.this.user);
                // The callback's parameter shadows the field, so Classement.this.user, the locally
                // renamed object, is what gets saved; the server's returned user is not stored.
                editor.putString("user",jsonUser);
                editor.putString("pseudo",newUserName);
                editor.apply();
                username.setText(preferences.getString("pseudo",""));
            }

            @Override
            public void onFailure() {
                Toast.makeText(context,R.string.error,Toast.LENGTH_SHORT).show();
                // Undoes the local rename on the field, so later requests do not carry a name the
                // server refused.
                user.setUsername(preferences.getString("pseudo",""));
            }
        });
    }

    /**
     * Uses the window token of whatever view triggered the action; it works from any view attached
     * to this window.
     */
    public void hideKeyBoard(View v)
    {
        InputMethodManager keyboard=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Sends pending statistics only when online. A stored pseudo of "factice" is first replaced
     * with a server-created user, and that path sends the stats itself. Otherwise stats are sent
     * only if a non-empty "listGameStat" string is stored.
     */
    public void sendGameStat()
    {
        if(Utils.isConnected(this))
        {
            if(preferences.getString("pseudo","").equals("factice"))
            {
                changeFacticeUserName();
            }
            else
            {
                if(!preferences.getString("listGameStat","").equals(""))
                {
                    Utils.gameStatRequete(getListStat(),this);
                }
            }
        }
    }

    /**
     * Parses the stored "listGameStat" JSON array into GameStat objects. With nothing stored the
     * result is null.
     */
    public List<GameStat> getListStat()
    {
        return stringToArray(preferences.getString("listGameStat",""),GameStat[].class);
    }

    public <T> List<T> stringToArray(String s, Class<T[]> clazz) {

        // The date pattern lets GameStat dates stored as ISO-style local timestamps deserialize;
        // other date formats in the JSON would not match it.
        T[] arr = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create().fromJson(s, clazz); //Deserialize

        // Nothing stored deserializes to null, which the callers take as no list.
        return arr == null ? null : Arrays.asList(arr); //Load it into a list and return
    }

    /**
     * Replaces the placeholder identity. The old user and pseudo are removed first, then a new
     * user is created on the server and saved as both "user" JSON and "pseudo". Any pending
     * statistics are then sent under that user. If creation fails, both keys stay removed.
     */
    public void changeFacticeUserName()
    {
        editor.remove("user");
        editor.remove("pseudo");
        editor.apply();

        WebServiceManager.getInstance().createUser(new IWsResponseListener<User>() {
            @Override
            public void onSuccess(User user) {
                Log.d("USER : createUser",user.getIdUser()+"  "+user.getUsername());
                editor.putString("pseudo",user.getUsername());
                Gson gson = new Gson();
                String jsonUser = gson.toJson(user);
                editor.putString("user",jsonUser);
                editor.apply();

                List<GameStat> listGameStat=getListStat();
                if(listGameStat!=null) //envoyer les gameStat
                {
                    for(GameStat g :listGameStat)
                    {
                        // Each stored stat is re-tagged with the new server user before sending,
                        // so the statistics are attached to that account instead of the
                        // placeholder.
                        g.setIdUser(user);
                    }
                    Utils.gameStatRequete(listGameStat,context);
                }
            }

            @Override
            public void onFailure() {
                Log.d("USER : createUser","ça marche pas");
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        // Mirrors the retour button: back closes the rename panel first, and otherwise opens
        // ChoixLevel.
        if(isModif)
        {
            layout_summary.setVisibility(View.VISIBLE);
            layout_ranking.setVisibility(View.INVISIBLE);
            layout_username.setVisibility(View.INVISIBLE);
            isModif=false;
        }
        else
        {
            startActivity(new Intent(this, ChoixLevel.class));
        }
    }

    //associer compte Google
    private static final int DIALOG_ACCOUNTS = 1;
    /**
     * Opens the Google account chooser restricted to "com.google" accounts. The request code
     * DIALOG_ACCOUNTS identifies the result in onActivityResult. If no activity can handle the
     * chooser, the exception is caught and nothing happens.
     */
    public void associateAccount() {
        try {
            startActivityForResult(AccountPicker.newChooseAccountIntent(null, null,
                    new String[]{"com.google"}, false, null, null, null, null), DIALOG_ACCOUNTS);
        } catch (ActivityNotFoundException e) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that is not a successful pick for DIALOG_ACCOUNTS, including a cancelled
        // chooser, ends in the no_associate toast.
        if (requestCode == DIALOG_ACCOUNTS && resultCode == RESULT_OK) {
            // The chosen account name is the email. It is shown, looked up on the server, stored
            // under "email", and the summary and rankings are reloaded.
            String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
            Log.d("accountName : ",accountName);
            Toast.makeText(context,R.string.associate,Toast.LENGTH_LONG).show();
            layout_summary.setVisibility(View.VISIBLE);
            layout_ranking.setVisibility(View.INVISIBLE);
            layout_username.setVisibility(View.INVISIBLE);
            isModif=false;
            afficheEmail(accountName);
            // requestEmail works asynchronously. It may replace the stored user, after which it
            // reloads the same views again.
            requestEmail(accountName);
            editor.putString("email",accountName);
            editor.apply();
            edit_username.setText(preferences.getString("pseudo",""));
            initSummary();
            initListViewRank();
            initListViewTop3();
        }
        else
        {
            Toast.makeText(context,R.string.no_associate,Toast.LENGTH_SHORT).show();
        }
    }

    public void affichePopUp()
    {
            FragmentDialog bottomSheetFragment = new FragmentDialog();
            // Shows the bottom-sheet dialog under the given tag through the support fragment
            // manager.
            bottomSheetFragment.show(getSupportFragmentManager(), "lol");
    }

    /**
     * Shows the linked email in French or English, based on the device display language. It also
     * relabels the save button as a change button.
     */
    public void afficheEmail(String email)
    {
        if(Locale.getDefault().getDisplayLanguage().equals("français"))
        {
            this.email.setText("Associé avec: "+email);
            save_button.setText("CHANGER");
        }
        else
        {
            this.email.setText("Associated with: "+email);
            save_button.setText("CHANGE");
        }
        this.email.setVisibility(View.VISIBLE);
    }

    /**
     * Looks up a server user by email. If the returned user has no email, the email is attached to
     * the current user and sent to the server. Otherwise that server account replaces the local
     * one, the screens are reloaded, and its challenge progress is restored into preferences.
     */
    public  void requestEmail(String email)
    {
        WebServiceManager.getInstance().getUser(email, new IWsResponseListener<User>() {
            @Override
            public void onSuccess(User response) {
                if(response.getEmail()==null)
                {
                    // updateUser is the same object as the field user, so the field also gains the
                    // email before the update request is sent.
                    User updateUser = user;
                    updateUser.setEmail(email);
                    WebServiceManager.getInstance().updateUserEmail(updateUser, new IWsResponseListener<User>() {
                        @Override
                        public void onSuccess(User response) {
                            Log.d("USER : updatePseudo",response.getUsername());
                        }
                        @Override
                        public void onFailure() {
                            Log.d("USER : updatePseudo","ça marche pas");
                        }
                    });
                }
                else
                {
                    //Récupérer sauvegarde des challenges
                    //1. On enlève le pseudo
                    editor.remove("pseudo");
                    // The old pseudo and user are removed and applied before the server account is
                    // written, mirroring the rename flow.
                    editor.remove("user");
                    editor.apply();
                    //2. On push l'user
                    Gson gson = new Gson();
                    String jsonUser = gson.toJson(response);
                    editor.putString("user",jsonUser);
                    // The field is switched to the server account so later rank and ranking
                    // requests use it.
                    user=response;
                    editor.putString("pseudo",response.getUsername());
                    editor.apply();
                    edit_username.setText(preferences.getString("pseudo",""));
                    initSummary();
                    initListViewRank();
                    initListViewTop3();
                    // Progress is fetched last, after the new user is saved, so the challenge
                    // saves belong to the restored account.
                    initProgressionChallenge(response);
                }
            }
            @Override
            public void onFailure() {
                Log.d("USER : getUser","ça marche pas");
            }
        });
    }

    /**
     * Rebuilds the two saved challenge lists, speed and reflection, from the server progress of
     * the given user. An empty or null response leaves the existing saves untouched.
     */
    private void initProgressionChallenge(User user) {
        WebServiceManager.getInstance().getUserProgression(user, new IWsResponseListener<List<UserProgressionChallenge>>() {
            @Override
            public void onSuccess(List<UserProgressionChallenge> response) {
                System.out.println("bonjour");
                // The old lists are removed only when there is progress to replace them with.
                if(response!=null&&response.size()!=0)
                {
                    System.out.println("bonjour : "+ response.size());
                    editor.remove("list_sauvegarde_challenge_rapidite");
                    editor.remove("list_sauvegarde_challenge_reflexion");
                    editor.apply();
                    List<SauvegardeChallenge> listChallenge_rapidite = new ArrayList<>();
                    List<SauvegardeChallenge> listChallenge_reflexion = new ArrayList<>();
                    int lvl_rapidite=0;
                    int lvl_reflexion=0;
                    for(UserProgressionChallenge utilisateur : response)
                    {
                        // Entries are split by constraint type. An entry with neither type is
                        // skipped. Each list tracks its highest level so the next one can be added
                        // after the loop.
                        if (utilisateur.getIdChallenge().getConstraintType() == Constants.REFLEXION)
                        {
                            listChallenge_reflexion.add(new SauvegardeChallenge(utilisateur.getIdChallenge().getLevel(), utilisateur.getStars(), true));
                            if(utilisateur.getIdChallenge().getLevel()>lvl_reflexion)
                                lvl_reflexion=utilisateur.getIdChallenge().getLevel();
                        }
                        else if (utilisateur.getIdChallenge().getConstraintType() == Constants.RAPIDITE)
                        {
                            listChallenge_rapidite.add(new SauvegardeChallenge(utilisateur.getIdChallenge().getLevel(), utilisateur.getStars(), true));
                            if(utilisateur.getIdChallenge().getLevel()>lvl_rapidite)
                                lvl_rapidite=utilisateur.getIdChallenge().getLevel();
                        }
                    }
                    // Each list gets one more entry, the level after the highest reached, with 0
                    // stars. Reflection levels 1 to 3 yield entries 1, 2, 3 and a new level 4.
                    // With no entries of a type, level 1 is added.
                    listChallenge_rapidite.add(new SauvegardeChallenge(lvl_rapidite+1,0, true));
                    listChallenge_reflexion.add(new SauvegardeChallenge(lvl_reflexion+1,0, true));
                    Gson gson = new Gson();
                    editor.putString("list_sauvegarde_challenge_rapidite", gson.toJson(listChallenge_rapidite));
                    editor.putString("list_sauvegarde_challenge_reflexion", gson.toJson(listChallenge_reflexion));
                    editor.apply();
                }
            }

            @Override
            public void onFailure() {
                System.out.println("Nique sa mère la réinsertion...");
            }
        });
    }

    //CHANGER SKIN

    private void changeSkin()
    {
        // Restyles the screen from the skin chosen by Constants.nbSkinDefault, which onCreate sets
        // from the stored index. The background, banner images and two button backgrounds all come
        // from that SkinMenu.
        SkinMenu skinsMenu=Utils.getSkinsMenu(Constants.nbSkinDefault);
        ImageView img=findViewById(R.id.bandeau);
        ConstraintLayout layoutMenu = findViewById(R.id.profil);
        layoutMenu.setBackground(getResources().getDrawable(skinsMenu.getBackground()));
        // The banners come in French and English images. The French ones are used only for a
        // French display language, and the summary banner is shown first because the screen opens
        // on the summary tab.
        if(Locale.getDefault().getDisplayLanguage().equals("français"))
        {
            summary_bandeau=getResources().getDrawable(skinsMenu.getProfilResume());
            // Reassigning both fields also changes what the tab listeners show, since they set the
            // banner from these drawables.
            ranking_bandeau=getResources().getDrawable(skinsMenu.getProfilClassement());
            img.setImageDrawable(summary_bandeau);
        }
        else
        {
            summary_bandeau=getResources().getDrawable(skinsMenu.getProfilSummary());
            ranking_bandeau=getResources().getDrawable(skinsMenu.getProfilRanking());
            img.setImageDrawable(summary_bandeau);
        }
        // The stats button takes the skin's getRemoveAds drawable as its background.
        retour.setBackground(getResources().getDrawable(skinsMenu.getRetour()));
        stats.setBackground(getResources().getDrawable(skinsMenu.getRemoveAds()));

    }
}
