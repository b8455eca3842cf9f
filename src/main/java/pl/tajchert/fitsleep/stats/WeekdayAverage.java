/*
 * Groups sleep days under a name and label and derives one typical night from them. Days are added
 * through getOrCreateDay, and callers fill the returned SleepDayStats with naps. filterNaps then
 * trims each day to at most one night sleep, and computeAverage folds all remaining naps into the
 * Nap returned by getAverage. That average stays null until computeAverage runs and reflects only
 * the naps present at that moment, so filtering first makes it count at most one nap per day.
 */
package pl.tajchert.fitsleep.stats;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import pl.tajchert.fitsleep.ShareImageUtils;

public class WeekdayAverage {
    private String name;
    private ArrayList<SleepDayStats> days;
    private String label;
    private Nap average;

    public WeekdayAverage(String name, String label) {
        this.name = name;
        this.label = label;
        this.days = new ArrayList<>();
    }

    public ArrayList<SleepDayStats> getDays() {
       return days;
    }

    /**
     * Returns a new list holding the same Nap objects as the days, skipping days whose nap list is
     * null or empty, and returns an empty list when there are none.
     */
    public ArrayList<Nap> getAllNaps() {
        ArrayList<Nap> naps = new ArrayList<>();
        if (getDays() != null && getDays().size() != 0) {
            for (SleepDayStats sleepDayStat : getDays()) {
                if (sleepDayStat.getNaps() != null && sleepDayStat.getNaps().size() > 0) {
                    for (Nap nap : sleepDayStat.getNaps()) {
                        naps.add(nap);
                    }
                }
            }
        }
        return naps;
    }

    /**
     * Matches an existing day by DAY_OF_YEAR alone, so year and time of day are ignored. Otherwise
     * it stores the given Calendar object itself as a new day, and a null argument fails on
     * calendar.get.
     */
    public SleepDayStats getOrCreateDay(Calendar calendar) {
        for(SleepDayStats sleepDayStats : days) {
            if(sleepDayStats != null && sleepDayStats.getDate() != null) {
                if(sleepDayStats.getDate().get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR)) {
                    return sleepDayStats;
                }
            }
        }
        SleepDayStats sleepDayStats = new SleepDayStats(calendar);
        days.add(sleepDayStats);
        return sleepDayStats;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public void computeAverage() {
        if(days != null) {
            long wakeTimeSum = 0;
            long durationSum = 0;
            int counter = 0;
            for (SleepDayStats day : days) {
                if (day != null && day.getNaps() != null && day.getNaps().size() > 0) {
                    for (Nap nap : day.getNaps()) {
                        if (nap != null && nap.getDuration() > 0) {
                            counter++;
                            Calendar endCalendar = Calendar.getInstance();
                            endCalendar.setTimeInMillis(nap.getEnd());

                            // Wake time is the end's local hour and minute as milliseconds after
                            // midnight, with seconds dropped.
                            long hoursValue = TimeUnit.HOURS.toMillis(endCalendar.get(Calendar.HOUR_OF_DAY));
                            long minutesValue = TimeUnit.MINUTES.toMillis(endCalendar.get(Calendar.MINUTE));
                            long wakeHourAndMinutes = hoursValue + minutesValue;
                            // The same 20 minutes are taken off both sums, so they cancel in the
                            // bedtime but shift the average wake time 20 minutes earlier. Example:
                            // one 8-hour nap ending at 07:30 gives 2580 and 2760 units, which is a
                            // wake time of 07:10, a duration of 7h40m and a bedtime offset of
                            // minus 30 minutes.
                            long requiredMinutesRangeBeforeMidnight = TimeUnit.MINUTES.toMillis(20);
                            // Sums are kept in units of 10 seconds
                            wakeTimeSum += (wakeHourAndMinutes - requiredMinutesRangeBeforeMidnight)/10000;
                            durationSum += (nap.getDuration() - requiredMinutesRangeBeforeMidnight)/10000;
                        }
                    }
                }
            }
            long avgWakeTime = 0;
            long avgDuration = 0;
            long avgBedtime = 0;
            if(counter > 0) {
                // Averaging whole units truncates, so results are multiples of 10 seconds; with no
                // counted naps all three stay zero.
                avgWakeTime = (wakeTimeSum/counter) * 10000;
                avgDuration = (durationSum/counter) * 10000;
                avgBedtime = avgWakeTime - avgDuration;
            }
            // Offsets are anchored to today's local midnight, so a negative bedtime lands on the
            // previous evening, at 23:30 in the example.
            Calendar calendarAverage = Calendar.getInstance();
            calendarAverage.set(Calendar.HOUR_OF_DAY, 0);
            calendarAverage.set(Calendar.MINUTE, 0);
            calendarAverage.set(Calendar.SECOND, 0);
            calendarAverage.set(Calendar.MILLISECOND, 0);
            average = new Nap(avgBedtime + calendarAverage.getTimeInMillis(), calendarAverage.getTimeInMillis() + avgWakeTime, avgDuration);
        }
    }

    /**
     * Drops naps with a null or non-positive duration, naps starting between 05:00 and 18:59, and
     * naps starting at 19:00 or later that end before 04:00. For example, 22:00 to 06:00 is kept,
     * while 23:00 to 02:30 is removed. Days with null or empty lists stay untouched, and a day can
     * end up with an empty list.
     */
    public void filterNaps() {
        if(days != null) {
            for (SleepDayStats day : days) {
                if (day != null && day.getNaps() != null && day.getNaps().size() > 0) {
                    ArrayList<Nap> filteredNaps = new ArrayList<>();
                    for (Nap nap : day.getNaps()) {
                        if (nap != null && nap.getDuration() > 0) {
                            Calendar startCalendar = ShareImageUtils.toCalendar(nap.getStart());
                            Calendar endCalendar = ShareImageUtils.toCalendar(nap.getEnd());

                            if ((startCalendar.get(Calendar.HOUR_OF_DAY) <= 18 && startCalendar.get(Calendar.HOUR_OF_DAY) >= 5)
                                    || (endCalendar.get(Calendar.HOUR_OF_DAY) <= 3 && startCalendar.get(Calendar.HOUR_OF_DAY) >= 13)) {
                                //Do nothing, remove nap from day
                            } else {
                                filteredNaps.add(nap);
                            }
                        }
                    }
                    // When several naps survive, only the longest is kept, and the strict
                    // comparison keeps the first of equally long naps.
                    if(filteredNaps != null && filteredNaps.size() > 1) {
                        Nap longestNap = new Nap(0L, 0L);
                        for (Nap nap : filteredNaps) {
                            if (nap.getDuration() > longestNap.getDuration()) {
                                longestNap = nap;
                            }
                        }
                        filteredNaps = new ArrayList<>();
                        filteredNaps.add(longestNap);
                    }
                    day.setNaps(filteredNaps);
                }
            }
        }
    }

    public Nap getAverage() {
        return average;
    }

    @Override
    public String toString() {
        return "AvgWeekDay{" +
                "name='" + name + '\'' +
                ", sleepDayStats=" + days.toString() +
                '}';
    }
}
