/*
 * Holds one public text view field, txtProvinceName, for a catalog entry.
 */
package church.project.contactchurch.viewholder;

import android.widget.TextView;

public class GenericCatalogViewHolder {

    public TextView txtProvinceName;

}
