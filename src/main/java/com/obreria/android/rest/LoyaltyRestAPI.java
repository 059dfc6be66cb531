/*
 * Declares the Retrofit contract for the loyalty sign-up programs. Each group pairs an email
 * lookup with a sign-up or login call, and most groups have a base URL constant that
 * LoyaltyRestClient hands to Retrofit, so the relative paths here resolve against it. One
 * interface is built once per base URL, so a method reaches its intended server only when it is
 * called on the matching service instance. Most calls convert the reply to typed models, while
 * healthcare returns the raw body for the caller to parse.
 */
package com.obreria.android.rest;

import com.obreria.android.rest.models.Coupon4H;
import com.obreria.android.rest.models.CouponBoss;
import com.obreria.android.rest.models.CouponGirlScout;
import com.obreria.android.rest.models.CouponMilitary;
import com.obreria.android.rest.models.CouponTeacher;
import com.obreria.android.rest.models.Loyality.CouponHealthcareRequest;
import com.obreria.android.rest.models.LoyaltySignUpResponseBoss;
import com.obreria.android.rest.models.SmilesResponse;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LoyaltyRestAPI {
    //GIRL SCOUTS
    String GIRL_SCOUT_ENDPOINT = "https://loyalty.example/wsLoyaltyProgram/wsLoyaltyProgram.asmx/";

    /**
     * Callers must use the service built from GIRL_SCOUT_ENDPOINT, because the same path on the
     * boss service reaches a different server.
     */
    @GET("LookupEmail")
    Call<List<CouponGirlScout>> lookupEmail(@Query("Email") String query);

    @FormUrlEncoded
    @POST("Signup")
    Call<List<CouponGirlScout>> signUp(@FieldMap Map<String, String> fields);

    //4H
    String FOUR_H_ENDPOINT = "https://loyalty.example/wsLoyaltyProgram/wsLoyaltyProgram.asmx/";

    @GET("LookupEmail4H")
    Call<List<Coupon4H>> lookupEmail4H(@Query("Email") String query);

    @FormUrlEncoded
    @POST("Signup4h")
    Call<List<Coupon4H>> signUp4H(@FieldMap Map<String, String> fields);

    //TEACHERS
    String TEACHER_ENDPOINT = "https://loyalty.example/wsLoyaltyProgram/wsLoyaltyProgram.asmx/";

    @GET("LookupEmailTeacher")
    Call<List<CouponTeacher>> lookupEmailTeacher(@Query("Email") String query);

    @FormUrlEncoded
    @POST("SignupTeacher")
    Call<List<CouponTeacher>> signUpTeacher(@FieldMap Map<String, String> fields);

    //HEALTHCARE
    String HEALTHCARE_USERNAME = "YOUR_HEALTHCARE_USERNAME";
    String HEALTHCARE_USERKEY = "YOUR_HEALTHCARE_USERKEY";
    String HEALTHCARE_ENDPOINT = "https://signup.example/shop/SignupAPI2/api/";

    /**
     * Credentials are passed as headers on each call rather than added by an interceptor, so every
     * lookup and sign-up must be given the user-name and user-key values.
     */
    @GET("HealthcareWorkerLookupOnly")
    Call<ResponseBody> lookupEmailHealthcare(@Header("user-name") String userName,
                                                 @Header("user-key") String userKey,
                                                 @Query("Email") String query);

    /**
     * The request object is serialized by the converter configured on the service rather than
     * form-encoded, and the raw ResponseBody is returned for the caller to interpret.
     */
    @POST("healthcareworkersignup")
    Call<ResponseBody> signUpHealthcare(@Header("user-name") String userName,
                                               @Header("user-key") String userKey,
                                               @Body CouponHealthcareRequest coupon);

    //MILITARY
    @GET("LookupEmailMilitary")
    Call<List<CouponMilitary>> lookupEmailMilitary(@Query("Email") String query);

    /**
     * Military has no base URL constant of its own, so LoyaltyRestClient builds the military
     * service from GIRL_SCOUT_ENDPOINT.
     */
    @FormUrlEncoded
    @POST("SignupMilitary")
    Call<List<CouponMilitary>> signUpMilitary(@FieldMap Map<String, String> fields);

    //BOSS
    String BOSS_ENDPOINT = "https://crafts.example/api/";

    /**
     * This uses the same relative path as lookupEmail, so which server answers depends only on the
     * base URL of the service it is called on.
     */
    @GET("LookupEmail")
    Call<List<CouponBoss>> lookupEmailBoss(@Query("Email") String query);

    /**
     * Login and sign-up share one response type, so callers read both with the same model.
     */
    @FormUrlEncoded
    @POST("loyalty/login/boss")
    Call<LoyaltySignUpResponseBoss> loginBoss(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("loyalty/sign_up/boss")
    Call<LoyaltySignUpResponseBoss> signUpBoss(@FieldMap Map<String, String> fields);

    //BOSS AUTHORIZATION
    String VALID_BOSS_ENDPOINT = "https://loyalty.example/wsBossLoyaltyProgram/BossSignup.asmx/";

    //SMILES
    String SMILES_HEADER_USERNAME = "smilesApiProd";
    String SMILES_API_KEY = "YOUR_SMILES_API_KEY";
    String SMILES_PATH = "prod";
    /**
     * Meant for the isDev argument of getMissionData, where it is sent as the test query
     * parameter.
     */
    String SMILES_ISDEV = "N";
    String SMILES_ENDPOINT = "https://signup.example/shop/SmilesApi/api/";

    /**
     * The lookup key is an email hash sent as emailHash, with the same user-name and user-key
     * header pair that the healthcare calls use.
     */
    @GET("hashLookup")
    Call<SmilesResponse> getMissionData(@Header("user-name") String userName,
                                        @Header("user-key") String userKey,
                                        @Query("emailHash") String query,
                                        @Query("test") String isDev);
}
