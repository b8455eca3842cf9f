package pl.tajchert.fitsleep;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.t;

import b.a.a.c_2;

/**
 * When the step-history client fails to connect, passes a RefreshEvent for that client to
 * c_2.a().c().
 */
class ConnectionFailedListener implements t {
    final StepHistoryClient stepHistoryClient;

    ConnectionFailedListener(StepHistoryClient stephistoryclient) {
        stepHistoryClient = stephistoryclient;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionresult)
    {
        c_2.a().c(new RefreshEvent(stepHistoryClient));
    }
}
