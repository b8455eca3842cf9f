/*
 * Checks what reaches the Parse installation on the server. A step read started without any
 * activity must upload each weekday's averages and counts. uploadSleepStats must store a
 * StatsRecord's five fields under fixed keys. Both tests poll installationOnServer for one key and
 * then read the rest from the same object.
 */
package pl.tajchert.fitsleep;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import pl.tajchert.fitsleep.stats.StatsRecord;
import pl.tajchert.fitsleep.stats.WeekdayAverage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Needs the Parse server of server/start.sh. */
public class ParseUploadTest extends AppTestBase {
    @Test
    public void stepReadUploadsTheWeekToTheInstallation() throws Exception {
        useStepLog(fourWeeksOfNights());
        new StepHistoryClient().connect(RuntimeEnvironment.getApplication());
        idle();
        // The upload writes hasEnoughData alongside per-weekday keys, each built from the
        // weekday's name followed by a suffix such as AvgDuration.
        JSONObject installation = installationOnServer("SaturdayNapsCountAll");
        assertTrue(installation.getBoolean("hasEnoughData"));
        for (Object object : SleepFitApp.instance.weekAverages) {
            WeekdayAverage weekday = (WeekdayAverage) object;
            String name = weekday.getName();
            assertEquals(weekday.getAverage().getDuration(), installation.getLong(name + "AvgDuration"));
            assertEquals(weekday.getAverage().getStart(), installation.getLong(name + "AvgStart"));
            assertEquals(weekday.getAverage().getEnd(), installation.getLong(name + "AvgEnd"));
            // SleepDayStats holds the number of days, and NapsCountAll the number of naps across
            // them.
            assertEquals(weekday.getDays().size(), installation.getInt(name + "SleepDayStats"));
            assertEquals(weekday.getAllNaps().size(), installation.getInt(name + "NapsCountAll"));
        }
    }

    @Test
    public void sleepStatsAreSavedUnderTheirKeys() throws Exception {
        StatsRecord record = new StatsRecord();
        record.title = "7:40";
        record.date = "Monday";
        record.description = "6:10";
        record.source = "Saturday";
        record.type = "9:05";
        ParseUploader.uploadSleepStats(record);
        // Keys are case-sensitive: the record's type is read back from sleepmostTime with a
        // lower-case m, next to sleepMostDay.
        JSONObject installation = installationOnServer("sleepmostTime");
        assertEquals("7:40", installation.getString("sleepTimeAvg"));
        assertEquals("Monday", installation.getString("sleepLeastDay"));
        assertEquals("6:10", installation.getString("sleepLeastTime"));
        assertEquals("Saturday", installation.getString("sleepMostDay"));
        assertEquals("9:05", installation.getString("sleepmostTime"));
    }
}
