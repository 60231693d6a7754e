/*
 * Builds a dialog that lists suggested apps and sends a tapped app to its store page. The
 * constructor inflates the given layout, binds the app list to its ListView and creates the dialog
 * once. show may record that the popup was seen. onItemClick reads the same mApps list by row
 * position to build the store link, then closes the dialog.
 */
package church.project.contactchurch.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import church.project.contactchurch.R;
import church.project.contactchurch.adapter.AppSuggestAdapter;

import java.util.ArrayList;

import static church.project.contactchurch.settings.SystemSetting.KEY_REFERENCE_APP_SUGGEST_SHOW;

/**
 * Lists the suggested apps; tapping one opens its store page.
 */
public class PopupAppListSuggestion implements AdapterView.OnItemClickListener {
    private Context mContext;
    private ArrayList<AppSuggest> mApps;
    private AlertDialog alertDialog;

    public PopupAppListSuggestion(Context context, int layout, ArrayList<AppSuggest> apps) {
        mContext = context;
        mApps = apps;
        // The parent is null because the view is handed to the dialog rather than attached here.
        View view = LayoutInflater.from(context).inflate(layout, null);
        ListView lvAppSuggest = view.findViewById(R.id.lvAppSuggest);
        lvAppSuggest.setAdapter(new AppSuggestAdapter(context, R.layout.list_item_app_suggest, apps));
        lvAppSuggest.setOnItemClickListener(this);
        alertDialog = new AlertDialog.Builder(context)
                .setTitle("Ứng dụng gợi ý")
                .setView(view)
                .setNegativeButton("Đóng", null)
                .create();
    }

    /**
     * The automatic popup is shown once: the flag is saved when it shows.
     */
    public void show(boolean isAutomate) {
        if (isAutomate) {
            // The flag is saved before the dialog shows, so an automatic popup that is closed
            // without a tap still counts as shown.
            AppStartUtils.saveShowDialogFlag(mContext, KEY_REFERENCE_APP_SUGGEST_SHOW, 1);
        }
        alertDialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Row i is mApps.get(i), so the link is STORE_URL followed by that app's package name, for
        // example STORE_URL plus "x.y" for a package named x.y.
        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Utilities.STORE_URL + mApps.get(i).getAppPackageName())));
        alertDialog.dismiss();
    }
}
