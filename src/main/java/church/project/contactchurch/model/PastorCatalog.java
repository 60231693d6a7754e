package church.project.contactchurch.model;

/**
 * Catalog object used for store basic attribute of a catalog such as Id,Name
 */
public class PastorCatalog extends CatalogGeneric{
    /**
     * Has the same Id and Name as CatalogGeneric; only the type differs.
     */
    public PastorCatalog(){
        super();
    }
}
