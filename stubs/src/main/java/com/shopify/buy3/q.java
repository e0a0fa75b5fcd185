package com.shopify.buy3;

/**
 * Stand-in for the Storefront SDK's shrunk request failure: b_2 when the server answered an HTTP
 * error status, c_2 when the request did not get an answer (network failure).
 */
public abstract class q extends Exception {
    q(String message, Throwable cause) {
        super(message, cause);
    }

    /** The server answered an HTTP error status. */
    public static final class b_2 extends q {
        public b_2(int status, String message) {
            super("HTTP " + status + " " + message, null);
        }
    }

    /** The request got no answer. */
    public static final class c_2 extends q {
        public c_2(Throwable cause) {
            super(cause.getMessage(), cause);
        }
    }
}
