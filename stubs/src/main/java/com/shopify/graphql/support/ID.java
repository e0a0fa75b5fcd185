package com.shopify.graphql.support;

import c.e.a.a.e_2;

/**
 * Stand-in for the Storefront SDK's GraphQL ID scalar under its full name: the same scalar as the
 * shrunk e_2, so it goes wherever an e_2 is expected.
 */
public class ID extends e_2 {
    public ID(String id) {
        super(id);
    }
}
