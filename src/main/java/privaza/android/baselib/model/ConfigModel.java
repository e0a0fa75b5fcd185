package privaza.android.baselib.model;

/**
 * A loosely typed carrier: each call fills the three slots with what it returns.
 */
public class ConfigModel {
    public Object object1;
    public Object object2;
    public Object object3;
}
