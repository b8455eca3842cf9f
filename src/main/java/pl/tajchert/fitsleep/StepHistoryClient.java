/*
 * Builds a Google Fit history client and reads step counts in hourly buckets, from midnight 28
 * days ago until now, handing the result to StepReadCallback. It also supplies the Sunday-first
 * seven-weekday template that the callback fills, the test for whether enough weekdays have data,
 * and the rotation of the week to the locale's first day. The client lives in a static field
 * shared by all instances, so each connect() replaces the previous client, and readStepHistory()
 * reads through the latest one.
 */
package pl.tajchert.fitsleep;

import android.content.Context;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.request.DataReadRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import pl.tajchert.fitsleep.stats.WeekdayAverage;

public class StepHistoryClient {
    static final String logTag = StepHistoryClient.class.getSimpleName();
    /**
     * 630 minutes is 10.5 hours; StepReadCallback counts a gap as a nap only when it is shorter
     * than this.
     */
    static final long MAX_GAP_MILLIS = TimeUnit.MINUTES.toMillis(630);
    private static GoogleApiClient apiClient = null;
    /**
     * Must run before readStepHistory, which StepConnectionCallbacks calls once this client
     * connects.
     */
    public void connect(Context c){
        apiClient = buildClient(c, new StepConnectionCallbacks(this), new ConnectionFailedListener(this));
        apiClient.connect();
    }
    /** A client for the history API and its read scopes. MainActivity signs in with one as well. */
    static GoogleApiClient buildClient(Context c, GoogleApiClient.ConnectionCallbacks callbacks,
                                       GoogleApiClient.OnConnectionFailedListener failedListener){
        // Requests only the history API, with read scopes for activity and location data.
        return new GoogleApiClient.Builder(c)
                .addApi(Fitness.HISTORY_API)
                .addScope(new Scope("https://www.googleapis.com/auth/fitness.activity.read"))
                .addScope(new Scope("https://www.googleapis.com/auth/fitness.location.read"))
                .addConnectionCallbacks(callbacks)
                .addOnConnectionFailedListener(failedListener)
                .build();
    }
    final void readStepHistory() {
        DataReadRequest sleepRequest = buildReadRequest(Calendar.getInstance());
        Fitness.HistoryApi.readData(apiClient, sleepRequest).setResultCallback(new StepReadCallback(this));
    }
    // Rotates the Sunday-first week so that it starts on the locale's first day of the week
    public ArrayList alignWeekOrder(ArrayList data){
        // Null, empty and any list shorter than six are returned as is; the Sunday case below also
        // returns the same list object.
        if(data == null || data.size() == 0 || data.size() < 6){
            return data;
        }
        ArrayList simpleList = new ArrayList();
        // Calendar numbers SUNDAY as 1 through SATURDAY as 7, matching the template's indices 0 to
        // 6. For MONDAY (2), indices 1 to the end come first and then index 0, giving Monday
        // through Saturday, then Sunday.
        int currentDayIndex = Calendar.getInstance().getFirstDayOfWeek();
        if(currentDayIndex == Calendar.SUNDAY){
            return data;
        }else{
            for(Object avgStat : data.subList(currentDayIndex-1, data.size())){
                simpleList.add(avgStat);
            }
            for(Object avgStat : data.subList(0, currentDayIndex-1)){
                simpleList.add(avgStat);
            }
            return simpleList;
        }
    }
    /**
     * True only for a list of at least six entries in which at least four have a non-null average
     * with a duration greater than 4; order does not matter, so the result is the same before and
     * after alignWeekOrder.
     */
    public static boolean hasEnoughData(ArrayList list) {
        if(list == null || list.size() < 6){
            return false;
        }
        int daysWithEnoughData = 0;
        for (WeekdayAverage avg : (ArrayList<WeekdayAverage>) list) {
            if (avg != null && avg.getAverage() != null && avg.getAverage().getDuration() > 4) {
                daysWithEnoughData++;
            }
        }
        return daysWithEnoughData >= 4;
    }

    private DataReadRequest buildReadRequest(Calendar calendar) {
        long startTime;
        long endTime;
        // The passed calendar's time is overwritten with now, so its original value is ignored;
        // the end time is the current moment.
        calendar.setTime(new Date());
        endTime = calendar.getTimeInMillis();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // Midnight today minus 28 days; milliseconds are not cleared, so the start can sit up to
        // 999 ms past midnight.
        startTime = calendar.getTimeInMillis() - TimeUnit.DAYS.toMillis(28);
        // Reads the derived estimated_steps stream of the Google Play services package, summed
        // into one step delta per hourly bucket; enableServerQueries lets the read include data
        // held on the server.
        DataSource source = new DataSource.Builder()
                .setDataType(DataType.TYPE_STEP_COUNT_DELTA)
                .setType(DataSource.TYPE_DERIVED)
                .setStreamName("estimated_steps")
                .setAppPackageName("com.google.android.gms")
                .build();
        DataReadRequest readRequest = new DataReadRequest.Builder()
                .aggregate(source, DataType.AGGREGATE_STEP_COUNT_DELTA)
                .bucketByTime(1, TimeUnit.HOURS)
                .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
                .enableServerQueries()
                .build();
        return readRequest;
    }

    /**
     * Order must follow Calendar.DAY_OF_WEEK minus 1, which StepReadCallback uses as the list
     * index.
     */
    final ArrayList createWeekTemplate() {
        ArrayList<WeekdayAverage> weekAvgStats = new ArrayList<>();
        weekAvgStats.add(new WeekdayAverage("Sunday", "Sun"));
        weekAvgStats.add(new WeekdayAverage("Monday", "Mon"));
        weekAvgStats.add(new WeekdayAverage("Tuesday", "Tue"));
        weekAvgStats.add(new WeekdayAverage("Wednesday", "Wed"));
        weekAvgStats.add(new WeekdayAverage("Thursday", "Thu"));
        weekAvgStats.add(new WeekdayAverage("Friday", "Fri"));
        weekAvgStats.add(new WeekdayAverage("Saturday", "Sat"));
        return weekAvgStats;
    }
}
