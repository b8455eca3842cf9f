/*
 * Handles a failed connection of the activity's Google API client: logs the result and stops the
 * refresh spinner. With no resolution it shows the Play services error dialog; otherwise it starts
 * the resolution flow for result with request code 1, guarded by activity.resolvingError.
 */
package pl.tajchert.fitsleep;

import android.content.IntentSender;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;

class ActivityConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {
    final MainActivity activity;

    ActivityConnectionFailedListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionresult)
    {
        Log.i(MainActivity.logTag, "Connection failed. Cause: " + connectionresult.toString());
        activity.swipeRefreshLayout.setRefreshing(false);
        // Without a resolution the error dialog is the only path taken, and the method returns
        // right after showing it.
        if(!connectionresult.hasResolution())
        {
            GooglePlayServicesUtil.getErrorDialog(connectionresult.getErrorCode(), activity, 0).show();
            return;
        }
        // The flag is set before the resolution starts, so a second failure while it runs does
        // nothing; if starting throws, the flag stays true and only the exception is logged.
        if(!activity.resolvingError)
            try
            {
                Log.i(MainActivity.logTag, "Attempting to resolve failed connection");
                activity.resolvingError = true;
                connectionresult.startResolutionForResult(activity, 1);
                return;
            }
            catch(IntentSender.SendIntentException sendintentexception)
            {
                Log.e(MainActivity.logTag, "Exception while starting resolution activity", sendintentexception);
            }
    }
}
