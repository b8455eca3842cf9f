/*
 * Logs a debug line when a background Parse save finishes, whether or not an exception is passed.
 */
package pl.tajchert.fitsleep;

import android.util.Log;

import com.parse.ParseException;
import com.parse.SaveCallback;

final class StatsSaveCallback implements SaveCallback {
    @Override
    public void done(ParseException e) {
        Log.d(ParseUploader.logTag, "done ");
    }
}
