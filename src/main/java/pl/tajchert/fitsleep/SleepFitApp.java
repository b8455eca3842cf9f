/*
 * Publishes the running Application as a static instance and starts Parse with the app id, client
 * key and server URL from string resources.
 */
package pl.tajchert.fitsleep;

import android.app.Application;

import com.parse.Parse;

import java.util.ArrayList;

/**
 * Connects Parse to the server named in the string resources, and keeps the last week that had
 * enough data.
 */
public class SleepFitApp extends Application {
    public static SleepFitApp instance;
    /**
     * Stays null until a week with enough data is stored.
     */
    public ArrayList weekAverages;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_app_id))
                .clientKey(getString(R.string.parse_client_key))
                .server(getString(R.string.parse_server_url))
                .build());
    }
}
