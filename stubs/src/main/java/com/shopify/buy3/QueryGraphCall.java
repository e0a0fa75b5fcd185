package com.shopify.buy3;

import android.os.Handler;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Stand-in for the Storefront SDK's query call: enqueue(handler, callback) runs it once and hands
 * the callback a GraphCallResult (its data is a Storefront.QueryRoot); clone() gives a new call of
 * the same query.
 */
public class QueryGraphCall {
    private final GraphClient client;
    private final String document;

    QueryGraphCall(GraphClient client, String document) {
        this.client = client;
        this.document = document;
    }

    public void enqueue(Handler handler, Function1<? super GraphCallResult, Unit> callback) {
        client.enqueue(document, Storefront.QueryRoot.class, handler, callback::invoke);
    }

    @Override
    public QueryGraphCall clone() {
        return new QueryGraphCall(client, document);
    }
}
