package c.e.a.a;

/**
 * Stand-in for the Storefront SDK's shrunk GraphQL error: one entry of the answer's "errors".
 */
public class d_2 {
    private final String message;

    public d_2(String message) {
        this.message = message;
    }

    /** The error's message. */
    public String a() {
        return message;
    }
}
