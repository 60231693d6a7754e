/*
 * Extends Contact with its own id, an int dm_order, a PastorCatalog dm, a Province tt and a list
 * of ChurchShort entries, all as plain getter and setter pairs with no checks.
 */
package church.project.contactchurch.model;

import java.util.ArrayList;

public class Pastor extends Contact {
    private String id;
    /**
     * Defaults to 0 when never set.
     */
    private int dm_order;

    private PastorCatalog dm;

    private Province tt;

    private ArrayList<ChurchShort> arrayChurch;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getDm_order() {
        return dm_order;
    }

    public void setDm_order(int dm_order) {
        this.dm_order = dm_order;
    }

    public PastorCatalog getDm() {
        return dm;
    }

    public void setDm(PastorCatalog dm) {
        this.dm = dm;
    }

    public Province getTt() {
        return tt;
    }

    public void setTt(Province tt) {
        this.tt = tt;
    }

    public ArrayList<ChurchShort> getArrayChurch() {
        return arrayChurch;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getArrayChurch.
     */
    public void setArrayChurch(ArrayList<ChurchShort> arrayChurch) {
        this.arrayChurch = arrayChurch;
    }
}
