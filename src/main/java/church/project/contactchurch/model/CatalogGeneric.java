/*
 * Plain id and name holder that Province, ChurchCatalog and PastorCatalog extend; both fields stay
 * null until the setters are called.
 */
package church.project.contactchurch.model;

public class CatalogGeneric {
    private String Id;
    private String Name;

    public CatalogGeneric(){

    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
