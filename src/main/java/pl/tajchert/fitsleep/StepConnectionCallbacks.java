package pl.tajchert.fitsleep;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

import de.greenrobot.event.EventBus;

/**
 * Starts the step read once the client connects. On any suspension, passes a RefreshEvent on.
 */
class StepConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {
    final StepHistoryClient stepHistoryClient;

    StepConnectionCallbacks(StepHistoryClient stephistoryclient) {
        stepHistoryClient = stephistoryclient;
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.i(StepHistoryClient.logTag, "Connected!!!");
        stepHistoryClient.readStepHistory();
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Only causes 2 and 1 are logged. Every cause still produces the RefreshEvent below.
        if(i == 2)
            Log.i(StepHistoryClient.logTag, "Connection lost.  Cause: Network Lost.");
        else
        if(i == 1)
            Log.i(StepHistoryClient.logTag, "Connection lost.  Reason: Service Disconnected");
        EventBus.getDefault().post(new RefreshEvent(stepHistoryClient));
    }
}
