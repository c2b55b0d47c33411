/*
 * Android activity that, on creation, fires a batch of requests through WebServiceManager and
 * writes each outcome to the log. Each call is enqueued on its own and returns at once, so
 * onCreate finishes before any reply arrives. The log lines then appear in the order the server
 * answers, not the order of the code. The UI shows nothing: the only output is each listener's
 * Log.d call, one line for success or one for failure.
 */
package com.ixdevan.masterrubismind.WebService;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdevan.masterrubismind.Models.GameStat;
import com.ixdevan.masterrubismind.Models.RankingRow;
import com.ixdevan.masterrubismind.Models.Records;
import com.ixdevan.masterrubismind.Models.User;
import com.ixdevan.masterrubismind.Models.UserRanks;

import java.util.List;

public class Test extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The Long argument selects the users/{idUser} overload, with 20 placed in the path.
        WebServiceManager.getInstance().getUser(20L, new IWsResponseListener<User>() {
            @Override
            public void onSuccess(User user) {
                // Logs only the username of the parsed User.
                Log.d("USER : getUser", user.getUsername());
            }

            @Override
            public void onFailure() {
                Log.d("USER : getUser", "ça marche pas");
            }
        });

        // GET users/isUsernameAvailable/User42. The Boolean body is printed through toString,
        // under the same tag as the getUser calls.
        WebServiceManager.getInstance().isUsernameAvailable("User42", new IWsResponseListener<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                Log.d("USER : getUser", data.toString());
            }

            @Override
            public void onFailure() {
                Log.d("USER : getUser", "ça marche pas");
            }
        });

        // The String argument makes the compiler pick the other getUser overload, so this request
        // goes to users/email/{email} instead of users/{idUser}.
        WebServiceManager.getInstance().getUser("player@example.com", new IWsResponseListener<User>() {
            @Override
            public void onSuccess(User user) {
                Log.d("USER : getUser", user.getUsername());
            }

            @Override
            public void onFailure() {
                Log.d("USER : getUser", "ça marche pas");
            }
        });

        // A newly built User is serialized as the JSON body of POST games/stats. Of the returned
        // UserRanks, only the global rank is logged.
        WebServiceManager.getInstance().getUserRank(new User("TestPlayer", "testpass"), new IWsResponseListener<UserRanks>() {
            @Override
            public void onSuccess(UserRanks data) {
                Log.d("GAME: getUserRank", String.valueOf(data.getGlobalRank()));
            }

            @Override
            public void onFailure() {
                Log.d("GAME : getUserRank", "ça marche pas");
            }
        });

        // Parameterless top-three request; the whole RankingRow list is logged through its
        // toString.
        WebServiceManager.getInstance().getTop3(new IWsResponseListener<List<RankingRow>>() {
            @Override
            public void onSuccess(List<RankingRow> rows) {
                Log.d("GAME: getTop3", rows.toString());
            }

            @Override
            public void onFailure() {
                Log.d("GAME: getTop3", "ça marche pas");
            }
        });

        // Posts a newly built User to games/ranking and logs the returned list as one string.
        WebServiceManager.getInstance().getRanking(new User("TestPlayer", "testpass"), new IWsResponseListener<List<RankingRow>>() {
            @Override
            public void onSuccess(List<RankingRow> rows) {
                Log.d("GAME: getRanking", rows.toString());
            }

            @Override
            public void onFailure() {
                Log.d("GAME: getRanking", "ça marche pas");
            }
        });

        // GET games/calculate, whose body the Gson converter reads as a String.
        WebServiceManager.getInstance().calculateUserPoints(new IWsResponseListener<String>() {
            @Override
            public void onSuccess(String s) {
                // The tag is exactly 23 characters, the limit older Android releases put on log
                // tags.
                Log.d("GAME: calculateUserPoin", s);
            }

            @Override
            public void onFailure() {
                Log.d("GAME: calculateUserPoin", "ça marche pas");
            }
        });

        // The success and failure branches share one tag and differ only in the message text.
        WebServiceManager.getInstance().getRecords(new IWsResponseListener<Records>() {
            @Override
            public void onSuccess(Records data) {
                Log.d("Request getRecords", "request works " + data.toString());
            }

            @Override
            public void onFailure() {
                Log.d("Request getRecords", "request don't works");
            }
        });

        // Period id 1 goes into the path, giving games/top3Rush/1 under the base URL.
        WebServiceManager.getInstance().getTop3Rush(1, new IWsResponseListener<List<RankingRow>>() {
            @Override
            public void onSuccess(List<RankingRow> data) {
                Log.d("Request getTop3Rush", "request works " + data.toString());
            }

            @Override
            public void onFailure() {
                Log.d("Request getTop3Rush", "request don't works");
            }
        });

        // Same period 1. The POST body is a User made by its no-argument constructor.
        WebServiceManager.getInstance().getRankingRush(1, new User(), new IWsResponseListener<List<RankingRow>>() {
            @Override
            public void onSuccess(List<RankingRow> data) {
                Log.d("Request getRankingRush", "request works " + data.toString());
            }

            @Override
            public void onFailure() {
                Log.d("Request getRankingRush", "request don't works");
            }
        });

        // Passes null as the stat list bound to the @Body parameter. Whichever listener method
        // runs reports the outcome under the createGameStat tag.
        WebServiceManager.getInstance().createGameStat(null, new IWsResponseListener<List<GameStat>>() {
            @Override
            public void onSuccess(List<GameStat> data) {
                Log.d("Request createGameStat", "request works " + data.toString());
            }

            @Override
            public void onFailure() {
                Log.d("Request createGameStat", "request don't works");
            }
        });

    }

}
