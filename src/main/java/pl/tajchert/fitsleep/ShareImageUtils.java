/*
 * Formats timestamps and calendars as text, and builds one share image by stacking three bitmaps
 * vertically on a white canvas with the app name stamped near the bottom right.
 */
package pl.tajchert.fitsleep;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class ShareImageUtils {
    private static final String logTag = ShareImageUtils.class.getSimpleName();

    /**
     * Uses the default locale and time zone; each call creates its own SimpleDateFormat.
     */
    public static String formatCalendar(Calendar calendar, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(calendar.getTime());
    }

    public static String formatTimestamp(long timeStamp){
        // Day first, then month and year, with a 24-hour clock to minute precision.
        return formatTime(timeStamp, "dd/MM/yyyy HH:mm");
    }
    public static String formatTime(long timeStamp, String format){
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeStamp);
        return sdf.format(cal.getTime());
    }

    public static Calendar toCalendar(long millis){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    /**
     * Returns null when topBitmap or middleBitmap is null; bottomBitmap and mContext must be
     * non-null.
     */
    public static Bitmap combineShareImage(Bitmap topBitmap, Bitmap middleBitmap, Bitmap bottomBitmap, ArrayList avgStats, Context mContext) {
        if (topBitmap == null || middleBitmap == null) {
            return null;
        }
        Bitmap bitmap;
        int width, height = 0,
                margin = 300;
        // Width is the larger of the top and middle widths; a wider bottom bitmap is clipped at
        // the right edge.
        if (topBitmap.getWidth() > middleBitmap.getWidth()) {
            width = topBitmap.getWidth();
        } else {
            width = middleBitmap.getWidth();
        }
        // Three heights plus a 300-pixel margin, e.g. 1080x600, 1080x800 and 1080x400 give a
        // 1080x2100 image.
        height = topBitmap.getHeight() + middleBitmap.getHeight() + bottomBitmap.getHeight() + margin;
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        // The white fill comes first so the margin, and any strip a narrower bitmap leaves, shows
        // white rather than transparent.
        canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
        canvas.drawBitmap(topBitmap, 0, 0, null);
        // Bitmaps are stacked from x=0: the middle at the top's height, the bottom below both,
        // leaving the margin at the end.
        canvas.drawBitmap(middleBitmap, 0, topBitmap.getHeight() , null);
        canvas.drawBitmap(bottomBitmap, 0, topBitmap.getHeight() + middleBitmap.getHeight(), null);
        Paint appMark = new Paint();
        appMark.setColor(mContext.getResources().getColor(R.color.theme_primary));
        appMark.setTextSize(50);
        // Text starts 250 px from the right edge with its baseline 100 px above the bottom, inside
        // the margin; in the 1080x2100 example that is x=830, y=2000.
        canvas.drawText("#" + mContext.getResources().getString(R.string.app_name), bitmap.getWidth() - 250, height - 100, appMark);
        return bitmap;
    }
}
