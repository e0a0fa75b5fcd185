package com.shopify.buy3;

/**
 * Stand-in for the Storefront SDK's request failure: HttpError when the server answered an HTTP
 * error status, NetworkError when the request did not get an answer.
 */
public abstract class GraphError extends Exception {
    GraphError(String message, Throwable cause) {
        super(message, cause);
    }

    /** The server answered an HTTP error status. */
    public static final class HttpError extends GraphError {
        public HttpError(int status, String message) {
            super("HTTP " + status + " " + message, null);
        }
    }

    /** The request got no answer. */
    public static final class NetworkError extends GraphError {
        public NetworkError(Throwable cause) {
            super(cause.getMessage(), cause);
        }
    }
}
