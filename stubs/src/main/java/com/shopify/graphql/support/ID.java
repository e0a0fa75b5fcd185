package com.shopify.graphql.support;

/**
 * Stand-in for the Storefront SDK's GraphQL ID scalar: the id text, written as a string
 * literal in a query.
 */
public class ID {
    private final String id;

    public ID(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
