/*
 * Helpers for running the app under Robolectric. startHost serves the sample data folder from a
 * local HTTP server and routes the JVM's HTTP traffic to it through the proxy settings, so the
 * app's downloads reach that server. start and switchAwayAndBack drive MainActivity through its
 * lifecycle with one shared controller. storeData and storeFile put files where the app looks for
 * downloaded data. The view helpers act on the screen and then idle the main looper, so posted
 * work runs before the caller checks the result.
 */
package church.project.contactchurch;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import church.project.contactchurch.app.main.MainActivity;
import church.project.contactchurch.model.CatalogGeneric;
import church.project.contactchurch.model.Contact;

import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import dataserver.DataServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the host does for the tests: the data server stand-in behind the JVM's proxy setting,
 * Picasso's provider, and the main looper run until the app's downloads are done.
 */
public final class AppTestSupport {
    /**
     * The sample data path is resolved against the working directory of the run.
     */
    public static final Path DATA = Paths.get("stubs/data");
    /**
     * The server is static so that repeated startHost calls in one JVM reuse the first one.
     */
    private static HttpServer server;
    /**
     * start sets this controller and switchAwayAndBack uses it, so start must be called first.
     */
    private static ActivityController<MainActivity> controller;

    public static void startHost() throws IOException {
        if (server == null) {
            // Port 0 lets the system pick a free port, which is then read back from getAddress
            // below.
            server = DataServer.start(0, DATA);
        }
        // Plain HTTP requests that honour these JVM properties go through the local server,
        // whatever host their URL names.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        // Registers Picasso's provider under an authority built from the app's package name, so
        // Picasso can initialise without a device.
        Robolectric.setupContentProvider(PicassoProvider.class, "church.project.contactchurch.com.squareup.picasso");
    }

    public static void idleUntil(BooleanSupplier done) {
        // The wait gives up after 30 seconds of wall-clock time.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Runs the main-looper tasks due within the next 20 ms, then sleeps briefly so
            // background threads can post their results.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final idle runs anything posted in the same pass that made the condition true.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Stores the sample data as the app's download does.
     */
    public static void storeData(Context context) throws IOException {
        // Uses the same folder and file names that the app reads.
        File root = new File(context.getFilesDir(), "CONTACT_CHURCH");
        copy("tim-hoi-thanh.json", new File(root, "Church_List.txt"));
        copy("tim-muc-su-truyen-dao.json", new File(root, "Pastor_List.txt"));
        copy("json/churchcategories.json", new File(root, "Church_Catalog.txt"));
        copy("json/pastorcategories.json", new File(root, "Pastor_Catalog.txt"));
        copy("json/provinces.json", new File(root, "Province_List.txt"));
        copy("dia-ly.json", new File(root, "GEO/VietNam_Province_List.txt"));
        // Each key copies dia-ly/<key>.json to GEO/<key>.txt; for example, "48" gives GEO/48.txt.
        for (String key : new String[]{"48", "79", "66"}) {
            copy("dia-ly/" + key + ".json", new File(root, "GEO/" + key + ".txt"));
        }
    }

    public static MainActivity start() {
        // setup runs create, start and resume and makes the activity visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /**
     * The user switches to another app and back.
     */
    public static void switchAwayAndBack() {
        // Follows the order of lifecycle calls Android makes when an activity goes to the
        // background and returns.
        controller.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Stores a file of the app's data under CONTACT_CHURCH, as a download would.
     */
    public static void storeFile(Context context, String name, String content) throws IOException {
        // The CONTACT_CHURCH folder must already exist, for example from storeData, because
        // Files.write creates no parent folders; it does overwrite an existing file.
        Files.write(new File(context.getFilesDir(), "CONTACT_CHURCH/" + name).toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    public static Fragment shownFragment(MainActivity activity) {
        // Idling first lets pending fragment transactions commit, since replaceFragment uses
        // commit, which runs later on the main looper.
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    public static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling lets the click's fragment transaction or dialog appear before the caller checks
        // the screen.
        ShadowLooper.idleMainLooper();
    }

    public static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Taps the row that shows the name in the list of the dialog on top (PopupSelectCatalog).
     */
    public static void pick(String name) {
        // The dialog shown last is used, and its list is looked up by the id lvProvince whatever
        // the list holds.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lvProvince);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every row must be a CatalogGeneric, or the cast throws.
            if (((CatalogGeneric) list.getAdapter().getItem(i)).getName().equals(name)) {
                // No row view is passed, only the position and id.
                list.performItemClick(null, i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Taps the first row of the result list that is the named contact.
     */
    public static void tapResult(MainActivity activity, String name) {
        ListView list = activity.findViewById(R.id.lvSearchResult);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Header rows fail the instanceof test, so only contacts can match, and the first
            // match wins when names repeat.
            if (item instanceof Contact && ((Contact) item).getTen().equals(name)) {
                list.performItemClick(null, i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    public static void setOnline(Context context, boolean isOnline) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes Utilities.hasConnection report offline, while a connected
        // Wi-Fi info makes it report online.
        shadowOf(manager).setActiveNetworkInfo(isOnline ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private static void copy(String from, File to) throws IOException {
        // Creates parent folders such as GEO, and REPLACE_EXISTING lets the data be stored again
        // in the same run.
        to.getParentFile().mkdirs();
        Files.copy(DATA.resolve(from), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
