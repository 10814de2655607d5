/*
 * Builds the HTTP and Retrofit setup that the API classes extend, and keeps the device auth
 * values. A shared OkHttp client with 120-second timeouts and a server-override interceptor backs
 * the cached Retrofit from getRetrofit. The login variants build a fresh Retrofit on each call
 * with digest authentication, one of them with 5-second timeouts on a shared connection pool.
 * Every Retrofit parses JSON with Gson, reading dates as epoch milliseconds, and returns Rx
 * observables.
 */
package com.syrolix.bivy.api;

import android.content.Context;
import android.util.Log;

import com.burgstaller.okhttp.digest.Credentials;
import com.burgstaller.okhttp.digest.DigestAuthenticator;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.syrolix.bivy.api.converter.NullOnEmptyConverterFactory;
import com.syrolix.bivy.app.AppSettings;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.schedulers.Schedulers;

public class AppApi {

    public static final String TAG = "AppApi";

    public static final int HTTP_REQUEST_TIMEOUT_SECONDS = 120;
    public static final int HTTP_READ_TIMEOUT_SECONDS = 120;
    /**
     * Set by setAuthInfo or initAuthInfoFromAppSettings; null until one of them runs.
     */
    public static String authDeviceId;
    public static String authKey;

    private static Retrofit sRetrofit;

    /**
     * Built once at class load; getRetrofit and both login variants derive from it, and newBuilder
     * copies its interceptors, so the server override applies to them too.
     */
    public static final OkHttpClient baseOkHttpClient = baseOkHttpClientBuilder().build();

    /**
     * Shared by every client from getLoginRetrofitWithTimeout: up to 10 idle connections, each
     * kept for 30 seconds.
     */
    public static ConnectionPool timeoutConnectionPool = new ConnectionPool(
            10, 30, TimeUnit.SECONDS);
    /**
     * Returns a new builder on each call, so callers can change it without touching other clients.
     */
    public static OkHttpClient.Builder baseOkHttpClientBuilder() {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder()
                .readTimeout(HTTP_READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .connectTimeout(HTTP_REQUEST_TIMEOUT_SECONDS, TimeUnit.SECONDS);

        HttpLoggingInterceptor loggingInterceptor = baseHttpLoggingInterceptor();
        if (loggingInterceptor != null) {
            okHttpClientBuilder.addInterceptor(loggingInterceptor);
        }

        // The "bivy.server" setting (a system property) points every call at that server with the
        // same path; unset, the hosts written in the code stay.
        okHttpClientBuilder.addInterceptor(chain -> {
            String server = System.getProperty("bivy.server");
            if (server == null) {
                return chain.proceed(chain.request());
            }
            // HttpUrl.get throws IllegalArgumentException if the property is not a valid http or
            // https URL, which fails the call; the query is kept as well as the path.
            HttpUrl to = HttpUrl.get(server);
            return chain.proceed(chain.request().newBuilder().url(chain.request().url()
                    .newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build()).build());
        });

        return okHttpClientBuilder;
    }

    public static void createTimeoutConnectionPool(){
        timeoutConnectionPool = new ConnectionPool(
                10, 30, TimeUnit.SECONDS);
    }

    /**
     * Returns null, so each caller's null check adds no logging interceptor.
     */
    private static HttpLoggingInterceptor baseHttpLoggingInterceptor() {
        return null;
    }

    private static Retrofit.Builder baseRetrofitBuilder() {
        // Requests through this adapter subscribe on the io scheduler unless the caller picks
        // another.
        RxJavaCallAdapterFactory rxAdapter = RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io());

        // Add a date parser
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
            @Override
            public Date deserialize(JsonElement json, Type typeOfT,
                                    JsonDeserializationContext context) throws JsonParseException {
                // Reads each date as a JSON number of milliseconds since the epoch; a value that
                // is not a number fails the parse.
                return new Date(json.getAsJsonPrimitive().getAsLong());
            }
        });
        Gson gson = builder.create();

        return new Retrofit.Builder()
                .baseUrl("https://mobile-dot-bivy-live.appspot.com/ws/")
                .client(baseOkHttpClientBuilder().build())
                .addConverterFactory(new NullOnEmptyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(rxAdapter);
    }

    /**
     * Builds the Retrofit once and reuses it; the shared baseOkHttpClient replaces the client that
     * baseRetrofitBuilder set.
     */
    public static Retrofit getRetrofit() {
        if (sRetrofit != null) {
            return sRetrofit;
        } else {
            Retrofit.Builder retrofitBuilder = baseRetrofitBuilder();
            retrofitBuilder.client(baseOkHttpClient);
            sRetrofit = retrofitBuilder.build();
            return sRetrofit;
        }
    }

    /**
     * Builds a new Retrofit on each call, whose authenticator answers server auth challenges with
     * digest credentials from the given username and password.
     */
    public static Retrofit getLoginRetrofit(String username, String password) {
        OkHttpClient.Builder httpClientBuilder = baseOkHttpClient.newBuilder();
        Retrofit.Builder retrofitBuilder = baseRetrofitBuilder();

        DigestAuthenticator authenticator = new DigestAuthenticator(new Credentials(username, password));
        httpClientBuilder.authenticator(authenticator);

        HttpLoggingInterceptor loggingInterceptor = baseHttpLoggingInterceptor();
        if (loggingInterceptor != null) {
            httpClientBuilder.addInterceptor(loggingInterceptor);
        }

        retrofitBuilder.client(httpClientBuilder.build());
        return retrofitBuilder.build();
    }

    /**
     * Like getLoginRetrofit but with 5-second connect, write and read timeouts instead of 120
     * seconds; if the shared pool was cleared it is recreated with the same settings first.
     */
    public static Retrofit getLoginRetrofitWithTimeout(String username, String password) {
        OkHttpClient.Builder httpClientBuilder = baseOkHttpClient.newBuilder();
        if(timeoutConnectionPool == null){
            Log.e(TAG, "connectionPool null");
            createTimeoutConnectionPool();
        }
        httpClientBuilder.connectTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS);
        httpClientBuilder.connectionPool(timeoutConnectionPool);
        Retrofit.Builder retrofitBuilder = baseRetrofitBuilder();

        DigestAuthenticator authenticator = new DigestAuthenticator(new Credentials(username, password));
        httpClientBuilder.authenticator(authenticator);

        retrofitBuilder.client(httpClientBuilder.build());

        return retrofitBuilder.build();
    }

    public static void setAuthInfo(String deviceId, String password) {
        authDeviceId = deviceId;
        authKey = password;
    }

    /**
     * Reads both values from the stored settings, using the given default when a key is absent.
     */
    public static void initAuthInfoFromAppSettings(Context context) {
        authDeviceId = AppSettings.getString(context, "AUTH_DEVICE_ID", "");
        authKey = AppSettings.getString(context, "AUTH_KEY", "");
    }

    public static String getAuthDeviceId() {
        return authDeviceId;
    }

    public static String getAuthKey() {
        return authKey;
    }

}
