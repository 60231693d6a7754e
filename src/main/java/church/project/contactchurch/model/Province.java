/*
 * Adds a constructor that sets id and name in one call, used to build the fixed church province
 * list.
 */
package church.project.contactchurch.model;

public class Province extends CatalogGeneric {
    public Province(){
        super();
    }
    public Province(String id, String name){
        setId(id);
        setName(name);
    }
}
