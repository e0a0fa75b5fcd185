package com.shopify.buy3;

import android.os.Handler;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Stand-in for the Storefront SDK's query call under its full name: the shrunk w, whose
 * enqueue(handler, callback) hands the callback a GraphCallResult.
 */
public class QueryGraphCall extends w {
    QueryGraphCall(m client, String document) {
        super(client, document);
    }

    public void enqueue(Handler handler, Function1<? super GraphCallResult, Unit> callback) {
        client.enqueue(document, Storefront.QueryRoot.class, handler, result -> callback.invoke((GraphCallResult) result));
    }
}
