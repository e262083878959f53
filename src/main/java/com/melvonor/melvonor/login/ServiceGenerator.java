/*
 * Builds a Retrofit service for baseUrl on top of the client returned by Tools.getClient, with
 * Gson parsing the bodies.
 */
package com.melvonor.melvonor.login;

import android.content.Context;

import androidx.annotation.Nullable;

import com.melvonor.melvonor.utils.Tools;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds a Retrofit service on baseUrl, optionally sending an Authorization header.
 */
public class ServiceGenerator {

    public static <S> S createService(Class<S> serviceClass, String baseUrl, @Nullable String authToken, Context context) {
        OkHttpClient.Builder httpClient = Tools.getClient(context).newBuilder();
        // When a token is given, each request carries it as the Authorization header exactly as
        // passed, with nothing prefixed. Because the interceptor goes on a newBuilder copy, the
        // client it came from is not changed.
        if (authToken != null) {
            httpClient.addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .header("Authorization", authToken)
                    .build()));
        }
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(serviceClass);
    }
}
