/*
 * Shows the activity's ad card when an ad loads and hides it when loading fails, after calling the
 * AdListener base method, and skips the card while the activity has not set it.
 */
package pl.tajchert.fitsleep;

import android.view.View;

import com.google.android.gms.ads.AdListener;

/**
 * Shows the ad card only after an ad loads.
 */
class AdLoadListener extends AdListener {
    final MainActivity activity;

    AdLoadListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        if(activity.cardviewAds != null)
            activity.cardviewAds.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        if(activity.cardviewAds != null)
            activity.cardviewAds.setVisibility(View.VISIBLE);
    }
}
