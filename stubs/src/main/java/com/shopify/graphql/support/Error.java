package com.shopify.graphql.support;

/**
 * Stand-in for the Storefront SDK's GraphQL error: one entry of the answer's "errors".
 */
public class Error {
    private final String message;

    public Error(String message) {
        this.message = message;
    }

    /** The error's message. */
    public String message() {
        return message;
    }
}
