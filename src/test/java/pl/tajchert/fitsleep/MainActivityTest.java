/*
 * Drives MainActivity under Robolectric from outside. The tests set or leave out a step log, start
 * the activity, idle the main looper, and then read the rows, the spinner, the started intents and
 * the cards' visibility. Several call listeners and handlers directly instead of swiping, loading
 * a real ad or waiting for a connection failure.
 */
package pl.tajchert.fitsleep;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.common.ConnectionResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import pl.tajchert.fitsleep.stats.WeekdayAverage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {
    private static String rowText(MainActivity activity, int row) {
        // Every child of weekRows is a TextView, since addRow is what adds them.
        return ((TextView) activity.weekRows.getChildAt(row)).getText().toString();
    }

    @Test
    public void startShowsOneRowPerWeekdayFromTheStepLog() throws Exception {
        useStepLog(fourWeeksOfNights());
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        idle();
        assertFalse(activity.swipeRefreshLayout.isRefreshing());
        assertEquals(7, activity.weekRows.getChildCount());
        for (int row = 0; row < 7; row++) {
            // Rows follow the order of SleepFitApp.instance.weekAverages, so each expected label
            // is read from there.
            WeekdayAverage weekday = (WeekdayAverage) SleepFitApp.instance.weekAverages.get(row);
            // computeAverage takes 20 minutes off the wake time and the duration.
            assertEquals(weekday.getLabel() + "  23:00  06:40  7:40", rowText(activity, row));
        }
    }

    @Test
    public void withoutEnoughStepsTheScreenSaysSo() {
        // No step log is set here, because resetStatics cleared it after the previous test.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        idle();
        assertEquals(1, activity.weekRows.getChildCount());
        assertEquals(activity.getString(R.string.not_enough_data), rowText(activity, 0));
        assertNull(SleepFitApp.instance.weekAverages);
        assertFalse(activity.swipeRefreshLayout.isRefreshing());
    }

    @Test
    public void pullToRefreshReadsAgain() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        idle();
        // The log appears only after the first read, which therefore showed the notice; the
        // refresh has to read it anew.
        useStepLog(fourWeeksOfNights());
        // mListener is the field where SwipeRefreshLayout keeps its listener; calling it acts like
        // a swipe.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(activity.swipeRefreshLayout, "mListener")
                .onRefresh();
        idle();
        assertEquals(7, activity.weekRows.getChildCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareSendsThePngOfTheWeek() throws Exception {
        useStepLog(fourWeeksOfNights());
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        idle();
        activity.findViewById(R.id.button_share).performClick();
        idle();
        // The chooser wraps the send intent in EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        // Opening the stream goes through the content resolver, so the URI has to resolve through
        // the FileProvider.
        Bitmap png = BitmapFactory.decodeStream(activity.getContentResolver()
                .openInputStream((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)));
        // The width is the larger of heading and rows, and the height is the three heights plus
        // 300.
        assertEquals(Math.max(activity.weekHeading.getWidth(), activity.weekRows.getWidth()), png.getWidth());
        assertEquals(activity.weekHeading.getHeight() + activity.weekRows.getHeight()
                + activity.weekFooter.getHeight() + 300, png.getHeight());
    }

    @Test
    public void gotItHidesTheIntroCardForGood() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(View.VISIBLE, activity.cardviewIntro.getVisibility());
        activity.findViewById(R.id.button_got_it).performClick();
        idle();
        assertEquals(View.GONE, activity.cardviewIntro.getVisibility());
        // A second activity reads the stored flag in onCreate and starts with the card hidden.
        assertEquals(View.GONE, Robolectric.setupActivity(MainActivity.class).cardviewIntro.getVisibility());
    }

    @Test
    public void adCardShowsOnlyWhileAnAdIsLoaded() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        idle();
        assertEquals(View.GONE, activity.cardviewAds.getVisibility());
        // A new listener on the same activity is enough: onAdLoaded shows the card.
        new AdLoadListener(activity).onAdLoaded();
        assertEquals(View.VISIBLE, activity.cardviewAds.getVisibility());
        // A fresh load followed by idle puts the card back to GONE.
        activity.adView.loadAd(new AdRequest.Builder().build());
        idle();
        assertEquals(View.GONE, activity.cardviewAds.getVisibility());
    }

    @Test
    public void connectionFailureShowsTheErrorOrStartsOneResolution() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        idle();
        ActivityConnectionFailedListener listener = new ActivityConnectionFailedListener(activity);
        activity.swipeRefreshLayout.setRefreshing(true);
        // A result without a resolution stops the spinner and shows a dialog.
        listener.onConnectionFailed(new ConnectionResult(2, null));
        assertFalse(activity.swipeRefreshLayout.isRefreshing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        PendingIntent first = PendingIntent.getActivity(activity, 1, new Intent("first"), PendingIntent.FLAG_IMMUTABLE);
        PendingIntent second = PendingIntent.getActivity(activity, 2, new Intent("second"), PendingIntent.FLAG_IMMUTABLE);
        // Two failures with resolutions arrive back to back. Only the first starts an intent
        // sender, with request code 1, while resolvingError stays set.
        listener.onConnectionFailed(new ConnectionResult(4, first));
        listener.onConnectionFailed(new ConnectionResult(4, second));
        assertTrue(activity.resolvingError);
        assertEquals(1, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        assertEquals(first.getIntentSender(), shadowOf(activity).getLastIntentSenderRequest().intentSender);

        useStepLog(fourWeeksOfNights());
        // Reporting success for request code 1 clears the flag and connects, and the log set just
        // before gives seven rows.
        activity.onActivityResult(1, Activity.RESULT_OK, null);
        idle();
        assertFalse(activity.resolvingError);
        assertEquals(7, activity.weekRows.getChildCount());
    }

    @Test
    public void suspensionsAndStepClientTroubleStopTheSpinner() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        idle();
        activity.swipeRefreshLayout.setRefreshing(true);
        // None of these three calls idles the looper, so each one has to stop the spinner before
        // returning.
        new ActivityConnectionCallbacks(activity).onConnectionSuspended(2);
        assertFalse(activity.swipeRefreshLayout.isRefreshing());
        activity.swipeRefreshLayout.setRefreshing(true);
        // The step client's callbacks are given no activity, yet the spinner still stops.
        new StepConnectionCallbacks(new StepHistoryClient()).onConnectionSuspended(1);
        assertFalse(activity.swipeRefreshLayout.isRefreshing());
        activity.swipeRefreshLayout.setRefreshing(true);
        new ConnectionFailedListener(new StepHistoryClient()).onConnectionFailed(new ConnectionResult(7, null));
        assertFalse(activity.swipeRefreshLayout.isRefreshing());
    }
}
