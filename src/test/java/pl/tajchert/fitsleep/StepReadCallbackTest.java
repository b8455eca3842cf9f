/*
 * Feeds StepReadCallback a hand-built read result, one bucket per step point, and checks which
 * quiet gaps between points become naps. The seven nights end 7 to 1 days back, so each falls on a
 * different weekday and napsOf can find it by name.
 */
package pl.tajchert.fitsleep;

import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.result.DataReadResult;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import pl.tajchert.fitsleep.stats.Nap;
import pl.tajchert.fitsleep.stats.WeekdayAverage;

import static org.junit.Assert.assertEquals;

public class StepReadCallbackTest extends AppTestBase {
    private final List<Bucket> buckets = new ArrayList<>();

    private void add(DataSource source, int steps, long time) {
        DataPoint point = new DataPoint(source, steps, time);
        // Each bucket holds one data set with a single point, added in the order the loop produces
        // them.
        buckets.add(new Bucket(Collections.singletonList(new DataSet(Collections.singletonList(point)))));
    }

    /** The naps kept for the weekday of the day daysBack days before today. */
    private static List<Nap> napsOf(int daysBack) {
        // Noon keeps the lookup away from midnight. The template's index is DAY_OF_WEEK - 1, which
        // puts Sunday at index 0.
        Calendar calendar = ShareImageUtils.toCalendar(time(daysBack, 12, 0));
        String name = ((WeekdayAverage) new StepHistoryClient().createWeekTemplate()
                .get(calendar.get(Calendar.DAY_OF_WEEK) - 1)).getName();
        for (Object object : SleepFitApp.instance.weekAverages) {
            if (((WeekdayAverage) object).getName().equals(name)) {
                return ((WeekdayAverage) object).getAllNaps();
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void onlyQuietGapsOfFourToTenAndAHalfHoursAreNights() {
        DataSource source = new DataSource.Builder().build();
        // bedtime hour, minute, wake hour, minute for the nights ending 7 to 1 days back
        int[][] nights = {{22, 0, 6, 0}, {22, 0, 2, 0}, {20, 0, 6, 30}, {20, 0, 6, 0}, {22, 0, 6, 0}, {22, 0, 6, 0}, {22, 0, 6, 0}};
        for (int i = 0; i < nights.length; i++) {
            int daysBack = 7 - i;
            add(source, 100, time(daysBack + 1, nights[i][0], nights[i][1]));
            if (daysBack == 3) {
                add(source, 0, time(daysBack, 1, 0)); // no steps: the gap stays open
            }
            if (daysBack == 2) {
                add(null, 500, time(daysBack, 2, 0)); // no original source: not a step event
            }
            // Hourly points from wake time up to 19:00 close the day, leaving gaps of one to three
            // hours before the next bedtime.
            for (long t = time(daysBack, nights[i][2], nights[i][3]); t <= time(daysBack, 19, 0); t += TimeUnit.HOURS.toMillis(1)) {
                add(source, 100, t);
            }
        }
        new StepReadCallback(new StepHistoryClient()).onReadResult(new DataReadResult(buckets));

        // The 22:00–06:00 nights give 8 hours. The 22:00–02:00 gap of four hours and the
        // 20:00–06:30 gap of ten and a half give no nap, while 20:00–06:00 gives 10. The zero-step
        // and sourceless points leave their nights at 8.
        long[] expectedHours = {8, -1, -1, 10, 8, 8, 8};
        for (int i = 0; i < nights.length; i++) {
            List<Nap> naps = napsOf(7 - i);
            assertEquals("night " + i, expectedHours[i] < 0 ? 0 : 1, naps.size());
            if (expectedHours[i] > 0) {
                assertEquals(TimeUnit.HOURS.toMillis(expectedHours[i]), naps.get(0).getDuration());
            }
        }
    }
}
