/*
 * Starts the local data server, launches MainActivity with Robolectric and waits until the app's
 * first download has finished. It then prints every visible text on the screen and renders the
 * window into target/screenshot.png. Readiness is judged from outside the app: a given geography
 * file exists and no progress dialog is showing.
 */
package church.project.contactchurch;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import church.project.contactchurch.app.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README), not a test: the host's part. Starts the data server stand-in and
 * MainActivity as Android would, lets the first download finish, prints the texts on the screen
 * and writes target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        AppTestSupport.startHost();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The wait treats this file's presence as the end of the download, and the closed progress
        // dialog as a settled screen.
        File lastGeoFile = new File(activity.getFilesDir(), "CONTACT_CHURCH/GEO/66.txt");
        AppTestSupport.idleUntil(() -> lastGeoFile.exists() && ShadowDialog.getShownDialogs().stream()
                .noneMatch(dialog -> dialog instanceof ProgressDialog && dialog.isShowing()));

        View screen = activity.getWindow().getDecorView();
        System.out.println("Screen of " + activity.getString(R.string.app_name) + ":");
        print(screen);
        // In native graphics mode the bitmap gets real pixels, sized to the window that the
        // qualifiers define.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target folder must already exist, because FileOutputStream does not create it.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }

    private static void print(View view) {
        // A hidden view is skipped along with all its children, so only visible subtrees are
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts, such as blank labels, print nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // The walk is depth-first, so texts print in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
