/*
 * Starts MainActivity through its full create-to-resume path, then waits on the Parse server until
 * the installation has hasEnoughData. That polling also idles the main looper, so the step results
 * reach the rows before they are printed.
 */
package pl.tajchert.fitsleep;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start command (see README): starts it under Robolectric as Android does, prints what
 * the screen shows once the step read and its upload have answered, and saves target/screen.png.
 * Its name keeps it out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        AppTestBase.installationOnServer("hasEnoughData");
        for (int row = 0; row < activity.weekRows.getChildCount(); row++) {
            System.out.println(((TextView) activity.weekRows.getChildAt(row)).getText());
        }
        View screen = activity.getWindow().getDecorView();
        // The decor view is drawn at its laid-out size; the class's native graphics mode gives it
        // real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream fails if no target
        // directory exists there.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/screen.png");
    }
}
