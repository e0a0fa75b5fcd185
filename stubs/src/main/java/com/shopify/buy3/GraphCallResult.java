package com.shopify.buy3;

/**
 * Stand-in for the Storefront SDK's call result under its full name: Success (the answer, with its
 * data and errors) or Failure (a q). They are the shrunk results l.b_2 and l.a_2 under these names.
 */
public interface GraphCallResult {

    final class Success extends l.b_2 implements GraphCallResult {
        Success(GraphResponse response) {
            super(response);
        }

        public GraphResponse getResponse() {
            return a();
        }
    }

    final class Failure extends l.a_2 implements GraphCallResult {
        Failure(Throwable error) {
            super(error);
        }

        public Throwable getError() {
            return a();
        }
    }
}
