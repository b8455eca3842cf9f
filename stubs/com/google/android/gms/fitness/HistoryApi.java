// Stand-in for the fitness history (stubs/, see README): the phone's step log is the text file named by the
// system property fit.steps, one "yyyy-MM-dd HH:mm,steps" line a sample in local time.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResult;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static java.util.concurrent.TimeUnit.MILLISECONDS;

public class HistoryApi {
    /** Sums the log's samples inside the request's range into its time buckets. */
    public PendingResult<DataReadResult> readData(GoogleApiClient client, DataReadRequest request) {
        long start = request.getStartTime(MILLISECONDS);
        long width = request.getBucketDuration(MILLISECONDS);
        int count = (int) ((request.getEndTime(MILLISECONDS) - start + width - 1) / width);
        int[] steps = new int[count];
        long[] lastSample = new long[count];
        String log = System.getProperty("fit.steps");
        if (log != null && Files.exists(Path.of(log))) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                for (String line : Files.readAllLines(Path.of(log))) {
                    String[] sample = line.split(",");
                    long time = format.parse(sample[0].trim()).getTime();
                    int bucket = (int) Math.floorDiv(time - start, width);
                    if (bucket >= 0 && bucket < count) {
                        steps[bucket] += Integer.parseInt(sample[1].trim());
                        lastSample[bucket] = Math.max(lastSample[bucket], time);
                    }
                }
            } catch (IOException | ParseException e) {
                // Failures are thrown from readData itself, whereas the real API reports them
                // through the result's status.
                throw new IllegalStateException("Cannot read the step log " + log, e);
            }
        }
        List<Bucket> buckets = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            List<DataPoint> points = new ArrayList<>();
            if (steps[i] > 0) {
                points.add(new DataPoint(request.getAggregatedDataSources().get(0), steps[i], lastSample[i]));
            }
            buckets.add(new Bucket(Collections.singletonList(new DataSet(points))));
        }
        return new PendingResult<>(new DataReadResult(buckets));
    }
}
