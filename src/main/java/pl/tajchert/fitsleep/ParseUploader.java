/*
 * Writes sleep and step statistics onto the current Parse installation object and saves it in the
 * background; a save callback logs when the save finishes.
 */
package pl.tajchert.fitsleep;

import com.parse.ParseInstallation;

import java.util.ArrayList;

import pl.tajchert.fitsleep.stats.StatsRecord;
import pl.tajchert.fitsleep.stats.WeekdayAverage;

public class ParseUploader {
    static final String logTag = ParseUploader.class.getSimpleName();
    public static void uploadSleepStats(StatsRecord statsRecord){
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        // Record fields go to keys that differ from their own names; readers must use these exact
        // keys, including the lowercase m in sleepmostTime.
        installation.put("sleepTimeAvg", statsRecord.title);
        installation.put("sleepLeastDay", statsRecord.date);
        installation.put("sleepLeastTime", statsRecord.description);
        installation.put("sleepMostDay", statsRecord.source);
        installation.put("sleepmostTime", statsRecord.type);
        installation.saveInBackground(new StatsSaveCallback());
    }
    public static void uploadStepStats(ArrayList avgStats){
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        // hasEnoughData is evaluated on the list as passed in and is stored even for a null or
        // empty list, where it is false.
        boolean hasEnoughData = StepHistoryClient.hasEnoughData(avgStats);
        installation.put("hasEnoughData", hasEnoughData);
        if(avgStats != null && avgStats.size() > 0) {
            for (Object object : avgStats) {
                if (object != null) {
                    WeekdayAverage wAvg = (WeekdayAverage) object;
                    // Keys are prefixed with the weekday name, so Monday gives MondayAvgDuration,
                    // MondayAvgStart and MondayAvgEnd; each non-null element must be a
                    // WeekdayAverage or the cast throws.
                    installation.put(wAvg.getName() + "AvgDuration", wAvg.getAverage().getDuration());
                    installation.put(wAvg.getName() + "AvgStart", wAvg.getAverage().getStart());
                    installation.put(wAvg.getName() + "AvgEnd", wAvg.getAverage().getEnd());
                    // Day and nap counts are written only when the weekday has a day list.
                    if(wAvg.getDays() != null) {
                        installation.put(wAvg.getName() + "SleepDayStats", wAvg.getDays().size());
                        installation.put(wAvg.getName() + "NapsCountAll", wAvg.getAllNaps().size());
                    }
                }
            }
        }
        installation.saveInBackground(new SleepSaveCallback());
    }
}
