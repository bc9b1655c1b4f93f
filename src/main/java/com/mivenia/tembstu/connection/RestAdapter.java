package com.mivenia.tembstu.connection;

import android.content.Context;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the API client; the base URL can be overridden by "base_url" in the "TEMBSTU"
 * preferences, for example to point at the local stand-in server.
 */
public class RestAdapter {

    public static API createAPI(Context context) {
        String url = context.getSharedPreferences("TEMBSTU", Context.MODE_PRIVATE)
                .getString("base_url", API.BASE_URL);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(API.class);
    }

}
