/*
 * Shared base for the Robolectric tests. The helpers feed the app a step log through the fit.steps
 * system property, run the main looper by hand, and read the uploaded installation back over the
 * Parse REST interface. resetStatics runs after every test, so the next one starts with no step
 * log, a fresh default EventBus and Parse uninitialized.
 */
package pl.tajchert.fitsleep;

import android.os.Looper;

import com.parse.Parse;
import com.parse.ParseInstallation;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric and clears the libraries' static state after each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @After
    public void resetStatics() {
        System.clearProperty("fit.steps");
        // Without this, the default bus from one test would carry over into the next, along with
        // the subscribers registered on it.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(Parse.class, "eventuallyQueue", null);
        // Together with the cleared queue, this lets the next test's SleepFitApp.onCreate call
        // Parse.initialize from scratch.
        ReflectionHelpers.callStaticMethod(Parse.class, "destroy");
    }

    static void idle() {
        // Runs everything queued on the main looper, such as the runnable MainActivity posts and
        // events handed to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Points the fitness stand-in at a step log with these lines. */
    static void useStepLog(List<String> lines) throws Exception {
        File log = File.createTempFile("steps", ".txt");
        // Every call writes a new temp file, removed when the JVM exits; the property holds only
        // the latest path.
        log.deleteOnExit();
        Files.write(log.toPath(), lines);
        System.setProperty("fit.steps", log.getPath());
    }

    /** The given time of day, daysBack days before today. */
    static long time(int daysBack, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // Example: time(1, 23, 0) is yesterday at 23:00:00.000 in the default time zone.
        calendar.add(Calendar.DAY_OF_YEAR, -daysBack);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** A step-log line: 100 steps at the given hour, daysBack days before today. */
    static String stepsAt(int daysBack, int hour) {
        return ShareImageUtils.formatTime(time(daysBack, hour, 0), "yyyy-MM-dd HH:mm") + ",100";
    }

    /** Four weeks of nights from 23:00 to 07:00, with steps every hour of the days between. */
    static List<String> fourWeeksOfNights() {
        List<String> lines = new ArrayList<>();
        // Covers 29 days, from 28 back to today, each with 17 hourly lines from 07:00 to 23:00,
        // giving 493 lines. The quiet stretch from 23:00 to 07:00 is eight hours.
        for (int daysBack = 28; daysBack >= 0; daysBack--) {
            for (int hour = 7; hour <= 23; hour++) {
                lines.add(stepsAt(daysBack, hour));
            }
        }
        return lines;
    }

    /** Reads this app's installation back from the Parse server, waiting until it holds the key. */
    static JSONObject installationOnServer(String key) throws Exception {
        JSONObject config = new JSONObject(new String(Files.readAllBytes(Paths.get("server/config.json"))));
        String where = URLEncoder.encode("{\"installationId\":\""
                + ParseInstallation.getCurrentInstallation().getInstallationId() + "\"}", "UTF-8");
        // 240 passes with 250 ms sleeps allow roughly a minute, plus request time, before the
        // AssertionError.
        for (int i = 0; i < 240; i++) {
            // Idling on every pass keeps main-thread work moving while the upload is awaited.
            idle();
            HttpURLConnection connection = (HttpURLConnection) new URL(config.getString("serverURL")
                    + "/installations?where=" + where).openConnection();
            connection.setRequestProperty("X-Parse-Application-Id", config.getString("appId"));
            connection.setRequestProperty("X-Parse-Master-Key", config.getString("masterKey"));
            JSONArray results = new JSONObject(new String(connection.getInputStream().readAllBytes()))
                    .getJSONArray("results");
            if (results.length() > 0 && results.getJSONObject(0).has(key)) {
                return results.getJSONObject(0);
            }
            Thread.sleep(250);
        }
        throw new AssertionError("The installation on the server never got " + key);
    }
}
