package com.shopify.buy3;

/**
 * Stand-in for the Storefront SDK's GraphQL client under its full name: the shrunk client m, with
 * queryGraph for the callers that use Storefront's names.
 */
public class GraphClient extends m {
    public GraphClient(String shopDomain, String accessToken) {
        super(shopDomain, accessToken);
    }

    public QueryGraphCall queryGraph(A.yf query) {
        return new QueryGraphCall(this, "query {" + query.text + " }");
    }
}
