package welvaren.com.vindentest.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;

import dagger.Module;
import dagger.Provides;

import welvaren.com.vindentest.utils.DateParser;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

/**
 * Módulo para instancias relacionadas con capa de red
 *
 *
 */

@Module
public class NetworkModule {

    // URL base de api principal
    public static final String API_URL = "https://api.transit.example/ServiciosWeb";

    // Ajuste que apunta la api principal a otro servidor (por ejemplo uno de pruebas)
    public static final String API_URL_SETTING = "vinden.api.url";

    // URL base de api para publicidad
    public static final String API_AD_URL = "http://ads.transit.example/ServiceMobile";

    /**
     * La URL de la api principal: la del ajuste API_URL_SETTING, o API_URL si no está puesto
     */
    public static String apiUrl() {
        return System.getProperty(API_URL_SETTING, API_URL);
    }

    @Singleton
    @Provides
    Client providesClient() {

        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(10, TimeUnit.SECONDS);
        client.setReadTimeout(10, TimeUnit.SECONDS);

        return new OkClient(client);
    }

    @Singleton
    @Provides
    Gson providesGson() {
        GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls();
        builder.registerTypeAdapter(Date.class, new DateParser());
        return builder.create();
    }

    @Singleton
    @Provides
    VindenService providesVindenApi(Client client, Gson gson, ApiHeaders apiHeaders) {
        // Declaramos Rest Adapter
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(apiUrl())
                .setClient(client)
                .setConverter(new GsonConverter(gson))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setRequestInterceptor(apiHeaders)
                .build();
        return restAdapter.create(VindenService.class);
    }

    @Singleton
    @Provides
    AdService providesAdApi(Client client, Gson gson) {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(API_AD_URL)
                .setClient(client)
                .setConverter(new GsonConverter(gson))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .build();
        return restAdapter.create(AdService.class);
    }
}
