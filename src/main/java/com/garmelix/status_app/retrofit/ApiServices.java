/*
 * Describes the backend endpoints as a Retrofit interface, which RetrofitClient turns into a
 * working implementation. Each method returns a Call that sends nothing until it is executed or
 * enqueued. The three GET methods share default.php and are told apart by their query parameters.
 * The POST methods send a Gson JsonObject as the body.
 */
package com.garmelix.status_app.retrofit;

import com.google.gson.JsonObject;
import com.garmelix.status_app.model.AdsModel;
import com.garmelix.status_app.model.CategoryImg;
import com.garmelix.status_app.model.CategoryResponse;
import com.garmelix.status_app.model.VideoResponce;
import com.garmelix.status_app.videostatus.model.VideoItem;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiServices {

   /**
    * The app query selects whose ad settings come back; AppOpenManager reads only the first
    * element of the returned list.
    */
   @GET("getAllAds.php")
   Call<List<AdsModel>> getAdsData (@Query("app") String code);

    @GET("default.php")
    Call<List<CategoryImg>> getCategoriesList(@Query("type") String type);
    /**
     * The s query carries the search text, and Retrofit leaves it out of the URL when it is null;
     * getVideosList sends a numeric lang in its place.
     */
    @GET("default.php")
    Call<List<VideoItem>> getCategoriesVideos(@Query("page") int page,
                                              @Query("device-id") String deviceId,
                                              @Query("type") String type,
                                              @Query("s") String search);

    @GET("default.php")
    Call<List<VideoItem>> getVideosList(@Query("page") int page,
                                        @Query("device-id") String deviceId,
                                        @Query("type") String type,
                                        @Query("lang") int lang);

    /**
     * Headers are fixed per method, and the JsonObject body is written out by the Gson converter.
     */
    @Headers({"Accept: application/json",
            "Content-Type: application/x-www-form-urlencoded"})
    @POST("getallcategory.php")
    Call<CategoryResponse> getAllCategory(@Body JsonObject jsonObject);


    @Headers({"Accept: application/json",
            "Content-Type: application/json"})
    @POST("getdatacategorywise1.php")
    Call<VideoResponce> getCatVideo(@Body JsonObject jsonObject);

    @Headers({"Accept: application/json",
            "Content-Type: application/json"})
    @POST("getdatacategorywise1.php")
    Call<VideoResponce> getSearchedVideo(@Body JsonObject jsonObject);
}
