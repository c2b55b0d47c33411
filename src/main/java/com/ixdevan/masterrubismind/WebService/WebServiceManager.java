/*
 * Wraps the Retrofit interface IQuestApi in a lazily created singleton whose request methods each
 * start one asynchronous HTTP call and report it through an IWsResponseListener. The first
 * getInstance call builds the whole HTTP stack: an OkHttp client with logging, a Retrofit instance
 * with a Gson converter, and the generated api proxy. Each request method follows the same path:
 * it gets a Call from api, enqueues it, and turns Retrofit's callback into onSuccess with the
 * parsed body for a 2xx status, or onFailure for a non-2xx status or a transport or conversion
 * error. These methods return before the network work happens, so callers must act on results only
 * inside the listener.
 */
package com.ixdevan.masterrubismind.WebService;

import com.ixdevan.masterrubismind.Models.GameStat;
import com.ixdevan.masterrubismind.Models.GameStatChallenge;
import com.ixdevan.masterrubismind.Models.RankingRow;
import com.ixdevan.masterrubismind.Models.Records;
import com.ixdevan.masterrubismind.Models.User;
import com.ixdevan.masterrubismind.Models.UserLanguages;
import com.ixdevan.masterrubismind.Models.UserProgressionChallenge;
import com.ixdevan.masterrubismind.Models.UserRanks;
import com.ixdevan.masterrubismind.Models.UserToken;
import com.ixdevan.masterrubismind.Utils.ChallengeListResponse;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WebServiceManager {

    /**
     * Null until the first getInstance call, then holds the one shared manager for as long as the
     * class stays loaded.
     */
    private static WebServiceManager instance;

    /**
     * Retrofit-generated proxy for IQuestApi. It is assigned once in init, and every request
     * method uses it to build a fresh Call.
     */
    private IQuestApi api;

    /**
     * The first caller pays for building the client and the proxy; any call made after the field
     * is set gets that same object back.
     */
    public static WebServiceManager getInstance() {
        if (instance == null) {
            instance = new WebServiceManager();
        }
        return instance;
    }

    /**
     * Private, so new instances are made only inside getInstance.
     */
    private WebServiceManager() {
        // All setup happens here, so api is ready before getInstance hands the object out.
        init();
    }

    private void init() {
        // Writes request and response lines to the log at the level set below.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // Bodies carry tokens and e-mails, so only request lines are logged
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        // The logging interceptor is added as an application interceptor; timeouts and other
        // OkHttp settings keep their library defaults.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .build();
        // Any path in IQuestApi is resolved against this base URL. The base URL must end in '/',
        // or Retrofit refuses to build. The system property quest.server.url points it at another server.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("quest.server.url", "https://quest-server.example/api/"))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // Unless validateEagerly is set, Retrofit parses each IQuestApi method's annotations the
        // first time that method is invoked, so an annotation mistake shows up then and not here.
        api = retrofit.create(IQuestApi.class);
    }

    /**
     * POST users with no body; the User the server creates reaches the listener. The overload
     * taking a User posts to users/userEmail instead.
     */
    public void createUser(final IWsResponseListener<User> resultListener) {
        // API call
        Call<User> call = api.createUser();

        // New Callback
        call.enqueue(new Callback<User>() {
            // Runs for any HTTP reply, including 4xx and 5xx, so the status has to be checked
            // before the body is trusted.
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                // isSuccessful is true only for status codes 200 to 299.
                if (response.isSuccessful()) {
                    // The Gson-parsed User. It is null when Retrofit skips conversion for a 204 or
                    // 205 reply.
                    resultListener.onSuccess(response.body());
                } else {
                    // The status code and error body are dropped, so the listener learns only that
                    // the call failed.
                    resultListener.onFailure();
                }
            }

            // Runs for network errors, cancellation, or a body Gson cannot convert.
            @Override
            public void onFailure(Call<User> call, Throwable t) {
                // The Throwable is discarded, so callers cannot tell a timeout from malformed
                // JSON.
                resultListener.onFailure();
            }
        });

    }

    /**
     * POSTs the UserToken as JSON to users/updateToken and passes back the UserToken the server
     * returns.
     */
    public void updateToken(UserToken userToken, final IWsResponseListener<UserToken> resultListener) {
        // API call
        Call<UserToken> call = api.updateToken(userToken);

        // New Callback
        call.enqueue(new Callback<UserToken>() {
            @Override
            public void onResponse(Call<UserToken> call, Response<UserToken> response) {
                if (response.isSuccessful()) {
                    resultListener.onSuccess(response.body());
                } else {
                    resultListener.onFailure();
                }
            }

            @Override
            public void onFailure(Call<UserToken> call, Throwable t) {
                resultListener.onFailure();
            }
        });

    }

    /**
     * POST users/updateLanguage with the UserLanguages body. The reply is parsed into a new
     * UserLanguages object for the listener.
     */
    public void updateLanguage(UserLanguages userLanguages, final IWsResponseListener<UserLanguages> resultListener) {
        // API call
        Call<UserLanguages> call = api.updateLanguage(userLanguages);

        // New Callback
        call.enqueue(new Callback<UserLanguages>() {
            @Override
            public void onResponse(Call<UserLanguages> call, Response<UserLanguages> response) {
                if (response.isSuccessful()) {
                    resultListener.onSuccess(response.body());
                } else {
                    resultListener.onFailure();
                }
            }

            @Override
            public void onFailure(Call<UserLanguages> call, Throwable t) {
                resultListener.onFailure();
            }
        });

    }

    /**
     * GET users/{idUser}, with id turned into the path segment through its string form. The
     * listener parameter is raw, so any IWsResponseListener is accepted and receives the User as
     * is.
     */
    public void getUser(Long id, final IWsResponseListener resultListener) {
        // API call
        Call<User> call = api.getUser(id);

        // New Callback
        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                if (response.isSuccessful()) {
                    resultListener.onSuccess(response.body());
                } else {
                    resultListener.onFailure();
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                resultListener.onFailure();
            }
        });

    }

    /**
     * Sends the entire User to users/username, not just the new name, and hands the returned User
     * to the listener.
     */
    public void updatePseudo(User user, final IWsResponseListener<User> resultListener) {
        // API call
        Call<User> call = api.updatePseudo(user);

        // New Callback
        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                if (response.isSuccessful()) {
                    resultListener.onSuccess(response.body());
                } else {
                    resultListener.onFailure();
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                resultListener.onFailure();
            }
        });

    }

    /**
     * GET users/isUsernameAvailable/{username}. Retrofit URL-encodes the name into one path
     * segment, and Gson reads the reply as a Boolean.
     */
    public void isUsernameAvailable(String username, final IWsResponseListener resultListener) {
        // API call
        Call<Boolean> call = api.isUsernameAvailable(username);

        // New Callback
        call.enqueue(new Callback<Boolean>() {
            @Override
            public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                if (response.isSuccessful()) {
                    // body() returns a Boolean object, which is null, not false, when conversion
                    // is skipped for a 204 or 205 reply.
                    resultListener.onSuccess(response.body());
                } else {
                    resultListener.onFailure();
                }
            }

            @Override
            public void onFailure(Call<Boolean> call, Throwable t) {
                resultListener.onFailure();
            }
        });

    }

    /**
     * POSTs the given User to users/userEmail, whereas the no-argument createUser sends no body to
     * users.
     */
    public void createUser(User user, final IWsResponseListener<User> resultListener) {
        // API call
        Call<User> call = api.createUser(user);

        // New Callback
        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                if (response.isSuccessful()) {
                    resultListener.onSuccess(response.body());
                } else {
                    resultListener.onFailure();
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                resultListener.onFailure();
            }
        });

    }

    /**
     * Chosen when the argument is a String: GET users/email/{email}, with the address encoded into
     * a single path segment.
     */
    public void getUser(String email, final IWsResponseListener resultListener) {
        // API call
        Call<User> call = api.getUser(email);

        // New Callback
        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                if (response.isSuccessful()) {
                    resultListener.onSuccess(response.body());
                } else {
                    resultListener.onFailure();
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                resultListener.onFailure();
            }
        });
    }

    /**
     * POST users/email with the whole User as body. Like updatePseudo, it reports the returned
     * User, not the one passed in.
     */
    public void updateUserEmail(User user, final IWsResponseListener<User> resultListener) {
        // API call
        Call<User> call = api.updateUserEmail(user);

        // New Callback
        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                if (response.isSuccessful()) {
                    resultListener.onSuccess(response.body());
                } else {
                    resultListener.onFailure();
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                resultListener.onFailure();
            }
        });
    }

    /**
     * Uploads the GameStat list as one JSON array in a POST to games, then gives the listener the
     * list the server returns. A Retrofit Call runs only once, so resending the same list means
     * calling this method again.
     */
    public void createGameStat(List<GameStat> gameStats, final IWsResponseListener<List<GameStat>> resultListener) {
        // API call
        Call<List<GameStat>> call = api.createGameStat(gameStats);

        // New Callback
        call.enqueue(new Callback<List<GameStat>>() {
            @Override
            public void onResponse(Call<List<GameStat>> call, Response<List<GameStat>> response) {
                if (response.isSuccessful()) {
                    resultListener.onSuccess(response.body());
                } else {
                    resultListener.onFailure();
                }
            }

            @Override
            public void onFailure(Call<List<GameStat>> call, Throwable t) {
                resultListener.onFailure();
            }
        });
    }

    /**
     * Same shape as createGameStat, but posts a GameStatChallenge list to games/challenge.
     */
    public void createGameStatChallenge(List<GameStatChallenge> gameStatChallenges, final IWsResponseListener<List<GameStatChallenge>> resultListener) {
        // API call
        Call<List<GameStatChallenge>> call = api.createGameStatChallenge(gameStatChallenges);

        // New Callback
        call.enqueue(new Callback<List<GameStatChallenge>>() {
            @Override
            public void onResponse(Call<List<GameStatChallenge>> call, Response<List<GameStatChallenge>> response) {
                if (response.isSuccessful()) {
                    resultListener.onSuccess(response.body());
                } else {
                    resultListener.onFailure();
                }
            }

            @Override
            public void onFailure(Call<List<GameStatChallenge>> call, Throwable t) {
                resultListener.onFailure();
            }
        });
    }

    /**
     * Ranks are fetched by POST, with the User in the body rather than the path, from games/stats.
     */
    public void getUserRank(User user, final IWsResponseListener<UserRanks> resultListener) {
        // API call
        Call<UserRanks> call = api.getUserRank(user);

        // New Callback
        call.enqueue(new Callback<UserRanks>() {
            @Override
            public void onResponse(Call<UserRanks> call, Response<UserRanks> response) {
                if (response.isSuccessful()) {
                    resultListener.onSuccess(response.body());
                } else {
                    resultListener.onFailure();
                }
            }

            @Override
            public void onFailure(Call<UserRanks> call, Throwable t) {
                resultListener.onFailure();
            }
        });
    }

    /**
     * GET games/top3 with no arguments. The raw listener receives a List of RankingRow.
     */
    public void getTop3(final IWsResponseListener resultListener) {
        // API call
        Call<List<RankingRow>> call = api.getTop3();

        // New Callback
        call.enqueue(new Callback<List<RankingRow>>() {
            @Override
            public void onResponse(Call<List<RankingRow>> call, Response<List<RankingRow>> response) {
                if (response.isSuccessful()) {
                    resultListener.onSuccess(response.body());
                } else {
                    resultListener.onFailure();
                }
            }

            @Override
            public void onFailure(Call<List<RankingRow>> call, Throwable t) {
                resultListener.onFailure();
            }
        });
    }

    /**
     * POSTs the User to games/ranking. The reply is a List of RankingRow, handed to a raw-typed
     * listener.
     */
    public void getRanking(User user, final IWsResponseListener resultListener) {
        // API call
        Call<List<RankingRow>> call = api.getRanking(user);

        // New Callback
        call.enqueue(new Callback<List<RankingRow>>() {
            @Override
            public void onResponse(Call<List<RankingRow>> call, Response<List<RankingRow>> response) {
                if (response.isSuccessful()) {
                    resultListener.onSuccess(response.body());
                } else {
                    resultListener.onFailure();
                }
            }

            @Override
            public void onFailure(Call<List<RankingRow>> call, Throwable t) {
                resultListener.onFailure();
            }
        });

    }

    /**
     * GET games/calculate. The body goes through the Gson converter, so it is parsed as JSON into
     * a String rather than taken as raw text.
     */
    public void calculateUserPoints(final IWsResponseListener resultListener) {
        // API call
        Call<String> call = api.calculateUserPoints();

        // New Callback
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    resultListener.onSuccess(response.body());
                } else {
                    resultListener.onFailure();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                resultListener.onFailure();
            }
        });

    }

    /**
     * idPeriod fills the path and the User is the POST body; for idPeriod 2 the request goes to
     * games/ranking/2 under the base URL.
     */
    public void getRankingByPeriod(int idPeriod, User user, final IWsResponseListener resultListener) {
        // API call
        Call<List<RankingRow>> call = api.getRankingByPeriod(idPeriod, user);

        // New Callback
        call.enqueue(new Callback<List<RankingRow>>() {
            @Override
            public void onResponse(Call<List<RankingRow>> call, Response<List<RankingRow>> response) {
                if (response.isSuccessful()) {
                    resultListener.onSuccess(response.body());
                } else {
                    resultListener.onFailure();
                }
            }

            @Override
            public void onFailure(Call<List<RankingRow>> call, Throwable t) {
                resultListener.onFailure();
            }
        });

    }

    /**
     * GET games/top3/{idPeriod}, for example games/top3/1 when idPeriod is 1. No body is sent.
     */
    public void getTop3ByPeriod(int idPeriod, final IWsResponseListener resultListener) {
        // API call
        Call<List<RankingRow>> call = api.getTop3ByPeriod(idPeriod);

        // New Callback
        call.enqueue(new Callback<List<RankingRow>>() {
            @Override
            public void onResponse(Call<List<RankingRow>> call, Response<List<RankingRow>> response) {
                if (response.isSuccessful()) {
                    resultListener.onSuccess(response.body());
                } else {
                    resultListener.onFailure();
                }
            }

            @Override
            public void onFailure(Call<List<RankingRow>> call, Throwable t) {
                resultListener.onFailure();
            }
        });

    }

    /**
     * GET games/getChallenges/{maxId}. The reply is read as one ChallengeListResponse object
     * rather than a bare list.
     */
    public void getChallenges(int maxId, final IWsResponseListener resultListener) {
        // API call
        Call<ChallengeListResponse> call = api.getChallenges(maxId);

        // New Callback
        call.enqueue(new Callback<ChallengeListResponse>() {
            @Override
            public void onResponse(Call<ChallengeListResponse> call, Response<ChallengeListResponse> response) {
                if (response.isSuccessful()) {
                    resultListener.onSuccess(response.body());
                } else {
                    resultListener.onFailure();
                }
            }

            @Override
            public void onFailure(Call<ChallengeListResponse> call, Throwable t) {
                resultListener.onFailure();
            }
        });

    }

    /**
     * POSTs the User to games/getUserProgression and gets back a list of UserProgressionChallenge
     * entries.
     */
    public void getUserProgression(User user, final IWsResponseListener resultListener) {
        // API call
        Call<List<UserProgressionChallenge>> call = api.getUserProgression(user);

        // New Callback
        call.enqueue(new Callback<List<UserProgressionChallenge>>() {
            @Override
            public void onResponse(Call<List<UserProgressionChallenge>> call, Response<List<UserProgressionChallenge>> response) {
                if (response.isSuccessful()) {
                    resultListener.onSuccess(response.body());
                } else {
                    resultListener.onFailure();
                }
            }

            @Override
            public void onFailure(Call<List<UserProgressionChallenge>> call, Throwable t) {
                resultListener.onFailure();
            }
        });

    }

    /**
     * GET games/getDefaultSkin. Gson parses the reply as an Integer, and the typed listener is
     * checked at compile time.
     */
    public void getDefaultSkin(final IWsResponseListener<Integer> resultListener) {
        // API call
        Call<Integer> call = api.getDefaultSkin();

        // New Callback
        call.enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                if (response.isSuccessful()) {
                    // An Integer object, so a caller that unboxes it must handle a null body.
                    resultListener.onSuccess(response.body());
                } else {
                    resultListener.onFailure();
                }
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                resultListener.onFailure();
            }
        });

    }

    /**
     * GET games/getRecords, parsed into a single Records object for the typed listener.
     */
    public void getRecords(final IWsResponseListener<Records> resultListener) {
        // API call
        Call<Records> call = api.getRecords();

        // New Callback
        call.enqueue(new Callback<Records>() {
            @Override
            public void onResponse(Call<Records> call, Response<Records> response) {
                if (response.isSuccessful()) {
                    resultListener.onSuccess(response.body());
                } else {
                    resultListener.onFailure();
                }
            }

            @Override
            public void onFailure(Call<Records> call, Throwable t) {
                resultListener.onFailure();
            }
        });

    }

    /**
     * Rush counterpart of getTop3ByPeriod: GET games/top3Rush/{idPeriod}, for example
     * games/top3Rush/1.
     */
    public void getTop3Rush(int idPeriod, final IWsResponseListener<List<RankingRow>> resultListener) {
        // API call
        Call<List<RankingRow>> call = api.getTop3Rush(idPeriod);

        // New Callback
        call.enqueue(new Callback<List<RankingRow>>() {
            @Override
            public void onResponse(Call<List<RankingRow>> call, Response<List<RankingRow>> response) {
                if (response.isSuccessful()) {
                    // The listener runs after getTop3Rush has returned, never while it is still
                    // executing.
                    resultListener.onSuccess(response.body());
                } else {
                    resultListener.onFailure();
                }
            }

            @Override
            public void onFailure(Call<List<RankingRow>> call, Throwable t) {
                resultListener.onFailure();
            }
        });

    }

    /**
     * Rush counterpart of getRankingByPeriod: the period goes in the path
     * games/rankingRush/{idPeriod} and the User in the POST body.
     */
    public void getRankingRush(int idPeriod, User user, final IWsResponseListener<List<RankingRow>> resultListener) {
        // API call
        Call<List<RankingRow>> call = api.getRankingRush(idPeriod, user);

        // New Callback
        call.enqueue(new Callback<List<RankingRow>>() {
            @Override
            public void onResponse(Call<List<RankingRow>> call, Response<List<RankingRow>> response) {
                if (response.isSuccessful()) {
                    // The list Gson builds from the JSON array, kept in the order the server
                    // sends.
                    resultListener.onSuccess(response.body());
                } else {
                    resultListener.onFailure();
                }
            }

            @Override
            public void onFailure(Call<List<RankingRow>> call, Throwable t) {
                // Whether or not the request reached the server, the listener sees only this bare
                // failure call.
                resultListener.onFailure();
            }
        });

    }


}
