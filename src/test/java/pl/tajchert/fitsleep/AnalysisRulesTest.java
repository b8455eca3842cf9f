/*
 * Checks the sleep rules as plain JUnit, without the Robolectric runner. It covers which naps
 * filterNaps keeps, how computeAverage averages across days, how alignWeekOrder reorders the week
 * for the locale, and when hasEnoughData accepts a week. The helpers build WeekdayAverage objects
 * directly, with naps timed from one fixed midnight.
 */
package pl.tajchert.fitsleep;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import pl.tajchert.fitsleep.stats.Nap;
import pl.tajchert.fitsleep.stats.SleepDayStats;
import pl.tajchert.fitsleep.stats.WeekdayAverage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The rules that the sleep analysis rests on, without the app around them. */
public class AnalysisRulesTest {
    /** Midnight of a fixed day, plus the given hours and minutes. */
    private static long at(int hours, int minutes) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2026, Calendar.MARCH, 2, 0, 0, 0);
        // Calendar.set leaves the current time's milliseconds in place, so they are zeroed here to
        // make every timestamp exact.
        calendar.set(Calendar.MILLISECOND, 0);
        // Hours past 24 run into the next day: at(30, 0) is 06:00 the morning after.
        return calendar.getTimeInMillis() + TimeUnit.HOURS.toMillis(hours) + TimeUnit.MINUTES.toMillis(minutes);
    }

    /** One weekday with one day per nap. */
    private static WeekdayAverage weekdayWith(Nap... naps) {
        WeekdayAverage weekday = new WeekdayAverage("Monday", "Mon");
        for (int i = 0; i < naps.length; i++) {
            Calendar day = Calendar.getInstance();
            // The day keys come from today's date, not from the nap times, so each nap lands in
            // its own day.
            day.add(Calendar.DAY_OF_YEAR, i);
            weekday.getOrCreateDay(day).getNaps().add(naps[i]);
        }
        return weekday;
    }

    /** The naps of one day that survive filterNaps. */
    private static List<Nap> filtered(Nap... naps) {
        WeekdayAverage weekday = new WeekdayAverage("Monday", "Mon");
        SleepDayStats day = weekday.getOrCreateDay(Calendar.getInstance());
        for (Nap nap : naps) {
            day.getNaps().add(nap);
        }
        weekday.filterNaps();
        return day.getNaps();
    }

    @Test
    public void filterNapsDropsDaytimeAndEveningOnlyNapsAndKeepsTheLongest() {
        // Boundaries pinned here: 04:59 to 12:00 and 19:00 to 06:00 are kept, while 05:00 to
        // 13:00, 18:59 to 23:00, 20:00 to 02:00 and an empty nap are dropped.
        assertEquals(1, filtered(new Nap(at(4, 59), at(12, 0))).size());
        assertEquals(1, filtered(new Nap(at(19, 0), at(30, 0))).size());
        assertEquals(0, filtered(new Nap(at(5, 0), at(13, 0))).size());
        assertEquals(0, filtered(new Nap(at(18, 59), at(23, 0))).size());
        assertEquals(0, filtered(new Nap(at(20, 0), at(26, 0))).size());
        assertEquals(0, filtered(new Nap(at(23, 0), at(23, 0))).size());
        Nap longestFirst = new Nap(at(23, 0), at(32, 0));
        // The naps last eight, nine and nine hours; the two nine-hour naps tie, and the earlier
        // one in the list is the one kept.
        List<Nap> kept = filtered(new Nap(at(22, 0), at(30, 0)), longestFirst, new Nap(at(25, 0), at(34, 0)));
        assertEquals(1, kept.size());
        assertSame(longestFirst, kept.get(0));
    }

    @Test
    public void computeAverageGivesBedtimeWakeTimeAndDuration() {
        // The naps start at 23:00 and at midnight a day later. The expected 23:30 shows bedtimes
        // averaged across midnight, where a plain mean of the hours 23 and 0 would give 11:30.
        WeekdayAverage weekday = weekdayWith(new Nap(at(23, 0), at(31, 0)), new Nap(at(24, 0), at(32, 0)));
        weekday.computeAverage();
        Nap average = weekday.getAverage();
        // Wake times and durations both lose 20 minutes, so the bedtime stays exact.
        assertEquals("23:30", ShareImageUtils.formatTime(average.getStart(), "HH:mm"));
        assertEquals("07:10", ShareImageUtils.formatTime(average.getEnd(), "HH:mm"));
        assertEquals(TimeUnit.MINUTES.toMillis(7 * 60 + 40), average.getDuration());

        // A weekday with no days still gets an average: zero duration, with start equal to end.
        WeekdayAverage empty = weekdayWith();
        empty.computeAverage();
        assertEquals(0, empty.getAverage().getDuration());
        assertEquals(empty.getAverage().getStart(), empty.getAverage().getEnd());
    }

    @Test
    public void alignWeekOrderStartsOnTheLocalesFirstDay() {
        StepHistoryClient client = new StepHistoryClient();
        Locale locale = Locale.getDefault();
        try {
            Locale.setDefault(Locale.FRANCE);
            ArrayList week = client.alignWeekOrder(client.createWeekTemplate());
            assertEquals("Mon", ((WeekdayAverage) week.get(0)).getLabel());
            assertEquals("Sun", ((WeekdayAverage) week.get(6)).getLabel());
            // A list of five instead of seven comes back as the same object, not reordered.
            ArrayList shortList = new ArrayList(client.createWeekTemplate().subList(0, 5));
            assertSame(shortList, client.alignWeekOrder(shortList));
            Locale.setDefault(Locale.US);
            // In the US locale the week already starts on Sunday, so the template is returned as
            // is.
            ArrayList sundayFirst = client.createWeekTemplate();
            assertSame(sundayFirst, client.alignWeekOrder(sundayFirst));
        } finally {
            // Restoring the default locale keeps the change from leaking into other tests.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void hasEnoughDataNeedsSixDaysAndFourNights() {
        StepHistoryClient client = new StepHistoryClient();
        ArrayList week = client.createWeekTemplate();
        for (int i = 0; i < week.size(); i++) {
            if (i < 3) {
                ((WeekdayAverage) week.get(i)).getOrCreateDay(Calendar.getInstance())
                        .getNaps().add(new Nap(at(23, 0), at(31, 0)));
            }
            ((WeekdayAverage) week.get(i)).computeAverage();
        }
        // Seven weekdays but only three with a night: rejected.
        assertFalse(StepHistoryClient.hasEnoughData(week));
        WeekdayAverage fourth = (WeekdayAverage) week.get(3);
        fourth.getOrCreateDay(Calendar.getInstance()).getNaps().add(new Nap(at(23, 0), at(31, 0)));
        fourth.computeAverage();
        assertTrue(StepHistoryClient.hasEnoughData(week));
        // The first five entries hold all four nights, yet the shorter list is rejected.
        assertFalse(StepHistoryClient.hasEnoughData(new ArrayList(week.subList(0, 5))));
        assertFalse(StepHistoryClient.hasEnoughData(null));
    }
}
