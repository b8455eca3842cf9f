/*
 * Turns hourly step buckets into per-weekday sleep estimates. The time between the last
 * step-bearing bucket and a later bucket counts as a nap when it is longer than 4 hours and
 * shorter than 10.5, filed under the weekday of the later bucket's time. Each weekday is then
 * filtered and averaged, the Sunday-first list is uploaded to Parse and rotated to the locale's
 * week. Finally either the list, also stored on the app instance, or a Placeholder is posted on
 * EventBus.
 */
package pl.tajchert.fitsleep;

import android.util.Log;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.result.DataReadResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;
import pl.tajchert.fitsleep.stats.Nap;
import pl.tajchert.fitsleep.stats.Placeholder;
import pl.tajchert.fitsleep.stats.WeekdayAverage;

class StepReadCallback implements ResultCallback {
    final StepHistoryClient stepHistoryClient;

    StepReadCallback(StepHistoryClient stephistoryclient) {
        stepHistoryClient = stephistoryclient;
    }

    @Override
    public void onResult(Result result) {
        onReadResult((DataReadResult) result);
    }

    public void onReadResult(DataReadResult dataReadResult) {
        Log.d(StepHistoryClient.logTag, "onResult dataReadResult");
        ArrayList avgStats = stepHistoryClient.createWeekTemplate();
        // Starting at Long.MAX_VALUE makes eventTime - lastEvent negative, so no nap is recorded
        // until some bucket with steps sets lastEvent.
        long lastEvent = Long.MAX_VALUE;
        int stepsSum = 0;
        for (Bucket bucket : dataReadResult.getBuckets()) {
            if(bucket.getDataSets() != null) {
                for (DataSet set : bucket.getDataSets()) {
                    if (set.getDataPoints().size() > 0) {
                        // Sum and time reset for each data set; only points with an original data
                        // source count, and eventTime ends as the timestamp of the last of them.
                        stepsSum = 0;
                        long eventTime = 0;
                        for (DataPoint dataPoint : set.getDataPoints()) {
                            if (dataPoint.getOriginalDataSource() != null) {
                                int stepDelta = dataPoint.getValue(Field.FIELD_STEPS).asInt();
                                stepsSum += stepDelta;
                                eventTime = dataPoint.getTimestamp(TimeUnit.MILLISECONDS);
                            }
                        }
                        //Time between two consecutive records cannot exceed 10,5 hours
                        if (eventTime != 0 && eventTime - lastEvent > TimeUnit.HOURS.toMillis(4) && eventTime - lastEvent < StepHistoryClient.MAX_GAP_MILLIS) {
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(eventTime);
                            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                            Nap nap = new Nap(lastEvent, eventTime);
                            ((WeekdayAverage) avgStats.get(dayOfWeek - 1)).getOrCreateDay(calendar).getNaps().add(nap);
                        }
                        // Only buckets that actually had steps move lastEvent, so quiet hours
                        // lengthen the measured gap.
                        if (stepsSum > 0 && eventTime != 0) {
                            lastEvent = eventTime;
                        }
                    }
                }
            }
        }
        // Each weekday filters its naps before computing its average.
        for(WeekdayAverage avg : (ArrayList<WeekdayAverage>) avgStats){
            avg.filterNaps();
            avg.computeAverage();
        }
        // The upload runs before alignment, so Parse receives the Sunday-first list.
        ParseUploader.uploadStepStats(avgStats);
        avgStats = stepHistoryClient.alignWeekOrder(avgStats);
        // Both the stored list and the posted list are the locale-aligned one.
        if(StepHistoryClient.hasEnoughData(avgStats)){
            SleepFitApp.instance.weekAverages = avgStats;
            EventBus.getDefault().post(avgStats);
        }else{
            EventBus.getDefault().post(new Placeholder());
        }
        Log.d(StepHistoryClient.logTag, "onResult :"+avgStats.toString());
    }
}
