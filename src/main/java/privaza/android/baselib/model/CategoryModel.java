/*
 * A collection found by search, held as two mutable fields that stay null until their setters run;
 * being Serializable, it can be put into an Intent extra or Bundle.
 */
package privaza.android.baselib.model;

import java.io.Serializable;

/**
 * A collection found by search.
 */
public class CategoryModel implements Serializable {
    private String category_id;
    private String category_name;

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }
}
