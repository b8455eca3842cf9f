/*
 * Turns week results posted on EventBus into monospace text rows, keeps the pull-to-refresh
 * spinner in step with the API client, and shares the week as a PNG. onStart registers for events
 * before it connects, so no reply can arrive before there is a subscriber; onStop unregisters.
 * Every reply handler stops the spinner: a list of weekdays becomes rows, a Placeholder becomes
 * one notice row, and a RefreshEvent does nothing else. resolvingError holds off connects while a
 * resolution is open, and onActivityResult lifts it.
 */
package pl.tajchert.fitsleep;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.api.GoogleApiClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import butterknife.ButterKnife;
import de.greenrobot.event.EventBus;
import pl.tajchert.fitsleep.stats.Nap;
import pl.tajchert.fitsleep.stats.Placeholder;
import pl.tajchert.fitsleep.stats.WeekdayAverage;

/**
 * Shows the average sleep of each weekday. Its own client only signs in: on connect,
 * ActivityConnectionCallbacks starts a StepHistoryClient, whose results arrive on the event bus.
 */
public class MainActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener {
    static final String logTag = MainActivity.class.getSimpleName();
    private static final String PREF_GOT_IT = "gotIt";

    SwipeRefreshLayout swipeRefreshLayout;
    View cardviewIntro;
    View cardviewAds;
    AdView adView;
    TextView weekHeading;
    LinearLayout weekRows;
    TextView weekFooter;
    GoogleApiClient apiClient;
    /**
     * Read by onStart and cleared by onActivityResult; it is set to true outside this class while
     * a resolution runs.
     */
    boolean resolvingError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // The flag written by gotIt lives in this activity's private preferences, so a later
        // instance starts with the intro card hidden.
        if (getPreferences(MODE_PRIVATE).getBoolean(PREF_GOT_IT, false)) {
            cardviewIntro.setVisibility(View.GONE);
        }
        apiClient = StepHistoryClient.buildClient(this, new ActivityConnectionCallbacks(this),
                new ActivityConnectionFailedListener(this));
        swipeRefreshLayout.setOnRefreshListener(this);
        // View.post queues the runnable on the main thread, so it runs after onCreate returns
        // rather than during it.
        swipeRefreshLayout.post(new RefreshRunnable(this));
        adView.setAdListener(new AdLoadListener(this));
        adView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        // Skipped while a resolution is open; onActivityResult then connects if the user resolved
        // it.
        if (!resolvingError) {
            apiClient.connect();
        }
    }

    @Override
    protected void onStop() {
        // Unregistered before super.onStop, so events posted while the activity is stopped never
        // reach these handlers.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /** Request code 1 is the resolution started by ActivityConnectionFailedListener. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            resolvingError = false;
            // A cancelled resolution leaves the client unconnected until the next onStart or pull
            // to refresh.
            if (resultCode == RESULT_OK) {
                apiClient.connect();
            }
        }
    }

    @Override
    public void onRefresh() {
        apiClient.connect();
    }

    /**
     * EventBus picks this overload for any posted ArrayList, and every element is cast to
     * WeekdayAverage. Example: an average from 23:00 to 06:40 lasting 27,600,000 ms gives 460
     * minutes, printed as 7:40, so the row reads the label, 23:00, 06:40 and 7:40, each separated
     * by two spaces.
     */
    public void onEventMainThread(ArrayList weekAverages) {
        swipeRefreshLayout.setRefreshing(false);
        // Rows are rebuilt from scratch on every result, so a refresh replaces the old week
        // instead of adding to it.
        weekRows.removeAllViews();
        for (Object object : weekAverages) {
            WeekdayAverage weekday = (WeekdayAverage) object;
            Nap average = weekday.getAverage();
            long minutes = TimeUnit.MILLISECONDS.toMinutes(average.getDuration());
            addRow(String.format("%s  %s  %s  %d:%02d", weekday.getLabel(),
                    ShareImageUtils.formatTime(average.getStart(), "HH:mm"),
                    ShareImageUtils.formatTime(average.getEnd(), "HH:mm"), minutes / 60, minutes % 60));
        }
    }

    public void onEventMainThread(Placeholder placeholder) {
        swipeRefreshLayout.setRefreshing(false);
        weekRows.removeAllViews();
        addRow(getString(R.string.not_enough_data));
    }

    public void onEventMainThread(RefreshEvent refreshEvent) {
        swipeRefreshLayout.setRefreshing(false);
    }

    private void addRow(String text) {
        TextView row = new TextView(this);
        // A monospace face gives every character the same width, so rows whose fields have equal
        // lengths line up.
        row.setTypeface(Typeface.MONOSPACE);
        row.setText(text);
        weekRows.addView(row);
    }

    void gotIt() {
        cardviewIntro.setVisibility(View.GONE);
        getPreferences(MODE_PRIVATE).edit().putBoolean(PREF_GOT_IT, true).apply();
    }

    void shareButton() {
        // The footer is drawn first; if it has no size yet, nothing is shared at all.
        Bitmap bottom = drawView(weekFooter);
        Bitmap image = bottom == null ? null : ShareImageUtils.combineShareImage(drawView(weekHeading),
                drawView(weekRows), bottom, SleepFitApp.instance.weekAverages, this);
        if (image == null) {
            return;
        }
        File file = new File(getCacheDir(), "share.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e(logTag, "Cannot write the share image", e);
            return;
        }
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".share", file))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, getString(R.string.share)));
    }

    /** A view that has no size yet gives no bitmap. */
    private static Bitmap drawView(View view) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
