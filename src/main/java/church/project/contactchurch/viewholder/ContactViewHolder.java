/*
 * Groups public fields for one contact entry's image view and its name, address and direction text
 * views.
 */
package church.project.contactchurch.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

public class ContactViewHolder {

    public ImageView imgContact;

    public TextView txtContactName;
    public TextView txtContactAddress;
    public TextView txtDirectionInfo;

}
