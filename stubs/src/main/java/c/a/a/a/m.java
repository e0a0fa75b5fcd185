package c.a.a.a;

/**
 * Stand-in for the app's shrunk search client type of this name: a query on one index.
 */
public class m {
    final String indexName;
    final n query;

    public m(String indexName, n query) {
        this.indexName = indexName;
        this.query = query;
    }
}
