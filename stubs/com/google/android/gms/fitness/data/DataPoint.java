// Stand-in for Google Play services' fitness API (stubs/, see README): one step count.
package com.google.android.gms.fitness.data;

import java.util.concurrent.TimeUnit;

public class DataPoint {
    private final DataSource originalDataSource;
    private final int steps;
    private final long timestampMillis;

    public DataPoint(DataSource originalDataSource, int steps, long timestampMillis) {
        this.originalDataSource = originalDataSource;
        this.steps = steps;
        this.timestampMillis = timestampMillis;
    }

    public DataSource getOriginalDataSource() {
        return originalDataSource;
    }

    /**
     * Ignores the field and always gives the steps, unlike the real point.
     */
    public Value getValue(Field field) {
        return new Value(steps);
    }

    public long getTimestamp(TimeUnit unit) {
        return unit.convert(timestampMillis, TimeUnit.MILLISECONDS);
    }
}
