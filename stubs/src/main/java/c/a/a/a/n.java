package c.a.a.a;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's shrunk search client query of this name: the query text and the
 * parameters set on it, sent as they are (see g_2 for the wire format).
 */
public class n {
    final Map<String, Object> params = new LinkedHashMap<>();

    public n(String text) {
        params.put("query", text);
    }

    /** The zero-based page to return. */
    public n c(int page) {
        params.put("page", page);
        return this;
    }

    public void b(int hitsPerPage) {
        params.put("hitsPerPage", hitsPerPage);
    }

    /** A filter on a numeric attribute, such as "inventory_quantity > 0". */
    public void a(String filters) {
        params.put("filters", filters);
    }

    /** 1: one hit per distinct record. */
    public void a(int distinct) {
        params.put("distinct", distinct);
    }
}
