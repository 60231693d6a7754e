package church.project.contactchurch.model;

/**
 * Catalog object used for store basic attribute of a catalog such as Id,Name
 */
public class ChurchCatalog extends CatalogGeneric {
    /**
     * Has the same Id and Name as CatalogGeneric; only the type differs.
     */
    public ChurchCatalog(){
        super();
    }
}
