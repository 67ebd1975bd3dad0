/*
 * Builds Retrofit implementations of ApiServices for two base URLs, each of which a system
 * property can override. getStatusApiServices caches one instance in a static field.
 * createApiServices builds a new client with 60-second read and connect timeouts on every call and
 * stores its Retrofit in the shared retrofit field.
 */
package com.garmelix.status_app.retrofit;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    public static Retrofit retrofit;

    public static ApiServices apiServices;


    public static ApiServices getStatusApiServices() {
        // Built on first use and reused afterwards; it runs on Retrofit's default OkHttp client
        // and timeouts.
        if(null == apiServices){
            final Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("status_app.status_api", "https://backend.example/status/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            apiServices = retrofit.create(ApiServices.class);
        }

        return apiServices;
    }




    public static ApiServices createApiServices() {

            final OkHttpClient.Builder clientBuilder = new OkHttpClient
                    .Builder();

            clientBuilder.readTimeout(60, TimeUnit.SECONDS);
            clientBuilder.connectTimeout(60, TimeUnit.SECONDS);
            // Each call replaces the static retrofit field with this newer instance.
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("status_app.api", "https://backend.example/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(clientBuilder.build())
                    .build();

            return retrofit.create(ApiServices.class);

    }
}
