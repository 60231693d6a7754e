package church.project.contactchurch.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;

import static church.project.contactchurch.settings.SystemSetting.KEY_REFERENCE_APP_SHARE_FLAG;

/**
 * Asks the user to share the app. Sharing, or declining for good, is saved so that the
 * automatic popup at start stops showing.
 */
public class PopupShareApp {
    private Context mContext;
    private AlertDialog.Builder builder;

    public PopupShareApp(final Context context, int layout) {
        mContext = context;
        builder = new AlertDialog.Builder(context)
                .setView(LayoutInflater.from(context).inflate(layout, null))
                .setPositiveButton("Chia sẻ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppStartUtils.saveShowDialogFlag(context, KEY_REFERENCE_APP_SHARE_FLAG, 1);
                        Utilities.shareMyApp(context);
                    }
                })
                .setNeutralButton("Để sau", null);
    }

    /**
     * The automatic popup also offers to stop asking.
     */
    public void show(boolean isAutomate) {
        if (isAutomate) {
            builder.setNegativeButton("Không nhắc lại", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppStartUtils.saveShowDialogFlag(mContext, KEY_REFERENCE_APP_SHARE_FLAG, 1);
                }
            });
        }
        builder.show();
    }
}
