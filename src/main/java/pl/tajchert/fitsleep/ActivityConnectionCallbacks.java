/*
 * Reacts to the activity's Google API client connecting or being suspended. On connect it shows
 * the refresh spinner and starts a separate step-history client from the application context. On
 * suspension it logs a known cause and stops the spinner.
 */
package pl.tajchert.fitsleep;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

class ActivityConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {
    final MainActivity activity;

    ActivityConnectionCallbacks(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.i(MainActivity.logTag, "Connected!!!");
        activity.swipeRefreshLayout.setRefreshing(true);
        new StepHistoryClient().connect(activity.getApplicationContext());
        // The activity's client is disconnected as soon as it connects; the step read runs on the
        // client that StepHistoryClient builds.
        activity.apiClient.disconnect();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        if(cause == CAUSE_NETWORK_LOST)
            Log.i(MainActivity.logTag, "Connection lost.  Cause: Network Lost.");
        else
        if(cause == CAUSE_SERVICE_DISCONNECTED)
            Log.i(MainActivity.logTag, "Connection lost.  Reason: Service Disconnected");
        activity.swipeRefreshLayout.setRefreshing(false);
    }
}
