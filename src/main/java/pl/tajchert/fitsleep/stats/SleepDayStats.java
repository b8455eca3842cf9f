/*
 * Holds one calendar day and the naps recorded for it, and its toString prints the date as
 * dd/MM/yyyy. getNaps returns the stored list itself, so callers add naps to it directly, while
 * setNaps replaces the whole list, as WeekdayAverage.filterNaps does after trimming a day.
 */
package pl.tajchert.fitsleep.stats;

import java.util.ArrayList;
import java.util.Calendar;

import pl.tajchert.fitsleep.ShareImageUtils;

public class SleepDayStats {
    private Calendar date;
    private ArrayList<Nap> naps;

    public SleepDayStats(Calendar date) {
        this.date = date;
        this.naps = new ArrayList<>();
    }

    public Calendar getDate() {
        return date;
    }

    public ArrayList<Nap> getNaps() {
        return naps;
    }

    public void setNaps(ArrayList<Nap> naps) {
        this.naps = naps;
    }

    @Override
    public String toString() {
        return "SleepDayStats{" +
                "calendar=" + ShareImageUtils.formatCalendar(date, "dd/MM/yyyy") +
                ", naps=" + naps.toString() +
                '}';
    }
}
