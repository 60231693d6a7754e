/*
 * Extends ContactGeneric with string fields chucvu, id, dm_id and tt_id plus an int dm_order;
 * where Pastor holds dm and tt objects, this keeps only the strings dm_id and tt_id.
 */
package church.project.contactchurch.model;

public class PastorShort extends ContactGeneric {

    private String chucvu;

    private String id;
    /**
     * Defaults to 0 when never set.
     */
    private int dm_order;
    private String dm_id;
    private String tt_id;

    public String getChucvu() {
        return chucvu;
    }

    public void setChucvu(String chucvu) {
        this.chucvu = chucvu;
    }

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

    public String getDm_id() {
        return dm_id;
    }

    public void setDm_id(String dm_id) {
        this.dm_id = dm_id;
    }

    public String getTt_id() {
        return tt_id;
    }

    public void setTt_id(String tt_id) {
        this.tt_id = tt_id;
    }
}
