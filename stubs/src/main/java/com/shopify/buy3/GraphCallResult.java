package com.shopify.buy3;

/**
 * Stand-in for the Storefront SDK's call result under its full name: Success (the answer, with its
 * data and errors) or Failure (a q).
 */
public abstract class GraphCallResult {
    GraphCallResult() {
    }

    public static final class Success extends GraphCallResult {
        private final GraphResponse response;

        Success(GraphResponse response) {
            this.response = response;
        }

        public GraphResponse getResponse() {
            return response;
        }
    }

    public static final class Failure extends GraphCallResult {
        private final Throwable error;

        Failure(Throwable error) {
            this.error = error;
        }

        public Throwable getError() {
            return error;
        }
    }
}
