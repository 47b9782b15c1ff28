/*
 * Creates a Retrofit service for any annotated interface, building a new RestAdapter and
 * OkHttpClient on every call.
 */
package welvaren.com.vindentest.Services;

import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;

import welvaren.com.vindentest.api.NetworkModule;
import welvaren.com.vindentest.utils.DateParser;

import java.util.Date;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

/**
 * Builds a service of the main api, on the same address as NetworkModule.
 */
public class ServiceGenerator {

    public static <S> S createService(Class<S> serviceClass) {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(NetworkModule.apiUrl())
                .setClient(new OkClient(new OkHttpClient()))
                .setConverter(new GsonConverter(new GsonBuilder().registerTypeAdapter(Date.class, new DateParser()).create()))
                .build();
        // Retrofit returns a proxy whose methods perform the HTTP calls declared on serviceClass.
        return restAdapter.create(serviceClass);
    }
}
