/*
 * Extends ContactGeneric with two extra string fields, dm_ten and tt_ten, each read and written
 * only through its own getter and setter.
 */
package church.project.contactchurch.model;

public class Contact extends ContactGeneric {

    private String dm_ten;

    private String tt_ten;

    public String getDm_ten() {
        return dm_ten;
    }

    public void setDm_ten(String dm_ten) {
        this.dm_ten = dm_ten;
    }

    public String getTt_ten() {
        return tt_ten;
    }

    public void setTt_ten(String tt_ten) {
        this.tt_ten = tt_ten;
    }
}
