package com.shopify.buy3;

/**
 * Stand-in for the Storefront SDK's shrunk call result: b_2 a success (the answer, with its data
 * and errors), a_2 a failure (a q).
 */
public abstract class l {
    l() {
    }

    public static class b_2 extends l {
        private final GraphResponse response;

        b_2(GraphResponse response) {
            this.response = response;
        }

        public GraphResponse a() {
            return response;
        }
    }

    public static class a_2 extends l {
        private final Throwable error;

        a_2(Throwable error) {
            this.error = error;
        }

        public Throwable a() {
            return error;
        }
    }
}
