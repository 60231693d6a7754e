package church.project.contactchurch.model;

/**
 * A church as a pastor's record lists it: dm_id and tt_id are plain ids, order is the pastor's
 * rank in that church and chucvu the pastor's role there.
 */
public class ChurchShort extends ContactGeneric {
    private String id;
    private int order;
    private String dm_id;
    private String tt_id;
    private String chucvu;

    public void setId(String id) {
        this.id = id;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getDm_id() {
        return dm_id;
    }

    public void setDm_id(String dm_id) {
        this.dm_id = dm_id;
    }

    public void setTt_id(String tt_id) {
        this.tt_id = tt_id;
    }

    public String getChucvu() {
        return chucvu;
    }

    public void setChucvu(String chucvu) {
        this.chucvu = chucvu;
    }
}
