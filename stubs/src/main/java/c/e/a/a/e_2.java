package c.e.a.a;

/**
 * Stand-in for the Storefront SDK's shrunk GraphQL ID scalar: the id text, written as a string
 * literal in a query.
 */
public class e_2 {
    private final String id;

    public e_2(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
