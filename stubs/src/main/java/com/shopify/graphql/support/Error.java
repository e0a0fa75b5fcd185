package com.shopify.graphql.support;

import c.e.a.a.d_2;

/**
 * Stand-in for the Storefront SDK's GraphQL error under its full name: the same error as the
 * shrunk d_2, its message read by message().
 */
public class Error extends d_2 {
    public Error(String message) {
        super(message);
    }

    public String message() {
        return a();
    }
}
