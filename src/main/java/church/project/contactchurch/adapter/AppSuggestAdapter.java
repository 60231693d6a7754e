/*
 * Binds a list of AppSuggest entries to list rows that each show an app name and an icon. Each row
 * is inflated once, and a ViewHolder kept in the row's tag lets later calls reuse its looked-up
 * views.
 */
package church.project.contactchurch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import church.project.contactchurch.R;
import church.project.contactchurch.utils.AppSuggest;

import java.util.ArrayList;

public class AppSuggestAdapter extends ArrayAdapter<AppSuggest>{
    private Context context;
    private int layoutResourceId;
    private ArrayList<AppSuggest> appList;

    public AppSuggestAdapter(Context context, int layoutResourceId, ArrayList<AppSuggest> apps){
        super(context, layoutResourceId, apps);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.appList = apps;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        View row = convertView;
        ViewHolder holder = null;

        // A null convertView means no row is available for reuse, so the layout is inflated and
        // its views looked up once. A reused row already carries its holder in the tag.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null root means the layout's own root layout parameters are not
            // resolved against the parent.
            row = inflater.inflate(layoutResourceId, null);
            holder = new ViewHolder();
            holder.tvAppName = row.findViewById(R.id.tvAppName);
            holder.icon = row.findViewById(R.id.ivAppIcon);
            row.setTag(holder);
        }else{
            holder = (ViewHolder)row.getTag();
        }

        // Text and icon are set on every call, because a reused row still shows the previous
        // item's values.
        holder.tvAppName.setText(appList.get(position).getName());
        holder.icon.setImageDrawable(appList.get(position).getIcon());

        return row;
    }

    class ViewHolder {
        TextView tvAppName;
        ImageView icon;
        TextView tvInstall;
    }
}
