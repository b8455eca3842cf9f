package pl.tajchert.fitsleep;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import de.greenrobot.event.EventBus;

/**
 * When the step-history client fails to connect, passes a RefreshEvent for that client to
 * EventBus.getDefault().post().
 */
class ConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {
    final StepHistoryClient stepHistoryClient;

    ConnectionFailedListener(StepHistoryClient stephistoryclient) {
        stepHistoryClient = stephistoryclient;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionresult)
    {
        EventBus.getDefault().post(new RefreshEvent(stepHistoryClient));
    }
}
