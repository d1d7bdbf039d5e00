/*
 * Application class that holds the process-wide instance and lazily builds shared clients for the
 * rest of the app. onCreate stores the instance before anything else and then sets up OneSignal
 * push. getInstance returns null until onCreate has run. The HTTP client, the API client and the
 * Gson converter are each created on first request and then reused.
 */
package com.hi.videostatus;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.v4.util.ArrayMap;

import com.google.gson.Gson;
import com.onesignal.OneSignal;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;

import unnamed.ApiClient;
import unnamed.ApiClientBuilder;
import unnamed.AppInitializer;
import unnamed.HttpClientBuilder;

public class TheVideoStatusApp extends Application {
    /**
     * Set in onCreate; callers such as NetworkUtils checks in activities rely on it having been
     * set.
     */
    public static TheVideoStatusApp instance;
    public ApiClient apiClient;
    public OkHttpClient okHttpClient;
    public Gson jsonConverter;

    public static TheVideoStatusApp getInstance() {
        return instance;
    }

    public ApiClient getApiClient() {
        if (this.apiClient == null) {
            this.apiClient = new ApiClientBuilder().build();
        }
        return this.apiClient;
    }

    public Gson getJsonConverter() {
        if (this.jsonConverter == null) {
            this.jsonConverter = new Gson();
        }
        return this.jsonConverter;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed in attachBaseContext, before onCreate, so classes in secondary dex
        // files load before any other code of the app runs.
        MultiDex.install(this);
    }

    public OkHttpClient getOkHttpClient() {
        if (this.okHttpClient == null) {
            HttpClientBuilder builder = new HttpClientBuilder();
            ArrayMap<String, String> headerParams = new ArrayMap<>();
            // Every request from this client carries these headers; "Connection: close" asks the
            // server not to keep the connection open.
            headerParams.put("Content-Type", "application/json");
            headerParams.put("Connection", "close");
            builder.setHeaders(headerParams);
            // Read and connect timeouts are both 60 seconds.
            builder.setReadTimeout(60, TimeUnit.SECONDS);
            // The verifier only delegates to the platform's default hostname check.
            builder.setHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession sslSession) {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
                }
            });
            builder.enableLogging();
            builder.setConnectTimeout(60, TimeUnit.SECONDS);
            this.okHttpClient = builder.build();
        }
        return this.okHttpClient;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // AppInitializer runs after instance is set, so anything it calls can already use
        // getInstance.
        AppInitializer.initialize(this);
        OneSignal.Builder builder = OneSignal.startInit(this);
        builder.autoPromptLocation(false);
        // Pushes that arrive while the app is open still show as system notifications rather than
        // in-app alerts.
        builder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
        builder.unsubscribeWhenNotificationsAreDisabled(true);
        builder.init();
    }
}
