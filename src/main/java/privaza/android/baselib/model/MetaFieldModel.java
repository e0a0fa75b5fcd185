package privaza.android.baselib.model;

import java.io.Serializable;

/**
 * One metafield of a product, variant or collection.
 */
public class MetaFieldModel implements Serializable {
    public String key;
    public String namespace;
    public String value;
}
