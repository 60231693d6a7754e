package church.project.contactchurch.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import church.project.contactchurch.R;
import church.project.contactchurch.model.CatalogGeneric;
import church.project.contactchurch.viewholder.GenericCatalogViewHolder;

import java.util.ArrayList;

/**
 * This generic adapter shows catalog information (e.g. provinces),
 * currently only the name of each item.
 */
public class GenericCatalogAdapter extends ArrayAdapter<CatalogGeneric> {

    private Context context;
    private int layoutResourceId;
    private ArrayList<CatalogGeneric> arrayCatalog;

    /**
     * The list is kept by reference, so changes made through the ArrayAdapter also change what
     * getView reads from it.
     */
    public GenericCatalogAdapter(@NonNull Context context, @LayoutRes int resource,
                                 @NonNull ArrayList<CatalogGeneric> objects) {
        super(context, resource, objects);

        this.context = context;
        this.layoutResourceId = resource;
        this.arrayCatalog = objects;
    }

    /**
     * getView use to return the single item of customized ListView, contains the item name.
     *
     * @param position: position of item
     * @param convertView: current view
     * @param parent: parent of current view
     * @return View: correspond view of position
     */
    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        GenericCatalogViewHolder holder;
        View rowView = convertView;

        // Only a new row looks up its TextView; recycled rows get the holder back from their tag.
        if (convertView == null) {
            //Setting up components for each item
            holder = new GenericCatalogViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(layoutResourceId, null);

            holder.txtProvinceName = rowView.findViewById(R.id.txtProvinceName);

            rowView.setTag(holder);

        } else {
            holder = (GenericCatalogViewHolder) convertView.getTag();
        }

        //Setting up province information
        if (!TextUtils.isEmpty(arrayCatalog.get(position).getName())
                && !arrayCatalog.get(position).getName().equals("")) {

            // Text is written for a non-null, non-empty name; otherwise a recycled row is cleared.
            holder.txtProvinceName.setText(arrayCatalog.get(position).getName());
        } else {
            holder.txtProvinceName.setText("");
        }

        return rowView;
    }
}
