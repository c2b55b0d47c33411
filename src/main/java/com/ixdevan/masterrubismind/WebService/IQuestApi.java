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

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface IQuestApi {

    /**
     * Check whether a username is available
     */
    @GET("users/isUsernameAvailable/{username}")
    Call<Boolean> isUsernameAvailable(@Path("username") String username);

    /**
     * Create a new User with Email
     */
    @POST("users/userEmail")
    Call<User> createUser(@Body User user);

    /**
     * Create a new User
     */
    @POST("users")
    Call<User> createUser();

    /**
     * Update Users Token
     */
    @POST("users/updateToken")
    Call<UserToken> updateToken(@Body UserToken userToken);

    /**
     * Update Languages
     */
    @POST("users/updateLanguage")
    Call<UserLanguages> updateLanguage(@Body UserLanguages userLanguages);

    /**
     * Get user with id user
     */
    @GET("users/{idUser}")
    Call<User> getUser(@Path("idUser") Long id);


    /**
     * Update pseudo of an user
     */
    @POST("users/username")
    Call<User> updatePseudo(@Body User user);

    /**
     * Update email of an user
     */
    @POST("users/email")
    Call<User> updateUserEmail(@Body User user);

    /**
     * Get user with email
     *
     * @return user
     */
    @GET("users/email/{email}")
    Call<User> getUser(@Path("email") String email);


    /**
     * Send gameStat to server
     */
    @POST("games")
    Call<List<GameStat>> createGameStat(@Body List<GameStat> gameStats);

    /**
     * Get user ranks
     */
    @POST("games/stats")
    Call<UserRanks> getUserRank(@Body User user);

    /**
     * Get Top 3
     */
    @GET("games/top3")
    Call<List<RankingRow>> getTop3();

    /**
     * Get Ranking
     */
    @POST("games/ranking")
    Call<List<RankingRow>> getRanking(@Body User user);

    /**
     * Calculate user points
     */
    @GET("games/calculate")
    Call<String> calculateUserPoints();

    /**
     * Get ranking by period
     */
    @POST("games/ranking/{idPeriod}")
    Call<List<RankingRow>> getRankingByPeriod(@Path("idPeriod") int idPeriod, @Body User user);

    /**
     * get top 3 players for the given period
     */
    @GET("games/top3/{idPeriod}")
    Call<List<RankingRow>> getTop3ByPeriod(@Path("idPeriod") int idPeriod);

    /**
     * Get challenges up to maxId
     */
    @GET("games/getChallenges/{maxId}")
    Call<ChallengeListResponse> getChallenges(@Path("maxId") int maxId);

    /**
     * Create StatChallenge
     */
    @POST("games/challenge")
    Call<List<GameStatChallenge>> createGameStatChallenge(@Body List<GameStatChallenge> statChallenges);

    /**
     * Get user challenge progression
     */
    @POST("games/getUserProgression")
    Call<List<UserProgressionChallenge>> getUserProgression(@Body User user);

    /**
     * Get Default Skin
     */
    @GET("games/getDefaultSkin")
    Call<Integer> getDefaultSkin();

    /**
     * Get records
     */
    @GET("games/getRecords")
    Call<Records> getRecords();


    /**
     * get top 3 rush players for the given period
     */
    @GET("games/top3Rush/{idPeriod}")
    Call<List<RankingRow>> getTop3Rush(@Path("idPeriod") int idPeriod);

    /**
     * get rush ranking for the given period
     */
    @POST("games/rankingRush/{idPeriod}")
    Call<List<RankingRow>> getRankingRush(@Path("idPeriod") int idPeriod, @Body User user);
}
