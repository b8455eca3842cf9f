/*
 * A value type for one sleep span; its only behaviour is the derived duration and a readable
 * toString. Example: the two-argument form with 23:00 and 07:00 the next morning gives 28,800,000
 * ms, eight hours.
 */
package pl.tajchert.fitsleep.stats;

import pl.tajchert.fitsleep.ShareImageUtils;

/**
 * One stretch of sleep. Times are in milliseconds; the two-argument form takes end - start as the
 * duration, the three-argument form keeps the duration it is given.
 */
public class Nap {
    private long start;
    private long end;
    private long duration;

    public Nap(long start, long end) {
        // Nothing checks the order, so an end before the start gives a negative duration.
        this(start, end, end - start);
    }

    public Nap(long start, long end, long duration) {
        this.start = start;
        this.end = end;
        this.duration = duration;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public long getDuration() {
        return duration;
    }

    @Override
    public String toString() {
        return "Nap{" +
                "start=" + ShareImageUtils.formatTimestamp(start) +
                ", end=" + ShareImageUtils.formatTimestamp(end) +
                ", duration=" + duration +
                '}';
    }
}
