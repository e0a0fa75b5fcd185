package com.shopify.buy3;

/**
 * Stand-in for the Storefront SDK's call result: Success (the answer, with its data and errors)
 * or Failure (a GraphError).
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
        private final GraphError error;

        Failure(GraphError error) {
            this.error = error;
        }

        public GraphError getError() {
            return error;
        }
    }
}
