/*
 * Drives the step-history client's connection. Once connected it starts reading step history. On
 * suspension it logs the cause and posts a RefreshEvent carrying the client through the default
 * EventBus.
 */
package pl.tajchert.fitsleep;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

import de.greenrobot.event.EventBus;

class StepConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {
    final StepHistoryClient stepHistoryClient;

    StepConnectionCallbacks(StepHistoryClient stephistoryclient) {
        stepHistoryClient = stephistoryclient;
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.i(StepHistoryClient.logTag, "Connected!!!");
        // The read uses the static client that StepHistoryClient.connect last built, which is the
        // client these callbacks were registered on.
        stepHistoryClient.readStepHistory();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Only network loss and service disconnection are logged. Every cause still produces the
        // RefreshEvent below.
        if(cause == CAUSE_NETWORK_LOST)
            Log.i(StepHistoryClient.logTag, "Connection lost.  Cause: Network Lost.");
        else
        if(cause == CAUSE_SERVICE_DISCONNECTED)
            Log.i(StepHistoryClient.logTag, "Connection lost.  Reason: Service Disconnected");
        EventBus.getDefault().post(new RefreshEvent(stepHistoryClient));
    }
}
