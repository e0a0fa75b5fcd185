/*
 * One option of a product held as four mutable fields: position is an int that reads 0 until set,
 * and the other three are null until set.
 */
package privaza.android.baselib.model;

import java.io.Serializable;
import java.util.List;

/**
 * One option of a product (size, colour, ...) with its values.
 */
public class ProductOptions implements Serializable {
    private String options_id;
    private String name;
    private int position;
    private List<String> values;

    public String getOptions_id() {
        return options_id;
    }

    public void setOptions_id(String options_id) {
        this.options_id = options_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public List<String> getValues() {
        return values;
    }

    /**
     * The list passed in is kept as the same reference, not copied, so later changes to it by the
     * caller show through getValues.
     */
    public void setValues(List<String> values) {
        this.values = values;
    }
}
