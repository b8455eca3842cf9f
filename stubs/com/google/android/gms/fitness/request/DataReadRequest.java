// Stand-in for Google Play services' fitness API (stubs/, see README).
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DataReadRequest {
    private final DataSource source;
    private final long startMillis;
    private final long endMillis;
    private final long bucketMillis;

    DataReadRequest(Builder builder) {
        source = builder.source;
        startMillis = builder.startMillis;
        endMillis = builder.endMillis;
        bucketMillis = builder.bucketMillis;
    }

    public List<DataSource> getAggregatedDataSources() {
        return Collections.singletonList(source);
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endMillis, TimeUnit.MILLISECONDS);
    }

    public long getBucketDuration(TimeUnit unit) {
        return unit.convert(bucketMillis, TimeUnit.MILLISECONDS);
    }

    public static class Builder {
        private DataSource source;
        private long startMillis;
        private long endMillis;
        private long bucketMillis;

        /**
         * The output type is dropped here, while the real request keeps it.
         */
        public Builder aggregate(DataSource source, DataType outputType) {
            this.source = source;
            return this;
        }

        public Builder bucketByTime(int duration, TimeUnit unit) {
            bucketMillis = unit.toMillis(duration);
            return this;
        }

        public Builder setTimeRange(long start, long end, TimeUnit unit) {
            startMillis = unit.toMillis(start);
            endMillis = unit.toMillis(end);
            return this;
        }

        /** The stand-in has no server: its step log is all the data there is. */
        public Builder enableServerQueries() {
            return this;
        }

        /**
         * Builds without checks, while the real builder throws when no source or time range was
         * set.
         */
        public DataReadRequest build() {
            return new DataReadRequest(this);
        }
    }
}
