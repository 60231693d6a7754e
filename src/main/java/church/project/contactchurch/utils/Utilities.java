/*
 * Stateless helpers that the screens call for navigation, intents to other apps, connectivity and
 * package checks, and small UI resets. STORE_URL makes the shared text and the store links use the
 * same store page format.
 */
package church.project.contactchurch.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;

import church.project.contactchurch.R;

import java.io.File;

public class Utilities {
    /**
     * Appending a package name gives that app's store page, and both shareMyApp and
     * PopupAppListSuggestion build links this way.
     */
    public static final String STORE_URL = "https://play.google.com/store/apps/details?id=";

    @SuppressWarnings("deprecation")
    public static boolean hasConnection(Context context) {
        // getActiveNetworkInfo is deprecated on newer API levels, hence the suppression; a null
        // result means there is no active network and counts as offline.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Shows the fragment in MainActivity's container and puts it on the back stack, whose count
     * decides between the drawer icon and the up arrow.
     */
    public static void replaceFragment(Fragment fragment, Context context) {
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Shows a selection button as unpicked again: its layout text and the default button
     * background instead of the selected one.
     */
    public static void clearSelection(Button button, int textId) {
        // setText with a resource id restores the label from the string resources.
        button.setText(textId);
        button.setBackgroundResource(R.drawable.abc_btn_default_mtrl_shape);
    }

    public static void sendEmail(Context context, String address, String body) {
        // ACTION_SENDTO with a mailto URI limits the chooser to email apps, and the address also
        // goes into EXTRA_EMAIL for clients that read only the extra.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, body);
        context.startActivity(Intent.createChooser(intent, "Gửi email"));
    }

    public static void shareMyApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        // The shared text is this app's own store link, built from its package name.
        intent.putExtra(Intent.EXTRA_TEXT, STORE_URL + context.getPackageName());
        context.startActivity(Intent.createChooser(intent, "Gửi cho Bạn Bè"));
    }

    public static boolean deleteFile(String path) {
        // Returns false when the file is missing or cannot be deleted, because File.delete reports
        // failure instead of throwing.
        return new File(path).delete();
    }

    public static boolean checkAppInstalled(Context context, String packageName) {
        try {
            // Flags of 0 request no extra package details, since the lookup only tests whether the
            // package exists; NameNotFoundException means it is not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The dialog only informs: the close button has no listener, so tapping it just dismisses the
     * dialog.
     */
    public static void showErrorInternetConnectionDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("Lỗi kết nối")
                .setMessage("Vui lòng kết nối Internet để sử dụng tính năng này.")
                .setPositiveButton("Đóng", null)
                .show();
    }
}
